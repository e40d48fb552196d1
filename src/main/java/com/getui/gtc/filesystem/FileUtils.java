/*
 * Provides file helpers: a digest of a file's content rendered as a string, deletion of a file or
 * a whole directory tree, and recursive deletion of files whose names start with a prefix.
 * fileDigest and deleteRecursively log errors through GtcLogger instead of throwing them.
 */
package com.getui.gtc.filesystem;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.GtcLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    public FileUtils() {
    }

    /**
     * 计算文件的摘要
     * @param file 文件路径
     * @return 文件摘要的十六进制字符串
     */
    public static String fileDigest(String file) {
        // This value is returned unchanged when the digest algorithm is unavailable or reading
        // fails.
        String ret = StringDecoder.decode("").intern();
        File f = new File(file);
        try {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance(StringDecoder.decode("").intern());
            } catch (NoSuchAlgorithmException e) {
                GtcLogger.fileError(e);
            }
            if (digest == null) return ret;

            FileInputStream in = new FileInputStream(f);
            byte buffer[] = new byte[10240];
            int len;
            // The loop ends when read returns 0 or -1. A short read is copied so that only the
            // bytes actually read enter the digest.
            while ((len = in.read(buffer)) > 0) {
                if (len < 10240) {
                    byte tmpBuffer[] = new byte[len];
                    System.arraycopy(buffer, 0, tmpBuffer, 0, len);
                    digest.update(tmpBuffer);
                } else
                    digest.update(buffer);
            }
            byte messageDigest[] = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                sb.append(String.format(StringDecoder.decode("").intern(), messageDigest[i]));
            ret = sb.toString();
            in.close();
        } catch (Exception e) {
            GtcLogger.fileError(e);
        }
        return ret;
    }

    /**
     * 删除文件
     * @param file 文件
     */
    public static void deleteRecursively(File file) {
        try {
            // A plain file is removed directly. A path that is neither a file nor a directory,
            // such as a missing one, is left untouched.
            if (file.isFile()) {
                file.delete();
                return;
            }

            if(file.isDirectory()){
                File[] childFiles = file.listFiles();
                // listFiles returns null when the directory cannot be listed. In that case, as
                // with an empty directory, only the directory itself is deleted.
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }

                for (int i = 0; i < childFiles.length; i++) {
                    deleteRecursively(childFiles[i]);
                }
                // Children are removed first because File.delete removes a directory only when it
                // is empty.
                file.delete();
            }
        } catch (Throwable e) {
            GtcLogger.error(e);
        }
    }



	/**
	 * 删除xxx目录下的前缀为prefixName的缓存文件
	 * @param dirPath 目录
	 * @param prefixName 前缀
     */
	public static void deleteFilesWithPrefix(String dirPath, final String prefixName) {
		File dir = new File(dirPath);
		if(!dir.isDirectory()){
			return;
		}
		// The filter keeps every subdirectory whatever its name, so the prefix check reaches files
		// at every depth, while the subdirectories themselves are never deleted.
		File[] files = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory() || file.getName().startsWith(prefixName);
			}
		});
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFilesWithPrefix(file.getAbsolutePath(), prefixName);
				}else{
					// The result of delete is ignored, so a file that cannot be removed is skipped
					// silently.
					file.delete();
				}
			}
		}
	}
}
