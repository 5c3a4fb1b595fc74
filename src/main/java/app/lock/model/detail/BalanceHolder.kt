/*
 * Gson envelope whose only content is an optional Balance under key balance.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class BalanceHolder {

    @SerializedName("balance")
    val balance: Balance? = null

}
