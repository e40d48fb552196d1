/*
 * Marks the push client as running once a query reply with code 1 arrives, then flushes the shared
 * message sender held by the core registry. The handler runs synchronously and needs no setup or
 * teardown.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.framework.log.user.UserLogger;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.message.QueryPacket;

public final class AuthSuccessAction extends BaseHandler {
    private static final String LOG_PREFIX = PushConstants.PREFIX + StringDecoder._se_v1("").intern();

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object obj) {
        // Any other object, or a query reply with another code, falls through untouched; true is
        // returned in every case.
        if (obj instanceof QueryPacket && ((QueryPacket) obj).code == 1) {
            DebugLog.log(LOG_PREFIX + StringDecoder._se_v1("").intern());
            UserLogger.getInstance().log(StringDecoder._se_v1("").intern() + PushConfig.logTag);
            PushConfig.running = true;
            CoreRegistry.RegistryHolder.getInstance().messageSender.flush();
        }
        return true;
    }

    @Override
    public final void release() {
    }
}
