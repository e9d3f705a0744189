package com.elranex.taichebao.settings.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elranex.taichebao.Harness;
import com.elranex.taichebao.R;
import com.elranex.taichebao.app.UserSession;
import com.elranex.taichebao.http.ApiClient;
import com.elranex.taichebao.http.response.beans.CarInfoBean;
import com.elranex.taichebao.settings.TcbMyCarActivity;
import com.elranex.taichebao.settings.GetImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

/**
 * Shared steps: the My cars screen and its rows, the server's view of the user's cars, and the user
 * with the host's camera or gallery answering GetImageActivity.
 */
final class Screens {

    static TcbMyCarActivity openMyCars() {
        return Robolectric.buildActivity(TcbMyCarActivity.class).setup().get();
    }

    /** Row i of the list, once it is shown. */
    static View row(TcbMyCarActivity myCars, int i) throws Exception {
        RecyclerView list = myCars.findViewById(R.id.recycler_view_my_car);
        Harness.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static List<CarInfoBean> serverCars() {
        return ApiClient.getApiService(false).getVehicleList(UserSession.getTcbNo()).toBlocking().first().getList();
    }

    /** A VIN and a plate no other car on the server has. */
    static String[] newVinAndPlate() {
        String n = Harness.newPhone();
        return new String[]{"LFV2A21K6K" + n.substring(4), "京B" + n.substring(6)};
    }

    static final File EXAMPLE = new File(System.getProperty("standin.data", "stubs/server/data"), "ocr/example.jpg");

    /** Takes source as a camera photo, or picks fromGallery: the caller's request and the picker's result. */
    static Intent[] take(Activity caller, File source, Uri fromGallery) throws Exception {
        Intent open = shadowOf(caller).peekNextStartedActivityForResult().intent;
        GetImageActivity picker = answer(caller, source, fromGallery);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return new Intent[]{open, shadowOf(picker).getResultIntent()};
    }

    /** The picker the caller opened, once the camera or the gallery has answered it. */
    static GetImageActivity answer(Activity caller, File source, Uri fromGallery) throws Exception {
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Each test gets new folders from Robolectric, while FileProvider keeps the roots it first saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class, open).setup().get();
        ShadowDialog.getLatestDialog().findViewById(fromGallery != null ? R.id.btn_dialog_album : R.id.btn_dialog_photo).performClick();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (fromGallery != null) {
            assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
            answer = new Intent().setData(fromGallery);
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.getAction());
            // the camera writes where the FileProvider Uri points: <cache>/.tmp/<last segment>
            Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(source.toPath(), new File(GetImageActivity.getImageCacheDir(picker), out.getLastPathSegment()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, answer);
        return picker;
    }

    static void give(Activity caller, Intent[] taken) {
        shadowOf(caller).receiveResult(taken[0], Activity.RESULT_OK, taken[1]);
    }
}
