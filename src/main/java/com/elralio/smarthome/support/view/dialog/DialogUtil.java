package com.elralio.smarthome.support.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class DialogUtil {
    /**
     * The loading dialogs showing, by the context they show in and their tag.
     */
    private static final Map<String, Dialog> loadingDialogs = new HashMap<>();

    public static CommonDialog getCommonDialog(Context context) {
        return new CommonDialog(context);
    }

    /**
     * Shows a loading dialog that only dismissDialog with the same context and tag closes.
     */
    public static void showLoadingDialog(Context context, String tag) {
        dismissDialog(context, tag);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        loadingDialogs.put(key(context, tag), dialog);
    }

    public static void dismissDialog(Context context, String tag) {
        Dialog dialog = loadingDialogs.remove(key(context, tag));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String key(Context context, String tag) {
        return System.identityHashCode(context) + "/" + tag;
    }
}
