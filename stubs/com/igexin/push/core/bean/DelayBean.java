// Stand-in for the Getui (igexin) SDK's DelayBean (the SDK is not served): the delay action.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class DelayBean extends BaseActionBean {
    public long delaySeconds;
}
