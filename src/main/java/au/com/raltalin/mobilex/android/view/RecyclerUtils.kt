/*
 * Provides a RecyclerView adapter that keeps section headers and entities in one flat position
 * list, and a view holder base that binds, attaches and detaches data for each row. Header
 * positions live in a sparse map next to that list, so every insert, removal or replacement also
 * shifts the header keys. Each view type maps to an Initiator that builds holders from a layout
 * and class. Layout, scroll and sticky-header options are collected first and applied when the
 * adapter is attached to a RecyclerView, then removed again on detach.
 */
package au.com.raltalin.mobilex.android.view

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.internal.OnItemClickCallback
import au.com.raltalin.mobilex.android.view.internal.RecyclerParams
import au.com.raltalin.mobilex.android.view.internal.SectionDecoration
import au.com.raltalin.mobilex.android.view.internal.TypeParams
import au.com.raltalin.mobilex.android.view.internal.createViewHolder
import au.com.raltalin.mobilex.android.view.internal.getKey
import au.com.raltalin.mobilex.logger.Logger
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.math.abs
import kotlin.math.min

class RecyclerUtils {

    interface OnScrollCallback {

        /**
         * Called on each scroll event with the LinearLayoutManager's item count and its first and
         * last visible positions.
         */
        fun onScrolled(recyclerView: RecyclerView, itemCount: Int, firstVisibleItem: Int, lastVisibleItem: Int)

    }

    open class Adapter<TYPE : Any> protected constructor (private val delegate: Delegate<TYPE>? = null) : RecyclerView.Adapter<ViewHolder<Any?>>(), OnItemClickCallback, SectionDecoration.Helper {

        /**
         * Maps a view type number to the Initiator that builds holders for it; onCreateViewHolder
         * fails while this is empty.
         */
        private val tokens = SparseArray<Initiator>()

        // Section header data and view type, keyed by adapter position
        private val sections by lazy { SparseArray<Pair<Any, Int?>>() }

        /**
         * Flat list of section header data and entities in adapter order; a header's data object
         * is stored here as well as in sections.
         */
        private val dataSource by lazy {
            mutableListOf<Any?>()
        }

        /**
         * Returns the backing list itself, cast, so writes to it skip adapter notifications; if
         * any element is null it returns a new empty list instead.
         */
        @Suppress("UNCHECKED_CAST")
        protected val entities: MutableList<TYPE>
            get() {
                return try {
                    dataSource.let {
                        if (it.count { item -> item != null } == it.size) {
                            it as MutableList<TYPE>
                        } else {
                            null
                        }
                    } ?: arrayListOf()
                } catch (e: Exception) {
                    print(e.message)
                    arrayListOf()
                }
            }

        private var config: RecyclerParams? = null

        /**
         * Creates RecyclerParams on first use and stores it in config, so onAttachedToRecyclerView
         * only sees options when a builder method has run.
         */
        private val params: RecyclerParams
            get() {
                return config.let { c ->
                    if (c != null) {
                        c
                    } else {
                        RecyclerParams().also {
                            config = it
                        }
                    }
                }
            }

        /**
         * Clamps fromIndex into the list and tests only non-header positions, returning the
         * absolute position; e.g. with size 5 and fromIndex 9 only position 4 is checked, and an
         * empty list gives null.
         */
        @Suppress("UNCHECKED_CAST")
        fun find(fromIndex: Int = 0, predicate: (TYPE) -> Boolean): Int? {
            return dataSource.takeIf { it.isNotEmpty() }?.let {
                val from = Math.min(Math.max(0, fromIndex), it.size - 1)
                it.subList(from, it.size).forEachIndexed { index, item ->
                    val entity = item.takeIf { sections.get(from + index) == null }
                    if (entity != null && predicate(entity as TYPE)) {
                        return from + index
                    }
                }
                return null
            }
        }

        /**
         * Replaces, or hands to action, the first matching entity and returns its position, or
         * null when nothing matched.
         */
        fun update(entity: TYPE, fromIndex: Int = 0, action: ((Any?, Int) -> Unit)? = null, predicate: (TYPE) -> Boolean): Int? {
            val position = find(fromIndex, predicate)
            position?.let {
                update(it, entity, action)
            }
            return position
        }

