/*
 * Builds two fixed directory paths under the external storage root, each ending with a separator.
 */
package com.quanerel.fileexploer.common;

import android.os.Environment;

import java.io.File;

/**
 * 加密文件路径
 */
public class SecretFilePath {
    /**
     * Computed once, when the class loads.
     */
    public static final String CachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "AddSecret/files/";

    public static final String TemporaryPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android/data/com.quanerel.fileexploer/files/";

}
