/*
 * Maps Gson data models to control-layer models: Parameter to ControlLookup, GateMessage to Label,
 * ValueRule to ParameterRules, ValueInfo to ControlLabel. Each map is copied into a new
 * LinkedHashMap presized to the source, keeping its iteration order. A null map stays null rather
 * than becoming empty, and a null title or info becomes an empty string.
 */
package app.data.model

import app.control.model.Label
import app.control.model.ControlLookup
import app.control.model.ParameterRules
import app.control.model.ControlLabel

internal fun Parameter.toParameterModel() = ControlLookup(

    descriptors?.let { m ->
        LinkedHashMap<String, Label>(m.size).also { dst -> m.forEach { (p, desc) -> dst[p] = desc.toDescriptorModel() } }
    },

    values?.let { m ->
        LinkedHashMap<String, ParameterRules>(m.size).also { dst -> m.forEach { (p, r) -> dst[p] = r.toValueModel() } }
    }

)


internal fun GateMessage.toDescriptorModel(): Label = Label(

    title.orEmpty(),
    info.orEmpty()

)


internal fun ValueRule.toValueModel() = ParameterRules(

    defaults?.let { m ->
        LinkedHashMap<String, ControlLabel>(m.size).also { dst -> m.forEach { (n, vi) -> dst[n] = vi.toInfoModel() } }
    },

    ref,

    cases?.let { m ->
        LinkedHashMap<String, MutableMap<String, ControlLabel>>(m.size).also { dst ->
            m.forEach { (t, mpm) ->
                dst[t] = LinkedHashMap<String, ControlLabel>(mpm.size).also { cpy -> mpm.forEach { (n, vi) -> cpy[n] = vi.toInfoModel() } }
            }
        }
    }

)


internal fun ValueInfo.toInfoModel() = ControlLabel(

    title.orEmpty(),
    info.orEmpty(),
    value

)
