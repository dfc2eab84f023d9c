/*
 * Starts a file download through the system download service and returns at once, while the system
 * fetches the file and shows its progress in a notification.
 */
package com.elralio.smarthome.support.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class SystemDownloadManager {

    /**
     * Hands the download to Android's DownloadManager, into the app's own download folder under
     * fileName.
     */
    public static void downloadApk(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // fileName is taken relative to the downloads subfolder of the app's external files
        // directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
