/*
 * Supplies the fixed UTF-8 byte prefix of RoundedTransformation's disk cache key.
 */
package com.beltarex.ducklib.base.glide

object TransformationCacheKey {

    private val cacheKey = "com.beltarex.ducklib.base.glide.RoundedTransformation".toByteArray()

    fun getCacheKey() : ByteArray {
        return cacheKey
    }

}
