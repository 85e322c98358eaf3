/*
 * Renders a Compose timeline screen that acts as the scene for a TimelineActor injected with this
 * activity as its parameter. The actor pushes data in through the scene callbacks, which replace
 * or patch two snapshot state lists that ComposeScreen reads, so changing their contents redraws
 * the day tabs and media rows. Taps, pulls and the analogue icon are forwarded back to the actor.
 * The pull-to-refresh flag lives only in composition and is cleared on any composition where
 * loading has finished.
 */
package au.com.raltalin.mobilex.radio.modules.timeline

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.TabButtonItem
import au.com.raltalin.mobilex.foundation.components.complex.TabShelf
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.utils.getRandomUuid
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.RenderMediaItem
import au.com.raltalin.mobilex.radio.modules.common.models.FilterUiModel
import au.com.raltalin.mobilex.radio.modules.common.models.MediaItem

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class TimelineActivity : BaseActivity<TimelineActor>(), TimelineScene {

    override val layoutRes = 0

    /**
     * Koin resolves the actor with this activity passed as the injection parameter.
     */
    override val actor by inject<TimelineActor> { parametersOf(this) }

    override val compose: Boolean = true

    /**
     * Contents are always replaced in place rather than reassigned, so composition keeps observing
     * the same list instance.
     */
    private val daysFilterUIModels = mutableStateListOf<FilterUiModel>()
    private val mediaItemUIModels = mutableStateListOf<MediaItem>()

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        val daysFilters = daysFilterUIModels
        val mediaItems = mediaItemUIModels
        // remember keeps the flag across recompositions: it is set to true by a pull and reset to
        // false at the end of ComposeScreen.
        val refreshState = remember { mutableStateOf(false) }

        Box(
            contentAlignment = Alignment.TopStart,
        ) {

            // Until at least one day filter arrives, the whole column, media rows included, stays
            // hidden, even if media items are already loaded.
            if (daysFilters.isNotEmpty()) {

                RefreshableLazyColumn(
                    refreshing = refreshState.value,
                    onRefresh = {
                        refreshState.value = true
                        actor?.onRefresh()
                    },
                    content = {
                        item {

                            Spacer(Modifier.height(R.dimen.spacing_24.toDimenRes))

                            TabShelf(
                                items = daysFilters.map {

                                    TabButtonItem(
                                        title = it.name,
                                        onClick = {

                                            actor?.onDaySelect(it)
                                        }
                                    )
                                },
                                selectedIndex = 0
                            )

                            Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
                        }

                        // Random keys: every recomposition treats the rows as new items
                        items(mediaItems, key = { getRandomUuid() }) { item ->

                            RenderMediaItem(
                                context,
                                item,
                                color = if (item.isLiveNow)
                                    R.color.neutral_900.toColorRes else null,
                                inList = item.isLiveNow,
                                leadingIconStyle = if (item.isLiveNow)
                                    VisualAssetType.MediaControlButton else VisualAssetType.RoundedImage,
                                onPlayToggle = {

                                    actor?.onPlayToggle(it)
                                },
                                onItemSelect = {

                                    actor?.onMediaSelect(it)
                                },
                                onFollowToggle = {

                                    actor?.onFollowToggle(it)
                                }
                            )

                            // Each media row is followed by its own gap, so the last row also has
                            // space below it.
                            Spacer(Modifier.height(R.dimen.spacing_16.toDimenRes))
                        }
                    }
                )
            }

            // The spinner is drawn last inside the Box, so it sits above the list, centred.
            if (isLoading) {

                ProgressIndicator(Modifier.align(Alignment.Center))

            } else {

                // Runs on every composition where loading is false, which ends the pull indicator
                // started by onRefresh once the actor finishes.
                refreshState.value = false
            }
        }
    }

    override fun showAnalogue(iconRes: String) {

        // When the name does not resolve, no right icon is set and no click handler is registered.
        getDrawableRes(iconRes)?.let { iconResId ->

            setRightIcon(iconResId) {

                actor?.onAnalogueClick()
            }
        }
    }

    override fun showSpinner(initially: Boolean) {
        super.showSpinner(initially)

        // Empties the rows so stale media are not shown while loading; the day tabs are left as
        // they are.
        mediaItemUIModels.clear()
    }

    override fun showDays(days: List<FilterUiModel>) {

        daysFilterUIModels.clear()
        daysFilterUIModels.addAll(days)
    }

    override fun showMediaItems(items: List<MediaItem>) {

        mediaItemUIModels.clear()
        mediaItemUIModels.addAll(items)
    }

    override fun update(forMedia: MediaItem) {

        // A row matches only when both id and title are equal, and only the first match is used.
        // For example, if index 2 holds id 5 titled "News", an update with id 5 and title "News"
        // goes to index 2. With no match, nothing changes.
        val index = mediaItemUIModels.indexOfFirst { it.id == forMedia.id && it.title == forMedia.title }

        if (index >= 0) {

            // Removing and then inserting at the same index keeps the row in its position.
            mediaItemUIModels.removeAt(index)
            mediaItemUIModels.add(index, forMedia)
        }
    }

    override fun updateDay(item: FilterUiModel) {
        // Only the selected flag on the existing objects changes; the list itself is not modified.
        // Every day whose name equals item.name is marked, so duplicate names would all be
        // selected.
        daysFilterUIModels.forEach { day ->

            day.selected = day.name == item.name
        }
    }
}
