package com.altarex.shop.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * J64: the ticket image reaches the print program, started by PrintTool in its own JVM.
 */
class PrintToolTest {

    @Test
    void printTicketHandsTheImageToThePrintProgram() throws Exception {
        Path dir = Files.createTempDirectory("ticket");
        File img = dir.resolve("ticket.bmp").toFile();
        ImageIO.write(new BufferedImage(38, 60, BufferedImage.TYPE_INT_RGB), "bmp", img);

        PrintTool.printTicket(img.getPath());

        Path log = dir.resolve("printed").resolve("printed.log");
        for (int i = 0; i < 300 && !(Files.exists(log) && Files.size(log) > 0); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(log) && Files.size(log) > 0, "the print program recorded nothing");
        String line = Files.readAllLines(log).get(0);
        File copy = dir.resolve("printed").resolve(line.split("\t")[1]).toFile();
        assertArrayEquals(Files.readAllBytes(img.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
