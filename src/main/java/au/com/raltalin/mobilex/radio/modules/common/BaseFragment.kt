/*
 * Gives screens either a Compose view or an inflated XML layout, and sends scene callbacks such as
 * spinner, alert, empty state, share, option sheet and player visibility to widgets or to the
 * hosting BaseActivity. Navigation opens Episode, and Timer when coming from Player, as popups;
 * any other target becomes Arguments, which are resolved to an intent or handed to the activity.
 * Shared-element options set by prepareSharedElements are used and then cleared by the next
 * Arguments-based navigation, so they must be prepared just before that call.
 */
package au.com.raltalin.mobilex.radio.modules.common

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityOptionsCompat
import au.com.raltalin.mobilex.android.AppFragment
import au.com.raltalin.mobilex.android.SocialUtils
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.android.navi.Navigator
import au.com.raltalin.mobilex.radio.data.enableCast
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.episode.EpisodeFragment
import au.com.raltalin.mobilex.radio.modules.timer.TimerFragment
import au.com.raltalin.mobilex.radio.widgets.ActionSheetDialog
import au.com.raltalin.mobilex.radio.widgets.AlertBar
import au.com.raltalin.mobilex.radio.widgets.LayerSwitcher
import au.com.raltalin.mobilex.userdata.UserData

abstract class BaseFragment<ACTOR: Actor<*>> : AppFragment<ACTOR>(), Navigator, Scene {

    protected abstract val layoutRes:Int
    protected var switcher: LayerSwitcher? = null
    protected open val compose = false
    private var options: ActivityOptionsCompat? = null

    /**
     * Held as Compose state so a ComposeScreen that reads isLoading recomposes when the spinner is
     * shown or hidden.
     */
    private val loadingState = mutableStateOf(false)
    override val castEnabled: Boolean get() = UserData.shared.enableCast
    var isLoading: Boolean
        get() = loadingState.value
        protected set(value) { loadingState.value = value }



    /**
     * When compose is true, layoutRes is never read and onViewLoad is never called; only the
     * inflated-layout path runs onViewLoad.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (compose) {
            ComposeView(requireContext()).apply {
                // Ties disposal of the composition to the destruction of the view tree's lifecycle
                // rather than to detaching from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { ComposeScreen() }
            }
        } else {
            inflater.inflate(layoutRes, container, false)?.apply { onViewLoad(this) }
        }

    @Composable
    open fun ComposeScreen() {}

    open protected fun onViewLoad(view: View) {}

    override fun showTitle(text: String?, drawable: String?) {}

    override fun dismiss() {}

    override fun showPlayer(casting: Boolean) {
        (getActivity() as? BaseActivity<*>)?.showPlayer(casting)
    }

    override fun hidePlayer(casting: Boolean) {
        (getActivity() as? BaseActivity<*>)?.hidePlayer(casting)
    }

    /**
     * Sets both the switcher, which only a layout-based subclass assigns, and isLoading, so both
     * kinds of screen see the spinner; with no switcher only isLoading changes.
     */
    override fun showSpinner(initially: Boolean) { switcher?.isRefreshing = true; isLoading = true }

    override fun hideSpinner() { switcher?.isRefreshing = false; isLoading = false }

    override fun showAlert(text: String, alert: Alert) {
        AlertBar.Builder(view, alert)
            .setMessage(text)
            .build()
            .show()
    }

    /**
     * Does nothing when no switcher has been assigned.
     */
    override fun showEmpty(message: String, offline: Boolean) { switcher?.error = message }

    override fun share(title: String?, body: String?) {
        SocialUtils.Builder(context)
            .setTitle(title)
            .setMessage(body ?: "")
            .build()
            .share()
    }

    override fun showOptions(
        title: String?, desc: String?,
        items: List<MenuItem>,
        callback: (MenuItem) -> Unit
    ) {
        ActionSheetDialog.Builder(getActivity(), "action-sheet")
            .setTitle(title)
            .setDesc(desc)
            .addOptions(items) { callback(it) }
            .build()
            .show()
    }

    /**
     * For example, Timer from Player opens a popup with the extra flag, while Timer from any other
     * screen goes through Arguments with request code -1, so no result is expected.
     */
    override fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?, anim: Anim?) { when {

        (to == Component.Episode) ->
            PopupFragment.show(activity,payload) { EpisodeFragment(it) }

        (to == Component.Timer && from == Component.Player) ->
            PopupFragment.show(activity,payload, true) { TimerFragment(it) }

        else -> navigate(getArguments(to).with(payload), -1, anim)
    } }

    /**
     * With no actor yet, the resize is dropped.
     */
    internal fun onPlayerResize(minimised: Boolean = false) {
        actor?.onPlayerResize(minimised)
    }

    protected fun prepareSharedElements(vararg sharedElements: View) {
        // Stays null when the fragment is not attached, so the next navigation starts without a
        // shared-element transition.
        options = activity?.makeTransitionAnimation(*sharedElements)
    }

    override fun navigate(arguments: Arguments, requestCode: Int) {
        navigate(arguments, requestCode, null)
    }

    private fun navigate(arguments: Arguments, requestCode: Int, anim: Anim?) {

        // A null intent means the Arguments could not be resolved here, so the hosting activity
        // gets them, together with the current options and animation.
        resolve(arguments, context).let { intent ->
            if (intent != null) {
                // The animation travels as its enum ordinal, so reordering Anim changes what the
                // receiving side reads.
                anim?.let { anim -> intent.putExtra("extra_anim", anim.ordinal) }
                // a request code of -1 means no result is expected
                requestCode.let {
                    if (it != -1) { startActivityForResult(intent, requestCode, options?.toBundle()) }
                    else { startActivity(intent, options?.toBundle()) }
                }
            } else {
                (activity as? BaseActivity<*>)
                    ?.navigate(arguments, requestCode, options, anim)
            }
        }
        // Cleared after both branches so a transition prepared for one navigation is never reused
        // by a later one.
        options = null
    }
}

/**
 * Options for an Activity started with the views as shared elements, each under its
 * transitionName.
 */
internal fun Activity.makeTransitionAnimation(vararg views: View): ActivityOptionsCompat =
    ActivityOptionsCompat.makeSceneTransitionAnimation(
        this, *views.map { androidx.core.util.Pair(it, it.transitionName ?: "") }.toTypedArray()
    )
