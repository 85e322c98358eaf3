/*
 * Holds the string keys shared across this module. All but the last start with "param_" and no two
 * values are equal. Because each is a const, its value is inlined wherever it is used, so a
 * changed value only reaches code that is rebuilt.
 */
package au.com.raltalin.mobilex.radio.modules.common

object Param {
    const val PROGRAM = "param_program"
    /**
     * The stored key is "param_project". Code reading it matches on this string, not on the
     * constant's name.
     */
    const val MIGRATE_PROJECT = "param_project"
    const val MIGRATE_UUIDS = "param_migrate_uuids"
    const val OLD_TOPIC = "param_old_topic"
    const val CHANNEL_ID = "param_channel_id"
    const val CHANNEL = "param_channel"
    const val CATCHUPS = "param_catchups"
    const val EPISODES = "param_episodes"
    const val ICON_URL = "param_icon_url"
    const val FILTERS = "param_filters"
    const val TRANSCRIPT = "param_transcript"
    const val KEYWORD = "param_keyword"
    const val NESTED = "param_nested"
    const val WEB_URL = "param_web_url"
    const val BUTTON_TYPE = "param_button_type"
    const val CID = "param_cid"
    const val UUID = "param_uuid"
    const val SELECTED_TAB = "param_selected_tab"
    const val ORIGIN = "param_origin"
    const val HISTORY = "param_history"
    const val IN_TUTORIAL = "param_in_tutorial"
    const val SENDER_ID = "param_sender_id"
    const val DEVELOPER_MODE_ACTIVATED = "param_developer_mode_activated"
    const val LANGUAGE = "param_language"
    const val DESC = "param_desc"
    const val PROGRAM_NAME = "param_program_name"
    /**
     * This is the one key with the "extra_" prefix instead of "param_".
     */
    const val ANALYTICS_SCREEN_OVERRIDE = "extra_analytics_screen_override"
}
