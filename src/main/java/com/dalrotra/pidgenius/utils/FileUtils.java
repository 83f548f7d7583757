package com.dalrotra.pidgenius.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside the folder, sub-folders included; the folder itself stays.
     *
     * @return true if nothing is left (also when the folder does not exist)
     */
    public static boolean removeAllFiles(String path) {
        File[] files = new File(path).listFiles();
        boolean removed = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) removed &= removeAllFiles(file.getAbsolutePath());
                removed &= file.delete();
            }
        }
        return removed;
    }
}
