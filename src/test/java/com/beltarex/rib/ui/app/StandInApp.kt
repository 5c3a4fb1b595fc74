package com.beltarex.rib.ui.app

import stubs.backend.BackendServer

/**
 * The app with its host settings pointed at the local stand-ins before it starts: the backend
 * stand-in on a free local port, and the MQTT broker on this machine.
 */
class StandInApp : App() {

    override fun onCreate() {
        System.setProperty("ribgate.rest.url", backend.baseUrl())
        System.setProperty("ribgate.mqtt.host", "127.0.0.1")
        super.onCreate()
    }

    companion object {
        val backend: BackendServer by lazy { BackendServer.start(0) }
    }
}
