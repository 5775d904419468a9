/*
 * Three checks on ticket printing: printTicket handing an image path to the print program, saving
 * a ticket image under PrintResourceUtil.ticketPath, and the address label of a PrintTicketPane
 * built under a stub shop.
 */
package com.altarex.shop.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.cashier.PrintTicketPane;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The ticket image reaches the print program, started by PrintTool in its own JVM; the ticket's header
 * leaves out what the shop never gave.
 */
class PrintToolTest {

    @Test
    void printTicketHandsTheImageToThePrintProgram() throws Exception {
        Path dir = Files.createTempDirectory("ticket");
        File img = dir.resolve("ticket.bmp").toFile();
        // A 38 by 60 BMP in a fresh temporary folder, so a printed folder beside it can only come
        // from this call.
        ImageIO.write(new BufferedImage(38, 60, BufferedImage.TYPE_INT_RGB), "bmp", img);

        PrintTool.printTicket(img.getPath());

        Path log = dir.resolve("printed").resolve("printed.log");
        // Polls every 100 ms up to 300 times, about 30 seconds, until the log exists and is not
        // empty, since the print program runs in another JVM.
        for (int i = 0; i < 300 && !(Files.exists(log) && Files.size(log) > 0); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(log) && Files.size(log) > 0, "the print program recorded nothing");
        String line = Files.readAllLines(log).get(0);
        // The second tab-separated field of the log's first line names the copy inside printed,
        // which must match the original byte for byte.
        File copy = dir.resolve("printed").resolve(line.split("\t")[1]).toFile();
        assertArrayEquals(Files.readAllBytes(img.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    void aSavedTicketImageIsWrittenIntoTheTicketFolder() throws Exception {
        File ticket = new File(PrintResourceUtil.ticketPath, "ticket.bmp");
        // Deleting first makes the read below see this save's file; delete's result is ignored, so
        // a missing file is fine.
        ticket.delete();
        PrintResourceUtil.saveTicketImg(new BufferedImage(38, 60, BufferedImage.TYPE_INT_RGB));
        assertEquals(38, ImageIO.read(ticket).getWidth());
    }

    @Test
    void aShopRegisteredWithoutAStreetAddressPrintsNoAddressLine() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            Consumption c = new Consumption();
            c.setAmountPrice(100d);
            JLabel address = DialogRunner.onEdt(() -> {
                PrintTicketPane ticket = new PrintTicketPane(c, false, null);
                ticket.setSettlementData(0d, 0d, null);
                // addressLb is private, so it is read by reflection and returned out of onEdt to
                // be checked on the test thread.
                Field f = PrintTicketPane.class.getDeclaredField("addressLb");
                f.setAccessible(true);
                return (JLabel) f.get(ticket);
            });
            assertEquals("", address.getText());
        } finally {
            shop.stop();
        }
    }
}
