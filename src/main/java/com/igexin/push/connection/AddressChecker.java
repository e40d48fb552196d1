/*
 * Tests whether a cached host and port can be reached. A check task opens a TCP socket with a 2.5
 * second timeout on a shared thread pool. It records the resolved IP, the port and the connect
 * time in the CachedAddress, then reports CONNECTED or FAILED to the current CheckListener. Within
 * this class the listener is read and written only while holding the CheckListener class lock, so
 * once detach clears it, no later result is delivered. The pool is static, shared by every checker
 * and created on demand.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.base.framework.engine.AddressParser;
import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AddressChecker {
    /**
     * Receives check results; while it is null, a failed check leaves the cached address
     * untouched.
     */
    public CheckListener listener;
    public boolean primary;
    /**
     * The address being checked; every check reads its host and port and writes the outcome back
     * into it, so it must be set before a check runs.
     */
    public CachedAddress cachedAddress;
    public boolean connected;
    /**
     * Handle of the last submitted check, which cancelTask uses to interrupt it.
     */
    public Future<CachedAddress> future;

    private static final long KEEP_ALIVE_SECONDS = 60L;
    private static final String FALLBACK_HOST = "";
    /**
     * Shared by all checkers. It runs up to 12 threads, and an idle thread lives for at most 60
     * seconds. Its SynchronousQueue hands each task straight to a thread, so a submit made while
     * all 12 threads are busy is rejected with RejectedExecutionException.
     */
    public static ThreadPoolExecutor executor;

    private void setCachedAddress(CachedAddress v){
        cachedAddress = v;
    }

    private void setConnected(boolean v){
        this.connected = v;
    }

    private CachedAddress getCachedAddress(){
        return cachedAddress;
    }

    private static boolean isConnected(AddressChecker checker){
        return checker.connected;
    }

    private static CheckListener getListener(AddressChecker checker){
        return checker.listener;
    }

    private static CachedAddress cachedAddressOf(AddressChecker checker){
        return checker.cachedAddress;
    }

    private static String nameOf(AddressChecker checker){
        return checker.getName();
    }

    private static ThreadPoolExecutor getExecutor(){
        return executor;
    }

    /**
     * Shuts the shared pool down only when SDKUrlConfig.getXfrAddress returns exactly one entry;
     * shutdownNow interrupts running checks, and clearing the field makes the next check build a
     * new pool.
     */
    private static void shutdownExecutor(){
        String[] addrs = SDKUrlConfig.getXfrAddress();
        if (addrs.length == 1 && getExecutor() != null) {
            try {
                getExecutor().shutdownNow();
                executor = null;
            } catch (Throwable ignored) {}
        }
    }

    private void startCheck() {
        // The whole submission runs under the listener lock, so no check is submitted while
        // setListener is changing the listener.
        synchronized (CheckListener.class) {
                    if (getListener(this) != null) {
                        if (getExecutor() == null) {
                            // Created lazily; a pool that was shut down elsewhere has been set to
                            // null, so this replaces it.
                            executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
                        }
                        future = getExecutor().submit(new Callable() {
                            @Override
                            public final Object call() {
                                Thread.currentThread().hashCode();
                                getExecutor().getActiveCount();
                                // An interrupted thread skips the connect entirely: this outer
                                // test then returns the cached address unchanged, while the inner
                                // test returns null.
                                if (!Thread.currentThread().isInterrupted()) {
                                    Socket socket = null;
                                    try {
                                        if (Thread.currentThread().isInterrupted()) {
                                            Thread.currentThread().getName();
                                            return null;
                                        }
                                        // waits until a concurrent listener change has finished
                                        synchronized (CheckListener.class) {
                                        }
                                        long timestamp = System.currentTimeMillis();
                                        // AddressParser splits the host string and element 1 is
                                        // the host to connect to; fewer than two parts throws and
                                        // is reported as FAILED.
                                        String[] parts = AddressParser.parse(getCachedAddress().getHost());
                                        socket = new Socket();
                                        // Blocks for at most 2500 ms; a timeout or a refused
                                        // connection throws and takes the failure path.
                                        socket.connect(new InetSocketAddress(parts[1], getCachedAddress().port), 2500);
                                        long nowTime = System.currentTimeMillis();
                                        String address = StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + getCachedAddress().port;
                                        // The measured connect time becomes the address timeout,
                                        // for example 1000 to 1180 ms gives 180; update also
                                        // resets the use and failure counters.
                                        getCachedAddress().update(address, nowTime - timestamp, nowTime);
                                        getName();
                                        DebugLog.log(StringDecoder._se_v1("").intern() + getName() + StringDecoder._se_v1("").intern() + getCachedAddress().getTimeout());
                                        synchronized (CheckListener.class) {
                                            // An interrupted check still updates the address but
                                            // does not report success, so a cancelled check stays
                                            // silent.
                                            if (getListener(AddressChecker.this) != null && !Thread.currentThread().isInterrupted()) {
                                                getListener(AddressChecker.this).onCheckResult(XfrConfig.CheckState.CONNECTED, getCachedAddress());
                                            }
                                        }
                                    } catch (Exception exception) {
                                        getName();
                                        DebugLog.log(StringDecoder._se_v1("").intern() + getName() + StringDecoder._se_v1("").intern() + exception.toString());
                                        synchronized (CheckListener.class) {
                                            if (getListener(AddressChecker.this) != null) {
                                                // A failure wipes the address back to its unreached
                                                // state before the listener sees it, but only when a
                                                // listener is attached.
                                                getCachedAddress().clear();
                                                getListener(AddressChecker.this).onCheckResult(XfrConfig.CheckState.FAILED, getCachedAddress());
                                            }
                                        }
                                    } finally {
                                        // The socket is closed on every path that opened one; on
                                        // the early interrupted return it is still null.
                                        if (socket != null && !socket.isClosed()) {
                                            try { socket.close(); } catch (Exception ignored) {}
                                        }
                                        Thread.currentThread().hashCode();
                                        getExecutor().getActiveCount();
                                    }
                                }
                                return getCachedAddress();
                            }
                        });
                    }
                }

    }

    /**
     * Runs the same check as startCheck, but is submitted without taking the listener lock first;
     * the task itself still takes the lock for each listener access.
     */
    private void submitCheck(){
        if (getExecutor() == null) {
            executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
        }
        future = getExecutor().submit(new Callable() {
            @Override
            public final Object call() {
                Thread.currentThread().hashCode();
                getExecutor().getActiveCount();
                if (!Thread.currentThread().isInterrupted()) {
                    Socket socket = null;
                    try {
                        if (Thread.currentThread().isInterrupted()) {
                            Thread.currentThread().getName();
                            return null;
                        }
                        // waits until a concurrent listener change has finished
                        synchronized (CheckListener.class) {
                        }
                        long startTime = System.currentTimeMillis();
                        String[] parts = AddressParser.parse(getCachedAddress().getHost());
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(parts[1], getCachedAddress().port), 2500);
                        long nowTime = System.currentTimeMillis();
                        String newAddress = StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + getCachedAddress().port;
                        getCachedAddress().update(newAddress, nowTime - startTime, nowTime);
                        getName();
                        DebugLog.log(StringDecoder._se_v1("").intern() + getName() + StringDecoder._se_v1("").intern() + getCachedAddress().getTimeout());
                        synchronized (CheckListener.class) {
                            if (getListener(AddressChecker.this) != null && !Thread.currentThread().isInterrupted()) {
                                getListener(AddressChecker.this).onCheckResult(XfrConfig.CheckState.CONNECTED, getCachedAddress());
                            }
                        }
                    } catch (Exception e) {
                        getName();
                        DebugLog.log(StringDecoder._se_v1("").intern() + getName() + StringDecoder._se_v1("").intern() + e.toString());
                        synchronized (CheckListener.class) {
                            if (getListener(AddressChecker.this) != null) {
                                getCachedAddress().clear();
                                getListener(AddressChecker.this).onCheckResult(XfrConfig.CheckState.FAILED, getCachedAddress());
                            }
                        }
                    } finally {
                        if (socket != null && !socket.isClosed()) {
                            try { socket.close(); } catch (Exception ignored) {}
                        }
                        Thread.currentThread().hashCode();
                        getExecutor().getActiveCount();
                    }
                }
                return getCachedAddress();
            }
        });
    }

    private void cancelTask(){
        try {
            // Only a pending or running check is cancelled; cancel(true) interrupts its thread,
            // which the task tests before connecting and before reporting success.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
                future = null;
            }
        } catch (Exception ignored) {}
    }

    public final void stop() {
        getName();
        DebugLog.log(StringDecoder._se_v1("").intern() + getName() + StringDecoder._se_v1("").intern());
        cancelTask();
    }

    /**
     * Taking the class lock makes the change wait until any listener callback in progress, on any
     * checker, has finished.
     */
    public final void setListener(CheckListener listener){
        synchronized (CheckListener.class) {
            this.listener = listener;
        }
    }

    /**
     * The listener is cleared before cancelling, so a check that finishes in between delivers
     * nothing.
     */
    public final void detach(){
        setListener(null);
        cancelTask();
    }

    /**
     * Joins the host and the last resolved address; throws NullPointerException when no cached
     * address is set.
     */
    public final String getName(){
        return getCachedAddress().getHost() + StringDecoder._se_v1("").intern() + getCachedAddress().address;
    }
    /** One check of the cached address, run on the executor. */
    public final class CheckTask implements Callable<CachedAddress> {
        /**
         * Unlike the other two checks, this one has no interrupt test before connecting and logs
         * nothing; it reads the listener field directly under the same lock.
         */
        @Override
        public final CachedAddress call() {
            Socket socket = null;
            try {
                long startTime = System.currentTimeMillis();
                String[] parts = AddressParser.parse(getCachedAddress().getHost());
                socket = new Socket();
                socket.connect(new InetSocketAddress(parts[1], getCachedAddress().port), 2500);
                long nowTime = System.currentTimeMillis();
                String newAddress = StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + getCachedAddress().port;
                getCachedAddress().update(newAddress, nowTime - startTime, nowTime);
                synchronized (CheckListener.class) {
                    if (listener != null && !Thread.currentThread().isInterrupted()) {
                        listener.onCheckResult(XfrConfig.CheckState.CONNECTED, getCachedAddress());
                    }
                }
            } catch (Exception e) {
                synchronized (CheckListener.class) {
                    if (listener != null) {
                        getCachedAddress().clear();
                        listener.onCheckResult(XfrConfig.CheckState.FAILED, getCachedAddress());
                    }
                }
            } finally {
                if (socket != null && !socket.isClosed()) {
                    try { socket.close(); } catch (Exception ignored) {}
                }
            }
            // Returns the address even after a failure, so the future's caller can read the
            // cleared state.
            return getCachedAddress();
        }
    }
}
