package au.com.raltalin.mobilex.repo.model.user

import kotlinx.serialization.Serializable

/**
 * The newsletter service's answer to a subscription; nothing reads its fields.
 */
@Serializable
class UserStatus
