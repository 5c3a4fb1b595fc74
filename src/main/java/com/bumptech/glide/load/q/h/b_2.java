/*
 * Turns a Bitmap resource into a BitmapDrawable resource by passing the stored Resources and the
 * incoming resource to a helper; the options argument is not read.
 */
package com.bumptech.glide.load.q.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.o.v;
import com.bumptech.glide.load.q.c.q;

import d.b.a.v.j_2;

/**
 * Transcodes {@link Bitmap} resources into {@link BitmapDrawable} resources.
 */
public class b_2 implements e_2<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public b_2(Resources resources) {
    this.resources = j_2.a(resources);
  }

  @Override
  public v<BitmapDrawable> a(v<Bitmap> toConvert, com.bumptech.glide.load.j_2 options) {
    return q.a(resources, toConvert);
  }
}
