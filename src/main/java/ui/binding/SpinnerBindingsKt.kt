/*
 * Data-binding adapters that fill a Spinner from a list, using the platform's simple item and
 * dropdown layouts. Each one also selects a position when one is bound.
 */
@file:JvmName("SpinnerBindingsKt")

package ui.binding

import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import countries.Country

@BindingAdapter("labeledItems", "selectedItem")
fun setLabeledItems(view: Spinner, items: List<Country>, position: Int?) {
    // Each country shows as its name with the dial code in parentheses, for example "Italy (+39)".
    val labels = items.map { "${it.name} (${it.dialCode})" }
    view.adapter = ArrayAdapter(
        view.context,
        android.R.layout.simple_list_item_1,
        labels
    ).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
    // A null position keeps the adapter's default selection.
    position?.let { view.setSelection(it) }
}

@BindingAdapter("items", "selectedItem")
fun setItems(view: Spinner, items: List<String>, position: Int?) {
    view.adapter = ArrayAdapter(
        view.context,
        android.R.layout.simple_list_item_1,
        items
    ).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
    position?.let { view.setSelection(it) }
}
