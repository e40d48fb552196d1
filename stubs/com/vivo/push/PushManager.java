// Stand-in for the vivo push SDK's PushManager (the SDK is not served): holds the push context and client state, and sends commands to the push service.
package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.AppInfo;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private String regId;
    private final boolean verifySignature = true;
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
        return this.verifySignature;
    }

    public final void sendCommand(PushCommand command) {
        if (this.context == null) {
            Logger.error("PushManager", "not initialized, dropping " + command);
            return;
        }
        AppInfo info = AppUtils.getAppInfo(this.context);
        if (info == null) {
            Logger.error("PushManager", "no push service for " + command);
            return;
        }
        CommandSender.send(this.context, info.getPackageName(), command);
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

    public final void setAliases(List<String> list) {
        updateAliases(list);
    }

    public final synchronized void removeAlias(String alias) {
        this.aliases.remove(alias);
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
