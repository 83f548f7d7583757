package com.dalrotra.pidgenius.utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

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

    /** Closes the stream if there is one; a failure to close is only printed. */
    public static void closeStream(OutputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
