package com.beltarex.rib.data.http

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns (code, message). A missing key also throws JSONException.
 */
@Throws(JSONException::class)
fun parseError(bodyString: String): Pair<Int, String> {

    //throws a JSONException to the caller if the body is not valid JSON
    val jsonObject = JSONObject(bodyString)

    //extracts the data and returns it as pair
    return Pair(jsonObject.getInt("code"), jsonObject.getString("message"))
}
