package au.com.raltalin.mobilex.radio.datalayer

sealed class Tuple(
    protected var first: String? = null,
    protected var second: String? = null,
    protected var third: String? = null,
    protected var forth: String? = null,
) {
    class Triple : Tuple()

    protected open fun reset() {
        first = null
        second = null
        third = null
        forth = null
    }

    /**
     * Lowercases, removes commas, apostrophes and double-quotes, and replaces whitespace runs
     * or repeated hyphens with a single hyphen
     */
    protected val String.format: String
        get() = lowercase()
            .replace("[,’'\"]".toRegex(), "")
            .replace("(-{2,})|(\\s+)".toRegex(), "-")
}
