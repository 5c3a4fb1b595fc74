/*
 * Device activity states, where isActionAllowed is true only for IDLE and MOVING.
 */
package app.control.model

enum class ActivityState {
    IDLE,
    MOVING,
    CONNECTING,
    DISCONNECTED;

    fun isActionAllowed(): Boolean {
        return this == IDLE || this == MOVING
    }
}
