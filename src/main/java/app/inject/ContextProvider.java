/*
 * Supplies the application Context held by AppModule as a Dagger Factory: get() delegates to
 * proxyGetContext, which reads the module's context on each call and rejects a null value.
 */
package app.inject;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyGetContext(module);
  }

  public static ContextProvider create(AppModule module) {
    return new ContextProvider(module);
  }

  public static Context proxyGetContext(AppModule instance) {
    Context context = instance.getContext();
    // A null context fails here with the non-@Nullable message instead of reaching the caller.
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
