/*
 * Keeps one SplashLoader per storage path: getInstance builds a new one whenever a different path
 * is passed. setImage decodes appId_channel.png from that path onto the ImageView. It falls back
 * to the drawable yts_splash_default when the file is missing or doesn't decode.
 */
package com.lordalia.ysdk.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.ResourceUtil;

import java.io.File;

/**
 * Shows the splash picture stored for an app id and channel ("appId_channel.png" in the storage
 * path), or the picture shipped in the app when none is stored.
 */
public class SplashLoader {
    private static SplashLoader instance;

    private final Context mContext;
    private final String storagePath;

    private SplashLoader(Context context, String storagePath) {
        // Keeps the application context, so the shared instance holds no activity.
        this.mContext = context.getApplicationContext();
        this.storagePath = storagePath;
    }

    public static SplashLoader getInstance(Context context, String storagePath) {
        // Calls with "/a", then "/b", then "/a" build three instances in turn. While the path
        // matches, the context of a later call is ignored.
        if (instance == null || !instance.storagePath.equals(storagePath)) {
            instance = new SplashLoader(context, storagePath);
        }
        return instance;
    }

    public void setImage(ImageView imageView, String appId, String channel) {
        File file = new File(storagePath, appId + "_" + channel + ".png");
        // decodeFile returns null for a file it can't decode, so an unreadable file falls back to
        // the default just like a missing one.
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        LOG.i("SplashLoader", "splash " + file + " stored:" + (bitmap != null));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(ResourceUtil.getDrawableId(mContext, "yts_splash_default"));
        }
    }
}
