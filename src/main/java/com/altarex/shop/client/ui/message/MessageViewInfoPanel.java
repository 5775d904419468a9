/*
 * Previews a message template inside a rounded white box with a grey outline, under a titled
 * border, with a "测试发送" link in the top-right corner that notifies registered
 * TestSendActionListener objects. The content string is handed to an FxWebViewPanel, whose
 * initWebView is called once in the constructor. The panel acts as its own LayoutManager: jPanel2
 * fills the inset area, jPanel1 inside it carries the rounded look around the web view, and the
 * link is drawn over the top-right corner.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.shop.client.listener.wechat.TestSendActionListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.altarex.shop.client.ui.wechat.FxWebViewPanel;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.RoundSidePanelUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 消息模版预览界面
 * 
 */
public class MessageViewInfoPanel extends JPanel implements LayoutManager {
    /**
     * Set in the constructor to a synchronized list. It allows duplicates, so a listener added
     * twice is notified twice per click.
     */
    private List<TestSendActionListener> listeners = null;
    /**
     * 预览圆角
     */
    private final int roundRect = (int) Math.ceil(6f * NazcaLAFTool.getScaleFact());
    /**
     * 消息框边框颜色
     */
    private Color lineBorderC = Color.decode("#CECECE");

    /**
     * Creates new form MessageViewInfoPanel
     */
    public MessageViewInfoPanel() {
        // Must run first because it creates jPanel1, jPanel2, fxWebViewPanel1 and testSendLkBtn,
        // which the following lines and the layout methods read.
        initComponents();
        this.listeners = Collections.synchronizedList(new ArrayList<TestSendActionListener>());
        // Replaces the BorderLayout set in initComponents, so the NORTH and CENTER constraints no
        // longer apply and layoutContainer below places the children.
        this.setLayout(this);
        this.setUI(new TitledPanelUI("短信预览", null, new Insets(10, 10, 0, 10)));
        // The rounded white UI goes on jPanel1, not on this panel, so the box sits inside
        // jPanel2's side gaps and the title border stays outside it.
        jPanel1.setUI(new RoundSidePanelUI(roundRect, Color.WHITE, lineBorderC));
        this.testSendLkBtn.setShowUnderline(true);
        // Called once here, after initComponents has created fxWebViewPanel1 and before any caller
        // can reach setTemplateContent.
        fxWebViewPanel1.initWebView();
    }

    /**
     * 设置当前编辑的消息模版内容
     * @param msg
     */
    public void setTemplateContent(String msg) {
        // Passes the whole string to the web view panel, replacing what was shown before. How it
        // is rendered is decided by FxWebViewPanel.
        fxWebViewPanel1.setContent(msg);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        testSendLkBtn = new JLinkLabel();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        fxWebViewPanel1 = new FxWebViewPanel();

        setLayout(new BorderLayout());

        testSendLkBtn.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        testSendLkBtn.setForeground(new Color(37, 129, 237));
        testSendLkBtn.setText("测试发送");
        testSendLkBtn.setToolTipText("");
        testSendLkBtn.setActiveColor(new Color(37, 129, 237));
        testSendLkBtn.setHorizontalAlignment(SwingConstants.TRAILING);
        testSendLkBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        testSendLkBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        testSendLkBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testSendLkBtnActionPerformed(evt);
            }
        });
        add(testSendLkBtn, BorderLayout.NORTH);

        // jPanel1 holds fxWebViewPanel1 with container gaps on every side. The parallel 345 and
        // 222 gaps give a preferred size while still allowing it to shrink to 0.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 345, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 222, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(fxWebViewPanel1, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                    .addContainerGap()))
        );

        // jPanel2 wraps jPanel1 with horizontal container gaps only, so the rounded box is inset
        // from the sides but reaches the top and bottom.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        add(jPanel2, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void testSendLkBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_testSendLkBtnActionPerformed
        // Runs on the event thread for each click and reaches the listeners in the order they were
        // added.
        fireOnToTestSend();
    }// GEN-LAST:event_testSendLkBtnActionPerformed

    /**
     * Left empty because layoutContainer refers to the child fields directly and never looks
     * children up by name or constraint.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {

    }

    @Override
    public void removeLayoutComponent(Component comp) {

    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Width is 0 so the parent decides it. Height is jPanel2's preferred height plus the
        // border's top and bottom insets. getBorder() must be non-null when this runs.
        Dimension dim = jPanel2.getPreferredSize();
        Dimension newd = new Dimension(0, dim.height + getBorder().getBorderInsets(this).bottom
                + getBorder().getBorderInsets(this).top);
        return newd;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets is = parent.getInsets();
            int width = parent.getWidth();
            int height = parent.getHeight();
            // jPanel2 fills everything inside the insets. For example, with a width of 400 and
            // left and right insets of 10, it is 380 wide starting at x 10.
            jPanel2.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
            Dimension dim = testSendLkBtn.getPreferredSize();
            // The link sits at the right edge at a fixed y of 20. With a link width of 60 it lands
            // at x = 400 - 60 - 10 = 330, and since it was added first it is painted above
            // jPanel2.
            testSendLkBtn.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
        }
    }

    /**
     * 添加测试发送事件
     * @param listener
     */
    public void addListeners(TestSendActionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * 清除测试发送事件
     */
    public void clearListeners() {
        // Removes every listener, including ones added by other callers.
        this.listeners.clear();
    }

    /**
     * 触发测试发送事件
     */
    public void fireOnToTestSend() {
        for (TestSendActionListener lis : listeners) {
            // Each listener is called synchronously, so an exception thrown by one stops the later
            // ones from being called.
            lis.onToTestSend();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FxWebViewPanel fxWebViewPanel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLinkLabel testSendLkBtn;
    // End of variables declaration//GEN-END:variables
}
