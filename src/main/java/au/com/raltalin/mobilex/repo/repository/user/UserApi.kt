package au.com.raltalin.mobilex.repo.repository.user

import au.com.raltalin.mobilex.repo.model.user.UserStatus

interface UserApi {
    /**
     * Subscribes [email] to the newsletter [topics]; source names the app asking.
     */
    suspend fun subscribe(email: String, source: String, topics: List<String>): UserStatus?
}
