/*
 * An abstract activity base that builds each screen's layout, toolbar, cast button and player
 * bottom sheet, and routes navigation and back presses. Startup runs in a set order:
 * onViewLoad(savedInstanceState) picks a layout mode, inflates content, then calls onViewInflated,
 * which finds the toolbar and refresh layout and calls the no-argument onViewLoad to configure the
 * toolbar and cast. The views found during inflation (toolbar, contentLayout, tabsLayout, the
 * player container) are shared state that later setters and player callbacks write to. Calls made
 * before they are found only store a field.
 */
package au.com.raltalin.mobilex.radio.modules.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.raltalin.mobilex.android.AppActivity
import au.com.raltalin.mobilex.android.SocialUtils
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.android.navi.Navigator
import au.com.raltalin.mobilex.android.view.doOnPreDraw
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.data.enableCast
import au.com.raltalin.mobilex.radio.modules.common.models.MenuItem
import au.com.raltalin.mobilex.radio.modules.episode.EpisodeFragment
import au.com.raltalin.mobilex.radio.modules.player.PlayerFragment
import au.com.raltalin.mobilex.radio.utils.DisplayUtils
import au.com.raltalin.mobilex.radio.widgets.ActionSheetDialog
import au.com.raltalin.mobilex.radio.widgets.AlertBar
import au.com.raltalin.mobilex.radio.widgets.LayerSwitcher
import au.com.raltalin.mobilex.radio.widgets.setAnimatorScale
import au.com.raltalin.mobilex.radio.widgets.drawableRight
import au.com.raltalin.mobilex.userdata.UserData

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Subclasses choose the layout mode with fullscreen and layoutRes, and choose whether the toolbar
 * shows an up arrow with navigateUp.
 */
