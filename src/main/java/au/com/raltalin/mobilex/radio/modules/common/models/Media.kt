/*
 * Defines the sealed media base model and the conversions from channels, programs, songs,
 * catch-ups and episodes into item models. A channel item is built in two steps: toChannelItem
 * sets the fixed fields, then updateWithProgramOrSongInformation fills in timing and on-air text,
 * and a titled song takes priority over the current program. Program conversions share the derived
 * name and formatNextName. Text comes from Resource templates whose placeholders are replaced
 * here.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.formatDate
import au.com.raltalin.mobilex.foundation.utils.millis
import au.com.raltalin.mobilex.foundation.utils.seconds
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.foundation.utils.toDate
import au.com.raltalin.mobilex.foundation.utils.toTime
import au.com.raltalin.mobilex.foundation.utils.toTimeLabel
import au.com.raltalin.mobilex.radio.data.followable
import au.com.raltalin.mobilex.radio.data.followed
import au.com.raltalin.mobilex.radio.data.syncDelay
import au.com.raltalin.mobilex.radio.repository.user.model.Following
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.ChannelLogo
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.EpisodeType
import au.com.raltalin.mobilex.repo.model.audio.latency
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.saw.UiModel
import java.util.Locale

/**
 * The id is also passed to UiModel as the model id, and the var flags can change after
 * construction.
 */
sealed class Media(
    override val id: String,
    open val title: String,
    open var iconUrl: String?,
    open var isPlaying: Boolean,
    open var followable: Boolean,
    open var local: Boolean = false
) : UiModel(id) {
    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface Callback {
        fun onOptionClick(media: Media?){}
        fun onFollowClick(media: Media?){}

        fun onMediaSelect(media: Media?){}
        fun onMediaFinish(media: Media?){}
        fun onPlayClick(media: Media?) {}
    }

}

private val programPrefix by lazy { "SBS" }

/**
 * Only id, music flag and logo are set at construction. The song and programs are then applied by
 * updateWithProgramOrSongInformation, with local left at false.
 */
fun Channel.toChannelItem(song: Song? = null, current: Program? = null, upcoming: Program? = null): ChannelItem {
    return ChannelItem(
        id = id,
        isMusic = isMusic,
        logo = logo
    ).also {
        it.updateWithProgramOrSongInformation(
            song = song,
            currentProgram = current,
            upcomingProgram = upcoming
        )
    }
}

fun ChannelItem.updateWithProgramOrSongInformation(
    song: Song? = null,
    currentProgram: Program? = null,
    upcomingProgram: Program? = null,
    local: Boolean = false
) {
    // Music channels use song progress first and fall back to program progress. Other channels
    // ignore the song. Both end at 0 when nothing is known.
    progress = if (isMusic) {
        song?.progress ?: currentProgram?.progress ?: 0
    } else currentProgram?.let {
        it.progress
    } ?: 0
    // When the song has a positive duration, millisLeft is the time until the song ends plus
    // latency; for example, a song ending 90000 ms from now gives 90000 plus latency. Otherwise
    // millisLeft is syncDelay. endMillis includes latency, but endTime and duration use the raw
    // song times.
    song?.also { song ->
        this.millisLeft = (song.duration.seconds ?: 0L)
            .takeIf { it > 0 }?.let {
                song.endMillis.let {
                    it.minus(currentMillis).plus(latency)
                }
            } ?: run {
                // Unknown song length: fall back to the regular sync interval
                syncDelay
            }
        this.startTime = song.time.millis.toTime
        this.endTime = song.endMillis.toTime
        this.endMillis = song.endMillis + latency
        this.duration = song.endMillis.minus(song.time.millis)
        this.artist = song.artist
        this.thumbnail = song.imageUrl

        // A song with a title takes precedence over the current program
        song.title?.also {
            onAir = it
            this.local = local
            return
        }
    }
    currentProgram?.also { program ->
        this.millisLeft = program.end.millis.minus(currentMillis).plus(latency)
        this.startTime = program.start.millis.toTime
        this.endTime = program.end.millis.toTime
        this.endMillis = program.end.millis + latency
        this.duration = program.end.millis - program.start.millis
        this.thumbnail = program.imageUrl
        this.nextName = formatNextName(program, upcomingProgram) ?: ""
    }
    onAir = currentProgram?.title
    this.local = local
}

/**
 * A replay shows its schedule text. Otherwise the next_program template is filled with the
 * upcoming title and start time, or the result is empty when there is no upcoming program. It is
 * null only for a replay that has no schedule text.
 */
