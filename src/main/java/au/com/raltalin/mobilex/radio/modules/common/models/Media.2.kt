package au.com.raltalin.mobilex.radio.modules.common.models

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
import au.com.raltalin.mobilex.repo.model.audio.ChannelLogo
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.EpisodeType
import au.com.raltalin.mobilex.repo.model.audio.Program
import au.com.raltalin.mobilex.repo.model.audio.Show
import au.com.raltalin.mobilex.repo.model.audio.Song
import au.com.raltalin.mobilex.repo.model.audio.latency
import au.com.raltalin.mobilex.repo.model.guide.Catchup

import java.util.Locale

private val programPrefix by lazy { "SBS" }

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
    // Music channels prefer song progress over program progress. Other channels ignore the song,
    // and with no program the progress is 0.
    progress = if (isMusic) {
        song?.progress ?: currentProgram?.progress ?: 0
    } else currentProgram?.let {
        it.progress
    } ?: 0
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
        // The endTime label uses the raw end, while endMillis adds latency. Duration excludes
        // latency.
        this.endMillis = song.endMillis + latency
        this.duration = song.endMillis.minus(song.time.millis)
        this.artist = song.artist
        this.thumbnail = song.imageUrl

        // A song with a title takes precedence over the current program
        song.title?.also {
            onAir = it
            this.local = local
            // Returning here skips the program block, so nextName and the program timings stay as
            // they were. If the song has no title, the program block below overwrites the song's
            // timings, but artist keeps the song value.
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
    // This is null when there is neither a titled song nor a program. local is set on both exit
    // paths.
    onAir = currentProgram?.title
    this.local = local
}

