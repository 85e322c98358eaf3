package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

// The parts of the component payloads that the models beside this file name. Nothing reads their
// fields yet, so they carry none.

@Serializable
class IconModel

@Serializable
class BadgeModel

@Serializable
class RadioModel

@Serializable
class SwitchModel

@Serializable
class MediaControlButtonModel

@Serializable
class ProgressScrubberModel

@Serializable
class SwitchUIModel

@Serializable
class RadioUIModel

@Serializable
class IconUIModel
