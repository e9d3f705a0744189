/*
 * Shows one vehicle's saved details for editing and sends the edited record to the server.
 * initListener fills the form from the CarInfoBean in the intent, locks the license-derived fields
 * once the vehicle is authenticated, and fetches the remaining recognition count into
 * SurplusTimesStore. Picking a license photo may run OCR, which fills the plate, VIN and date
 * fields and posts a license history record. Picking a car photo uploads it at once. On confirm, a
 * newly picked license photo is uploaded first, and its URL is then sent with the form by
 * submitVehicle, which broadcasts success and closes the screen.
 */
package com.elranex.taichebao.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.UploadFileRequest;
import com.elranex.taichebao.http.request.VehicleLicenseHistoryRequest;
import com.elranex.taichebao.http.request.VehiclePutRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.DriversResponse;
import com.elranex.taichebao.http.response.UploadFileResponse;
import com.elranex.taichebao.http.response.UserLicenseTimesResponse;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.http.response.beans.Driver;
import com.elranex.taichebao.http.response.beans.VehicleModelBean;
import com.elranex.taichebao.settings.adapter.DriverSelectAdapter;
import com.elranex.taichebao.settings.ocr.FaceBean;
import com.elranex.taichebao.settings.ocr.OCRUtil;
import com.elranex.taichebao.util.SurplusTimesStore;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.ActivityLauncher;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.elranex.uicommon.ui.dialog.BottomListDialog;
import com.elranex.uicommon.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on the photo views and the model row itself; the driver row and the confirm
 * button have their own listeners.
 */
