/*
 * Declares the server endpoints as a Retrofit interface whose implementation ApiClient obtains
 * from retrofit.create. Each method returns an RxJava Observable built by the call adapter
 * registered in ApiClient, and the JSON converter registered there turns response bodies into the
 * declared response types and serializes request objects. Paths are relative to the configured
 * base URL, so a base URL change in ApiClient redirects every method here. Most endpoints take the
 * session token as a "token" header. Login, registration, the SMS code request and the app version
 * check send none.
 */
package com.elranex.taichebao.http;

import com.elranex.taichebao.http.request.VehicleLicenseHistoryRequest;
import com.elranex.taichebao.http.request.VehiclePostRequest;
import com.elranex.taichebao.http.request.VehiclePutRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.DriversResponse;
import com.elranex.taichebao.http.response.MessageListCommonResponse;
import com.elranex.taichebao.http.response.MessageSettingEventListResponse;
import com.elranex.taichebao.http.response.MessageSettingWarningResponse;
import com.elranex.taichebao.http.response.PackageQueryFreePackagesResponse;
import com.elranex.taichebao.http.response.ReportTotalMileageResponse;
import com.elranex.taichebao.http.response.UploadFileResponse;
import com.elranex.taichebao.http.response.UserAppVersionResponse;
import com.elranex.taichebao.http.response.UserLicenseTimesResponse;
import com.elranex.taichebao.http.response.UserLoginResponse;
import com.elranex.taichebao.http.response.UserQQListResponse;
import com.elranex.taichebao.http.response.VehicleBrandListResponse;
import com.elranex.taichebao.http.response.VehicleDetailResponse;
import com.elranex.taichebao.http.response.VehicleListResponse;
import com.elranex.taichebao.http.response.VehicleMakerListResponse;
import com.elranex.taichebao.http.response.VehicleModelListResponse;
import com.elranex.taichebao.http.response.VehicleSeriesListResponse;
import com.elranex.taichebao.http.response.VehicleTrajectoryResponse;
import com.elranex.taichebao.http.response.VehicleVehicleListIsNullResponse;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * ApiClient also returns MockApiService for this type in debug builds with forceMock, so any
 * method added here must be implemented there as well.
 */
public interface ApiService {

    /**
     * Only some body-carrying methods declare the JSON content type explicitly. The rest send
     * whatever content type the converter attaches to the body.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("sc/user/password")
    Observable<BaseResponse> updatePassword(@Body Map<String, Object> params);

    /**
     * Login and registration share UserLoginResponse, so a caller reads the result of either the
     * same way.
     */
    @Headers({"Content-Type: application/json"})
    @POST("sc/user/login")
    Observable<UserLoginResponse> login(@Body Map<String, Object> params);

    @Headers({"Content-Type: application/json"})
    @POST("sc/user")
    Observable<UserLoginResponse> register(@Body Map<String, Object> params);

    /**
     * Logout is a GET with no parameters; the header alone identifies the session.
     */
    @GET("sc/user/logout")
    Observable<BaseResponse> logout(@Header("token") String token);

    /**
     * No token here: map entries become query string parameters, since this is requested before
     * login.
     */
    @GET("sc/user/sms")
    Observable<BaseResponse> getSmsCode(@QueryMap Map<String, Object> params);

    @GET("sc/vehicle/list")
    Observable<VehicleListResponse> getVehicleList(@Header("token") String token);

    @GET("sc/vehicle/hasVehicles")
    Observable<VehicleVehicleListIsNullResponse> hasVehicles(@Header("token") String token);

