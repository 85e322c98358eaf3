/*
 * Turns podcast episodes, live channels and catch-up programs into player MediaData, and adds
 * typed accessors over MediaData's metadata map. Every stored value sits under a key that metaKey
 * builds from the value's type name and a label, so a getter and its setter must pass the same
 * type to share a value. Source ids are the item's URL with a player-id parameter and then a
 * source-id parameter added, and channel URLs may also get a token. listenerId later rewrites
 * mediaUrl with ad-identifier parameters.
 */
package au.com.raltalin.mobilex.radio.media

import au.com.raltalin.mobilex.ads.AdsInfo
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.data.removeParams
import au.com.raltalin.mobilex.radio.token.Tokenizer
import au.com.raltalin.mobilex.radio.token.getToken
import au.com.raltalin.mobilex.repo.model.audio.Channel
import au.com.raltalin.mobilex.repo.model.audio.Episode
import au.com.raltalin.mobilex.repo.model.audio.EpisodeType
import au.com.raltalin.mobilex.repo.model.guide.Catchup

private const val kKeyListenerId = "listenerId"
/**
 * Limit flag added next to the listener id when AdsInfo.empty reports the ad id as empty.
 */
private const val kKeyLimit = "aw_0_1st.lmt"
private const val kKeyPublishedDate = "published_date"
private const val kKeyStartTime = "start_time"
private const val kKeyEndTime = "end_time"
/**
 * Labels are joined to a type name by metaKey, e.g. Long plus "millisecond_left" gives
 * "Long_millisecond_left".
 */
private const val kKeyMillisLeft = "millisecond_left"
private const val kKeyProgress = "progress"
private const val hlsSegmentFormat = "aac"

// Metadata key made of the value's type name and the label, e.g. "Long_progress".
private fun metaKey(type: String?, key: String): String? =
    type?.takeIf { it.isNotBlank() }?.let {
        // A blank label gives the bare type name, so metaKey("Long", " ") is "Long"; a null or
        // blank type gives null, and the accessors below then read their default and skip writes.
        if (key.isNotBlank()) "${it}_$key" else it
    }

/**
 * Reads 0 when nothing has been stored under the Long key.
 */
var MediaData.millisLeft: Long
    get() = metaKey(
        Long::class.simpleName, kKeyMillisLeft
    )?.let { metadata[it] as Long? } ?: 0

    set(value) {
        metaKey(Long::class.simpleName, kKeyMillisLeft)?.let {
            metadata[it] = value
        }
    }

/**
 * Same storage pattern as millisLeft; 0 when unset.
 */
var MediaData.publishedDate: Long
    get() = metaKey(
        Long::class.simpleName, kKeyPublishedDate
    )?.let { metadata[it] as Long? } ?: 0

    set(value) {
        metaKey(Long::class.simpleName, kKeyPublishedDate)?.let {
            metadata[it] = value
        }
    }

/**
 * With a positive duration the percentage comes from position, truncated: position 30000 of
 * duration 120000 gives 25; otherwise the stored Int value is read, or 0.
 */
var MediaData.progress: Int
    get() = duration?.takeIf { it > 0 }?.let {
        (position * 100 / it).toInt()
    } ?: metaKey(Int::class.simpleName, kKeyProgress)
        ?.let { metadata[it] as Int? } ?: 0

    set(value) {
        // With a positive duration the percentage becomes a position (25 of 120000 gives 30000)
        // and nothing is stored; otherwise the raw value goes into metadata, which the getter
        // reads only while duration is missing or not positive.
        duration?.takeIf { it > 0 }?.let {
            position = it * value / 100
        } ?: metaKey(Int::class.simpleName, kKeyProgress)?.let {
            metadata[it] = value
        }
    }

/**
 * Live items are never interrupted; on-demand ones count once progress is 1–99 or at least 1000 ms
 * have played, so a 500 ms position at 0% gives false.
 */
