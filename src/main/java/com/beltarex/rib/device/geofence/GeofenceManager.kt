package com.beltarex.rib.device.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import gates.GatesManager
import app.gate.model.Plant
import app.location2.Location2
import account.session.AccountRepository
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class GeofenceManager(private val userRepository: AccountRepository, private val gatesManager: GatesManager, private val context: Context) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private val geofenceReceiver: GeofenceReceiver by lazy { GeofenceReceiver() }

    private val geofencingClient: GeofencingClient by lazy { LocationServices.getGeofencingClient(context) }

    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(GeofenceReceiver.action)
        // Request code 0 and the fixed action make every use resolve to the same PendingIntent, so
        // removeGeofences clears the fences that onConnected added.
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // Starts or stops the geofence service and receiver according to the stored setting
    fun notify(): Completable {
        return isGeofenceEnabled()
            .a(AndroidSchedulers.mainThread())
            .c(Consumer<Boolean> {
                if (it)
                {
                    ContextCompat.startForegroundService(context, Intent(context, GeofenceService::class.java))
                    // The receiver is registered at runtime, so transitions are handled only while
                    // geofencing is enabled.
                    ContextCompat.registerReceiver(context, geofenceReceiver, IntentFilter(GeofenceReceiver.action), ContextCompat.RECEIVER_NOT_EXPORTED)
                    connectClient()
                }
                else
                {
                    // Disabling undoes all three enable steps: the service, the receiver and the
                    // registered fences.
                    context.stopService(Intent(context, GeofenceService::class.java))
                    context.unregisterReceiver(geofenceReceiver)
                    removeGeofences()
                }
            }).ignoreElement()
    }

    /**
     * Location permission is not checked here, so it must already be granted before notify enables
     * geofencing.
     */
    @SuppressLint("MissingPermission")
    private fun connectClient() {
        GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this as GoogleApiClient.ConnectionCallbacks)
            .addOnConnectionFailedListener(this as GoogleApiClient.OnConnectionFailedListener)
            .addApi(LocationServices.API)
            .a()
            .a()
    }

    // Registers the stored geofence location once the client is connected
    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        val location = userRepository.getGeofenceLocation().d().c()
        // Registration waits for the client connection started in connectClient and uses the
        // shared PendingIntent.
        geofencingClient.addGeofences(buildRequest(location), geofencePendingIntent)
            ?.apply {
                addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        l.a.a.a("Added geofence on $location")
                    }
                })
                addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        l.a.a.a(it, "Geofence adding failure")
                    }
                })
            }
    }

    private fun removeGeofences() {
        geofencingClient.removeGeofences(geofencePendingIntent)
            ?.apply {
                addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        l.a.a.a("Geofence removed")
                    }
                })
                addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        l.a.a.a(it, "Geofence removing failure")
                    }
                })
            }
    }

    fun isGeofenceEnabled(): Single<Boolean> {
        return userRepository.isGeofenceEnabled()
    }

    fun isGeofenceEnabled(gateId: String): Single<Boolean> {
        return userRepository.isGeofenceEnabled(gateId)
    }

    // Only acts when the requested state differs from the stored one
    fun setGateGeofence(gate: Plant, enable: Boolean): Completable {
        return isGeofenceEnabled(gate.id)
            .a(Predicate<Boolean> { it != enable })
            .a(Function<Boolean, CompletableSource> { if (it) disableGeofence() else addGeofenceAt(gate.id, gate.identifier) })
    }

    private fun addGeofenceAt(gate: String, gateIdentifier: String): Completable {
        return gatesManager.getGatePosition(gate).d()
            .b(object : Function<Location2, CompletableSource> {
                override fun apply(location: Location2): Completable {
                    return userRepository.setCompanyLocation(gate, gateIdentifier, location)
                }
            })
            .andThen(notify())
    }

    fun disableGeofence(): Completable {
        return userRepository.disableGeofence()
            .a(AndroidSchedulers.mainThread())
            .andThen(notify())
    }

    private fun buildRequest(location: Location2): GeofencingRequest {
        val fence = Geofence.Builder()
            .setRequestId(location.hashCode().toString())
            .setCircularRegion(location.latitude, location.longitude, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .a(Geofence.GEOFENCE_TRANSITION_ENTER
                    or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        return GeofencingRequest.Builder()
            .setInitialTrigger(0)
            .addGeofences(listOf(fence))
            .build()
    }

    override fun onConnectionSuspended(cause: Int) {
        l.a.a.a("GoogleApiClient suspended")
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        l.a.a.b("GoogleApiClient failed")
    }
}
