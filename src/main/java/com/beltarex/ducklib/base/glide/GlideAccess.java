package com.beltarex.ducklib.base.glide;

import android.content.Context;

public final class GlideAccess {

  /**
   * Returns the request manager for the given context.
   * @param context: The context whose request manager will be used
   * @return Returns with an instance of DucklibRequestManager
   */
  public static DucklibRequestManager getRequestManager(Context context) {
    // Throws ClassCastException if the manager returned for this context is not a
    // DucklibRequestManager.
    return (DucklibRequestManager) d.b.a.e_2.e(context);
  }
}
