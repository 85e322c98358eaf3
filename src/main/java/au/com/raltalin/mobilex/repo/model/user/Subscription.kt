/*
 * Holds the serialized "subscribeuser" value as a nullable user status.
 */
package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    @SerialName("subscribeuser")
    val status: UserStatus?
)
