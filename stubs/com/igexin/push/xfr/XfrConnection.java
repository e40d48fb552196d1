// Stand-in for the Getui (igexin) SDK's XfrConnection (the SDK is not served): the state of the server address selection.
package com.igexin.push.xfr;

public abstract class XfrConnection {
    public abstract void start();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void reset();

    public abstract void close();
}
