package au.com.raltalin.mobilex.mobilexcomponent;

public final class R {
  private R() {}

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 2130903042;

    public static final int com_google_android_gms_fonts_certs_dev = 2130903043;

    public static final int com_google_android_gms_fonts_certs_prod = 2130903044;

    private array() {}
  }

  public static final class color {
    public static final int alertError = 2131099675;

    public static final int blurOverlayBackground = 2131099690;

    public static final int brand300 = 2131099693;

    public static final int brand400 = 2131099694;

    public static final int cardContainerColour = 2131099710;

    public static final int disabledLabel = 2131099791;

    public static final int divider = 2131099792;

    public static final int iconButtonBackground = 2131099824;

    public static final int iconButtonDisabledBackground = 2131099825;

    public static final int iconButtonIcon = 2131099826;

    public static final int primaryActionBackground = 2131100702;

    public static final int primaryActionLabel = 2131100703;

    public static final int primaryBackground = 2131100704;

    public static final int primaryLabel = 2131100705;

    public static final int quarternaryLabel = 2131100720;

    public static final int secondaryActionBackground = 2131100729;

    public static final int secondaryActionLabel = 2131100730;

    public static final int secondaryBackground = 2131100731;

    public static final int secondaryLabel = 2131100732;

    public static final int switchCheckedTrack = 2131100745;

    public static final int switchUncheckedTrack = 2131100746;

    public static final int tertiaryActionBackground = 2131100753;

    public static final int tertiaryActionLabel = 2131100754;

    public static final int tertiaryBackground = 2131100755;

    public static final int tertiaryLabel = 2131100756;

    public static final int themeColour = 2131100757;

    private color() {}
  }

  public static final class dimen {
    public static final int badge_icon_pico_size = 2131165270;

    public static final int badge_icon_small_size = 2131165271;

    public static final int bubble_border_width = 2131165277;

    public static final int bubble_max_width = 2131165278;

    public static final int button_icon_size_large = 2131165280;

    public static final int button_icon_size_medium = 2131165281;

    public static final int button_icon_size_small = 2131165282;

    public static final int button_min_size = 2131165283;

    public static final int card_elevation_none = 2131165292;

    public static final int carousel_tile_image_size_large = 2131165296;

    public static final int circular_progress_indicator_width = 2131165334;

    public static final int corner_radius_badge = 2131165344;

    public static final int corner_radius_button = 2131165345;

    public static final int corner_radius_button_medium = 2131165346;

    public static final int corner_radius_button_small = 2131165347;

    public static final int corner_radius_image = 2131165349;

    public static final int corner_radius_image_pico = 2131165350;

    public static final int corner_radius_image_small = 2131165351;

    public static final int corner_radius_tile_large = 2131165352;

    public static final int corner_radius_tile_medium = 2131165353;

    public static final int corner_radius_tile_none = 2131165354;

    public static final int corner_radius_tile_small = 2131165355;

    public static final int divider_thickness = 2131165413;

    public static final int icon_button_large_icon_size = 2131165478;

    public static final int icon_button_large_inner_circle_size = 2131165479;

    public static final int icon_button_medium_icon_size = 2131165480;

    public static final int icon_button_medium_inner_circle_size = 2131165481;

    public static final int icon_button_pico_icon_size = 2131165482;

    public static final int icon_button_pico_inner_circle_size = 2131165483;

    public static final int icon_button_small_icon_size = 2131165484;

    public static final int icon_button_small_inner_circle_size = 2131165485;

    public static final int icon_button_xlarge_icon_size = 2131165486;

    public static final int icon_button_xlarge_inner_circle_size = 2131165487;

    public static final int image_size_large = 2131165491;

    public static final int image_size_medium = 2131165492;

    public static final int image_size_pico = 2131165493;

    public static final int image_size_small = 2131165494;

    public static final int image_size_xlarge = 2131165495;

    public static final int image_size_xxlarge = 2131165496;

    public static final int image_size_xxxlarge = 2131165497;

    public static final int media_control_button_large_circle_size = 2131166168;

    public static final int media_control_button_large_icon_size = 2131166169;

    public static final int media_control_button_medium_circle_size = 2131166170;

    public static final int media_control_button_medium_icon_size = 2131166171;

    public static final int media_control_button_nano_circle_size = 2131166172;

    public static final int media_control_button_nano_icon_size = 2131166173;

    public static final int media_control_button_pico_circle_size = 2131166174;

    public static final int media_control_button_pico_icon_size = 2131166175;

    public static final int media_control_button_small_circle_size = 2131166176;

    public static final int media_control_button_small_icon_size = 2131166177;

    public static final int min_height_viewpager = 2131166192;

    public static final int mtrl_slider_track_side_padding = 2131166377;

    public static final int page_tab_max_width = 2131166436;

    public static final int progress_indicator_size = 2131166444;

    public static final int progress_scrubber_thumb_border_size = 2131166445;

    public static final int progress_scrubber_thumb_size = 2131166446;

    public static final int progress_scrubber_track_corner_radius = 2131166447;

    public static final int progress_scrubber_track_height = 2131166448;

    public static final int section_header_icon_size = 2131166451;

    public static final int section_header_marker_height = 2131166452;

    public static final int section_header_marker_width = 2131166453;

    public static final int shadow_card_height_primary_large = 2131166458;

    public static final int shadow_card_height_secondary_large = 2131166459;

    public static final int shadow_card_width_primary_large = 2131166460;

    public static final int shadow_card_width_secondary_large = 2131166461;

    public static final int spacing_0 = 2131166481;

    public static final int spacing_1 = 2131166482;

    public static final int spacing_10 = 2131166483;

    public static final int spacing_12 = 2131166484;

    public static final int spacing_16 = 2131166486;

    public static final int spacing_2 = 2131166487;

    public static final int spacing_20 = 2131166488;

    public static final int spacing_24 = 2131166489;

    public static final int spacing_32 = 2131166491;

    public static final int spacing_4 = 2131166492;

    public static final int spacing_44 = 2131166493;

    public static final int spacing_48 = 2131166494;

    public static final int spacing_6 = 2131166495;

    public static final int spacing_8 = 2131166496;

    public static final int tab_button_height_small = 2131166516;

    public static final int tab_button_width = 2131166517;

    public static final int tile_empty_border_size = 2131166524;

    public static final int tile_empty_corner_radius = 2131166525;

    public static final int tile_empty_minimum_height = 2131166526;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_add = 2131231032;

    public static final int ic_check = 2131231053;

    public static final int ic_close_round = 2131231058;

    public static final int ic_mic = 2131231147;

    public static final int ic_music = 2131231286;

    public static final int ic_play = 2131231294;

    public static final int ic_search = 2131231306;

    public static final int ic_section_marker = 2131231308;

    public static final int icon_link = 2131231340;

    private drawable() {}
  }

  public static final class string {
    public static final int content_description_clear_text = 2131951762;

    public static final int content_description_search_icon = 2131951763;

    public static final int content_description_voice_search = 2131951764;

    private string() {}
  }
}