    @DELETE("sc/vehicle")
    Observable<BaseResponse> deleteVehicle(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/vehicle/trajectory")
    Observable<VehicleTrajectoryResponse> getVehicleTrajectory(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/vehicle/detail")
    Observable<VehicleDetailResponse> getVehicleDetail(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/vehicle/vehicleDrivers")
    Observable<DriversResponse> getVehicleDrivers(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * The brand, series, maker and model lookups below all sit under sc/vehicle/base and still
     * require the token.
     */
    @GET("sc/vehicle/base/brand")
    Observable<VehicleBrandListResponse> getVehicleBrands(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/vehicle/base/series")
    Observable<VehicleSeriesListResponse> getVehicleSeries(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * Unlike its neighbours, the maker list takes no query parameters.
     */
    @GET("sc/vehicle/base/makers")
    Observable<VehicleMakerListResponse> getVehicleMakers(@Header("token") String token);

    @GET("sc/vehicle/base/model")
    Observable<VehicleModelListResponse> getVehicleModels(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * The request object is serialized to JSON by the converter. No explicit content type header
     * is declared here.
     */
    @POST("sc/vehicle")
    Observable<BaseResponse> addVehicle(@Header("token") String token,
            @Body VehiclePostRequest request);

    @PUT("sc/vehicle")
    Observable<BaseResponse> updateVehicle(@Header("token") String token, @Body VehiclePutRequest request);

    /**
     * Takes the same token-plus-body form as addVehicle, with its own request type.
     */
    @POST("sc/vehicle/licenseHistory")
    Observable<BaseResponse> addLicenseHistory(@Header("token") String token,
            @Body VehicleLicenseHistoryRequest request);

    @Multipart
    @POST("sc/vehicle/fileUpload")
    Observable<UploadFileResponse> uploadVehicleFile(@Header("token") String token,
            @Part MultipartBody.Part file);

    @GET("sc/vehicle/userLicenseTimes")
    Observable<UserLicenseTimesResponse> getUserLicenseTimes(@Header("token") String token);


    /**
     * Returns the same DriversResponse type as getVehicleDrivers, but for the whole user rather
     * than one vehicle, and takes no parameters.
     */
    @GET("sc/vehicle/driver/userDrivers")
    Observable<DriversResponse> getUserDrivers(@Header("token") String token);

    /**
     * Adding a driver declares JSON explicitly, while updateDriver below sends its map body
     * without that header.
     */
    @Headers({"Content-Type: application/json"})
    @POST("sc/vehicle/driver")
    Observable<BaseResponse> addDriver(@Header("token") String token, @Body Map<String, Object> params);

    @PUT("sc/vehicle/driver")
    Observable<BaseResponse> updateDriver(@Header("token") String token, @Body Map<String, Object> params);

    @DELETE("sc/vehicle/driver")
    Observable<BaseResponse> deleteDriver(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * Mileage and duration reports share ReportTotalMileageResponse, so both are parsed by the
     * same model.
     */
    @GET("sc/vehicle/report/mileage")
    Observable<ReportTotalMileageResponse> getMileageReport(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/vehicle/report/duration")
    Observable<ReportTotalMileageResponse> getDurationReport(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * The five message lists below (event, warning, per-vehicle event, per-vehicle warning,
     * system) all return MessageListCommonResponse and differ only in path.
     */
    @GET("sc/message/event/list")
    Observable<MessageListCommonResponse> getEventMessages(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/message/warning/list")
    Observable<MessageListCommonResponse> getWarningMessages(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/message/event/vehicle/list")
    Observable<MessageListCommonResponse> getVehicleEventMessages(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/message/warning/vehicle/list")
    Observable<MessageListCommonResponse> getVehicleWarningMessages(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("sc/message/system/list")
    Observable<MessageListCommonResponse> getSystemMessages(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    /**
     * Marks messages read through a PUT whose map body goes through the converter with no explicit
     * header.
     */
    @PUT("sc/message/set")
    Observable<BaseResponse> setMessageRead(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * Event settings are read as a list with query parameters and written back through
     * updateEventSetting as a JSON body.
     */
    @GET("sc/message/setting/event/list")
    Observable<MessageSettingEventListResponse> getEventSettings(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json"})
    @PUT("sc/message/setting/event")
    Observable<BaseResponse> updateEventSetting(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * The warning setting pairs with updateWarningSetting below in the same read-then-PUT way.
     */
    @GET("sc/message/setting/warning")
    Observable<MessageSettingWarningResponse> getWarningSetting(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json"})
    @PUT("sc/message/setting/warning")
    Observable<BaseResponse> updateWarningSetting(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * The version check takes no token, so it can run before login.
     */
    @GET("sc/user/app/version")
    Observable<UserAppVersionResponse> getAppVersion(@QueryMap Map<String, Object> params);

    /**
     * Account deletion is a DELETE whose parameters travel in the query string.
     */
    @DELETE("sc/user")
    Observable<BaseResponse> deleteUser(@Header("token") String token, @QueryMap Map<String, Object> params);

    @GET("sc/user/qq/list")
    Observable<UserQQListResponse> getUserQqList(@Header("token") String token, @QueryMap Map<String, Object> params);

    @GET("sc/package/queryFreePackages")
    Observable<PackageQueryFreePackagesResponse> queryFreePackages(@Header("token") String token, @QueryMap Map<String, Object> params);
}
