// Stand-in for the vivo push SDK's TagAliasSuccessTask (the SDK is not served): tells the app the tags/aliases set result.
package com.vivo.push.dispatch;

import java.util.List;

final class TagAliasSuccessTask implements Runnable {
    private final TagAliasHandler owner;
    private final int code;
    private final List<String> first;
    private final List<String> second;
    private final String requestId;

    TagAliasSuccessTask(TagAliasHandler owner, int code, List<String> first, List<String> second, String requestId) {
        this.owner = owner;
        this.code = code;
        this.first = first;
        this.second = second;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.callback.onSetTagAlias(TagAliasHandler.getAppContext(this.owner), this.code, this.first, this.second, this.requestId);
    }
}
