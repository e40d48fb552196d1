/*
 * Runs connection commands on the looper it is built with, chosen by message.what: it starts a
 * socket connection through the scheduler, hands a connected socket to the singleton
 * ConnectionManager, and winds down or closes that manager's reader, writer and connector. Every
 * command reads and updates the manager's shared fields, and one looper runs them one at a time.
 */
package com.igexin.b.a.b.a.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.base.core.net.ConnectionScheduler;
import com.igexin.log.DebugLog;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.state.PushStateManager;

import apkmanager.stringen.v1.StringDecoder;

import java.net.Socket;

public final class ConnectionHandler extends Handler {

	public ConnectionHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			// Cases match what plus one, so what 0 starts a connection, 2 delivers a socket, 3
			// marks closing, 4 tears down and 5 restarts; any other value, and any throwable, is
			// dropped.
			switch (message.what + 1) {
				case 1 : {
					// 开始连接
					ConnectionManager manager = ConnectionManager.getInstance();
					boolean connected = false;
					if (manager.socket != null && !manager.socket.isClosed()) {
						connected = true;
					}

					// An open socket or a pending connector counts as in progress, so a repeated
					// start only logs instead of opening a parallel connection.
					if (connected || (manager.connector != null)) {
						DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(connected).append(StringDecoder._se_v1("").intern()).append(manager.connector).toString());
					} else {
						DebugLog.log(StringDecoder._se_v1("").intern());
						manager.connector = new Connector(new ConnectorListener(manager));
						ConnectionScheduler.getInstance().addWorker(manager.connector, true);
					}
					break;
				}
				case 3 :
					ConnectionManager.getInstance().onSocketConnected((Socket)message.obj);
					break;
				case 4 : {
					ConnectionManager manager = ConnectionManager.getInstance();
					if ((manager.isAllFinished()) && (!manager.closing)) {
						manager.clearScheduled();
						manager.closing = true;
					}
					break;
				}
				case 5 : {
					ConnectionManager manager = ConnectionManager.getInstance();
					manager.clearTasks();
					if ((manager.connector == null) && (manager.writer == null) && (manager.reader == null)) {
						manager.clearScheduled();
					} else if (manager.isAllFinished()) {
						manager.clearScheduled();
					} else {
						manager.closeAll();
					}
					break;
				}
				case 6 :
					ConnectionManager.getInstance();
					CoreRegistry.instance.refresh();
					PushStateManager.startActionForType(MessageCodes.ACTION_START);
					break;
			}
		} catch (Throwable ignored) {
		}
	}
}
