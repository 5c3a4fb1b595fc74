/*
 * Keeps device geofencing in step with a per-account setting held by AccountRepository. The enable
 * and disable paths first write that setting and then call notify. Notify rereads the setting on
 * the main thread and either starts the foreground service, registers the shared receiver and
 * connects a Play services client, or tears all three down. The geofence itself is added only
 * later, in onConnected, from the stored location. It is tied to one broadcast PendingIntent,
 * which is what removal targets.
 */
package com.beltarex.rib.device.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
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
import timber.log.Timber

class GeofenceManager(private val userRepository: AccountRepository, private val gatesManager: GatesManager, private val context: Context) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created on first use, so building the manager makes no geofencing client until a fence is
     * added or removed.
     */
    private val geofencingClient: GeofencingClient by lazy { LocationServices.getGeofencingClient(context) }

    /**
     * Replaced on each enable, and the previous client is disconnected first, so only one
     * connection delivers onConnected.
     */
    private var apiClient: GoogleApiClient? = null

    private val geofencePendingIntent: PendingIntent by lazy {
        // Play services fills in the transition, so the intent is mutable, and kept to this app.
        val intent = Intent(GeofenceReceiver.action).setPackage(context.packageName)
        // Request code 0 and a fixed action give every call the same PendingIntent, which is why
        // removeGeofences can remove what onConnected added.
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    // Starts or stops the geofence service and receiver according to the stored setting
    fun notify(): Completable {
        // Nothing runs until the Completable is subscribed; ignoreElement drops the Boolean, so
        // callers see only completion or the repository's error.
        return isGeofenceEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(Consumer<Boolean> {
                if (it)
                {
                    ContextCompat.startForegroundService(context, Intent(context, GeofenceService::class.java))
                    // The guard prevents a second registration of the same receiver when notify
                    // runs repeatedly with the setting on.
                    if (!receiverRegistered) {
                        // API 33 introduced the export flag for runtime receivers; NOT_EXPORTED
                        // accepts only this app's broadcasts, matching the package-scoped
                        // PendingIntent.
                        if (Build.VERSION.SDK_INT >= 33)
                            context.registerReceiver(geofenceReceiver, IntentFilter(GeofenceReceiver.action), Context.RECEIVER_NOT_EXPORTED)
                        else
                            context.registerReceiver(geofenceReceiver, IntentFilter(GeofenceReceiver.action))
                        receiverRegistered = true
                    }
                    // Adding the fence continues in onConnected once this client connects.
                    connectClient()
                }
                else
                {
                    context.stopService(Intent(context, GeofenceService::class.java))
                    if (receiverRegistered) {
                        // Unregistering a receiver that is not registered throws
                        // IllegalArgumentException, hence the flag check.
                        context.unregisterReceiver(geofenceReceiver)
                        receiverRegistered = false
                    }
                    // Removal by PendingIntent drops every fence added with it.
                    removeGeofences()
                }
            }).ignoreElement()
    }

    @SuppressLint("MissingPermission")
    private fun connectClient() {
        apiClient?.disconnect()
        apiClient = GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this as GoogleApiClient.ConnectionCallbacks)
            .addOnConnectionFailedListener(this as GoogleApiClient.OnConnectionFailedListener)
            .addApi(LocationServices.API)
            .build()
        apiClient?.connect()
    }

    // Registers the stored geofence location once the client is connected
    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        // Waits synchronously for the stored location, so the request is built from whatever the
        // repository holds when the client connects.
        val location = userRepository.getGeofenceLocation().toSingle().blockingGet()
        // Failures are only logged; notify has already completed by now, so callers never learn of
        // them.
        geofencingClient.addGeofences(buildRequest(location), geofencePendingIntent)
            ?.apply {
                addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Timber.d("Added geofence on $location")
                    }
                })
                addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        Timber.d(it, "Geofence adding failure")
                    }
                })
            }
    }

    private fun removeGeofences() {
        geofencingClient.removeGeofences(geofencePendingIntent)
            ?.apply {
                addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        Timber.d("Geofence removed")
                    }
                })
                addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(it: Exception) {
                        Timber.d(it, "Geofence removing failure")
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
    fun switchGeofence(gate: Plant, enable: Boolean): Completable {
        // Example: stored false and enable true passes the filter as false and adds the fence;
        // stored true and enable false passes true and disables; equal values leave the Maybe
        // empty and nothing runs.
        return isGeofenceEnabled(gate.id)
            .filter(Predicate<Boolean> { it != enable })
            .flatMapCompletable(Function<Boolean, CompletableSource> { if (it) disableGeofence() else addGeofenceAt(gate.id, gate.identifier) })
    }

    private fun addGeofenceAt(gate: String, gateIdentifier: String): Completable {
        // The gate's location is saved as the geofence target before notify reads the setting and
        // registers it.
        return gatesManager.observeGate(gate).toSingle()
            .flatMapCompletable(object : Function<Location2, CompletableSource> {
                override fun apply(location: Location2): Completable {
                    return userRepository.setCompanyLocation(gate, gateIdentifier, location)
                }
            })
            .andThen(notify())
    }

    fun disableGeofence(): Completable {
        return userRepository.disableGeofence()
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(notify())
    }

    private fun buildRequest(location: Location2): GeofencingRequest {
        val fence = Geofence.Builder()
            .setRequestId(location.hashCode().toString())
            .setCircularRegion(location.latitude, location.longitude, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                    or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()

        return GeofencingRequest.Builder()
            .setInitialTrigger(0)
            .addGeofences(listOf(fence))
            .build()
    }

    /**
     * Both callbacks only log, and no retry happens here, so the fence is added only on a later
     * successful connection.
     */
    override fun onConnectionSuspended(cause: Int) {
        Timber.d("GoogleApiClient suspended")
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        Timber.e("GoogleApiClient failed")
    }

    /**
     * One receiver for every GeofenceManager, so that whichever instance disables geofencing
     * unregisters the one that was registered.
     */
    private companion object {
        val geofenceReceiver = GeofenceReceiver()
        var receiverRegistered = false
    }
}
