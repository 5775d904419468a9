/*
 * Builds a Swing panel that shows a filled JasperReports preview of inventory-check rows inside a
 * JRViewer. The caller passes the rows to setList, which wraps them in a single report bean and
 * hands it to previewListInfo. That method loads the report resource (a compiled .jasper,
 * otherwise a .jrxml compiled on the fly), fills it, and then reshapes the viewer's toolbar: it
 * keeps only four save formats and resizes, relabels or retitles buttons by their index in the
 * toolbar. The finished viewer is added to the inner panel that initComponents placed in the
 * centre of this panel, so the constructor must run first.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.shop.common.model.InventoryCheckWrap;
import com.altarex.shop.common.model.IreportInventoryCheckList;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRDocxSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;
import net.sf.jasperreports.view.save.JROdtSaveContributor;
import net.sf.jasperreports.view.save.JRPdfSaveContributor;

/**
 * 盘点单;
 */
public class PrintInventoryCheckPane extends JPanel {
    /**
     * Read once when the class loads and shared by every instance; each toolbar width and height
     * below is multiplied by it and truncated to int, so with scale 1.5 a 60 by 24 button becomes
     * 90 by 36, and with 1.25 a 20-wide one becomes 25.
     */
    private static float scale = NazcaLAFTool.getScaleFact();
    /**
     * Holds the report viewer; created in initComponents and filled only by previewListInfo.
     */
    private JPanel iReportpane;

    /**
     * Builds the empty layout only; nothing is shown until setList is called.
     */
    public PrintInventoryCheckPane() {
        initComponents();

    }


    /**
     * The data source ends up with exactly one bean, which carries the whole list, so the report
     * is filled from one record however many rows are passed.
     */
    public void setList(List<InventoryCheckWrap> warplist) {
        List<IreportInventoryCheckList> collection = new ArrayList<IreportInventoryCheckList>();
        IreportInventoryCheckList list = new IreportInventoryCheckList();
        list.setWarplist(warplist);
        collection.add(list);
        // The path is a classpath resource; previewListInfo also looks for the same path with
        // .jrxml in place of .jasper.
        previewListInfo(collection, "/com/altarex/shop/client/ui/inventory/ireport/inventoryCheck.jasper");//调用预览方法
    }


    /**
     * Lays out a border layout with an inner panel in the centre, so the viewer added later fills
     * the whole pane.
     */
    private void initComponents() {
        iReportpane = new JPanel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== iReportpane ========
        iReportpane.setLayout(new BorderLayout());
        add(iReportpane, BorderLayout.CENTER);
    }

