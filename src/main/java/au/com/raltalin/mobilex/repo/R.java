package au.com.raltalin.mobilex.repo;

/** 
 * Resource reference class
 *
 */
public final class R {

    private R() {}

    /**
     * Dimension resources
     */
    public static final class dimen {

        public static final int padding_nano = 2131166426;
        public static final int padding_pico = 2131166428;
        public static final int padding_tiny = 2131166431;
        public static final int padding_xsmall = 2131166433;
        public static final int padding_small = 2131166429;
        public static final int padding_medium = 2131166425;
        public static final int padding_large = 2131166424;
        public static final int padding_xlarge = 2131166432;
        public static final int padding_xxlarge = 2131166434;
        public static final int padding_xxxlarge = 2131166435;
        public static final int padding_standard = 2131166430;
        public static final int padding_none = 2131166427;

        public static final int margin_nano = 2131166119;
        public static final int margin_pico = 2131166121;
        public static final int margin_tiny = 2131166124;
        public static final int margin_xsmall = 2131166126;
        public static final int margin_small = 2131166122;
        public static final int margin_medium = 2131166118;
        public static final int margin_large = 2131166117;
        public static final int margin_xlarge = 2131166125;
        public static final int margin_xxlarge = 2131166127;
        public static final int margin_xxxlarge = 2131166128;
        public static final int margin_standard = 2131166123;
        public static final int margin_none = 2131166120;

        public static final int card_elevation = 2131165290;
        public static final int card_corner_radius_xsmall = 2131165289;
        public static final int card_corner_radius_medium = 2131165287;

        public static final int dimens_none = 2131165410;

        private dimen() {}
    }

    /**
     * Layout resources
     */
    public static final class layout {
        public static final int layout_card = 2131558484;

        private layout() {}
    }

    /**
     * Style resources
     */
    public static final class style {

        public static final int BodySmall = 2132017455;
        public static final int Label = 2132017533;
        public static final int Label_M100 = 2132017534;
        public static final int Label_M1000 = 2132017540;
        public static final int Label_M1000_Dark = 2132017541;
        public static final int Label_M1000_Grey = 2132017542;
        public static final int Label_M100_Dark = 2132017535;
        public static final int Label_M100_Dark_Bold = 2132017536;
        public static final int Label_M100_Dark_Medium = 2132017537;
        public static final int Label_M100_Grey = 2132017538;
        public static final int Label_M100_Grey_Medium = 2132017539;
        public static final int Label_M200 = 2132017543;
        public static final int Label_M200_Dark = 2132017544;
        public static final int Label_M200_Grey = 2132017547;
        public static final int Label_M200_Grey_Medium = 2132017548;
        public static final int Label_M300 = 2132017549;
        public static final int Label_M300_Dark = 2132017550;
        public static final int Label_M300_Dark_Medium = 2132017552;
        public static final int Label_M300_Grey = 2132017553;
        public static final int Label_M300_Grey_Medium = 2132017554;
        public static final int Label_M400 = 2132017555;
        public static final int Label_M400_Dark = 2132017556;
        public static final int Label_M400_Dark_Medium = 2132017558;
        public static final int Label_M400_Grey = 2132017559;
        public static final int Label_M400_Grey_Medium = 2132017560;
        public static final int Label_M50 = 2132017561;
        public static final int Label_M500 = 2132017565;
        public static final int Label_M500_Dark = 2132017566;
        public static final int Label_M500_Grey = 2132017567;
        public static final int Label_M50_Dark = 2132017562;
        public static final int Label_M50_Grey = 2132017564;
        public static final int Label_M600 = 2132017570;
        public static final int Label_M600_Dark = 2132017571;
        public static final int Label_M600_Dark_Medium = 2132017572;
        public static final int Label_M600_Grey = 2132017573;
        public static final int Label_M600_Grey_Medium = 2132017574;
        public static final int Label_M700 = 2132017577;
        public static final int Label_M700_Dark = 2132017578;
        public static final int Label_M700_Grey = 2132017581;
        public static final int Label_M800 = 2132017584;
        public static final int Label_M800_Dark = 2132017585;
        public static final int Label_M800_Grey = 2132017586;
        public static final int Label_M900 = 2132017587;
        public static final int Label_M900_Dark = 2132017588;
        public static final int Label_M900_Grey = 2132017589;

        private style() {}
    }

    /**
     * ID resources
     */
    public static final class id {
        public static final int text_view_body = 2131362550;
        public static final int text_view_title = 2131362551;
        public static final int image_view_hero = 2131362176;
        public static final int image_view_thumbnail = 2131362177;
        public static final int layout_card = 2131362193;
        public static final int card_view_container = 2131361948;

        private id() {}
    }

}
