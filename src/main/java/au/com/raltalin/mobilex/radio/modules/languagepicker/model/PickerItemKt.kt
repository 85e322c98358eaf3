/*
 * Converts a Language into a new, unselected PickerItem on every read, using name as the title and
 * native as the subtitle.
 */
@file:JvmName("PickerItemKt")

package au.com.raltalin.mobilex.radio.modules.languagepicker.model

import au.com.raltalin.mobilex.repo.model.audio.Language

val Language.picker: PickerItem
    get() = PickerItem(
        title = name,
        subtitle = native,
        selected = false
    )
