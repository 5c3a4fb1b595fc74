/*
 * Gson model that reads the JSON key timestamp into a Date, using the date format of the Gson
 * instance that parses it.
 */
package com.beltarex.rib.data.devices.rtc;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MqttRTC {

    @SerializedName("timestamp")
    public Date timestamp;
}
