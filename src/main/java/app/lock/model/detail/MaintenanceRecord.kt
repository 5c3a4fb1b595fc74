/*
 * Gson model of one maintenance entry: its date, full and partial cycle counts that are 0 when
 * absent, notes, and an installer that holds only a name.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName
import java.util.Date

internal class MaintenanceRecord {

    @SerializedName("when")
    val `when`: Date? = null

    @SerializedName("cycles")
    val cycles = 0

    @SerializedName("cycles_partial")
    val cyclesPartial = 0

    @SerializedName("installer")
    val installer: Installer? = null

    @SerializedName("notes")
    val notes: String? = null


    internal class Installer {

        @SerializedName("name")
        val name: String? = null

    }

}
