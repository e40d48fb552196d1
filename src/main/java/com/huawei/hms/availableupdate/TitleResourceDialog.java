/*
 * A title dialog whose text is a string resource id, looked up by name each time getResId is
 * called. The base constructor receives null.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class TitleResourceDialog extends BaseTitleDialog {

    public TitleResourceDialog() {
        super(null);
    }

    @Override
    public int getResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}
