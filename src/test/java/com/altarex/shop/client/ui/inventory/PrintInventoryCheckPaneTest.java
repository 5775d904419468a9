/*
 * Builds two stock-take rows and hands them to PrintInventoryCheckPane, then checks that exactly
 * one JRViewer appears inside the pane. Each row wraps a product with a system count of 5 and a
 * counted figure of 4. The filled report is taken from the viewer's private controller by
 * reflection and written to a temporary PDF by the toolbar's second save contributor. The text of
 * the PDF's first page is then searched for the title, a column header and both rows.
 */
package com.altarex.shop.client.ui.inventory;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.model.InventoryCheckWrap;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerToolbar;

import org.junit.jupiter.api.Test;

/**
 * The stock-take sheet is filled from the counted products and shown in the report viewer; the
 * PDF that the viewer's saver writes holds its Chinese text.
 */
class PrintInventoryCheckPaneTest {

    @Test
    void showsTheStockTakeSheet() throws Exception {
        // Both rows get the same numbers, so any row in the extracted text can be checked against
        // the fixed pair 5 and 4.
        List<InventoryCheckWrap> sheet = new ArrayList<InventoryCheckWrap>();
        for (String name : new String[]{"洗发水", "Hair mask 发膜"}) {
            Inventory i = new Inventory();
            i.setProductName(name);
            i.setNewestInventoryNum(5);
            InventoryCheckWrap w = new InventoryCheckWrap();
            w.setInventory(i);
            w.setRealityCheckInventoryNum(4);
            sheet.add(w);
        }
        PrintInventoryCheckPane pane = new PrintInventoryCheckPane();
        pane.setList(sheet);
        assertEquals(1, find(pane, JRViewer.class).size());
        JRViewer viewer = find(pane, JRViewer.class).get(0);

        // JRViewer keeps its controller in a private field, so reflection is used to reach the
        // JasperPrint that the pane filled.
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        // A fresh temporary directory gives each run its own file, so an older PDF is never read
        // back by mistake.
        File pdf = new File(Files.createTempDirectory("inventoryCheck").toFile(), "inventoryCheck.pdf");
        // slot 1 of the kept savers is the PDF one
        find(viewer, JRViewerToolbar.class).get(0).getSaveContributors()[1]
                .save(((JRViewerController) context.get(viewer)).getJasperPrint(), pdf);
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        // The row check needs the extracted text to put the name, the system count 5 and the
        // counted 4 on one line, with single spaces between them. The second name mixes Latin and
        // Chinese, which checks that both scripts reach the PDF.
        assertTrue(text.contains("盘点单") && text.contains("产品名称") && text.contains("洗发水 5 4")
                && text.contains("Hair mask 发膜"), text);
    }
}
