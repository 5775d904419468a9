/*
 * A demo window that shows a read-only sample table, with a toolbar button that opens a guide
 * dialog of six pages. The constructor first builds the window through initComponents, then makes
 * six GuidePage objects from an image, an SVG URL, a title, HTML content and a colour. It measures
 * each page's text height and gives all pages the tallest value. Each button click wraps the
 * shared page list in a new GuidePageWrapper and opens an NGuideDiag sized from the frame. The
 * main method picks a look and feel and builds the frame on the event thread.
 */
package com.altarex.shop.client.ui.guidepage;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

public class TestNGuideDiagAndGuidePageWrapper extends JFrame {
    /**
     * Replaced on every guide-button click, so it only ever refers to the wrapper of the last
     * dialog opened.
     */
    private GuidePageWrapper guidePageWrapper = null;
    /**
     * Filled once by the constructor with the six pages in index order 0 to 5. The same GuidePage
     * instances are handed to every wrapper this frame creates.
     */
    List<GuidePage> pages = new ArrayList<>();
    /**
     * Running maximum of the pages' measured text heights. It starts at 0, so it stays 0 only if
     * no page reports a positive height.
     */
    int maxH = 0;

    /**
     * initComponents must run first because the button handler and the layout depend on the
     * components it assigns to the fields declared at the end of the class.
     */
    public TestNGuideDiagAndGuidePageWrapper() {
        initComponents();
        // Page icons are read through Jk2cloudResourceUtil by file name.
        Image icon01 = Jk2cloudResourceUtil.readImage("guidepage-icon-01.png");
        Image icon02 = Jk2cloudResourceUtil.readImage("guidepage-icon-02.png");
        Image icon03 = Jk2cloudResourceUtil.readImage("guidepage-icon-03.png");
        Image icon04 = Jk2cloudResourceUtil.readImage("guidepage-icon-04.png");
        Image icon05 = Jk2cloudResourceUtil.readImage("guidepage-icon-05.png");
        Image icon06 = Jk2cloudResourceUtil.readImage("guidepage-icon-06.png");

        // Class-relative absolute resource paths, so getResource returns null when a file is
        // missing from the classpath.
        URL url1 = this.getClass().getResource("/com/altarex/shop/client/ui/res/1.svg");
        URL url2 = this.getClass().getResource("/com/altarex/shop/client/ui/res/2.svg");
        URL url3 = this.getClass().getResource("/com/altarex/shop/client/ui/res/3.svg");
        URL url4 = this.getClass().getResource("/com/altarex/shop/client/ui/res/4.svg");
        URL url5 = this.getClass().getResource("/com/altarex/shop/client/ui/res/5.svg");
        URL url6 = this.getClass().getResource("/com/altarex/shop/client/ui/res/6.svg");

        // Title and HTML body pairs, one per page. The html wrapper lets Swing text components
        // render the bullet lists.
        String title1 = "专注美业，全面提升店面管理";
        String content1 = """
                          <html>6大功能模块，80余项管理功能全面助力您的门店管理。<ul><li>创新的云端技术能够为您提供高效、安全、随时随地的店面管理支持</li><li>内置的各类工具让您的管理理念切实落地</li><li>为美业量体裁衣的管理功能用起来更加顺手顺心</li></ul></html>""";
        String title2 = "重新定义“会员”";
        String content2 = """
                          <html>是时候让会员管理回归理性了！通过会员资料、消费记录、优惠配给等信息，云集客用数据向您描绘会员特征，让您有的放矢。<ul><li>标签式、分门别类的顾客管理，帮助您记录行为、留住散客、激活会员</li><li>预存金额、优惠卡券从现在开始统一管理，便于随时使用、发放和查询</li><li>不论是常会员、普通会员还是散客，统一标识、一键检索、高效管理</li></ul></html>""";
        String title3 = "收银，不再简单只是“收银”";
        String content3 = """
                          <html>数据洞察一切，过程往往比结果更有价值。从客人预定开始，您就可以开始记录并尝试去了解他们了。<ul><li>云集客倡导“全生命周期服务管理”，从预定、进店、服务、计时、配料和服务人员，云集客能够帮您全程记录</li><li>一目了然的造型师、用户服务状态以及流水牌界面，操作简单、使用便捷</li><li>一键便可通过短消息下发服务、外卖、优惠卡券等使用明细到会员手中</li></ul></html>""";
        String title4 = "管事更要理人，随时心中有数";
        String content4 = """
                          <html>店面的成功运营离不开员工，对职员进行有效、公平的绩效是一个良好的开始。<ul><li>灵活的提成、保底薪资设置帮助您管理不同岗位的各级员工</li><li>系统内联动的各类信息更能有效计算员工绩效</li><li>邀请信任的员工一起管理店面，随时为他们开/停账户、分配权限</li></ul></html>""";
        String title5 = "查漏补缺，库存管理也是生命线";
        String content5 = """
                          <html>库存是正常营业的基础，云集客帮您严把这条“生命线”。<ul><li>采购、出入库、盘库、报损帮您明细库存，优化配比</li><li>内置并不断更新的行业物料信息帮助您快速匹配、完善库存信息</li><li>动态库存和智能提醒能够与其他功能联动，确保不会遗漏和疏忽</li></ul></html>""";
        String title6 = "不积跬步无以至千里";
        String content6 = """
                          <html>还等什么，请即刻启程吧：<ul><li>定制服务项目</li><li>添加外卖产品</li><li>录入员工以及提成信息</li><li>导入（或者录入）会员信息</li></ul></html>""";

        // Each page is built the same way: a hex colour is decoded, the page gets its zero-based
        // index, bold title and content font settings are applied, and only then is the text-pane
        // height measured.
        Color color01 = Color.decode("#4285F4");
        GuidePage guidePage01 = new GuidePage(0, url1, title1, content1, icon01, color01);
        guidePage01.setTitleFont(Font.BOLD, 8.0F);
        guidePage01.setContentFont(4.0F);
        int finalH1 = guidePage01.calculateTextPaneHeight();
        // Keeps the larger of the running maximum and this page's height. For example, page
        // heights 210, 250 and 230 leave maxH at 250.
        if (maxH < finalH1) {
            maxH = finalH1;
        }

        Color color02 = Color.decode("#9761B9");
        GuidePage guidePage02 = new GuidePage(1, url2, title2, content2, icon02, color02);
        guidePage02.setTitleFont(Font.BOLD, 8.0F);
        guidePage02.setContentFont(4.0F);
        int finalH2 = guidePage02.calculateTextPaneHeight();
        if (maxH < finalH2) {
            maxH = finalH2;
        }

        Color color03 = Color.decode("#DE6F6F");
        GuidePage guidePage03 = new GuidePage(2, url3, title3, content3, icon03, color03);
        guidePage03.setTitleFont(Font.BOLD, 8.0F);
        guidePage03.setContentFont(4.0F);
        int finalH3 = guidePage03.calculateTextPaneHeight();
        if (maxH < finalH3) {
            maxH = finalH3;
        }

        Color color04 = Color.decode("#E4B939");
        GuidePage guidePage04 = new GuidePage(3, url4, title4, content4, icon04, color04);
        guidePage04.setTitleFont(Font.BOLD, 8.0F);
        guidePage04.setContentFont(4.0F);
        int finalH4 = guidePage04.calculateTextPaneHeight();
        if (maxH < finalH4) {
            maxH = finalH4;
        }

        Color color05 = Color.decode("#75B44B");
        GuidePage guidePage05 = new GuidePage(4, url5, title5, content5, icon05, color05);
        guidePage05.setTitleFont(Font.BOLD, 8.0F);
        guidePage05.setContentFont(4.0F);
        int finalH5 = guidePage05.calculateTextPaneHeight();
        if (maxH < finalH5) {
            maxH = finalH5;
        }

        Color color06 = Color.decode("#40BE90");
        GuidePage guidePage06 = new GuidePage(5, url6, title6, content6, icon06, color06);
        guidePage06.setTitleFont(Font.BOLD, 8.0F);
        guidePage06.setContentFont(4.0F);
        int finalH6 = guidePage06.calculateTextPaneHeight();
        if (maxH < finalH6) {
            maxH = finalH6;
        }

        // Runs only after all six measurements, so every page receives the same final height, the
        // tallest one.
        guidePage01.setFinalH(maxH);
        guidePage02.setFinalH(maxH);
        guidePage03.setFinalH(maxH);
        guidePage04.setFinalH(maxH);
        guidePage05.setFinalH(maxH);
        guidePage06.setFinalH(maxH);

        // Insertion order sets the page order in the list handed to the guide wrapper.
        pages.add(guidePage01);
        pages.add(guidePage02);
        pages.add(guidePage03);
        pages.add(guidePage04);
        pages.add(guidePage05);
        pages.add(guidePage06);
    }

