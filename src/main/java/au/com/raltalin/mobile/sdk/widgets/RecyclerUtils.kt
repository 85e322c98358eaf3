/*
 * Provides a RecyclerView adapter base that keeps one flat list mixing section headers and
 * entities, with header positions tracked in a sparse map from position to a pair of header data
 * and view type. Subclasses register holder types with addHolderType, whose Initiator collects
 * constructor parameters; onCreateViewHolder looks up the Initiator by view type and builds the
 * holder from it. Data enters through addEntities, update and updateSection, which edit the list
 * and send the matching notify calls; updateSection also shifts header keys so they keep pointing
 * at headers. Layout settings are gathered by the fluent methods and applied in
 * onAttachedToRecyclerView, which installs scroll listeners and the sticky header decoration that
 * onDetachedFromRecyclerView removes again.
 */
package au.com.raltalin.mobile.sdk.widgets

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobile.sdk.widgets.internal.OnItemClickCallback
import au.com.raltalin.mobile.sdk.widgets.internal.RecyclerParams
import au.com.raltalin.mobile.sdk.widgets.internal.SectionDecoration
import au.com.raltalin.mobile.sdk.widgets.internal.TypeParams
import au.com.raltalin.mobile.sdk.widgets.internal.createViewHolder
import au.com.raltalin.mobile.sdk.widgets.internal.getKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

class RecyclerUtils {

    /**
     * Invoked from the scroll listener the adapter installs itself, only when no OnScrollListener
     * was given and the layout manager is a LinearLayoutManager.
     */
    interface OnScrollCallback {
        fun onScrolled(recyclerView: RecyclerView, itemCount: Int, firstVisibleItem: Int, lastVisibleItem: Int)
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the events it
     * needs.
     */
    interface Delegate<TYPE> {
        fun onEntitySelect(entity: TYPE, position: Int) { }
        fun onSectionSelect(data: Any) { }
    }

    /**
     * Retained at runtime; Initiator.parameter points callers to this annotation when two
     * parameters share a type.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.RUNTIME)
    @MustBeDocumented
    annotation class Label(val value: String = "")

    abstract class ViewHolder<TYPE> protected constructor(itemView: View): RecyclerView.ViewHolder(itemView) {

        protected var data: TYPE? = null
            private set
        /**
         * Data is stored before setData runs, so overrides can read it; only the first payload is
         * forwarded, and an empty vararg selects the two-argument setData.
         */
        internal fun bindData(data: TYPE, vararg payloads: Any?) {
            this.data = data
            itemView.context?.let {
                if (payloads.isNotEmpty()) setData(it, data, payloads[0]) else setData(it, data)
            }
        }

        protected open fun setData(context: Context, data: TYPE) { }
        /**
         * By default a payload bind falls back to a full bind, so subclasses that ignore payloads
         * still redraw.
         */
        protected open fun setData(context: Context, data: TYPE, payload: Any?) = setData(context, data)
        internal fun release() = onRelease()
        protected open fun onRelease() { }
        /**
         * adapterPosition is read at click time, not at bind time, so a holder moved by inserts
         * reports its current row; a -1 position is rejected by onItemClick's range check.
         */
        internal fun setCallback(callback: OnItemClickCallback?) {
            itemView.setOnClickListener {
                callback?.onItemClick(adapterPosition)
            }
        }
    }

    open class Adapter<TYPE : Any>protected constructor(private val mDelegate: Delegate<TYPE>? = null): RecyclerView.Adapter<ViewHolder<Any?>>(), OnItemClickCallback, SectionDecoration.Helper {

        // The data source is only exposed when it holds no null items
        protected val entities: List<TYPE>
            get() = try {
                // Header objects are non-null, so a list with headers passes this check and is
                // returned as the live backing list, headers included.
                val count = mDataSource.count { it != null }
                if (count != mDataSource.size) mutableListOf()
                else @Suppress("UNCHECKED_CAST") mDataSource as List<TYPE>
            } catch (e: Exception) {
                print("${e.message}")
                mutableListOf()
            }
        
        /**
         * Stays null until a fluent setter calls getParams; with no settings, attachment falls
         * back to a vertical LinearLayoutManager.
         */
        private var mParams: RecyclerParams? = null
        /**
         * These two hold exactly what onAttachedToRecyclerView added, so detachment removes only
         * those.
         */
        private var mScrollListener: RecyclerView.OnScrollListener? = null
        private var mDecoration: RecyclerView.ItemDecoration? = null