        /**
         * Out-of-range positions are ignored; when action is given it gets the current item and
         * index and nothing is stored or notified.
         */
        fun update(pos: Int, entity: TYPE, action: ((Any?, Int) -> Unit)? = null) {
            pos.takeIf { it in 0 until dataSource.size }?.let { index ->
                action?.let { block ->
                    block.invoke(dataSource[index], index)
                } ?: let {
                    dataSource[index] = entity
                    try {
                        // The entity travels as the change payload, so the payload overload of
                        // onBindViewHolder receives it.
                        notifyItemChanged(pos, entity)
                    } catch (e: Exception) {
                        Logger.w(e)
                    }
                }
            }
        }

        /**
         * Same clamped scan as find, but only header positions are tested, with the header data
         * cast to TYPE for the predicate.
         */
        @Suppress("UNCHECKED_CAST")
        fun findSection(fromIndex: Int = 0, predicate: (TYPE) -> Boolean): Int? {
            return dataSource.takeIf { it.isNotEmpty() }?.let {
                val from = Math.min(Math.max(0, fromIndex), it.size - 1)
                it.subList(from, it.size).forEachIndexed { index, item ->
                    val entity = item.takeIf { isSection(from + index) }
                    if (entity != null && predicate(entity as TYPE)) {
                        return from + index
                    }
                }
                return null
            }
        }

        /**
         * Targets the items between the first header at or after fromIndex and the next header, or
         * the end. E.g. with headers at 0 and 4 and size 7, fromIndex 0 gives range 1..4 and
         * fromIndex 2 gives 5..7; with no header at or after fromIndex the range runs from
         * fromIndex to the end.
         */
        fun updateSection(fromIndex: Int = 0, entities: List<TYPE>?) {
            val from = nextSection(fromIndex).let { sec ->
                if (sec != null && sec >= 0) {
                    sec.let { size ->
                        nextSection(size + 1).let { toIndex ->
                            if (toIndex != null && toIndex >= size + 1) {
                                Pair(size + 1, toIndex)
                            } else {
                                Pair(size + 1, dataSource.size)
                            }
                        }
                    }
                } else {
                    Pair(fromIndex, dataSource.size)
                }
            }
            update(from.first, from.second, entities)
        }

        /**
         * Replaces positions start until end with entities. A null or empty list removes the whole
         * range; otherwise the overlap is overwritten and the surplus is removed or the extra is
         * inserted. Header keys after start are then shifted by the size change.
         */
        private fun update(start: Int, end: Int, entities: List<TYPE>?) {
            val itemCount = end - start
            if (entities.isNullOrEmpty()) {
                if (itemCount > 0) {
                    repeat(itemCount) {
                        // Removing at the same index repeatedly works because each removal pulls
                        // the next item down into start.
                        dataSource.removeAt(start)
                    }
                    notifyItemRangeRemoved(start, itemCount)
                    setSectionIndices(start, -itemCount)
                }
            } else {
                // E.g. itemCount 3 and 5 entities: overwrite 3, gap is -2, insert 2 at start+3,
                // and headers move by +2.
                val minIndex = min(itemCount, entities.size)
                repeat(minIndex) {
                    dataSource[start + it] = entities[it]
                }
                notifyItemRangeChanged(start, minIndex)
                val startPosition = start + minIndex
                val gap = itemCount - entities.size
                if (gap > 0) {
                    repeat(gap) {
                        dataSource.removeAt(startPosition)
                    }
                    notifyItemRangeRemoved(startPosition, gap)
                } else if (gap < 0) {
                    val absgap = abs(gap)
                    dataSource.addAll(startPosition, entities.subList(minIndex, minIndex + absgap))
                    notifyItemRangeInserted(startPosition, absgap)
                }
                setSectionIndices(start, -gap)
            }
        }

        /**
         * Linear scan that returns the first header position at or after startIndex, or null when
         * none remains before the end of the list.
         */
        private fun nextSection(startIndex: Int): Int? {
            var position = startIndex
            while (position < dataSource.size && sections.get(position) == null) {
                position++
            }
            return if (position >= dataSource.size) null else position
        }

