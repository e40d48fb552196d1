// Stand-in for the HMS SDK's update dialog base (the SDK is not served): shows the dialog a subclass builds and reports the choice.
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class BaseUpdateDialog {
    public interface Callback {
        void onConfirm(BaseUpdateDialog dialog);

        void onCancel(BaseUpdateDialog dialog);
    }

    private Activity activity;
    private Callback callback;
    private AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public int getDialogThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public void confirm() {
        dismiss();
        if (callback != null) {
            callback.onConfirm(this);
        }
    }

    public void cancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
