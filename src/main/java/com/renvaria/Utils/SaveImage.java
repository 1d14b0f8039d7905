package com.renvaria.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves map snapshots into the app's own cache folder and remembers the last one in imagePath.
 */
public class SaveImage {

    /** Path of the last saved snapshot, or "" before the first one. */
    public static String imagePath = "";

    /**
     * The app's private files folder.
     */
    public static String getLocalPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Writes bitmap to cache/folder/prefix_time.extension and sets imagePath to it. With
     * deletePrevious the file imagePath named before is removed first.
     */
    public static void saveTemporaryImage(Activity activity, Bitmap bitmap, String prefix, String folder,
                                           String extension, Bitmap.CompressFormat format, int quality,
                                           boolean deletePrevious) throws IOException {
        File dir = new File(activity.getCacheDir(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        if (deletePrevious && !imagePath.equals("")) {
            new File(imagePath).delete();
        }
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + "." + extension);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
        imagePath = file.getAbsolutePath();
    }
}
