/*
 * Fills three fields of an existing RemoteControlFragment2 instead of passing them through its
 * constructor: photoHelper gets a MapController, favoritesManager a FavoritesInteractor and
 * permissionsManager an AccessController. injectMembers resolves each provider once and routes the
 * value through the matching static inject method. Those static methods can also be called on
 * their own to set a single field.
 */
package com.beltarex.rib.ui.gates.gatedetail;

import app.access.AccessController;

import app.favorite.domain.FavoritesInteractor;

import com.beltarex.rib.presentation.photo.MapController;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GatesInjector implements MembersInjector<RemoteControlFragment2> {
    private final Provider<MapController> photoHelperProvider;

    private final Provider<FavoritesInteractor> favoritesManagerProvider;

    private final Provider<AccessController> permissionsManagerProvider;

    public GatesInjector(Provider<MapController> photoHelperProvider,
        Provider<FavoritesInteractor> favoritesManagerProvider,
        Provider<AccessController> permissionsManagerProvider) {
        this.photoHelperProvider = photoHelperProvider;
        this.favoritesManagerProvider = favoritesManagerProvider;
        this.permissionsManagerProvider = permissionsManagerProvider;
    }

    public static MembersInjector<RemoteControlFragment2> create(Provider<MapController> photoHelperProvider,
        Provider<FavoritesInteractor> favoritesManagerProvider,
        Provider<AccessController> permissionsManagerProvider) {
        return new GatesInjector(photoHelperProvider, favoritesManagerProvider, permissionsManagerProvider);
    }

    /**
     * Each call overwrites all three fields with whatever the providers return at that moment, so
     * injecting the same fragment twice replaces the earlier values.
     */
    @Override
    public void injectMembers(RemoteControlFragment2 instance) {
        injectGeofence(instance, photoHelperProvider.get());
        injectNotifications(instance, favoritesManagerProvider.get());
        injectPermissionsManager(instance, permissionsManagerProvider.get());
    }

    /**
     * Assigns the MapController directly to the fragment's photoHelper field with no null check,
     * so a null argument clears the field.
     */
    public static void injectGeofence(RemoteControlFragment2 instance, MapController photoHelper) {
        instance.photoHelper = photoHelper;
    }

    public static void injectNotifications(RemoteControlFragment2 instance, FavoritesInteractor gatesSettings) {
        instance.favoritesManager = gatesSettings;
    }

    public static void injectPermissionsManager(RemoteControlFragment2 instance, AccessController gatesSettings) {
        instance.permissionsManager = gatesSettings;
    }

}
