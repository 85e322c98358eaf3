/*
 * Holds a gallery component's optional text, image URL and customTalkBack as a ComponentUIModel.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their null defaults.
 */
@Serializable
data class GalleryUIModel(
    val title: String? = null,
    val label: String? = null,
    val body: String? = null,
    val imageUrl: String? = null,
    val customTalkBack: String? = null,
) : ComponentUIModel()
