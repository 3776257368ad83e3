/*
 * Builds the confirm-before-download dialog: content inflated from dialog_download_sure, the app
 * name filled from AdInfo, and two buttons that each close the dialog before calling the caller's
 * listener. The caller decides when to show it.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The dialog that asks before a download ad starts its download.
 */
public final class UnionSDKDialog {

    /**
     * Builds, and does not show, a dialog naming the ad's app (appName, else title) with download
     * and cancel buttons. It is built on the current activity when there is one, else on context.
     * Each button dismisses the dialog and tells the listener.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                AdInfo adInfo) {
        // A resumed activity is preferred because an Android dialog needs an activity window to
        // show; context is the fallback when none is resumed.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        // Inflated with the dialog's own context so the content uses the same context as the
        // dialog; no parent, since setContentView attaches it.
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.dialog_download_sure, null);
        TextView appName = view.findViewById(R.id.tv_download_app_name);
        if (adInfo != null) {
            // A null adInfo leaves the layout's default text; an empty appName falls back to
            // title, which may itself be empty.
            appName.setText(!TextUtils.isEmpty(adInfo.appName) ? adInfo.appName : adInfo.title);
        }
        view.findViewById(R.id.btn_download_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed; a null
                // listener makes the click throw.
                dialog.dismiss();
                listener.onDownload();
            }
        });
        view.findViewById(R.id.btn_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }
}
