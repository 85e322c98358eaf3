/*
 * Defines the sealed Media base for selectable list rows, plus extensions that turn repository
 * channels, programs, songs, catch-ups and episodes into ChannelItem, OnAirItem, MediaItem and
 * TrackItem rows. Channel rows are built once and then refreshed in place by
 * updateWithProgramOrSongInformation, which prefers a titled song over the current program. Every
 * on-air end time it stores is shifted forward by latency, so countdowns follow what the listener
 * hears. Subtitles and labels are assembled from the formatting helpers and Resource templates.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.formatDate
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.radio.data.followable
import au.com.raltalin.mobilex.radio.data.followed
import au.com.raltalin.mobilex.radio.data.syncDelay
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.model.audio.latency
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.saw.UiModel

sealed class Media(
    override val id: String,
    open val title: String,
    open var iconUrl: String?,
    open var playing: Boolean,
    open var followable: Boolean,
    open var local: Boolean = false,
) : UiModel(id = id) {

    /**
     * Every method has an empty default body, so implementers override only the events they
     * handle.
     */
    interface Callback {
        fun onMediaSelect(media: Media) {}
        fun onFollowClick(media: Media) {}
        fun onPlayClick(media: Media) {}
        fun onMediaFinish(media: Media) {}
        fun onOptionClick(media: Media) {}
    }
}

/**
 * Used by Program.name both to recognise titles that already carry it and as the prefix it adds.
 */
private val programPrefix: String by lazy {
    "SBS"
}

/**
 * Creates the row and fills its on-air fields straight away, with local left false.
 */
fun Channel.toChannelItem(
    song: Song? = null,
    current: Program? = null,
    upcoming: Program? = null
) = ChannelItem(
        id = id,
        isMusic = isMusic,
        logoUrl = logoRes,
).apply {
    updateWithProgramOrSongInformation(song, current, upcoming)
}

/**
 * Returns null unless the channel is joined and a title is given.
 */
fun Channel.toWcExtra(title: String? = null) =
    title.takeIf { joined }?.let {
        mapOf(
            "extra_title" to it,
            "extra_category" to "FIFA World Cup 2022",
        )
    }

/**
 * Blank or missing iconRes falls back to a generated name, e.g. id "abc" gives "ic_logo_abc".
 */
val Channel.logoRes: String
    get() = iconRes?.takeIf { it.isNotBlank() } ?: ("ic_logo_$id")

/**
 * A song is applied first; if it has a title, the method returns early, so the program block never
 * runs. In that case nextName keeps its earlier value. An untitled song's timing is overwritten
 * when currentProgram is present. When currentProgram is absent, onAir becomes null but the song
 * timing stays.
 */
fun ChannelItem.updateWithProgramOrSongInformation(
    song: Song? = null,
    currentProgram: Program? = null,
    upcomingProgram: Program? = null,
    local: Boolean = false,
) {
    // Song progress is used only on music channels; otherwise the program's progress is used, or 0
    // without a program.
    progress =
        if (isMusic && song != null) song.progress else currentProgram?.progress ?: 0
    song?.let {
        // Example: end 100000, now 90000, latency 2000 gives 12000 ms left. A zero or missing
        // duration uses syncDelay instead.
        millisLeft = if ((it.duration.seconds ?: 0L) > 0L) {
            it.endMillis - currentMillis + latency
        } else {
            syncDelay
        }
        startTime = it.time.millis.toTime
        endTime = it.endMillis.toTime
        // endMillis includes latency but duration does not, so duration is the song's own length.
        endMillis = it.endMillis + latency
        duration = it.endMillis - it.time.millis
        artist = it.artist
        // A titled song is shown instead of the current program
        it.title?.let { title ->
            onAir = title
            this.local = local
            return
        }
    }
    onAir = currentProgram?.let {
        millisLeft = it.end.millis - currentMillis + latency
        startTime = it.start.millis.toTime
        endTime = it.end.millis.toTime
        endMillis = it.end.millis + latency
        duration = it.end.millis - it.start.millis
        // Cleared first, so a non-replay program with no upcoming program does not keep an earlier
        // upcoming label.
        nextName = ""
        if (it.isReplay == true) {
            nextName = it.metadata?.scheduleText
        } else {
            upcomingProgram?.let { upcoming ->
                nextName =
                    Resource.getString("next_program").replace("{UPCOMING}", upcoming.title)
                    .replace("{TIME}", upcoming.start.millis.toTime)
            }
        }
        it.title
    }
    this.local = local
}

val Program.startTime: Long
    get() = start.millis

val Program.endTime: Long
    get() = end.millis

/**
 * The title is kept as is when it starts with programPrefix, has no language, or contains either
 * listed marker (ignoring case). It is also kept when it has several words and isReplay is exactly
 * false. Otherwise programPrefix is prepended, so "Morning News" with isReplay null still gets the
 * prefix.
 */
val Program.name: String
    get() {
        val name = title.takeUnless {
            it.startsWith(programPrefix) ||
                language.isNullOrBlank() ||
                it.contains("BBC", true) ||
                it.contains("NITV", true) ||
                (it.split(" ").size > 1 && isReplay == false)
        }
        return name?.let { "$programPrefix $it" } ?: title
    }

