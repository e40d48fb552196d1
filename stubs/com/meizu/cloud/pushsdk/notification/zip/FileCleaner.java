// Stand-in for the Meizu push SDK's file helper (the SDK is not served): lists, copies and deletes files and folders.
package com.meizu.cloud.pushsdk.notification.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileCleaner {

    // Files in the folder last modified before the given time (milliseconds, as text).
    public static List<File> listFiles(String folder, String beforeMillis) {
        List<File> result = new ArrayList<>();
        long limit = Long.parseLong(beforeMillis);
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < limit) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static void deleteFolder(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void copyFolder(String sourcePath, String targetPath) throws Exception {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        if (source.isDirectory()) {
            target.mkdirs();
            String[] names = source.list();
            if (names != null) {
                for (String name : names) {
                    copyFolder(new File(source, name).getPath(), new File(target, name).getPath());
                }
            }
        } else if (source.isFile()) {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        }
    }
}