private fun formatNextName(program: Program, upcomingProgram: Program?): String? {
    return if (program.isReplay == true) {
        program.metadata?.scheduleText
    } else {
        upcomingProgram?.let { _program ->
            Resource.getString("next_program")
                .replace("{UPCOMING}", _program.title, false)
                .replace("{TIME}", _program.start.millis.toTime, false)
        } ?: ""
    }
}

val Program.startTime: Long
    get() = start.millis

val Program.endTime: Long
    get() = end.millis

/**
 * The title gets programPrefix and a space only when all of these hold: language is non-null and
 * non-blank, the title neither starts with the prefix nor contains either of two hard-coded names,
 * and a multi-word title is not marked isReplay false. In every other case the title is returned
 * unchanged. So a two-word title with isReplay null is still prefixed.
 */
val Program.name: String
    get() = title.let { _title ->
        language?.let { _language ->
            _title.takeIf {
                if (_title.startsWith(programPrefix) || _language.isBlank() || _title.contains("BBC", ignoreCase = true) || _title.contains("NITV", ignoreCase = true)) {
                    return@takeIf false
                } else if (_title.split(" ").size > 1) {
                    if (isReplay == false) {
                        return@takeIf false
                    }
                }
                return@takeIf true
            }
        }
    }?.let {
        "$programPrefix $it"
    } ?: title

/**
 * A null or blank name falls back to the program title, and a missing program image falls back to
 * logoUrl.
 */
fun Program.toOnAir(logoUrl: String?, name: String? = null, isPlaying: Boolean, isReplay: Boolean?): OnAirItem {
    return OnAirItem(
        id = programId,
        title = name?.let { it.ifBlank { null } } ?: this.title,
        program = language,
        iconUrl = imageUrl ?: logoUrl,
        subtitle = metadata?.scheduleText,
        startMillis = start.millis,
        endMillis = end.millis,
        isPlaying = isPlaying,
        isReplay = isReplay
    )
}

fun Program.toMedia(
    channelName: String? = null,
    clickable: Boolean,
    channelLogo: ChannelLogo?,
    upcomingProgram: Program? = null
): MediaItem {
    // A non-blank channel name becomes a prefix followed by a bullet. desc then reads channel,
    // bullet, date, start and end; without a channel name it starts at the date.
    val time =
        if (channelName.isNullOrBlank()) "" else channelName.plus(" \u2022 ")
    return MediaItem(
        id = programId,
        title = name,
        desc = time.plus(
            start.millis.toDate + "  " + start.millis.toTime + " - " + end.millis.toTime
        ),
        channelName = channelName,
        iconUrl = imageUrl,
        isPlaying = false,
        startMillis = start.millis,
        endMillis = end.millis,
        isReplay = isReplay,
        caption = if (isReplay == true) {
            // Only replays get a caption, and every other program gets an empty string. subtitle
            // carries the formatNextName text.
            metadata?.scheduleText
        } else {
            ""
        },
        clickable = clickable,
        channelLogo = channelLogo,
        subtitle = formatNextName(this, upcomingProgram) ?: ""
    )
}

/**
 * Uses the same desc layout as toMedia and falls back to the channel thumbnail. Follow state is
 * derived from the show and the followings. The item is clickable only when the show has a
 * non-empty podcast value.
 */
fun Program.toMediaWithFollowInfo(
    channel: Channel?,
    followings: Map<String, Following>,
    show: Show?
): MediaItem {
    return MediaItem(
        id = programId,
        title = name,
        desc = channel?.name?.let { if (it.isBlank()) "" else "$it \u2022 " }.orEmpty()
            .plus("${(start.millis.toDate + "  " + start.millis.toTime + " - " + end.millis.toTime)}"),
        channelName = channel?.name,
        iconUrl = imageUrl ?: channel?.thumbnailUrl,
        isPlaying = false,
        startMillis = start.millis,
        endMillis = end.millis,
        followed = followed(show, followings),
        followable = followable(channel, show),
        isReplay = isReplay,
        caption = if (isReplay == true) {
            metadata?.scheduleText
        } else {
            ""
        },
        clickable = !show?.podcast.isNullOrEmpty()
    )
}

/**
 * The image URL doubles as the id, or is empty when absent. This getter leaves isPlaying at its
 * default, while toOnAir sets it.
 */
