/*
 * Gson model holding one optional image URL under key image_url.
 */
package app.lock.model.detail

import com.google.gson.annotations.SerializedName

internal class Picture {

    @SerializedName("image_url")
    val imageUrl: String? = null

}
