/*
 * Checks that the adapters installed by GenericAdapter.setupAdapter and
 * MultiTypeAdapter.setupAdapter follow an ObservableArrayList. Each change to the list is passed
 * on to the RecyclerView as the matching fine-grained notification. A recording
 * AdapterDataObserver turns these notifications into strings that the tests compare. The
 * multi-type test also checks view types and when setupAdapter keeps or replaces the current
 * adapter.
 */
package app.ui.adapter

import android.app.Activity
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import com.ribind.ribgate.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GenericAdapterTest {

    private val events = mutableListOf<String>()

    /**
     * Records each notification as text, for example "inserted 2 2" for two rows added at position
     * 2.
     */
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { events += "changed" }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart $itemCount" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart $itemCount" }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart $itemCount" }
    }

    /**
     * The RecyclerView gets its context from an activity that Robolectric has fully set up.
     */
    private fun recyclerView() = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())

    @Test
    fun listChangesReachTheRecyclerView() {
        val rv = recyclerView()
        val items = ObservableArrayList<String>()
        items.add("gate A")
        GenericAdapter.setupAdapter(rv, R.layout.widget_one_line_list_item, items, null, null, false)
        val adapter = rv.adapter!!
        // The observer is registered after setup, so the initial "gate A" produces no event.
        adapter.registerAdapterDataObserver(observer)

        items.add("gate B")
        items.addAll(listOf("gate C", "gate D"))
        items.removeAt(0)
        items[1] = "gate D2"
        items.clear()

        // Trace: B is added at 1, C and D at 2, and A is removed at 0, leaving [B, C, D]. Setting
        // index 1 replaces C. clear() then removes all 3.
        assertEquals(listOf("inserted 1 1", "inserted 2 2", "removed 0 1", "changed 1 1", "removed 0 3"), events)
        assertEquals(0, adapter.itemCount)
    }

    /**
     * The view type is the layout resource itself, so the adapter can inflate it directly.
     */
    private class Row(private val layout: Int) : MultiTypeAdapter.ItemType {
        override fun getViewType() = layout
    }

    @Test
    fun multiTypeRowsUseTheirLayoutAsViewTypeAndAnExistingAdapterIsKept() {
        val rv = recyclerView()
        val items = ObservableArrayList<Row>()
        items.add(Row(R.layout.widget_one_line_list_item))
        items.add(Row(R.layout.widget_two_lines_list_item))
        MultiTypeAdapter.setupAdapter(rv, items, null, null, false)
        val adapter = rv.adapter!!
        assertEquals(R.layout.widget_two_lines_list_item, adapter.getItemViewType(1))

        adapter.registerAdapterDataObserver(observer)
        items.add(0, Row(R.layout.widget_one_line_list_item))
        assertEquals(listOf("inserted 0 1"), events)
        assertEquals(3, adapter.itemCount)

        // Passing true keeps the installed adapter even though a new list is given.
        MultiTypeAdapter.setupAdapter(rv, ObservableArrayList<Row>(), null, null, true)
        assertSame(adapter, rv.adapter)
        // Passing false installs a new adapter on the empty list.
        MultiTypeAdapter.setupAdapter(rv, ObservableArrayList<Row>(), null, null, false)
        assertEquals(0, rv.adapter!!.itemCount)
        // the replaced adapter no longer follows its list
        items.add(Row(R.layout.widget_one_line_list_item))
        // The observer is still on the old adapter, and that adapter no longer reacts to its list.
        assertEquals(listOf("inserted 0 1"), events)
    }
}