        // Shifts section keys at or after `from` by `gap`, iterating so that moved keys don't collide
        private fun setSectionIndices(from: Int, gap: Int) {
            if (gap != 0 && from >= 0) {
                // E.g. keys 2 and 5 moved by +3: handling 5 first gives 8 then 5, while ascending
                // order would write 2 onto 5 before 5 had moved.
                val range = if (gap > 0) {
                    (sections.size() - 1) downTo 0
                } else {
                    0 until sections.size()
                }
                val sectionIndices = range.fold(mutableListOf<Int>()) { acc, index ->
                    sections.keyAt(index).takeIf { it >= from }?.run {
                        acc.add(this)
                    }
                    acc
                }

                sectionIndices.forEach {
                    val section = sections.get(it)
                    sections.remove(it)
                    sections.put(it + gap, section)
                }
            }
        }

        /**
         * Header data takes precedence over the list entry; positions outside the list, such as -1
         * from a holder no longer bound, give null.
         */
        private fun getData(position: Int): Any? {
            if (position in 0 until dataSource.size) {
                val data = sections.get(position, null)
                data?.first?.let {
                    return it
                }
                return dataSource[position]
            }
            return null
        }

        /**
         * Runs only when a delegate was given, since onCreateViewHolder sets the click callback
         * only in that case.
         */
        @Suppress("UNCHECKED_CAST")
        protected open fun onEntitySelect(entity: TYPE, position: Int) {
            delegate?.onEntitySelect(entity, position)
        }

        @Suppress("UNCHECKED_CAST")
        protected open fun onSectionSelect(data: Any) {
            delegate?.onSectionSelect(data)
        }

        /**
         * The returned ordinal is used as the view type, so it must match a type registered
         * through addHolderType.
         */
        protected open fun getViewType(entity: TYPE): ViewType {
            return ViewType.SECTION
        }

        /**
         * Throws when no holder type is registered or none matches viewType.
         */
        final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<Any?> {
            return when {
                tokens.size() == 0 -> throw RuntimeException("You must set at least 1 type for your item")
                else -> {
                    tokens.get(viewType).let {
                        it?.initiate<Any?>(parent) ?: throw RuntimeException("No ViewHolder type found.")
                    }.also {
                        // Clicks are wired only when a delegate exists, so overriding
                        // onEntitySelect alone gets no clicks.
                        delegate?.apply {
                            it.setCallback(this@Adapter)
                        }
                    }
                }
            }
        }

        final override fun onBindViewHolder(holder: ViewHolder<Any?>, position: Int) {
            holder.bindData(getData(position))
        }

        /**
         * Only the last payload is passed on; with no payloads the holder gets a single null
         * payload and its payload onSet runs.
         */
        override fun onBindViewHolder(holder: ViewHolder<Any?>, position: Int, payloads: List<Any>) {
            holder.bindData(getData(position), payloads.lastOrNull())
        }

        final override fun getItemCount(): Int {
            return dataSource.size
        }

        @Suppress("UNCHECKED_CAST")
        final override fun getItemViewType(position: Int): Int {
            return sections.get(position)?.second ?: run {
                val entity = dataSource[position] as TYPE
                getViewType(entity).ordinal
            }
        }

        final override fun onViewAttachedToWindow(holder: ViewHolder<Any?>) {
            super.onViewAttachedToWindow(holder)
            // The holder's position is read at attach time and may resolve to null data.
            holder.attach(getData(holder.bindingAdapterPosition))
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder<Any?>) {
            super.onViewDetachedFromWindow(holder)
            holder.detach(getData(holder.bindingAdapterPosition))
        }

        @Suppress("UNCHECKED_CAST")
        final override fun onItemClick(position: Int) {
            if (position in 0 until dataSource.size) {
                val data = sections.get(position, null)
                data?.first?.let {
                   onSectionSelect(it)
                } ?: run {
                    val entity = dataSource[position] as TYPE
                    onEntitySelect(entity, position)
                }
            }
        }

