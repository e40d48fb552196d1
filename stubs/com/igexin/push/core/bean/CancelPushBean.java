// Stand-in for the Getui (igexin) SDK's CancelPushBean (the SDK is not served): the cancel-notification action.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class CancelPushBean extends BaseActionBean {
    public String key;
    public boolean cancelAll;
}
