/*
 * A dialog anchored to the bottom, full width, with photo, album and cancel buttons. Each button
 * routes through onClick to an empty hook method that a subclass overrides to act. The back key
 * dismisses the dialog and then calls the cancel hook. A tap on the outer container dismisses the
 * dialog and also finishes the host Activity with a fade, which is why the Activity is kept.
 */
package com.elranex.uicommon.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.elranex.taichebao.R;

public class PhotoPickerDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    private Button photoButton;
    private Button albumButton;
    private Button cancelButton;

    /**
     * Kept for comparison in onClick, since resource ids are not switch-case constants in library
     * modules.
     */
    private final int photoButtonId = R.id.btn_dialog_photo;
    private final int albumButtonId = R.id.btn_dialog_album;
    private final int cancelButtonId = R.id.btn_dialog_cancel;



    public PhotoPickerDialog(Activity activity) {
        super(activity, R.style.Photodialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcb_dialog_take_photo);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        //点击layout之外区域关闭Activity
        findViewById(R.id.llt_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

        photoButton = findViewById(R.id.btn_dialog_photo);
        photoButton .setOnClickListener(this);

        albumButton = findViewById(R.id.btn_dialog_album);
        albumButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(this);


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Bottom gravity plus MATCH_PARENT width makes the dialog a full-width bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        layoutParams .width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams );
    }

    /**
     * 点击拍照按钮
     */
    public void onPhotoClick(){
    }

    /**
     * 点击从相册选择
     */
    public void onAlbumClick(){
    }

    /**
     * 点击取消按钮
     */
    public void onCancelClick(){
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == photoButtonId ){
            onPhotoClick();
        } else if (v.getId() == albumButtonId){
            onAlbumClick();
        } else {
            onCancelClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is consumed here; any other key goes to Dialog's default handling.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                onCancelClick();
                result = true;
                break;
        }
        result = result ? result : super.onKeyDown(keyCode, event);
        return result;
    }
}
