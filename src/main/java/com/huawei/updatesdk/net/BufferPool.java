/*
 * Keeps a process-wide pool of 64 KiB byte arrays so that repeated reads can reuse buffers. obtain
 * and recycle share one queue, guarded by that queue's own lock.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
    private static final int BUFFER_SIZE = 65536;
    private static final int MAX_BUFFERS = 32;
    private static final BufferPool INSTANCE = new BufferPool();
    private final Queue<byte[]> buffers;

    private BufferPool() {
        this.buffers = new ArrayDeque<>(0);
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    public void recycle(byte[] buf) {
        // Arrays of any other length are dropped. Once 32 arrays are pooled, extra ones are left
        // to the garbage collector.
        if (buf.length == BUFFER_SIZE) {
            synchronized (this.buffers) {
                if (this.buffers.size() < MAX_BUFFERS) {
                    if (!this.buffers.offer(buf)) {
                        Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        }
    }

    public byte[] obtain() {
        byte[] buf;
        synchronized (this.buffers) {
            buf = this.buffers.poll();
        }
        // An empty pool yields a fresh array, while reused arrays still hold bytes from their last
        // use.
        return buf == null ? new byte[BUFFER_SIZE] : buf;
    }
}
