/*
 * Contract for recommendations of one type across several language codes; the result is never
 * null.
 */
package au.com.raltalin.mobilex.repo.repository.podcast

import au.com.raltalin.mobilex.repo.model.audio.Recommend

interface RecommendApi {
    suspend fun getRecommend(languageCodes: List<String>, type: String): List<Recommend>
}
