package au.com.raltalin.mobilex.data

/**
 * The first character in title case, e.g. "podcast" gives "Podcast".
 */
fun String.capitalise(): String = replaceFirstChar { it.titlecase() }

/**
 * True for a name that a cloud-messaging topic may have: 1 to 900 letters, digits and "-_.~%".
 */
val String.isValidTopic: Boolean get() = matches(Regex("[a-zA-Z0-9-_.~%]{1,900}"))