    /**
     * On a JRException the stack trace is printed and no viewer is added, leaving the pane blank.
     */
    private void previewListInfo(Collection collection, String formType) {//预览--------------------
        try {
            // Each element of the collection becomes one record of the report's main data set.
            JRBeanCollectionDataSource source = new JRBeanCollectionDataSource(collection);
            // The report ships as .jrxml and is compiled here when no compiled .jasper is packaged.
            InputStream compiled = getClass().getResourceAsStream(formType);
            // The .jrxml stream is opened only when no .jasper resource was found, so at most one
            // template is read.
            InputStream template = compiled != null ? null
                    : getClass().getResourceAsStream(formType.replace(".jasper", ".jrxml"));
            JasperPrint jasperPrint;
            try {
                // The fill parameters are null, so the report gets no parameter values from here
                // and relies on its own defaults.
                jasperPrint = compiled != null ? JasperFillManager.fillReport(compiled, null, source)
                        : JasperFillManager.fillReport(JasperCompileManager.compileReport(template), null, source);
            } finally {
                // The finally block closes both streams whether filling succeeds or throws; each
                // may be null, which closeQuietly allows.
                closeQuietly(compiled);
                closeQuietly(template);
            }
            // The toolbar code below depends on JRViewer putting its toolbar at child index 0 and
            // on that toolbar's child order.
            JRViewer viewer = new JRViewer(jasperPrint, null);
            //设置界面按钮
            JRViewerToolbar bar = (JRViewerToolbar) viewer.getComponent(0);


            // Slots fix the order of the save formats as Word, PDF, HTML and OpenDocument; any
            // other format the toolbar offered is dropped when the array is set back.
            JRSaveContributor[] contributor = new JRSaveContributor[4];
            for (JRSaveContributor jrsc : bar.getSaveContributors()) {
                if (jrsc instanceof JRDocxSaveContributor) {
                    contributor[0] = jrsc;
                } else if (jrsc instanceof JRPdfSaveContributor) {
                    contributor[1] = jrsc;
                } else if (jrsc instanceof JRHtmlSaveContributor) {
                    contributor[2] = jrsc;
                } else if (jrsc instanceof JROdtSaveContributor) {
                    contributor[3] = jrsc;
                }

            }
            bar.setSaveContributors(contributor);

            // Base button height in unscaled pixels, shared by every toolbar component sized
            // below.
            int num = 24;
            // Each case casts by position, so it requires the toolbar to hold a component of that
            // exact type at that index; indexes with no case keep their default size and look.
            for (int i = 0; i < bar.getComponentCount(); i++) {
                Component c = bar.getComponent(i);

                switch (i) {
                    case 0:
                        // Indexes 0 to 2 and 14 to 15 get a text label and lose their tooltip,
                        // while the page buttons at 4 to 7 and the toggles at 10 to 12 keep their
                        // look and only get a tooltip.
                        JButton btn1 = (JButton) c;
                        btn1.setMaximumSize(new Dimension((int) (60f * scale), (int) (num * scale)));//保存按钮
                        btn1.setPreferredSize(new Dimension((int) (60f * scale), (int) (num * scale)));
                        btn1.setText("保存");
                        btn1.setToolTipText(null);
                        break;
                    case 1:
                        JButton btn2 = (JButton) c;
                        btn2.setMaximumSize(new Dimension((int) (60f * scale), (int) (num * scale)));//打印按钮
                        btn2.setPreferredSize(new Dimension((int) (60f * scale), (int) (num * scale)));
                        btn2.setText("打印");
                        btn2.setToolTipText(null);
                        break;
                    case 2:
                        JButton btn3 = (JButton) c;
                        btn3.setMaximumSize(new Dimension((int) (80f * scale), (int) (num * scale)));//重新载入按钮
                        btn3.setPreferredSize(new Dimension((int) (80f * scale), (int) (num * scale)));
                        btn3.setText("重新载入");
                        btn3.setToolTipText(null);
                        break;
                    // Navigation buttons are kept narrow at 20 scaled pixels, as they show no
                    // text.
                    case 4:
                        JButton btn4 = (JButton) c;
                        btn4.setMaximumSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn4.setPreferredSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn4.setToolTipText("首页");
                        break;
                    case 5:
                        JButton btn5 = (JButton) c;
                        btn5.setMaximumSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn5.setPreferredSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn5.setToolTipText("上一页");
                        break;
                    case 6:
                        JButton btn6 = (JButton) c;
                        btn6.setMaximumSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn6.setPreferredSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn6.setToolTipText("下一页");
                        break;
                    case 7:
                        JButton btn7 = (JButton) c;
                        btn7.setMaximumSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn7.setPreferredSize(new Dimension((int) (20f * scale), (int) (num * scale)));
                        btn7.setToolTipText("尾页");
                        break;
                    // Zoom toggles are sized 30 scaled pixels wide and only get a tooltip.
                    case 10:
                        JToggleButton btn10 = (JToggleButton) c;
                        btn10.setMaximumSize(new Dimension((int) (30f * scale), (int) (num * scale)));//实际尺寸按钮
                        btn10.setPreferredSize(new Dimension((int) (30f * scale), (int) (num * scale)));
                        btn10.setToolTipText("实际尺寸");
                        break;
                    case 11:
                        JToggleButton btn11 = (JToggleButton) c;
                        btn11.setMaximumSize(new Dimension((int) (30f * scale), (int) (num * scale)));//最适高度尺寸按钮
                        btn11.setPreferredSize(new Dimension((int) (30f * scale), (int) (num * scale)));
                        btn11.setToolTipText("最适高度尺寸");
                        break;
                    case 12:
                        JToggleButton btn12 = (JToggleButton) c;
                        btn12.setMaximumSize(new Dimension((int) (30f * scale), (int) (num * scale)));//最适宽度尺寸按钮
                        btn12.setPreferredSize(new Dimension((int) (30f * scale), (int) (num * scale)));
                        btn12.setToolTipText("最适宽度尺寸");
                        break;
                    // Zoom buttons are widened to 60 so their text labels fit.
                    case 14:
                        JButton btn14 = (JButton) c;
                        btn14.setMaximumSize(new Dimension((int) (60f * scale), (int) (num * scale)));//放大按钮
                        btn14.setPreferredSize(new Dimension((int) (60f * scale), (int) (num * scale)));
                        btn14.setText("放大");
                        btn14.setToolTipText(null);
                        break;
                    case 15:
                        JButton btn15 = (JButton) c;
                        btn15.setMaximumSize(new Dimension((int) (60f * scale), (int) (num * scale)));//缩小按钮
                        btn15.setPreferredSize(new Dimension((int) (60f * scale), (int) (num * scale)));
                        btn15.setText("缩小");
                        btn15.setToolTipText(null);
                        break;
                    // The zoom ratio combo box gets the same 80-pixel width as the reload button
                    // and the page field.
                    case 16:
                        JComboBox cbox = (JComboBox) c;
                        cbox.setMaximumSize(new Dimension((int) (80f * scale), (int) (num * scale)));//显示比例
                        cbox.setPreferredSize(new Dimension((int) (80f * scale), (int) (num * scale)));
                        cbox.setToolTipText("显示比例");
                        break;
                }


            }


            // Index 8 is handled outside the loop because it is a text field, the page-number box,
            // rather than a button.
            Component c = bar.getComponent(8);
            JTextField jtf = (JTextField) c;
            jtf.setMaximumSize(new Dimension((int) (80f * scale), (int) (num * scale)));//跳转到
            jtf.setPreferredSize(new Dimension((int) (80f * scale), (int) (num * scale)));
            jtf.setToolTipText("跳转到");

            // Added without a constraint, which a border layout places in the centre.
            iReportpane.add(viewer);
        } catch (JRException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swallows IOException so that a failed close of the first stream neither skips closing the
     * second nor hides an exception thrown while filling.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
