package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.guide.Catchup

interface CatchupApi {
    /**
     * path is a show's catch-up key; startDate (yyyy-MM-dd) is the newest day listed.
     */
    suspend fun getCatchup(path: String?, startDate: String?, location: String?, suburb: String?): List<Catchup>?
}