    /**
     * Builds the toolbar and button in the north area and the scrollable table in the centre, then
     * packs the frame.
     */
    private void initComponents() {
        jToolBar1 = new JToolBar();
        guideBtn = new JButton();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        // Closing this frame ends the application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The toolbar cannot be dragged out of the window, and rollover makes its buttons
        // highlight on hover.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Throws if help-16.png is absent, because ImageIcon is given a null URL.
        guideBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/help-16.png"))); // NOI18N
        guideBtn.setText("向导");
        guideBtn.setFocusable(false);
        guideBtn.setMargin(new Insets(2, 5, 2, 5));
        // Delegates to guideBtnActionPerformed, which opens a new guide dialog on every click.
        guideBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(guideBtn);

        getContentPane().add(jToolBar1, BorderLayout.NORTH);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The horizontal bar is never shown and the vertical bar always is, so the table width
        // follows the viewport.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Four fixed rows with four columns. The anonymous model below overrides column types and
        // editability.
        jTable1.setModel(new DefaultTableModel(
                new Object[][] {
                    { "001", "张三",new Integer(16), "看书" },
                    { "002", "李四",new Integer(15), "打篮球" },
                    { "003", "王五",new Integer(18), "游泳" },
                    { "004", "赵六",new Integer(17), "跑步" }
                },
                new String [] { "学号", "姓名", "年龄", "爱好" }
        ) {
            // Indexed by column. Reporting Integer for the third column lets JTable use its number
            // renderer for that column instead of the string one.
            Class[] types = new Class [] {
                String.class, String.class, Integer.class, String.class
            };
            // Every entry is false, so isCellEditable makes the whole table read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            // Assumes columnIndex is 0 to 3. A larger index throws ArrayIndexOutOfBoundsException.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        // Sizes the frame to its contents. main later overrides this with an explicit size.
        pack();
    }

    /**
     * A fresh wrapper is built per click while the page list is reused, so any state the pages
     * hold carries over between dialogs.
     */
    private void guideBtnActionPerformed(ActionEvent evt) {
        guidePageWrapper = new GuidePageWrapper();
        guidePageWrapper.setPageList(pages);

        int w = this.getWidth();
        int h = this.getHeight();
        // The dialog is 70% of the frame's current size, truncated to int. At 1280 by 800 this
        // gives 896 by 560.
        NGuideDiag diag = new NGuideDiag(guidePageWrapper, (int)(w * 0.7), (int)(h * 0.7));
        diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        diag.setResizable(false);
        // The guide button is passed as the argument to showInternalDiag.
        diag.showInternalDiag(guideBtn);
    }

    /**
     * Looks for an installed look and feel named Nimbus and sets it. A failure is logged at SEVERE
     * and startup continues with the current one.
     */
    public static void main(String[] args) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(TestNGuideDiagAndGuidePageWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(TestNGuideDiagAndGuidePageWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(TestNGuideDiagAndGuidePageWrapper.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(TestNGuideDiagAndGuidePageWrapper.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The frame is created and shown on the event dispatch thread, as Swing requires.
        // NazcaLAFTool.applyNazcaLAF runs there after the Nimbus attempt.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                NazcaLAFTool.applyNazcaLAF();
                JFrame jf = new TestNGuideDiagAndGuidePageWrapper();
                jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // Replaces the packed size from initComponents. setLocationRelativeTo with null
                // then centres the frame on the screen.
                jf.setSize(1280, 800);
                jf.setLocationRelativeTo(null);
                jf.setVisible(true);
            }
        });
    }

    /**
     * Assigned only in initComponents and null until it runs.
     */
    private JButton guideBtn;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JToolBar jToolBar1;
}
