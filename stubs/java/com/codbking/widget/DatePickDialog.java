// Stand-in for codbking PickTime's DatePickDialog (com.codbking.widget): the members this app uses.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Title, year/month/day pickers (today at first, years within ±yearLimit of this year), a message
 * line with the picked date, and buttons "取消" and "确定"; 确定 reports the picked day at 00:00.
 */
public class DatePickDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private final TextView titleView;
    private final TextView messageView;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private int yearLimit = 10;
    private String messageFormat = "yyyy-MM-dd";
    private OnSureLisener sureListener;
    private OnChangeLisener changeListener;

    public DatePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = addText(root, 18);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        year = addPicker(pickers);
        month = addPicker(pickers);
        day = addPicker(pickers);
        root.addView(pickers);
        messageView = addText(root, 14);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        buttons.addView(cancel);
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) sureListener.onSure(getDate());
                dismiss();
            }
        });
        buttons.addView(sure);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView addText(LinearLayout parent, int sp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setGravity(Gravity.CENTER);
        parent.addView(text);
        return text;
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setOnValueChangedListener(this);
        parent.addView(picker);
        return picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        year.setMaxValue(thisYear + yearLimit);
        year.setMinValue(thisYear - yearLimit);
        year.setValue(thisYear);
        month.setMaxValue(12);
        month.setMinValue(1);
        month.setValue(today.get(Calendar.MONTH) + 1);
        day.setMaxValue(31);
        day.setMinValue(1);
        day.setValue(today.get(Calendar.DAY_OF_MONTH));
        fitDays();
        showMessage();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** TYPE_YMD is the only type here. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        changeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        sureListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fitDays();
        showMessage();
        if (changeListener != null) changeListener.onChanged(getDate());
    }

    private Calendar firstOfMonth() {
        return new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
    }

    private void fitDays() {
        day.setMaxValue(firstOfMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The picked day at 00:00 local time; a day past the month's end is taken as its last day. */
    private Date getDate() {
        Calendar c = firstOfMonth();
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getDate()));
    }
}
