// Stand-in for the vivo push SDK's TagAliasCancelTask (the SDK is not served): tells the app the tags/aliases deleted result.
package com.vivo.push.dispatch;

import java.util.List;

final class TagAliasCancelTask implements Runnable {
    private final TagAliasHandler owner;
    private final int code;
    private final List<String> first;
    private final List<String> second;
    private final String requestId;

    TagAliasCancelTask(TagAliasHandler owner, int code, List<String> first, List<String> second, String requestId) {
        this.owner = owner;
        this.code = code;
        this.first = first;
        this.second = second;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.callback.onDelTagAlias(TagAliasHandler.getContext(this.owner), this.code, this.first, this.second, this.requestId);
    }
}
