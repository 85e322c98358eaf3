/*
 * Serializable per-platform AppVersion entries for Android and iOS, each possibly null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

@Serializable
data class UpdateInfo(
    val android: AppVersion?,
    val ios: AppVersion?
)
