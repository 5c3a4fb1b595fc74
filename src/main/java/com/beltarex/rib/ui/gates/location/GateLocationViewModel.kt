/*
 * Lets the user set a gate's position on a Google map and save it. onMapReady pushes the map into
 * a BehaviorSubject, so loadLocation can zip the device location with the first map whichever
 * arrives first. It centres the camera on the device and then marks the gate's stored position.
 * Map taps go through drawMarker, which keeps one marker and records the pick in positionLiveData,
 * and positionChanged compares that pick with currentPosition. saveGatePosition writes the pick
 * and navigates back.
 */
package com.beltarex.rib.ui.gates.location

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import gates.GatesManager
import app.location2.Location2
import app.location2.LocationProvider
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import app.navigation.goBack
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class GateLocationViewModel(
    private val locationHelper: LocationProvider,
    private val gatesManager: GatesManager,
    private val context: Context
) : BaseViewModel(), OnMapReadyCallback {

    /**
     * Must be set through setGateId before loadLocation or saveGatePosition, or the lateinit
     * access throws.
     */
    private lateinit var gateId: String

    val positionLiveData = ObservableField<Location2>()
    val positionChanged = ObservableBoolean()
    val isLoading = ObservableBoolean()

    /**
     * Holds the last position loaded from the gate or successfully saved. positionChanged is
     * measured against this baseline.
     */
    private var currentPosition: Location2? = null

    private val mapSubject = BehaviorSubject.create<GoogleMap>()

    fun setGateId(gateId: String) {
        this.gateId = gateId
    }

    /**
     * Empties the pick, so positionChanged becomes true whenever a baseline exists and false while
     * currentPosition is null.
     */
    private fun updateChangedFlag() {
        positionLiveData.set(null)
        positionChanged.set(positionLiveData.get() != currentPosition)
    }

    fun loadLocation() {
        val navigation = navigationChannel

        val locationSingle = locationHelper.location
        val mapSingle = mapSubject.firstOrError()

        // isLoading stays true from subscription until the gate lookup succeeds, comes back empty
        // or fails. The camera first jumps to the device location, and then the gate lookup runs
        // on the io scheduler.
        val maybe = Singles.zip(locationSingle, mapSingle)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer<Disposable> { isLoading.set(true) })
            .doOnSuccess(Consumer<Pair<Location2, GoogleMap>> { (location, map) ->
                if (map != null) {
                    moveCamera(map, location.latitude, location.longitude)
                }
            })
            .observeOn(Schedulers.io())
            .flatMapMaybe(Function { _: Pair<Location2, GoogleMap> -> gatesManager.observeGate(gateId) })
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { isLoading.set(false) })

        subscribeMaybe(
            maybe,
            {
                // The map is read from the subject because the zipped pair is gone after
                // flatMapMaybe. drawMarker also makes the gate's position the pick.
                val map = mapSubject.value

                currentPosition = it
                if (map != null) {
                    moveCamera(map, it.latitude, it.longitude)
                }
                if (map != null) {
                    drawMarker(map, LatLng(it.latitude, it.longitude))
                }
            },
            { err ->
                Timber.e(err)
                // Any failure in location, map or gate lookup shows an error snackbar and leaves
                // the screen, while an empty result does nothing.
                val text = context.getString(R.string.ribgate_android_error)
                sendUiMessage(SnackbarMessage(text, SnackbarMessage.Severity.ERROR))
                goBack(navigation)
            },
            {}
        )
    }

    fun clearMap() {
        val map = mapSubject.value
        if (map != null) {
            map.clear()
        }
        updateChangedFlag()
    }

    fun saveGatePosition() {
        val navigation = navigationChannel
        val position = positionLiveData.get()

        // Writes the last pick recorded by drawMarker. On success that pick becomes the new
        // baseline, and isLoading stays set through the one-second pause before navigating back.
        val completable = gatesManager.setGatePosition(gateId, position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer<Disposable> {
                isLoading.set(true)
            })
            .doOnComplete(Action {
                currentPosition = position
                val text = context.getString(R.string.ribgate_geolocation_success)
                sendUiMessage(SnackbarMessage(text))
            })
            .andThen(Completable.timer(1, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action {
                isLoading.set(false)
            })

        subscribeCompletable(
            completable,
            { goBack(navigation) },
            { err ->
                Timber.e(err)
                // A failed save keeps the user on the screen with the pick intact.
                val text = context.getString(R.string.ribgate_android_error)
                sendUiMessage(SnackbarMessage(text, SnackbarMessage.Severity.ERROR))
            }
        )
    }

    /**
     * Restores the baseline by clearing everything and then redrawing currentPosition, which also
     * makes it the pick again.
     */
    fun redrawMarker() {
        val map = mapSubject.value
        if (map != null) {
            map.clear()
        }
        updateChangedFlag()

        currentPosition?.let { position ->
            if (map != null) {
                drawMarker(map, LatLng(position.latitude, position.longitude))
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        mapSubject.onNext(map)
        map.setOnMapClickListener(GoogleMap.OnMapClickListener { position ->
            drawMarker(map, position)
        })
        // Tapping the marker removes it and resets the picked position
        map.setOnMarkerClickListener {
            // Returning true consumes the click, so the map's default marker behaviour does not
            // run.
            map.clear()
            updateChangedFlag()
            true
        }
    }

    private fun moveCamera(map: GoogleMap, lat: Double, lon: Double) {
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(lat, lon), 17.0f
            )
        )
    }

    private fun drawMarker(map: GoogleMap, latLng: LatLng) {
        // Clearing first keeps at most one marker and circle on the map. The circle radius is in
        // metres, so a 150 m ring surrounds the point.
        map.clear()
        val marker = MarkerOptions()
        marker.position(latLng)
        map.addMarker(marker)

        val circle = CircleOptions()
        circle.center(latLng)
        circle.fillColor(ResourcesCompat.getColor(context.resources, R.color.flatBlueTransparent, null))
        circle.strokeColor(ResourcesCompat.getColor(context.resources, R.color.flatBlueTransparent, null))
        circle.radius(150.0)

        map.addCircle(circle)

        // Example: tapping 48.1, 11.5 sets the pick to Location2(48.1, 11.5) and flags a change
        // unless it equals currentPosition.
        updatePosition(Location2(latLng.latitude, latLng.longitude))
    }

    private fun updatePosition(location: Location2) {
        positionLiveData.set(location)
        positionChanged.set(positionLiveData.get() != currentPosition)
    }
}
