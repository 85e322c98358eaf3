package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.foundation.utils.Directory

/**
 * Resolves media against the user's directory, where downloads are kept.
 */
class UriResolver(private val directory: Directory)
