// Stand-in for HMS push's AGConnect registrar (the SDK is not served): the module AGConnect's service discovery loads;
// it registers the push client.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hms.aaid.task.PushClient;

import java.util.Collections;
import java.util.List;

import unnamed.ModuleEntry;
import unnamed.ServiceModule;

public class PushRegistrar extends ServiceModule {
    @Override
    public List<ModuleEntry> getModuleEntries(Context context) {
        return Collections.singletonList(new ModuleEntry(PushClient.class, PushClient.class));
    }
}
