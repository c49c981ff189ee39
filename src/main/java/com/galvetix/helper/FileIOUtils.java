/*
 * Gives the external app files folder, falling back to the internal one when getExternalFilesDir
 * returns null.
 */
package com.galvetix.helper;

import android.content.Context;

import java.io.File;

public class FileIOUtils {

    public static String getStoragePath(Context context) {
        File folder = context.getExternalFilesDir(null);
        return (folder != null ? folder : context.getFilesDir()).getAbsolutePath();
    }
}
