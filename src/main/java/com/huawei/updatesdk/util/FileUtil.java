/*
 * File helpers. computeFileDigest streams a file through MessageDigest in 1024-byte chunks and
 * returns the digest as upper-case hex. It returns null for an empty path, an empty file or any
 * caught error. deleteRecursively removes a file or directory tree depth first. closeQuietly
 * closes a stream and logs an IOException rather than throwing it.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @brief a tool class for file management
 */
public abstract class FileUtil {

    /**
     * @param filePath file path
     * @param algorithm hash algorithm parameter
     * @return file hash value
     */
    public static String computeFileDigest(String filePath, String algorithm)
    {
        String closeErrorMessage = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        String hexBuffer = null;

        // Null or empty paths return null before any stream is opened.
        if (TextUtils.isEmpty(filePath))
        {
            return null;
        }

        FileInputStream fis = null;
        try
        {
            // An algorithm no installed provider offers throws NoSuchAlgorithmException, which is
            // logged below and leaves the result null.
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            fis = new FileInputStream(filePath);

            byte[] buff = new byte[1024];
            long total = 0;
            int len = 0;
            while ((len = fis.read(buff)) != -1)
            {
                // Only the len bytes just read are hashed, so a short final chunk does not mix in
                // stale bytes left in the buffer.
                digester.update(buff, 0, len);
                total += len;
            }

            // The length of the read data is 0, indicating that the file exception is unable to read the data
            if (total > 0L)
            {
                // For example, digest bytes 0x0A and 0xFF become 0AFF.
                hexBuffer = GrowableByteBuffer.toHex(digester.digest());
            }
        } 
        catch (NoSuchAlgorithmException ex)
        {
        	Logger2.logException(tag, StringDecoder.decode("").intern(), ex);
        }
        catch(FileNotFoundException ex) 
        {
        	Logger2.logException(tag, StringDecoder.decode("").intern(), ex);
        }
        catch(IOException ex) 
        {
        	Logger2.logException(tag, StringDecoder.decode("").intern(), ex);
        }
        catch (IllegalArgumentException ex)
        {
			Logger2.logException(tag, StringDecoder.decode("").intern(), ex);
        }
        catch (IndexOutOfBoundsException ex)
        {
        	Logger2.logException(tag, StringDecoder.decode("").intern(), ex);
        }
        finally
        {
            // Runs on every path; a failing close is logged but does not change the returned hash.
            if (fis != null) {
                try
                {
                    fis.close();
                } 
                catch(IOException ex)
                {
                	Logger2.logError(tag, closeErrorMessage);
                }
            }
        }

        return hexBuffer;
    }
    
    /**
     * @param fileName file path
     * @return Boolean
     */
	public static boolean deleteRecursively(File fileName) {
		// Null or missing targets count as success, so paths that may already be gone can be
		// passed safely.
		if (fileName == null || !fileName.exists()) {
			return true;
		}

		if (fileName.isFile()) {
			return fileName.delete();
		} else {
			// listFiles returns null for an unreadable directory, in which case the children are
			// skipped.
			File[] files = fileName.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {
					// Child results are ignored; any child left behind keeps the directory
					// non-empty, and the delete below then returns false.
					deleteRecursively(file);
				}
			}
			return fileName.delete();
		}

    }
	
	/**
	 * A null argument does nothing; an IOException from close is logged and swallowed.
	 */
	public static void closeQuietly(Closeable c) 
	{
	    if (c != null) 
	    {
	        try
	        {
	            c.close();
	        } 
	        catch (IOException ioe) 
	        {
	        	Logger2.logException(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), ioe);
	        }
	    }
	}
}
