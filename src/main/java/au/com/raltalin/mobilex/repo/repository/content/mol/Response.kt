package au.com.raltalin.mobilex.repo.repository.content.mol

import kotlinx.serialization.Serializable

/**
 * The envelope of the Mol services' answers: {"data": ...}.
 */
@Serializable
class Response<T>(val data: T? = null)
