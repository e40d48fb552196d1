/*
 * Binds to a service whose class comes from ProcessUtils.ComponentManager and talks to it through
 * Messengers, sending received log text into a buffering sink. init binds, hands the sink the
 * user's logger and flushes it. onServiceConnected then sends a what=1 message whose replyTo is
 * this handler, and what=2 replies are split into lines and logged. One instance comes from the
 * holder class, and replies run on the main looper.
 */
package com.igexin.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.ProcessUtils;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogServiceClient extends Handler implements ServiceConnection {
    public static final String EMPTY = "";

    private static final String TAG = "";

    private Messenger clientMessenger;
    private Messenger serviceMessenger;
    public  LogSink   buffer = new UserLogBuffer();

    private LogServiceClient() {
        super(Looper.getMainLooper());
    }

    public LogServiceClient(byte ignored) {
        this();
    }

    public static LogServiceClient getInstance() {
        return SingletonHolder.get();
    }

    /**
     * With no user logger nothing is bound and the sink keeps buffering. Flushing right after
     * setting the logger sends earlier lines before the version line.
     */
    private void init(Context context, IUserLoggerInterface userLogger) {
        if (userLogger == null) {
            Log.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }
        Context appContext = context.getApplicationContext();
        bind(appContext);
        buffer.setLogger(userLogger);
        buffer.flush();
        log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(appContext));
    }

    public final void bind(Context context) {
        Object[] args = new Object[0];
        DebugLog.log(StringDecoder._se_v1("").intern(), args);
        try {
            Intent intent = new Intent(context, ProcessUtils.ComponentManager.getInstance().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if needed. Errors
            // from building the intent or binding are only written to logcat.
            context.bindService(intent, this, 1);
            return;
        } catch (Exception e) {
            String message = StringDecoder._se_v1("").intern() + e.toString();
            Log.e(StringDecoder._se_v1("").intern(), message);
            return;
        }
    }

    public final void log(String message) {
        LogSink logSink = buffer;
        if (logSink != null) {
            logSink.log(message);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what=2 is handled. A payload holding the separator is split and each piece logged
        // separately, and an empty or missing payload is ignored.
        if (msg.what == 2) {
            String string = msg.getData().getString(StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(string)) return;
            String sep = StringDecoder._se_v1("").intern();
            if (string.contains(sep)) {
                for (String s : string.split(sep)) {
                    this.buffer.log(s);
                }
            } else {
                this.buffer.log(string);
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Object[] args = new Object[0];
        DebugLog.log(StringDecoder._se_v1("").intern(), args);
        try {
            this.serviceMessenger = new Messenger(service);
            // The client Messenger is created once and reused across reconnections.
            if (this.clientMessenger == null)
                this.clientMessenger = new Messenger(this);
            Message msg = Message.obtain();
            msg.replyTo = this.clientMessenger;
            msg.what = 1;
            this.serviceMessenger.send(msg);
            return;
        } catch (Exception e) {
            String str = StringDecoder._se_v1("").intern() + e;
            log(str);
            return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the service side is dropped; a later connection builds a new service Messenger.
        this.serviceMessenger = null;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which happens on the
     * first get() call.
     */
    public static final class SingletonHolder {
        private static final LogServiceClient INSTANCE = new LogServiceClient((byte) 0);

        private SingletonHolder() {
        }

        public static LogServiceClient get() {
            return INSTANCE;
        }
    }
}
