package com.demo.example.photoedit.utils;

import android.app.Activity;
import android.app.AlertDialog;

import dmax.dialog.SpotsDialog;

/**
 * One shared loading dialog, shown while assets are listed or the image is saved.
 */
public class CDialog {
    private static AlertDialog loading;

    public static void showLoading(Activity activity) {
        // Dismisses any earlier dialog first, so a second call never leaves one on screen that
        // nothing can hide.
        hideLoading();
        loading = new SpotsDialog.Builder().setContext(activity).build();
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
