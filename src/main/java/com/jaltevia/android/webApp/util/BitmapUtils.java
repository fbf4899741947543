/*
 * Static bitmap helpers for saving as JPEG with a gallery scan, decoding from a path, and
 * rotating.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the share images, the web pages' "save image" and the camera.
 */
public class BitmapUtils {

    /**
     * 保存图片到dir下并通知相册; dir ends with a separator (like FileUtils.IMAGE_DIR)
     */
    public static File saveToFile(Context context, Bitmap bitmap, String dir, String fileName) throws IOException {
        // The path is plain concatenation, so without a trailing separator on dir the file name
        // would be glued onto the folder name.
        File file = FileUtils.ensureFile(dir + fileName, false);
        saveBitmap(bitmap, file.getPath());
        // The scan broadcast lets the media store, and so the gallery, list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * 以100%的质量保存为JPEG
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // finally closes the stream even when compress or flush throws.
            out.close();
        }
    }

    /**
     * 按路径读取图片
     */
    public static Bitmap decodeFromString(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap and leaves the input unchanged; filtering smooths the result. A
        // 90-degree turn swaps the sides, so 400 × 300 becomes 300 × 400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
