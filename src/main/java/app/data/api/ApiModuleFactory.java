/*
 * Exposes the FirmwareRepository of this package as the one imported from app.firmware.update,
 * passing it through the FirmwareRepositoryProvider module on the way. In this file the
 * unqualified name always means the imported type, and the fully qualified name means the local
 * one.
 */
package app.data.api;

import app.firmware.update.FirmwareRepository;

import dagger.internal.Factory;

public final class ApiModuleFactory implements Factory<FirmwareRepository> {
    private final FirmwareRepositoryProvider module;

    private final javax.inject.Provider<app.data.api.FirmwareRepository> itemSource;

    public ApiModuleFactory(
            FirmwareRepositoryProvider module,
            javax.inject.Provider<app.data.api.FirmwareRepository> itemSource) {
        this.module = module;
        this.itemSource = itemSource;
    }

    @Override
    public FirmwareRepository get() {
        return provideApi(module, itemSource.get());
    }

    public static ApiModuleFactory create(FirmwareRepositoryProvider module,
                                          javax.inject.Provider<app.data.api.FirmwareRepository> itemSource) {
        return new ApiModuleFactory(module, itemSource);
    }

    /**
     * Returns the argument unchanged, so the local repository must be assignable to the imported
     * type. The module's provide call sees the value before the null check rejects it.
     */
    public static FirmwareRepository provideApi(FirmwareRepositoryProvider instance, app.data.api.FirmwareRepository provided) {
        instance.provide(provided);
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
