/*
 * Collects a new vehicle's plate, model, VIN, purchase date, alias, drivers and two photos, then
 * posts them to the server. Tapping a photo or the model row opens another activity, and
 * onActivityResult routes the reply by request code. A vehicle photo is uploaded at once and its
 * URL is kept in picUrl. A license photo is kept as a path, and while SurplusTimesStore holds a
 * positive count it goes to OCRUtil.face. A recognised license fills form fields and records a
 * license history entry. Confirm uploads the license photo first when there is one, then
 * submitVehicle checks the required fields and posts. After that the free-package query decides
 * whether a dialog comes before the success broadcast and finish.
 */
package com.elranex.taichebao.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.elranex.taichebao.http.request.PackageQueryFreePackagesRequest;
import com.elranex.taichebao.http.request.UploadFileRequest;
import com.elranex.taichebao.http.request.VehicleLicenseHistoryRequest;
import com.elranex.taichebao.http.request.VehiclePostRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.DriversResponse;
import com.elranex.taichebao.http.response.PackageQueryFreePackagesResponse;
import com.elranex.taichebao.http.response.UploadFileResponse;
import com.elranex.taichebao.http.response.UserLicenseTimesResponse;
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
import com.elranex.uicommon.ui.dialog.CustomDialog;
import com.elranex.uicommon.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the click listener for the four photo views and the model row, and tells
 * them apart by view id in onClick.
 */
