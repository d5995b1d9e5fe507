package com.jalvivel.foundation.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** The external storage root, ending with a separator. */
    public static String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
}
