/*
 * Creates a FirmwareRepository of this package around an HttpApi. Every get call asks the HttpApi
 * provider again and returns a new repository, with no caching in this class.
 */
package app.data.api;

import com.beltarex.rib.data.http.HttpApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiFactory implements Factory<FirmwareRepository> {
    private final Provider<HttpApi> httpApiProvider;

    public ApiFactory(Provider<HttpApi> httpApiProvider) {
        this.httpApiProvider = httpApiProvider;
    }

    @Override
    public FirmwareRepository get() {
        return new FirmwareRepository(httpApiProvider.get());
    }

    public static ApiFactory create(Provider<HttpApi> httpApiProvider) {
        return new ApiFactory(httpApiProvider);
    }
}
