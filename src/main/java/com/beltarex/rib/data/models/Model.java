/*
 * Gson-mapped model record holding the JSON _id, a name, and a type limited to CU or BLE.
 */
package com.beltarex.rib.data.models;

import com.google.gson.annotations.SerializedName;

public class Model {
    public enum ModelType {
        CU, BLE
    }

    @SerializedName("_id")
    public String _id;

    @SerializedName("type")
    public ModelType modelType;

    @SerializedName("name")
    public String name;
}