        /**
         * Without appending, entities and headers are cleared first. A header is added at the
         * current end only when sectionData is non-null, sectionViewType is not negative and a
         * holder is registered for that type. Appending to a non-empty list notifies a ranged
         * insert; every other case refreshes the whole list.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmOverloads
        open fun addEntities(entities: List<TYPE>?, appending: Boolean = false, sectionData: Any? = null, sectionViewType: Int = -1) {
            var startIndex = 0
            val oldCount = dataSource.size
            if (!appending) {
                dataSource.clear()
                sections.clear()
            }
            if (sectionData != null && sectionViewType >= 0 && tokens.get(sectionViewType, null) != null) {
                sections.put(dataSource.size, Pair(sectionData, sectionViewType))
                dataSource.add(sectionData)
                startIndex = 1
            }
            entities?.takeIf { it.isNotEmpty() }?.run {
                dataSource.addAll(this)
                startIndex += size
            }
            if (oldCount != 0 && appending) {
                if (startIndex > 0) {
                    // E.g. 4 existing items, appending a header and 3 entities: insert notified at
                    // 4 with count 4.
                    notifyItemRangeInserted(oldCount, startIndex)
                }
            } else {
                notifyDataSetChanged()
            }
        }

        /**
         * This and the following builder methods return the same adapter and take effect at the
         * next attach to a RecyclerView.
         */
        fun orientation(orientation: Int): Adapter<TYPE> {
            return apply {
                params.orientation = orientation
            }
        }

        fun layoutManager(layoutManager: RecyclerView.LayoutManager): Adapter<TYPE> {
            return apply {
                params.layoutManager = layoutManager
            }
        }

        fun reverseLayout(reverseLayout: Boolean): Adapter<TYPE> {
            return apply {
                params.reverseLayout = reverseLayout
            }
        }

        fun stickySection(stickySection: Boolean): Adapter<TYPE> {
            return apply {
                params.stickySection = stickySection
            }
        }

        fun callback(callback: OnScrollCallback): Adapter<TYPE> {
            return apply {
                params.callback = callback
            }
        }

        fun listener(listener: RecyclerView.OnScrollListener): Adapter<TYPE> {
            return apply {
                params.listener = listener
            }
        }

        private var addedScrollListener: RecyclerView.OnScrollListener? = null

        private var addedDecoration: SectionDecoration? = null

        /**
         * A configured scroll listener is used instead of the callback; the callback is wrapped
         * only for a LinearLayoutManager. The sticky header decoration needs a vertical
         * LinearLayoutManager and stickySection. Without any options a vertical
         * LinearLayoutManager is set.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            var attachedManager: RecyclerView.LayoutManager? = null
            config?.run {
                if (layoutManager == null) {
                    // The created manager is kept for this attach only, so each list view gets
                    // its own instance.
                    attachedManager = LinearLayoutManager(recyclerView.context, orientation, reverseLayout)
                }
                val scrollListener = listener
                if (scrollListener != null) {
                    recyclerView.addOnScrollListener(scrollListener)
                    // Kept so onDetachedFromRecyclerView removes exactly what this attach added.
                    addedScrollListener = scrollListener
                } else {
                    val manager = layoutManager ?: attachedManager
                    if (manager is LinearLayoutManager && callback != null) {
                        val wrapper = object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(view, dx, dy)
                                // Reads the options object at scroll time, so later changes to the
                                // callback are picked up.
                                callback?.onScrolled(view, manager.itemCount, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
                            }
                        }
                        recyclerView.addOnScrollListener(wrapper)
                        addedScrollListener = wrapper
                    }
                }

                val grid = layoutManager ?: attachedManager
                if (grid is LinearLayoutManager && grid.orientation == RecyclerView.VERTICAL && stickySection) {
                    SectionDecoration(this@Adapter).also { decoration ->
                        addedDecoration = decoration
                        recyclerView.addItemDecoration(decoration)
                    }
                }
            }
            (config?.layoutManager ?: attachedManager ?: LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)).also {
                recyclerView.layoutManager = it
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            // Removes only the listener and decoration this adapter added, then clears them so a
            // later attach starts fresh.
            addedScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            addedDecoration?.let { recyclerView.removeItemDecoration(it) }
            addedScrollListener = null
            addedDecoration = null
        }

        final override fun isSection(position: Int): Boolean {
            return sections.get(position) != null
        }

        /**
         * Returns the nearest header at or before itemPosition, scanning the ascending keys from
         * the top; e.g. headers at 0 and 4 give 4 for item 6. It gives 0 when no header qualifies.
         */
        final override fun getSectionPosition(itemPosition: Int): Int {
            for (index in sections.size() - 1 downTo 0) {
                if (sections.keyAt(index) <= itemPosition) {
                    return sections.keyAt(index)
                }
            }
            return 0
        }

