package com.torlanex.jgimaiqu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures the app keeps on the external storage: cropped photos under mSdRootPath/TorlaNex/,
 * pictures picked for upload under SDPATH. Clearing the cache deletes both.
 */
public class FileUtils {

    public static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();

    public static String SDPATH = mSdRootPath + "/TorlaNex/formats/";

    private static final String APP_DIR = mSdRootPath + "/TorlaNex/";

    /** Saves a cropped photo as PNG under the app folder and returns its path, or null when it fails. */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(APP_DIR, fileName);
        return write(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getPath() : null;
    }

    /** Saves a picked picture as SDPATH + name + ".JPEG". */
    public static void saveBitmap(Bitmap bitmap, String name) {
        write(bitmap, new File(SDPATH, name + ".JPEG"), Bitmap.CompressFormat.JPEG);
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes the pictures saved for upload. */
    public static void deleteDir() {
        deleteFiles(new File(SDPATH));
    }

    /** Deletes the cropped photos saved under the app folder. */
    public static void deleteFile() {
        deleteFiles(new File(APP_DIR));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
