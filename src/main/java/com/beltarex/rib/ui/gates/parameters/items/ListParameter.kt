/*
 * Wraps an integer parameter as a selectable list row: options maps zero-based positions to labels
 * from the parameter's rules, and selectedIndex is a position in that map. select keeps the shown
 * label and the value stream in step, and updateOptions swaps in another option set chosen by key.
 * isDirty compares the selection with the index saved by commit.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.ObservableField
import app.ui.adapter.MultiTypeAdapter
import app.control.model.ControlLabel
import app.control.model.Parameter
import com.ribind.ribgate.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ListParameter(field: Parameter<Int>) : ParamItem(field), MultiTypeAdapter.ItemType {
    val label = ObservableField<String>()

    private val defaultIndex = field.defaultValue
    val minValue:Int
    val maxValue:Int
    val options: MutableMap<Int, ControlLabel> = mutableMapOf()
    val unitId:Int?

    // last committed value, used for change detection
    private var savedIndex: Int = field.value
    var selectedIndex: Int = field.value
        private set

    private val valueOptions = field.rules

    /**
     * A BehaviorSubject replays the latest index to each new subscriber, so observers that attach
     * after init still get the current selection.
     */
    private val valueSubject by lazy { BehaviorSubject.create<Int>() }
    fun observeValue(): Observable<Int> = valueSubject

    init {
        minValue = field.minimum?.toInt() ?: 0
        maxValue = field.maximum?.toInt() ?: 0
        unitId = field.rules?.ref
        field.rules?.default?.let {
            // Positions follow the iteration order of the default values, so the first value
            // becomes index 0.
            it.values.forEachIndexed{index, value -> options[index] = value}
            label.set(options[selectedIndex]?.title)
            valueSubject.onNext(selectedIndex)
        }
    }

    fun updateOptions(key: Int) {
        // reload the options from the rule cases for the given key
        val keyString = key.toString()
        options.clear()
        // A key with no matching case gives an empty map, which disables the row and leaves
        // options empty.
        val opts = valueOptions?.cases?.get(keyString) ?: mapOf()
        disabled.set(opts.isEmpty())
        opts.values.forEachIndexed{index, value -> options[index] = value}
        select(0)
    }

    fun select(index: Int) {
        selectedIndex = index
        label.set(options[selectedIndex]?.title)
        valueSubject.onNext(selectedIndex)
    }

    /**
     * A disabled row never counts as changed.
     */
    override val isDirty get() = !disabled.get() && selectedIndex != savedIndex

    override fun commit() {
        savedIndex = selectedIndex
    }

    override fun reset() {
        // The label and subscribers follow the default selection, as after a pick.
        select(defaultIndex)
    }

    override fun getViewType() = R.layout.list_item_list_param
}
