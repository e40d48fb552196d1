/*
 * Supplies fixed descriptor values for an info of type 2: a constant source and a one-entry source
 * list, an encoded signature, and the device product name only when token verification passes.
 */
package com.huawei.updatesdk.service.info;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.common.env.StringCodec;
import com.huawei.updatesdk.common.env.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends BaseInfo {
    @Override
    public String getSource() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getSignature() {
        return StringCodec.encode(StringDecoder._se_v1("").intern(), "");
    }

    @Override
    public String getProductModel() {
        // If verification fails, the model is reported as an empty string.
        if (TokenVerifier.verify()) {
            return Build.PRODUCT;
        }
        return "";
    }

    @Override
    public List<String> getSourceList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(StringDecoder._se_v1("").intern());
        return arrayList;
    }
}
