/*
 * Checks that the toolbar's left view finishes the ShopActivity it belongs to, and leaves alone a
 * second ShopActivity that is paused behind it.
 */
package com.elranex.uicommon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elranex.taichebao.R;
import com.elranex.taichebao.settings.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppBarBackTest {

    @Test
    public void backArrowClosesOnlyTheScreenInFront() {
        ActivityController<ShopActivity> behind = Robolectric.buildActivity(ShopActivity.class).setup();
        // Pausing the first screen puts it behind the second, as when one screen opens another.
        behind.pause();
        ShopActivity front = Robolectric.buildActivity(ShopActivity.class).setup().get();

        front.findViewById(R.id.toolbar_left_tv).performClick();

        assertTrue(front.isFinishing());
        // The screen behind must survive the back click on the front screen.
        assertFalse(behind.get().isFinishing());
    }
}