/**
 * A null or blank name falls back to title, and a missing program image falls back to logoUrl.
 */
fun Program.toOnAir(
    logoUrl: String?,
    name: String? = null,
    isPlaying: Boolean,
    isReplay: Boolean?,
) = OnAirItem(
    id = programId,
    title = name?.takeIf { it.isNotBlank() } ?: title,
    subtitle = language,
    imageUrl = imageUrl ?: logoUrl,
    description = metadata?.scheduleText,
    startTime = start.millis,
    endTime = end.millis,
    isPlaying = isPlaying,
    isSong = false,
    isReplay = isReplay,
)

/**
 * Example subtitle: "Radio1 • <date>  <start> - <end>". A null or blank channel drops the label
 * and bullet. Only replays carry a description.
 */
fun Program.toMedia(
    channel: String? = null,
) = MediaItem(
    id = programId,
    title = name,
    subtitle = "${channel?.takeIf { it.isNotBlank() }?.plus(" • ").orEmpty()}${start.millis.toDate}" +
        "  ${start.millis.toTime} - ${end.millis.toTime}",
    deliveryType = channel,
    iconUrl = imageUrl,
    isClip = false,
    start = start.millis,
    end = end.millis,
    isReplay = isReplay,
    description = if (isReplay == true) {
        metadata?.scheduleText
    } else {
        ""
    },
)

/**
 * Same layout as toMedia, but the label comes from the Channel. The icon falls back to the channel
 * thumbnail, and the follow flags come from followings and show.
 */
fun Program.toMediaWithFollowInfo(
    channel: Channel?,
    followings: Map<String, Following>,
    show: Show?,
): MediaItem {
    val channelLabel = channel?.name?.takeIf { it.isNotBlank() }?.plus(" • ").orEmpty()
    return MediaItem(
        id = programId,
        title = name,
        subtitle = "$channelLabel${start.millis.toDate}" +
            "  ${start.millis.toTime} - ${end.millis.toTime}",
        deliveryType = channel?.name,
        iconUrl = imageUrl ?: channel?.thumbnailUrl,
        isClip = false,
        start = start.millis,
        end = end.millis,
        isFollowed = show.followed(followings),
        isFollowable = followable(channel, show),
        isReplay = isReplay,
        description = if (isReplay == true) {
            metadata?.scheduleText
        } else {
            ""
        },
    )
}

/**
 * Same as toOnAir without a playing flag; songs without an image all share one id.
 */
val Song.onAir
    get() = OnAirItem(
        id = imageUrl.orEmpty(),
        title = title,
        subtitle = artist,
        imageUrl = imageUrl,
        description = null,
        startTime = time.millis,
        endTime = endMillis,
        isFollowable = false,
        isSong = true,
    )

fun Song.toOnAir(playingStatus: Boolean) = OnAirItem(
    id = imageUrl.orEmpty(),
    title = title,
    subtitle = artist,
    imageUrl = imageUrl,
    description = null,
    startTime = time.millis,
    endTime = endMillis,
    isPlaying = playingStatus,
    isFollowable = false,
    isSong = true,
)

fun Song.toMediaItem() = MediaItem(
    id = imageUrl.orEmpty(),
    title = title,
    subtitle = time.millis.toTime + " - " + artist,
    deliveryType = "",
    iconUrl = imageUrl,
    isClip = false,
    start = time.millis,
    end = endMillis,
    isFollowed = false,
    isFollowable = false,
)

/**
 * Formats the song start with the weekday pattern.
 */
val Song.dayOfWeek get() = "EEEE".formatDate(time.millis)

/**
 * The title joins category and channel name when category is non-blank, otherwise it uses name. A
 * daysRemaining of 5 gives the plural text with {DAYS}=5, isExpiringSoon true and isExpiring
 * false.
 */
fun Catchup.toTrackItem(category: String? = null, playing: Boolean = false, iconUrl: String? = null) =
    TrackItem(
        url = audioUrl.orEmpty(),
        title = if (!category.isNullOrBlank()) {
            "$category - $channelName"
        } else {
            name
        },
        duration = "${getStartDate(startTime)} • ${duration.toTimeLabel()}",
        expiryDate = Resource.getString(if (daysRemaining == 1) "day_remaining" else "days_remaining")
            .replace("{DAYS}", "$daysRemaining"),
        isAudio = true,
        timestamp = startTime,
        endAt = endTime,
        isPlaying = playing,
        iconUrl = iconUrl,
        isExpiring = daysRemaining <= 1,
        isExpiringSoon = daysRemaining <= 7
    )

val Episode.toItem get() = toTrackItem(false)

/**
 * The url holds the uuid, and expiryDate holds the description with "<br />" turned into spaces
 * and newlines removed; both timestamps are zero.
 */
fun Episode.toTrackItem(playing: Boolean) = TrackItem(
    url = uuid,
    title = name.orEmpty(),
    duration = dateTime,
    expiryDate = description.replace("<br />", " ").replace("\n", ""),
    isAudio = true,
    timestamp = 0,
    endAt = 0,
    isPlaying = playing,
    iconUrl = promoImage,
)

/**
 * Takes seconds, converts them to milliseconds, then formats the date.
 */
private fun getStartDate(seconds: Long): String {
    return TimeUnit.SECONDS.toMillis(seconds).toDate
}
