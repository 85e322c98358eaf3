/*
 * Renders the settings screen in Compose from section data that the actor pushes in, and sends
 * user actions back to that actor. The actor calls showSections, which replaces an observable list
 * and so redraws the LazyColumn. Each child row becomes either a radio group, for theme options,
 * or a Tile with an optional switch. Switch toggles, option picks and taps go to the actor, which
 * answers through the scene callbacks below: dialogs, toast, clipboard, spinner and restart. One
 * piece of shared state, systemThemeChecked, ties the System theme switch to the theme radio group
 * by disabling the group while the switch is on.
 */
package au.com.raltalin.mobilex.radio.modules.settings

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.aspectRatio
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.RadioButtonsTile
import au.com.raltalin.mobilex.foundation.components.complex.SwitchUIModel
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM500PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.data.Setting
import au.com.raltalin.mobilex.radio.modules.common.Anim
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.common.models.Index
import au.com.raltalin.mobilex.radio.modules.languagepicker.LanguagePickerFragment
import au.com.raltalin.mobilex.radio.modules.settings.model.SectionItem
import au.com.raltalin.mobilex.radio.modules.settings.model.SettingItem
import au.com.raltalin.mobilex.radio.utils.ClipboardUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as the SettingsScene for SettingsActor, which gets this activity as its scene.
 */
class SettingsActivity : BaseActivity<SettingsActor>(), SettingsScene {

    /**
     * Resolved lazily through Koin, with this activity passed as the parameter, so the actor can
     * call back into the scene methods here.
     */
    override val actor: SettingsActor by inject { parametersOf(this) }
    override val compose: Boolean = true

    /**
     * Snapshot state list, so clearing it or adding to it recomposes the LazyColumn that iterates
     * over it.
     */
    private val sectionItems = mutableStateListOf<SectionItem>()
    /**
     * Observable flag read as the radio group's enabled value, so changing it recomposes the theme
     * options. A true value means the System theme switch is on.
     */
    private var systemThemeChecked by mutableStateOf(false)
    /**
     * Only a SystemTheme item changes the flag, and a null status counts as false. For example,
     * status true sets the flag to true, which makes enabled false and greys out the theme radio
     * options.
     */
    private fun updateSystemThemeChecked(settingItem: SettingItem) {
        if (settingItem.type == Setting.SystemTheme) {
            systemThemeChecked = settingItem.status == true
        }
    }

