/*
 * Extension properties on UserData that read settings from stored keys, falling back to defaults
 * when a value is blank or unrecognised. The endpoint getter writes its fallback back to storage,
 * and playback speed can also be set from a parsed display label.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.player.audio.PlaybackSpeed
import au.com.raltalin.mobilex.repo.repository.getEndpoint as getEndpointFromLabel
import au.com.raltalin.mobilex.repo.repository.config.getTarget
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.UserData

/**
 * Passes true as the default, so a missing flag reads as a new user.
 */
public val UserData.isNewUser: Boolean get()
    = getBool(KEY_NEW_USER, true)

public val UserData.enableCast: Boolean get() = when (Device.osType) {
    OsType.Android -> true
    OsType.iOS -> Device.available("12.0", OsType.iOS)
}

val Manifest.Companion.isDev: Boolean get()
    = bundleId.contains("mobilex", true)

public val UserData.alphaOrDebug: Boolean get()
    = Manifest.isDebug() || alpha

/**
 * True only when the target's priority is strictly above Beta's priority.
 */
public val UserData.alpha: Boolean get()
    = getTarget(this).priority > Release.Beta.priority

/**
 * Dev builds use the label from resources and fall back to QA; all other builds use PROD.
 */
private val Manifest.Companion.endpoint: Endpoint get() = if (isDev)
    Endpoint.fromLabel(Resource.getString(KEY_ENVIRONMENT, Endpoint.QA.label))
else Endpoint.PROD

public val UserData.endpoint: Endpoint get() {
    // A blank or unresolved stored label falls through to the manifest default, which is then
    // persisted synchronously.
    val env = getString(KEY_ENVIRONMENT).ifBlank { null }?.let { getEndpointFromLabel(it) }
    if (null != env) return env

    setStringSync(Manifest.endpoint.label, KEY_ENVIRONMENT)
    return Manifest.endpoint
}

public var UserData.theme: UiTheme
    get() {
        val t = getString(UI_THEME).ifBlank { null }
        t?.let { str -> UiTheme.entries.firstOrNull { it.name == str } }
            ?.let { return it }

        return UiTheme.Default
    }
    set(value) = setString(value.name, UI_THEME)

var UserData.playbackSpeed: PlaybackSpeed
    get() {
        // The stored name must match an enum name exactly; anything else yields SPEED_1_0.
        getString("PlaybackRate").ifBlank { null }?.let { key ->
            PlaybackSpeed.entries.firstOrNull { it.name == key }
        } ?.let { return it }

        return PlaybackSpeed.SPEED_1_0
    }
    set(value) = setString(value.name, "PlaybackRate")

fun UserData.playbackSpeedFromName(nameRes: String): PlaybackSpeed {
    // "1.4X" -> 1.4
    val str = nameRes
    val regex = Regex("\\d+(\\.\\d+)?")
    // Takes the first number in the label, so "1.4X" gives 1.4. If fromSpeed finds no match, the
    // stored speed stays unchanged and is returned.
    regex.find(str)?.value?.toFloatOrNull()?.let {
        PlaybackSpeed.fromSpeed(it)?.let { speed->
            playbackSpeed = speed
        }
    }

    return playbackSpeed
}
