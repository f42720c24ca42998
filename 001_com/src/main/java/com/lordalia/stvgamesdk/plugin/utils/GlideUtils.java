/*
 * Starts the load asynchronously. With the application context, no activity's lifecycle pauses or
 * clears the request.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its address into an ImageView (Glide, for the application's lifetime).
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }
}
