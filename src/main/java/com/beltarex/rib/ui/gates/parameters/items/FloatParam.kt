package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.Bindable
import app.BR
import app.ui.adapter.MultiTypeAdapter
import app.control.model.Parameter
import app.control.model.Parameter.ParameterType
import com.ribind.ribgate.R
import java.util.Locale
import kotlin.math.roundToInt

class FloatParam internal constructor(parameter: Parameter<Double>)
    : ParamItem(parameter), MultiTypeAdapter.ItemType {

    private var savedValue = parameter.value
    private val defaultValue = parameter.defaultValue
    private val minValue = parameter.minimum ?: 0.0
    private val maxValue = parameter.maximum ?: 0.0
    val decimals = parameter.info.multiplier
    private val step = parameter.step!!

    var value = parameter.value
        private set

    /**
     * Positions include both ends: range 0..10 with step 0.5 gives 21.
     */
    val stepCount = ((maxValue - minValue) / step).toInt() + 1

    /**
     * The seek bar's max: the last position, one less than stepCount.
     */
    val maxProgress get() = stepCount - 1

    // TODO decimals, 0? 1? 2? ....
    val minText = String.format(Locale.US, "%.1f", parameter.minimum ?: 0f / decimals)
    val maxText = String.format(Locale.US, "%.1f", parameter.maximum ?: 0f / decimals)

    val unit = when (parameter.info.type) {
        ParameterType.DECISECONDS, ParameterType.CENTISECONDS -> "s"
        ParameterType.PERMILLE -> "%"
        else -> throw IllegalStateException("This type shouldn't be a float")
    }

    /**
     * Step index counted from minValue, rounded to the nearest step.
     */
    var position = ((value - minValue)/step).roundToInt()
    @Bindable get
        private set

    var text = value.toString()
    @Bindable get
        private set


    override fun getViewType() = R.layout.list_item_float_param


    /**
     * Text is stored and notified on every call. Input ending in '.' stops here, so a half-typed
     * decimal is never rewritten.
     */
    fun setText(text: String) {
        this.text = text
        notifyPropertyChanged(BR.text)

        if (text.endsWith('.')) return

        text.toDoubleOrNull()?.let {
            // clamp to the range and snap to the nearest step
            val asStep = ((Math.min(maxValue, Math.max(it, minValue)) / step)
                .roundToInt() * step)

            // Formatting to two decimals and parsing back drops floating-point noise: 3 × 0.1
            // becomes "0.30", then 0.3.
            val roundedText = String.format(Locale.US, "%.2f", asStep)
            val roundedParam = roundedText.toDouble()

            val reRoundedNum = String.format(Locale.US, "%.2f", text.toDoubleOrNull())
            // The field is only rewritten when the snapped value differs from the input: typing 7
            // with step 2 on 0..10 shows "8.00".
            if (roundedText != reRoundedNum) {
                this.text = roundedText
                notifyPropertyChanged(BR.text)
            }

            if (value != roundedParam) {
                value = roundedParam
                // value is already set, so setPosition returns at its step check without calling
                // setText again.
                setPosition(((roundedParam - minValue)/step).roundToInt())
            }
        }
    }

    fun setPosition(v: Int) {
        position = v
        notifyPropertyChanged(BR.position)

        val newValue = v * step + minValue
        // ignore moves smaller than one step
        if (Math.abs(newValue - value) < step) return  else value = newValue

        // Unparseable text counts as 0.0. Text is replaced only when it is a full step or more
        // away from value.
        val newText = text.toDoubleOrNull() ?: 0.0
        if (Math.abs(newText - value) >= step) {
            setText(String.format(Locale.US, "%.2f", value))
        }
    }

    override val isDirty get() = !disabled.get() && value != savedValue
    override fun commit() {
        savedValue = value
    }
    override fun reset() {
        value = defaultValue
        setPosition(((value - minValue)/step).roundToInt())
        // value is already set, so this call mainly stores and notifies the text.
        setText(value.toString())
        notifyPropertyChanged(BR.text)
        notifyPropertyChanged(BR.position)
    }
}
