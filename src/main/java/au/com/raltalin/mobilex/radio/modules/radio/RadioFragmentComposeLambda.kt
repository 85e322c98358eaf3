/*
 * Draws a panel for one OnAirItem. A full-width Box stacks an artwork card and a play/stop button
 * at its centre, with an options button pinned to its top-end corner. Below come a spacer, a live
 * progress scrubber, and a centred Column holding the title, an optional subtitle, an optional
 * program line and an optional follow button. The play and follow handlers flip
 * radioFragment.playingStatus or isFollowed and then notify radioFragment.actor if it is set,
 * while the options handler only notifies the actor. statusState decides the button's toggled
 * look, and progressState supplies the scrubber fraction and receives the scrubber's updates. Each
 * layout node opens its source markers and node in a fixed order and closes them in reverse, so
 * emission must keep that nesting exactly.
 */
package au.com.raltalin.mobilex.radio.modules.radio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonKt
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonSize
import au.com.raltalin.mobilex.foundation.components.complex.MediaControlButtonUIModel
import au.com.raltalin.mobilex.foundation.components.foundation.LabelStylesKt
import au.com.raltalin.mobilex.foundation.components.foundation.ResourcesKt
import au.com.raltalin.mobilex.foundation.components.simple.BadgeContentPadding
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.ButtonState
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonDisplay
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonKt
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonSize
import au.com.raltalin.mobilex.foundation.components.simple.IconButtonStyle
import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberKt
import au.com.raltalin.mobilex.foundation.components.simple.ProgressScrubberUIModel
import au.com.raltalin.mobilex.foundation.components.simple.TileImageKt
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.RenderersKt
import au.com.raltalin.mobilex.radio.modules.common.models.Media
import au.com.raltalin.mobilex.radio.modules.common.models.OnAirItem

import kotlin.Pair
import kotlin.TuplesKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Intrinsics

/**
 * Content lambda that captures the item being shown, the fragment whose state and actor the click
 * handlers use, and the two states read for the button and the scrubber; Compose calls it with a
 * Composer and changed flags.
 */
