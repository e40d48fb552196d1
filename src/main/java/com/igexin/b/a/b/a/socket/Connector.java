/*
 * Opens a TCP connection as a scheduled worker: execute resolves the configured address, connects
 * a new socket with a ten-second timeout and records the outcome in the inherited state, and
 * dispatchResult later reports that outcome to the listener.
 */
package com.igexin.b.a.b.a.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.engine.AddressParser;
import com.igexin.base.core.net.transport.socket.listener.ConnectionListener;
import com.igexin.log.DebugLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.XfrManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class Connector extends AbstractWorker {
	public static final int TYPE_CONNECT = -2037;
	private static final String TAG = "";
	private static final int CONNECT_TIMEOUT_MS = 10000;
	private ConnectionListener listener;
	private Socket socket;

	public Connector(ConnectionListener listener) {
		super(TYPE_CONNECT, null);
		this.listener = listener;
	}

	@Override
	public final void dispatchResult() {
		super.dispatchResult();
		Object[] args = new Object[0];
        DebugLog.log(StringDecoder._se_v1("").intern(), args);
		if(listener != null) {
			// The outcome is reported at most once: CANCELED wins over success, a FAILED state
			// with an empty message reports nothing, and the listener is cleared afterwards so a
			// repeated dispatch is silent.
			if(state == AbstractWorker.WorkerState.CANCELED) {
				listener.onDisconnected();
			} else if(state == AbstractWorker.WorkerState.FAILED) {
				if(!TextUtils.isEmpty(errorMessage)) {
					listener.onError(new Exception(errorMessage));
				}
			} else if(state == AbstractWorker.WorkerState.CONNECTED && socket != null) {
				listener.onSocket(socket);
			}
		}
		listener = null;
	}

	@Override
	public final void execute() {
		super.execute();
		XfrManager.getInstance().getConnection().reset();
		String address = SDKUrlConfig.getConnectAddress();

		String host;
		int port;
		try {
			// Host and port come from elements 1 and 2 of the parsed address; a parse failure or a
			// non-numeric port is logged and rethrown before any listener call.
			String[] serverAddressInfo = AddressParser.parse(address);
			host = serverAddressInfo[1];
			port = Integer.parseInt(serverAddressInfo[2]);
		} catch (Exception e) {
			DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
			throw e;
		}
		
		DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(address).append(StringDecoder._se_v1("").intern()).toString());
		// The field is read once so the null check and the call see the same reference even if
		// dispatchResult clears it in between.
		ConnectionListener listener = this.listener;
		if(listener != null) {
			listener.onConnectStart();
		}
		
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(address).append(StringDecoder._se_v1("").intern()).toString());
            socket.getLocalAddress();
            socket.getLocalPort();
            DebugLog.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(socket.getLocalAddress()).append(StringDecoder._se_v1("").intern()).append(socket.getLocalPort()).toString());
            // A cancel that arrived during the connect is kept, so dispatchResult then reports a
            // disconnect even though the socket connected.
            if(state != AbstractWorker.WorkerState.CANCELED) {
            	state = AbstractWorker.WorkerState.CONNECTED;
            }
        } catch (Exception e) {        	
        	if(state != AbstractWorker.WorkerState.CANCELED) {
            	state = AbstractWorker.WorkerState.FAILED;
            	errorMessage = e.toString();
        	}
        }
        // finished is set after both success and failure, once the state is final.
        finished = true;
	}

	@Override
	public final int getType() {
		return TYPE_CONNECT;
	}

	@Override
	public final void cancel() {
		// Only marks the state; a connect already in progress keeps running until it completes or
		// times out.
		state = AbstractWorker.WorkerState.CANCELED;
	}
}