        /**
         * Binds a view type to a layout resource and holder class; the collected parameters are
         * passed to createViewHolder each time a holder is built.
         */
        protected class Initiator(internal val mType: Int, private val mLayoutRes: Int, private val mClass: Class<out ViewHolder<*>>) {

            private val mParameters by lazy { mutableMapOf<String, TypeParams>() }

            @JvmOverloads
            fun parameter(clazz: Class<*>, instance: Any?, label: String? = null): Initiator {

                // A repeated key throws, so two parameters of the same class need different
                // labels; returning this allows chaining.
                val key = getKey(clazz, label)
                if (mParameters.containsKey(key))
                    throw RuntimeException(String.format("%s: parameter type %s already exists, use @RecyclerUtils.Label annotation parameter different value.", mClass.toString(), clazz.toString()))

                mParameters[key] = TypeParams(clazz, instance)
                return this
            }

            internal fun<TYPE> initiate(parent: ViewGroup): ViewHolder<TYPE> =
                    createViewHolder<TYPE>(parent, mLayoutRes, mClass, mParameters)
        }

        /**
         * View type to Initiator; filled by addHolderType.
         */
        private val mTokens = SparseArray<Initiator>()
        /**
         * Keys are indices into mDataSource, where each header's data also occupies a slot.
         */
        private val mSections = SparseArray<Pair<Any, Int>>()
        private val mDataSource by lazy { mutableListOf<Any?>() }

        /**
         * Skips header positions and returns the index of the first matching entity, or null.
         */
        @Suppress("UNCHECKED_CAST")
        fun find(predicate: (TYPE) -> Boolean): Int? {
            mDataSource.forEachIndexed { index, item ->
                item.takeIf { mSections[index] == null }?.let { if (predicate(it as TYPE)) return index }
            }
            return null
        }

        /**
         * Only the first match is replaced.
         */
        fun update(entity: TYPE, predicate: (TYPE) -> Boolean): Int? = find(predicate)?.also { update(entity, it) }

        /**
         * Same scan as find, but tests only header positions, passing header data to the
         * predicate.
         */
        @Suppress("UNCHECKED_CAST")
        fun findSection(predicate: (TYPE) -> Boolean): Int? {
            mDataSource.forEachIndexed { index, item ->
                item.takeIf { isSection(index) }?.let { if (predicate(it as TYPE)) return index }
            }
            return null
        }

        /**
         * Replaces the rows between the first header at or after startIndex and the next header,
         * or the list end, with entities. Example: [H0, a, b, H3, c] and list [x, y, z]: range is
         * 1 until 3, count 2; H3 moves to 4, x and y overwrite a and b, z is inserted at 3, giving
         * [H0, x, y, z, H3, c]. Without a header at or after startIndex nothing happens.
         */
        fun updateSection(startIndex: Int = 0, entities: List<TYPE>?) {
            // Returns the first header position at or after index, or null when none remains.
            val nextSectionIndex = { index: Int ->
                var i = index
                while (i < mDataSource.size && mSections[i] == null)
                    ++i
                if (i >= mDataSource.size) null else i
            }

            nextSectionIndex(startIndex)?.let { sectionIndex0 ->

                if (sectionIndex0 < 0) return
                val sectionIndex1 = sectionIndex0 + 1

                // With no following header the range runs to the end of the list.
                val index = nextSectionIndex(sectionIndex1)?.takeIf { it >= sectionIndex1 } ?: mDataSource.size

                // shiftSections runs first, moving header keys from endIdx onward by new size
                // minus old count, so later headers still match their rows after removals or
                // inserts.
                val update = { startIdx: Int, endIdx: Int, list: List<TYPE>? ->

                    val count = endIdx - startIdx
                    shiftSections(endIdx, (list?.size ?: 0) - count)
                    when {
                        // A null or empty list removes the whole range; removing at startIdx
                        // repeatedly works because each removal pulls the next row down.
                        list.isNullOrEmpty() -> (count.takeIf { it > 0 })?.let {
                            repeat(it) {
                                mDataSource.removeAt(startIdx)
                            }
                            notifyItemRangeRemoved(startIdx, it)
                        }
                        else -> {

                            val size = list.size
                            // The overlapping part is overwritten in place; leftover old rows are
                            // then removed and extra new rows inserted right after it.
                            val range =  Math.min(count, size)
                            for (i in 0 until range) {
                                mDataSource[startIdx + i] = list[i]
                            }

                            if (range > 0) notifyItemRangeChanged(startIdx, range)

                            val diff = count - list.size
                            if (diff > 0) {
                                repeat(diff) {
                                    mDataSource.removeAt(startIdx + range)
                                }
                                notifyItemRangeRemoved(startIdx + range, diff)
                            }
                            else if (diff < 0) {
                                val newRange = Math.abs(diff)
                                for (i in 0 until newRange ) {
                                    mDataSource.add(startIdx + range + i, list[range + i])
                                }
                                notifyItemRangeInserted(startIdx + range, newRange)
                            }
                            // Gives both when branches the same Unit result.
                            Unit
                        }
                    }
                }
                update(sectionIndex1, index, entities)
            }
        }

