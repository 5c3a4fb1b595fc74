package com.bumptech.glide.load.q.h;

import com.bumptech.glide.load.j_2;
import com.bumptech.glide.load.o.v;

import java.nio.ByteBuffer;

/**
 * Transcodes a {@link com.bumptech.glide.load.q.g.c_2} resource into the bytes of its buffer.
 */
public class d_2 implements e_2<com.bumptech.glide.load.q.g.c_2, byte[]> {
  @Override public v<byte[]> a(
      v<com.bumptech.glide.load.q.g.c_2> toConvert, j_2 options) {
    // Options are ignored; only the buffer taken from the wrapped resource feeds the result.
    com.bumptech.glide.load.q.g.c_2 gifData = toConvert.get();
    ByteBuffer byteBuffer = gifData.b();

    return new com.bumptech.glide.load.q.d.b_2(d.b.a.v.a.b(byteBuffer));
  }
}
