/*
 * Declares suspend calls that return nullable catch-up lists and genre guides; getCatchup defaults
 * location and suburb but leaves startDate null.
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.guide.Catchup
import au.com.raltalin.mobilex.repo.model.guide.TvGuide

interface GuideApi {
    suspend fun getCatchup(
        language: String,
        startDate: String? = null,
        location: String? = "NSW",
        suburb: String? = "sydney"
    ): List<Catchup>?

    suspend fun getGuide(genre: String, location: String): TvGuide?
}
