package com.mitavio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Loads and saves a project's property files. A project keeps them in its own hidden folder under
 * the given base folder: base/.projectId/fileName.
 */
public final class PropertyTool {

    private PropertyTool() {
    }

    private static File getPropertyFile(File baseDir, String projectId, String fileName) {
        return new File(new File(baseDir, "." + projectId), fileName);
    }

    /**
     * Reads the file. A missing or unreadable file throws, so callers can fall back to defaults.
     */
    public static Properties loadProperty(File baseDir, String projectId, String fileName) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(getPropertyFile(baseDir, projectId, fileName))) {
            p.load(in);
        }
        return p;
    }

    /**
     * Writes the whole file, creating the project folder when it does not exist yet.
     */
    public static void saveProperty(Properties p, File baseDir, String projectId, String fileName) throws IOException {
        File file = getPropertyFile(baseDir, projectId, fileName);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, projectId);
        }
    }
}
