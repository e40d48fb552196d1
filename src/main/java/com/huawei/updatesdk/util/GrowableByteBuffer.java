package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

/**
 * @brief A buffer can be dynamically scaled
 */
public class GrowableByteBuffer {
    private byte[] buffer;
    private int count;
    private int capacity;

    /**
     * @param byteBuffer bytes to convert
     * @return upper-case hex string of the bytes
     */
    public static String toHex(byte[] byteBuffer) {
    	final char[] hex2Char =
    	{
    		'0', '1', '2', '3', '4', '5', '6', '7',
    		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    	};

        char[] cbuf = new char[byteBuffer.length * 2];
        int i = 0;
        for (byte b : byteBuffer)
        {
            cbuf[i++] = hex2Char[b >>> 4 & 0xf];
            cbuf[i++] = hex2Char[b & 0xf];
        }
        return String.valueOf(cbuf);
    }
    
    public GrowableByteBuffer() {
        capacity = 1024;
        count = 0;
        buffer = new byte[capacity];
    }
    
    /**
     * Appends the first len bytes of context, growing the buffer when needed.
     */
    public void append(byte[] context, int len) {
    	if (len <= 0)
    	{
    		return;
    	}
    	
    	if (buffer.length - count >= len)
    	{
    		System.arraycopy(context, 0, buffer, count, len);
    	}
    	else
    	{
    		byte[] newbuffer = new byte[(buffer.length + len) << 1];
    	    System.arraycopy(buffer, 0, newbuffer, 0, count);
    	    System.arraycopy(context, 0, newbuffer, count, len);
    	    buffer = newbuffer;
    	}

        count += len;
    }

    public String decode()
    {
        if (count <= 0) {
            return null;
        }
        String detectResult = null;
        try {
            detectResult = new String(buffer, 0, count, StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException e) {
            // an unsupported charset yields null
        }
        return detectResult;
    }
}
