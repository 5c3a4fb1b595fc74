package com.beltarex.ducklib.base.glide

/**
 * Declares no members of its own; all behaviour comes from the inherited base class.
 */
class DuckLibGlideModule : d.b.a.r.a() {
}
