/*
 * Decodes a sport from serialized config, with getters that turn null is_active and countries
 * fields into defaults.
 */
package au.com.raltalin.mobilex.repo.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Sport(
    val name: String,
    val logos: Map<String, Logo>?,
    @SerialName("is_active")
    private val active: Boolean?,
    @SerialName("countries")
    private val mCountries: List<Country>?
) {
    /**
     * A null is_active counts as active.
     */
    val isActive get() = active ?: true
    /**
     * A null countries value becomes an empty list.
     */
    val countries get() = mCountries ?: emptyList()
}
