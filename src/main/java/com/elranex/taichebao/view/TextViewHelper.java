/*
 * Writes numbers and strings into TextViews, falling back to the R.string.unknown text whenever a
 * number rounds to zero or a string is null or empty.
 */
package com.elranex.taichebao.view;

import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.util.MathUtil;

import java.text.DecimalFormat;

public class TextViewHelper {

    public static void setFormattedText(TextView view, int unitId, float number, boolean needOneDecimal) {
        setFormattedText(view, view.getResources().getString(unitId), number, needOneDecimal);
    }

    /**
     * A value that rounds to zero shows unknown rather than 0 or 0.0, so a real zero is
     * indistinguishable from missing data.
     */
    public static void setFormattedText(TextView view, String unit, float number, boolean needOneDecimal) {
        if (needOneDecimal) {
            double rounded = MathUtil.round(number, 1);
            if (rounded != 0) {
                // The double is appended with Java's default conversion, so a rounded result of
                // 12.0 displays as "12.0" followed by the unit.
                view.setText(rounded + unit);
            } else {
                view.setText(view.getResources().getString(R.string.unknown));
            }
        } else {
            double rounded = MathUtil.round(number, 0);
            if (rounded != 0) {
                // The "0" pattern prints no fraction digits, so a rounded 42.0 displays as "42"
                // followed by the unit.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                view.setText(decimalFormat.format(rounded) + unit);
            } else {
                view.setText(view.getResources().getString(R.string.unknown));
            }
        }
    }

    public static void setTextOrUnknown(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setText(view.getResources().getString(R.string.unknown));
        } else {
            view.setText(text);
        }
    }
}
