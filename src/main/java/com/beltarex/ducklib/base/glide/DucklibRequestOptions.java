/*
 * Mirrors the builder's narrowing for options: each chainable inherited call is overridden to
 * return DucklibRequestOptions, so chains stay typed without casts at the call site. Almost every
 * override forwards to the superclass and casts the result. That cast succeeds only when the
 * superclass returns an instance of this class. The first override differs: it calls the
 * superclass for its effect and returns this. The class is final, so no subclass can narrow these
 * return types further or change how they delegate.
 */
package com.beltarex.ducklib.base.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j_2;

/**
 * Request options whose chained calls return this type.
 */
@SuppressWarnings({
  "initialization",
  "serial",
  "checker:upperbound",
  "override.return",
  "methodref.param",
  "override.param",
  "methodref.inference",
  "deprecation",
  "unchecked",
  "nullness",
  "cast.unsafe"
})
public final class DucklibRequestOptions extends d.b.a.t.f_2 implements Cloneable {
    @Override
    public DucklibRequestOptions E() {
      // The superclass's return value is ignored here; whatever it returns, the caller gets this
      // same object back.
      super.E();
      return this;
    }

    @Override
    public DucklibRequestOptions F() {
      return (DucklibRequestOptions) super.F();
    }

    @Override
    public DucklibRequestOptions G() {
      return (DucklibRequestOptions) super.G();
    }

    @Override
    public DucklibRequestOptions H() {
      return (DucklibRequestOptions) super.H();
    }

    @Override
    public DucklibRequestOptions b(boolean flag) {
      return (DucklibRequestOptions) super.b(flag);
    }

    @Override
    public DucklibRequestOptions clone() {
      return (DucklibRequestOptions) super.clone();
    }

    @Override
    public DucklibRequestOptions b(Drawable drawable) {
      return (DucklibRequestOptions) super.b(drawable);
    }

    @Override
    public DucklibRequestOptions a(float value) {
      return (DucklibRequestOptions) super.a(value);
    }

    @Override
    public DucklibRequestOptions a(j_2 strategy) {
      return (DucklibRequestOptions) super.a(strategy);
    }

    @Override
    public DucklibRequestOptions a(d.b.a.j_2 option) {
      return (DucklibRequestOptions) super.a(option);
    }

    @Override
    public DucklibRequestOptions a(Drawable drawable) {
      return (DucklibRequestOptions) super.a(drawable);
    }

    @Override
    public DucklibRequestOptions a(boolean flag) {
      return (DucklibRequestOptions) super.a(flag);
    }

    @Override
    public DucklibRequestOptions a(int i, int j) {
      return (DucklibRequestOptions) super.a(i, j);
    }

    @Override
    public DucklibRequestOptions a(com.bumptech.glide.load.g_2 option) {
      return (DucklibRequestOptions) super.a(option);
    }

    // Key and value share the type parameter Y, so the compiler rejects a value whose type doesn't
    // match the key.
    @Override
    public <Y> DucklibRequestOptions a(i_2<Y> option, Y value) {
      return (DucklibRequestOptions) super.a(option, value);
    }

    @Override
    public DucklibRequestOptions a(Class<?> type) {
      return (DucklibRequestOptions) super.a(type);
    }

    @Override
    public DucklibRequestOptions a(com.bumptech.glide.load.q.c.j_2 strategy) {
      return (DucklibRequestOptions) super.a(strategy);
    }

    @Override
    public DucklibRequestOptions a(m<Bitmap> option) {
      return (DucklibRequestOptions) super.a(option);
    }

    // This takes another options object with any type argument, yet the result is still returned
    // as this class, so combining never changes the type the caller holds.
    @Override
    public DucklibRequestOptions a(d.b.a.t.a<?> other) {
      return (DucklibRequestOptions) super.a(other);
    }

    @Override
    public DucklibRequestOptions a() {
      return (DucklibRequestOptions) super.a();
    }
}
