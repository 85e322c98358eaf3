/*
 * Serializable pair of per-platform onboarding settings, either of which may be null.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingInfo(
    val ios: Onboarding?,
    val android: Onboarding?,
)
