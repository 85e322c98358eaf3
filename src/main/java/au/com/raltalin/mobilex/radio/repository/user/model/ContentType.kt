/*
 * Enumerates the kinds of followed content that Following.type can resolve to.
 */
package au.com.raltalin.mobilex.radio.repository.user.model

enum class ContentType { Live, Catchup, Podcast, Recommend, Debug }
