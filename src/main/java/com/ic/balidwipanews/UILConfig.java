package com.ic.balidwipanews;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader settings shared by every list: images are cached in memory and on disk.
 */
public class UILConfig {

    public static ImageLoaderConfiguration config(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
    }
}
