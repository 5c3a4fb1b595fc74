/*
 * Data-binding adapters for android:text: an Int on a TextView is shown as its decimal string, and
 * for a String on an EditText only the cursor is moved to the end.
 */
package com.beltarex.rib.ui.gates.parameters.items

import android.widget.EditText
import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("android:text")
fun setIntText(view: TextView, value: Int) { view.setText("$value") }

@BindingAdapter("android:text")
fun moveCursorToEnd(view: EditText, text: String) { view.setSelection(text.length) }
