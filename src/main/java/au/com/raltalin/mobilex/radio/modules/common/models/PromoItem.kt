/*
 * One promo: a required PromoType plus optional text, thumbnail and icon fields, all defaulting to
 * null.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.repo.model.audio.PromoType

class PromoItem(
    val type: PromoType,
    val title: String? = null,
    val category: String? = null,
    val desc: String? = null,
    val thumbnailUrl: String? = null,
    val iconRes: String? = null
)
