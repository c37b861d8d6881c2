/*
 * Shows a drawable in a zoomable PhotoView inside a full-screen black dialog with no title bar.
 * Each show call builds and shows a new dialog. The context given to the constructor must be able
 * to host a dialog, normally an activity.
 */
package com.cysatro.cysatro.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Shows an image full screen in a dialog; back closes it.
 */
public class FullSizeImage {

    private final Context context;

    public FullSizeImage(Context context) {
        this.context = context;
    }

    public void show(Drawable drawable) {
        PhotoView photoView = new PhotoView(context);
        photoView.setImageDrawable(drawable);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(photoView);
        dialog.show();
    }
}
