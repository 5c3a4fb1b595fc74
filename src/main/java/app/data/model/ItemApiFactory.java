/*
 * Wraps an HttpApi in a new GateRemoteRepository on every get call. The HttpApi provider is
 * queried each time, so whether one client is shared depends on that provider.
 */
package app.data.model;

import com.beltarex.rib.data.http.HttpApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemApiFactory implements Factory<GateRemoteRepository> {
    private final Provider<HttpApi> httpApiProvider;

    public ItemApiFactory(Provider<HttpApi> httpApiProvider) {
        this.httpApiProvider = httpApiProvider;
    }

    @Override
    public GateRemoteRepository get() {
        return new GateRemoteRepository(httpApiProvider.get());
    }

    public static ItemApiFactory create(Provider<HttpApi> httpApiProvider) {
        return new ItemApiFactory(httpApiProvider);
    }
}
