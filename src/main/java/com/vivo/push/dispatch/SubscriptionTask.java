/*
 * Splits a subscription result's success and failure strings into aliases and topics by prefix,
 * stores the successful ones in PushManager, reports a result code for each kind and posts a
 * SetAliasTask or SetTopicTask with the matching lists. Aliases and topics are handled
 * independently, so a result holding both reports twice for the same request id and posts both
 * tasks.
 */
package com.vivo.push.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskRunner;
import com.vivo.push.command.StringListResultCommand;

import java.util.ArrayList;
import java.util.List;

final class SubscriptionTask extends BaseNotifyHandler {
    public SubscriptionTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    // Give the helper tasks access to the context.
    public static Context getContext(SubscriptionTask task) {
        return task.context;
    }

    /**
     * Returns the same context field as getContext.
     */
    public static Context getTaskContext(SubscriptionTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // Either list may be null, in which case its loop is skipped and that side contributes
        // nothing.
        StringListResultCommand resultCommand = (StringListResultCommand) pushCommand;
        List<String> successList = resultCommand.getFirst();
        List<String> failedList = resultCommand.getSecond();
        List<String> successAliases = new ArrayList<>();
        List<String> successTopics = new ArrayList<>();
        List<String> failedAliases = new ArrayList<>();
        List<String> failedTopics = new ArrayList<>();
        int resultCode = resultCommand.getResultCode();
        String requestId = resultCommand.getRequestId();
        String aliasPrefix = StringDecoder._se_v1("").intern();
        String topicPrefix = StringDecoder._se_v1("").intern();
        if (successList != null) {
            for (String item : successList) {
                // The topic prefix is tested first, so an item starting with both prefixes counts
                // as a topic, and items with neither prefix are dropped. replace strips every
                // occurrence of the prefix, not only the leading one.
                if (item.startsWith(topicPrefix)) {
                    successTopics.add(item.replace(topicPrefix, ""));
                } else if (item.startsWith(aliasPrefix)) {
                    successAliases.add(item.replace(aliasPrefix, ""));
                }
            }
        }
        if (failedList != null) {
            for (String item : failedList) {
                if (item.startsWith(topicPrefix)) {
                    failedTopics.add(item.replace(topicPrefix, ""));
                } else if (item.startsWith(aliasPrefix)) {
                    failedAliases.add(item.replace(aliasPrefix, ""));
                }
            }
        }
        if (successAliases.size() > 0 || failedAliases.size() > 0) {
            if (successAliases.size() > 0) {
                PushManager.getInstance().updateAliases(successAliases);
            }
            // Any failed alias makes the reported code 10000 instead of resultCode, while the
            // topic branch below always reports resultCode.
            PushManager.getInstance().reportResult(resultCommand.getRequestId(), failedAliases.size() > 0 ? 10000 : resultCode);
            TaskRunner.post(new SetAliasTask(this, resultCode, successAliases, failedAliases, requestId));
        }
        if (successTopics.size() > 0 || failedTopics.size() > 0) {
            if (successTopics.size() > 0) {
                PushManager.getInstance().updateTopics(successTopics);
            }
            PushManager.getInstance().reportResult(resultCommand.getRequestId(), resultCode);
            TaskRunner.post(new SetTopicTask(this, resultCode, successTopics, failedTopics, requestId));
        }
    }
}
