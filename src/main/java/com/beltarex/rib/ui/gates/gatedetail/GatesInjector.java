package com.beltarex.rib.ui.gates.gatedetail;

import app.access.AccessController;

import app.favorite.domain.FavoritesInteractor;

import core.kit.app.ui.map.MapController;

import dagger.MembersInjector;

/**
 * Field-injection helpers for RemoteControlFragment2. Each static method assigns a field directly,
 * so those fields must stay visible to this package.
 */
public final class GatesInjector implements MembersInjector<RemoteControlFragment2> {



    @Override
    public void injectMembers(RemoteControlFragment2 instance) {
    }

    /**
     * Stores into photoHelper, and any earlier value is overwritten.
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
