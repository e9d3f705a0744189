package com.elranex.taichebao.settings.cars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.elranex.taichebao.R;
import com.elranex.taichebao.settings.GetImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays the user and the host's camera or gallery for the picture the caller asked GetImageActivity for.
 */
final class Photos {

    /** Takes source as a camera photo (or picks it from the gallery) and hands the result back to caller. */
    static Intent take(Activity caller, File source, boolean gallery) throws Exception {
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetImageActivity picker = Robolectric.buildActivity(GetImageActivity.class, open).setup().get();
        ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.btn_dialog_album : R.id.btn_dialog_photo).performClick();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent answer = null;
        if (gallery) {
            assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
            answer = new Intent().setData(Uri.fromFile(source));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.getAction());
            // the camera writes where the FileProvider Uri points: <cache>/.tmp/<last segment>
            Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(source.toPath(), new File(GetImageActivity.getImageCacheDir(picker), out.getLastPathSegment()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, answer);
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(caller).receiveResult(open, shadowOf(picker).getResultCode(), result);
        return result;
    }
}
