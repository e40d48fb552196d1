// Stand-in for the HMS SDK's prompt dialog (the SDK is not served): shows the text of the subclass' string resource
// (none where the subclass names no resource).
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class BaseTitleDialog extends BaseUpdateDialog {
    private final String message;

    public BaseTitleDialog(String message) {
        this.message = message;
    }

    public abstract int getResId();

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        if (message != null) {
            builder.setMessage(getActivity().getString(getResId(), message));
        } else {
            builder.setMessage(getActivity().getResources().getText(getResId(), ""));
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm();
            }
        });
        return builder.create();
    }
}
