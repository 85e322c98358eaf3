/*
 * Shows one episode's detail screen in Jetpack Compose inside a NestedFragment and acts as the
 * EpisodeScene that its actor drives. The actor pushes data in through showScreen and showPlaying,
 * which write into the fragment's MutableState fields. ComposeScreen reads those fields, so
 * Compose redraws the image, labels, badges, play button and option tiles whenever a value
 * changes. User actions go the other way: the play button calls actor.onTogglePlay, and an option
 * tile calls actor.onOptionClick and then dismisses the fragment.
 */
package au.com.raltalin.mobilex.radio.modules.episode

import android.os.Bundle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.getString
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButton
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonSize
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100Secondary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.BadgeIconSize
import au.com.raltalin.mobilex.foundation.components.simple.BadgeViewRow
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.NestedFragment
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.episode.models.EpisodeUiModel
import au.com.raltalin.mobilex.radio.widgets.setHtml

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class EpisodeFragment @JvmOverloads constructor(
    bundle: Bundle? = null,
    override val layoutRes: Int = 0
) : NestedFragment<EpisodeActor>(bundle), EpisodeScene {

    /**
     * Koin's inject resolves the actor lazily, on first access, and passes this fragment as a
     * parameter so the actor can call back into it through EpisodeScene.
     */
    override val actor: EpisodeActor by inject { parametersOf(this) }

    override val compose: Boolean = true

    /**
     * These states are fields of the fragment, so they outlive any single recomposition. Any
     * composable that reads a state's .value recomposes after showScreen or showPlaying writes to
     * it. Null or false means the actor has not yet supplied that value.
     */
    private val publishDate: MutableState<String?> = mutableStateOf(null)
    private val duration: MutableState<String?> = mutableStateOf(null)
    private val hasTranscript: MutableState<Boolean> = mutableStateOf(false)
    private val title: MutableState<String?> = mutableStateOf(null)
    private val description: MutableState<String?> = mutableStateOf(null)
    private val imageUrl: MutableState<String?> = mutableStateOf(null)
    private val episodeType: MutableState<String?> = mutableStateOf(null)
    private val playingStatus: MutableState<Boolean> = mutableStateOf(false)
    private val menuItems: MutableState<List<MenuItem>> = mutableStateOf(listOf())

    @Composable
    override fun ComposeScreen() {
        // Each remember returns the fragment's own MutableState object rather than a copy of its
        // value, so reads of .value below still track later writes. The local names shadow the
        // fields.
        val title = remember { title }
        val content = remember { description }
        val image = remember { imageUrl }
        val episodeType = remember { episodeType }
        val isPlaying = remember { playingStatus }
        val publishDate = remember { publishDate }
        val duration = remember { duration }
        val hasTranscript = remember { hasTranscript }
        val menuItems = remember { menuItems }

        // The scroll position is remembered across recompositions, and verticalScroll lets a long
        // description scroll within the column.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(R.dimen.spacing_medium.toDimenRes),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.spacing_16)))
            // A null image URL is passed as an empty string, and fallbackRes names the podcast
            // drawable given to TileImage.
            TileImage(
                modifier = Modifier.aspectRatio(AspectRatio.SixteenNine.ratio),
                url = image.value ?: "",
                tileImageSize = TileImageSize.xLarge,
                contentScale = ContentScale.FillBounds,
                fallbackRes = R.drawable.ic_fallback_podcast
            )
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.spacing_12)))
            // The episode type label is drawn only when showScreen supplied a non-null
            // formattedType; otherwise the title follows the spacer directly.
            episodeType.value?.let {
                Text(
                    text = it,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = labelM100Secondary
                )
            }
            Text(
                text = title.value ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = R.dimen.spacing_10.toDimenRes),
                style = labelM300PrimaryMedium,
                textAlign = TextAlign.Center
            )
            // The badge list is rebuilt on every recomposition. The publish date and duration
            // badges are always added, even when their text is still null. The transcript badge is
            // added only when hasTranscript is true. For example, an episode with two transcripts
            // shows three badges, and one without transcripts shows two.
            BadgeViewRow(
                Modifier.padding(top = R.dimen.spacing_10.toDimenRes), buildList {
                    add(
                        BadgeData(
                            display = BadgeDisplay.Transparent,
                            text = publishDate.value,
                            textStyle = labelM100Secondary
                        )
                    )
                    add(
                        BadgeData(
                            display = BadgeDisplay.Transparent,
                            text = duration.value,
                            textStyle = labelM100Secondary,
                            iconRes = R.drawable.ic_duration,
                            iconTintRes = R.color.quarternaryLabel,
                            iconSize = BadgeIconSize.Small
                        )
                    )
                    if (hasTranscript.value)
                        add(
                            BadgeData(
                                text = R.string.label_transcript.toStringRes,
                                display = BadgeDisplay.Transparent,
                                iconRes = R.drawable.ic_transcript,
                                iconTintRes = R.color.quarternaryLabel,
                                textStyle = labelM100Secondary
                            ),
                        )
                })

            // isPlaying changes only when the actor calls showPlaying, so a click does not flip
            // the icon by itself. The icon pair switches only after the actor reports the new
            // playing state.
            MediaControlButton(
                modifier = Modifier.padding(top = R.dimen.spacing_12.toDimenRes),
                model = MediaControlButtonUIModel(
                    iconPair = Pair(R.drawable.ic_play_dark, R.drawable.ic_pause_dark),
                    isPlaying = isPlaying.value,
                    labelColor = R.color.neutral_1000.toColorRes,
                    backgroundColor = R.color.themeColour.toColorRes,
                    buttonSize = MediaControlButtonSize.Medium,
                    onClicked = ({ actor?.onTogglePlay() })
                )
            )

            // The description text comes from showScreen, where it has already been passed through
            // setHtml.
            Text(
                text = content.value ?: "",
                modifier = Modifier.padding(vertical = R.dimen.spacing_24.toDimenRes),
                style = labelM100Secondary,
            )
            // One tile is drawn per menu item, in the order of the actor's optionItems. An empty
            // list draws nothing below the description.
            menuItems.value.forEach {
                ComposableMenuList(menuItem = it)
            }
        }
    }

    /**
     * Builds a one-entry tile list for a single option. A null result from resolving the name
     * resource becomes an empty title, and a null drawable becomes icon id 0. On click, the actor
     * receives the option before the fragment is dismissed.
     */
    @Composable
    private fun ComposableMenuList(menuItem: MenuItem) {
        val context = LocalContext.current
        Tile(
            tileUIModelList = arrayListOf(
                TileUIModel(
                    title = (context.getString(menuItem.nameRes)) ?: "",
                    titleStyle = labelM300Primary,
                    leftVisualAsset = VisualAsset(
                        visualAssetType = VisualAssetType.Icon,
                        iconRes = context.getDrawableRes(menuItem.iconRes) ?: 0,
                        iconTint = colorResource(R.color.secondaryLabel),
                        aspectRatio = AspectRatio.Square.ratio,
                    ),
                )
            ),
            backgroundColor = colorResource(R.color.secondaryBackground),
            cornerType = TileCornerType.Medium,
            onClick = {
                actor?.onOptionClick(menuItem)
                dismiss()
            },
            contentPadding = TileContentPadding.Large
        )
        // The spacer follows every tile, including the last one, so the column always ends with
        // this gap.
        Spacer(modifier = Modifier.height(R.dimen.spacing_8.toDimenRes))
    }

    /**
     * Copies the episode fields into the Compose states one by one. Each assignment is a separate
     * state write, and all of them are read by ComposeScreen.
     */
    override fun showScreen(uiModel: EpisodeUiModel) {
        imageUrl.value = uiModel.episode.promoImage
        publishDate.value = uiModel.episode.publishDate
        this.duration.value = uiModel.episode.duration
        title.value = uiModel.episode.name
        this.episodeType.value = uiModel.formattedType
        // True only when audio is non-null and its transcripts list has at least one entry. A null
        // audio, a null list or an empty list all give false.
        hasTranscript.value = !uiModel.episode.audio?.transcripts.isNullOrEmpty()
        description.value = uiModel.episode.description.setHtml()
        menuItems.value = uiModel.optionItems
    }

    /**
     * Updates only the play button's icon state; none of the other screen states change.
     */
    override fun showPlaying(playing: Boolean) {
        playingStatus.value = playing
    }
}
