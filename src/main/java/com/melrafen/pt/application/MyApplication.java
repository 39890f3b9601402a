/*
 * Sets up process-wide state before any activity starts: the service settings and session in
 * Constant, and the image loader with its default configuration, which has to be initialised
 * before any displayImage call. It also holds one display-options object and one loading listener,
 * shared by every image view that uses them.
 */
package com.melrafen.pt.application;

import android.app.Application;

import com.melrafen.pt.utils.AnimateFirstDisplayListener;
import com.melrafen.pt.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyApplication extends Application {
    /**
     * Images are cached in memory and on disk, and rotated according to their EXIF orientation.
     */
    private static final DisplayImageOptions defImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    private static final ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();

    @Override
    public void onCreate() {
        super.onCreate();
        // The service settings are needed before the first screens that send requests (Splash,
        // Login) and do not call initServerData themselves.
        Constant.initServerData(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static DisplayImageOptions getDefImageOptions() {
        return defImageOptions;
    }

    public static ImageLoadingListener getLoadingListener() {
        return loadingListener;
    }
}
