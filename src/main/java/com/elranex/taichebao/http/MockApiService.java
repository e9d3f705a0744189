/*
 * Serves ApiService calls offline by answering them from JSON files under the app's assets instead
 * of a server. The methods that build responses wrap their work in Observable.create, so nothing
 * is read until a subscriber arrives. On subscription, readMockJson loads
 * assets/mockdata/<name>.json, fastjson parses the text into the declared response type, and
 * setTestData(true) marks the result before one onNext and an onCompleted. The two report methods
 * also cut the parsed chart down to a window inferred from the requested time span. The only
 * shared dependency is the application instance, whose AssetManager supplies the files.
 */
package com.elranex.taichebao.http;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.elranex.analytics.core.RecordWriter;
import com.elranex.taichebao.app.Application;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements the same interface as the networked service, so callers can swap it in without
 * changing their subscription code.
 */
public class MockApiService implements ApiService {
    @Override
    public Observable<BaseResponse> getSmsCode(Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<UserLoginResponse> register(Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<UserLoginResponse> login(Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<UserAppVersionResponse> getAppVersion(Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> logout(String token) {
        return null;
    }

    @Override
    public Observable<BaseResponse> updatePassword(Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> deleteUser(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<UserQQListResponse> getUserQqList(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<UploadFileResponse> uploadVehicleFile(String token, MultipartBody.Part parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> addDriver(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> deleteDriver(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> updateDriver(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<VehicleMakerListResponse> getVehicleMakers(String token) {
        return null;
    }

    @Override
    public Observable<VehicleBrandListResponse> getVehicleBrands(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<VehicleSeriesListResponse> getVehicleSeries(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<VehicleModelListResponse> getVehicleModels(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> addLicenseHistory(String token, VehicleLicenseHistoryRequest request) {
        return null;
    }

    @Override
    public Observable<BaseResponse> deleteVehicle(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> addVehicle(String token, VehiclePostRequest request) {
        return null;
    }

    @Override
    public Observable<BaseResponse> updateVehicle(String token, VehiclePutRequest request) {
        return null;
    }

    @Override
    public Observable<UserLicenseTimesResponse> getUserLicenseTimes(String token) {
        return null;
    }

    @Override
    public Observable<VehicleVehicleListIsNullResponse> hasVehicles(String token) {
        return null;
    }

    @Override
    public Observable<BaseResponse> setMessageRead(String token,Map<String,Object> parmas){
        return null;
    }

    @Override
    public Observable<MessageSettingWarningResponse> getWarningSetting(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<BaseResponse> updateWarningSetting(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<PackageQueryFreePackagesResponse> queryFreePackages(String token, Map<String, Object> parmas) {
        return null;
    }

    @Override
    public Observable<ReportTotalMileageResponse> getMileageReport(String token, final Map<String, Object> params){
        return Observable.create(new Observable.OnSubscribe<ReportTotalMileageResponse>() {
            @Override
            public void call(Subscriber<? super ReportTotalMileageResponse> subscriber) {
                // Precondition: params must hold boxed Long values under "startTime" and
                // "endTime". A missing key fails the unboxing, and an Integer value fails the
                // cast, inside call().
                long startTime = (long) params.get("startTime");
                long endTime = (long) params.get("endTime");
                // The span is compared against whole-day counts of seconds, so both timestamps are
                // taken to be in seconds.
                long duration = endTime - startTime;
                // days stays 0 for any span that is not exactly one of the five listed. pos then
                // equals chart.size(), and subList(size, size) hands back an empty chart.
                int days=0;
                // 7*24*3600 is 604800 seconds. The largest product, 365*24*3600 = 31536000, still
                // fits in int, so these comparisons against the long duration do not overflow.
                if (duration==7*24*3600){
                    days=7;
                }else if (duration==30*24*3600){
                    days=30;
                }else if (duration==90*24*3600){
                    days=90;
                }else if (duration==180*24*3600){
                    days=180;
                }else if (duration==365*24*3600){
                    days=365;
                }
                // The file name is fixed, so the token and any other params do not change which
                // data comes back; only the chart length depends on the request.
                String jsonString = readMockJson("reportTotalMileage");
                ReportTotalMileageResponse response = JSON.parseObject(jsonString, ReportTotalMileageResponse.class);
                // This is the chart list held inside the parsed response, so the trimmed view set
                // below replaces it on the same DataBean.
                List<ReportTotalMileageResponse.DataBean.ChartBean> chart = response.getData().getChart();
                // Example: a chart of 400 entries with days = 30 gives pos = 370, and subList(370,
                // 400) keeps the last 30 entries.
                int pos=chart.size()-days;
                // Clamps the start when days exceeds size, so a short chart is returned whole.
                pos=pos>=0?pos:0;
                // subList returns a view backed by the parsed list, not a copy. The response keeps
                // the whole underlying list alive while exposing only the tail.
                response.getData().setChart(chart.subList(pos,chart.size()));
                // Flags the response as mock data so code downstream can tell it apart from a
                // server reply.
                response.setTestData(true);
                // Emits exactly one item and then completes. Errors thrown above, such as a failed
                // cast or a null getData(), are not caught here.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }
    @Override
    public Observable<ReportTotalMileageResponse> getDurationReport(String token, final Map<String, Object> params) {
        return Observable.create(new Observable.OnSubscribe<ReportTotalMileageResponse>() {
            @Override
            public void call(Subscriber<? super ReportTotalMileageResponse> subscriber) {
                // Same precondition as the mileage report: both keys must map to Long values
                // measured in seconds.
                long startTime = (long) params.get("startTime");
                long endTime = (long) params.get("endTime");
                // Example: startTime 1000 and endTime 1000 + 2592000 give duration 2592000, which
                // matches 30*24*3600 and selects days = 30.
                long duration = endTime - startTime;
                int days=0;
                if (duration==7*24*3600){
                    days=7;
                }else if (duration==30*24*3600){
                    days=30;
                }else if (duration==90*24*3600){
                    days=90;
                }else if (duration==180*24*3600){
                    days=180;
                }else if (duration==365*24*3600){
                    days=365;
                }
                // The asset name "reportTotalDuration" resolves to
                // assets/mockdata/reportTotalDuration.json through readMockJson.
                String jsonString = readMockJson("reportTotalDuration");
                ReportTotalMileageResponse response = JSON.parseObject(jsonString, ReportTotalMileageResponse.class);
                List<ReportTotalMileageResponse.DataBean.ChartBean> chart = response.getData().getChart();
                // Same clamp as above. pos is the start index of the last `days` entries.
                int pos=chart.size()-days;
                pos=pos>=0?pos:0;
                // With a 20-entry chart and days = 90, pos is clamped from -70 to 0, and the full
                // 20 entries are kept.
                response.getData().setChart(chart.subList(pos,chart.size()));
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageListCommonResponse> getSystemMessages(String token, Map<String, Object> parmas) {
        // Like the other builder methods, this one ignores token and parmas. Each subscription
        // re-reads and re-parses the asset, so two subscribers get two separate response objects.
        return Observable.create(new Observable.OnSubscribe<MessageListCommonResponse>() {
            @Override
            public void call(Subscriber<? super MessageListCommonResponse> subscriber) {
                String jsonString = readMockJson("messageQuerySystemList");
                MessageListCommonResponse response = JSON.parseObject(jsonString, MessageListCommonResponse.class);
                // If the asset could not be read, readMockJson returns whatever text it collected.
                // Parsing and this setter then act on that partial or empty input.
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageListCommonResponse> getEventMessages(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<MessageListCommonResponse>() {
            @Override
            public void call(Subscriber<? super MessageListCommonResponse> subscriber) {
                // Event messages share MessageListCommonResponse with the system, warning and
                // per-vehicle lists; only the source file differs.
                String jsonString = readMockJson("messageQueryEventList");
                MessageListCommonResponse response = JSON.parseObject(jsonString, MessageListCommonResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<VehicleTrajectoryResponse> getVehicleTrajectory(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<VehicleTrajectoryResponse>() {
            @Override
            public void call(Subscriber<? super VehicleTrajectoryResponse> subscriber) {
                // The trajectory comes back the same whatever vehicle or time range is requested,
                // because parmas is not consulted.
                String jsonString = readMockJson("vehicleTrajectory");
                VehicleTrajectoryResponse response = JSON.parseObject(jsonString, VehicleTrajectoryResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<BaseResponse> updateEventSetting(String token, Map<String, Object> parmas) {
        // Acknowledges an update without storing anything. Changes sent through parmas are not
        // reflected in later getEventSettings results, which always re-read
        // messageSettingEventList.
        return Observable.create(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(Subscriber<? super BaseResponse> subscriber) {
                // Reads a generic BaseResponse body so the caller sees a completed update.
                String jsonString = readMockJson("baseResponse");
                BaseResponse response = JSON.parseObject(jsonString, BaseResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageSettingEventListResponse> getEventSettings(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<MessageSettingEventListResponse>() {
            @Override
            public void call(Subscriber<? super MessageSettingEventListResponse> subscriber) {
                // Event settings come from their own file, separate from the warning settings
                // endpoint.
                String jsonString = readMockJson("messageSettingEventList");
                MessageSettingEventListResponse response = JSON.parseObject(jsonString, MessageSettingEventListResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageListCommonResponse> getVehicleWarningMessages(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<MessageListCommonResponse>() {
            @Override
            public void call(Subscriber<? super MessageListCommonResponse> subscriber) {
                // Per-vehicle warning messages use a separate file from the global warning list
                // read by getWarningMessages.
                String jsonString = readMockJson("messageQueryWarningVehicleList");
                MessageListCommonResponse response = JSON.parseObject(jsonString, MessageListCommonResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageListCommonResponse> getVehicleEventMessages(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<MessageListCommonResponse>() {
            @Override
            public void call(Subscriber<? super MessageListCommonResponse> subscriber) {
                // Per-vehicle event messages likewise use a file distinct from
                // messageQueryEventList.
                String jsonString = readMockJson("messageQueryEventVehicleList");
                MessageListCommonResponse response = JSON.parseObject(jsonString, MessageListCommonResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<MessageListCommonResponse> getWarningMessages(String token, Map<String, Object> parmas) {
        return Observable.create(new Observable.OnSubscribe<MessageListCommonResponse>() {
            @Override
            public void call(Subscriber<? super MessageListCommonResponse> subscriber) {
                String jsonString = readMockJson("messageQueryWarningList");
                MessageListCommonResponse response = JSON.parseObject(jsonString, MessageListCommonResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<VehicleDetailResponse> getVehicleDetail(String token, Map<String, Object> parmas){
        return Observable.create(new Observable.OnSubscribe<VehicleDetailResponse>() {
            @Override
            public void call(Subscriber<? super VehicleDetailResponse> subscriber) {
                // The same vehicle detail is served for any vehicle identifier in parmas.
                String jsonString = readMockJson("vehicleDetail");
                VehicleDetailResponse response = JSON.parseObject(jsonString, VehicleDetailResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<DriversResponse> getVehicleDrivers(String token, Map<String, Object> parmas){
        return Observable.create(new Observable.OnSubscribe<DriversResponse>() {
            @Override
            public void call(Subscriber<? super DriversResponse> subscriber) {
                // Vehicle drivers and user drivers parse into the same DriversResponse type from
                // different files.
                String jsonString = readMockJson("vehicleVehicleDrivers");
                DriversResponse response = JSON.parseObject(jsonString, DriversResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<DriversResponse> getUserDrivers(String token){
        return Observable.create(new Observable.OnSubscribe<DriversResponse>() {
            @Override
            public void call(Subscriber<? super DriversResponse> subscriber) {
                String jsonString = readMockJson("driverUserDrivers");
                DriversResponse response = JSON.parseObject(jsonString, DriversResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<VehicleListResponse> getVehicleList(String token){
        return Observable.create(new Observable.OnSubscribe<VehicleListResponse>() {
            @Override
            public void call(Subscriber<? super VehicleListResponse> subscriber) {
                // getVehicleList takes only a token, and the token is not used, so every call
                // yields the contents of vehicleList.json.
                String jsonString = readMockJson("vehicleList");
                VehicleListResponse response = JSON.parseObject(jsonString, VehicleListResponse.class);
                response.setTestData(true);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 读取Mock数据json
     */
    public static String readMockJson(String fileName) {
        // Collects the file's lines. Line breaks are dropped, which leaves JSON valid because
        // whitespace between tokens is optional.
        StringBuilder sb = new StringBuilder();
        // Precondition: the application instance must already exist, since assets are reached
        // through its context.
        AssetManager assetManager = Application.getAppInstance().getAssets();
        // Declared outside the try so the finally block can close it even when open() itself
        // throws.
        BufferedReader br = null;
        try {
            // Paths are relative to the assets root. For example, "vehicleList" opens
            // mockdata/vehicleList.json. The reader uses the platform default charset.
            br = new BufferedReader(new InputStreamReader(
                    assetManager.open("mockdata/" + fileName + ".json")));
            String line = null;
            // readLine returns null at end of stream, which ends the loop. An empty file leaves sb
            // empty.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // A missing file or a read error is only logged. The method then returns the text
            // gathered so far instead of propagating the exception to the Observable.
            e.printStackTrace();
        } finally {
            // Called whether or not reading succeeded. br may still be null here if open() failed
            // before the reader was built.
            RecordWriter.closeQuietly(br);
        }
        // The result is never null; on failure it is an empty or truncated string.
        return sb.toString();
    }

}
