/*
 * Distinguishes the three kinds of media: podcast, catch-up and live.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

enum class MediaType { PODCAST, CATCHUP, LIVE }
