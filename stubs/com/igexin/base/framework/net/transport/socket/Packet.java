// Stand-in for the Getui (igexin) SDK's socket Packet task (the SDK is not served): opens a socket to its url.
package com.igexin.base.framework.net.transport.socket;

import com.igexin.base.framework.net.Coder;
import com.igexin.base.framework.net.ServiceTask;
import com.igexin.base.framework.net.UrlUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Packet extends ServiceTask {
    public Socket socket;

    public Packet(String url, Coder coder) {
        super(url, coder);
    }

    @Override
    public void execute() {
        String[] parts = UrlUtils.split(url);
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(parts[1], Integer.parseInt(parts[2])), 10000);
            socket = s;
        } catch (IOException e) {
            failed = true;
            error = e;
        }
    }

    @Override
    public int getType() {
        return -2041;
    }
}
