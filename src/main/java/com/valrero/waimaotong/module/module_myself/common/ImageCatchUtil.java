/*
 * Reports and clears Glide's image cache through the application context: getCacheSize measures
 * the photo cache folder on disk, and clearImageAllCache empties Glide's memory cache before
 * deleting the files under that folder.
 */
package com.valrero.waimaotong.module.module_myself.common;

import com.bumptech.glide.Glide;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.FileCacheUtils;
import com.valrero.waimaotong.utils.StringUtils;

import java.io.File;

/**
 * Glide's image cache: its size on disk and clearing it (memory and disk).
 */
public class ImageCatchUtil {

    /**
     * Glide.clearMemory must run on the main thread, so call this from UI code.
     */
    public void clearImageAllCache() {
        Glide.get(BaseApplication._context).clearMemory();
        deleteFolder(Glide.getPhotoCacheDir(BaseApplication._context));
    }

    /** The disk cache's size, e.g. "0B", "12.50KB". */
    public String getCacheSize() {
        try {
            return StringUtils.bytes2kb(FileCacheUtils.getFolderSize(Glide.getPhotoCacheDir(BaseApplication._context)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes children depth first so each subfolder is empty before File.delete removes it; the
     * folder passed in is kept, and failed deletions are ignored.
     */
    private static void deleteFolder(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f);
                f.delete();
            }
        }
    }
}
