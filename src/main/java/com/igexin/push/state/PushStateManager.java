/*
 * Drives the push connection's state: it holds a connected flag, reacts to network changes, passes
 * outgoing packets to PacketSender and hands incoming ones to CommandDispatcher. Most of the state
 * lives in static PushConfig fields that the rest of the program shares, chiefly lastTimestamp,
 * running, networkAvailable, serviceStarted and pushOn. Connection changes go through
 * updateConnectionState, which tryReconnect calls with true and disconnect calls with false; each
 * change ends in resetSession, which may clear lastTimestamp and then asks ConnectionManager to
 * start. While the service is not running, sendMessage lets through only client info, batch and
 * login packets.
 */
package com.igexin.push.state;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.framework.log.user.UserLogger;
import com.igexin.base.framework.network.PacketSender;
import com.igexin.base.framework.network.io.socket.ActionType;
import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.push.scheduler.Task;
import com.igexin.push.scheduler.TaskQueue;
import com.igexin.push.config.ConnectConfig;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.CheckResult;
import com.igexin.push.connection.XfrManager;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.core.StateTracker;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.protocol.PushComponents;
import com.igexin.push.net.SendCallback;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.ClientInfoPacket;
import com.igexin.push.message.LoginPacket;
import com.igexin.push.message.Packet;
import com.igexin.push.net.request.PushReply;
import com.igexin.push.net.request.PushRequest;
import com.igexin.push.timer.NetworkCheckTask;
import com.igexin.push.util.PushEnvironmentUtils;
import com.igexin.push.util.SecurityHelper;

/**
 * This manager manages all states of push, push state machine
 * 
 */
public class PushStateManager {

    /**
     * Last state applied by updateConnectionState; sendMessage sends nothing while it is false.
     */
    public boolean connected;

    public static String logPrefix = "";

    /**
     * Sends without ordering or a timeout, and returns sendMessage's codes unchanged.
     */
    private int sendAction(final String errorMsg, final Packet packet) {
        return sendMessage(errorMsg, packet, false);
    }

    /**
     * Only the reply and request types send anything, and each packet is flushed at once; any
     * other type is ignored.
     */
    public static void startActionForType(final int type) {
        if (type == ActionType.TYPE_REPLY) {
            PacketSender.getInstance().send(new PushReply());
            PacketSender.getInstance().flush();
        } else if (type == ActionType.TYPE_REQUEST) {
            PacketSender.getInstance().send(new PushRequest());
            PacketSender.getInstance().flush();
        }
    }

    public static void dispatchTask(final Packet packet) {
        if (packet == null) {
            return;
        }
        CommandDispatcher.getInstance().onMessage(packet);
    }

    /**
     * A forced reset clears lastTimestamp, as resume and a dropped connection do; a network loss
     * or stopPush keeps it. A start is requested in both cases.
     */
    public static void resetSession(boolean forceReset) {
        DebugLog.log(logPrefix
                + StringDecoder._se_v1("").intern() + forceReset);
        if (forceReset) {
            PushConfig.lastTimestamp = 0;
        }
        ConnectionManager.getInstance().requestStart();
    }

    /**
     * Change the state of connection.
     */
    private void updateConnectionState(final boolean val) {
        long last = PushConfig.lastTimestamp;
        DebugLog.log(logPrefix
                + StringDecoder._se_v1("").intern() + val + StringDecoder._se_v1("").intern() + connected
                + StringDecoder._se_v1("").intern()
                + last);

        // Acts only on a change, and both directions end in resetSession(true): becoming connected
        // goes through resume, losing the connection calls it directly.
        if (connected != val) {
            connected = val;
            if (connected) {
                DebugLog.log(logPrefix
                        + StringDecoder._se_v1("").intern());

                resume();
            } else {
                DebugLog.log(logPrefix
                        + StringDecoder._se_v1("").intern());
                resetSession(true);
            }
        } else if (connected && !PushConfig.running) {
            if (PushConfig.lastTimestamp > 1500L) {
                DebugLog.log(logPrefix
                        + StringDecoder._se_v1("").intern());
                PushConfig.lastTimestamp = 0;
                refreshHeartbeat();
            } 
        }
    }

    public static void refreshHeartbeat() {
        // The same value that is stored here sets when the network check runs.
        PushConfig.lastTimestamp = PushComponents.components.getComponents().clock.now();
        NetworkCheckTask.getInstance().scheduleAfter(PushConfig.lastTimestamp);
    }

    /**
     * @return true if the app is not configured or the client is not registered.
     */
    public static boolean isNotReady() {
        return !PushConfig.serviceStarted || !PushConfig.pushOn;
    }

