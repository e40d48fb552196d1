/*
 * Builds a confirm/cancel alert dialog showing a resource string formatted with the message. The
 * positive button calls confirm() and the negative button calls cancel(), both from the base
 * update dialog.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class MessageDialog extends BaseUpdateDialog {

    /**
     * The default text comes from a string resource when the object is built. setMessage replaces
     * it, but only takes effect if called before createDialog.
     */
    public String message = ResourceLoaderUtil.getString(StringDecoder._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int titleId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        int yesId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());

        // Needs getActivity() to be non-null here, and uses the base class's dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The resource behind titleId serves as a format string with message substituted into it,
        // and the result becomes the dialog body.
        builder.setMessage(getActivity().getString(titleId, message));
        builder.setPositiveButton(yesId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern()),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel();
                }
            });
        return builder.create();
    }
}
