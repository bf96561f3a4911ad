/*
 * Saves images and videos into the device's shared DCIM area, in a folder named after the app's
 * package, choosing a path by Android version. Below Android Q (API 29) it writes plain files
 * under the public DCIM directory and asks the media scanner to index them. From Q on it inserts a
 * MediaStore row built by createImageValues or createVideoValues, streams the content into the
 * returned URI, then updates one decoded column to 0. saveImageFromPath, saveBitmap and
 * saveVideoFromPath are the entry points, and each reports success as a boolean.
 */
package app.common.device.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import guard.core.text.decode.StringDecoder;

/**
 * All members are static and no state is kept between calls, so the methods can be called without
 * an instance.
 */
public class MediaStoreWriter {

    private static final String TAG = StringDecoder.decode("");

    /**
     * BitmapFactory returns null for a path it cannot decode, and saveBitmap turns that null into
     * false.
     */
    public static boolean saveImageFromPath(Context context, String path) {

        Log.d(TAG, StringDecoder.decode("") + path + StringDecoder.decode(""));

        try {
            // 이미지 파일을 비트맵으로 디코딩합니다.
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            return saveBitmap(context, bitmap);

        } catch (Exception e) {
            // Any exception from decoding or saving ends up here and is reported as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null bitmap fails at once; otherwise devices below Q (API 29) use direct file writing and
     * Q or above use MediaStore insertion.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapLegacy(context, bitmap);
        } else {
            return saveBitmapScoped(context, bitmap);
        }
    }

    /**
     * Writes to DCIM/<package>/<current millis><decoded suffix>, so each call gets a new name
     * unless two calls land in the same millisecond.
     */
    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        file = new File(file, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decode(""));
        OutputStream fos = null;
        boolean suc = false;
        try {
            if (!file.exists()) {
                // mkdirs creates the DCIM/<package> folder on first use.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            fos = new BufferedOutputStream(new FileOutputStream(file));

            // Quality 100 is the highest JPEG setting.
            suc = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // The bitmap is recycled after compressing, so the caller must not draw or reuse it
            // after this path returns.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
            suc = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // scanFile works asynchronously, so the returned result does not wait for indexing; the
        // callback only logs the scanned path and URI.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{StringDecoder.decode("")}, (path, uri) -> {
            // onScanCompleted
            Log.d(TAG, StringDecoder.decode("") + path + " " + uri);
        });