val MediaData.interrupted: Boolean
    get() = when {
        isLive -> false
        progress in 1..<100 ||
                position >= TimeUnit.SECONDS.toMillis(1) -> true

        else -> false
    }

/**
 * Non-live text is the non-blank prefix plus subtitle, e.g. "Ep 3 - " + "Show"; a null or blank
 * subtitle gives null.
 */
val MediaData.desc: String?
    get() = when {
        isLive -> "${Resource.getString("live")} - $subtitle"

        else -> subtitle?.takeIf { it.isNotBlank() }?.let {
            prefix?.takeIf { p -> p.isNotBlank() }.orEmpty() + subtitle
        }
    }

/**
 * Episode duration converts seconds to milliseconds, with 0 when missing; the prefix is the short
 * episode type plus " - ", which desc prepends.
 */
fun Episode.toMediaData(castImg: String?): MediaData = MediaData
    .Builder(
        this.audioUrl?.getParam()?.getSrcId() ?: "",
        this.uuid
    )
    .setTitle(this.name)
    .setSubtitle(
        this.podcastName?.takeIf { it.isNotBlank() } ?: this.description
    )
    .setDuration(
        TimeUnit.MILLISECONDS.convert(
            this.seconds ?: 0,
            TimeUnit.SECONDS
        )
    )
    .setPrefix(
        this.toFormattedEpisodeType(isShort = true)
            ?.let {
                "$it - "
            })
    .setLabel(
        this.toFormattedEpisodeType()
    )
    .setByLine(
        this.toAuthors()
    )
    .addImage(this.promoImage)
    .addImage(this.fullImage)
    .build().apply {
        // Stored as "String_key_cast_img_url" and "String_key_artist", which fetch can read back
        // with the bare labels.
        metaKey(String::class.simpleName, "key_cast_img_url")?.let {
            metadata[it] = castImg
        }
        metaKey(String::class.simpleName, "key_artist")?.let {
            metadata[it] = "Podcast"
        }
    }

/**
 * Full episodes fill the season and episode placeholders of a resource template; with only one
 * number present, a one-number template is used, and with neither the result is null; isShort
 * picks the short templates.
 */
fun Episode.toFormattedEpisodeType(
    isShort: Boolean = false
): String? = when (this.episodeType) {
    EpisodeType.FULL.type -> when {
        this.seasonNumber == null || this.episodeNumber == null -> when {
            this.episodeNumber != null -> Resource.getString(
                if (isShort) "episode_type_short_label_episode"
                else "episode_type_full_label_episode"
            ).replace(
                "{EPISODE_NUMBER}",
                this.episodeNumber!!
            )

            this.seasonNumber != null -> Resource.getString(
                if (isShort) "episode_type_short_label_season"
                else "episode_type_full_label_season"
            ).replace(
                "{SEASON_NUMBER}",
                this.seasonNumber!!
            )

            else -> null
        }

        else -> Resource.getString(
            if (isShort) "episode_type_short_label"
            else "episode_type_full_label"
        ).replace(
            "{SEASON_NUMBER}", this.seasonNumber!!
        ).replace(
            "{EPISODE_NUMBER}", this.episodeNumber!!
        )
    }

    // Trailer and bonus return the raw type string; other types return null.
    EpisodeType.TRAILER.type,
    EpisodeType.BONUS.type -> this.episodeType

    else -> null
}

/**
 * Non-null author names are joined with ", ", e.g. ["A", "B"] gives "A, B"; no authors gives "".
 */
fun Episode.toAuthors(): String =
    this.authors?.mapNotNull { it.name }?.let {
        if (it.size > 1) it.joinToString(", ") else it.firstOrNull()
    }.orEmpty()

