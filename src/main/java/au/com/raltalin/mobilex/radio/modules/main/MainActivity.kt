/*
 * Hosts the app's main tabbed screen, which a Koin-injected MainActor drives through the MainScene
 * callbacks. showTabs builds the TabLayout tabs and hands the same list to FragmentsAdapter, which
 * backs a ViewPager2 and creates one fragment per tab by reflection. Tab selection and page
 * changes are kept in step by two listeners. Each tab selection reports to the actor and checks
 * Google Play services. A resolvable failure shows the Play dialog and sets isPrepare, and the
 * next onResume restarts the whole process once services report success.
 */
package au.com.raltalin.mobilex.radio.modules.main

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.BaseActivity
import au.com.raltalin.mobilex.radio.modules.common.BaseFragment
import au.com.raltalin.mobilex.radio.modules.common.Component
import au.com.raltalin.mobilex.radio.modules.explore.ExploreFragment
import au.com.raltalin.mobilex.radio.modules.main.model.TabUiModel
import au.com.raltalin.mobilex.radio.modules.mine.MineFragment
import au.com.raltalin.mobilex.radio.modules.radio.RadioFragment
import au.com.raltalin.mobilex.radio.widgets.BadgeView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout

import kotlin.reflect.KClass

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MainActivity: BaseActivity<MainActor>(false, false), MainScene {

    /**
     * The activity itself is passed as the injection parameter, so the actor can call back into
     * the MainScene methods below.
     */
    override val actor: MainActor by inject { parametersOf(this) }

    private val adapter by lazy { FragmentsAdapter(this) }
    private val playService by lazy { GoogleApiAvailability.getInstance() }
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var badgeView: BadgeView? = null
    // Set while the Play services error dialog is waiting for the user to resolve the problem
    private var isPrepare = false

    companion object {
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }

    override val layoutRes: Int
        get() = R.layout.activity_main

    override fun getTabsRes() = R.layout.layer_tabs

    override fun onViewLoad() {
        super.onViewLoad()
        viewPager = findViewById<ViewPager2?>(R.id.view_pager)?.apply {
            // Swiping is off, so the page changes only when currentItem is set in code, as showTab
            // and handleBack do.
            isUserInputEnabled = false
            adapter = this@MainActivity.adapter
        }
        // Mirrors page changes onto the tab strip; if that tab is already selected, TabLayout
        // fires the empty onTabReselected, so this does not loop back into the actor.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout?.selectTab(tabLayout?.getTabAt(position))
            }
        })
        // The badge stays hidden until setEnvironmentBadge asks for it.
        badgeView = findViewById<BadgeView>(R.id.badge_view).apply {
            visibility = View.GONE
        }
        setRightIcon(R.drawable.ic_settings) {
            actor.onSettingsClick()
        }
    }

    override fun showTabs(uiModels: List<TabUiModel>) {
        tabLayout = findViewById<TabLayout?>(R.id.tab_layout)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(selectedTab: TabLayout.Tab?) {
                    selectedTab?.let {
                        // Tab positions match uiModels indices because the tabs are added in list
                        // order below.
                        val tab = uiModels[it.position]
                        update(it, tab, true)
                        actor.onTabClick(it.position)
                        // Play services are rechecked on every tab selection, not only once at
                        // start-up.
                        val status = checkPlayServices()
                        if (status != ConnectionResult.SUCCESS) {
                            showErrorDialog(status)
                        }
                    }
                }

                override fun onTabUnselected(unselectedTab: TabLayout.Tab?) {
                    unselectedTab?.let {
                        val tab = uiModels[it.position]
                        update(unselectedTab, tab, false)
                    }
                }

                override fun onTabReselected(selectedTab: TabLayout.Tab?) {}
            })
            // Only index 0 is styled as selected here, matching the first tab, which TabLayout
            // selects when it is added to an empty strip.
            uiModels.forEachIndexed { index, it ->
                newTab().apply {
                    setCustomView(R.layout.tab_item)
                    update(this, it, index == 0)
                }.let { this.addTab(it) }
            }
        }
        adapter.uiModels = uiModels
        // Keeps every other page alive: with 3 tabs the limit is 2, while with 1 tab the value 0
        // is rejected and the default is used.
        viewPager?.offscreenPageLimit = (adapter.itemCount - 1).takeIf { it > 0 }
            ?: ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
    }

    override fun showTab(index: Int, params: Map<String, Any>?) {
        // The bundle is stored before the page changes, so a fragment made later receives it and a
        // live fragment has its arguments replaced.
        params?.takeIf { it.isNotEmpty() }?.let { adapter.setBundle(index, it.bundle) }
        viewPager?.currentItem = index
    }

    override fun showIcon(iconRes: String?) {
        // An unknown or null resource name leaves the current toolbar icon unchanged.
        getDrawableRes(iconRes)?.let { toolbarLeftIcon = it }
    }

    override fun setEnvironmentBadge(showBadge: Boolean, badgeText: String?) {
        badgeView?.apply {
            visibility = if (showBadge) View.VISIBLE else View.GONE
            setLabel(badgeText)
        }
    }

    override fun showUpgrade(title: String, message: String, button1: String,
                             button2: String?, cancelable: Boolean) {
        MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message)
            .setPositiveButton(button1) { _, _ -> actor.onPrimaryButtonClick() }.apply {
                // The second button is added only when it has visible text.
                if (!button2.isNullOrBlank()) {
                    setNegativeButton(button2) { _, _ -> actor.onSecondaryButtonClick() }
                }
            }.setCancelable(cancelable).show()
    }

    override fun launchStore(storeUrl: String) {
        // Failures to open the URL, such as no app being able to handle it, are logged rather than
        // crashing.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun showPlayer(casting: Boolean) {
        // Showing the player waits 100 ms, posted on the pager; if the pager was never found, the
        // player is not shown.
        viewPager?.postDelayed({
            super.showPlayer(casting)
        }, 100)
    }

    override fun onPlayerResize(minimised: Boolean) {
        super.onPlayerResize(minimised)
        // Only fragments still reachable through their weak references get the resize; collected
        // ones are skipped.
        adapter.getIterator().forEach {
            (it as? BaseFragment<*>)?.onPlayerResize(minimised)
        }
    }

    /**
     * Back on any later page jumps to page 0 and consumes the event; only page 0 defers to the
     * base class, and a missing pager also consumes it.
     */
    override fun handleBack(): Boolean {
        viewPager?.let {
            if (it.currentItem == 0) {
                return super.handleBack()
            }
            it.currentItem = 0
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // A restart happens only after a resolvable Play dialog was shown and services now
        // succeed; any other resume clears the flag, so later resumes never restart.
        if (isPrepare && checkPlayServices() == ConnectionResult.SUCCESS) {
            restart()
        } else {
            isPrepare = false
        }
    }

    // Relaunches the app from its launcher activity and kills the current process
    private fun restart() {
        // makeRestartActivityTask starts the launcher activity in a fresh task; exit(0) runs even
        // when no launch intent exists.
        packageManager.getLaunchIntentForPackage(packageName)?.component?.let {
            val restart = Intent.makeRestartActivityTask(it)
            startActivity(restart)
        }
        java.lang.Runtime.getRuntime().exit(0)
    }

    private fun checkPlayServices(): Int =
        playService.isGooglePlayServicesAvailable(applicationContext)

    private fun showErrorDialog(result: Int) {
        // When the user cannot fix the error, the screen is closed instead.
        if (playService.isUserResolvableError(result)) {
            isPrepare = true
            // Cancelling the dialog clears the flag, so returning later does not restart the app.
            playService.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST) {
                isPrepare = false
            }?.show()
        } else {
            Logger.d("Play services not supported")
            finish()
        }
    }

    /**
     * Text and icon share one tint: the theme colour when selected, the secondary label colour
     * otherwise.
     */
    private fun update(tab: TabLayout.Tab, uiModel: TabUiModel, selected: Boolean = false) {
        tab.customView?.findViewById<TextView?>(R.id.tab_text)?.apply {
            setTextColor(getColour(
                if (selected) R.color.themeColour else R.color.secondaryLabel))
            text = uiModel.title
        }
        tab.customView?.findViewById<ImageView?>(R.id.tab_icon)?.let {
            it.setDrawable(uiModel.iconRes, if (selected) R.color.themeColour
                else R.color.secondaryLabel)
        }
    }

    private class FragmentsAdapter(
            activity: FragmentActivity
    ) : FragmentStateAdapter(activity) {

        /**
         * A component missing from this map yields a blank Fragment from createFragment.
         */
        private val classes: Map<Component, KClass<out Any>> by lazy {
            mapOf(
                Component.Mine to MineFragment::class,
                Component.Explore to ExploreFragment::class,
                Component.Radio to RadioFragment::class,
            )
        }
        /**
         * Weak references let the pager's own fragment lifecycle free fragments while this adapter
         * can still reach live ones.
         */
        private val retains: MutableMap<Int, WeakRetain<Fragment>> by lazy { mutableMapOf() }
        private val bundles: MutableMap<Int, Bundle> by lazy { mutableMapOf() }

        var uiModels: List<TabUiModel> = emptyList()
            /**
             * Any new list triggers a full refresh of the pager's pages.
             */
            @SuppressLint("NotifyDataSetChanged") set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Keeps the bundle as pending for a page not yet created, and also applies it at once if
         * that page's fragment is still alive.
         */
        fun setBundle(atIndex: Int, bundle: Bundle) {
            bundles[atIndex] = bundle
            retains[atIndex]?.get()?.let {
                it.arguments = bundle
            }
        }

        override fun getItemCount(): Int =
            uiModels.size

        /**
         * Falls back to an empty Fragment when the position is out of range, the component is null
         * or unmapped, or reflection fails, so the pager always gets a page.
         */
        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment? = null
            if (position < uiModels.size) {
                uiModels[position].component?.let { component ->
                    try {
                        // Needs a public no-argument constructor on each mapped fragment class.
                        fragment = classes[component]?.java?.getDeclaredConstructor()
                            ?.newInstance() as? Fragment
                        fragment?.let {
                            retains[position] = WeakRetain(it)
                            // A pending bundle is consumed once; remove stops it from being
                            // reapplied if the page is recreated.
                            bundles.remove(position)?.run {
                                it.arguments = this
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
            }
            return fragment ?: Fragment()
        }

        fun getIterator(): Iterator<Fragment> {
            // Takes a snapshot of the live fragments, so later changes to retains do not affect
            // the iteration.
            val result = retains.mapNotNull { it.value.get() }
            return result.listIterator()
        }
    }
}