public class TcbCarDetailsAndEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.appbar)
    AppBar appBar;
    @BindView(R.id.driver_license_takephoto_pic)
    SimpleDraweeView driverLicenseTakePhotoPic;
    @BindView(R.id.tv_take_photo)
    TextView takePhoneTv;
    @BindView(R.id.driver_license_pic)
    SimpleDraweeView driverLicensePic;
    @BindView(R.id.car_plate_number_key)
    TextView carPlateNumberKey;
    @BindView(R.id.car_plate_number_value_edit)
    EditText carPlateNumberValue;
    @BindView(R.id.car_model_key)
    TextView carModelKey;
    @BindView(R.id.rl_car_model)
    RelativeLayout carModelRl;
    @BindView(R.id.car_model_value_edit)
    TextView carModelValue;
    @BindView(R.id.car_vin_key)
    TextView carVinKey;
    @BindView(R.id.car_vin_value_edit)
    EditText carVinValue;
    @BindView(R.id.car_buy_date_key)
    TextView carBuyDateKey;
    @BindView(R.id.car_buy_date_value_edit)
    EditText carBuyDateValue;
    @BindView(R.id.rl_select_driver)
    RelativeLayout selectDriverRl;
    @BindView(R.id.select_driver_value)
    TextView selectDriverValue;
    @BindView(R.id.car_alias_name_value_edit)
    EditText carAliasNameValue;
    @BindView(R.id.car_img_add_pic)
    SimpleDraweeView carImgAddPic;
    @BindView(R.id.car_img_pic)
    SimpleDraweeView carImgPic;

    /**
     * Request codes handed to the picker activities; onActivityResult tells the three results
     * apart by these values, so they must stay distinct.
     */
    private final int licenseRequestCode = 0x10;
    private final int carImageRequestCode = 0x11;
    private final int modelRequestCode = 0x12;

    /**
     * The files are kept only to build the URIs shown in the image views; uploads work from the
     * path strings.
     */
    private File licenseFile;
    private File carImageFile;
    /**
     * Tcb numbers of the chosen drivers, kept parallel to selectedDrivers: both are cleared and
     * refilled together, and this list is what the update request carries.
     */
    List<String> selectedDriverTcbNos = new ArrayList<>();
    /**
     * Set only when a new license photo is picked; while it is non-empty, confirm uploads this
     * file before submitting.
     */
    private String licensePath;
    /**
     * Sent with the update; starts as the saved license URL and is replaced when a license upload
     * returns code 0.
     */
    private String licenseUrl;
    /**
     * Starts as the saved picture URL and is replaced by a successful car picture upload;
     * submitVehicle sends it as picUrl.
     */
    private String carImageUrl;
    /**
     * Identifies the vehicle being edited; submitVehicle sends it as the request's tcbNo.
     */
    private String vehicleTcbNo;

    /**
     * Reused across recognitions: each successful OCR overwrites the listed fields, and a 400
     * reply swaps in a fresh instance.
     */
    private VehicleLicenseHistoryRequest licenseHistoryRequest = new VehicleLicenseHistoryRequest();


    /**
     * Read from the intent extra in initListener and used with no null checks, so the launching
     * intent must carry it with its drivers list and auth status set.
     */
    CarInfoBean carInfo ;
    /**
     * Drivers currently attached to the vehicle; the driver dialog matches them by phone number to
     * preselect entries.
     */
    List<Driver> selectedDrivers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.tcb_car_details_and_edit_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        // Confirm is routed to saveClickListener, not to onClick.
        appBar.setBackButton().setCenterText("车辆详情")
                .setRightTextRes(R.string.confirm).setRightVisible(true).setRightClickListener(
                 saveClickListener
        );
        // The label strings are parsed as HTML, so any markup in them renders instead of showing
        // as text.
        carPlateNumberKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_plate_number)));
        carModelKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_model)));
        carVinKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_vin)));
        carBuyDateKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_buy_date)));

        carImgAddPic.setOnClickListener(this);
        carImgPic.setOnClickListener(this);
        carModelRl.setOnClickListener(this);
        carInfo = getIntent().getParcelableExtra("keyCarInfoExtra");

        // With a saved license URL the picture is shown and licenseUrl is seeded, so a save
        // without a new photo resends the same URL; otherwise the take-photo prompt is shown.
        if(!TextUtils.isEmpty(carInfo.getLicenseUrl())){
            driverLicenseTakePhotoPic.setVisibility(View.GONE);
            takePhoneTv.setVisibility(View.GONE);
            driverLicensePic.setVisibility(View.VISIBLE);
            driverLicensePic.setImageURI(Uri.parse(carInfo.getLicenseUrl()));
            licenseUrl = carInfo.getLicenseUrl();
        }else{
            driverLicenseTakePhotoPic.setVisibility(View.VISIBLE);
            takePhoneTv.setVisibility(View.VISIBLE);
            driverLicensePic.setVisibility(View.GONE);
        }
        carBuyDateValue.setText(carInfo.getPurchaseDate());

        // Each name is followed by a space; for example, drivers A and B give "A B ". The lists
        // are cleared first so that a repeated call does not duplicate entries.
        StringBuilder sb = new StringBuilder();
        selectedDriverTcbNos.clear();
        selectedDrivers.clear();
        for(Driver driver: carInfo.getDrivers()){
            sb.append(driver.getName()).append(" ");
            selectedDriverTcbNos.add(driver.getTcbNo());
            selectedDrivers.add(driver);
        }
        selectDriverValue.setText(sb.toString());
        carPlateNumberValue.setText(carInfo.getPlateNumber());
        carModelValue.setText(carInfo.getModelName());
        // The model number lives in the view's tag; submitVehicle requires a non-null tag and
        // casts it to String.
        carModelValue.setTag(carInfo.getModelNo());
        carVinValue.setText(carInfo.getVin());
        carAliasNameValue.setText(carInfo.getAliasName());
        if(!TextUtils.isEmpty(carInfo.getPicUrl())){
            carImgAddPic.setVisibility(View.GONE);
            carImgPic.setVisibility(View.VISIBLE);
            carImgPic.setImageURI(Uri.parse(carInfo.getPicUrl()));
            carImageUrl = carInfo.getPicUrl();
        }else{
            carImgAddPic.setVisibility(View.VISIBLE);
            carImgPic.setVisibility(View.GONE);
            carImgAddPic.setImageURI("");
        }
        vehicleTcbNo = carInfo.getVehicleTcbNo();

        driverLicensePic.setOnClickListener(this);
        driverLicenseTakePhotoPic.setOnClickListener(this);

        // When the status equals this literal, the license photo, plate, VIN, purchase date and
        // model row are locked, while the alias, car picture and driver selection stay editable;
        // getAuthStatus must not return null.
        if(carInfo.getAuthStatus().equals("认证成功")){
            driverLicensePic.setEnabled(false);
            driverLicenseTakePhotoPic.setEnabled(false);
            carPlateNumberValue.setEnabled(false);
            carVinValue.setEnabled(false);
            carBuyDateValue.setEnabled(false);
            carModelRl.setEnabled(false);
        }else{
            driverLicensePic.setEnabled(true);
            driverLicenseTakePhotoPic.setEnabled(true);
            carPlateNumberValue.setEnabled(true);
            carVinValue.setEnabled(true);
            carBuyDateValue.setEnabled(true);
            carModelRl.setEnabled(true);
        }

        // The throttle keeps a double tap from firing two driver requests and opening two dialogs.
        selectDriverRl.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ApiClient.getApiService(false)
                        .getUserDrivers(UserSession.getTcbNo())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorSubscriber(activity) {
                            @Override
                            public void onNext(Object o) {
                                handleDriversResponse((DriversResponse) o);
                            }
                            // Every fetched driver is first unselected, then marked selected if
                            // its phone matches any attached driver, so the dialog opens with the
                            // current choice ticked.
                            public void handleDriversResponse(DriversResponse response){
                                List<Driver> drivers = response.getList();
                                for(Driver driver:drivers){
                                    driver.setSelected(false);
                                    if(!ViewUtil.isEmpty(selectedDrivers)){
                                        for(Driver selectedDriver:selectedDrivers){
                                            if(driver.getPhone().equals(selectedDriver.getPhone())){
                                                driver.setSelected(true);
                                            }
                                        }
                                    }
                                }

                                final DriverSelectAdapter adapter = new DriverSelectAdapter(TcbCarDetailsAndEditActivity.this.activity,drivers);
                                final BottomListDialog dialog = new BottomListDialog(TcbCarDetailsAndEditActivity.this.activity);
                                dialog.setAdapter(adapter);
                                dialog.setConfirmCallback(new BottomListDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirm replaces the whole selection (driver list, tcb
                                        // numbers and label) with the adapter's selected drivers;
                                        // choosing none leaves all three empty.
                                        selectedDrivers.clear();
                                        selectedDriverTcbNos.clear();
                                        StringBuilder sb = new StringBuilder();
                                        for(int i = 0;i < adapter.getSelectedDrivers().size();i++){
                                            selectedDrivers.add(adapter.getSelectedDrivers().get(i));
                                            sb.append(adapter.getSelectedDrivers().get(i).getName()).append(" ");
                                            selectedDriverTcbNos.add(adapter.getSelectedDrivers().get(i).getTcbNo());
                                        }
                                        selectDriverValue.setText(sb.toString());
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setTitleRes(R.string.selectDriver1);
                                dialog.setConfirmVisibility(View.VISIBLE);
                                dialog.show();
                            }
                        });
            }
        });
        // Refreshes the local OCR allowance that handleLicenseResult checks before running
        // recognition.
        this.fetchSurplusTimes();
    }

    /**
     * Stores the server's remaining recognition count in the shared SurplusTimesStore only when
     * the reply code is 0; on any other code the stored value is left as it was.
     */
    private void fetchSurplusTimes(){
        ApiClient.getApiService(false)
                .getUserLicenseTimes(UserSession.getTcbNo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object o) {
                        handleLicenseTimes((UserLicenseTimesResponse) o);
                    }
                    public void handleLicenseTimes(UserLicenseTimesResponse response){
                        if(response.getCode() == 0){
                            SurplusTimesStore.getInstance().setSurplusTimes(response.getSurplusTimes());
                            return;
                        }
                    }
                });
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A non-empty licensePath means a new license photo was picked, so its upload must
            // finish before submitVehicle can send the new URL. licensePath is not cleared
            // afterward, so each later confirm uploads the file again.
            if(!TextUtils.isEmpty(licensePath)){
                uploadLicenseThenSubmit(licensePath);
            }else{
                submitVehicle();
            }
        }
    };

    /**
     * Checks plate, model, VIN and purchase date in that order and shows a message only for the
     * first empty one; the alias, picture URL, license URL and drivers are sent as they are.
     */
    private void submitVehicle() {
        VehiclePutRequest addRequest = new VehiclePutRequest();
        if(!TextUtils.isEmpty(carPlateNumberValue.getText().toString())){
            addRequest.setPlateNumber(carPlateNumberValue.getText().toString());
            if(carModelValue.getTag() != null){
                addRequest.setModelTcbNo((String)carModelValue.getTag());
                if(!TextUtils.isEmpty(carVinValue.getText().toString())){
                    addRequest.setVin(carVinValue.getText().toString());
                    if(!TextUtils.isEmpty(carBuyDateValue.getText().toString())){
                        addRequest.setPurchaseDate(carBuyDateValue.getText().toString());
                        addRequest.setLicenseUrl(licenseUrl);
                        addRequest.setDriverTcbNo(selectedDriverTcbNos);
                        addRequest.setAliasName(carAliasNameValue.getText().toString());
                        addRequest.setPicUrl(carImageUrl);
                        addRequest.setTcbNo(vehicleTcbNo);
                        // updateVehicle takes the account's tcb number alongside the request,
                        // which carries the vehicle's own tcbNo.
                        ApiClient.getApiService(false)
                                .updateVehicle(UserSession.getTcbNo(),addRequest)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new ErrorSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleSaveResponse((BaseResponse) o);
                                    }
                                    // The reply is not inspected here: every response that reaches
                                    // onNext shows the success toast, broadcasts the update action
                                    // and closes the screen.
                                    public void handleSaveResponse(BaseResponse response){
                                        ToastUtils.showMessage(TcbCarDetailsAndEditActivity.this.activity,"修改车辆信息成功");
                                        Intent intent = new Intent("com.elranex.taichebao.action.update.vehicle_success");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                });
                    }else{
                        ToastUtils.showMessage(activity,R.string.vehicle_buy_date_empty);
                    }

                }else{
                    ToastUtils.showMessage(activity,R.string.vehicle_vin_empty);
                }
            }else{
                ToastUtils.showMessage(activity, R.string.setting_addcar_modle_empty);
            }
        }else{
            ToastUtils.showMessage(activity,R.string.vehicle_plate_number_empty);
        }
    }

    /**
     * Tapping either the placeholder or the shown picture opens the same picker with the same
     * request code, so both reach the same result handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.car_img_add_pic == id){
            GetImageActivity.start(this,false,carImageRequestCode);
        }
        if(R.id.car_img_pic == id){
            GetImageActivity.start(this,false,carImageRequestCode);
        }
        if(R.id.rl_car_model == id){
            ActivityLauncher.startForResult(this, TcbBrandModelActivity.class,modelRequestCode);
        }
        if(R.id.driver_license_takephoto_pic == id){
            GetImageActivity.start(this,false,licenseRequestCode);
        }
        if(R.id.driver_license_pic == id){
            GetImageActivity.start(this,false,licenseRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, and super.onActivityResult is reached only for
        // OK results; a model result with no data returns before reaching it too.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == licenseRequestCode){
                handleLicenseResult(data);
            }else if(requestCode == carImageRequestCode){
                handleCarImageResult(data);
            }else if(requestCode == modelRequestCode){
                if(data == null){
                    return;
                }else{
                    // The chosen model's name is shown, and its tcb model number is stored as the
                    // tag that submitVehicle sends.
                    VehicleModelBean model = data.getParcelableExtra("keySelecteModel");
                    carModelValue.setText(model.getModelName());
                    carModelValue.setTag(model.getTcbModelNo());
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleLicenseResult(Intent data){
        if(data != null){
            takePhoneTv.setVisibility(View.GONE);
            driverLicenseTakePhotoPic.setVisibility(View.GONE);
            driverLicensePic.setVisibility(View.VISIBLE);
            // The result must carry the path extra, because new File throws on a null path.
            licensePath = data.getStringExtra("path");
            licenseFile = new File(licensePath);
            // Drop any cached copy so the newly taken photo is shown
            Uri uri = Uri.fromFile(licenseFile);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromCache(uri);
            driverLicensePic.setImageURI(uri);
            // Recognition runs only while the local allowance is above zero; for example, with 1
            // left, one recognition brings it to 0 and the next photo is shown without OCR.
            if(SurplusTimesStore.getInstance().getSurplusTimes() > 0){
                this.recognizeLicense(licensePath);
            }
        }
    }
    private void handleCarImageResult(Intent data){
        if(data != null){
            carImgAddPic.setVisibility(View.GONE);
            carImgPic.setVisibility(View.VISIBLE);
            String path = data.getStringExtra("path");
            carImageFile = new File(path);
            Uri uri = Uri.fromFile(carImageFile);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromCache(uri);
            carImgPic.setImageURI(uri);
            // The upload starts right away, under a progress dialog that keeps saving back until
            // its result has set carImageUrl.
            uploadCarImage(path);
        }
    }

    /**
     * Sends the photo to OCRUtil.face and acts on only two replies: 200 with message OK fills the
     * form and history record, and 400 with BAD REQUEST posts an empty record. Other codes and
     * transport failures change nothing and use no allowance.
     */
    private void recognizeLicense(String licensePath){
        OCRUtil.face(licensePath, new Callback<FaceBean>() {
            @Override
            public void onResponse(Call<FaceBean> call, Response<FaceBean> response) {
                if(response.code() == 200 && response.message().equals("OK")){
                    // Recognized values overwrite whatever the user typed for plate, VIN and
                    // purchase date; the registration date goes into the purchase date field.
                    carPlateNumberValue.setText(response.body().getPlate_num());
                    carVinValue.setText(response.body().getVin());
                    carBuyDateValue.setText(response.body().getRegister_date());
                    licenseHistoryRequest.setAddress(response.body().getAddr());
                    licenseHistoryRequest.setBrandModel(response.body().getModel());
                    licenseHistoryRequest.setEngineNo(response.body().getEngine_num());
                    licenseHistoryRequest.setIssuingDate(response.body().getIssue_date());
                    licenseHistoryRequest.setOwner(response.body().getOwner());
                    licenseHistoryRequest.setPlateNumber(response.body().getPlate_num());
                    licenseHistoryRequest.setRegisterDate(response.body().getRegister_date());
                    licenseHistoryRequest.setUserdType(response.body().getUse_character());
                    licenseHistoryRequest.setVehicleType(response.body().getVehicle_type());
                    licenseHistoryRequest.setVin(response.body().getVin());
                    // Both recognized outcomes post the history record and then lower the local
                    // allowance by one, e.g. 3 becomes 2; the server count is read again only in
                    // initListener.
                    submitLicenseHistory();
                    int surplus = SurplusTimesStore.getInstance().getSurplusTimes();
                    SurplusTimesStore.getInstance().setSurplusTimes(surplus -1);
                }else if(response.code() == 400 && response.message().equals("BAD REQUEST")){
                    // Nothing was read from this photo, so no earlier photo's fields go with it.
                    licenseHistoryRequest = new VehicleLicenseHistoryRequest();
                    submitLicenseHistory();
                    int surplus = SurplusTimesStore.getInstance().getSurplusTimes();
                    SurplusTimesStore.getInstance().setSurplusTimes(surplus - 1);
                }
            }

            @Override
            public void onFailure(Call<FaceBean> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the picked car picture with the account's tcb number; the returned URL is what
     * submitVehicle later puts in picUrl.
     */
    private void uploadCarImage(String path){
        UploadFileRequest request = new UploadFileRequest(path);
        ApiClient.getApiService(false)
                .uploadVehicleFile(UserSession.getTcbNo(),request.getPartBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleCarImageUpload((UploadFileResponse) o);
                    }
                    public void handleCarImageUpload(UploadFileResponse response){
                        if(response.getCode() == 0){
                            // carImageUrl changes only on code 0. The upload starts as soon as the
                            // picture is picked, and its progress dialog holds confirm back until
                            // it returns.
                            carImageUrl = response.getUrl();
                            return;
                        }
                    }
                });
    }

    /**
     * Uses the same upload endpoint as the car picture. Only a reply with code 0 stores the URL
     * and goes on to submitVehicle, so any other code ends the save with no message from this
     * code.
     */
    private void uploadLicenseThenSubmit(String path){
        UploadFileRequest request = new UploadFileRequest(path);
        ApiClient.getApiService(false)
                .uploadVehicleFile(UserSession.getTcbNo(),request.getPartBody())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleLicenseUpload((UploadFileResponse) o);
                    }
                    public void handleLicenseUpload(UploadFileResponse response){
                        if(response.getCode() == 0){
                            licenseUrl = response.getUrl();
                            submitVehicle();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sets the record's license URL to an empty string before posting it, and the reply's content
     * is not used.
     */
    private void submitLicenseHistory(){
        licenseHistoryRequest.setLicenseUrl("");
        ApiClient.getApiService(false)
                .addLicenseHistory(UserSession.getTcbNo(),licenseHistoryRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object o) {
                        handleHistoryResponse((BaseResponse) o);
                    }
                    public void handleHistoryResponse(BaseResponse response){
                            return;
                    }
                });
    }


    /**
     * Drops clicks that arrive less than 1000 ms after the last accepted one; lastClickTime starts
     * at 0, so the first click always passes.
     */
    public abstract class ThrottledClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= 1000) {  // 1秒内的点击只处理一次
                // Only accepted clicks move the window: after a click at t, a tap at t+400 is
                // dropped and one at t+1000 passes, since the test is >=.
                lastClickTime = currentTime;
                onThrottledClick(v);
            }
        }

        /**
         * Receives only the clicks that pass the throttle.
         */
        public abstract void onThrottledClick(View v);
    }
}
