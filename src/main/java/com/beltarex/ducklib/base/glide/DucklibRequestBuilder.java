/*
 * Narrows the return type of the inherited chainable builder calls so that a chain started on this
 * builder keeps the DucklibRequestBuilder type through every step. Most overrides forward to the
 * superclass and cast what it returns. That cast succeeds only when the superclass hands back an
 * instance of this class; otherwise a ClassCastException is thrown at the call site. The last four
 * methods instead call the superclass for its effect and return this, so they never rely on the
 * superclass's return value. The constructor is package-private, so code outside this package
 * cannot create a builder directly.
 */
package com.beltarex.ducklib.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.o.j_2;

import d.b.a.l_2;
import d.b.a.m;
import d.b.a.n;

/**
 * Request builder whose chained calls return this type.
 */
@SuppressWarnings({"unchecked", "checker:upperbound", "serial",
        "keyfor", "override.return", "deprecation"})
public class DucklibRequestBuilder<TranscodeType> extends l_2<TranscodeType> implements Cloneable {
  /**
   * Created by DucklibRequestManager.
   * @param glide The Glide instance
   * @param requestManager The RequestManager
   * @param transcodeClass The resource type
   * @param context The context
   */
  DucklibRequestBuilder(
          d.b.a.e_2 glide,
          m requestManager,
          Class<TranscodeType> transcodeClass,
          Context context) {
    // All four arguments go unchanged to the superclass; this class adds no fields or state of its
    // own.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> F() {
    // This override, like the others that cast, adds no logic of its own: the narrowed return type
    // is its only change.
    return (DucklibRequestBuilder<TranscodeType>) super.F();
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> G() {
    return (DucklibRequestBuilder<TranscodeType>) super.G();
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> H() {
    return (DucklibRequestBuilder<TranscodeType>) super.H();
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> c(Drawable drawable) {
    return (DucklibRequestBuilder<TranscodeType>) super.c(drawable);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> b(boolean flag) {
    return (DucklibRequestBuilder<TranscodeType>) super.b(flag);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> b(Drawable drawable) {
    return (DucklibRequestBuilder<TranscodeType>) super.b(drawable);
  }

  // The copy comes from the superclass's clone, and the narrowed return type lets a caller start a
  // new chain from it without casting.
  @Override
  public DucklibRequestBuilder<TranscodeType> clone() {
    return (DucklibRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(float value) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(value);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(j_2 strategy) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(d.b.a.j_2 option) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(option);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(Drawable drawable) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(drawable);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(boolean flag) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(flag);
  }

  // Both ints are passed through in the same order, so any checks on their range are left to the
  // superclass.
  @Override
  public DucklibRequestBuilder<TranscodeType> a(int i, int j) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(i, j);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(com.bumptech.glide.load.g_2 option) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(option);
  }

  // Key and value share the type parameter Y, so a value whose type doesn't match the key is
  // rejected at compile time before it reaches the superclass.
  @Override
  public <Y> DucklibRequestBuilder<TranscodeType> a(i_2<Y> option, Y value) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(option, value);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(Class<?> type) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(type);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(com.bumptech.glide.load.q.c.j_2 strategy) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(com.bumptech.glide.load.m<Bitmap> option) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(option);
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(d.b.a.t.a<?> other) {
    return (DucklibRequestBuilder<TranscodeType>) super.a(other);
  }

  // This is not an override but a new, separately named entry point. Its second type argument must
  // accept TranscodeType, so options for an unrelated resource type are rejected at compile time.
  public DucklibRequestBuilder<TranscodeType> withOptions(n<?, ? super TranscodeType> options) {
    // The superclass's return value is dropped, and the chain continues on this same instance.
    super.a(options);
    return this;
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(d.b.a.t.e_2<TranscodeType> listener) {
    super.a(listener);
    return this;
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(Object model) {
    // The superclass's result is discarded and this instance is returned, so the builder the
    // caller holds is the one that was changed.
    super.a(model);
    return this;
  }

  @Override
  public DucklibRequestBuilder<TranscodeType> a(String model) {
    super.a(model);
    return this;
  }
}