private fun formatNextName(program: Program, upcomingProgram: Program?): String? {
    // Replays show their schedule text instead of the next program. This returns null only for a
    // replay without schedule text, and "" when there is no upcoming program.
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

val Program.name: String
    get() = title.let { _title ->
        language?.let { _language ->
            _title.takeIf {
                // A title gets the prefix only when language is non-blank, the title neither
                // starts with the prefix nor mentions BBC or NITV, and it is one word or isReplay
                // is not false. For example, "Arabic" with language "ar" becomes "SBS Arabic", but
                // "Arabic News" with isReplay false stays unchanged.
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

fun Program.toOnAir(logoUrl: String?, name: String? = null, isPlaying: Boolean, isReplay: Boolean?): OnAirItem {
    // A blank name falls back to the program title, and a missing image falls back to the channel
    // logo URL.
    return OnAirItem(
        id = programId,
        title = name?.let { it.ifBlank { null } } ?: this.title,
        language = language,
        thumbnail = imageUrl ?: logoUrl,
        subtitle = metadata?.scheduleText,
        startTime = start.millis,
        endTime = end.millis,
        playing = isPlaying,
        catchup = false,
        replay = isReplay
    )
}

fun Program.toMedia(
    channelName: String? = null,
    clickable: Boolean,
    channelLogo: ChannelLogo?,
    upcomingProgram: Program? = null
): MediaItem {
    // A channel name "X" becomes the prefix "X • ", and a blank or null name gives no prefix.
    val time =
        if (channelName.isNullOrBlank()) "" else channelName.plus(" \u2022 ")
    return MediaItem(
        id = programId,
        title = name,
        subtitle = time.plus(
            start.millis.toDate + "  " + start.millis.toTime + " - " + end.millis.toTime
        ),
        subtitle2 = channelName,
        thumbnail = imageUrl,
        playing = false,
        startTime = start.millis,
        endTime = end.millis,
        catchup = isReplay,
        subSubtitle = if (isReplay == true) {
            metadata?.scheduleText
        } else {
            ""
        },
        enabled = clickable,
        channelLogo = channelLogo,
        nextName = formatNextName(this, upcomingProgram) ?: ""
    )
}

fun Program.toMediaWithFollowInfo(
    channel: Channel?,
    followings: Map<String, Following>,
    show: Show?
): MediaItem {
    return MediaItem(
        id = programId,
        title = name,
        subtitle = channel?.name?.let { if (it.isBlank()) "" else "$it \u2022 " }.orEmpty()
            .plus("${(start.millis.toDate + "  " + start.millis.toTime + " - " + end.millis.toTime)}"),
        subtitle2 = channel?.name,
        thumbnail = imageUrl ?: channel?.thumbnailUrl,
        playing = false,
        startTime = start.millis,
        endTime = end.millis,
        isFollowed = followed(show, followings),
        isFollowable = followable(this, channel, show),
        catchup = isReplay,
        subSubtitle = if (isReplay == true) {
            metadata?.scheduleText
        } else {
            ""
        },
        enabled = !show?.podcast.isNullOrEmpty()
    )
}

/**
 * The image URL serves as the id, and it is "" when there is no image.
 */
val Song.onAir: OnAirItem get() = imageUrl.let { thumbnail ->
        OnAirItem(
            id = thumbnail ?: "",
            title = title,
            language = artist,
            thumbnail = thumbnail,
            subtitle = null,
            startTime = time.millis,
            endTime = endMillis,
            clickable = false,
            catchup = true
        )
    }

fun Song.toOnAir(playingStatus: Boolean): OnAirItem =
    imageUrl.let { thumbnail ->
        OnAirItem(
            id = thumbnail ?: "",
            title = title,
            language = artist,
            thumbnail = thumbnail,
            subtitle = null,
            startTime = time.millis,
            endTime = endMillis,
            clickable = false,
            catchup = true,
            playing = playingStatus
        )
    }

fun Song.toMediaItem(channelName: String?): MediaItem =
    imageUrl.let { thumbnail ->
        MediaItem(
            id = thumbnail ?: "",
            title = title,
            subtitle = time.millis.toTime + " - " + artist,
            subtitle2 = channelName ?: "",
            thumbnail = thumbnail,
            playing = false,
            startTime = time.millis,
            endTime = endMillis,
            isFollowed = false,
            isFollowable = false
        )
    }

val Song.dayOfWeek: String get() = formatDate("EEEE", time.millis)

fun Catchup.toTrackItem(
    category: String? = null,
    playing: Boolean = false,
    isClickable: Boolean = true
): TrackItem = name.let {
    // With a category, the title becomes "category - channelName" and the catchup's own name is
    // dropped.
    if (category.isNullOrBlank()) it
    else "${category} - ${channelName}"
}.let {
    // The singular string is used only when exactly 1 day remains. isLastDay also covers 0 or
    // fewer days, and isLastWeek covers 7 or fewer.
    TrackItem(
        id = audioUrl ?: "",
        title = it,
        subtitle = getStartDate(startTime).plus(" \u2022 ").plus(duration.toTimeLabel()),
        subtitle2 = Resource.getString(if (daysRemaining == 1) "day_remaining" else "days_remaining")
            .replace("{DAYS}", daysRemaining.toString()),
        clickable = isClickable,
        startTime = startTime,
        endTime = endTime,
        playing = playing,
        thumbnail = imageUrl,
        isLastDay = daysRemaining <= 1,
        isLastWeek = daysRemaining <= 7,
        mediaType = MediaType.CATCHUP
    )
}

fun Episode.toTrackItem(playing: Boolean): TrackItem = name.let {
    // Podcast items carry 0 for start and end. HTML line breaks in the description become spaces
    // and newlines are removed.
    TrackItem(
        id = uuid,
        title = it ?: "",
        subtitle = this.dateTime,
        subtitle2 = description.replace("<br />", " ").replace("\n", ""),
        clickable = true,
        startTime = 0,
        endTime = 0,
        playing = playing,
        thumbnail = promoImage,
        label = getSectionLabel(),
        dateTime = publishDate,
        duration = duration,
        transcriptUrl = audio?.transcripts,
        mediaType = MediaType.PODCAST
    )
}

/**
 * Catchup start times are in seconds here, so 1,000 s becomes 1,000,000 ms before formatting as a
 * date.
 */
private fun getStartDate(seconds: Long): String =
    TimeUnit.SECONDS.toMillis(seconds).toDate

/**
 * Non-FULL episodes use their raw episodeType as the label. A FULL episode with neither season nor
 * episode number has no label.
 */
fun Episode.getSectionLabel(): String? =
    if (episodeType == EpisodeType.FULL.type) {
        if (seasonNumber != null && episodeNumber != null) {
            Resource.getString("episode_type_full_label")
                .replace("{SEASON_NUMBER}", seasonNumber.toString(), false)
                .replace("{EPISODE_NUMBER}", episodeNumber.toString(), false)
                .toUpperCase(Locale.ROOT)
        } else if (seasonNumber != null) {
            Resource.getString("episode_type_full_label_season")
                .replace("{SEASON_NUMBER}", seasonNumber.toString(), false)
                .toUpperCase(Locale.ROOT)
        } else if (episodeNumber != null) {
            Resource.getString("episode_type_full_label_episode")
                .replace("{EPISODE_NUMBER}", episodeNumber.toString(), false)
                .toUpperCase(Locale.ROOT)
        } else null
    } else episodeType
