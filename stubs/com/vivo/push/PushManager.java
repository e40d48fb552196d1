// Stand-in for the vivo push SDK's PushManager (the SDK is not served): holds the push context and client state, and sends commands to the push service.
package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.dispatch.CommandDispatcher;
import com.vivo.push.model.AppInfo;
import com.vivo.push.store.TagList;
import com.vivo.push.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private String regId;
    private final List<String> aliases = new ArrayList<>();
    private final List<String> topics = new ArrayList<>();
    private final Map<String, Integer> requestResults = new HashMap<>();

    public static PushManager getInstance() {
        return instance;
    }

    public final synchronized void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public final Context getContext() {
        return this.context;
    }

    public final boolean shouldVerifySignature() {
        return ClientConfigManagerImpl.getInstance(this.context).isVerifySignature();
    }

    // runs the SDK's client task, which sends the command to the push service
    public final void sendCommand(PushCommand command) {
        CommandDispatcher.send(command);
    }

    public final long getVersion() {
        AppInfo info = this.context == null ? null : AppUtils.getAppInfo(this.context);
        return info == null ? 0L : info.getVersionCode();
    }

    public final synchronized void setRegId(String regId) {
        this.regId = regId;
    }

    public final synchronized boolean isRegistered() {
        return !TextUtils.isEmpty(this.regId);
    }

    public final synchronized void reportResult(String requestId, int code) {
        if (requestId != null) {
            this.requestResults.put(requestId, code);
        }
    }

    public final void setAliasTimeout(String requestId, int code) {
        reportResult(requestId, code);
    }

    public final synchronized void updateAliases(List<String> list) {
        this.aliases.clear();
        this.aliases.addAll(list);
    }

    // TagAliasHandler's set and deleted tags: kept in the tag list
    public final void setAliases(List<String> tags) {
        TagList.getInstance().addItems(tags);
    }

    public final void removeAlias(String tag) {
        TagList.getInstance().removeItem(tag);
    }

    public final synchronized void updateTopics(List<String> list) {
        for (String topic : list) {
            if (!this.topics.contains(topic)) {
                this.topics.add(topic);
            }
        }
    }

    public final synchronized void clearAllCache() {
        this.aliases.clear();
        this.topics.clear();
        this.requestResults.clear();
    }
}
