/*
 * Lets the user view and change the battery voltage alarm threshold. On setup it fetches the
 * warning settings, shows the value for event type 002 in a label and splits that value into three
 * digits. Tapping the voltage row opens a dialog with three 0–9 pickers preset from those digits,
 * and confirming joins the picker values into a decimal number kept in batteryVoltageThreshold.
 * Tapping Save sends that threshold back as a single event and, on success, fetches the settings
 * again so the label shows the stored value. Resume and pause report the page to analytics.
 */
package com.elranex.taichebao.settings.fragment;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.elranex.analytics.cache.AnalyticsClient;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.errorinterceptor.ErrorSubscriber;
import com.elranex.taichebao.http.request.MessageSettingWarningGetRequest;
import com.elranex.taichebao.http.request.MessageSettingWarningPutRequest;
import com.elranex.taichebao.http.response.BaseResponse;
import com.elranex.taichebao.http.response.MessageSettingWarningResponse;
import com.elranex.taichebao.http.response.beans.EventBean;
import com.elranex.taichebao.http.response.beans.EventType;
import com.elranex.taichebao.util.ToastUtils;
import com.elranex.uicommon.base.BaseFragment;

import java.util.ArrayList;

public class MyWarningNoticeFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.battery_voltage_value)
    TextView batteryVoltageValue;
    @BindView(R.id.rl_battery_voltage)
    RelativeLayout rlBatteryVoltage;
    @BindView(R.id.save_setting)
    TextView saveSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.my_warning_notice_fragment;
    }

    @Override
    protected void initListener() {
        super.initListener();
        rlBatteryVoltage.setOnClickListener(this);
        saveSetting.setOnClickListener(this);
        initActivity();
    }

    /**
     * Created on the first row tap and reused after that; its content view is set again each time
     * it is shown.
     */
    private AlertDialog voltageDialog;
    /**
     * Three characters, one per picker, filled by showBatteryVoltage; when this is empty the
     * pickers start at zero.
     */
    String batteryVoltageDigits = "";
    /**
     * Only the dialog's confirm button sets this. Loading from the server changes the label and
     * the digits but not this value, so it stays 0 until the user confirms.
     */
    float batteryVoltageThreshold = 00.00f;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_battery_voltage:
                if(voltageDialog == null){
                    voltageDialog = new AlertDialog.Builder(getActivity()).create();
                    voltageDialog.setCanceledOnTouchOutside(false);
                }
                // The dialog is shown first, and the layout params and content view below are then
                // applied to the dialog that is already showing.
                voltageDialog.show();

                WindowManager m = getActivity().getWindowManager();
                final Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                final Window dialogWindow = voltageDialog.getWindow();
                /*
                 * 获取对话框当前的参数值
                 */
                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
                dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
                // Example: on a display 1080 pixels wide, the dialog becomes 972 pixels wide.
                p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的0.9
                dialogWindow.setBackgroundDrawableResource(R.color.transparent);
                dialogWindow.setAttributes(p);     //设置生效
                dialogWindow.setContentView(R.layout.layout_battery_voltage_dialog);

                if(!TextUtils.isEmpty(batteryVoltageDigits)){
                    for (int i = 0; i < 3; i++) {
                        // The three pickers are found by adding 0, 1 and 2 to the first picker id,
                        // which assumes the three ids are consecutive.
                        NumberPickerView picker = (NumberPickerView) dialogWindow.findViewById(R.id.nnumberPickerView1 + i);
                        String[] displayedValues = new String[10];
                        for (int j = 0; j < displayedValues.length; j++) {
                            displayedValues[j] = j + "";
                        }
                        picker.setDisplayedValues(displayedValues);
                        picker.setMaxValue(9);
                        picker.setMinValue(0);
                        Log.d("wj","aaa--->"+Integer.valueOf(batteryVoltageDigits.charAt(i)+""));
                        // Each picker takes the matching character of batteryVoltageDigits, so
                        // "125" sets the pickers to 1, 2 and 5.
                        picker.setValue(Integer.valueOf(batteryVoltageDigits.charAt(i)+""));
                    }
                } else {
                    // Without stored digits, all three pickers start at 0.
                    for (int i = 0; i < 3; i++) {
                        NumberPickerView picker = (NumberPickerView) dialogWindow.findViewById(R.id.nnumberPickerView1 + i);
                        String[] displayedValues = new String[10];
                        for (int j = 0; j < displayedValues.length; j++) {
                            displayedValues[j] = j + "";
                        }
                        picker.setDisplayedValues(displayedValues);
                        picker.setMaxValue(9);
                        picker.setMinValue(0);
                        picker.setValue(0);
                    }
                }

                // Listeners are attached again on every open, because setContentView has just
                // created new buttons.
                dialogWindow.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(voltageDialog != null && voltageDialog.isShowing()) voltageDialog.dismiss();
                    }
                });
                dialogWindow.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Digits are joined as tens, units, a decimal point, then tenths. Example:
                        // pickers 1, 2, 5 give "12.5"; pickers 0, 9, 5 skip the leading zero and
                        // give "9.5"; all zeros give "0.0", which parses to 0 and later makes Save
                        // show the empty-threshold message.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < 3; i++) {
                            if(i == 0){
                                NumberPickerView view = (NumberPickerView) dialogWindow.findViewById(R.id.nnumberPickerView1+i);
                                if(view.getValue() != 0) sb.append(view.getValue()+"");
                            } else if(i == 1){
                                NumberPickerView view = (NumberPickerView) dialogWindow.findViewById(R.id.nnumberPickerView1+i);
                                sb.append(view.getValue()+".");
                            } else {
                                NumberPickerView view = (NumberPickerView) dialogWindow.findViewById(R.id.nnumberPickerView1+i);
                                sb.append(view.getValue()+"");
                            }
                        }
                        // The value is only kept in memory; nothing is sent until Save is tapped.
                        batteryVoltageThreshold = Float.parseFloat(sb.toString());
                        voltageDialog.dismiss();
                    }
                });
                break;
            case R.id.save_setting:
                AnalyticsClient.getInstance().recordEvent("p_mynotice_alarm", "e_mynotice_alarmsave", null);
                // The field is passed in here, and saveBatteryVoltageThreshold also checks the
                // field itself for zero.
                saveBatteryVoltageThreshold(batteryVoltageThreshold);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a voltage into the three-digit string used to preset the pickers, based on the length
     * of its float text. Example: 9.5 gives "9.5", of length 3, so a 0 is put in front to make
     * "095"; 12.5 gives "12.5", of length 4, making "125". Any other length, such as 12.25, leaves
     * the digits empty, so the pickers open at zero, while the label still shows the full value.
     */
    private void showBatteryVoltage(float batteryVoltage){
        StringBuffer sb = new StringBuffer();
        String batteryVoltageString = String.valueOf(batteryVoltage);
        if(batteryVoltageString.length() == 3){
            sb.append("0").append(batteryVoltageString.charAt(0)).append(batteryVoltageString.charAt(2));
        }else if (batteryVoltageString.length() == 4){
            sb.append(batteryVoltageString.charAt(0)).append(batteryVoltageString.charAt(1)).append(batteryVoltageString.charAt(3));
        }
        batteryVoltageDigits = sb.toString();

        batteryVoltageValue.setText(batteryVoltage+"");
    }

    private void initActivity() {
        MessageSettingWarningGetRequest request = new MessageSettingWarningGetRequest();
        ApiClient.getApiService(false).getWarningSetting(UserSession.getTcbNo(), request.getQueryMap())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ErrorSubscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleWarningResponse((MessageSettingWarningResponse) response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void handleWarningResponse(MessageSettingWarningResponse response) {
                        // Each entry of type 002 updates the display, so if several are present
                        // the last one wins.
                        for (int i = 0; i < response.getList().size(); i++) {
                            if (response.getList().get(i).getEventType() == EventType.ReportMonitorEventType002) {
                                showBatteryVoltage(response.getList().get(i).getEventValue());
                            }
                        }
                    }
                });
    }

    /**
     * Zero counts as no threshold chosen and only produces a message; any other value is sent as a
     * one-item list holding a type 002 event.
     */
    private void saveBatteryVoltageThreshold(float batteryVoltageThreshold){
        if(this.batteryVoltageThreshold != 0f){
            ArrayList<EventBean> list = new ArrayList<EventBean>();
            EventBean eventBean = new EventBean();
            eventBean.setEventType(EventType.ReportMonitorEventType002);
            eventBean.setEventValue(batteryVoltageThreshold);
            list.add(eventBean);
            MessageSettingWarningPutRequest request = new MessageSettingWarningPutRequest(list);
            ApiClient.getApiService(false).updateWarningSetting(UserSession.getTcbNo(), request.getFieldMap())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ErrorSubscriber(context) {
                        @Override
                        public void onNext(Object response) {
                            handleBaseResponse((BaseResponse) response);
                        }

                        public void handleBaseResponse(BaseResponse response) {
                            // On code 0, a success toast is shown and the settings are fetched
                            // again, which refreshes the label and the picker digits from the
                            // server; other codes show nothing here.
                            if (response.getCode() == 0) {
                                ToastUtils.showMessage(MyWarningNoticeFragment.this.context, "设置电瓶电压报警阀值成功");
                                initActivity();
                            }
                        }
                    });
        } else {
            ToastUtils.showMessage(context, R.string.battery_voltage_empty);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, which records the same page key as false.
        AnalyticsClient.getInstance().recordSwitch("p_mynotice_alarm", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsClient.getInstance().recordSwitch("p_mynotice_alarm", false);
    }
}
