/*
 * Content section wrapping one optional promo item, with an optional title.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class PromoSection(
    override val title: String? = null,
    val item: PromoItem?
): ContentSection
