/*
 * Gson request body for signup. Top-level fields serialize under the snake_case names in the
 * annotations, and the company details nest under company only when a business name is given.
 */
package app.data.auth;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {

    /**
     * Inner class built only by the SignupRequest constructor. It groups the company fields into
     * one nested JSON object.
     */
    public class CompanyInfo {

        @SerializedName("business_name")
        public final String businessName;
        @SerializedName("vat_number")
        public final String vatNumber;
        @SerializedName("address")
        public final String address;
        @SerializedName("phone_number")
        public final String phoneNumber;

        public CompanyInfo(String businessName, String vatNumber, String address, String phoneNumber) {
            this.businessName = businessName;
            this.vatNumber = vatNumber;
            this.address = address;
            this.phoneNumber = phoneNumber;
        }
    }

    @SerializedName("name")
    public final String name;

    @SerializedName("email")
    public final String email;

    @SerializedName("password")
    public final String password;

    @SerializedName("company_code")
    public final String companyCode;

    @SerializedName("company")
    public final CompanyInfo company;

    public SignupRequest(String name, String email, String password, String companyCode,
                         String businessName, String address, String vatNumber, String phoneNumber) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.companyCode = companyCode;
        // Only businessName decides whether the block exists. A non-null name with a null VAT
        // number, address or phone still creates it. A null name leaves company null, which Gson's
        // default settings leave out of the JSON.
        if(businessName != null) {
            this.company = new CompanyInfo(businessName, vatNumber, address, phoneNumber);
        } else {
            this.company = null;
        }
    }
}
