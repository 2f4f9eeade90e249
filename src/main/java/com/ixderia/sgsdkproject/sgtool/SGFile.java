/*
 * Copies an asset out of the APK into a file in 8 KB chunks, makes the folders first, and closes
 * both streams however the copy ends.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class SGFile {

    /**
     * Copies an asset to destPath, creating the parent folders. Returns false when the asset
     * cannot be read or the file cannot be written.
     */
    public static boolean copyAssetsFile(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. When the folders are still missing, opening
                // the output throws and the method gives false.
                parent.mkdirs();
            }
            in = context.getAssets().open(assetName);
            // An existing file at destPath is overwritten from the start.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            SGLog.e("SGFile", "copyAssetsFile failed: " + assetName + " -> " + destPath + " " + e);
            // A copy that fails midway leaves the partly written file in place.
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        // Null streams are skipped, since either one may not have been opened yet.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
