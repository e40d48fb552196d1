// Stand-in for the Getui (igexin) SDK's output wrapper (the SDK is not served): holds the socket's output stream.
package com.igexin.b.a.b.a.socket;

import java.io.OutputStream;

public final class OutputStreamWrapper {
    public OutputStream outputStream;

    public OutputStreamWrapper(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
}
