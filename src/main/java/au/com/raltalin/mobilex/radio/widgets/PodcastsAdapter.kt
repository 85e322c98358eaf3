package au.com.raltalin.mobilex.radio.widgets

import android.view.View
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.widgets.viewholders.PodcastHolder

/**
 * A row or grid of podcast tiles; featured podcasts are FEATURE rows and the others MULTI, the
 * view types the RatioProvider sizes the artwork by.
 */
class PodcastsAdapter(
    callback: PodcastCallback?,
    provider: RatioProvider?
) : RecyclerUtils.Adapter<PodcastItem>() {

    interface PodcastCallback {
        fun onPodcastClick(podcast: PodcastItem?, position: Int, vararg sharedElements: View)
    }

    interface RatioProvider {
        /** The artwork's side as a percentage of the screen width, or null for the holder's own. */
        fun getRatio(viewType: Int): Int?
    }

    init {
        listOf(ViewType.FEATURE, ViewType.MULTI).forEach {
            addHolderType(it, R.layout.viewholder_podcast, PodcastHolder::class.java)
                .parameter(RatioProvider::class.java, provider)
                .parameter(PodcastCallback::class.java, callback)
        }
    }

    override fun getViewType(entity: PodcastItem): ViewType =
        if (entity.featured) ViewType.FEATURE else ViewType.MULTI
}
