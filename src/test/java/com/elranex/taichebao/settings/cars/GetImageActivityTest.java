/*
 * Tests GetImageActivity, which a plain Activity starts through its static start method. In the
 * true-flag case the picture goes to a crop intent whose data URI uses the app's own authority. A
 * gallery row with no file path is refused with a toast and the activity finishes. Otherwise a
 * camera shot, a gallery file or a downloaded document each come back as the path of a shrunk
 * JPEG. The tests read that file's dimensions with ImageIO.
 */
package com.elranex.taichebao.settings.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elranex.taichebao.settings.GetImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class GetImageActivityTest {

    /**
     * ImageIO writes a blank RGB JPEG of the given size to a new temporary file.
     */
    private static File picture(int width, int height) throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** A gallery whose pictures have no file path. */
    public static class NoPathGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor's only column is the id, so there is no column from which a file path
            // could be read.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarPhotoGoesToCropThroughTheAppsOwnProviderAndAPathlessPictureIsRefused() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GetImageActivity.start(caller, true, 16);
        GetImageActivity avatar = Screens.answer(caller, picture(600, 800), null);
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's data URI uses the package name plus ".provider" as its authority.
        assertEquals(caller.getPackageName() + ".provider", crop.getData().getAuthority());

        // The provider is registered under the authority that the test's content URI names.
        Robolectric.buildContentProvider(NoPathGallery.class).create("gallery.test");
        GetImageActivity.start(caller, false, 16);
        GetImageActivity pathless = Screens.answer(caller, null, Uri.parse("content://gallery.test/images/1"));
        assertTrue(pathless.isFinishing());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    /** Camera, gallery file and downloaded picture each come back as the path of a JPEG shrunk to fit 612x816. */
    @Test
    public void photoFromCameraOrGalleryComesBackShrunkToFit() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Uri download = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // Each entry is input width and height, then expected output width and height. 700×900
        // scales by the smaller ratio 612/700 ≈ 0.874, giving 612×786 since 900 × 0.874 ≈ 786.9.
        // 1632×1224 scales by 0.375 to 612×459.
        int[][] sizes = {{700, 900, 612, 786}, {1632, 1224, 612, 459}, {2400, 1800, 612, 459}};
        for (int i = 0; i < sizes.length; i++) {
            File photo = picture(sizes[i][0], sizes[i][1]);
            // The supplier opens this iteration's photo. Only the third case reads the download
            // URI.
            shadowOf(caller.getContentResolver()).registerInputStreamSupplier(download, () -> {
                try {
                    return new FileInputStream(photo);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            GetImageActivity.start(caller, false, 16);
            // A null URI is the camera case, a file URI is the gallery file and the content URI is
            // the download. The second intent carries the result path.
            String path = Screens.take(caller, photo, i == 0 ? null : i == 1 ? Uri.fromFile(photo) : download)[1].getStringExtra("path");
            // The reader takes the size from the file's header without decoding the whole image.
            ImageReader jpeg = ImageIO.getImageReadersByFormatName("jpeg").next();
            jpeg.setInput(ImageIO.createImageInputStream(new File(path)));
            assertEquals(sizes[i][2], jpeg.getWidth(0));
            assertEquals(sizes[i][3], jpeg.getHeight(0));
        }
    }
}
