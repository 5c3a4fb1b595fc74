/*
 * Immutable pair of name and notes that Gson maps to the JSON keys "name" and "notes".
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ItemPayload {
    @SerializedName("name")
    public final String name;

    @SerializedName("notes")
    public final String notes;

    public ItemPayload(String name, String notes) {
        this.name = name;
        this.notes = notes;
    }
}