        /**
         * Builds and binds a new holder on each call instead of taking one from the recycler pool.
         */
        final override fun getSectionView(parent: RecyclerView, position: Int): View {
            return onCreateViewHolder(parent, getItemViewType(position)).also {
                onBindViewHolder(it, position)
            }.itemView
        }

        /**
         * Registering the same type again replaces the earlier Initiator.
         */
        protected fun addHolderType(type: ViewType, layoutId: Int, clazz: Class<out ViewHolder<*>>): Initiator {
            return Initiator(type.ordinal, layoutId, clazz).also { initiator ->
                tokens.put(initiator.mType, initiator)
            }
        }

        protected fun addHolderType(layoutId: Int, clazz: Class<out ViewHolder<*>>): Initiator {
            return addHolderType(ViewType.SECTION, layoutId, clazz)
        }

        /**
         * Holds the layout, holder class and constructor parameters for one view type and creates
         * holders from them.
         */
        class Initiator internal constructor (internal val mType: Int, private val mLayoutRes: Int, private val mClass: Class<out ViewHolder<*>>) {

            private val mParameters: MutableMap<String, TypeParams> by lazy {
                mutableMapOf()
            }

            /**
             * Returns the Initiator for chaining; throws when a parameter with the same class and
             * label is already registered.
             */
            @JvmOverloads
            fun parameter(clazz: Class<*>, instance: Any?, label: String? = null): Initiator {
                val key = getKey(clazz, label)
                if (!mParameters.containsKey(key)) {
                    mParameters[key] = TypeParams(clazz, instance)
                } else {
                    throw RuntimeException(String.format("%s: parameter type %s already exists, use @RecyclerUtils.Label annotation parameter different value.", mClass.toString(), clazz.toString()))
                }
                return this
            }

            @Suppress("UNCHECKED_CAST")
            internal fun <T> initiate(parent: ViewGroup): ViewHolder<T> {
                return createViewHolder(parent, mLayoutRes, mClass, mParameters) as ViewHolder<T>
            }
        }

    }

    /**
     * Receives data from the adapter through bindData, attach and detach, and forwards clicks to
     * the adapter as its current bound position.
     */
    abstract class ViewHolder<TYPE> protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        protected var entity: TYPE? = null
            private set

        /**
         * The entity is stored even when null, but onSet runs only for non-null data; the first
         * payload, if any, selects the payload overload.
         */
        internal fun bindData(data: TYPE, vararg payloads: Any?) {
            entity = data
            data?.let {
                itemView.context?.let {
                    payloads.takeIf { p -> p.isNotEmpty() }?.let { p ->
                        onSet(it, data, p[0])
                    } ?: onSet(it, data)
                }
            }
        }

        internal fun attach(data: TYPE) {
            onAttach(data)
        }

        internal fun detach(data: TYPE) {
            onDetach(data)
        }

        protected open fun onSet(context: Context, value: TYPE) {

        }

        /**
         * By default the payload is dropped and the plain onSet runs.
         */
        protected open fun onSet(context: Context, value: TYPE, payload: Any?) {
            onSet(context, value)
        }

        protected open fun onAttach(data: TYPE) {

        }

        protected open fun onDetach(data: TYPE) {

        }

        internal fun release() {
            onRelease()
        }

        protected open fun onRelease() {

        }

        /**
         * Reports the position at click time rather than at bind time, so the click follows the
         * item after moves.
         */
        internal fun setCallback(callback: OnItemClickCallback?) {
            itemView.setOnClickListener {
                callback?.onItemClick(bindingAdapterPosition)
            }
        }

    }

    /**
     * Both callbacks default to doing nothing, so implementers override only the one they need.
     */
    interface Delegate<TYPE> {

        fun onEntitySelect(entity: TYPE, position: Int) {}

        fun onSectionSelect(data: Any) {}

    }

    /**
     * Kept at runtime on value parameters, so reflection can read its value.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.RUNTIME)
    @MustBeDocumented
    annotation class Label(val value: String = "")

}
