/*
 * Keeps a map from address to device and last-seen timestamp, and changes it only on the main
 * looper thread. Puts and removals are posted as messages to one handler. cleanOlderOnes posts a
 * request to a second handler, which finds expired entries, posts their removal, emits them and
 * completes. containsAddress reads the map directly from the caller's thread.
 */
package com.beltarex.ducklib.bt.scanner

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import com.beltarex.ducklib.bt.InteractiveBLEDevice

import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

class BleScannerCache<T: InteractiveBLEDevice>(private val cacheLifetimeMillis: Long) {

    /**
     * The key is the device address; the value pairs the device with its timestamp in nanoseconds
     * since boot.
     */
    private val cache = HashMap<String, Pair<T, Long>>()

    private val modifyCacheHandler: Handler

    init {
        // message what: 0 = put the device, 1 = remove the device
        modifyCacheHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(inputMessage: Message) {
                // Both message kinds carry a device/timestamp pair. Removal uses only the device's
                // address.
                val (device, timestampNanos) = inputMessage.obj as Pair<T, Long>
                if (inputMessage.what == 0) {
                    cache.put(device.address, device to timestampNanos)
                } else if (inputMessage.what == 1) {
                    cache.remove(device.address)
                }
            }
        }
    }

    private val cleanOlderOnesHandler: Handler  = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(inputMessage: Message) {
            val emitter: Emitter<T> = inputMessage.obj as Emitter<T>
            var olderOnes = mutableMapOf<String, Pair<T, Long>>()
            for((key, deviceEntry) in cache) {
                // Example: with a 5000 ms lifetime, an entry stamped 10 000 000 000 ns (10 000 ms)
                // checked at elapsedRealtime 15 500 gives 5500 > 5000, so it is stale.
                if (SystemClock.elapsedRealtime() - TimeUnit.MILLISECONDS.convert(deviceEntry.second, TimeUnit.NANOSECONDS) > cacheLifetimeMillis) {
                    olderOnes[key] = deviceEntry
                }
            }
            // Stale entries are collected first and their removal is posted instead of done in the
            // loop, so the map is not changed while being iterated. The removal runs after this
            // handler returns.
            for (item in olderOnes.values) {
                val outdatedMessage = modifyCacheHandler.obtainMessage(1, item)
                outdatedMessage?.sendToTarget()
                emitter.onNext(item.first)
            }
            emitter.onComplete()
        }
    }

    /**
     * Each subscription posts one request. The stale devices are then emitted and the Flowable
     * completes on the main looper thread.
     */
    fun cleanOlderOnes(): Flowable<T> =
            Flowable.create<T>({
                val cleanMessage = cleanOlderOnesHandler.obtainMessage(0,it)
                cleanMessage?.sendToTarget()
            }, BackpressureStrategy.BUFFER)

    fun containsAddress(address: String): Boolean = cache.containsKey(address)
    fun put(device: T, timestampNanos: Long) {
        val putMessage = modifyCacheHandler.obtainMessage(0, device to timestampNanos)
        putMessage?.sendToTarget()
    }
}
