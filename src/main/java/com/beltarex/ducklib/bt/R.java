package com.beltarex.ducklib.bt;

/** @hide */
public final class R {
  public final static class string {
    public static final int app_name = 0x7f11002e;
    private string() {
    }
  }
  private R() {
  }
}
