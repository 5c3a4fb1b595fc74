/*
 * Declares the REST endpoints as a Retrofit interface. Each method pairs an HTTP verb and a path
 * relative to the base URL with its request body, path values and reply type. Replies use RxJava
 * types: Single for one decoded reply, Completable when only success or failure matters, and one
 * Observable of raw Response. The endpoints cover sign-in and one-time codes, the current user's
 * profile and gates, and per-plant authorizations, parameters, hardware, maintenances, firmware
 * and location.
 */
package com.beltarex.rib.data.http;

import com.beltarex.rib.data.models.PaginatedResponse;
import com.beltarex.rib.data.models.UserProfile;

import app.data.api.FirmwareResponse;
import app.data.auth.OtpRequest;
import app.data.auth.SignInRequest;
import app.data.auth.SignupRequest;
import app.data.auth.SignupResponse;
import app.data.auth.TokenResponse;
import app.di.auth.CompanyUpdateRequest;
import app.login.LoginRequest;
import app.login.LoginResponse;
import app.data.model.Configuration;
import app.data.model.Gate;
import app.data.model.GateAccessList;
import app.data.model.GateDetails;
import app.data.model.ItemPayload;
import app.data.model.LocationRequest2;
import app.data.model.UserContact;
import app.lock.model.detail.BalanceHolder;
import app.lock.model.detail.Device;
import app.lock.model.detail.DeviceCode;
import app.lock.model.detail.HardwareInfo;
import app.lock.model.detail.MaintenanceRecord;
import app.lock.model.detail.Payload2;
import app.lock.model.detail.Picture;
import app.lock.model.detail.Purchase;
import app.lock.model.detail.RecordInput;
import app.lock.model.detail.StatusFlag;
import app.lock.model.detail.StatusReport;
import app.recovery.ConfirmCodeRequest;
import app.recovery.RequestOtpRequest;
import app.recovery.ResetPasswordRequest;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.Completable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApi {

    /**
     * login and both confirmCode overloads post to the same auth/signin path; the Java parameter
     * type picks the overload, and the declared return type decides how the reply body is decoded.
     */
    @POST("auth/signin")
    Single<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("auth/signup")
    Single<SignupResponse> signup(@Body SignupRequest loginRequest);

    @POST("auth/signin")
    Single<TokenResponse> confirmCode(@Body SignInRequest signInRequest);

    @POST("auth/signin")
    Single<app.recovery.TokenResponse> confirmCode(@Body ConfirmCodeRequest confirmCodeRequest);

    /**
     * Three requestOTP overloads share auth/otp: a PUT with a RequestOtpRequest, a POST with an
     * OtpRequest, and a POST that also takes an explicit Authorization header value.
     */
    @PUT("auth/otp")
    Completable requestOTP(@Body RequestOtpRequest requestOtpRequest);

    @POST("auth/otp")
    Completable requestOTP(@Body OtpRequest otpRequest);

    /**
     * The token string is sent verbatim as the header value, so the caller supplies any scheme
     * prefix.
     */
    @POST("auth/otp")
    Completable requestOTP(@Header("Authorization") String token, @Body OtpRequest otpRequest);

    @GET("users/me/gates")
    Single<PaginatedResponse<Gate>> getGates();

    @GET("users/me/gates/pending")
    Single<PaginatedResponse<Gate>> getPendingGates();

    @GET("users/me")
    Single<UserProfile> getUserProfile();

    @PUT("users/me")
    Completable setUserProfile(@Body UserProfile userProfile);

    @POST("plants")
    Completable addGate(@Body GateDetails gateDetails);

    @PATCH("users/me/roles/{plant_id}")
    Completable editPlantData(@Path("plant_id") String plantId, @Body ItemPayload payload);

    @PATCH("users/me/roles/{plant_id}/setup")
    Completable setupGate(@Path("plant_id") String plantId, @Body ItemPayload payload);

    /**
     * Returning Response lets non-2xx replies arrive as values carrying their status code instead
     * of as stream errors, unlike the Completable methods.
     */
    @DELETE("users/me/roles/{plantId}")
    Observable<Response<Object>> deleteRole(@Path("plantId") String plantId);

    @GET("plants/{gateId}")
    Single<StatusFlag> getGate(@Path("gateId") String gateId);

    /**
     * The gateId placeholder is filled from the parameter named plantId; the annotation, not the
     * Java name, decides the binding.
     */
    @PATCH("plants/{gateId}/authorizations/{userId}")
    Completable suspendAuthorization(@Path("gateId") String plantId, @Path("userId") String userId, @Body StatusReport statusReport);

    @DELETE("plants/{plantId}/authorizations/{userId}")
    Completable unauthorize(@Path("plantId") String plantId, @Path("userId") String userId);


    /**
     * The part is passed in already built, so its form name and content type come from the
     * MultipartBody.Part itself.
     */
    @Multipart
    @POST("plants/{gateId}/image")
    Single<Picture> uploadPlantPhoto(@Path("gateId") String gateUuid, @Part MultipartBody.Part body);

    @POST("plants/{gateId}/purchases")
    Single<BalanceHolder> purchaseAuthorizations(@Path("gateId") String gateId, @Body Purchase purchase);

    @POST("plants/{gateId}/authorize")
    Completable authorize(@Path("gateId") String gateId, @Body UserContact userContact);

    @GET("plants/{gateId}/authorizations")
    Single<GateAccessList> getAuthorizations(@Path("gateId") String gateId);

    /**
     * Takes the token as an explicit header argument instead of relying on whatever the client
     * adds by itself.
     */
    @PUT("users/me/new_password")
    Completable resetPassword(@Header("Authorization") String token, @Body ResetPasswordRequest resetPasswordRequest);

    @GET("setup/{lang}/parameters")
    Single<Configuration> getParametersValues(@Path("lang") String language);

    @PATCH("users/me/company")
    Completable updateCompany(@Body CompanyUpdateRequest companyUpdateRequest);

    /**
     * A null pending leaves the query parameter out entirely; true or false is appended as
     * pending=true or pending=false.
     */
    @PATCH("plants/{gateId}/parameters")
    Completable updateGateParameters(@Path("gateId") String gateId, @Query("pending") Boolean pending, @Body List<Payload2> gateParameters);

    @PUT("plants/{gateId}/hardwares")
    Completable updateGateHardwareModels(@Path("gateId") String gateId, @Body Device device);

    @PUT("plants/{gateId}/modules")
    Completable updateGateModules(@Path("gateId") String gateId, @Body DeviceCode deviceCode);

    @GET("plants/{gateId}/maintenances")
    Single<List<MaintenanceRecord>> getMaintenances(@Path("gateId") String gateId);

    @POST("plants/{gateId}/maintenances")
    Completable addMaintenance(@Path("gateId") String gateId, @Body RecordInput recordInput);

    @PUT("plants/{gateId}/versions")
    Completable setFirmwareVersion(@Path("gateId") String gateId, @Body HardwareInfo hardwareInfo);

    /**
     * Has the same reply type as getFirmwares below, which adds the full segment to the path.
     */
    @GET("users/me/updates/{gateId}")
    Single<FirmwareResponse> getFirmwaresStatus(@Path("gateId") String gateId);

    @GET("users/me/updates/{gateId}/full")
    Single<FirmwareResponse> getFirmwares(@Path("gateId") String gateId);

    /**
     * The leading slash makes Retrofit resolve these two paths from the base URL's host root,
     * unlike the relative paths above, so any path segments in the base URL are dropped.
     */
    @PUT("/plants/{gateId}/geolocation")
    Completable setGateLocation(@Path("gateId") String gateId, @Body LocationRequest2 locationRequest);

    @DELETE("/plants/{gateId}/geolocation")
    Completable deleteGateLocation(@Path("gateId") String gateId);

}
