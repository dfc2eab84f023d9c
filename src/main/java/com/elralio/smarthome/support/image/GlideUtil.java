package com.elralio.smarthome.support.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    /**
     * Loads the image at url (http, https or file:///android_asset/...) into the view.
     */
    public static void loadIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
