/*
 * Enumerates UI component kinds as plain constants, carrying no data beyond the enum's built-in
 * name and ordinal.
 */
package au.com.raltalin.mobilex.components

enum class ComponentType {
    BADGE,
    BUBBLES_ROW,
    CAROUSEL_TILE,
    CONTENT_PAGER,
    GALLERY,
    HEROTILE,
    ICON_BUTTON,
    MEDIA_CONTROL_BUTTON,
    RADIO_BUTTONS_TILE,
    PAGE_TABS,
    SEARCH_BOX,
    SECTION_HEADER,
    TAB_BUTTON,
    TAB_SHELF,
    TEXT,
    TEXT_BUTTON,
    TEXT_ROW,
    TILE,
    TILE_EMPTY
}