val Song.onAir: OnAirItem get() = imageUrl.let { thumbnail ->
        OnAirItem(
            id = thumbnail ?: "",
            title = title ?: "",
            program = artist,
            iconUrl = thumbnail,
            subtitle = null,
            startMillis = time.millis,
            endMillis = endMillis,
        )
    }

fun Song.toOnAir(playingStatus: Boolean): OnAirItem =
    imageUrl.let { thumbnail ->
        OnAirItem(
            id = thumbnail ?: "",
            title = title ?: "",
            program = artist,
            iconUrl = thumbnail,
            subtitle = null,
            startMillis = time.millis,
            endMillis = endMillis,
            isPlaying = playingStatus
        )
    }

/**
 * desc is the start time followed by the artist, and the item is never followed or followable.
 */
fun Song.toMediaItem(channelName: String?): MediaItem =
    imageUrl.let { thumbnail ->
        MediaItem(
            id = thumbnail ?: "",
            title = title ?: "",
            desc = time.millis.toTime + " - " + artist,
            channelName = channelName ?: "",
            iconUrl = thumbnail,
            isPlaying = false,
            startMillis = time.millis,
            endMillis = endMillis,
            followed = false,
            followable = false
        )
    }

val Song.dayOfWeek: String get() = "EEEE".formatDate(time.millis)

/**
 * A non-blank category replaces the catch-up name with the category and the channel name. Exactly
 * 1 day remaining picks the singular template; for example, 5 days uses the plural one, shows the
 * label (5 <= 7) and no alert (5 > 1). Start and end times arrive in seconds.
 */
fun Catchup.toTrackItem(
    category: String? = null,
    playing: Boolean = false,
    isClickable: Boolean = true
): TrackItem = name.let {
    if (category.isNullOrBlank()) it
    else "${category} - ${channelName}"
}.let {
    TrackItem(
        id = audioUrl ?: "",
        title = it,
        dateTime = getStartDate(startTime).plus(" \u2022 ").plus(duration.toTimeLabel()),
        description = Resource.getString(if (daysRemaining == 1) "day_remaining" else "days_remaining")
            .replace("{DAYS}", daysRemaining.toString()),
        clickable = isClickable,
        startMillis = TimeUnit.SECONDS.toMillis(startTime),
        endMillis = TimeUnit.SECONDS.toMillis(endTime),
        isPlaying = playing,
        iconUrl = imageUrl,
        showDaysRemainingAlert = daysRemaining <= 1,
        showDaysRemainingLabel = daysRemaining <= 7,
        mediaType = MediaType.CATCHUP
    )
}

/**
 * Line-break tags become spaces and newlines are dropped; start and end stay 0.
 */
fun Episode.toTrackItem(playing: Boolean): TrackItem = name.let {
    TrackItem(
        id = uuid,
        title = it ?: "",
        dateTime = this.dateTime ?: "",
        description = description.replace("<br />", " ").replace("\n", ""),
        clickable = true,
        startMillis = 0,
        endMillis = 0,
        isPlaying = playing,
        iconUrl = promoImage,
        sectionLabel = getSectionLabel(),
        publishDate = publishDate,
        duration = duration,
        transcripts = audio?.transcripts,
        mediaType = MediaType.PODCAST
    )
}

private fun getStartDate(seconds: Long): String =
    TimeUnit.SECONDS.toMillis(seconds).toDate

/**
 * A full episode picks its template by which of the season and episode numbers are present, and
 * uppercases it with Locale.ROOT so the result does not depend on the device locale. With neither
 * number the label is null. Any other episode type returns the raw type string.
 */
fun Episode.getSectionLabel(): String? =
    if (episodeType == EpisodeType.FULL.type) {
        if (seasonNumber != null && episodeNumber != null) {
            Resource.getString("episode_type_full_label")
                .replace("{SEASON_NUMBER}", seasonNumber.toString(), false)
                .replace("{EPISODE_NUMBER}", episodeNumber.toString(), false)
                .uppercase(Locale.ROOT)
        } else if (seasonNumber != null) {
            Resource.getString("episode_type_full_label_season")
                .replace("{SEASON_NUMBER}", seasonNumber.toString(), false)
                .uppercase(Locale.ROOT)
        } else if (episodeNumber != null) {
            Resource.getString("episode_type_full_label_episode")
                .replace("{EPISODE_NUMBER}", episodeNumber.toString(), false)
                .uppercase(Locale.ROOT)
        } else null
    } else episodeType
