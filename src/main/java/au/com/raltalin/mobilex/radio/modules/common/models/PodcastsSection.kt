/*
 * Titled content section holding a list of podcast items, which may be null.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class PodcastsSection(
    override val title: String,
    val items: List<PodcastItem>?,
    val showText : Boolean = false
): ContentSection