internal class RadioFragmentComposeLambda(
    internal val onAirItem: OnAirItem,
    internal val radioFragment: RadioFragment,
    internal val statusState: MutableState<Boolean>,
    internal val progressState: MutableFloatState
) : Function2<Composer, Int, Unit> {
    /**
     * Emits the whole panel in one pass, or skips it when Compose reports nothing changed; every
     * start call below is paired with an end call before the method returns.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer allows skipping, the body is
        // skipped via skipToGroupEnd; otherwise everything is emitted again.
        if (!((changed and 3) == 2 && composer.skipping)) {
            // The trace section opens only while tracing is active, and the same check at the end
            // closes it, so the start and end calls stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    445711347,
                    changed,
                    -1,
                    "au.com.raltalin.mobilex.radio.modules.radio.RadioFragment.ComposeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RadioFragment.kt:179)",
                )
            }

            // The mask 1 leaves the fraction argument at its default, so the outer Box spans the
            // full available width.
            val boxModifier = SizeKt.`fillMaxWidth$default`(
                Modifier.Companion,
                0.0f,
                1,
                null,
            )
            // Children without their own align modifier, namely the card and the play button, are
            // centred in this Box and drawn in order, so the button sits over the card.
            val alignment = Alignment.Companion.Center
            ComposerKt.sourceInformationMarkerStart(
                composer,
                733328855,
                "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo",
            )
            // The false argument means the Box does not propagate its minimum size constraints to
            // its children.
            val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                alignment,
                false,
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh",
            )
            // The composite key hash is read before the node is created; it is compared further
            // down so the node is only written when the hash changes.
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            // Resolves any composed modifier parts against the current composition before the
            // modifier is set on the node.
            val materialized = ComposedModifierKt.materializeModifier(composer, boxModifier)
            val nodeConstructor = ComposeUiNode.Companion.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
            )
            // invalidApplier is called if the composer's applier is not an Applier, before any
            // node work starts.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on later runs the existing node
            // at this position is reused.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            // The measure policy, composition locals and modifier are written through this
            // updater, which only applies a setter when its value differs from the stored one.
            val defaultConstructor =
                Updater.constructor_impl(composer)
            Updater.set_impl_2(
                defaultConstructor,
                boxMeasurePolicy,
                ComposeUiNode.Companion.SetMeasurePolicy,
            )
            Updater.set_impl_2(
                defaultConstructor,
                localMap,
                ComposeUiNode.Companion.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash =
                ComposeUiNode.Companion.SetCompositeKeyHash
            // The hash is written to the node when the node is being inserted or when the stored
            // hash differs; for example, a stored 12 and a current 12 skip both the update and the
            // apply.
            if (defaultConstructor.inserting ||
                !Intrinsics.areEqual(
                    defaultConstructor.rememberedValue(),
                    Integer.valueOf(currentCompositeKeyHash),
                )
            ) {
                defaultConstructor.updateRememberedValue(currentCompositeKeyHash)
                defaultConstructor.apply(
                    currentCompositeKeyHash,
                    setCompositeKeyHash,
                )
            }
            Updater.set_impl_2(
                defaultConstructor,
                materialized,
                ComposeUiNode.Companion.SetModifier,
            )
            // Marks the start of the Box content; its matching end comes after the options button,
            // and only then is the node closed.
            ComposerKt.sourceInformationMarkerStart(composer, -2146769399, "C73@3429L9:Box.kt#2w3rfo")
            val boxScope = BoxScopeInstance.INSTANCE

            // The mask 19 keeps the first, second and fifth arguments at their defaults, so the
            // card only receives a size, a circle shape and the icon content. Its top padding is
            // spacing_24 and its size is onair_icon_size.
            au.com.raltalin.mobilex.foundation.components.foundation.ComposablesKt.ComposableCard_Qdc6X2U(
                0.0f,
                0L,
                SizeKt.size_3ABfNKs(
                    PaddingKt.`padding_qDBjuR0$default`(
                        Modifier.Companion,
                        0.0f,
                        ResourcesKt.getToDimenRes(R.dimen.spacing_24, composer, 6),
                        0.0f,
                        0.0f,
                        13,
                        null,
                    ),
                    ResourcesKt.getToDimenRes(R.dimen.onair_icon_size, composer, 6),
                ),
                RoundedCornerShapeKt.getCircleShape(),
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    455969598,
                    true,
                    RadioFragmentComposeLambdaIcon(onAirItem),
                    composer,
                    54,
                ),
                composer,
                196608,
                19,
            )
            // The mask 13 (binary 1101) defaults start, end and bottom, so only the top padding of
            // spacing_24 applies, matching the card's top padding so both children line up.
            val modifier = PaddingKt.`padding_qDBjuR0$default`(
                Modifier.Companion,
                0.0f,
                ResourcesKt.getToDimenRes(R.dimen.spacing_24, composer, 6),
                0.0f,
                0.0f,
                13,
                null,
            )
            // Ordered as the pair of drawables for the untoggled and toggled states of the media
            // control button.
            val icons = Pair(
                R.drawable.ic_play_dark,
                R.drawable.ic_stop,
            )
            // The toggled state is derived from statusState through a RadioFragment helper on
            // every run, so the button icon follows that state.
            val toggled = RadioFragment.`ComposeScreen$lambda$5`(
                statusState,
            )
            val size = MediaControlButtonSize.Medium
            // The mask 14 keeps red, green and blue from neutral_0 and replaces only the alpha,
            // giving 70% opacity.
            val enableTint =
                Color.`copy_wmQWz5c$default`(
                    ResourcesKt.getToColorRes(R.color.neutral_0, composer, 6),
                    0.7f,
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null,
                )
            // This is the same 70% alpha change as above, applied to neutral_900.
            val toggleTint =
                Color.`copy_wmQWz5c$default`(
                    ResourcesKt.getToColorRes(R.color.neutral_900, composer, 6),
                    0.7f,
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null,
                )
            // A replace group scoped to this remembered callback keeps its slot separate from the
            // nodes around it.
            composer.startReplaceGroup(1411064555)
            // The non-short-circuit or makes both changedInstance checks run on every pass; each
            // one uses its own slot, so skipping the second would misalign later remembered
            // values.
            val invalid =
                composer.changedInstance(radioFragment) or composer.changedInstance(onAirItem)
            var remembered = composer.rememberedValue()
            // The handler is rebuilt on first composition or when either captured instance
            // changes, so it never refers to a previous fragment or item.
            if (invalid || remembered === Composer.Companion.Empty) {
                // playingStatus is flipped before the actor is called, so the local flag changes
                // even when actor is null and nothing else is notified.
                val onPlayToggle = {
                    radioFragment.playingStatus.value = !radioFragment.playingStatus.value
                    val actor = radioFragment.actor
                    if (actor != null) {
                        actor.onPlayToggle(
                            onAirItem as Media,
                        )
                    }
                    Unit
                }
                composer.updateRememberedValue(onPlayToggle)
                remembered = onPlayToggle
            }
            // The stored value is cast back to a no-argument callback; this slot only ever holds
            // the handler built above.
            val playToggle = remembered as Function0<Unit>

            composer.endReplaceGroup()
            // The mask 32 defaults only the sixth model argument; the click callback is the
            // remembered play toggle, and the button size is Medium.
            MediaControlButtonKt.MediaControlButton(
                modifier,
                MediaControlButtonUIModel(
                    icons,
                    toggled,
                    Color.box_impl(enableTint),
                    Color.box_impl(toggleTint),
                    size,
                    null,
                    playToggle,
                    32,
                    null,
                ),
                composer,
                MediaControlButtonUIModel.`$stable` shl 3,
                0,
            )

            // Pins the inner Box to the top-end corner of the outer Box, independent of the outer
            // Box's centre alignment.
            val modifier2 = boxScope.align(
                Modifier.Companion,
                Alignment.Companion.TopEnd,
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                733328855,
                "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo",
            )
            // The inner Box lays out its own children from top-start; it has only the options
            // tile.
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                Alignment.Companion.TopStart,
                false,
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh",
            )
            val currentCompositeKeyHash2 =
                ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap2 = composer.currentCompositionLocalMap
            val materialized2 = ComposedModifierKt.materializeModifier(
                composer,
                modifier2,
            )
            // The same node sequence as the outer Box follows: create or reuse, set the policy and
            // locals, update the hash if needed, then set the modifier.
            val constructor2 = ComposeUiNode.Companion.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val defaultConstructor2 =
                Updater.constructor_impl(composer)
            Updater.set_impl_2(
                defaultConstructor2,
                measurePolicy,
                ComposeUiNode.Companion.SetMeasurePolicy,
            )
            Updater.set_impl_2(
                defaultConstructor2,
                localMap2,
                ComposeUiNode.Companion.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash2 =
                ComposeUiNode.Companion.SetCompositeKeyHash
            if (defaultConstructor2.inserting ||
                !Intrinsics.areEqual(
                    defaultConstructor2.rememberedValue(),
                    Integer.valueOf(currentCompositeKeyHash2),
                )
            ) {
                defaultConstructor2.updateRememberedValue(
                    currentCompositeKeyHash2,
                )
                defaultConstructor2.apply(
                    currentCompositeKeyHash2,
                    setCompositeKeyHash2,
                )
            }
            Updater.set_impl_2(
                defaultConstructor2,
                materialized2,
                ComposeUiNode.Companion.SetModifier,
            )
            ComposerKt.sourceInformationMarkerStart(composer, -2146769399, "C73@3429L9:Box.kt#2w3rfo")

            // The options icon tint is neutral_600, with no alpha change.
            val optionsTint = ResourcesKt.getToColorRes(R.color.neutral_600, composer, 6)
            // The content description for the options button is read from the
            // tutorial_close_button string resource.
            val optionsDescription = ResourcesKt.getToStringRes(R.string.tutorial_close_button, composer, 6)
            composer.startReplaceGroup(505327413)
            // As with the play handler, both instance checks always run so the remembered slots
            // stay aligned.
            val optionsInvalid =
                composer.changedInstance(radioFragment) or composer.changedInstance(onAirItem)
            var rememberedOptions = composer.rememberedValue()
            if (optionsInvalid || rememberedOptions === Composer.Companion.Empty) {
                // Unlike the play and follow handlers, this one changes no local state; it only
                // forwards the item to the actor when the actor is set.
                val onOptions = {
                    val actor = radioFragment.actor
                    if (actor != null) {
                        actor.onMediaOptions(onAirItem as Media)
                    }
                    Unit
                }
                composer.updateRememberedValue(onOptions)
                rememberedOptions = onOptions
            }
            val mediaOptions = rememberedOptions as Function0<Unit>
            composer.endReplaceGroup()
            // The mask 255 defaults the first eight arguments, so only the icon button result is
            // passed. The button is built first as that argument, with mask 192 defaulting its two
            // null arguments.
            TileImageKt.TileImage(
                null,
                null,
                null,
                null,
                0,
                null,
                null,
                false,
                IconButtonKt.IconButton_RqXKBnw(
                    R.drawable.ic_options,
                    IconButtonStyle.Transparent,
                    ButtonState.Active,
                    optionsTint,
                    IconButtonDisplay.Dark,
                    IconButtonSize.Medium,
                    null,
                    null,
                    optionsDescription,
                    mediaOptions,
                    composer,
                    221622,
                    192,
                ),
                composer,
                0,
                255,
            )
            // This closes the inner Box content, its node and its three markers first, and then
            // the outer Box content, node and markers; the order must mirror the opening order.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Emitted after both Boxes are closed, so this spacer and everything below are
            // siblings of the outer Box rather than its children.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    Modifier.Companion,
                    ResourcesKt.getToDimenRes(R.dimen.spacing_24, composer, 6),
                ),
                composer,
                0,
            )
            val liveLabel = ResourcesKt.getToStringRes(R.string.live, composer, 6)
            // The mask 16777214 sets every bit except the first, so only the colour of the bold
            // label style is replaced with primaryActionLabel.
            val liveTextStyle =
                TextStyle.`copy_p1EtxEg$default`(
                    LabelStylesKt.getLabelM100PrimaryBold(composer, 0),
                    ResourcesKt.getToColorRes(R.color.primaryActionLabel, composer, 6),
                    0L,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16777214,
                    null,
                )
            // The mask 2872 (binary 101100111000) defaults the fourth, fifth, sixth, ninth, tenth
            // and twelfth arguments. That leaves the animation file, the live label, its style,
            // the Custom display, Large padding and the themeRed colour as given.
            val badgeData = BadgeData(
                Lottie(
                    "lottie_live_light_dot.json",
                    false,
                    false,
                    null,
                    null,
                    30,
                    null,
                ),
                liveLabel,
                liveTextStyle,
                null,
                null,
                null,
                BadgeDisplay.Custom,
                BadgeContentPadding.Large,
                null,
                null,
                R.color.themeRed,
                null,
                2872,
                null,
            )

            // The scrubber fraction is read from progressState through a RadioFragment helper on
            // each run.
            val fraction = RadioFragment.`ComposeScreen$lambda$7`(progressState)
            val trackColor = ResourcesKt.getToColorRes(R.color.tertiaryLabel, composer, 6)
            // The item's start time becomes the left text and its end time the right text.
            val leftRightText = TuplesKt.to(onAirItem.startTime, onAirItem.endTime)
            val leftRightTextStyle = LabelStylesKt.getLabelM100Secondary(composer, 0)
            val labelColor = Color.box_impl(trackColor)
            // Unlike the click handlers, this callback has no change check and is built only on
            // first composition; every update it receives is passed with progressState to a
            // RadioFragment helper.
            composer.startReplaceGroup(796990004)
            var rememberedUpdate = composer.rememberedValue()
            if (rememberedUpdate === Composer.Companion.Empty) {
                val onUpdate = { value: Float ->
                    RadioFragment.`ComposeScreen$lambda$8`(progressState, value)
                    Unit
                }
                composer.updateRememberedValue(onUpdate)
                rememberedUpdate = onUpdate
            }
            val progressUpdate = rememberedUpdate as Function1<Float, Unit>
            composer.endReplaceGroup()
            // A separate group holds a remembered no-op callback, created once and reused for the
            // scrubber's second callback slot.
            composer.startReplaceGroup(796988097)
            var rememberedOldUpdate = composer.rememberedValue()
            if (rememberedOldUpdate === Composer.Companion.Empty) {
                val oldOnUpdate = { ->
                    Unit
                }
                composer.updateRememberedValue(oldOnUpdate)
                rememberedOldUpdate = oldOnUpdate
            }
            val oldProgressUpdate = rememberedOldUpdate as Function0<Unit>
            composer.endReplaceGroup()
            // The mask 387 defaults the first, second, eighth and ninth model arguments, and the
            // trailing 1 leaves the scrubber's modifier at its default.
            ProgressScrubberKt.ProgressScrubber(
                null,
                ProgressScrubberUIModel(
                    null,
                    null,
                    badgeData,
                    fraction,
                    leftRightText,
                    leftRightTextStyle,
                    labelColor,
                    null,
                    false,
                    progressUpdate,
                    oldProgressUpdate,
                    387,
                    null,
                ),
                composer,
                ProgressScrubberUIModel.`$stable` shl 3,
                1,
            )

            // Column children are centred horizontally and stacked from the top.
            val centerHorizontally = Alignment.Companion.CenterHorizontally
            val columnModifier = SizeKt.`fillMaxWidth$default`(
                Modifier.Companion,
                0.0f,
                1,
                null,
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -483455358,
                "CC(Column)P(2,3,1)85@4251L61,86@4317L133:Column.kt#2w3rfo",
            )
            // The flag 48 passed with the measure policy describes the alignment argument's
            // stability to Compose.
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                centerHorizontally,
                composer,
                48,
            )
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -1323940314,
                "CC(Layout)P(!1,2)78@3182L23,81@3333L411:Layout.kt#80mrfh",
            )
            val currentCompositeKeyHash3 =
                ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap3 = composer.currentCompositionLocalMap
            val materialized3 = ComposedModifierKt.materializeModifier(
                composer,
                columnModifier,
            )
            val constructor3 = ComposeUiNode.Companion.Constructor
            ComposerKt.sourceInformationMarkerStart(
                composer,
                -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
            )
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val defaultConstructor3 =
                Updater.constructor_impl(composer)
            Updater.set_impl_2(
                defaultConstructor3,
                columnMeasurePolicy,
                ComposeUiNode.Companion.SetMeasurePolicy,
            )
            Updater.set_impl_2(
                defaultConstructor3,
                localMap3,
                ComposeUiNode.Companion.SetResolvedCompositionLocals,
            )
            val setCompositeKeyHash3 =
                ComposeUiNode.Companion.SetCompositeKeyHash
            if (defaultConstructor3.inserting ||
                !Intrinsics.areEqual(
                    defaultConstructor3.rememberedValue(),
                    Integer.valueOf(currentCompositeKeyHash3),
                )
            ) {
                defaultConstructor3.updateRememberedValue(
                    currentCompositeKeyHash3,
                )
                defaultConstructor3.apply(
                    currentCompositeKeyHash3,
                    setCompositeKeyHash3,
                )
            }
            Updater.set_impl_2(
                defaultConstructor3,
                materialized3,
                ComposeUiNode.Companion.SetModifier,
            )
            ComposerKt.sourceInformationMarkerStart(composer, -384862393, "C87@4365L9:Column.kt#2w3rfo")

            // The mask 65020 keeps the title, its top padding of spacing_16 and centre alignment
            // as given; the style is the bold M700 label style passed explicitly.
            TextKt.Text__4IGK_g(
                onAirItem.title,
                PaddingKt.`padding_qDBjuR0$default`(
                    Modifier.Companion,
                    0.0f,
                    ResourcesKt.getToDimenRes(R.dimen.spacing_16, composer, 6),
                    0.0f,
                    0.0f,
                    13,
                    null,
                ),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                0L,
                0,
                false,
                0,
                0,
                null,
                LabelStylesKt.getLabelM700PrimaryBold(composer, 0),
                composer,
                0,
                0,
                65020,
            )

            val subtitle = onAirItem.subtitle
            // The group exists whether or not a subtitle is present, so adding or removing the
            // subtitle does not shift the slots of the program and follow sections.
            composer.startReplaceGroup(1411173708)
            // A null subtitle emits nothing inside the group; otherwise it is shown centred with
            // spacing_8 above it.
            if (subtitle != null) {
                val subtitleModifier = PaddingKt.`padding_qDBjuR0$default`(
                    Modifier.Companion,
                    0.0f,
                    ResourcesKt.getToDimenRes(R.dimen.spacing_8, composer, 6),
                    0.0f,
                    0.0f,
                    13,
                    null,
                )
                val subtitleStyle = LabelStylesKt.getLabelM200Secondary(composer, 0)
                TextKt.Text__4IGK_g(
                    subtitle,
                    subtitleModifier,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    subtitleStyle,
                    composer,
                    0,
                    0,
                    65020,
                )
            }
            composer.endReplaceGroup()

            val program = onAirItem.program
            // The program line follows the same pattern: an empty group when program is null,
            // otherwise centred text with spacing_8 above it.
            composer.startReplaceGroup(1411189164)
            if (program != null) {
                val programModifier = PaddingKt.`padding_qDBjuR0$default`(
                    Modifier.Companion,
                    0.0f,
                    ResourcesKt.getToDimenRes(R.dimen.spacing_8, composer, 6),
                    0.0f,
                    0.0f,
                    13,
                    null,
                )
                val programStyle = LabelStylesKt.getLabelM100Secondary(composer, 0)
                TextKt.Text__4IGK_g(
                    program,
                    programModifier,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    programStyle,
                    composer,
                    0,
                    0,
                    65020,
                )
            }
            composer.endReplaceGroup()

            // The whole follow block, including its leading spacer, appears only when the item is
            // followable; otherwise the group stays empty.
            composer.startReplaceGroup(1411204145)
            if (onAirItem.followable) {
                SpacerKt.Spacer(
                    SizeKt.height_3ABfNKs(
                        Modifier.Companion,
                        ResourcesKt.getToDimenRes(R.dimen.spacing_24, composer, 6),
                    ),
                    composer,
                    0,
                )
                // The followed flag is read from the fragment on each run and passed straight to
                // the button.
                val followed = radioFragment.isFollowed.value
                val followPadding = ResourcesKt.getToDimenRes(R.dimen.spacing_0, composer, 6)
                composer.startReplaceGroup(1411214651)
                // Both checks run on every pass, as with the other handlers, so the remembered
                // slot order stays fixed.
                val followInvalid =
                    composer.changedInstance(radioFragment) or composer.changedInstance(onAirItem)
                var rememberedFollow = composer.rememberedValue()
                if (followInvalid || rememberedFollow === Composer.Companion.Empty) {
                    // isFollowed is flipped before the actor call, so the button's state changes
                    // even when no actor is set.
                    val onFollowToggle = {
                        radioFragment.isFollowed.value = !radioFragment.isFollowed.value
                        val actor = radioFragment.actor
                        if (actor != null) {
                            actor.onFollowToggle(onAirItem as Media)
                        }
                        Unit
                    }
                    composer.updateRememberedValue(onFollowToggle)
                    rememberedFollow = onFollowToggle
                }
                val followToggle = rememberedFollow as Function0<Unit>
                composer.endReplaceGroup()
                RenderersKt.RenderFollowButton_uFdPcIQ(
                    followed,
                    followPadding,
                    followToggle,
                    composer,
                    0,
                    0,
                )
            }
            composer.endReplaceGroup()
            // This trailing spacer is outside the followable group and is always emitted as the
            // last Column child.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(
                    Modifier.Companion,
                    ResourcesKt.getToDimenRes(R.dimen.spacing_24, composer, 6),
                ),
                composer,
                0,
            )
            // This closes the Column content marker, then its node, then its three opening markers
            // in reverse order.
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // Reached only on the skip path, it advances the composer past this group so that
            // earlier output is kept unchanged.
            composer.skipToGroupEnd()
        }
    }
}
