/*
 * Gson-mapped user summary with id, name, email, profile string, last login date and plant count;
 * the boxed count stays null when its key is absent.
 */
package com.beltarex.rib.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserBase {

    @SerializedName("user_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("profile")
    public String profile;

    @SerializedName("last_login")
    public Date lastLogin;

    @SerializedName("plants_count")
    public Integer plantsCount;
}
