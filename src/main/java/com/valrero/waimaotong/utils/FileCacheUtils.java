package com.valrero.waimaotong.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache folders: their size on disk and clearing them.
 */
public class FileCacheUtils {

    /** Internal plus (when storage is mounted) external cache size, e.g. "1.50MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return StringUtils.bytes2kb(size);
    }

    /** Deletes everything under the internal cache folder (/data/data/package/cache) and the external one. */
    public static void cleanInternalCache(Context context) {
        deleteFolderFiles(context.getCacheDir());
        deleteFolderFiles(context.getExternalCacheDir());
    }

    /** Bytes of all files under the folder, sub-folders included; 0 for a missing folder. */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteFolderFiles(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFiles(f);
                f.delete();
            }
        }
    }
}
