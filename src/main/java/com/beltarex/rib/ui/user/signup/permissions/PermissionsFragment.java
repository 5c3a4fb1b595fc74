/*
 * Signup step that reports and requests the location and camera permissions. It serves as its own
 * binding view model, exposing two observable flags that refreshPermissionState fills from
 * ContextCompat checks when the view is created. requestLocation and requestCamera ask only while
 * their flag is false, and onRequestPermissionsResult updates the matching flag by request code.
 * navigateToMain leaves signup by clearing the task and starting MainActivity.
 */
package com.beltarex.rib.ui.user.signup.permissions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;

import com.beltarex.rib.ui.app.App;
import com.beltarex.rib.ui.main.MainActivity;
import com.ribind.ribgate.R;

import app.ui.binding2.FragmentPermissionsBinding;
import app.navigation.NavigationKt;
import app.ui.base.BaseFragment;

public class PermissionsFragment extends BaseFragment {

    /**
     * Public so the binding set in onCreateView can observe them; only refreshPermissionState and
     * onRequestPermissionsResult change them.
     */
    public ObservableBoolean locationGranted = new ObservableBoolean();
    public ObservableBoolean cameraGranted = new ObservableBoolean();


    private void refreshPermissionState() {
        // Location counts as granted when ACCESS_COARSE_LOCATION is granted, which is the same
        // permission requestLocation asks for.
        locationGranted.set(ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        cameraGranted.set(ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);


    }

    public PermissionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        App.getComponent().inject(this);
        FragmentPermissionsBinding binding;
        binding = FragmentPermissionsBinding.inflate(inflater, container, false);
        // The fragment itself is passed as the view model, so binding expressions reach its flags
        // and request methods.
        binding.setViewModel(this);
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_signup_title);


        // This runs on each view creation, so the flags pick up permission changes made elsewhere
        // since the previous view.
        refreshPermissionState();
        return binding.getRoot();
    }

    public void requestCamera() {
        if (cameraGranted.get())
            return;
        // Request code 1001 routes the answer to the camera branch of onRequestPermissionsResult.
        // Storage is requested alongside, but only the first result, the one for CAMERA, sets
        // cameraGranted.
        requestPermissions(new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
    }

    public void navigateToMain() {
        // NEW_TASK together with CLEAR_TASK clears the current task, so Back from MainActivity
        // does not return to the signup screens.
        NavigationKt.goToActivity(getNavigationChannel(),
                MainActivity.class,
                null,
                Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void requestLocation() {
        if (locationGranted.get())
            return;
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults        ) {
        // An empty result array, as when the request is interrupted, counts as denied, and
        // grantResults[0] is the first permission requested. Request codes other than 1000 and
        // 1001 leave both flags unchanged.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 1000:
                locationGranted.set(granted);
                break;
            case 1001:
                cameraGranted.set(granted);
                break;
        }
    }
}
