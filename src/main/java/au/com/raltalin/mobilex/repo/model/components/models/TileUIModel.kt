package au.com.raltalin.mobilex.repo.model.components.models

import au.com.raltalin.mobilex.repo.model.components.Datasource
import kotlinx.serialization.Serializable

/**
 * A card's data: its [type] ("HERO_TILE" or "TILE") picks where the [image] goes.
 */
@Serializable
data class TileUIModel(
    val type: String? = null,
    val headline: String? = null,
    val text: String? = null,
    val image: String? = null,
    val accessibilityModel: AccessibilityModel? = null,
) : ComponentUIModel(), Datasource

/**
 * A plain text component.
 */
@Serializable
data class TextUIModel(val type: String? = null, val text: String? = null) : ComponentUIModel(), Datasource

/**
 * What TalkBack reads for a component ([contentDescription]), the view tag that identifies it
 * ([accessibilityId]) and an optional custom TalkBack action ([override]).
 */
@Serializable
data class AccessibilityModel(
    val contentDescription: String? = null,
    val accessibilityId: String? = null,
    val override: String? = null,
)
