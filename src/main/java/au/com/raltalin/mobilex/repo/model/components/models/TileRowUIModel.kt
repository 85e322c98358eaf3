/*
 * Holds the data for one tile row, with a required title, optional text, nested switch, radio and
 * icon models, display flags, and optional colour, image and badge strings, as a ComponentUIModel.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only title is required, and any missing field takes the default shown here.
 */
@Serializable
data class TileRowUIModel(
    val title: String,
    val message: String? = null,
    val description: String? = null,
    @SerialName("switch")
    val switch: SwitchUIModel = SwitchUIModel(),
    val radio: RadioUIModel = RadioUIModel(),
    val icon: IconUIModel = IconUIModel(),
    val customTalkBack: String? = null,
    val clickable: Boolean = false,
    val showDivider: Boolean = true,
    val addStartPadding: Boolean = false,
    val backgroundColour: String? = null,
    val imageUrl: String? = null,
    val imageResource: String? = null,
    val badgeText: String? = null,
) : ComponentUIModel()
