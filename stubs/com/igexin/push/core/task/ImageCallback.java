// Stand-in for the Getui (igexin) SDK's ImageCallback (the SDK is not served): told when an image download ends.
package com.igexin.push.core.task;

import com.igexin.push.extension.mod.BaseActionBean;

public interface ImageCallback {
    void onSuccess(BaseActionBean bean);

    void onFailure();
}
