/*
 * Holds an integer Parameter as an editable row with a text field and a position control, kept in
 * step by setText and setPosition. value is the source for isDirty and for the encoded payload.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.Bindable
import app.BR
import app.ui.adapter.MultiTypeAdapter
import app.control.model.Parameter
import app.control.model.Parameter.ParameterType
import com.ribind.ribgate.R

class IntParam internal constructor(parameter: Parameter<Int>)
    : ParamItem(parameter), MultiTypeAdapter.ItemType {

    private var savedValue = parameter.value
    private val defaultValue = parameter.defaultValue
    val minValue = parameter.minimum ?: 0
    /**
     * Missing bounds fall back to 0, so a parameter with neither bound clamps every input to 0.
     */
    val maxValue = parameter.maximum ?: 0

    var value = parameter.value
        private set

    /**
     * position is the offset from minValue, e.g. minValue 5 and value 8 give position 3.
     */
    var position = value - minValue
    @Bindable get
        private set

    var text = value.toString()
    @Bindable get
        private set

    val unit = when (parameter.info.type) {
        ParameterType.SECONDS, ParameterType.DECISECONDS, ParameterType.CENTISECONDS -> "s"
        ParameterType.HOURS -> "h"
        ParameterType.MILLIMETERS -> "mm"
        ParameterType.PERCENTAGE, ParameterType.PERMILLE -> "%"
        else -> ""
    }

    override fun getViewType() = R.layout.list_item_int_param

    fun setText(text: String) {
        this.text = text
        notifyPropertyChanged(BR.text)

        // Text that does not parse counts as 0 before clamping. With range 5..20 and value 10, ""
        // sets value 5, and the nested setPosition rewrites the text to "5". "30" becomes 20 the
        // same way.
        val num = text.toIntOrNull() ?: 0
        val thresholded = Math.min(maxValue, Math.max(num, minValue))

        if (value != thresholded) {
            value = thresholded
            setPosition(value - minValue)
            notifyPropertyChanged(BR.position)
        }
    }

    /**
     * The mutual calls end because setText calls setPosition only when value changes, and
     * setPosition calls setText only when the text differs.
     */
    fun setPosition(q: Int) {
        position = q
        notifyPropertyChanged(BR.position)

        value = q + minValue
        val newText = value.toString()
        if (text != newText) {
            setText(newText)
            notifyPropertyChanged(BR.text)
        }
    }

    override val isDirty get() = !disabled.get() && value != savedValue
    override fun commit() {
        savedValue = value
    }
    override fun reset() {
        value = defaultValue
        setPosition(value - minValue)
        setText(value.toString())
        notifyPropertyChanged(BR.text)
        notifyPropertyChanged(BR.position)
    }
}
