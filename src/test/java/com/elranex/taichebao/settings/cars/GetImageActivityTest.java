package com.elranex.taichebao.settings.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elranex.taichebao.settings.GetImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class GetImageActivityTest {

    private static File picture(int width, int height) throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Camera and gallery both hand back the path of a JPEG shrunk to fit 612x816, keeping its shape. */
    @Test
    public void photoFromCameraOrGalleryComesBackShrunkToFit() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        int[][] sizes = {{700, 900, 612, 786}, {1632, 1224, 612, 459}};
        for (int i = 0; i < sizes.length; i++) {
            GetImageActivity.start(caller, false, 16);
            String path = Screens.take(caller, picture(sizes[i][0], sizes[i][1]), i == 1)[1].getStringExtra("path");
            ImageReader jpeg = ImageIO.getImageReadersByFormatName("jpeg").next();
            jpeg.setInput(ImageIO.createImageInputStream(new File(path)));
            assertEquals(sizes[i][2], jpeg.getWidth(0));
            assertEquals(sizes[i][3], jpeg.getHeight(0));
        }
    }
}
