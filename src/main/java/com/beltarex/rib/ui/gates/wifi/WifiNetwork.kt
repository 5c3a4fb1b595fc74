/*
 * Holds one scanned network as shown in the list.
 */
package com.beltarex.rib.ui.gates.wifi

class WifiNetwork(
    val ssid: String,
    val secured: Boolean,
    val level: Int
) {

}
