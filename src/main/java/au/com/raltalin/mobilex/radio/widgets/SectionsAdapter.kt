/*
 * Feeds a sectioned list of channels, promos and podcast rows to a recycler adapter, choosing a
 * holder for each kind of item. Podcast rows arrive as lists of podcast items, and the first
 * item's featured flag makes the whole row a feature row or a multi row. When a batch of such rows
 * is added, the adapter records their combined item count per row type. It then answers ratio
 * queries from podcast holders with that count. Podcast clicks come back through this adapter and
 * are passed on to the section callback.
 */
package au.com.raltalin.mobilex.radio.widgets

import android.view.View

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.radio.R
import au.com.raltalin.mobilex.radio.modules.common.models.ChannelItem
import au.com.raltalin.mobilex.radio.modules.common.models.PodcastItem
import au.com.raltalin.mobilex.radio.modules.common.models.PromoItem
import au.com.raltalin.mobilex.radio.widgets.viewholders.ChannelHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PodcastsHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.PromoHolder
import au.com.raltalin.mobilex.radio.widgets.viewholders.SectionHolder
import au.com.raltalin.mobilex.repo.model.audio.PromoType

import java.util.LinkedHashMap

class SectionsAdapter(
      private val callback: SectionCallback?,
      vertical: Boolean,
      promoCallback: PromoHolder.Callback? = null)
      : RecyclerUtils.Adapter<Any>(), PodcastsAdapter.PodcastCallback, PodcastsAdapter.RatioProvider {

      interface SectionCallback {
            fun onPodcastSelect(podcast: PodcastItem?, position: Int, vararg sharedElements: View)
      }

      /**
       * Maps a ViewType ordinal to the total podcast count of the last batch added for that type.
       */
      private val typeCount: MutableMap<Int, Int> by lazy { LinkedHashMap() }

      override fun addEntities(entities: List<Any>?, appending: Boolean, sectionData: Any?,
                               sectionViewType: Int) {
            // Only the first entity is inspected. When it is a list, every entity in the batch is
            // cast to a list and their sizes are summed: rows of 2 and 1 podcasts store 3. The
            // value replaces any earlier count, even when appending.
            entities?.firstOrNull()?.let {
                  (it as? List<*>)?.let { list ->
                        val hs = list.firstOrNull() as PodcastItem?
                        val viewType = when (hs?.featured) {
                              true -> ViewType.FEATURE
                              else -> ViewType.MULTI
                        }
                        typeCount[viewType.ordinal] = entities.sumOf { e -> (e as List<*>).size }
                  }
            }

            super.addEntities(entities, appending, sectionData, sectionViewType)
      }

      override fun getViewType(entity: Any): ViewType {
            // A list whose first element is a featured podcast becomes FEATURE; any other list,
            // including an empty one, becomes MULTI.
            return when (entity) {
                  is ChannelItem -> ViewType.CHANNEL
                  is PromoItem -> when (entity.type) {
                        PromoType.Language -> ViewType.LANGUAGE
                        PromoType.Article -> ViewType.ARTICLE
                        else -> ViewType.PROMO
                  }
                  else -> if (((entity as? List<*>)?.firstOrNull() as PodcastItem?)?.featured == true) ViewType.FEATURE else ViewType.MULTI
            }
      }

      /**
       * Returns Unit when no section callback was set, so the click is then dropped.
       */
      override fun onPodcastClick(podcast: PodcastItem?, position: Int, vararg sharedElements: View) =
            callback?.onPodcastSelect(podcast, position, *sharedElements) ?: Unit

      /**
       * Returns null when no count was recorded for the type; otherwise 44 for up to 2 podcasts
       * and 40 for 3 or more.
       */
      override fun getRatio(viewType: Int): Int? {
            val count = typeCount[viewType]?.let { it }
            return count?.let {
                  when (count <= 2) {
                        true -> 44
                        else -> 40
                  }
            }
      }

      init {
            addHolderType(ViewType.CHANNEL, R.layout.viewholder_channel, ChannelHolder::class.java)
                  .parameter(SectionCallback::class.java, callback)

            addHolderType(ViewType.SECTION, R.layout.viewholder_section, SectionHolder::class.java)

            // FEATURE and MULTI share the layout and holder class and differ only by view type;
            // both receive this adapter as ratio provider and click callback.
            addHolderType(ViewType.FEATURE, R.layout.viewholder_podcasts, PodcastsHolder::class.java)
                  .parameter(Boolean::class.java, vertical)
                  .parameter(PodcastsAdapter.RatioProvider::class.java, this)
                  .parameter(PodcastsAdapter.PodcastCallback::class.java, this)

            addHolderType(ViewType.MULTI, R.layout.viewholder_podcasts, PodcastsHolder::class.java)
                  .parameter(Boolean::class.java, vertical)
                  .parameter(PodcastsAdapter.RatioProvider::class.java, this)
                  .parameter(PodcastsAdapter.PodcastCallback::class.java, this)

            addHolderType(ViewType.PROMO, R.layout.viewholder_promo, PromoHolder::class.java)
                  .parameter(PromoHolder.Callback::class.java, promoCallback)

            addHolderType(ViewType.LANGUAGE, R.layout.viewholder_promo_language, PromoHolder::class.java)
                  .parameter(PromoHolder.Callback::class.java, promoCallback)

            addHolderType(ViewType.ARTICLE, R.layout.viewholder_promo_article, PromoHolder::class.java)
                  .parameter(PromoHolder.Callback::class.java, promoCallback)
      }
}
