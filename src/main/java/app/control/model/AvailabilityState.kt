/*
 * Marks a device as found or as no longer available.
 */
package app.control.model

enum class AvailabilityState {
    FOUND,
    NO_LONGER_AVAILABLE
}
