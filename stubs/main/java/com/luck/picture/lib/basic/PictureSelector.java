package com.luck.picture.lib.basic;

import android.content.Context;

/**
 * Stands in for PictureSelector's entry point (io.github.lucksiege:pictureselector, which Maven
 * Central does not serve): only {@code create(context).openPreview()}, the image preview the
 * ticket screen opens on a thumbnail.
 */
public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionPreviewModel openPreview() {
        return new PictureSelectionPreviewModel(context);
    }
}
