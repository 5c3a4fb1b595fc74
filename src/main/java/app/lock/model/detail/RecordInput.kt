/*
 * Gson request body for a maintenance entry, using MaintenanceRecord's keys without installer: the
 * date under when, both cycle counts and optional notes.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName
import java.util.Date

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class RecordInput(

    @SerializedName("when")
    private val date: Date,

    @SerializedName("cycles")
    private val cycles: Int,

    @SerializedName("cycles_partial")
    private val cyclesPartial: Int,

    @SerializedName("notes")
    private val notes: String?

)
