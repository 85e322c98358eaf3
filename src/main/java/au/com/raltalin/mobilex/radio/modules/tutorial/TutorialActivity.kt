/*
 * Renders a full-screen Compose tutorial whose content is pushed in by a TutorialActor and whose
 * taps are sent back to it. The actor is resolved through Koin with this activity as its
 * parameter, so it can call showTutorial, showPage and updateButtons. Those calls write Compose
 * state fields that ComposeScreen reads, which recomposes the screen. The upper area crossfades
 * the current page's title, caption and optional action button. A non-swipeable pager below shows
 * the page illustration, scaled by its scroll offset, and a bottom bar holds the navigation
 * buttons and the page indicator. Popup requests go through showPopup, where only the language
 * picker is handled and every other destination is logged.
 */
package au.com.raltalin.mobilex.radio.modules.tutorial

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.ContentPager
import au.com.raltalin.mobilex.foundation.components.complex.ContentPagerIndicator
import au.com.raltalin.mobilex.foundation.components.complex.calculateCurrentOffsetForPage
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM200PrimaryMedium
import au.com.raltalin.mobilex.foundation.components.foundation.labelM400PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.foundation.components.simple.ButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.ButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.ButtonUIModel
import au.com.raltalin.mobilex.foundation.components.simple.IconButton
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.TextButton
import au.com.raltalin.mobilex.foundation.components.simple.ButtonState
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.PopupFragment
import au.com.raltalin.mobilex.radio.modules.languagepicker.LanguagePickerFragment
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.radio.modules.tutorial.model.TutorialUiModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements TutorialScene so the actor can drive the screen, and PopupDialogDelegate so cancel
 * taps on popups are delivered here.
 */
