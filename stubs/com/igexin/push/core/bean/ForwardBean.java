// Stand-in for the Getui (igexin) SDK's ForwardBean (the SDK is not served): the forward action.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class ForwardBean extends BaseActionBean {
}
