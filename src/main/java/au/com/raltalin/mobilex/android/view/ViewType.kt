package au.com.raltalin.mobilex.android.view

/**
 * The kinds of rows a RecyclerUtils.Adapter shows; the ordinal is the RecyclerView view type.
 * SECTION comes first, as the type of an adapter with a single holder type.
 */
enum class ViewType {
    SECTION,
    ARTICLE,
    BUTTON,
    CATCHUP,
    CHANNEL,
    FEATURE,
    FILTERS,
    INTRO,
    LANGUAGE,
    MEDIA,
    MESSAGE,
    MULTI,
    PANEL,
    PROMO,
    SETTING,
    SPACING,
    TRACK
}