abstract class BaseActivity<ACTOR : Actor<out Scene>>(
    private val fullscreen: Boolean = false,
    private val navigateUp: Boolean = true
) : AppActivity<ACTOR>(), Navigator, PlayerFragment.LayoutDelegate, CastStateListener {

    /**
     * Subclasses assign this. The spinner and empty-state methods only reach it when it is
     * non-null.
     */
    protected var switcher : LayerSwitcher? = null
    /**
     * Holds a colour resource id, which the setter resolves through getColour. It only paints a
     * toolbar that has already been found.
     */
    protected var toolbarColor: Int = 0
        set(value) {
            field = value
            toolbar?.setBackgroundColor(getColour(value))
        }

    /**
     * When true, ComposeScreen is hosted in compose_view in place of an inflated content stub.
     */
    protected open val compose: Boolean = false
    /**
     * A return of 0 means no tab bar is inflated.
     */
    protected open fun getTabsRes(): Int { return 0 }
    /**
     * Return true to consume a back press after the player fragment has declined it.
     */
    protected open fun handleBack(): Boolean { return false }

    @Composable
    protected open fun ComposeScreen() { }

    /**
     * Lazy, so every behaviour read registers this same instance. Only the expanded and collapsed
     * states are reported; dragging and settling are ignored.
     */
    private val sheetCallback by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onPlayerResize(false)
                    BottomSheetBehavior.STATE_COLLAPSED -> onPlayerResize(minimised = true)
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    private var contentLayout: View? = null
    protected var refreshLayoutContainer: SwipeRefreshLayout? = null

    private var castButton: MediaRouteButton? = null
    private var castContext: CastContext? = null
    private var options: ActivityOptionsCompat? = null
    private var anim: Anim? = null

    private var rootLayout: CoordinatorLayout? = null
    private var tabsLayout: View? = null

    /**
     * Lazy caches the first lookup, so reading it before a content view is set would keep null for
     * the activity's lifetime.
     */
    private val playerContainer: View? by lazy {
        findViewById(R.id.root_layout)
    }

    private var toolbar: Toolbar? = null

    /**
     * Compose state, so ComposeScreen recomposes when the spinner methods flip it.
     */
    protected var isLoading by mutableStateOf(false)

    override fun onViewLoad(savedInstanceState: Bundle?) {
        super.onViewLoad(savedInstanceState)
        // The animation arrives as an enum ordinal under extra_anim, written by navigate in the
        // launching activity. A missing extra yields -1.
        anim = intent?.let { getAnim(it.getIntExtra("extra_anim", -1)) }
        // The entry transition is applied before any content view is set.
        applyTransition(entry = true)
        // A layoutRes of -1 skips setContentView here and goes straight to onViewInflated.
        if (layoutRes == -1) {
            onViewInflated()
        } else if (fullscreen) {
            // In this branch onViewInflated is not called, so refreshLayoutContainer and the
            // no-argument onViewLoad are not set up, and the toolbar stays hidden.
            if (compose) {
                setContentView(R.layout.activity_base)
                setWindowInsets()
                setComposeView()
                val toolbarLayout = findViewById<Toolbar>(R.id.toolbar_layout)
                toolbarLayout?.also { toolbar = it }
                setSupportActionBar(toolbarLayout)
                toolbar?.visibility = View.GONE
            } else {
                setContentView(layoutRes)
                setWindowInsets()
                onViewInflated()
            }
        } else {
            setContentView(R.layout.activity_base)
            setWindowInsets()
            // The tab bar's height is read in a pre-draw callback. By then it has been measured,
            // and contentLayout has been assigned below, so the bottom margin lands on the
            // content.
            if (getTabsRes() != 0) {
                findViewById<ViewStub>(R.id.stub_tabs)?.let { stub ->
                    stub.layoutResource = getTabsRes()
                    val view = stub.inflate().also { tabsView ->
                        tabsView.doOnPreDraw {
                            bottomMargin = tabsView.height
                        }
                    }
                    tabsLayout = view
                }
            }
            rootLayout = findViewById(R.id.root_layout)
            if (compose) {
                setComposeView()
            } else {
                findViewById<ViewStub>(R.id.stub_content)?.let { stub ->
                    val layoutRes = if (this.layoutRes == 0) R.layout.layer_pull_refresh else this.layoutRes
                    stub.layoutResource = layoutRes
                    contentLayout = stub.inflate()
                }
            }
            onViewInflated()
        }
    }

    /**
     * If compose_view is absent, contentLayout stays null, and alerts and bottom margins then have
     * no view to act on.
     */
    private fun setComposeView() {
        val view = findViewById<ComposeView>(R.id.compose_view)
        if (view != null) {
            view.visibility = View.VISIBLE
            view.setContent {
                ComposeScreen()
            }
            contentLayout = view
        }
    }

    /**
     * This is the last step of onViewInflated. Overrides should call super to keep the toolbar
     * navigation and cast setup.
     */
    protected open fun onViewLoad() {
        setToolbar(navigateUp)
        if (castEnabled) {
            castContext = CastContext.getSharedInstance()
        }
    }

    /**
     * Finds the toolbar before setToolbar runs, because every toolbar setter works through this
     * reference.
     */
    protected open fun onViewInflated() {
        val toolbarLayout = findViewById<Toolbar>(R.id.toolbar_layout)
        toolbarLayout?.also { toolbar = it }
        setSupportActionBar(toolbarLayout)
        if (castEnabled) {
            castContext = CastContext.getSharedInstance()
        }
        refreshLayoutContainer = findViewById(R.id.refresh_layout)
        onViewLoad()
    }

    override fun onResume() {
        super.onResume()
        // Cast state changes are only heard between onStart and onStop, so the button visibility
        // is re-synced on resume.
        castButton?.let { setState(it, castContext?.castState) }
        setAnimatorScale()
    }

    override fun onPause() {
        // The exit transition is applied before super.onPause.
        applyTransition(entry = false)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        castContext?.apply {
            // Paired with the removal in onStop, so the listener is registered only while the
            // activity is started.
            addCastStateListener(this@BaseActivity)
        }
    }

    override fun onStop() {
        super.onStop()
        castContext?.apply {
            removeCastStateListener(this@BaseActivity)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Parameters from a re-delivered intent go to the actor instead of recreating the screen.
        actor?.onParams(intent.getParams())
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // The actor is told of every back press, even ones the player fragment or subclass then
        // consumes. The default back action runs only when both decline.
        actor?.onNaviBack()
        val handle = getFragment()?.handleBack() ?: false
        if (!handle && !handleBack()) {
            super.onBackPressed()
        }
    }

    open fun dismiss() {
        finish()
    }

    /** Sets up the toolbar navigation and the cast button. */
    private fun setToolbar(navigateUp: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(navigateUp)
        supportActionBar?.setDisplayShowHomeEnabled(navigateUp)
        if (navigateUp) {
            toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
        }
        // Without an up arrow, the centre icon and title lose their right margin.
        if (!navigateUp) {
            toolbar?.run {
                listOf(
                    R.id.toolbar_center_icon,
                    R.id.toolbar_title
                ).forEach {
                    val params = findViewById<View>(it)?.layoutParams as ViewGroup.MarginLayoutParams?
                    params?.rightMargin = 0
                }
            }
        }
        // A null button when cast is disabled makes onResume and onCastStateChanged skip
        // visibility updates.
        castButton = if (castEnabled) {
            findViewById<MediaRouteButton>(R.id.media_route_button)?.apply {
                CastButtonFactory.setUpMediaRouteButton(applicationContext, this)
            }
        } else { null }
    }

    /**
     * A non-blank value shows the title and hides the centre icon. A null or blank value hides the
     * title but leaves the icon as it was.
     */
    protected var title: String? = null
        set(value) {
            field = value
            val icon = toolbar?.findViewById<ImageView>(R.id.toolbar_center_icon)
            val titleView = toolbar?.findViewById<TextView>(R.id.toolbar_title)
            if (!value.isNullOrBlank()) {
                titleView?.text = value
                icon?.visibility = View.GONE
                titleView?.visibility = View.VISIBLE
                return
            }
            titleView?.visibility = View.GONE
        }

    /**
     * A non-zero id shows the centre icon and hides the title. Zero hides only the icon.
     */
    protected var logoRes: Int = 0
        set(value) {
            field = value
            toolbar?.run {
                val icon = findViewById<ImageView>(R.id.toolbar_center_icon)
                val title = findViewById<TextView>(R.id.toolbar_title)
                if (logoRes != 0) {
                    icon?.setImageResource(logoRes)
                    icon?.visibility = View.VISIBLE
                    title?.visibility = View.GONE
                } else {
                    icon?.visibility = View.GONE
                }
            }
        }

    /**
     * The left icon is shown for a non-zero id and hidden for zero.
     */
    protected var toolbarLeftIcon: Int = 0
        set(value) {
            field = value
            toolbar?.run {
                val icon = findViewById<ImageView>(R.id.toolbar_left_icon)
                if (toolbarLeftIcon != 0) {
                    icon?.setImageResource(toolbarLeftIcon)
                    icon?.visibility = View.VISIBLE
                } else {
                    icon?.visibility = View.GONE
                }
            }
        }

    /**
     * Written from two places: the tab bar's measured height, and the player peek height in
     * showPlayer. Whichever runs last wins.
     */
    private var bottomMargin = 0
        set(value) {
            field = value
            val params = contentLayout?.layoutParams as ViewGroup.MarginLayoutParams?
            params?.bottomMargin = value
        }

    /**
     * An iconRes of 0 makes the view INVISIBLE, so it keeps its space. A null or 0 label gives
     * empty text. A null action leaves any earlier click listener in place.
     */
    protected fun setRightIcon(iconRes: Int, labelRes: Int? = null, action: (() -> Unit)? = null) {
        val view = toolbar?.findViewById<TextView>(R.id.toolbar_right_icon) ?: return
        if (iconRes == 0) {
            view.visibility = View.INVISIBLE
            return
        }
        view.drawableRight = iconRes
        view.text = if (labelRes != null && labelRes != 0) {
            getString(labelRes)
        } else {
            ""
        }
        view.visibility = View.VISIBLE
        action?.also { onClick ->
            view.setOnClickListener { onClick() }
        }
    }

    /**
     * The alert bar is anchored to contentLayout, whichever mode produced it.
     */
    open fun showAlert(text: String, alert: Alert) {
        AlertBar.Builder(contentLayout, alert)
            .setMessage(text)
            .build()
            .show()
    }

    /**
     * A drawable name that resolves takes priority, and the text is then ignored. Otherwise the
     * text goes to the title setter.
     */
    open fun showTitle(text: String?, drawable: String?) {
        val drawableRes = getDrawableRes(drawable)
        if (drawableRes != null) {
            logoRes = drawableRes
        } else {
            title = text
        }
    }

    /**
     * Making the ViewStub visible inflates the player. Content is then lifted by the peek height
     * so the collapsed player does not cover it. Failures are only logged.
     */
    open fun showPlayer(casting: Boolean) {
        try {
            playerContainer
                ?.findViewById<ViewStub>(R.id.player_stub_id)
                ?.run { visibility = View.VISIBLE }
            bottomMargin = getPeekHeight()
        } catch (e: Exception) {
            Logger.d("showPlayer: ${e.localizedMessage}")
        }
    }

    open fun hidePlayer(casting: Boolean) { }

    /**
     * Updates both the view-based switcher and the Compose loading state, so either kind of screen
     * reacts.
     */
    open fun showSpinner(initially: Boolean) {
        switcher?.isRefreshing = true
        isLoading = true
    }

    open fun hideSpinner() {
        switcher?.isRefreshing = false
        isLoading = false
    }

    open fun showEmpty(message: String, offline: Boolean) {
        switcher?.error = message
    }

    /**
     * A null body is sent as an empty message; a null title is passed through.
     */
    open fun share(title: String?, body: String?) {
        SocialUtils
            .Builder(this)
            .setTitle(title)
            .setMessage(body ?: "")
            .build()
            .share()
    }

    open fun showOptions(title: String?, desc: String?, items : List<MenuItem>, function: (MenuItem) -> Unit) {
        ActionSheetDialog.Builder(this, "action-sheet")
            .setTitle(title)
            .setDesc(desc)
            .addOptions(items) { function(it) }
            .build()
            .show()
    }

    /**
     * Episodes open as a popup fragment inside this activity. Any other component is resolved to
     * an activity and started without a request code (-1).
     */
    open fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?, anim: Anim?) {
        if (to == Component.Episode) {
            PopupFragment.show(this, payload) { EpisodeFragment(it) }
        } else {
            val arguments = getArguments(to).with(payload)
            navigate(arguments, -1, options, anim)
        }
    }

    /** Cast Configuration **/

    open val castEnabled: Boolean get() = UserData.shared.enableCast

    override fun onCastStateChanged(state: Int) {
        castButton?.let { setState(it, state) }
    }

    private fun getState(button: MediaRouteButton): Int? {
        throw RuntimeException("Not supported")
    }

    /**
     * A state of 1 hides the button and any other value shows it. A null state leaves the
     * visibility unchanged.
     */
    private fun setState(button: MediaRouteButton, state: Int?) {
        state?.let { button.visibility = if (1 == it) View.GONE else View.VISIBLE }
    }

    /** Internals **/

    override fun navigate(arguments: Arguments, requestCode: Int) {
        // Reuses any pending options but passes no animation.
        navigate(arguments, requestCode, options, null)
    }

    /** Starts the activity resolved from [arguments], passing the animation on as an intent extra. */
    internal fun navigate(arguments: Arguments,
                          requestCode: Int, optionsCompat: ActivityOptionsCompat?, anim: Anim? = null) {
        // If resolve returns null nothing starts, but the pending options are still cleared below.
        resolve(arguments, this)?.also {
            // The target activity reads this ordinal back in its own onViewLoad to choose its
            // transitions.
            anim?.also { anim -> it.putExtra("extra_anim", anim.ordinal) }
            if (requestCode != -1) {
                ActivityCompat.startActivityForResult(
                    this,
                    it,
                    requestCode,
                    optionsCompat?.toBundle()
                )
            } else {
                startActivity(it, optionsCompat?.toBundle())
            }
        }
        // Options are single-use and apply to one navigation at most.
        options = null
    }

    private fun applyTransition(entry: Boolean) {
        // Only Anim.Push changes transitions. Entry pushes in over a static exit; leaving keeps
        // the outgoing screen static while the pull-out animation plays.
        anim?.run {
            if (this == Anim.Push) {
                if (entry) {
                    overridePendingTransition(R.anim.transition_push_in, R.anim.transition_static)
                } else {
                    overridePendingTransition(R.anim.transition_static, R.anim.transition_pull_out)
                }
            }
        }
    }

    /**
     * Returns null when the player stub has not been inflated yet, which lets back presses fall
     * through.
     */
    private fun getFragment(): PlayerFragment? {
        return supportFragmentManager
            .findFragmentById(R.id.player_fragment) as PlayerFragment?
    }

    private fun getPeekHeight(): Int {
        // The tab height is only added when a tab bar was inflated. For example, with
        // control_peek_height at 64 px and tab_layout_height at 48.7 px, the result is 64 + 48 =
        // 112.
        val tabsHeight = if (tabsLayout != null) {
            resources
                .getDimension(R.dimen.tab_layout_height)
                .toInt()
        } else {
            null
        } ?: 0
        return resources.getDimensionPixelOffset(R.dimen.control_peek_height) + tabsHeight
    }

    /** PlayerFragment **/

    override val parentView: View? get() = playerContainer

    override val background: View? get() = findViewById(R.id.dimmable_view)

    override val slidingView: View? get() = tabsLayout

    /**
     * Each read re-applies the peek height and caps the sheet at 89% of the usable display height.
     * For example, 2000 px gives 1780. It returns null before the player container or stub exists.
     */
    override val behaviour: BottomSheetBehavior<ViewStub>? get() {
        parentView
            ?.findViewById<ViewStub>(R.id.player_stub_id)
            ?.run {
                val maxHeight = (DisplayUtils.getUsableDisplayHeight(this@BaseActivity) * .89).toInt()
                return BottomSheetBehavior.from(this).apply {
                    peekHeight = this@BaseActivity.getPeekHeight()
                    this.maxHeight = maxHeight
                    addBottomSheetCallback(sheetCallback)
                }
            }
        return null
    }

    /**
     * Forwards sheet expand and collapse to the actor. Subclasses can override it to react as
     * well.
     */
    protected open fun onPlayerResize(minimised: Boolean = false) {
        actor?.onPlayerResize(minimised)
    }

    /**
     * Applies the primary background to the toolbar (through its setter), the refresh container
     * and the root layout. contentLayout itself is left unchanged.
     */
    protected fun turnOnAlternateTheme() {
        toolbarColor = R.color.primaryBackground
        val backgroundColorRes = getColour(R.color.primaryBackground)
        refreshLayoutContainer?.setBackgroundColor(backgroundColorRes)
        rootLayout?.setBackgroundColor(backgroundColorRes)
    }

    /**
     * -1 means no content view is set by this class, and 0 selects the pull-to-refresh layer. Any
     * other id is inflated into the content stub, or set directly when fullscreen.
     */
    protected abstract val layoutRes: Int

}
