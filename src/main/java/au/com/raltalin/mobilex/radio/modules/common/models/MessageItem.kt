package au.com.raltalin.mobilex.radio.modules.common.models

/**
 * A line of text shown in a list in place of its items.
 */
data class MessageItem(val message: String)
