/*
 * Wraps a list screen built from a swipe-to-refresh layout, a view flipper, an optional filter
 * list and icon views. All views are looked up once at construction. A missing view stays null, so
 * any later setter does nothing for it. The flipper shows its first child when there is no error
 * and its second child for a non-blank error. Callers create it through the companion's from
 * overloads and then drive it through error, errorRes, isRefreshing and the other properties.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.radio.R

class LayerSwitcher private constructor (
  private val activity: Activity?,
  private val parent: View?,
  withFilter: Boolean = false,
  config: ((RecyclerView?, RecyclerView?) -> Unit)?,
  refresh: (() -> Unit)? = null
){
  private val iconView: View?
  private val illustrationView: View?
  private val emptyView: TextView?
  private val flipper: ViewFlipper?
  private val refreshLayout: SwipeRefreshLayout?

  val filters: RecyclerView?
  val recyclerView: RecyclerView?

  init {
    iconView = findView(R.id.alert_icon_view)
    illustrationView = findView(R.id.illustration_view)
    emptyView = findView(R.id.empty_view)
    flipper = findView(R.id.view_flipper)

    // Without a refresh callback the swipe gesture is disabled, so pulling down does nothing until
    // enableRefreshing turns it back on.
    refreshLayout = findView<SwipeRefreshLayout>(R.id.refresh_layout)?.also { layout ->
      layout.setColorSchemeResources(R.color.themeColour)

      if (refresh != null) {
        layout.setOnRefreshListener { refresh() }
      } else layout.isEnabled = false
    }

    // Kept only when withFilter is true and the layout has the view; otherwise filters stays null
    // and the view keeps whatever visibility the layout gives it.
    filters = findView<RecyclerView>(R.id.filters_list)?.takeIf { withFilter }?.also { filters ->
      filters.visibility = View.VISIBLE
    }

    // Assigned after filters so that config receives both lists; config still runs with null when
    // the recycler view is missing.
    recyclerView = findView<RecyclerView>(R.id.recycler_view).also { recyclerView ->
      config?.invoke(recyclerView, filters)
    }
  }

  /**
   * The activity is searched first; the parent is used only when there is no activity or the id is
   * not found in it.
   */
  private fun <T : View> findView(idRes: Int): T? =
    activity?.findViewById(idRes) ?: parent?.findViewById(idRes)

  private val context: Context?
    get() = flipper?.context

  var isRefreshing: Boolean
    get() = refreshLayout?.isRefreshing ?: false
    set(value) {
      refreshLayout?.isRefreshing = value
    }

  var error: String?
    get() = emptyView?.text?.toString()
    set(value) {
      emptyView?.text = value

      // Blank and null both count as no error: "  " shows child 0, while "Offline" shows child 1
      // and also stops any running refresh spinner.
      if (value?.takeIf(String::isNotBlank) != null) {
        flipper?.displayedChild = 1

        isRefreshing = false
      } else flipper?.displayedChild = 0
    }

  /**
   * The getter always returns 0. A non-zero resource is routed through error, but when the flipper
   * is missing the context is null, so error is set to null instead.
   */
  var errorRes: Int
    get() = 0
    set(value) {
      (value.takeIf { it != 0 })?.let { res ->
        error = context?.getString(res)
      } ?: run {
        // Zero switches back to child 0 but keeps the previous message text.
        flipper?.displayedChild = 0
      }
    }

  var withIcons: Boolean
    get() = iconView?.visibility == View.VISIBLE
    set(value) {
      when (value) {
        true -> {
          iconView?.let { view -> view.apply(View.VISIBLE, illustrationView) }
        }

        false -> {
          iconView?.let { view -> view.apply(View.INVISIBLE, illustrationView) }
        }
      }
    }

  var enableRefreshing: Boolean
    get() = refreshLayout?.isEnabled ?: false
    set(value) {
      refreshLayout?.isEnabled = value
    }

  var backgroundRes: Int = 0
    set(value) {if (field != value) {
      context?.let { context ->
        refreshLayout?.setBackgroundColor(context.getColour(value))
      }
    }; field = value
    }

  companion object {
    /**
     * Both single-list overloads never show the filter list and adapt config by dropping its
     * second argument.
     */
    fun from(
      parent: View?,
      config: ((RecyclerView?) -> Unit)?,
      refresh: (() -> Unit)? = null
    ): LayerSwitcher = LayerSwitcher(null, parent, false, { recyclerView, _ ->
      config?.invoke(recyclerView)
    }, refresh)

    fun from(
      activity: Activity?,
      config: ((RecyclerView?) -> Unit)?,
      refresh: (() -> Unit)? = null
    ): LayerSwitcher = LayerSwitcher(activity, null, false, { recyclerView, _ ->
      config?.invoke(recyclerView)
    }, refresh)

    fun from(
      parent: View?,
      withFilter: Boolean,
      config: ((RecyclerView?, RecyclerView?) -> Unit)?,
      refresh: (() -> Unit)? = null
    ): LayerSwitcher = LayerSwitcher(null, parent, withFilter, config, refresh)

    fun from(
      activity: Activity?,
      withFilter: Boolean,
      config: ((RecyclerView?, RecyclerView?) -> Unit)?,
      refresh: (() -> Unit)? = null
    ): LayerSwitcher = LayerSwitcher(activity, null, withFilter, config, refresh)
  }
}
