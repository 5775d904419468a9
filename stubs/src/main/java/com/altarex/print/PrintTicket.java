package com.altarex.print;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Date;

/**
 * Stand-in for the receipt printer (see README, "Stand-ins"): the print program that PrintTool starts in
 * its own JVM, which drove the POS_SDK printer through JNA. It records what it was sent instead: the
 * ticket image is copied into a "printed" folder beside it, and a line with the time, the copy and its
 * size is added to printed.log there.
 */
public class PrintTicket {

    public static void main(String[] args) throws IOException {
        File img = new File(args[0]);
        File dir = new File(img.getAbsoluteFile().getParentFile(), "printed");
        dir.mkdirs();
        File copy = new File(dir, "ticket-" + System.currentTimeMillis() + ".bmp");
        Files.copy(img.toPath(), copy.toPath());
        try (Writer log = new FileWriter(new File(dir, "printed.log"), true)) {
            log.write(new Date() + "\t" + copy.getName() + "\t" + copy.length() + "\n");
        }
    }
}
