/*
 * Writes bytes into a file through a RandomAccessFile whose length is set up front to the expected
 * size, so data can be written at any offset after seek. If the file cannot be opened, the failure
 * is logged and the field stays null, which makes later seek, write and close do nothing.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PreallocatedFileOutputStream extends OutputStream {

    public RandomAccessFile file;

    public PreallocatedFileOutputStream(File file, int size) {
        String failureMsg = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            this.file = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            // setLength extends or truncates the file to size. For example, size 1000 gives a
            // 1000-byte file before any data is written.
            this.file.setLength(size);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, failureMsg);
        } catch (IOException e) {
            IOUtils.closeQuietly(this.file);
            HMSLog.e(tag, failureMsg);
        }
    }

    public void seek(long position) throws IOException {
        if (file != null) {
            // Moves the position for the next write, which allows writing to resume part-way
            // through the preallocated file.
            file.seek(position);
        }
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The single-byte form goes through the array write, keeping one code path and its null
        // check.
        write(new byte[] {(byte) oneByte}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (file != null) {
            file.write(buffer, offset, length);
        }
    }
}
