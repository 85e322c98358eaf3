package au.com.raltalin.mobilex.radio.modules.common.models

/**
 * Live channels; hasMore is false unless set.
 */
data class ChannelsSection(
    override val title: String?,
    val items: List<ChannelItem>?,
    val hasMore: Boolean = false,
) : ContentSection
