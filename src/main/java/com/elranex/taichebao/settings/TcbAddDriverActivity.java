/*
 * Screen for adding a driver: name, phone and an optional photo that is uploaded as soon as it is
 * taken. Tapping the photo view opens GetImageActivity with request code 18. A RESULT_OK reply
 * carries a "path" extra, which is uploaded; on success the local file is shown and the server URL
 * is kept in uploadedPicUrl. The app bar's confirm button checks name and phone, then posts them
 * with that URL. Both network calls run on the io scheduler and report back on the main thread, so
 * their callbacks can touch views.
 */
package com.elranex.taichebao.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.DriverPostRequest;
import com.elranex.taichebao.http.request.UploadFileRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.UploadFileResponse;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

import java.io.File;

/**
 * The OnClickListener side serves only the photo view, which onCreate registers.
 */
public class TcbAddDriverActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.appbar)
    AppBar appBar;

    @BindView(R.id.driver_name_key)
    TextView driverNameKey;

    @BindView(R.id.driver_phone_key)
    TextView driverPhoneKey;

    @BindView(R.id.driver_name)
    EditText driverName;

    @BindView(R.id.driver_phone)
    EditText driverPhone;

    @BindView(R.id.driver_takephoto_pic)
    SimpleDraweeView driverTakePhotoPic;

    @BindView(R.id.tv_take_photo)
    TextView takePhoneTitle;

    /**
     * Set only after an upload succeeds; it points at the local file now shown in
     * driverTakePhotoPic.
     */
    private File photoFile;

    /**
     * Passed to GetImageActivity.start and matched in onActivityResult. Results that carry any
     * other code are not handled here.
     */
    private final int takePhotoRequestCode = 18;

    /**
     * Null until an upload succeeds. Each later successful upload overwrites it, so the last
     * accepted photo is the one submitted.
     */
    private String uploadedPicUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.tcb_add_driver_activity;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }
    @Override
    protected void initListener() {
        super.initListener();
        setLightStatusBar();
        // The right-hand confirm text runs confirmClickListener; that field already holds a
        // listener because field initializers run before this method.
        appBar.setBackButton()
                .setCenterText("添加司机")
                .setRightTextRes(R.string.confirm)
                .setRightVisible(true)
                .setRightClickListener(confirmClickListener);

        // The label strings go through Html.fromHtml, so markup inside the resource is shown
        // styled rather than as literal tags.
        driverNameKey.setText(Html.fromHtml(getResources().getString(R.string.driver_name)));
        driverPhoneKey.setText(Html.fromHtml(getResources().getString(R.string.driver_phone)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on driverTakePhotoPic being bound by the time super.onCreate returns.
        driverTakePhotoPic.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For any other result code, super is not called
        // either.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == takePhotoRequestCode) {
                handleTakePhotoResult(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleTakePhotoResult(Intent data) {
        // A missing Intent ends the flow silently and leaves the previous photo and URL in place.
        if (data != null) {
            final String path = data.getStringExtra("path");

            uploadPhoto(path);
        }
    }

    /**
     * Wraps the file at path as a multipart body and uploads it under UserSession.getTcbNo().
     * Failures go to ErrorSubscriber, and this method changes nothing on failure.
     */
    private void uploadPhoto(final String path) {

        UploadFileRequest requestBody = new UploadFileRequest(path);

        ApiClient.getApiService(false)
                .uploadVehicleFile(UserSession.getTcbNo(), requestBody.getPartBody())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<UploadFileResponse>(activity) {
                    @Override
                    public void onNext(UploadFileResponse uploadPicResponse) {
                        // The picture is shown only once the server has accepted the upload, so
                        // the view never shows a photo whose URL was not stored.
                        photoFile = new File(path);
                        Uri uri = Uri.fromFile(photoFile);
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        // The cache key is the file URI. If a new photo arrives under the same
                        // path, evicting from both caches keeps Fresco from serving the earlier
                        // image for it.
                        imagePipeline.evictFromMemoryCache(uri);

                        //先清除缓存中的图片，再加载图片
                        imagePipeline.evictFromCache(uri);
                        driverTakePhotoPic.setImageURI(uri);

                        uploadedPicUrl = uploadPicResponse.getUrl();
                    }
                });

    }

    /**
     * Runs on the app bar's confirm button. It validates in order: the name first, then the phone,
     * and stops at the first failure.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These locals share names with the EditText fields, hence the qualified
            // TcbAddDriverActivity.this access.
            String driverName = TcbAddDriverActivity.this.driverName.getText().toString();
            String driverPhone = TcbAddDriverActivity.this.driverPhone.getText().toString();
            // Only a zero-length name is rejected; a name of two spaces passes this check.
            if (driverName.isEmpty()) {
                ToastUtils.showMessage(activity, R.string.driver_name_empty);
                return;
            }
            // When the phone check fails, submission stops here; this listener shows no message of
            // its own for that case.
            if (!Validator.validatePhone(activity, driverPhone))
                return;

            // uploadedPicUrl is still null if no photo was uploaded, and it is passed on as is.
            DriverPostRequest requestBody = new DriverPostRequest(uploadedPicUrl, driverName, driverPhone);
            submitDriver(requestBody);
        }
    };

    /**
     * Posts the request's field map under the current tcb number. On success it shows a toast,
     * then sends a broadcast with the add-driver action so any registered receiver learns of the
     * new driver, then closes the screen. On failure the screen stays open with its inputs intact.
     */
    private void submitDriver(DriverPostRequest requestBody) {
        ApiClient.getApiService(false)
                .addDriver(UserSession.getTcbNo(), requestBody.getFieldMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber<BaseResponse>(activity) {
                    @Override
                    public void onNext(BaseResponse response) {
                        ToastUtils.showMessage(activity, R.string.add_driver_success);
                        Intent intent = new Intent("com.elranex.taichebao.action.add.driver_success");
                        sendBroadcast(intent);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the photo view's id starts the picker; taps from any other view do nothing.
        if (R.id.driver_takephoto_pic == id) {

            GetImageActivity.start(this, false, takePhotoRequestCode);
        }
    }
}
