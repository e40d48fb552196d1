/*
 * Unpacks a zip archive into a target directory and then deletes the archive. The constructor
 * fixes both paths; extract runs unzip, which writes each non-directory entry under the target
 * through copyStream and sums the bytes written. The first entry's leading name segment is joined
 * to the target directory. If that path differs from the target's absolute path, FileCleaner
 * copies that folder to the target and then deletes it. Once unzip's try block ends, the source
 * archive is deleted whether or not an error was caught.
 */
package com.meizu.cloud.pushsdk.notification.zip;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileMover {
    private final File sourceFile;
    private final File targetDir;
    /**
     * Absolute form of targetDir, compared at the end of unzip with the joined folder path to
     * decide whether a copy is needed.
     */
    private final String targetPath;

    public FileMover(String sourcePath, String targetPath) {
        this.sourceFile = new File(sourcePath);
        this.targetDir = new File(targetPath);
        this.targetPath = this.targetDir.getAbsolutePath();
        DebugLogger.i(StringDecoder._se_v1("").intern(), new StringBuilder().append(StringDecoder._se_v1("").intern()).append(this.sourceFile.toString()).toString());
        DebugLogger.i(StringDecoder._se_v1("").intern(), new StringBuilder().append(StringDecoder._se_v1("").intern()).append(this.targetDir.toString()).toString());
    }

    /**
     * Copies in 8192-byte chunks until read returns -1 and returns the number of bytes written. On
     * an IOException it logs and returns the count so far. Both streams are closed here through
     * their buffered wrappers, so callers cannot reuse them.
     */
    private int copyStream(InputStream inputStream, OutputStream outputStream) {
        String errorMessage = StringDecoder._se_v1("").intern();
        String outputErrorMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInput = new BufferedInputStream(inputStream, 8192);

        BufferedOutputStream bufferedOutput = new BufferedOutputStream(outputStream, 8192);
        int copied = 0;

        try {
            while(true) {
                int size = bufferedInput.read(buffer, 0, 8192);
                if (size == -1) {
                    break;
                }
                bufferedOutput.write(buffer, 0, size);
                copied += size;
            }

            bufferedOutput.flush();
        } catch (IOException e) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            try {
                bufferedOutput.close();
            } catch (IOException e) {
                DebugLogger.e(tag, outputErrorMessage + e.toString());
            }

            try {
                bufferedInput.close();
            } catch (IOException e) {
                DebugLogger.e(tag, errorMessage + e.toString());
            }
        }

        return copied;
    }

    private void deleteSourceFile() {
        String tag = StringDecoder._se_v1("").intern();
        String str2 = StringDecoder._se_v1("").intern();
        // Deletion is attempted only when the file exists. Success or failure is only logged,
        // never returned.
        if ((this.sourceFile != null) && (this.sourceFile.exists())) {
            if (this.sourceFile.delete()) {
                DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.sourceFile.toString() + str2);
            } else {
                DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.sourceFile.toString() + str2);
            }
        }
    }

    private long unzip() {
        String delimiter = StringDecoder._se_v1("").intern();
        String sb1 = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // currentThreadTimeMillis counts CPU time of this thread, so the logged duration leaves
        // out time spent blocked on file I/O.
        long startTime = SystemClock.currentThreadTimeMillis();
        boolean copiedToTarget = false;
        long copied = 0;

        String targetFilePath = null;
        String firstFile = null;

        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(this.sourceFile);
            Enumeration<? extends ZipEntry> entryList = zipFile.entries();
            while (entryList.hasMoreElements()) {

                ZipEntry entry = entryList.nextElement();
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    // An entry name containing this marker aborts the whole extraction. The
                    // generic Exception handler below logs it, and entries already written stay on
                    // disk.
                    if ((fileName != null) && (fileName.contains(StringDecoder._se_v1("").intern()))) {
                        throw new Exception(StringDecoder._se_v1("").intern());
                    }

                    // Only the first non-directory entry sets firstFile. Its value is the part of
                    // the name before the first delimiter match, since split treats the delimiter
                    // as a regular expression.
                    if (targetFilePath == null && fileName != null) {
                        firstFile = fileName.split(delimiter)[0];
                        targetFilePath = firstFile;
                        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.targetDir + delimiter + firstFile);
                    }
                    if (fileName != null) {
                        File targetFile = new File(this.targetDir, fileName);

                        // Missing parent directories are created. A failed mkdirs is only logged,
                        // so the FileOutputStream below then throws and ends the loop.
                        if (!(targetFile.getParentFile().exists())) {
                            if (!(targetFile.getParentFile().mkdirs())) {
                                DebugLogger.i(tag, StringDecoder._se_v1("").intern() + targetFile.getParentFile().getAbsolutePath());
                            } else {
                                DebugLogger.i(tag, StringDecoder._se_v1("").intern() + targetFile.getParentFile().getAbsolutePath());
                            }
                        }

                        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                        // copyStream already closes the entry stream and this file stream, so the
                        // close on the next line has no further effect.
                        copied += copyStream(zipFile.getInputStream(entry), fileOutputStream);
                        fileOutputStream.close();
                    }
                }
            }
            // Rebuilds the path of the folder taken from the first entry, so it can be compared
            // with the target path.
            targetFilePath = this.targetDir + delimiter + firstFile;
            if (!(this.targetPath.equals(targetFilePath))) {
                // Runs only when extraction landed in a subfolder rather than the target itself.
                // copiedToTarget records this so the subfolder can be removed afterwards.
                FileCleaner.copyFolder(targetFilePath, this.targetPath);
                copiedToTarget = true;
            }

        } catch (ZipException e) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + e.toString());
        } catch (IOException e) {
            DebugLogger.e(tag, sb1 + e.toString());
        } catch (Exception e) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                DebugLogger.e(tag, sb1 + e.toString());
            }
        }

        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.sourceFile + StringDecoder._se_v1("").intern() + (endTime - startTime));


        // The intermediate folder is deleted only after a copy was made. When it already equals
        // the target, the extracted files are kept.
        if (copiedToTarget) {
            FileCleaner.deleteFolder(this.targetDir + delimiter + firstFile);
        }


        // Runs after every outcome of the try block, including aborted or failed extractions.
        deleteSourceFile();


        return copied;
    }

    /**
     * Returns true only when unzip wrote more than zero bytes in total. An archive holding only
     * empty files, or one that fails before writing anything, yields false.
     */
    public boolean extract() {
        return unzip() > 0L;
    }
}
