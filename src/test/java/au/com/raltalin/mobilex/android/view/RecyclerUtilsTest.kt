/*
 * Puts a TestAdapter on a RecyclerView and lays it out so that all three entities get holders. It
 * then checks which holder each entity gets, what the holders' constructors receive from the
 * parameters registered with addHolderType, and that a click reaches the delegate. TextHolder and
 * NumberHolder write different prefixes, so the bound text shows which holder got each entity.
 */
package au.com.raltalin.mobilex.android.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each item is bound to a holder of its type, built with the parameters registered for it. */
@RunWith(RobolectricTestRunner::class)
class RecyclerUtilsTest {

    /**
     * The constructor arguments after itemView come from the adapter's registrations. tag is
     * labelled "b", the name given with the Runnable registration. size has no registration in
     * this holder's chain.
     */
    class TextHolder(itemView: View, val flag: Boolean, val size: Int, @RecyclerUtils.Label("b") val tag: Runnable?) :
        RecyclerUtils.ViewHolder<Any>(itemView) {
        override fun onSet(context: Context, value: Any) { (itemView as TextView).text = "text $value" }
    }

    class NumberHolder(itemView: View, val size: Int?) : RecyclerUtils.ViewHolder<Any>(itemView) {
        override fun onSet(context: Context, value: Any) { (itemView as TextView).text = "number $value" }
    }

    class TestAdapter(delegate: RecyclerUtils.Delegate<Any>, tag: Runnable) : RecyclerUtils.Adapter<Any>(delegate) {
        init {
            // Registered without a view type. The test expects the strings, which getViewType maps
            // to SECTION, to get this holder.
            addHolderType(android.R.layout.simple_list_item_1, TextHolder::class.java)
                .parameter(Boolean::class.java, true)
                .parameter(Runnable::class.java, tag, "b")
            // NumberHolder serves TRACK, the type of Int entities. Its size parameter is Int?, and
            // it receives the 7 registered here as Int.
            addHolderType(ViewType.TRACK, android.R.layout.simple_list_item_1, NumberHolder::class.java)
                .parameter(Int::class.java, 7)
        }

        override fun getViewType(entity: Any) = if (entity is Int) ViewType.TRACK else ViewType.SECTION
    }

    @Test
    fun itemsAreBoundToHoldersOfTheirType() {
        val selected = mutableListOf<Pair<Any, Int>>()
        val tag = Runnable {}
        val adapter = TestAdapter(object : RecyclerUtils.Delegate<Any> {
            override fun onEntitySelect(entity: Any, position: Int) { selected += entity to position }
        }, tag)
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.adapter = adapter
        adapter.addEntities(listOf("a", 2, "c"))
        // Exact specs of 400 by 2000 pixels leave room for all three rows, so each of positions 0
        // to 2 has a bound holder below.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 2000)

        val holders = (0..2).map { list.findViewHolderForAdapterPosition(it)!! }
        assertEquals(listOf("text a", "number 2", "text c"), holders.map { (it.itemView as TextView).text.toString() })
        val text = holders[0] as TextHolder
        assertEquals(true, text.flag)
        // An unregistered primitive gets zero; a boxed parameter matches a primitive registration.
        assertEquals(0, text.size)
        assertSame(tag, text.tag)
        assertEquals(7, (holders[1] as NumberHolder).size)

        // A click on the second row's view reaches onEntitySelect with its entity and adapter
        // position: 2 at 1.
        holders[1].itemView.performClick()
        assertEquals(listOf<Pair<Any, Int>>(2 to 1), selected)
    }
}
