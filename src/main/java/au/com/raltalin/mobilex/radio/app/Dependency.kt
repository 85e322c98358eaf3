package au.com.raltalin.mobilex.radio.app

import au.com.raltalin.mobilex.radio.dependency.RadioContract

/**
 * Gives the RadioContract with this ordinal, or null when out of range.
 */
internal val Int.target: RadioContract?
    get() = RadioContract.entries.firstOrNull {
        it.ordinal == this
    }
