package au.com.raltalin.mobilex.data

/**
 * The server environment the app talks to.
 */
enum class Endpoint(val label: String) {
    QA("qa"),
    PROD("prod");

    companion object {
        /**
         * Case is ignored; an unmatched label gives PROD.
         */
        fun fromLabel(label: String): Endpoint = entries.firstOrNull { it.label.equals(label, true) } ?: PROD
    }
}

/**
 * A release track. A higher priority is an earlier stage, so Alpha outranks Beta.
 */
enum class Release(val priority: Int) {
    Production(0),
    Beta(1),
    Alpha(2)
}