    @Composable
    override fun ComposeScreen() {
        // Assigned on every composition, so the toolbar keeps the same colour as the screen
        // background.
        toolbarColor = R.color.primaryBackground
        val paddingContainer = R.dimen.spacing_16.toDimenRes
        val spacingMedium = R.dimen.spacing_8.toDimenRes
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(R.color.primaryBackground.toColorRes)
                .padding(horizontal = paddingContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each section adds one header item and then one lazy item per child, so the
                    // screen order follows sectionItems first and each section's children after
                    // that.
                    sectionItems.forEach { section ->
                        item {
                            // This spacer is added even when the section has no name, so a
                            // nameless section still gets its top gap.
                            Spacer(Modifier.height(paddingContainer))
                            section.name?.let {
                                SectionHeader(
                                    it,
                                    labelM500PrimaryBold,
                                    applicationContext.getDrawableRes(
                                        section.iconRes
                                    )
                                )
                                Spacer(Modifier.height(paddingContainer))
                            }
                        }
                        items(section.children.size) { index ->
                            val item = section.children[index]
                            // Rows of type SystemThemeOptions become a radio group, and every
                            // other type becomes a Tile.
                            when (item.type) {
                                Setting.SystemThemeOptions -> {
                                    // If the options are null, the row draws nothing, though its
                                    // lazy item still takes a slot.
                                    item.settingsItemOptions?.let {
                                        Column(
                                            modifier = Modifier.padding(
                                                horizontal = R.dimen.spacing_12.toDimenRes
                                            ),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // Disabled while the System theme switch is on. A pick
                                            // is stored on the item before the actor is told about
                                            // it.
                                            RadioButtonsTile(
                                                options = it,
                                                enabled = !systemThemeChecked,
                                                selectedOption = item.selectedOption,
                                            ) { selectedTheme ->
                                                item.selectedOption = selectedTheme
                                                actor?.onOptionSelected(item, selectedTheme)
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // Runs while each non-option row is composed, so the flag
                                    // follows the SystemTheme item's status whenever that row is
                                    // drawn.
                                    updateSystemThemeChecked(item)
                                    // A null showDivider counts as false, so no extra gap is added
                                    // above the tile.
                                    if (item.showDivider == true) {
                                        Spacer(Modifier.height(spacingMedium))
                                    }
                                    // Despite its name, imageSize holds content padding: Version
                                    // gets None, SBSNews, SBSOD and SBS get Small, and every other
                                    // type gets Large.
                                    val imageSize = if (item.type == Setting.Version) {
                                        TileContentPadding.None
                                    } else if (listOf(
                                            Setting.SBSNews,
                                            Setting.SBSOD,
                                            Setting.SBS
                                        ).contains(item.type)
                                    ) {
                                        TileContentPadding.Small
                                    } else {
                                        TileContentPadding.Large
                                    }
                                    // Only Topic, AutoPlay and SystemTheme rows show a switch on
                                    // the right. All other rows show the right icon tinted
                                    // secondaryLabel. A tap on the tile goes to the actor's
                                    // onItemSelect.
                                    Tile(
                                        tileUIModelList = arrayListOf(
                                            TileUIModel(
                                                title = item.title,
                                                titleStyle = labelM300Primary,
                                                description = item.desc,
                                                descriptionStyle = labelM100SecondaryRegular,
                                                showDivider = item.showDivider == true,
                                                leftVisualAsset = applicationContext.getDrawableRes(item.imageRes)
                                                    ?.let {
                                                        // Built only when getDrawableRes returns a resource
                                                        // for imageRes; otherwise the tile has no left
                                                        // asset.
                                                        VisualAsset(
                                                            iconRes = it,
                                                            aspectRatio = AspectRatio.Square.ratio,
                                                            tileImageSize = TileImageSize.Pico,
                                                            contentScale = ContentScale.FillBounds
                                                        )
                                                    },
                                                rightVisualAsset = VisualAsset(
                                                    visualAssetType = if (item.type == Setting.Topic || item.type == Setting.AutoPlay || item.type == Setting.SystemTheme) VisualAssetType.Switch else VisualAssetType.Icon,
                                                    iconRes = applicationContext.getDrawableRes(
                                                        item.iconRes
                                                    ),
                                                    iconTint = R.color.secondaryLabel.toColorRes,
                                                    modifier = Modifier.aspectRatio(AspectRatio.Square.ratio),
                                                    switchUIModel = SwitchUIModel(item.status == true) {
                                                        // Sends the opposite of the current status as the
                                                        // wanted new value, so status true becomes
                                                        // onSwitchUpdate(item, false). When status is null,
                                                        // the actor is not called at all.
                                                        item.status?.let { isSwitchChecked ->
                                                            actor?.onSwitchUpdate(
                                                                item,
                                                                !isSwitchChecked
                                                            )
                                                        }
                                                        // Reads item.status again after the actor call, so
                                                        // the flag reflects whatever status the item holds
                                                        // at that moment.
                                                        updateSystemThemeChecked(item)
                                                    }
                                                )
                                            )
                                        ),
                                        cornerType = TileCornerType.Medium,
                                        backgroundColor = if (item.isContained == true)
                                            R.color.secondaryBackground.toColorRes
                                        else null,
                                        contentPadding = imageSize,
                                        onClick = {
                                            actor?.onItemSelect(item)
                                        }
                                    )
                                    // Version rows get a full container gap below them, contained
                                    // rows get a medium gap, and all other rows get none.
                                    if (item.type == Setting.Version) {
                                        Spacer(Modifier.height(paddingContainer))
                                    } else {
                                        if (item.isContained == true) {
                                            Spacer(Modifier.height(spacingMedium))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // isLoading is switched by showSpinner and hideSpinner. The Box stacks the
                // spinner, centred, on top of the list.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .width(R.dimen.thumbnail_size.toDimenRes)
                            .align(Alignment.Center),
                        color = R.color.themeColour.toColorRes
                    )
                }
            }
        }
    }

    /**
     * Single-item updates do nothing here; changes reach the screen only through showSections.
     */
    override fun update(item: SettingItem, index: Index) {}
    override val layoutRes = R.layout.activity_base
    /**
     * Replaces the whole list: clear and then addAll, so items from earlier calls never remain.
     */
    override fun showSections(items: List<SectionItem>) {
        sectionItems.clear()
        sectionItems.addAll(items)
    }

    /**
     * Single-choice list dialog. A tap sends the option string at the tapped index to onConfigSet.
     * Cancel, back or an outside tap closes it without calling the actor.
     */
    override fun showConfig(title: String, options: List<String>) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setItems(options.toTypedArray()) { dialog, which ->
                actor?.onConfigSet(options[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    /**
     * The language preferences open over the settings, in a pop-up.
     */
    override fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?, anim: Anim?) {
        // Full screen with the pop-up's cancel, as the tutorial opens the picker: that cancel asks
        // before dropping changed ticks.
        if (to == Component.LanguagePicker) PopupFragment.show(this, payload, false, true, true) { LanguagePickerFragment(it) }
        else super.navigate(to, from, payload, anim)
    }

    /**
     * makeRestartActivityTask clears the existing task and starts the launcher activity fresh. If
     * the package has no launch intent, nothing is started, but the process still exits.
     */
    override fun restart() {
        val packageManager = packageManager
        // Relaunch from the launcher entry when available, then end the current process.
        packageManager.getLaunchIntentForPackage(packageName)?.component?.let { component ->
            startActivity(Intent.makeRestartActivityTask(component))
        }
        // Ends the whole process with status 0 straight after queuing the restart, so no code
        // after this call runs.
        Runtime.getRuntime().exit(0)
    }

    /**
     * Copies the text and shows an alert through ClipboardUtils, using this activity as context.
     */
    override fun copyToBoard(copyText: String) {
        ClipboardUtils.copyToClipboardAndShowAlert(this, copyText)
    }

    /**
     * Short toast shown with this activity as context.
     */
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The initially argument is ignored, so the spinner shows the same way whatever value is
     * passed.
     */
    override fun showSpinner(initially: Boolean) {
        isLoading = true
    }

    /**
     * Clearing the flag removes the spinner on the next recomposition.
     */
    override fun hideSpinner() {
        isLoading = false
    }
}
