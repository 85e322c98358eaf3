/*
 * Maps app tiles, podcasts and recommendations into podcast display items, each with its own
 * subtitle source and with flags left false unless it sets them.
 */
@file:JvmName("PodcastItemKt")

package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.repo.model.audio.AppTile
import au.com.raltalin.mobilex.repo.model.audio.Podcast
import au.com.raltalin.mobilex.repo.model.audio.Recommend

fun AppTile.toPodcastItem(featured: Boolean) =
    PodcastItem(
        name = title,
        iconUrl = thumbnailUrl,
        subtitle = category,
        uuid = documentUuid,
        featured = featured
    )

/**
 * Here the subtitle is the podcast's language, whereas the no-argument property below uses
 * category.
 */
fun Podcast.toPodcastItem(following: Boolean) =
    PodcastItem(
        name = showName,
        iconUrl = iconUrl,
        subtitle = inLanguage,
        uuid = uuid,
        following = following
    )

val Podcast.toPodcastItem
    get() = PodcastItem(
        name = showName,
        iconUrl = iconUrl,
        subtitle = category,
        uuid = uuid
    )

/**
 * Uses program unless it is null or blank, in which case it falls back to language; e.g. a program
 * of " " yields the language.
 */
private val Podcast.category: String?
    get() = program?.ifBlank { null } ?: language

/**
 * A null title becomes an empty name, and a recommendation is always marked featured.
 */
val Recommend.toPodcastItem
    get() = PodcastItem(
        name = title ?: "",
        iconUrl = thumbnail,
        subtitle = language,
        uuid = uuid,
        featured = true
    )
