package com.valrero.waimaotong.module.module_myself.common;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.system.BaseApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide's image cache: its size on disk and clearing it (memory and disk).
 */
public class ImageCatchUtil {

    public void clearImageAllCache() {
        Glide.get(BaseApplication._context).clearMemory();
        deleteFolder(Glide.getPhotoCacheDir(BaseApplication._context));
    }

    /** The disk cache's size, e.g. "0.0Byte", "12.5KB", "3.2MB". */
    public String getCacheSize() {
        return getFormatSize(getFolderSize(Glide.getPhotoCacheDir(BaseApplication._context)));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteFolder(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f);
                f.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"Byte", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