        return suc;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapScoped(Context context, Bitmap bitmap) {
        OutputStream fos = null;
        Uri uri = null;

        String state = Environment.getExternalStorageState();

        // The external storage state is compared with a decoded constant to choose between the
        // external and internal image collections.
        if (state.equals(StringDecoder.decode(""))) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        ContentValues contentVal = createImageValues(context);

        // insert returns the new row's content URI, or null if the provider refuses, in which case
        // nothing has been written yet.
        uri = context.getContentResolver().insert(uri, contentVal);

        if(uri == null){
            return false;
        }

        // From here on any failure deletes the inserted row, so a failed save leaves no empty
        // entry in the collection.
        try {
            fos = context.getContentResolver().openOutputStream(uri);

            // A false result from compress is turned into an IOException so the catch below
            // removes the row.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException();
            }

            // Clearing first makes the update change only the one decoded column, set to 0 after
            // the data is fully written.
            contentVal.clear();
            contentVal.put(StringDecoder.decode(""), 0);
            context.getContentResolver().update(uri, contentVal, null, null);
        } catch (Exception e) {
            // 실패하면 삽입한 항목을 삭제
            context.getContentResolver().delete(uri, null, null);

            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Copies the source file byte for byte into DCIM/<package>/ under its own name;
     * FileOutputStream replaces an existing file of that name.
     */
    private static boolean copyVideoLegacy(Context context, String srcPath) {

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File srcFile = new File(srcPath);
        file = new File(file, context.getPackageName() + File.separator + srcFile.getName());

        BufferedOutputStream bos = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(srcFile); // 읽을파일
            file.getParentFile().mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(file));

            int read = -1;
            byte[] buffer = new byte[1024];

            // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
            // actually read.
            while((read = fis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, read);
            }

            // Indexing is requested only when the copy finished without an exception.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{StringDecoder.decode("")}, (path, uri) -> {
                // onScanCompleted
                Log.d(TAG, StringDecoder.decode("") + path + " " + uri);
            });

        } catch(Exception e){
            e.printStackTrace();

            return false;
        } finally {
            try {
                if(fis != null) {
                    fis.close();
                }
                if(bos != null) {
                    bos.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Runs only on Q or later: Files.copy streams the file into the MediaStore URI, and
     * try-with-resources closes the stream. When the app targets Q or later the source file is
     * deleted afterward, so the save acts as a move.
     */
    private static void copyVideoToUri(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }

            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                file.delete();
            }
        }
    }

    /**
     * Inserts a video row described by the source file, copies the file into it, sets one decoded
     * column to 0, and broadcasts an intent carrying the new URI.
     */
    private static boolean saveVideoScoped(Context context, String srcPath) {
        Uri row = null;

        try {
            ContentResolver cR = context.getContentResolver();
            File file = new File(srcPath);

            Uri uri = null;

            String state = Environment.getExternalStorageState();

            if (state.equals(StringDecoder.decode(""))) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            }

            ContentValues contentVal = createVideoValues(context, file, System.currentTimeMillis());

            uri = cR.insert(uri, contentVal);
            // row keeps the inserted URI for the catch below; it stays null when failure happens
            // before the insert, so nothing is deleted then.
            row = uri;

            copyVideoToUri(context, cR, file, uri);

            contentVal.clear();
            contentVal.put(StringDecoder.decode(""), 0);

            context.getContentResolver().update(uri, contentVal, null, null);

            context.sendBroadcast(new Intent(StringDecoder.decode(""), uri));
        } catch (Exception e) {
            // 실패하면 삽입한 항목을 삭제
            if (row != null) {
                context.getContentResolver().delete(row, null, null);
            }
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The SDK check matches saveBitmap: below Q a file copy, at Q or above a MediaStore insert.
     */
    public static boolean saveVideoFromPath(Context context, String path) {

        Log.d(TAG, StringDecoder.decode("") + path + StringDecoder.decode(""));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyVideoLegacy(context, path);
        } else {
            return saveVideoScoped(context, path);
        }
    }

    /**
     * Fills the values for a new image row: current millis plus a decoded suffix, a decoded fixed
     * value, the relative path DCIM/<package>, a decoded column set to 1 that saveBitmapScoped
     * later resets to 0, and three columns from separate currentTimeMillis calls, which may differ
     * by a millisecond.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues createImageValues(Context context){
        ContentValues values = new ContentValues();

        values.put(StringDecoder.decode(""), System.currentTimeMillis() + StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());

        values.put(StringDecoder.decode(""), 1);
        values.put(StringDecoder.decode(""), System.currentTimeMillis());
        values.put(StringDecoder.decode(""), System.currentTimeMillis());
        values.put(StringDecoder.decode(""), System.currentTimeMillis());

        return values;
    }

    /**
     * The relative-path column is set only on Q or later. The file name fills two columns and the
     * caller's currentTime fills three, so they share one timestamp. file.length() is read here,
     * before copyVideoToUri may delete the file.
     */
    public static ContentValues createVideoValues(Context context, File file, long currentTime){
        ContentValues values = new ContentValues();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }

        values.put(StringDecoder.decode(""), file.getName());
        values.put(StringDecoder.decode(""), file.getName());
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));

        values.put(StringDecoder.decode(""), currentTime);
        values.put(StringDecoder.decode(""), currentTime);
        values.put(StringDecoder.decode(""), currentTime);
        values.put(StringDecoder.decode(""), file.length());

        return values;
    }
}
