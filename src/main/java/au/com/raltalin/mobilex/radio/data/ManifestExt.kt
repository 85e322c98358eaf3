/*
 * Picks the backend endpoint from the app's bundle id.
 */
package au.com.raltalin.mobilex.radio.data

import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.repo.repository.Endpoint

/**
 * Matches anywhere in bundleId, ignoring case.
 */
val Manifest.Companion.isDev: Boolean get() = bundleId.contains("mobilex", true)

val Manifest.Companion.endpoint: Endpoint get() = if (isDev) Endpoint.QA else Endpoint.PROD
