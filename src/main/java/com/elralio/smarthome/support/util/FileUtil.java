package com.elralio.smarthome.support.util;

import android.os.Environment;

import com.elralio.smarthome.base.MainApplication;

public class FileUtil {

    /**
     * The app's own pictures folder, where snapshots go.
     */
    public static String getSnapshotPath() {
        return MainApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * The app's own movies folder, where recordings go.
     */
    public static String getMoviesPath() {
        return MainApplication.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }
}
