/*
 * Helpers for the cache interceptor: one reports whether the active network is connected, the
 * other lists the request paths that may be answered from cache.
 */
package com.beltarex.rib.data.http

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Request

fun Context.isOnline(): Boolean {
    return isConnected()
}

private fun Context.isConnected(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // No active network gives null, which counts as offline.
    return networkInfo != null && networkInfo.isConnected
}

fun Request.isCacheable(): Boolean {
    return this.isCacheablePath()
}

// Paths that may be served from the cache while offline
private fun Request.isCacheablePath(): Boolean {
    val url = this.url().url()
    val path = url.path
    return when {
        // Exact match only, so paths under /users/me other than gates fall through to false.
        path == "/users/me" -> true
        path.startsWith("/users/me/gates") -> true
        path.startsWith("/setup/") -> true
        path.startsWith("/plants/") -> true
        else -> false
    }
}
