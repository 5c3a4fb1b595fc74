package com.beltarex.rib.device.fcm

/**
 * What a push message tells the app about the user's gates. A message names one of these in its
 * data under "event".
 */
enum class Event {
    NEW_AUTHORIZATION,
    BANNED_AUTHORIZATION,
    UNBANNED_AUTHORIZATION,
    DELETED_AUTHORIZATION,
    DELETED_PLANT
}
