/*
 * Gson-mapped detailed user with company, identities and a profile restricted to I, S or U. The
 * JSON key verified fills the primitive boolean valid, which stays false if the key is absent.
 */
package com.beltarex.rib.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    public enum Profile {I, S, U}

    @SerializedName("user_id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("company")
    public CompanyShort company;

    @SerializedName("identities")
    public List<IdentityShort> identities;

    @SerializedName("profile")
    public Profile profile;

    @SerializedName("self")
    public String self;

    @SerializedName("verified")
    public boolean valid;
}