        /**
         * Out-of-range positions are ignored; the entity is passed as payload, reaching setData
         * with a payload. On a header position the list slot changes, but binding still shows the
         * header data from mSections.
         */
        fun update(entity: TYPE, pos: Int) {
            if (pos >= 0 && pos < mDataSource.size) {

                mDataSource[pos] = entity
                notifyItemChanged(pos, entity)
            }
        }

        /**
         * Default 0 matches the type that the two-argument addHolderType registers.
         */
        protected open fun getViewType(entity: TYPE): Int = 0

        final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Any?> {
            if (mTokens.size() == 0) throw RuntimeException("You must set at least 1 type for your item")
            val initiator = mTokens[viewType] ?: throw RuntimeException("No ViewHolder type found.")
            val holder = initiator.initiate<Any?>(parent)
            // Without a delegate no click listener is set, so clicks never reach onItemClick or
            // the select hooks.
            if (mDelegate != null) holder.setCallback(this)
            return holder
        }

        final override fun onBindViewHolder(holder: ViewHolder<Any?>, position: Int) {
            // Header data takes precedence over the list item at the same position.
            val data = mSections[position]?.first ?: mDataSource[position]
            holder.bindData(data)
        }

        final override fun onBindViewHolder(holder: ViewHolder<Any?>, position: Int, payloads: MutableList<Any>) {
            // Only the latest payload is used; with no payloads null is passed, bindData then sees
            // one null payload, and the default payload setData falls back to a full bind.
            val payload = payloads.lastOrNull()

            val data = mSections[position]?.first ?: mDataSource[position]
            holder.bindData(data, payload)
        }

        final override fun getItemCount(): Int = mDataSource.size
        /**
         * Header rows use their stored view type; all others ask getViewType.
         */
        @Suppress("UNCHECKED_CAST")
        final override fun getItemViewType(position: Int): Int = mSections[position]?.second ?: getViewType(mDataSource[position] as TYPE)

        /**
         * Header positions go to onSectionSelect, all others to onEntitySelect.
         */
        @Suppress("UNCHECKED_CAST")
        final override fun onItemClick(position: Int) {

            if (position < 0 || position >= mDataSource.size) return
            mSections[position]?.first?.let { onSectionSelect(it) } ?: onEntitySelect(mDataSource[position] as TYPE, position)
        }

        /**
         * Both hooks forward to the delegate and do nothing when there is none.
         */
        protected open fun onEntitySelect(entity: TYPE, position: Int) = mDelegate?.onEntitySelect(entity, position) ?: Unit
        protected open fun onSectionSelect(data: Any) = mDelegate?.onSectionSelect(data) ?: Unit

        /**
         * Replaces the list unless appending. An optional header is placed before the entities
         * only if sectionData is non-null and sectionViewType is registered. Example: appending a
         * header and 3 entities to 5 rows puts the header at 5 and the entities at 6 to 8,
         * notifying an insert of 4 at 5; an empty or replaced list gets a full refresh.
         */
        @JvmOverloads
        open fun addEntities(entities: List<TYPE>?, appending: Boolean = false,
                             sectionData: Any? = null, sectionViewType: Int = -1) {

            val initialCount = mDataSource.size
            if (!appending) {
                mDataSource.clear()
                mSections.clear()
            }

            var newCount = 0
            if (sectionData != null && sectionViewType >= 0 && mTokens[sectionViewType, null] != null) {

                mSections.put(mDataSource.size, Pair(sectionData as Any, sectionViewType))
                mDataSource.add(sectionData)

                ++newCount
            }

            if (!entities.isNullOrEmpty()) {
                mDataSource.addAll(entities)
                newCount += entities.size
            }

            if (initialCount == 0 || !appending) notifyDataSetChanged()
            else if (newCount > 0) notifyItemRangeInserted(initialCount, newCount)
        }

