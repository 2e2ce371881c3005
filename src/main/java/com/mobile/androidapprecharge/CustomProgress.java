/*
 * Keeps one lazily created shared instance that holds at most one ProgressDialog, and showing a
 * new dialog first dismisses the old one.
 */
package com.mobile.androidapprecharge;

import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog for the whole app. */
public class CustomProgress {
    private static CustomProgress customProgress;
    private ProgressDialog progressDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Dismissing first keeps two dialogs from stacking when showProgress is called twice in a
        // row.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            try {
                // A failed dismiss is only logged, and the field is still cleared, so later calls
                // do not try it again.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
