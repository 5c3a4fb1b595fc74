package com.beltarex.ducklib.base.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.b.a.m;
import d.b.a.q.h_2;

@SuppressWarnings({
  "precedence",
  "checker:initialization",
  "methodref.inference",
  "methodref.param",
  "methodref.receiver.bound",
  "methodref.receiver",
  "override.return",
  "keyfor"
})
public class DucklibRequestManager extends m {
  /**
   * Creates the request manager.
   * @param glide The Glide instance
   * @param lifecycle The lifecycle instance
   * @param treeNode The treenode instance
   * @param context The context instance
   */
  public DucklibRequestManager(d.b.a.e_2 glide, h_2 lifecycle, d.b.a.q.m treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // Wraps plain options so that they are always DucklibRequestOptions
  @Override
  protected void a(d.b.a.t.f_2 toSet) {
    if (toSet instanceof com.beltarex.ducklib.base.glide.DucklibRequestOptions) {
      // Options already of this class are passed to super as they are.
      super.a(toSet);
    } else {
      // A null toSet fails instanceof and reaches this branch, so null is handed to a(...) on the
      // fresh options.
      super.a(new DucklibRequestOptions().a(toSet));
    }
  }

  @Override
  public <ResourceType> DucklibRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
    // The casts in e(), f(), loadDrawable and loadFromString hold only if super builds its
    // builders through this method.
    return new DucklibRequestBuilder<>(c, this, resourceClass, d_4);
  }

  @Override
  public DucklibRequestBuilder<Bitmap> e() {
    return (DucklibRequestBuilder<Bitmap>) super.e();
  }

  @Override
  public DucklibRequestBuilder<Drawable> f() {
    return (DucklibRequestBuilder<Drawable>) super.f();
  }

  public DucklibRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
    return (DucklibRequestBuilder<Drawable>) super.d(drawable);
  }

  public DucklibRequestBuilder<Drawable> loadFromString(String toLoad) {
    return (DucklibRequestBuilder<Drawable>) super.a(toLoad);
  }
}