        /**
         * These setters only fill params; they are read in onAttachedToRecyclerView, so they take
         * effect only when set before attachment.
         */
        fun orientation(orientation: Int): Adapter<TYPE> {
            getParams().orientation = orientation
            return this
        }

        fun layoutManager(layoutManager: RecyclerView.LayoutManager): Adapter<TYPE> {
            getParams().layoutManager = layoutManager
            return this
        }

        fun reverseLayout(reverseLayout: Boolean): Adapter<TYPE> {
            getParams().reverseLayout = reverseLayout
            return this
        }

        fun stickySection(stickySection: Boolean): Adapter<TYPE> {
            getParams().stickySection = stickySection
            return this
        }

        fun callback(callback: RecyclerUtils.OnScrollCallback): Adapter<TYPE> {
            getParams().callback = callback
            return this
        }

        fun listener(listener: RecyclerView.OnScrollListener): Adapter<TYPE> {
            getParams().listener = listener
            return this
        }

        /**
         * A given OnScrollListener is added and the callback is then not wired. Otherwise the
         * callback needs a LinearLayoutManager. The sticky decoration needs a vertical
         * LinearLayoutManager and stickySection.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)

            mParams?.run {

                // orientation and reverseLayout are only used here; the built manager is stored in
                // params, so later attachments reuse that instance.
                if (layoutManager == null)
                    layoutManager = LinearLayoutManager(recyclerView.context, orientation, reverseLayout)

                val scrollListener = listener
                when {
                    scrollListener != null -> recyclerView.addOnScrollListener(scrollListener.also { mScrollListener = it })
                    else -> (layoutManager as? LinearLayoutManager).takeIf { callback != null }
                            ?.let { manager ->
                                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(view, dx, dy)
                                        callback?.onScrolled(recyclerView, manager.itemCount,
                                                manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
                                    }
                                }.also { mScrollListener = it })
                            }
                }

                (layoutManager as? LinearLayoutManager)?.takeIf { manager -> manager.orientation == RecyclerView.VERTICAL }
                        ?.takeIf { stickySection }
                        ?.let { recyclerView.addItemDecoration(SectionDecoration(this@Adapter).also { mDecoration = it }) }
            }

            // Without params a new vertical manager is created on each attachment.
            recyclerView.layoutManager = mParams?.layoutManager ?: LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * References are cleared so a later detach does not remove them again.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            mScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            mDecoration?.let { recyclerView.removeItemDecoration(it) }
            mScrollListener = null
            mDecoration = null
        }

        /**
         * All affected keys are removed before any is re-added, so a moved key never overwrites
         * one not yet moved. Example: keys {0, 3, 7}, fromIndex 3, delta 1 give {0, 4, 8}.
         */
        private fun shiftSections(fromIndex: Int, delta: Int) {
            if (delta == 0) return
            val keys = (0 until mSections.size()).map { mSections.keyAt(it) }.filter { it >= fromIndex }
            val values = keys.map { mSections[it] }
            keys.forEach { mSections.remove(it) }
            keys.forEachIndexed { i, key -> mSections.put(key + delta, values[i]) }
        }

        private fun getParams(): RecyclerParams = mParams ?: RecyclerParams().also { mParams = it }

        /**
         * Registering the same type again replaces the earlier Initiator; the returned Initiator
         * takes parameters by chaining.
         */
        protected fun addHolderType(type: Int, layoutId: Int, clazz: Class<out ViewHolder<*>>): Initiator {

            val initiator = Initiator(type, layoutId, clazz)
            mTokens.put(initiator.mType, initiator)
            return initiator
        }
        protected fun addHolderType(layoutId: Int, clazz: Class<out ViewHolder<*>>) = addHolderType(0, layoutId, clazz)

        final override fun isSection(position: Int): Boolean = mSections[position] != null
        /**
         * SparseArray keys are sorted, so scanning down returns the largest header position at or
         * below itemPosition; e.g. keys {0, 4, 9} and item 6 give 4, and no such key gives 0.
         */
        final override fun getSectionPosition(itemPosition: Int): Int =
                (mSections.size() - 1 downTo 0).firstOrNull { mSections.keyAt(it) <= itemPosition }?.let { mSections.keyAt(it) } ?: 0

        /**
         * Creates and binds a new holder on every call, outside the RecyclerView's recycling, and
         * returns its view.
         */
        final override fun getSectionView(parent: RecyclerView, position: Int): View =
                onCreateViewHolder(parent, getItemViewType(position)).also { onBindViewHolder(it, position) }.itemView
    }
}
