/*
 * Maps a repository Recommend to a RecommendItem that always starts unselected.
 */
@file:JvmName("RecommendItemKt")

package au.com.raltalin.mobilex.radio.modules.recommend.model

import au.com.raltalin.mobilex.data.capitalise
import au.com.raltalin.mobilex.repo.model.audio.Recommend

/**
 * The uuid is used as the id when it is present. A non-null category replaces the record's own
 * type, and the chosen value is capitalised. When both are null, the type stays null.
 */
fun Recommend.toItem(
    program: Boolean,
    category: String?
) = RecommendItem(
    id = uuid ?: id,
    program = program,
    type = (category ?: this.type)?.capitalise(),
    imageUrl = thumbnail,
    title = title,
    selected = false
)
