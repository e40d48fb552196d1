/*
 * Appends log messages to a per-app file as encrypted binary records, writing them on a background
 * thread. Each target file gets one Handler thread, one secret key and one 16-byte IV, kept in
 * static maps so every instance writing that file shares them. When a file's entries are set up, a
 * key record is queued holding the IV and the secret key encrypted with a public key. Each log
 * record then carries a digest of that key and the message encrypted under it. Both writes take an
 * exclusive file lock and append.
 */
package com.getui.gtc.base.log.console;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 日志目标目的地
 */
public class EncryptedLogDestination implements ILogDestination {
    public Context context;
    public File logFile;
    public String fileName;
    /**
     * Per-file Handler shared across instances; each runs on its own HandlerThread, so writes to
     * one file run one at a time in posting order.
     */
    private static Map<File, Handler> handlers = new ConcurrentHashMap<File, Handler>();
    /**
     * Copies of the map entries for the current logFile, refreshed on each log call; the posted
     * tasks read these fields when they run, not when posted.
     */
    private Handler handler;
    /**
     * Per-file secret key; it encrypts every message written to that file, and its digest tags
     * each log record.
     */
    private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<File, SecretKey>();
    private SecretKey secretKey;
    /**
     * Per-file random IV, stored in clear in the key record and reused for every message in that
     * file.
     */
    private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<File, IvParameterSpec>();

    private IvParameterSpec ivSpec;

    /**
     * The date is formatted once here, so an instance keeps writing the same file name after the
     * day changes; the first choice of directory is under the SD-card path from GtcProvider.
     */
    public EncryptedLogDestination(Context context) {
        this.context = context.getApplicationContext();
        this.fileName = context.getPackageName() + StringDecoder._se_v1("").intern() + new SimpleDateFormat(
                StringDecoder._se_v1("").intern(), Locale.getDefault())
                .format(new Date()) + StringDecoder._se_v1("").intern();
        this.logFile = new File(
                GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern(),
                this.fileName);
    }

    /**
     * Returns before anything is written; write errors never reach the caller.
     */
    @Override
    public void log(int level, String tag, String msg) {
        // Locations are tried in order: the current path (creating parent directories), the
        // external files directory, then the internal files directory; only an error thrown on the
        // last one drops the message.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (Throwable e) {
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getExternalFilesDir(null), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                }
            }
            if (!logFile.exists() || !logFile.canWrite()) {
                logFile = new File(context.getFilesDir(), fileName);
                try {
                    logFile.createNewFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            }
            // This file already had a handler from an earlier call, so a key record is queued
            // again and the recreated file starts with one.
            handler = handlers.get(logFile);
            if (handler != null) {
                scheduleKeyWrite(logFile);
            }
        }
        handler = handlers.get(logFile);
        secretKey = secretKeys.get(logFile);
        ivSpec = ivSpecs.get(logFile);
        // Double-checked under the class lock so two threads logging to the same new file create
        // one thread, key and IV between them.
        if (handler == null || secretKey == null || ivSpec == null) {
            synchronized (EncryptedLogDestination.class) {
                handler = handlers.get(logFile);
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder._se_v1("").intern());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handlers.put(logFile, handler);
                }
                secretKey = secretKeys.get(logFile);
                if (secretKey == null) {
                    try {
                        // If the algorithm is unavailable the key stays null, every write task for
                        // this file fails and prints the message instead, and the next call tries
                        // again.
                        secretKey = CryptTools.generateKey(StringDecoder._se_v1("").intern(), 128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                ivSpec = ivSpecs.get(logFile);
                if (ivSpec == null) {
                    byte[] iv = new SecureRandom().generateSeed(16);
                    ivSpec = new IvParameterSpec(iv);
                    ivSpecs.put(logFile, ivSpec);
                }
            }
            // Queued ahead of the log task below on the same single-thread handler, so the key
            // record reaches the file before the first message encrypted with it.
            scheduleKeyWrite(logFile);
        }
        // Captured so the task writes the file chosen now, even if a later call moves logFile to a
        // fallback directory.
        final File target = logFile;
        handler.post(new Runnable() {
            public final void run() {
                DataOutputStream out = null;
                FileLock fileLock = null;
                RandomAccessFile file = null;
                try {
                    file = new RandomAccessFile(target, StringDecoder._se_v1("").intern());
                    // lock() blocks until an exclusive lock is held; the append stream below is a
                    // second handle that writes at the file's end.
                    fileLock = file.getChannel().lock();
                    if (fileLock != null && fileLock.isValid()) {
                        out = new DataOutputStream(new FileOutputStream(target, true));
                        byte[] digest = CryptTools.digest(StringDecoder._se_v1("").intern(), secretKey.getEncoded());
                        byte[] content = CryptTools.encrypt(
                                StringDecoder._se_v1("").intern(),
                                secretKey, ivSpec, msg.getBytes());
                        int len = content.length;
                        // Log record layout: marker byte 0x70, key digest, 4-byte big-endian
                        // ciphertext length, then ciphertext.
                        out.write((byte) 0x70);
                        out.write(digest);
                        out.writeInt(len);// 4字节
                        out.write(content);// 消息体
                    }
                } catch (Throwable e) {
                    // On any failure the plain message is printed to standard output after a fixed
                    // prefix.
                    String res = StringDecoder._se_v1("").intern();
                    System.out.println(res + msg);
                    e.printStackTrace();
                } finally {
                    // Stream, lock and file are closed in that order, each in its own try so one
                    // failure doesn't skip the rest.
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (fileLock != null && fileLock.isValid()) {
                            fileLock.release();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (file != null)
                            file.close();
                    } catch (IOException ex) {
                    }
                }
            }
        });
    }

    /**
     * Queues a key record on the current handler.
     */
    private void scheduleKeyWrite(final File keyFile) {
        handler.post(new Runnable() {
            public final void run() {
                DataOutputStream out = null;
                FileLock fileLock = null;
                RandomAccessFile file = null;
                try {
                    file = new RandomAccessFile(keyFile, StringDecoder._se_v1("").intern());
                    fileLock = file.getChannel().lock();
                    if (fileLock != null && fileLock.isValid()) {
                        out = new DataOutputStream(new FileOutputStream(keyFile, true));

                        // The public key is parsed from constant strings on each key write, so the
                        // secret key is stored only in encrypted form.
                        PublicKey pubkey = CryptTools.parsePublicKey(
                                StringDecoder._se_v1("").intern(),
                                StringDecoder._se_v1("").intern());
                        byte[] content = CryptTools.encrypt(
                                StringDecoder._se_v1("").intern(),
                                pubkey, secretKey.getEncoded());
                        int contentLength = content.length;
                        // Key record layout: marker byte 0x00, the 16-byte IV in clear, 4-byte
                        // big-endian length, then the encrypted key bytes.
                        out.write((byte) 0x00);
                        out.write(ivSpec.getIV());
                        out.writeInt(contentLength);// 4字节
                        out.write(content);// 公钥加密后的密钥
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (fileLock != null && fileLock.isValid()) {
                            fileLock.release();
                        }
                    } catch (IOException ex) {
                    }
                    try {
                        if (file != null)
                            file.close();
                    } catch (IOException ex) {
                    }
                }
            }
        });
    }
}
