/*
 * A content section that wraps a single panel UI model under an optional title.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

import au.com.raltalin.mobilex.radio.modules.mine.models.PanelUiModel

data class PanelSection(
    override val title: String?,
    val item: PanelUiModel,
) : ContentSection
