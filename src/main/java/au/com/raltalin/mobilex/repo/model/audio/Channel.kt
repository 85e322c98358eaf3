package au.com.raltalin.mobilex.repo.model.audio

import kotlinx.serialization.Serializable

/**
 * A live station. Only id and name are required; a channel is followable and tokenized only when
 * the feed says so.
 */
@Serializable
data class Channel(
    val id: String,
    val name: String,
    val isMusic: Boolean = false,
    val logo: ChannelLogo? = null,
    val thumbnailUrl: String? = null,
    val streamUrl: String? = null,
    val tokenize: Boolean = false,
    val followable: Boolean = false,
)

@Serializable
data class ChannelLogo(
    val lightUrl: String? = null,
    val darkUrl: String? = null,
)

@Serializable
class Channels(val channels: List<Channel>? = null)
