/*
 * Round-trips a Properties object through PropertyTool in a temporary home folder. The file must
 * land in a dot-prefixed project folder, non-ASCII and empty values must survive, and saving again
 * must replace the file. Loading a missing file must throw IOException.
 */
package com.mitavio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertyToolTest {

    @TempDir
    Path home;

    @Test
    void savedFileLoadsBackFromTheProjectFolder() throws IOException {
        File base = home.toFile();
        Properties p = new Properties();
        p.setProperty("jk2cloud.rpc.addr", "http://127.0.0.1:8080/中文");
        p.setProperty("empty", "");
        // The file goes to base/.jk2cloud-client/client.cfg, a dot being added before the project
        // name, as the next check shows.
        PropertyTool.saveProperty(p, base, "jk2cloud-client", "client.cfg");

        assertTrue(new File(base, ".jk2cloud-client/client.cfg").isFile());
        Properties loaded = PropertyTool.loadProperty(base, "jk2cloud-client", "client.cfg");
        assertEquals(p, loaded);

        // Saving again replaces the whole file.
        PropertyTool.saveProperty(new Properties(), base, "jk2cloud-client", "client.cfg");
        assertTrue(PropertyTool.loadProperty(base, "jk2cloud-client", "client.cfg").isEmpty());
    }

    @Test
    void missingFileThrowsSoCallersFallBackToDefaults() {
        assertThrows(IOException.class, () -> PropertyTool.loadProperty(home.toFile(), "jk2cloud-client", "none.cfg"));
    }
}