class TutorialActivity(override val layoutRes: Int = 0) : BaseActivity<TutorialActor>(
    true
), TutorialScene, PopupFragment.PopupDialogDelegate {

    companion object {

        /**
         * Duration in milliseconds shared by the fade-in and fade-out, which run together, so a
         * page change crossfades over 500 ms.
         */
        private const val TUTORIAL_ANIMATION_DURATION = 500
        /**
         * Alpha applied to the indicator colour for the dots of pages other than the current one.
         */
        private const val TUTORIAL_INACTIVE_INDICATOR_ALPHA = 0.3f
        /**
         * Alpha of the bottom bar's background, so at 0.96 the content behind it barely shows
         * through.
         */
        private const val TUTORIAL_IMAGE_ALPHA = 0.96f
        /**
         * Width-to-height ratio of the illustration, so a 410-pixel-tall image is laid out about
         * 250 pixels wide.
         */
        private const val TUTORIAL_IMAGE_ASPECT_RATIO = 0.6097561f
        /**
         * Caption line height in em, which is 1.4 times the caption font size.
         */
        private const val TUTORIAL_CAPTIONS_LINE_HEIGHT = 1.4
        /**
         * Captions longer than this many lines are cut off by the Text maxLines limit.
         */
        private const val TUTORIAL_CAPTIONS_MAX_LINES = 3
        private const val TUTORIAL_CAPTIONS_LETTER_SPACING = 0.7f
        /**
         * Fraction of the available height taken by the header and text column above the pager.
         */
        private const val TUTORIAL_VERTICAL_GUIDELINE = 0.35f

    }

    /**
     * Captured from ContentPager's onPageCreate callback and read by addAnimation. While it is
     * null, every page is drawn at full size.
     */
    private var pagerState: PagerState? = null
    /**
     * Resolved lazily through Koin with this activity passed as a parameter. Because the type is
     * nullable, every call site uses a safe call.
     */
    override val actor : TutorialActor? by inject<TutorialActor>{ parametersOf(this)}
    /**
     * Page models shown by the text area and the pager. The value stays null until showTutorial
     * runs, and only this class can assign it.
     */
    var items by mutableStateOf<List<TutorialUiModel>?>(null)
        private set

    /**
     * Kept equal to the size of the last list passed to showTutorial. It is 0 before that call, so
     * the pager and indicator start empty.
     */
    private var tutorialPageCount by mutableIntStateOf(0)
    /**
     * One index shared by the crossfading text, the pager and the indicator. Both showPage and the
     * pager's onPageSelected write it.
     */
    private var currentPage by mutableIntStateOf(0)

    /**
     * While this is null, neither navigation button is drawn.
     */
    private var buttonState by mutableStateOf<TutorialButtonsUiModel?>(null)
    override val compose = true

    @Composable
    override fun ComposeScreen() {
        // Captured here because the pager content needs a Context to resolve each page's
        // illustration name into a drawable id.
        val context = LocalContext.current
        // Children are stacked: the background image first, then the content column, then the
        // bottom bar last, so the bar draws on top of the pager.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(R.color.onBoardingBackground.toColorRes)
        ) {
            Box(
              modifier = Modifier.fillMaxSize()
            ){
                // FillBounds stretches the background to the whole screen without keeping its
                // aspect ratio.
                Image(
                    painter = painterResource(R.mipmap.onboarding_screen_background),
                    contentDescription = R.string.tutorial_bottom_image.toStringRes,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }
            Column {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = R.dimen.tutorial_margin.toDimenRes
                        ).fillMaxHeight(TUTORIAL_VERTICAL_GUIDELINE)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_logo_dark),
                            contentDescription = R.string.tutorial_app_image.toStringRes,
                            modifier = Modifier.height(R.dimen.tutorial_logo_height.toDimenRes)
                                .fillMaxWidth()
                                .weight(1f),
                            alignment = Alignment.Center
                        )
                        // The trailing invocation renders the component that IconButton returns,
                        // and a tap forwards straight to the actor.
                        IconButton(
                            iconRes = R.drawable.ic_close,
                            style = IconButtonStyle.Transparent,
                            state = ButtonState.Active,
                            tint = R.color.neutral_900.toColorRes,
                            display = IconButtonDisplay.Dark,
                            size = IconButtonSize.Medium,
                            modifier = Modifier.testTag(R.string.test_tag_tutorial_close_button.toStringRes),
                            contentDescription = R.string.tutorial_close_button.toStringRes,
                            onClick = {
                                actor?.onCloseClick()
                            }
                        )()
                    }
                    // Keyed on currentPage, so changing it fades the old page's text out and the
                    // new one in. The lambda's page is the index being shown, which keeps the
                    // outgoing content on its own page during the transition.
                    AnimatedContent(
                        currentPage,
                        transitionSpec = {
                            fadeIn(tween(TUTORIAL_ANIMATION_DURATION)) togetherWith fadeOut(tween(
                                TUTORIAL_ANIMATION_DURATION))
                        }, label = ""
                    ) { page ->
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(R.dimen.spacing_24.toDimenRes)
                        ) {
                            Spacer(modifier = Modifier.height(R.dimen.spacing_1.toDimenRes))
                            // When items is null, both title and caption fall back to empty
                            // strings.
                            Text(
                                text = items?.get(page)?.title ?: "",
                                style = labelM700PrimaryBold.copy(color = R.color.neutral_900.toColorRes)
                            )
                            Text(
                                text = items?.get(page)?.caption.orEmpty(),
                                style = labelM400PrimaryRegular.copy(color = R.color.neutral_900.toColorRes),
                                letterSpacing = TUTORIAL_CAPTIONS_LETTER_SPACING.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = TUTORIAL_CAPTIONS_LINE_HEIGHT.em,
                                maxLines = TUTORIAL_CAPTIONS_MAX_LINES,
                            )
                            // The action button appears only when the page has an action with a
                            // non-null title. Otherwise nothing is drawn in its place.
                            items?.get(page)?.action?.title?.let {
                                TextButton(
                                    modifier = Modifier.testTag(R.string.test_tag_tutorial_action_button.toStringRes),
                                    model = ButtonUIModel(
                                        text = it,
                                        textStyle = labelM200PrimaryBold.copy(color = R.color.neutral_0.toColorRes),
                                        buttonStyle = ButtonStyle.Solid,
                                        buttonDisplay = ButtonDisplay.Dark,
                                        buttonSize = ButtonSize.Small
                                    ),
                                    onClick = {
                                        actor?.onActionButtonClick()
                                    }
                                )
                            }
                        }
                    }
                }
                // With canScroll false the user cannot swipe, so pages change through currentPage.
                // When the pager reports a selection, the actor is told first and the local index
                // is updated after.
                ContentPager(
                    modifier = Modifier.testTag(R.string.test_tag_tutorial_pager.toStringRes),
                    pageCount = tutorialPageCount,
                    currentPage = currentPage,
                    onPageSelected = {
                        actor?.onPageSelected(it)
                        currentPage = it
                    },
                    onPageCreate = {
                        pagerState = it
                    },
                    canScroll = false
                ) { page ->
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .padding(top = R.dimen.tutorial_pager_image_top_padding.toDimenRes)
                    ) {
                        // A null result from getDrawableRes is replaced with 0 before it is passed
                        // to painterResource.
                        Image(
                            painter = painterResource(
                                context.getDrawableRes(
                                    items?.get(page)?.illustrationResource
                                ) ?: 0
                            ),
                            contentDescription = R.string.tutorial_pager_image.toStringRes,
                            modifier = Modifier.fillMaxSize().aspectRatio(
                                TUTORIAL_IMAGE_ASPECT_RATIO
                            ).addAnimation(page),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            // Aligned to the bottom of the outer Box, so it overlaps the pager. The three
            // equal-weight slots keep the indicator centred even when a side button is absent.
            Row(
                modifier = Modifier.align(
                    Alignment.BottomCenter
                ).height(R.dimen.tutorial_bottom_height.toDimenRes)
                    .background(R.color.onBoardingBackground.toColorRes.copy(alpha = TUTORIAL_IMAGE_ALPHA))
                    .padding(horizontal = R.dimen.tutorial_bottom_padding.toDimenRes),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The left button is shown only when buttonState is non-null and
                    // isLeftButtonHidden is false. Its title falls back to empty when it is null.
                    buttonState?.let { state ->
                        if (state.isLeftButtonHidden.not()) {
                            TextButton(modifier = Modifier.testTag(
                                R.string.test_tag_tutorial_left_button.toStringRes
                            ).heightIn(R.dimen.button_min_size.toDimenRes),
                                model = ButtonUIModel(
                                    text = buttonState?.leftButtonTitle.orEmpty(),
                                    textStyle = labelM200PrimaryMedium.copy(
                                        color = R.color.neutral_900.toColorRes
                                    ),
                                    buttonStyle = ButtonStyle.Transparent,
                                    buttonDisplay = ButtonDisplay.Transparent,
                                    buttonSize = ButtonSize.Large
                                ),
                                onClick = {
                                    actor?.onLeftNavigationButtonClick()
                                })
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same colour for every dot: full alpha for the current page and 30%
                    // alpha for the others.
                    ContentPagerIndicator(
                        pageCount = tutorialPageCount,
                        currentPage = currentPage,
                        color = R.color.indicatorColor.toColorRes,
                        inactiveColor = R.color.indicatorColor.toColorRes
                            .copy(alpha = TUTORIAL_INACTIVE_INDICATOR_ALPHA)
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // The right button has no hide flag. It is shown only when rightButtonTitle is
                    // non-null and non-empty.
                    buttonState?.rightButtonTitle?.let {
                        if (it.isNotEmpty()) {
                            TextButton(modifier = Modifier.testTag(
                                R.string.test_tag_tutorial_right_button.toStringRes
                            ).heightIn(R.dimen.button_min_size.toDimenRes),
                                model = ButtonUIModel(
                                    text = it,
                                    textStyle = labelM200PrimaryMedium.copy(
                                        color = R.color.neutral_900.toColorRes
                                    ),
                                    buttonStyle = ButtonStyle.Transparent,
                                    buttonDisplay = ButtonDisplay.Transparent,
                                    buttonSize = ButtonSize.Large
                                ),
                                onClick = {
                                    actor?.onRightNavigationButtonClick()
                                })
                        }
                    }
                }
            }
        }
    }

    // Scales the page down as it moves away from the settled position.
    internal fun Modifier.addAnimation(page: Int) = this.graphicsLayer {
        // The page's distance from its settled position, clamped to 0..1. With no pager state it
        // is 0, which means full size.
        val pageOffset = (pagerState?.let { state ->
            calculateCurrentOffsetForPage(
                state, page
            )
        } ?: 0f).coerceIn(0f, 1f)

        // Interpolates from 0.85 to 1 as the offset shrinks. An offset of 0 gives 1, an offset of
        // 0.5 gives 0.925, and an offset of 1 or more gives 0.85.
        val scale = lerp(
            start = 0.85f,
            stop = 1f,
            fraction = 1f - pageOffset
        )
        // The same value is applied to both axes, so the illustration shrinks without distortion.
        scaleX = scale
        scaleY = scale

    }

    /**
     * onPopupDialogDidTapCancel dismisses this fragment. While it is null, that call does nothing.
     */
    private var popUpDialog: PopupFragment? = null

    /**
     * Stores a mutable copy of the list and sets the page count from its size. It leaves
     * currentPage unchanged, so a separate showPage call selects the page.
     */
    override fun showTutorial(
        uiModel: List<TutorialUiModel>, current: Int
    ) {
        this.items = uiModel.toMutableList()
        this.tutorialPageCount = uiModel.count()
    }

    /**
     * Setting the index here triggers the text crossfade and moves the pager and indicator,
     * without calling the actor the way onPageSelected does.
     */
    override fun showPage(index: Int) {
        currentPage = index
    }

    /**
     * Replacing the whole model recomposes both navigation buttons at once.
     */
    override fun updateButtons(uiModel: TutorialButtonsUiModel) {
        buttonState = uiModel
    }

    /**
     * Maps a destination to a popup. Only Component.LanguagePicker opens anything.
     */
    override fun showPopup(
        destination: Component, payload: Map<String, Any?>
    ) {
        when (destination) {
            Component.LanguagePicker -> {
                // The factory lambda receives its own payload argument, which shadows the method's
                // payload. The picker it builds calls onTutorialActioned on the actor.
                PopupFragment.show(this,
                    payload,
                    false,
                    true,
                    true,
                    { payload ->
                        LanguagePickerFragment(payload) { actor?.onTutorialActioned() }
                    })
            }

            else -> {
                // Any other destination only logs an error and shows nothing.
                Logger.e("Other popup destination has not been implemented")
            }
        }
    }

    /**
     * Called through PopupDialogDelegate when a popup's cancel is tapped.
     */
    override fun onPopupDialogDidTapCancel() {
        popUpDialog?.dismiss()
    }

}
