/*
 * Obtains one image for a caller from the camera or the gallery, optionally crops it to a square
 * avatar, and returns its file path in the result Intent's "path" extra. onCreate fixes three file
 * paths in a ".tmp" cache folder. It then opens the camera, the gallery, or a picker dialog that
 * checks runtime permissions first on level 23 and up. Results come back through onActivityResult
 * under request codes 10000 (camera), 10001 (gallery) and 10002 (crop). A camera or gallery image
 * either goes to the system crop screen or is scaled, EXIF-rotated and re-encoded by
 * compressAndReturn. A non-OK result, or a failure reported through showUploadError, finishes
 * without setting RESULT_OK.
 */
package com.elranex.taichebao.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elranex.taichebao.util.BitmapUtils;
import com.elranex.uicommon.ui.dialog.PhotoPickerDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class GetImageActivity extends Activity {

    //permission request code for taking a photo
    private final int cameraRequestCode = 103;
    //permission request code for picking from the album
    private final int storageRequestCode = 104;
    /**
     * Dialog offering camera, album or cancel; it stays null when onCreate opens a source
     * directly.
     */
    private PhotoPickerDialog pickerDialog;
    /**
     * Camera output file named by the "key_camera_img_name" extra, so captures under the same name
     * overwrite one file; the camera branch of onActivityResult reads it back after capture.
     */
    private String cameraImgPath;
    /**
     * Crop target, made unique with the current time in milliseconds; the crop screen writes here,
     * or the bitmap from its extras is saved here.
     */
    private String cropImgPath;
    /**
     * Where compressAndReturn writes its JPEG; this is the path returned to the caller when no
     * crop is asked for.
     */
    private String compressedImgPath;
    /**
     * When true, camera and gallery images go to the crop screen instead of compressAndReturn.
     */
    private boolean withAvatarCrop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 38 opens the camera and 39 the gallery directly; any other value, including the default
        // 37 and the 0 that start passes, shows the picker dialog.
        int type = getIntent().getIntExtra("key_type", 37);
        String cameraImgName = getIntent().getStringExtra("key_camera_img_name");
        if (TextUtils.isEmpty(cameraImgName)) {
            cameraImgName = "take_photo.jpg";
        }
        withAvatarCrop = getIntent().getBooleanExtra("key_with_avatar_crop", false);
        String folder = getImageCacheDir(GetImageActivity.this);
        cameraImgPath = folder + File.separator + cameraImgName;
        // The two currentTimeMillis calls may return different values, so the crop and compress
        // names need not share a timestamp; the deletes below clear any file already under either
        // name.
        cropImgPath = folder + File.separator + System.currentTimeMillis() + "crop.jpg";
        compressedImgPath = folder + File.separator + System.currentTimeMillis() + "compress.jpg";

        if (new File(cropImgPath).exists()) {
            new File(cropImgPath).delete();
        }
        if (new File(compressedImgPath).exists()) {
            new File(compressedImgPath).delete();
        }
        // The camera and crop apps write into this folder, so it must exist before they are
        // launched; getImageCacheDir created it, and this repeats the check for the camera file's
        // parent.
        ensureParentDir(cameraImgPath); //保证文件夹一直物理存在

        switch (type) {
            case 38:
                openCamera();
                break;
            case 39:
                openGallery();
                break;
            default:
                showPickerDialog();
                break;
        }
    }

    /**
     * Launches with type 0, so the picker dialog appears, and with a fixed camera file name of
     * test.jpg; the caller gets the result under reqCode with the image path in the "path" extra.
     */
    public static void start(Activity activity, boolean withAvatarCrop, int reqCode) {
        Intent intent = new Intent(activity, GetImageActivity.class);
        intent.putExtra("key_type", 0);
        intent.putExtra("key_with_avatar_crop", withAvatarCrop);
        intent.putExtra("key_camera_img_name", "test.jpg");
        activity.startActivityForResult(intent, reqCode);
    }

    private void showPickerDialog() {
        pickerDialog = new PhotoPickerDialog(this) {

            @Override
            public void onPhotoClick() {
                // From level 23 the permission is checked first; the dialog is dismissed only once
                // the source opens, inside checkPermissionAndOpen or onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermissionAndOpen(10000);
                } else {
                    openCamera();
                    pickerDialog.dismiss();
                    pickerDialog = null;
                }
            }

            @Override
            public void onAlbumClick() {
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermissionAndOpen(10001);
                } else {
                    openGallery();
                    pickerDialog.dismiss();
                    pickerDialog = null;
                }
            }

            @Override
            public void onCancelClick() {
                // Cancelling finishes without setting a result, so the caller receives
                // RESULT_CANCELED.
                pickerDialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        };
        pickerDialog.show();
    }

    public static String getImageCacheDir(Context context) {
        // The external cache is preferred; getExternalCacheDir returns null when that storage is
        // unavailable, and the internal cache is used instead.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        String ret = cacheDir.getAbsolutePath() + File.separator + ".tmp";
        File retFolder = new File(ret);
        if (!retFolder.exists()) {
            retFolder.mkdirs();
        }
        return ret;
    }

    /**
     * to make sure tmp folder exists
     */
    private void ensureParentDir(String path) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    private void showUploadError() {
        // Finishes without setResult, so the caller sees RESULT_CANCELED.
        Toast.makeText(GetImageActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void openCamera() {
        // From level 24 the camera app gets a content Uri from the FileProvider whose authority is
        // the package name plus ".provider", with read permission granted; older levels pass a
        // plain file Uri. Either way the photo goes to cameraImgPath and the result returns under
        // 10000.
        if (Build.VERSION.SDK_INT >= 24) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(cameraImgPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 10000);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImgPath)));
            startActivityForResult(intent, 10000);
        }
    }

    private void openGallery() {
        // Any app serving image content can answer; the chosen item comes back as a Uri in the
        // result data under 10001.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 10001);
    }

    private void startCrop(File image) {
        Intent i = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= 24) { //授予读取该 Uri 的权限
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", image), "image/*");
        } else {
            // Before level 24 the crop app gets a MediaStore content Uri, which getMediaStoreUri
            // finds or inserts for the file; it is null when the file does not exist.
            i.setDataAndType(getMediaStoreUri(this, image), "image/*");
        }

        // 调用系统自带的裁剪功能
        i.setAction("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 200 by 200 pixels; with return-data false the crop is
        // written to the output Uri rather than returned inside the Intent.
        i.putExtra("crop", "true");
        i.putExtra("aspectX", 1);
        i.putExtra("aspectY", 1);
        i.putExtra("outputX", 200);
        i.putExtra("outputY", 200);
        i.putExtra("scale", true);
        i.putExtra("return-data", false);

        // Case 10002 of onActivityResult reads the crop back from cropImgPath.
        i.putExtra("output", Uri.fromFile(new File(cropImgPath)));
        Log.d("GetImageActivity", "startCrop end");
        startActivityForResult(i, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GetImageActivity", "requestCode = " + requestCode + ", resultCode = "
            + resultCode + ", data = " + data);
        // A cancelled or failed step ends the whole flow; no result is set, so the caller gets
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case 10000:
                if (withAvatarCrop) {
                    //头像裁剪前，先按 EXIF 方向旋转照片
                    int rotation = getExifRotation(cameraImgPath);
                    // Only 90 and 270 rewrite the file before cropping; 0 and 180 go straight to
                    // the crop screen. A 3264x2448 photo tagged 90 becomes a 2448x3264 bitmap,
                    // saved over cameraImgPath as a quality-100 JPEG.
                    if (rotation == 90 || rotation == 270) {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        Bitmap b = BitmapFactory.decodeFile(cameraImgPath, option);
                        Matrix matrix = new Matrix();
                        int w = b.getWidth();
                        int h = b.getHeight();
                        matrix.setRotate(rotation);
                        Bitmap newb = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
                        File f = new File(cameraImgPath);
                        BufferedOutputStream bos;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(f));
                            newb.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();

                            // The crop starts only after the rotated file is flushed and closed,
                            // so the crop app reads the turned image; if writing throws, no crop
                            // is started.
                            startCrop(new File(cameraImgPath));
                            newb.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startCrop(new File(cameraImgPath));
                    }
                } else {
                    // Without cropping, compressAndReturn applies the EXIF rotation itself after
                    // scaling.
                    compressAndReturn(cameraImgPath);
                }

                break;
            case 10001: // 从相册中选取返回
                if (data == null) {
                    showUploadError();
                    break;
                }
                Uri uri = data.getData();
                // handleSelectedImage reports a null Uri as an upload error.
                handleSelectedImage(uri);
                break;
            case 10002: // 裁剪完成
                Log.d("GetImageActivity", "CROP data--->" + data);
                if (data == null) {
                    showUploadError();
                    break;
                }
                // The crop app either writes to the output Uri or hands back the bitmap in its
                // extras; whether the file exists decides which case applies.
                File cropImg = new File(cropImgPath);
                if (!cropImg.exists()) {//裁剪结果未写入文件时，从返回的 extras 中保存
                    Bundle bundle = data.getExtras();
                    // When BitmapUtils.saveBitmap returns false, only a toast is shown and no
                    // result is set.
                    if (BitmapUtils.saveBitmap(cropImgPath, bundle)) {
                        data.putExtra("path", cropImgPath);
                        GetImageActivity.this.setResult(RESULT_OK, data);
                    } else {
                        Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    data.putExtra("path", cropImgPath);
                    GetImageActivity.this.setResult(RESULT_OK, data);
                }
                // Finishes whether or not a result was set above.
                finish();
                break;
            default:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handle image from gallery.
     */
    private void handleSelectedImage(Uri uri) {
        Log.d("GetImageActivity", "uri = " + uri);
        if (uri == null) {
            showUploadError();
        } else {
            String path;
            String key;
            // Images from the downloads documents provider are decoded through
            // BitmapUtils.decodeSampledBitmap with 600 and saved as download.jpg in the cache
            // folder, instead of being resolved to a path; that fixed name is overwritten on each
            // such pick.
            if (uri.toString().startsWith("content://com.android.providers.downloads.documents")) {
                //下载目录中的图片先压缩，然后保存至缓存文件夹
                Bitmap bmp = BitmapUtils.decodeSampledBitmap(uri,
                    600, this);
                key = getImageCacheDir(this) + File.separator + "download.jpg";
                // path stays null when saving fails, which leads to the upload error below.
                path = BitmapUtils.saveBitmap(key, bmp) ? key : null;
            } else {
                path = getActualImagePath(uri);
            }

            Log.d("GetImageActivity", "path = " + path + ", withAvatarCrop = " + withAvatarCrop);
            // A null path from either branch ends with the upload error; otherwise the file goes
            // to the crop or to the compressor depending on withAvatarCrop.
            if (path == null) {
                showUploadError();
            } else if (this.withAvatarCrop) {
                startCrop(new File(path));
            } else {
                compressAndReturn(path);
            }
        }
    }

    /**
     * 获得uri
     */
    public static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
            // The cursor is closed on both branches before returning.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
        return uri;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270, while any other tag, a missing tag or an unreadable file gives 0.
     */
    public static int getExifRotation(String imgPath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转信息
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            System.out.println("图片的旋转角度是==" + rotation);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getActualImagePath(Uri uri) {
        Log.d("GetImageActivity", "getActualImgPath");
        String path = null;
        if (uri != null) {
            String temp = uri.toString();
            Log.d("GetImageActivity", "temp = " + temp);
            if (temp.startsWith("content://")) {
                // Build.VERSION.SDK holds the API level as a string, parsed here to compare it as
                // a number.
                int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

                if (temp.startsWith("content://com.android.providers.media.documents") && sdkVersion >= 19) {
                    String wholeID = getDocumentIdFromUri(uri);
                    if (wholeID != null) {
                        // The part after the first colon is used as the MediaStore _ID; a document
                        // id of image:42 gives 42.
                        String id = wholeID.split(":")[1];

                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);

                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } else {
                    Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
                        null, null, null);
                    // A picture without a file-path column or row leaves path null.
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                    // From level 14 up the managedQuery cursor is left open here for the activity
                    // to manage.
                    if (sdkVersion < 14) {
                        cursor.close();
                    }
                }
            } else if (temp.startsWith("file://")) {

                String str = temp.toLowerCase();
                if (str.endsWith(".jpg") || str.endsWith(".png") || str.endsWith(".bmp")
                    || str.endsWith(".jpeg")) {
                    path = uri.toString().substring(7);
                }
            } else {
                // A Uri that is neither content nor file is taken as a path already.
                path = temp;
            }
        }
        return path;
    }

    //calls DocumentsContract.getDocumentId through reflection
    public String getDocumentIdFromUri(Uri uri) {
        Log.d("GetImageActivity", "getDocumentId");
        try {
            // DocumentsContract is looked up by name and its static getDocumentId is invoked, so
            // the receiver argument is ignored; any exception, such as the class not being found,
            // is printed and null is returned.
            Class<?> clazz = Class.forName("android.provider.DocumentsContract");
            Method method = clazz.getMethod("getDocumentId", Uri.class);
            if (method != null) {
                return (String) method.invoke(clazz, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Maps 10000 to the CAMERA permission with request code 103 and 10001 to
     * WRITE_EXTERNAL_STORAGE with 104. When already granted, it opens the source at once and
     * dismisses the dialog; otherwise it requests the permission, and onRequestPermissionsResult
     * continues with the same request code.
     */
    private void checkPermissionAndOpen(int pickType) {
        int permissionStatus = -1;
        String permission = "";
        int reqCode = -1;
        if (10000 == pickType) {
            reqCode = cameraRequestCode;
            permission = "android.permission.CAMERA";
            permissionStatus = ContextCompat.checkSelfPermission(GetImageActivity.this, permission);
        } else if (10001 == pickType) {
            reqCode = storageRequestCode;
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            permissionStatus = ContextCompat.checkSelfPermission(GetImageActivity.this, permission);
        }
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GetImageActivity.this,
                new String[]{permission}, reqCode);
        } else {
            if (10000 == pickType) {
                openCamera();
            } else if (10001 == pickType) {
                openGallery();
            }
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    /**
     * A denied entry shows a toast, closes the dialog and finishes. The source opens only when the
     * last entry is granted; checkPermissionAndOpen asks for one permission, so that is its only
     * entry. An empty array runs no iteration and leaves the activity as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
        grantResults) {
        int grantResultsLength = grantResults.length;
        for (int i = 0; i < grantResultsLength; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (i == grantResultsLength - 1) {
                    if (cameraRequestCode == requestCode) {
                        openCamera();
                    } else if (storageRequestCode == requestCode) {
                        openGallery();
                    }
                }
                pickerDialog.dismiss();
            } else {
                Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    pickerDialog.dismiss();
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to a destroyed activity.
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    /**
     * 压缩图片
     */
    public void compressAndReturn(String path) {
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and loads no
        // pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

        // Target box of 612x816; an image larger in either dimension is fitted inside it keeping
        // its aspect ratio, and a smaller one keeps its size.
        int maxHeight = 816;
        int maxWidth = 612;
        int optHeight;
        int optWidth;

        int actualHeight = opts.outHeight;
        int actualWidth = opts.outWidth;

        // Worked example: a 2448x3264 portrait photo sits over the 612x816 cap and has its 3:4
        // shape, so it takes the last branch and gets 612x816. A narrower 1200x1800 photo takes the
        // first and gets 544x816; a 700x900 or 3264x2448 photo takes the second and gets 612x786 or
        // 612x459.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = (float) maxWidth / maxHeight;

        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) { //图片宽度太短了
                optHeight = maxHeight;
                optWidth = (int) (actualWidth * ((float) maxHeight / actualHeight));
            } else if (imgRatio > maxRatio) { //图片长度太长了
                optHeight = (int) ((float) maxWidth / actualWidth * actualHeight);
                optWidth = maxWidth;
            } else {
                optHeight = maxHeight;
                optWidth = maxWidth;
            }
        } else {
            optHeight = actualHeight;
            optWidth = actualWidth;
        }

        // A 2448x3264 photo fitted to 612x816 gets a sample size of 4 from calcSampleSize, so the
        // second decode loads 612x816 pixels.
        opts.inSampleSize = calcSampleSize(opts, optWidth, optHeight);
        // From here the decode loads pixels, and opts.outWidth and outHeight then hold the
        // subsampled size that the scale ratios below use.
        opts.inJustDecodeBounds = false;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inTempStorage = new byte[16 * 1024];
        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        Bitmap sc = null;
        try {
            sc = Bitmap.createBitmap(optWidth, optHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        // Scales the decoded bitmap to exactly optWidth by optHeight around the canvas centre. A
        // 1200x1800 photo sampled by 2 to 600x900 and fitted to 544x816 gets ratios of about 0.907
        // on both axes; it is drawn at (-28, -42), and scaling about (272, 408) brings its edges
        // onto the canvas edges.
        float ratioX = optWidth / (float) opts.outWidth;
        float ratioY = optHeight / (float) opts.outHeight;
        float middleX = optWidth / 2.0f;
        float middleY = optHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(sc);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight()
            / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            // Tags 6, 3 and 8 are ExifInterface's ROTATE_90, ROTATE_180 and ROTATE_270; any other
            // value leaves the identity matrix, so the copy keeps its orientation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotation is applied to the already scaled bitmap, so a 90-degree turn swaps
            // width and height, making 816x612 into 612x816.
            sc = Bitmap.createBitmap(sc, 0, 0, sc.getWidth(), sc.getHeight(), matrix,
                true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Writes a quality-80 JPEG; only after the write succeeds is the path set as the result
        // and the activity finished. If writing throws, no result is set and the activity is not
        // finished here.
        File f = new File(compressedImgPath);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));

            sc.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            sc.recycle();

            Intent intent = new Intent();
            intent.putExtra("path", compressedImgPath);
            GetImageActivity.this.setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks a decode subsampling factor: the smaller of the rounded height and width ratios to the
     * requested size, then raised until the subsampled pixel count is at most twice the requested
     * area. For 1200x1800 against 544x816, both ratios round to 2, and 2160000/4 = 540000 is under
     * 887808, so 2 is returned. An image already within the request starts at 1.
     */
    public int calcSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Calculate ratios of height and width to requested height and width
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

}
