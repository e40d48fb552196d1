/*
 * Processes a server result that lists tag and alias entries, each marked by a decoded add or
 * cancel prefix. The entries are sorted into four lists with the prefix stripped. Success and
 * cancel results are then handled separately: each updates the PushManager, stores a timeout code
 * for the request id, and submits a task to TaskExecutor with the result code, both stripped lists
 * and the request id. A group whose tag and alias lists are both empty triggers no update and no
 * task.
 */
package com.vivo.push.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.StringListResultCommand;

import java.util.ArrayList;
import java.util.List;

final class TagAliasHandler extends BaseNotifyHandler {
    public TagAliasHandler(PushCommand command) {
        super(command);
    }

    @Override
    public final void execute(PushCommand command) {
        // Either list may be null and is then skipped. Elements must be non-null, because
        // startsWith is called on each one.
        StringListResultCommand resultCommand = (StringListResultCommand) command;
        List<String> tags = resultCommand.getFirst();
        List<String> aliases = resultCommand.getSecond();
        List<String> postBackSuccessTags = new ArrayList<String>();
        List<String> postBackCancelTags = new ArrayList<String>();
        List<String> postBackSuccessAliases = new ArrayList<String>();
        List<String> postBackCancelAliases = new ArrayList<String>();
        int resultCode = resultCommand.getResultCode();
        String requestId = resultCommand.getRequestId();
        String addPrefix = StringDecoder._se_v1("").intern();
        String cancelPrefix = StringDecoder._se_v1("").intern();
        if (tags != null) {
            for (String tag : tags) {
                // The cancel prefix is tested first, so an entry starting with both prefixes
                // counts as cancelled, and entries with neither are dropped. replace removes every
                // occurrence of the prefix, not just the leading one.
                if (tag.startsWith(cancelPrefix)) {
                    postBackCancelTags.add(tag.replace(cancelPrefix, ""));
                } else if (tag.startsWith(addPrefix)) {
                    postBackSuccessTags.add(tag.replace(addPrefix, ""));
                }
            }
        }
        if (aliases != null) {
            for (String alias : aliases) {
                if (alias.startsWith(cancelPrefix)) {
                    postBackCancelAliases.add(alias.replace(cancelPrefix, ""));
                } else if (alias.startsWith(addPrefix)) {
                    postBackSuccessAliases.add(alias.replace(addPrefix, ""));
                }
            }
        }
        if (postBackSuccessTags.size() > 0 || postBackSuccessAliases.size() > 0) {
            if (postBackSuccessTags.size() > 0) {
                PushManager.getInstance().setAliases(postBackSuccessTags);
            }
            // Code 10000 is stored when at least one alias succeeded; with only tags, the server's
            // result code is kept. For example, one successful alias with a resultCode of 0 stores
            // 10000.
            PushManager.getInstance().setAliasTimeout(resultCommand.getRequestId(), postBackSuccessAliases.size() > 0 ? 10000 : resultCode);
            TaskExecutor.submit(new TagAliasSuccessTask(this, resultCode, postBackSuccessTags, postBackSuccessAliases, requestId));
        }
        if (postBackCancelTags.size() > 0 || postBackCancelAliases.size() > 0) {
            if (postBackCancelTags.size() > 0) {
                PushManager.getInstance().removeAlias(postBackCancelTags.get(0));
            }
            // Cancel results always store the server's result code, which replaces any code the
            // success branch stored for the same request id.
            PushManager.getInstance().setAliasTimeout(resultCommand.getRequestId(), resultCode);
            TaskExecutor.submit(new TagAliasCancelTask(this, resultCode, postBackCancelTags, postBackCancelAliases, requestId));
        }
    }

    /**
     * Both accessors return the same context field.
     */
    public static Context getAppContext(TagAliasHandler handler) {
        return handler.context;
    }

    public static Context getContext(TagAliasHandler handler) {
        return handler.context;
    }
}