public class TcbAddCarActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.appbar)
    AppBar appBar;
    @BindView(R.id.driver_license_takephoto_pic)
    SimpleDraweeView driverLicenseTakePhotoPic;
    @BindView(R.id.driver_license_pic)
    SimpleDraweeView driverLicensePic;
    @BindView(R.id.tv_take_photo)
    TextView takePhoneTv;
    @BindView(R.id.car_plate_number_key)
    TextView carPlateNumberKey;
    @BindView(R.id.car_plate_number_value)
    EditText carPlateNumberValue;
    @BindView(R.id.rl_select_driver)
    RelativeLayout selectDriverRl;
    @BindView(R.id.car_model_key)
    TextView carModelKey;
    @BindView(R.id.car_model_value)
    TextView carModelValue;
    @BindView(R.id.car_vin_key)
    TextView carVinKey;
    @BindView(R.id.car_vin_value)
    EditText carVinValue;

    /**
     * onActivityResult tells the three results apart by these codes: license photo, vehicle photo
     * and model. The codes must stay distinct.
     */
    private final int requestCodeLicense = 16;
    private final int requestCodeCarImg = 17;
    private final int requestCodeModel = 18;

    @BindView(R.id.car_buy_date_key)
    TextView carBuyDateKey;
    @BindView(R.id.car_buy_date_value)
    EditText carBuyDateValue;
    @BindView(R.id.car_alias_name_value)
    EditText carAliasNameValue;
    @BindView(R.id.car_img_add_pic)
    SimpleDraweeView carImgAddPic;
    @BindView(R.id.car_img_pic)
    SimpleDraweeView carImgPic;
    @BindView(R.id.rl_car_model)
    RelativeLayout carModelLayout;
    @BindView(R.id.select_driver_value)
    TextView selectDriverValue;
    @BindView(R.id.banner_pic)
    SimpleDraweeView bannerPic;

    /**
     * Hold the files last picked. They are used only to build the Uri for the preview and cache
     * eviction.
     */
    private File licensePicFile;
    private File carPicFile;

    /**
     * picUrl is set once a vehicle photo upload returns code 0. licenseUrl is set once a license
     * upload returns code 0, right before submitVehicle runs. Each stays null until then and goes
     * into the request as it is.
     */
    private String picUrl;
    private String licenseUrl;
    /**
     * Built on the first successful add and then reused, so its content text is fixed from that
     * first build.
     */
    private CustomDialog confirmDialog;
    /**
     * Kept in step with selectedDrivers: both are rebuilt together, in the same order, when the
     * driver dialog is confirmed.
     */
    List<String> driverTcbNos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.tcb_add_car_activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        // confirmClickListener is a field initialiser, so it is already set when initListener
        // passes it to the right button.
        appBar.setBackButton()
                .setCenterText("\u6dfb\u52a0\u8f66\u8f86")
                .setRightTextRes(R.string.confirm)
                .setRightVisible(true)
                .setRightClickListener(confirmClickListener);

        // The labels go through Html.fromHtml, so markup inside the string resources is shown
        // styled instead of as raw tags.
        carPlateNumberKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_plate_number)));
        carModelKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_model)));
        carVinKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_vin)));
        carBuyDateKey.setText(Html.fromHtml(getResources().getString(R.string.vehicle_buy_date)));
        initContent();
    }

    // Uploads the license photo first when one was taken, otherwise submits directly
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // licensePicPath is set only in handleLicenseResult. With no license photo picked, the
            // vehicle is submitted straight away and licenseUrl keeps whatever an earlier upload
            // left (null if none). With a photo, every confirm uploads it again.
            if (!TextUtils.isEmpty(licensePicPath)) {
                uploadLicenseThenSubmit(licensePicPath);
            } else {
                submitVehicle();
            }
        }
    };

    private String licensePicPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These five views share the activity's onClick, which dispatches on view id.
        driverLicenseTakePhotoPic.setOnClickListener(this);
        driverLicensePic.setOnClickListener(this);
        carImgAddPic.setOnClickListener(this);
        carImgPic.setOnClickListener(this);
        carModelLayout.setOnClickListener(this);

        // Throttled so that quick repeated taps do not start several driver requests and stack
        // dialogs. At most one tap per second gets through.
        selectDriverRl.setOnClickListener(new ThrottledClickListener() {
                                              @Override
                                              public void onSafeClick(View v) {
                                                  // The driver list is fetched again on every accepted
                                                  // tap, so the dialog always reflects the server's
                                                  // current list.
                                                  ApiClient.getApiService(false).getUserDrivers(UserSession.getTcbNo())
                                                          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                                                          .subscribe(new ErrorSubscriber(activity) {
                                                              @Override
                                                              public void onNext(Object response) {
                                                                  handleDrivers((DriversResponse) response);
                                                              }

                                                              public void handleDrivers(DriversResponse response) {
                                                                  List<Driver> drivers = response.getList();
                                                                  // Every driver's flag is reset first, then set again
                                                                  // when its phone equals the phone of one in
                                                                  // selectedDrivers. For example, with a previous
                                                                  // choice holding phone A and a list of A and B, the
                                                                  // dialog opens with A ticked and B not. Matching is
                                                                  // by phone, not by tcbNo.
                                                                  for (Driver bean : drivers) {
                                                                      bean.setSelected(false);
                                                                      if (!ViewUtil.isEmpty(selectedDrivers)) {
                                                                          for (Driver selectedDriver : selectedDrivers) {
                                                                              if (bean.getPhone().equals(selectedDriver.getPhone())) {
                                                                                  bean.setSelected(true);
                                                                              }
                                                                          }
                                                                      }
                                                                  }
                                                                  // Final because the confirm callback below reads the
                                                                  // adapter's selection.
                                                                  final DriverSelectAdapter adapter = new DriverSelectAdapter(activity, drivers);
                                                                  final BottomListDialog dialog = new BottomListDialog(activity);
                                                                  dialog.setAdapter(adapter);
                                                                  dialog.setConfirmCallback(new BottomListDialog.ConfirmCallback() {
                                                                      @Override
                                                                      public void onConfirm() {
                                                                          // Confirm replaces the previous choice rather than
                                                                          // adding to it: both lists are cleared and refilled
                                                                          // in adapter order. Names are joined with a trailing
                                                                          // space, e.g. two drivers X and Y show as "X Y ".
                                                                          // With nothing ticked, both the label and
                                                                          // driverTcbNos become empty.
                                                                          selectedDrivers.clear();
                                                                          driverTcbNos.clear();
                                                                          StringBuilder stringBuilder = new StringBuilder();
                                                                          for (int i = 0; i < adapter.getSelectedDrivers().size(); i++) {
                                                                              selectedDrivers.add(adapter.getSelectedDrivers().get(i));
                                                                              stringBuilder.append(adapter.getSelectedDrivers().get(i).getName() + " ");
                                                                              driverTcbNos.add(adapter.getSelectedDrivers().get(i).getTcbNo());
                                                                          }
                                                                          selectDriverValue.setText(stringBuilder.toString());

                                                                          dialog.dismiss();
                                                                      }
                                                                  });
                                                                  dialog.setTitleRes(R.string.selectDriver1);
                                                                  dialog.setConfirmVisibility(View.VISIBLE);
                                                                  dialog.show();
                                                              }
                                                          });
                                              }
                                          }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The ids are tested with separate ifs, but a view has one id, so at most one branch runs.
        // The two license views share one request code, and so do the two vehicle-photo views.
        int id = v.getId();
        if (R.id.driver_license_takephoto_pic == id) {
            GetImageActivity.start(this, false, requestCodeLicense);
        }
        if (R.id.driver_license_pic == id) {
            GetImageActivity.start(this, false, requestCodeLicense);
        }
        if (R.id.car_img_add_pic == id) {
            GetImageActivity.start(this, false, requestCodeCarImg);
        }
        if (R.id.car_img_pic == id) {
            GetImageActivity.start(this, false, requestCodeCarImg);
        }
        if (R.id.rl_car_model == id) {
            ActivityLauncher.startForResult(this, TcbBrandModelActivity.class, requestCodeModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled pick leaves the form and the stored
        // paths unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeLicense) {
                handleLicenseResult(data);
            } else if (requestCode == requestCodeCarImg) {
                handleCarImgResult(data);
            } else if (requestCode == requestCodeModel) {
                // A model result with no Intent is ignored. The tag holds the model's tcb number,
                // which submitVehicle reads. The text is for display only.
                if (data == null) {
                    return;
                }
                VehicleModelBean vehicleModelBean = data.getParcelableExtra("keySelecteModel");
                carModelValue.setText(vehicleModelBean.getModelName());
                carModelValue.setTag(vehicleModelBean.getTcbModelNo());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleLicenseResult(Intent data) {
        if (data != null) {
            // The placeholder and its hint are hidden and the preview view is shown in their
            // place.
            takePhoneTv.setVisibility(View.GONE);
            driverLicenseTakePhotoPic.setVisibility(View.GONE);
            driverLicensePic.setVisibility(View.VISIBLE);
            licensePicPath = data.getStringExtra("path");
            licensePicFile = new File(licensePicPath);
            Uri uri = Uri.fromFile(licensePicFile);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Memory and disk entries for this Uri are evicted. If a new image is written to a
            // path already shown, Fresco then decodes the file again instead of showing the cached
            // picture.
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromCache(uri);
            driverLicensePic.setImageURI(uri);

            // Recognition runs only while the remaining count is above zero. initContent loads
            // that count and recognizeLicense lowers it. At zero the photo is still previewed and
            // uploaded on confirm, but no fields are filled.
            if (SurplusTimesStore.getInstance().getSurplusTimes() > 0) {
                recognizeLicense(licensePicPath);
            }
        }
    }

    /**
     * The vehicle photo is uploaded as soon as it is picked, unlike the license photo, which waits
     * for confirm. submitVehicle reads picUrl as it stands, so the request carries this photo only
     * after the upload has returned code 0.
     */
    private void handleCarImgResult(Intent data) {
        if (data != null) {
            carImgAddPic.setVisibility(View.GONE);
            carImgPic.setVisibility(View.VISIBLE);
            String path = data.getStringExtra("path");
            carPicFile = new File(path);
            Uri uri = Uri.fromFile(carPicFile);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromCache(uri);
            carImgPic.setImageURI(uri);
            uploadCarImage(path);
        }
    }

    /**
     * The remaining recognition count lives in the SurplusTimesStore singleton. It is overwritten
     * only when the response code is 0, so any other code keeps the earlier value.
     */
    private void initContent() {
        ApiClient.getApiService(false).getUserLicenseTimes(UserSession.getTcbNo())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object response) {
                        handleLicenseTimes((UserLicenseTimesResponse) response);
                    }

                    public void handleLicenseTimes(UserLicenseTimesResponse response) {
                        if (response.getCode() == 0) {
                            SurplusTimesStore.getInstance().setSurplusTimes(response.getSurplusTimes());
                        }
                    }
                });
    }

    /**
     * This is a Retrofit Callback, so on Android onResponse runs on the main thread and may write
     * to the EditTexts directly.
     */
    private void recognizeLicense(String licensePicPath) {
        OCRUtil.face(licensePicPath, new Callback<FaceBean>() {
            @Override
            public void onResponse(Call<FaceBean> call, Response<FaceBean> response) {
                // Success needs both status 200 and the reason phrase "OK". It fills plate, VIN
                // and purchase date on the form, copies every recognised field into
                // licenseHistoryRequest, posts the history and lowers the count by one, e.g. from
                // 3 to 2.
                if (response.code() == 200 && response.message().equals("OK")) {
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
                    uploadLicenseHistory();
                    // The count is lowered as soon as the history post has started, without
                    // waiting for it to finish. Once it reaches 0, later photos skip recognition.
                    int surplusTimes = SurplusTimesStore.getInstance().getSurplusTimes();
                    SurplusTimesStore.getInstance().setSurplusTimes(--surplusTimes);
                } else if (response.code() == 400 && response.message().equals("BAD REQUEST")) {

                    // Nothing was read from this photo, so a new history request goes without
                    // the fields of any earlier recognition.
                    licenseHistoryRequest = new VehicleLicenseHistoryRequest();
                    uploadLicenseHistory();
                    // A refused photo uses up one recognition as well. Any other status leaves the
                    // fields and the count as they were.
                    int surplusTimes = SurplusTimesStore.getInstance().getSurplusTimes();
                    SurplusTimesStore.getInstance().setSurplusTimes(--surplusTimes);
                }
            }

            // A network failure is ignored: no field is filled and the count is unchanged.
            @Override
            public void onFailure(Call<FaceBean> call, Throwable t) {
            }
        });
    }

    /**
     * One instance is reused across recognitions. Each success overwrites its fields; a refused
     * photo starts a new one.
     */
    private VehicleLicenseHistoryRequest licenseHistoryRequest = new VehicleLicenseHistoryRequest();

    /**
     * The shared licenseHistoryRequest is posted with its license URL always set to the empty
     * string, whatever licenseUrl holds. The server's reply is not used.
     */
    private void uploadLicenseHistory() {
        licenseHistoryRequest.setLicenseUrl("");
        ApiClient.getApiService(false).addLicenseHistory(UserSession.getTcbNo(), licenseHistoryRequest)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(true) {
                    @Override
                    public void onNext(Object response) {
                        handleHistoryResponse((BaseResponse) response);
                    }

                    public void handleHistoryResponse(BaseResponse response) {

                    }
                });
    }

    /**
     * UploadFileRequest turns the path into a multipart body. Only code 0 stores the returned URL
     * in picUrl; any other code leaves the earlier value.
     */
    private void uploadCarImage(String carPicPath) {
        UploadFileRequest baseRequest = new UploadFileRequest(carPicPath);

        ApiClient.getApiService(false).uploadVehicleFile(UserSession.getTcbNo(), baseRequest.getPartBody())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleUploadResponse((UploadFileResponse) response);
                    }

                    public void handleUploadResponse(UploadFileResponse response) {
                        if (response.getCode() == 0) {
                            picUrl = response.getUrl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * submitVehicle runs only after the license upload returns code 0. Any other code ends the
     * confirm here, and the vehicle is not posted.
     */
    private void uploadLicenseThenSubmit(String licensePath) {
        UploadFileRequest baseRequest = new UploadFileRequest(licensePath);

        ApiClient.getApiService(false).uploadVehicleFile(UserSession.getTcbNo(), baseRequest.getPartBody())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object response) {
                        handleUploadResponse((UploadFileResponse) response);
                    }

                    public void handleUploadResponse(UploadFileResponse response) {
                        if (response.getCode() == 0) {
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
     * The fields are checked in order: plate, model tag, VIN, purchase date. The first empty one
     * shows its toast and returns before any request is sent. Only emptiness is checked, so a VIN
     * of a single space passes. Alias, photos and drivers are optional.
     */
    private void submitVehicle() {

        VehiclePostRequest request = new VehiclePostRequest();

        if (TextUtils.isEmpty(carPlateNumberValue.getText().toString())) {
            ToastUtils.showMessage(activity, R.string.vehicle_plate_number_empty);
            return;
        }

        request.setPlateNumber(carPlateNumberValue.getText().toString());

        // The tag is set only from a model result, so typing in the model field cannot satisfy
        // this check. The String cast relies on the tag having been set from getTcbModelNo in
        // onActivityResult.
        if (carModelValue.getTag()==null){
             ToastUtils.showMessage(activity, R.string.setting_addcar_modle_empty);
             return;
        }

        String carModel= (String) carModelValue.getTag();

        request.setModelTcbNo(carModel);

        if (TextUtils.isEmpty(carVinValue.getText().toString())) {
            ToastUtils.showMessage(activity, R.string.vehicle_vin_empty);
            return;
        }

        request.setVin(carVinValue.getText().toString());

        if (TextUtils.isEmpty(carBuyDateValue.getText().toString())) {
            ToastUtils.showMessage(activity, R.string.vehicle_buy_date_empty);
            return;
        }
        request.setPurchaseDate(carBuyDateValue.getText().toString());
        // licenseUrl and picUrl are null when no matching upload has succeeded. driverTcbNos may
        // be empty.
        request.setLicenseUrl(licenseUrl);
        request.setDriverTcbNo(driverTcbNos);
        request.setAliasName(carAliasNameValue.getText().toString());
        request.setPicUrl(picUrl);

        ApiClient.getApiService(false).addVehicle(UserSession.getTcbNo(), request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber(activity) {
                    @Override
                    public void onNext(Object response) {
                        handleVehicleResult((BaseResponse) response);
                    }

                    public void handleVehicleResult(BaseResponse response) {
                        // Only code 0 moves on to the free-package query, whose result decides how
                        // the success is shown.
                        if (response.getCode() == 0) {
                            PackageQueryFreePackagesRequest freePackagesRequest = new PackageQueryFreePackagesRequest();
                            ApiClient.getApiService(false).queryFreePackages(UserSession.getTcbNo(), freePackagesRequest.getQueryMap())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                                    .subscribe(new ErrorSubscriber() {
                                        @Override
                                        public void onNext(Object response) {
                                            handlePackages((PackageQueryFreePackagesResponse) response);
                                        }

                                        public void handlePackages(PackageQueryFreePackagesResponse packagesResponse) {
                                            if (packagesResponse.getCode() == 0) {
                                                // "day", "month" and "year" each map to a unit
                                                // suffix; any other cycle leaves the suffix empty.
                                                // For example, duration 3 with cycle "month" gives
                                                // "3" plus the month suffix, and that text is
                                                // formatted into add_car_dialog_content.
                                                int duration = packagesResponse.getData().getDuration();
                                                String cycle = "";
                                                if (packagesResponse.getData().getCycle().equals("day")) {
                                                    cycle = "\u5929";
                                                } else if (packagesResponse.getData().getCycle().equals("month")) {
                                                    cycle = "\u4e2a\u6708";
                                                } else if (packagesResponse.getData().getCycle().equals("year")) {
                                                    cycle = "\u5e74";
                                                }

                                                String dialogContent = String.format(TcbAddCarActivity.this.getResources().getString(R.string.add_car_dialog_content), duration + cycle);
                                                // The dialog is built only once. If it is shown
                                                // again, it keeps the content text from its first
                                                // build, not the newly formatted one.
                                                if (confirmDialog == null) {
                                                    confirmDialog = new CustomDialog.Builder(activity)
                                                            .setContentLayout(R.layout.dialog_alert_common)
                                                            .setWidthDp(320)
                                                            .setCancelable(true)
                                                            .setViewText(R.id.dialog_title, activity.getResources().getString(R.string.add_car_dialog_title))
                                                            .setViewText(R.id.dialog_content, dialogContent)
                                                            .setViewText(R.id.dialog_btn_confirm, activity.getResources().getString(R.string.dialog_btn_confirm))
                                                            .setViewVisibility(R.id.dialog_btn_cancel, View.GONE)
                                                            .setViewClickListener(R.id.dialog_btn_confirm, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    confirmDialog.dismiss();
                                                                    // The action string lets other components react to
                                                                    // the new vehicle. The broadcast, toast and finish
                                                                    // run only when the dialog's confirm button is
                                                                    // tapped.
                                                                    Intent intent = new Intent("com.elranex.taichebao.action.add.vehicle_success");
                                                                    sendBroadcast(intent);
                                                                    ToastUtils.showMessage(activity, "\u6dfb\u52a0\u8f66\u8f86\u6210\u529f");
                                                                    finish();
                                                                }
                                                            })
                                                            .build();
                                                }
                                                confirmDialog.show();
                                            } else {
                                                // A non-zero package code skips the dialog but still
                                                // broadcasts, shows the toast and finishes, because
                                                // the vehicle itself was already added.
                                                Intent intent = new Intent("com.elranex.taichebao.action.add.vehicle_success");
                                                sendBroadcast(intent);
                                                ToastUtils.showMessage(activity, "\u6dfb\u52a0\u8f66\u8f86\u6210\u529f");
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    // Ignores clicks that follow the previous accepted click within one second
    public abstract class ThrottledClickListener implements View.OnClickListener {
        /**
         * Starts at 0, so the first click always passes. The gap is measured from the last
         * accepted click only: clicks at t, t+400 and t+1200 run the first and third, since 1200 −
         * 0 reaches 1000 but 400 does not.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime >= 1000) {
                lastClickTime = currentTimeMillis;
                onSafeClick(v);
            }
        }

        public abstract void onSafeClick(View v);
    }

    /**
     * Initialised when the activity is built, so it is non-null whenever the driver callbacks read
     * it.
     */
    List<Driver> selectedDrivers = new ArrayList<>();
}
