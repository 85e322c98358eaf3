package au.com.raltalin.mobilex.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int blue_10 = 2131099684;
        public static final int blue_100 = 2131099685;
        public static final int blue_200 = 2131099686;
        public static final int blue_300 = 2131099687;
        public static final int blue_400 = 2131099688;
        public static final int blue_500 = 2131099689;
        public static final int errorDark = 2131099793;
        public static final int errorLight = 2131099794;
        public static final int errorMain = 2131099795;
        public static final int gold_10 = 2131099807;
        public static final int gold_100 = 2131099808;
        public static final int gold_200 = 2131099809;
        public static final int gold_300 = 2131099810;
        public static final int gold_400 = 2131099811;
        public static final int gold_500 = 2131099812;
        public static final int green_10 = 2131099813;
        public static final int green_100 = 2131099814;
        public static final int green_200 = 2131099815;
        public static final int green_300 = 2131099816;
        public static final int green_400 = 2131099817;
        public static final int green_500 = 2131099818;
        public static final int neutral_0 = 2131100679;
        public static final int neutral_100 = 2131100680;
        public static final int neutral_1000 = 2131100681;
        public static final int neutral_150 = 2131100682;
        public static final int neutral_200 = 2131100683;
        public static final int neutral_400 = 2131100684;
        public static final int neutral_50 = 2131100685;
        public static final int neutral_600 = 2131100686;
        public static final int neutral_800 = 2131100687;
        public static final int neutral_900 = 2131100688;
        public static final int neutral_950 = 2131100689;
        public static final int orange_100 = 2131100696;
        public static final int orange_200 = 2131100697;
        public static final int orange_300 = 2131100698;
        public static final int orange_400 = 2131100699;
        public static final int orange_500 = 2131100700;
        public static final int purple_10 = 2131100714;
        public static final int purple_100 = 2131100715;
        public static final int purple_200 = 2131100716;
        public static final int purple_300 = 2131100717;
        public static final int purple_400 = 2131100718;
        public static final int purple_500 = 2131100719;
        public static final int red_10 = 2131100721;
        public static final int red_100 = 2131100722;
        public static final int red_200 = 2131100723;
        public static final int red_300 = 2131100724;
        public static final int red_400 = 2131100725;
        public static final int red_500 = 2131100726;
        public static final int successDark = 2131100742;
        public static final int successLight = 2131100743;
        public static final int successMain = 2131100744;
        public static final int warnDark = 2131100764;
        public static final int warnLight = 2131100765;
        public static final int warnMain = 2131100766;

        private color() {
        }
    }

    public static final class dimen {
        public static final int font_m100 = 2131165453;
        public static final int font_m1000 = 2131165454;
        public static final int font_m150 = 2131165455;
        public static final int font_m200 = 2131165456;
        public static final int font_m250 = 2131165457;
        public static final int font_m300 = 2131165458;
        public static final int font_m400 = 2131165459;
        public static final int font_m50 = 2131165460;
        public static final int font_m500 = 2131165461;
        public static final int font_m600 = 2131165462;
        public static final int font_m650 = 2131165463;
        public static final int font_m700 = 2131165464;
        public static final int font_m750 = 2131165465;
        public static final int font_m800 = 2131165466;
        public static final int font_m850 = 2131165467;
        public static final int font_m900 = 2131165468;
        public static final int font_m950 = 2131165469;
        public static final int spacing_large = 2131166497;
        public static final int spacing_medium = 2131166498;
        public static final int spacing_nano = 2131166499;
        public static final int spacing_pico = 2131166500;
        public static final int spacing_small = 2131166501;
        public static final int spacing_tiny = 2131166502;
        public static final int spacing_xlarge = 2131166503;
        public static final int spacing_zero = 2131166504;

        private dimen() {
        }
    }
}
