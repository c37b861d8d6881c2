/*
 * Wraps an AlertDialog that shows download progress, built from the download_dialog layout. The
 * constructor only inflates the layout and stores the file name, epaper type and date. show()
 * creates and displays the dialog and only then looks up the child views into the public fields,
 * so those fields stay null until show() has run. After that, callers update the progress bar,
 * text and buttons directly through the fields.
 */
package com.cysatro.cysatro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.widgets.GujaratiTextView;

public class DownloadDialog {

    public GujaratiTextView mProgressText, tvDownloadLabel;
    public ProgressBar progressBar;
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    public View dialogView;
    public String fileName, date;
    public String epaperType;
    public ImageView ivPdfIcon;
    public RelativeLayout layoutShare;
    public CardView cvShare, cvClose, cvOpen;

    @SuppressLint("InflateParams")
    public DownloadDialog(Activity mActivity, String fileNameToShow, String epaperType, String date) {
        this.fileName = fileNameToShow;
        dialogBuilder = new AlertDialog.Builder(mActivity);
        // Inflated with a null parent, which is what the suppressed lint warning above refers to.
        dialogView = mActivity.getLayoutInflater().inflate(R.layout.download_dialog, null);
        this.epaperType = epaperType;
        this.date = date;
    }

    public void show() {
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Back presses and outside taps do not dismiss it, so the owner has to dismiss it through
        // the dialog field.
        dialog.setCancelable(false);
        dialog.show();
        mProgressText = dialogView.findViewById(R.id.progress_text);
        ivPdfIcon = dialogView.findViewById(R.id.iv_pdf_icon);
        progressBar = dialogView.findViewById(R.id.progress);
        tvDownloadLabel = dialogView.findViewById(R.id.tv_download_label);
        layoutShare = dialogView.findViewById(R.id.layout_share);
        cvShare = dialogView.findViewById(R.id.cv_btn_share);
        cvClose = dialogView.findViewById(R.id.cv_btn_close);
        cvOpen = dialogView.findViewById(R.id.cv_btn_open);
        // Shows the file name and then "Completed : 0%" on a second line; "%%" is the format
        // escape for a literal percent sign.
        mProgressText.setText(String.format("%s\nCompleted : %s%%", fileName, String.valueOf(0)));
    }

}