    /**
     * Compares a fresh connectivity check with the stored networkAvailable flag. A loss resets the
     * session without clearing the timestamp; a gain after being unavailable resumes with a forced
     * reset. The components are initialised on every call, before either branch runs.
     */
    public static void onNetworkStateChanged() {
        StateTracker.getInstance().setState(StateTracker.State.NETWORK_CHANGE);
        boolean isConnected = PushEnvironmentUtils.checkNetworkConnected();
        boolean networkAvailable = PushConfig.networkAvailable;

        DebugLog.log(logPrefix
                + StringDecoder._se_v1("").intern()
                + isConnected
                + StringDecoder._se_v1("").intern()
                + PushConfig.networkAvailable);

        PushComponents.components.getComponents().init();

        if (!isConnected) {
            DebugLog.log(logPrefix
                    + StringDecoder._se_v1("").intern());
            resetSession(false);
        } else { // network connected
            if (!PushConfig.networkAvailable) { // network was unavailable before network updated
                DebugLog.log(logPrefix
                        + StringDecoder._se_v1("").intern());

                resume();
            }
        }

        if (isConnected) {
            XfrManager.getInstance().reset();
        }
        // Written last, so that the branches above still see the value from the previous call.
        PushConfig.networkAvailable = isConnected;
    }

    private boolean isConnected() {
        return this.connected;
    }

    private static void resume() {
        DebugLog.log(logPrefix
                + StringDecoder._se_v1("").intern());
        resetSession(true);
    }

    /**
     * Resets and closes the connection and marks the tracker STOPPED. It then cancels the queued
     * socket packets so that none go out after the stop, and requests a new start without clearing
     * the timestamp.
     */
    private static void stopPush() {
        XfrManager.getInstance().getConnection().reset();

        CheckResult result = XfrManager.getInstance().getConnection();
        StateTracker.getInstance().setState(StateTracker.State.STOPPED);
        result.close();

        if (isNotReady()) {
            DebugLog.log(logPrefix
                    + StringDecoder._se_v1("").intern());
        } else {
            DebugLog.log(logPrefix
                    + StringDecoder._se_v1("").intern());
        }

        TaskQueue<Task> queue = PacketSender.getInstance().taskQueue;
        if (queue != null) {
            queue.cancelType(com.igexin.base.framework.network.io.socket.Packet.class);
        }
        resetSession(false);
    }

    private static void checkAndStart() {
        // Reset before any check, so it happens even when the method returns early.
        PacketCodec.lastSeqNo = -1;

        if (PushConfig.disabled) {
            DebugLog.log(logPrefix
                    + StringDecoder._se_v1("").intern());
            UserLogger.getInstance().log(StringDecoder._se_v1("").intern());
            return;
        }

        // There are three outcomes: a disabled service only logs; a ready security helper with
        // auto start refreshes the heartbeat; anything else only logs.
        if (SecurityHelper.isReady()) {
            if (PushConfig.autoStartEnabled) {
                refreshHeartbeat();
                return;
            } else {
                DebugLog.log(logPrefix
                        + StringDecoder._se_v1("").intern());
                return;
            }
        }

        DebugLog.log(logPrefix
                + StringDecoder._se_v1("").intern());
    }

    /**
     * Returns 0 once PacketSender accepts the packet, -1 for a null action id or packet, -3 for a
     * packet not allowed while the service is not running, and -2 when not connected or when
     * PacketSender returns null. The action id is only checked for null.
     */
    public final int sendMessage(final String actionId, final Packet packet, boolean ensurePacketOrder) {
        if (null == actionId || null == packet) {
            return -1;
        }

        if (!PushConfig.running) {
            if (!((packet instanceof ClientInfoPacket)
                    || (packet instanceof BatchPacket) || (packet instanceof LoginPacket))) {
                DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(
                        packet.getClass().getName()).toString());
                return -3;
            }
        }

        if (connected) {
            int timeoutSec = 0;
            if (ensurePacketOrder) {
                // A positive ConnectConfig.timeout is used as given, otherwise 10: a timeout of 0
                // gives 10 and a timeout of 30 gives 30.
                timeoutSec = ConnectConfig.timeout > 0 ? ConnectConfig.timeout : 10;
                if (null == PacketSender.getInstance().send(SDKUrlConfig.getConnectAddress(),
                        CoreRegistry.RegistryHolder.getInstance().port, packet, timeoutSec, new SendCallback())) {
                    return -2;
                }
            } else {
                if (null == PacketSender.getInstance().send(SDKUrlConfig.getConnectAddress(),
                        CoreRegistry.RegistryHolder.getInstance().port, packet)) {
                    return -2;
                }
            }
        } else {
            return -2;
        }

        return 0;
    }

    public final void tryReconnect() {
        boolean PushReady = PushConfig.serviceStarted;
        boolean clientEnabled = PushConfig.pushOn;
        boolean quiet = PushEnvironmentUtils.isInQuietTime(System.currentTimeMillis());
        boolean conditionReady = PushEnvironmentUtils.isExpired();

        // Connects only when the service is started, push is on, the current time is outside the
        // quiet period and isExpired returns true; otherwise nothing changes.
        if (PushReady && clientEnabled && !quiet && conditionReady) {
            updateConnectionState(true);
        }
    }

    /**
     * Marks the state disconnected first, which resets the session if it was connected. It stops
     * the service only while it is running, then always closes the connection.
     */
    public final void disconnect() {
        updateConnectionState(false);
        if (PushConfig.running) {
            PushConfig.running = false;
            ServiceManager.getInstance().stop();
        }
        DebugLog.log(logPrefix + StringDecoder._se_v1("").intern());
        XfrManager.getInstance().getConnection().close();
    }
}
