package com.jieli.jl_rcsp.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

// Stands in for the vendor SDK's watch file helpers.
public final class WatchFileUtil {
    private WatchFileUtil() {
    }

    /** The last segment of a path; null for null. */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The name of the JSON entry that describes a dial file: its name with ".json". */
    public static String getJsonFileName(String path) {
        String name = getFileName(path);
        if (name == null || name.isEmpty()) return null;
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".json";
    }

    /** A local file's bytes; null when it cannot be read. */
    public static byte[] readFileData(String path) {
        if (path == null) return null;
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