fun Channel.toMediaData(
    tokenizer: Tokenizer?,
    extra: Map<String, String?>? = null
): MediaData =
    MediaData.Builder(
        srcId = this.streamUrl?.getParam()?.getSrcId()?.let {
            // The token is requested only when a tokenizer is supplied and the channel has
            // tokenize set.
            passkey(
                it, when {
                    tokenizer != null &&
                            this.tokenize -> tokenizer.getToken()
                    else -> null
                }
            )
        } ?: "",
        uuid = this.id
    )
        .setTitle(
            title = extra?.get("extra_title") ?: this.name
        )
        .setSubtitle(
            subtitle = this.name
        )
        .setHlsSegmentFormat(
            format = hlsSegmentFormat
        )
        .addImage(
            this.thumbnailUrl
        )
        .build().apply {
            metaKey(String::class.simpleName, "key_cast_img_url")?.let {
                // this@toMediaData is the Channel, because inside apply plain this is the
                // MediaData.
                metadata[it] = extra?.get("extra_image") ?: this@toMediaData.thumbnailUrl
            }
            metaKey(String::class.simpleName, "key_artist")?.let {
                metadata[it] = "Live"
            }
        }

/**
 * The audio URL doubles as the uuid; the subtitle reads "label - channelName".
 */
fun Catchup.toMediaData(iconUrl: String?): MediaData =
    MediaData.Builder(
        this.audioUrl?.getParam()?.getSrcId() ?: "",
        this.audioUrl,
    ).setTitle(
        this.program
    ).setSubtitle(
        "${this.label} - ${this.channelName}"
    ).setDuration(
        this.duration
    ).addImage(iconUrl
    ).build().apply {
        metaKey(String::class.simpleName, "key_cast_img_url")?.let {
            metadata[it] = iconUrl
        }
        metaKey(String::class.simpleName, "key_artist")?.let {
            metadata[it] = "Catchup"
        }
    }

/**
 * Runs before getSrcId, so the source id carries both parameters.
 */
private fun String.getParam() = Url.from(this).setParam(
    key = "aw_0_1st.playerid", value = "sbs-app"
).string

/**
 * The value is "sbs" followed by the lowercased OS type name.
 */
private fun String.getSrcId(): String? = Url.from(this)
    .setParam(
        key = "srcid",
        value = "sbs${Device.osType.name.lowercase()}"
    ).string

// Appends the stream token as "key" when one is available.
private fun passkey(src: String, token: String?): String =
    token?.takeIf { it.isNotBlank() }?.run {
        Url.from(src).setParam("key", this).string
    } ?: src

suspend fun MediaData.listenerId(): MediaData = run {
    val adsInfo = Device.getAdsInfo()
    // Old parameters are removed first, so repeated calls replace them instead of adding
    // duplicates.
    mediaUrl = mediaUrl.removeParams(kKeyListenerId, kKeyLimit)
    // The listenerId is added only when a non-empty identifier exists, and its value comes from
    // adsInfo.id.
    if (adsInfo.identifier?.isNotEmpty() == true) run {
        mediaUrl = Url.from(mediaUrl)
            .setParam(kKeyListenerId, adsInfo.id).string
        if (AdsInfo.empty(adsInfo.id)) {
            mediaUrl = Url.from(mediaUrl)
                .setParam(kKeyLimit, "1").string
        }
    }
    // Returns the same instance after changing its mediaUrl.
    this@listenerId
}

/**
 * Start and end times are stored as Strings and read null when unset.
 */
var MediaData.startTime: String?
    get() = metaKey(String::class.simpleName, kKeyStartTime)?.let {
        metadata[it] as String?
    }
    set(value) {
        metaKey(String::class.simpleName, kKeyStartTime)?.let {
            metadata[it] = value
        }
    }

var MediaData.endTime: String?
    get() = metaKey(String::class.simpleName, kKeyEndTime)?.let {
        metadata[it] as String?
    }
    set(value) {
        metaKey(String::class.simpleName, kKeyEndTime)?.let {
            metadata[it] = value
        }
    }

/**
 * Reads any String metadata by bare label, e.g. fetch("key_artist") gives "Podcast" for an
 * episode.
 */
fun MediaData.fetch(label: String): String? =
    metaKey(String::class.simpleName, label)?.let {
        metadata[it] as String?
    }
