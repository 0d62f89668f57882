package com.luck.picture.lib.entity;

import android.content.Context;

/**
 * Stands in for PictureSelector's LocalMedia (io.github.lucksiege:pictureselector, which Maven
 * Central does not serve): only the members the ticket screen's preview calls, a media entry made
 * from a path or URI string.
 */
public final class LocalMedia {
    private final String path;

    private LocalMedia(String path) {
        this.path = path;
    }

    public static LocalMedia generateLocalMedia(Context context, String path) {
        return new LocalMedia(path);
    }

    public String getPath() {
        return path;
    }
}
