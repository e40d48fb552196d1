/*
 * Handles a feedback intent addressed to this app. When the intent names this app's package and
 * the expected feedback action, it is dispatched again with its action extra replaced by a flag
 * value. A result report is then built from its extras and passed to the feedback implementation.
 * handleFeedback is static and needs PushConfig.context to be set before it is called; the
 * instance from getInstance holds no state.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.IntentDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackHandler {

    private static final String EMPTY_TEXT = "";
    private static FeedbackHandler instance;

    /**
     * Lazily creates the shared instance, taking the class lock only while it is still null.
     */
    public static FeedbackHandler getInstance() {
        if (instance == null) {
            synchronized (FeedbackHandler.class) {
                if (instance == null) {
                    instance = new FeedbackHandler();
                }
            }
        }
        return instance;
    }

    public static void handleFeedback(Intent intent) {
        String packageName = intent.getStringExtra(StringDecoder.decode("").intern());
        String actionExtra = StringDecoder.decode("").intern();
        String action = intent.getStringExtra(actionExtra);

        // Both extras must be present. If either is missing, or the package or action differs, the
        // intent is ignored, with no dispatch and no report.
        if (packageName != null && action != null) {
            if (packageName.equals(PushConfig.context.getPackageName())
                    && action.equals(PushConfig.FEEDBACK_ACTION)) {

                // The dispatched intent carries the feedback flag in place of the original action
                // value.
                intent.putExtra(actionExtra, PushConfig.FEEDBACK_FLAG);

                IntentDispatcher.getInstance().dispatch(intent);

                PushTaskBean task = new PushTaskBean();
                task.setAppid(intent.getStringExtra(StringDecoder.decode("").intern()));
                task.setMessageId(intent.getStringExtra(StringDecoder.decode("").intern()));
                task.setTaskId(intent.getStringExtra(StringDecoder.decode("").intern()));
                task.setId(intent.getStringExtra(StringDecoder.decode("").intern()));

                String trueDetailKey = StringDecoder.decode("").intern();
                intent.getStringExtra(trueDetailKey);
                String falseDetailKey = StringDecoder.decode("").intern();
                intent.getStringExtra(falseDetailKey);

                try {
                    // The action code is 30010 plus the integer extra, so "3" gives 30013. A
                    // missing or non-numeric value throws here and the report is dropped, although
                    // the dispatch above has already happened.
                    int actionCode = 30010 + Integer.parseInt(
                            intent.getStringExtra(StringDecoder.decode("").intern()));
                    task.setCurrentActionid(actionCode);

                    String resultDetail;

                    // The boolean extra, which defaults to false, picks which of the two detail
                    // extras is appended to its own prefix.
                    if (intent.getBooleanExtra(StringDecoder.decode("").intern(), false)) {
                        resultDetail = new StringBuilder(StringDecoder.decode("").intern())
                                .append(intent.getStringExtra(trueDetailKey)).toString();
                    } else {
                        resultDetail = new StringBuilder(StringDecoder.decode("").intern())
                                .append(intent.getStringExtra(falseDetailKey)).toString();
                    }
                    FeedbackImpl.getInstance().feedbackMessageAction(
                            task, String.valueOf(actionCode), resultDetail);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
