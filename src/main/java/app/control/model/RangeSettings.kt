/*
 * Range settings with every field nullable; only startValue and defaultValue are read-only.
 */
package app.control.model

class RangeSettings(
    val startValue: Int?,
    var currentValue: Int?,
    var maxValue: Int?,
    var stepValue: Int?,
    var endValue: Int?,
    var offsetValue: Int?,
    var minValue: Int?,
    var precision: Int?,
    var threshold: Int?,
    val defaultValue: Int?
)
