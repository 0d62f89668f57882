package com.luck.picture.lib.basic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import unnamed.AppRuntime;

import java.util.ArrayList;

/**
 * Stands in for PictureSelector's preview (io.github.lucksiege:pictureselector, which Maven
 * Central does not serve): {@code startActivityPreview} shows the image at the position full
 * screen in a dialog (the library opens its own preview screen), loaded by path, URI or URL
 * through the app's image loader, as the library loads it through the image engine the app
 * hands it; a tap closes it. Deleting from
 * the preview, which the caller turns off, is not offered.
 */
public final class PictureSelectionPreviewModel {
    private final Context context;

    PictureSelectionPreviewModel(Context context) {
        this.context = context;
    }

    public void startActivityPreview(int position, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LocalMedia media = list.get(Math.max(0, Math.min(position, list.size() - 1)));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AppRuntime.loadImage(image, media.getPath());
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }
}
