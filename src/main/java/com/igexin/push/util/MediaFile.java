/*
 * Wraps a blob that is backed either by bytes in memory or by a file, loads the contents lazily
 * and caches them, and recognises four image formats from their leading bytes. readBytes returns
 * data if it is set; otherwise it reads the whole file once and keeps the result in data.
 * getMimeType caches detectMimeType's answer in mimeType in the same way. All constructors are
 * private, so instances can be created only from code inside the class.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaFile {
    public String mimeType;
    public File file;
    public String name;
    /**
     * Once this is non-null, readBytes never reads file again, so later changes to the file are
     * not seen.
     */
    private byte[] data;

    private MediaFile(File file) {
        this.file = file;
    }

    private MediaFile(String filePath) {
        this(new File(filePath));
    }

    private MediaFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    private MediaFile(String name, byte[] data, String mimeType) {
        this(name, data);
        this.mimeType = mimeType;
    }

    private MediaFile(byte[] data) {
        this.data = data;
    }

    // Identifies GIF, PNG, JPEG (JFIF) and BMP data by their leading bytes
    private static String detectMimeType(byte[] data) {
        String BMP = StringDecoder._se_v1("").intern();
        String PNG = StringDecoder._se_v1("").intern();
        String GIF = StringDecoder._se_v1("").intern();
        String JPEG = StringDecoder._se_v1("").intern();

        String result = null;

        // Null input, or input shorter than 10 bytes, matches nothing, because the JPEG test reads
        // index 9. The tests run in order and the first match wins.
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                result = GIF;
            } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                result = PNG;
            } else if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                result = JPEG;
            } else if (data[0] == 66 && data[1] == 77) {
                result = BMP;
            }
        }

        // Any unmatched input, including short or null data, falls to the final branch and gets
        // its default value.
        if (JPEG.equals(result)) {
            result = StringDecoder._se_v1("").intern();
        } else if (GIF.equals(result)) {
            result = StringDecoder._se_v1("").intern();
        } else if (PNG.equals(result)) {
            result = StringDecoder._se_v1("").intern();
        } else if (BMP.equals(result)) {
            result = StringDecoder._se_v1("").intern();
        } else {
            result = StringDecoder._se_v1("").intern();
        }

        return result;
    }

    /**
     * The name is taken from the file only when no name was given and the file exists. For
     * byte-backed instances the name stays whatever was passed in.
     */
    private String getName() {
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    /**
     * Runs the same byte tests as detectMimeType, but returns null instead of a default when
     * nothing matches.
     */
    private static String sniffFormat(byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                return StringDecoder._se_v1("").intern();
            }
            if (data[0] == 66 && data[1] == 77) {
                return StringDecoder._se_v1("").intern();
            }
        }
        return null;
    }

    /**
     * The first call may read the whole file into memory.
     */
    private String getMimeType() throws IOException {
        if (mimeType == null) {
            byte[] bytes = readBytes();
            mimeType = detectMimeType(bytes);
        }
        return mimeType;
    }

    public final byte[] readBytes() throws IOException {
        if (data != null) {
            return data;
        }
        // With no data and a missing or null file, the method returns null.
        if (file != null && file.exists()) {
            InputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                int b;
                // Each read() call fetches a single byte from an unbuffered stream, and the whole
                // file ends up in memory.
                while ((b = fis.read()) != -1) {
                    bos.write(b);
                }
                // data is assigned only after the read completes. On an IOException it stays null,
                // the streams are closed and the exception propagates.
                data = bos.toByteArray();
            } finally {
                if (bos != null) bos.close();
                if (fis != null) fis.close();
            }
        }
        return data;
    }
}
