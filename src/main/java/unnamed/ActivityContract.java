package unnamed;

import android.content.Context;
import android.content.Intent;

/** 描述如何为一次调用生成 Intent，以及如何解析返回结果。 */
public abstract class ActivityContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
