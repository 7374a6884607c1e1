/*
 * Resolves the avatar folder under the app's external files directory and writes JPEG bitmaps into
 * it. saveBitmap always builds its path through getDirectory, so the folder is recreated if it was
 * deleted between calls.
 */
package com.raltalia.chat.util;

import android.graphics.Bitmap;

import com.raltalia.chat.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The avatar working folder: the camera's temp.jpg and the cropped avatars live here. It is the
 * app's own external files folder "avatar", so it needs no storage permission, and the
 * FileProvider entry &lt;external-files-path name="external_files" path="."/&gt; shares it with
 * the camera.
 */
public class FileUtil {

    /**
     * Ends with a separator, so getDirectory() + name and new File(getDirectory(), name) are the
     * same file. The folder is created if missing.
     */
    public static String getDirectory() {
        File dir = new File(App.appContext.getExternalFilesDir(null), "avatar");
        // The result is ignored; mkdirs returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writes bitmap as JPEG to getDirectory() + fileName, replacing any file of that name. A failed
     * write is only printed.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getDirectory() + fileName);
            // JPEG quality 90 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when flush throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
