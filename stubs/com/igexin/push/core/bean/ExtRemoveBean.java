// Stand-in for the Getui (igexin) SDK's ExtRemoveBean (the SDK is not served): the remove-extension action.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class ExtRemoveBean extends BaseActionBean {
    public int[] extIds;
}
