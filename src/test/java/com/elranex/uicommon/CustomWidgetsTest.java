/*
 * Builds each shared widget inside a plain Activity created in setUp, then checks measured or
 * shown results. CustomTextView must match a plain TextView's themed size and colour while holding
 * one line. MultiLineRadioGroup must place three children in one row after its left padding. A
 * CustomDialog built with no width must keep WRAP_CONTENT. A BottomListDialog with no title and no
 * confirm callback must still show and stay open when confirm is clicked.
 */
package com.elranex.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.DisplayUtils;
import com.elranex.uicommon.ui.custom.CustomTextView;
import com.elranex.uicommon.ui.custom.MultiLineRadioGroup;
import com.elranex.uicommon.ui.dialog.BottomListDialog;
import com.elranex.uicommon.ui.dialog.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared widgets as a layout or a screen builds them. */
@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void oneLineTextViewKeepsTheThemesTextStyle() {
        TextView plain = new TextView(activity, null);
        CustomTextView custom = new CustomTextView(activity, null);
        // Both are built with null attributes, so any difference would come from CustomTextView's
        // own styling.
        assertEquals(plain.getTextSize(), custom.getTextSize(), 0f);
        assertEquals(plain.getCurrentTextColor(), custom.getCurrentTextColor());
        assertEquals(1, custom.getMaxLines());
    }

    @Test
    public void radioGroupLaysRowsOutAsItMeasuresThemWithALeftPadding() {
        MultiLineRadioGroup group = new MultiLineRadioGroup(activity, null);
        group.setPadding(100, 0, 0, 0);
        // Each child is fixed at 100×40 px through RadioGroup.LayoutParams.
        for (int i = 0; i < 3; i++) group.addView(new View(activity), new RadioGroup.LayoutParams(100, 40));
        // three 100px children and two gaps fit beside the padding, with 50px to spare
        int width = 100 + 300 + 2 * DisplayUtils.dpToPx(activity, 48f) + 50;
        // An unspecified height means the measured height comes from the rows alone.
        group.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Layout is needed before getTop and getRight report positions.
        group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
        // 40 is one child's height, so all three children stayed in a single row.
        assertEquals(40, group.getMeasuredHeight());
        assertEquals(0, group.getChildAt(2).getTop());
        // The right edge is 100 padding + 300 + two 48dp gaps, so children start right at the
        // padding and the spare 50px is left at the end.
        assertEquals(width - 50, group.getChildAt(2).getRight());
    }

    @Test
    public void dialogBuiltWithoutAWidthKeepsItsWindowsWidth() {
        // dialog_progress serves only as content; no width is set on the builder.
        Dialog dialog = new CustomDialog.Builder(activity).setContentLayout(R.layout.dialog_progress).build();
        dialog.show();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void bottomListWithoutTitleOrConfirmCallbackShowsAndIgnoresConfirm() {
        BottomListDialog dialog = new BottomListDialog(activity);
        dialog.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"京A12345"}));
        dialog.show();
        dialog.findViewById(R.id.confirm).performClick();
        // With no confirm callback, clicking confirm neither throws nor closes the dialog.
        assertTrue(dialog.isShowing());
        // With no title set, the title view shows empty text.
        assertEquals("", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
