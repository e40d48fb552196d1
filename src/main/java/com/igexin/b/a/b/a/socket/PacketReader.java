/*
 * Buffers an input stream and reads from it, including loops that keep calling read until a wanted
 * length is filled.
 */
package com.igexin.b.a.b.a.socket;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class PacketReader {
    private final BufferedInputStream input;

    public PacketReader(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    private PacketReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    /**
     * Stops early at end of stream and returns the last read's count, so reaching the end gives -1
     * rather than the number of bytes gathered.
     */
    private int readBlock(byte[] buffer, int offset, int length) throws IOException {
        int count = 0;
        int i = 0;
        while (i < length) {
            count = this.input.read(buffer, offset + i, length - i);
            if (count <= 0)
                break;
            i += count;
        }
        return count;
    }

    private int read(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    /**
     * Throws at end of stream instead of returning short, and returns the last chunk's count:
     * reads of 6 then 4 into a 10-byte buffer return 4, and an empty buffer returns 0 without
     * reading.
     */
    public final int readFully(byte[] buffer) throws IOException {
        int i = 0;
        int j = 0;
        int k = buffer.length;
        while (i < k) {
            j = this.input.read(buffer, i, k - i);
            if (j <= 0)
                throw new IOException(StringDecoder._se_v1("").intern());
            i += j;
        }
        return j;
    }
}
