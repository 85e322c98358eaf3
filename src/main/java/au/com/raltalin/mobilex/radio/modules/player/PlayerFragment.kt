/*
 * Hosts the audio player as a bottom sheet whose behaviour, dimming background and sliding host
 * view all come from the attached context through LayoutDelegate. onViewLoad binds the mini and
 * full player views and registers a sheet callback that swaps visibility and tells the actor
 * whenever the sheet settles expanded or collapsed. Updates from the actor arrive through
 * PlayerScene and go to whichever player view matches the current sheet state, while taps from
 * both views arrive through PlayerActions and are forwarded to the actor. onAttach must run before
 * fadingView or behavior is first read, because both lazily capture the delegate once.
 */
package au.com.raltalin.mobilex.radio.modules.player

import android.content.Context
import android.view.View
import android.view.ViewStub

import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.widget.NestedScrollView

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.player.MediaData
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.Anim
import au.com.raltalin.mobilex.radio.modules.common.BaseFragment
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.common.getArguments
import au.com.raltalin.mobilex.radio.modules.common.models.PlayerActions
import au.com.raltalin.mobilex.radio.modules.common.models.TrackItem

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class PlayerFragment : BaseFragment<PlayerActor>(), PlayerScene, PlayerActions {

    companion object {
        const val MINI_PLAYER_ANIMATION_HEIGHT = 400

        const val BOTTOM_SHEET_EXPAND_HEIGHT = 0.89
    }

    /**
     * Resolved on first use from the Koin scope, passing this fragment as the PlayerScene
     * parameter that the player module's factory expects.
     */
    override val actor by lazy {
        getKoinScope().get<PlayerActor> { parametersOf(this) }
    }

    private var nestedView: NestedScrollView? = null

    private var playerBottomSheet: CardView? = null

    /**
     * Set only when the attaching context implements LayoutDelegate; otherwise it stays null and
     * every delegate-backed property below is null too.
     */
    private var delegate: LayoutDelegate? = null

    private var miniPlayerView: MiniPlayerView? = null

    private var fullPlayerView: FullPlayerView? = null

    /**
     * Being lazy, a null read caches null for the fragment's lifetime; when present, tapping the
     * dimmed background collapses the sheet.
     */
    private val fadingView: View? by lazy {
        delegate?.background?.apply {
            setOnClickListener(clickListener)
        }
    }

    private val behavior: BottomSheetBehavior<ViewStub>? by lazy {
        delegate?.behaviour
    }

    /**
     * The return inside apply exits handleBack itself, so true means the back press was consumed
     * by collapsing an expanded sheet; in any other state, or with no behaviour, false lets the
     * caller handle it.
     */
    fun handleBack(): Boolean {
        behavior?.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED }?.apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    override val layoutRes = R.layout.fragment_player

    private val clickListener by lazy {
        View.OnClickListener {
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.delegate = context as? LayoutDelegate
    }

    override fun onViewLoad(view: View) {
        super.onViewLoad(view)
        nestedView = view.findViewById<NestedScrollView>(R.id.nestedView)
        playerBottomSheet = view.findViewById<CardView>(R.id.player_bottom_sheet)
        // Both player views get this fragment as their action listener, which is how their taps
        // reach the actor.
        fullPlayerView = view.findViewById<FullPlayerView>(R.id.full_player_view)
            .apply { playerActions = this@PlayerFragment }
        miniPlayerView = view.findViewById<MiniPlayerView>(R.id.mini_player_view)
            ?.apply { setPlayerActions(this@PlayerFragment) }

        behavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {


            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // On collapse the background and scroll container are hidden, both views
                    // switch mode, and the actor learns the full player is closed.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        fullPlayerView?.onBottomSheetAction(newState)
                        miniPlayerView?.onBottomSheetAction(newState)
                        fadingView?.visibility = View.GONE
                        nestedView?.visibility = View.GONE
                        actor.onPlayerTransition(false)
                    }
                    // The background is not touched here because dragging or settling has already
                    // made it visible, and onSlide left its alpha at the offset.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        fullPlayerView?.onBottomSheetAction(newState)
                        miniPlayerView?.onBottomSheetAction(newState)
                        nestedView?.visibility = View.VISIBLE
                        actor.onPlayerTransition(true)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> fadingView?.visibility = View.VISIBLE
                    BottomSheetBehavior.STATE_SETTLING -> {
                        fadingView?.visibility = View.VISIBLE
                    }
                }
            }

            // slideOffset runs from 0 when collapsed to 1 when expanded, so the background alpha
            // tracks the same 0-to-1 range.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                animate(slideOffset)
                fadingView?.alpha = slideOffset
            }
        })
    }

    override fun showMediaData(mediaData: MediaData?) {
        // Only a fully expanded sheet routes to the full player; dragging, settling, collapsed or
        // no behaviour all route to the mini player.
        val playerView = if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED)
            fullPlayerView else miniPlayerView
        playerView?.apply {
            metadata = mediaData
        }
    }

    override fun showUpdate(
        progress: Int,
        startTime: String?,
        endTime: String?,
        sharable: Boolean,
        isLoading: Boolean
    ) {
        val playerView = if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED)
            fullPlayerView else miniPlayerView
        playerView?.apply {
            showUpdate(progress, startTime, endTime, sharable, isLoading)
        }
    }

    /**
     * Next track, auto-play and timer state exist only on the full player, so they are written
     * there whatever the sheet state.
     */
    override fun showNext(next: TrackItem?) {
        fullPlayerView?.trackItem = next
    }

    override fun updateAutoPlay(status: Boolean) {
        fullPlayerView?.autoPlay = status
    }

    override fun updateTimer(active: Boolean) {
        fullPlayerView?.timerActive = active
    }

    override fun showTimeline(payload: Map<String, Any?>) {
        // Goes through the navigate override below, so an expanded sheet collapses before the
        // timeline opens.
        navigate(Component.Timeline.getArguments().with(payload))
    }

    override fun updatePlaybackSpeedIcon(playbackSpeedIconName: String) {
        // A detached fragment has no context, so the full player then receives null instead of a
        // drawable.
        fullPlayerView?.updatePlaybackSpeedIcon(context?.getDrawableRes(playbackSpeedIconName))
    }

    override fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?, anim: Anim?) {
        // Any destination except the timer collapses an expanded sheet first so it does not cover
        // the new screen; the timer opens over the expanded player.
        if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED && to != Component.Timer) {
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        super.navigate(to, from, payload, anim)
    }

    override fun onItemPlayToggle(item: TrackItem) {
        actor.onToggleTrack(item)
    }

    override fun onItemSelect(item: TrackItem) {
        actor.onViewTrack(item)
    }

    override fun onTogglePlay() {
        actor.onTogglePlay()
    }

    override fun onForwardClick() {
        actor.onForward()
    }

    override fun onBackwardClick() {
        actor.onBackward()
    }

    override fun onOptionsClick() {
        actor.onOptionsClick()
    }

    override fun onAutoPlayToggle(isAutoPlay: Boolean) {
        actor.onAutoPlayToggle(isAutoPlay)
    }

    override fun onScrub(progress: Int) {
        actor.onScrub(progress)
    }

    override fun onSleepTimerClick() {
        actor.onTimerClick()
    }

    override fun onPlaybackSpeedClick() {
        actor.onPlaybackRateClick()
    }

    /**
     * Runs on every slide frame; the visibility set here is undone only when the sheet settles
     * collapsed.
     */
    private fun animate(slideOffset: Float) {

        miniPlayerView?.animateView(slideOffset)
        fullPlayerView?.animateView(slideOffset)

        nestedView?.visibility = View.VISIBLE

        playerBottomSheet?.apply {
            // The sheet is opaque at any partial offset and becomes transparent only at exactly 1,
            // fully expanded.
            val color = if (slideOffset < 1f)
                this@PlayerFragment.resources.getColor(
                    R.color.secondaryBackground,
                    this@PlayerFragment.context?.theme
                ) else Color.Transparent.toArgb()
            setBackgroundColor(color)
        }

        // Slide the host's view out of sight as the sheet expands
        delegate?.slidingView?.let { slidingView ->
            (if (slidingView.height > 0) slidingView else null)?.run {
                // For a host view 200 px tall at offset 0.5, it moves down 100 px at alpha 0.5; a
                // zero height, as before layout, skips the move.
                translationY = slidingView.height * slideOffset
                alpha = 1 - slideOffset
            }
        }
    }

    /**
     * Supplied by the host context; parentView is not read in this fragment.
     */
    interface LayoutDelegate {

        val parentView: View?

        val background: View?

        val behaviour: BottomSheetBehavior<ViewStub>?

        val slidingView: View?
    }

    /**
     * Shared shape of the two player views that showMediaData and showUpdate write to after
     * choosing one by sheet state.
     */
    interface PlayerViewContract {

        var metadata: MediaData?

        fun showUpdate(
            progress: Int,
            startTime: String? = null,
            endTime: String? = null,
            sharable: Boolean = false,
            isLoading: Boolean
        )
    }
}
