package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

/**
 * The common type of every component's UI model, so one list can hold different components.
 */
@Serializable
abstract class ComponentUIModel
