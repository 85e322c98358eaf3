/*
 * Subscribes an email address to topics by posting a multipart form to a fixed member path. The
 * HTTP config is built from the given endpoint, and only the status of the decoded subscription is
 * returned.
 */
package au.com.raltalin.mobilex.repo.repository.user.legacy

import au.com.raltalin.mobilex.network.HttpEngine
import au.com.raltalin.mobilex.repo.model.user.Subscription
import au.com.raltalin.mobilex.repo.model.user.UserStatus
import au.com.raltalin.mobilex.repo.repository.Endpoint
import au.com.raltalin.mobilex.repo.repository.getHttpConfig
import au.com.raltalin.mobilex.repo.repository.user.UserApi

import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent

import kotlinx.serialization.serializer

class LegacyUserApi(endpoint: Endpoint) : HttpEngine(getHttpConfig(endpoint)), UserApi {

    private val path = "api/member/subscribeuser"

    override suspend fun subscribe(email: String, source: String, topics: List<String>): UserStatus? {
        val content = MultiPartFormDataContent(
            formData {
                append("email", email)
                append("vertical", source)
                // Each topic becomes its own repeated "subscription" field, so an empty list sends
                // none.
                topics.forEach { append("subscription", it) }
            })
        // Null when the request yields no decoded subscription.
        return doRequest(path, "POST", content, null, serializer<Subscription>())?.status
    }
}
