/*
 * Shows one driver passed in under the intent extra "driver_info" and lets the user change the
 * photo, name and phone, then saves the result to the server. Tapping the photo opens
 * GetImageActivity. Its result returns a file path, which uploadPhoto sends to the server before
 * it shows the local file and keeps the returned URL in headImageUrl. The confirm button checks
 * the inputs and calls updateDriver. On success updateDriver broadcasts the driver-update action,
 * which TcbMyDriverActivity listens for to reload its list, and then closes this screen.
 */
package com.elranex.taichebao.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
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
import com.elranex.taichebao.http.request.DriverPutRequest;
import com.elranex.taichebao.http.request.UploadFileRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.UploadFileResponse;
import com.elranex.taichebao.http.response.beans.Driver;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.taichebao.util.Validator;
import com.elranex.uicommon.base.BaseActivity;
import com.elranex.uicommon.ui.appbar.AppBar;

import java.io.File;

public class TcbDriverDetailsAndEditActivity extends BaseActivity
  implements View.OnClickListener
{

	@BindView(R.id.appbar)
	AppBar appBar;

	@BindView(R.id.driver_takephoto_pic)
	SimpleDraweeView driverTakePhotoPic;

	@BindView(R.id.driver_name_key)
	TextView driverNameKey;

	@BindView(R.id.driver_name)
	EditText driverName;

	@BindView(R.id.driver_phone_key)
	TextView driverPhoneKey;

	@BindView(R.id.driver_phone)
	EditText driverPhone;

  /**
   * Request code passed to GetImageActivity.start and matched in onActivityResult; because it is a
   * final field with a constant initializer, it can serve as a case label.
   */
  private final int photoRequestCode = 18;

  /**
   * The driver being edited, read from the intent in onCreate; its tcbNo goes into the update
   * request.
   */
  private Driver driver;
  private File photoFile;
  
  /**
   * Photo URL sent with the update: it starts as the driver's existing URL, or stays null when
   * there is none, and is replaced by the URL that a successful upload returns.
   */
  private String headImageUrl;
	
	@Override
	protected int getLayoutId() {
		return R.layout.tcb_driver_details_and_edit_activity;
	}

	@Override
	protected void onPreInit(Bundle savedInstanceState) {
		super.onPreInit(savedInstanceState);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setLightStatusBar();
    appBar.setBackButton()
      .setCenterText("司机详情")
      .setRightTextRes(R.string.confirm)
      .setRightVisible(true)
      .setRightClickListener(saveClickListener);
    // Html.fromHtml renders any markup in these label strings instead of showing it as literal
    // text.
    driverNameKey.setText(Html.fromHtml(getResources().getString(R.string.driver_name)));
    driverPhoneKey.setText(Html.fromHtml(getResources().getString(R.string.driver_phone)));
	}

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Callers must put a Driver under "driver_info"; the lines below dereference it directly, and
    // the views must already be bound by super.onCreate.
    driver = getIntent().getParcelableExtra("driver_info");
    if(!TextUtils.isEmpty(driver.getHeadImgUrl())) {
      driverTakePhotoPic.setImageURI(Uri.parse(driver.getHeadImgUrl()));
      headImageUrl = driver.getHeadImgUrl();
    } else {
      driverTakePhotoPic.setImageURI("");
    }
    driverName.setText(driver.getName());
    driverPhone.setText(driver.getPhone());

    driverTakePhotoPic.setOnClickListener(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK, such as a cancelled picker, lead to no upload.
    if(resultCode == Activity.RESULT_OK) {
      switch(requestCode) {
        case photoRequestCode:
          handlePickedImage(data);
          break;
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }


  private void handlePickedImage(Intent data) {
    // The picker returns the chosen file path under the "path" extra; a null intent means nothing
    // is uploaded.
    if(data != null) {
      String imgPath = data.getStringExtra("path");
      uploadPhoto(imgPath);
    }
  }

  private void uploadPhoto(final String path) {
    UploadFileRequest uploadRequest = new UploadFileRequest(path);
    // The upload runs on an IO thread and its callbacks run on the main thread, which
    // onUploadResponse needs because it changes the image view.
    ApiClient.getApiService(false).uploadVehicleFile(UserSession.getTcbNo(), uploadRequest.getPartBody())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber(activity) {
          @Override
          public void onNext(Object object) {
            onUploadResponse((UploadFileResponse)object);
          }

          public void onUploadResponse(UploadFileResponse object) {
            // The preview shows the local file, not the uploaded URL.
            photoFile = new File(path);
            Uri uri = Uri.fromFile(photoFile);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Evicting the file URI from both the memory and disk caches makes Fresco reload it,
            // so a new picture saved under a previously shown path does not appear as the cached
            // old one.
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromCache(uri);
            driverTakePhotoPic.setImageURI(uri);
            // The URL is replaced only here, after a successful upload, so a failed upload leaves
            // the previous URL for the save.
            headImageUrl = object.getUrl();
          }
        });
  }

  View.OnClickListener saveClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String username = driverName.getText().toString();
      String phone = driverPhone.getText().toString();

      // An empty name stops the save with a message; otherwise the phone must pass
      // Validator.validatePhone before the request is built.
      if (username.isEmpty()) {
        ToastUtils.showMessage(activity, R.string.driver_name_empty);
      }
      else if(Validator.validatePhone(activity, phone)) {
        // The request carries the edited driver's tcbNo, while the token argument of
        // updateDriver comes from the session.
        DriverPutRequest request = new DriverPutRequest(headImageUrl, username, phone, driver.getTcbNo());
        updateDriver(request);
      }
    }
  };

  private void updateDriver(DriverPutRequest request) {

    // The session's tcbNo is the first argument and the request's fields go as a form map.
    ApiClient.getApiService(false).updateDriver(UserSession.getTcbNo(), request.getFieldMap())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ErrorSubscriber(activity) {
          @Override
          public void onNext(Object object) {
            onUpdateResponse((BaseResponse)object);
          }

          public void onUpdateResponse(BaseResponse object) {
            ToastUtils.showMessage(activity, R.string.update_driver_succss);
            // TcbMyDriverActivity's update receiver reloads on this action; it is sent before
            // finish, so the list is already refreshing when the user returns.
            Intent intent = new Intent("com.elranex.taichebao.action.update.driver_success");
            sendBroadcast(intent);
            finish();
          }
        });
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.driver_takephoto_pic:
        // Opens the picker for a result with the request code that onActivityResult checks.
        GetImageActivity.start(this, false, photoRequestCode);
        break;
    }
  }
}
