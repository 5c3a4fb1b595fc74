/*
 * Subclasses Glide's AppGlideModule without overriding any configuration or registry methods.
 */
package com.beltarex.ducklib.base.glide

class DuckLibGlideModule : com.bumptech.glide.module.AppGlideModule() {
}
