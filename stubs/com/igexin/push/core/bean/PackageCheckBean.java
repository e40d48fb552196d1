// Stand-in for the Getui (igexin) SDK's PackageCheckBean (the SDK is not served): the is-app-installed action.
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class PackageCheckBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String missingActionId;
}
