package app.device

import com.google.gson.annotations.SerializedName

/**
 * Gson body for a fetch; for example, ResourceFetchRequest("plants", id,
 * ResourceFetchRequest("parameters")) nests parameters under sub_resource.
 */
data class ResourceFetchRequest(
        @SerializedName("resource") private val resource: String,
        @SerializedName("identifier") private val identifier: String = "",
        @SerializedName("sub_resource") private val subResouce: ResourceFetchRequest? = null
)
