// Stand-in for the HMS log output interface (the SDK is not served).
package com.huawei.hms.base.log;

import android.content.Context;

public interface LogSink {
    void init(Context context, String path);

    void print(String header, int level, String loggerName, String content);
}
