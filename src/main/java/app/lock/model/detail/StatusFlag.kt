/*
 * Gson model carrying one boolean live flag, false when absent.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class StatusFlag {

    @SerializedName("live")
    val live = false

}
