package au.com.raltalin.mobilex.extensions

/**
 * The text as an analytics name: lower case, each run of spaces as one "-", and only letters,
 * digits, "-", "_" and ":" kept, e.g. "Radio:My Audio!" gives "radio:my-audio".
 */
val String.sanitised: String
    get() = trim().lowercase().replace(Regex("\\s+"), "-").replace(Regex("[^\\p{L}\\p{N}_:-]"), "")
