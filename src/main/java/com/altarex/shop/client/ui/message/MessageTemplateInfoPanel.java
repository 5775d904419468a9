/*
 * Shows a read-only HTML preview of a message template under a titled border, with a "测试发送" link
 * in the top-right corner that notifies registered TestSendActionListener objects when clicked.
 * The panel acts as its own LayoutManager. The generated BorderLayout is replaced in the
 * constructor, so jPanel1 fills the area inside the insets and the link is placed over it rather
 * than above it. Callers push content with setTemplateContent and subscribe with addListeners.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.shop.client.listener.wechat.TestSendActionListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.mitavio.ui.JLinkLabel;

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
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * 消息模版预览界面
 * 
 */
public class MessageTemplateInfoPanel extends JPanel implements LayoutManager {
    /**
     * Set in the constructor to a synchronized list. It allows duplicates, so a listener added
     * twice is notified twice per click.
     */
    private List<TestSendActionListener> listeners = null;

    /**
     * Creates new form MessageTemplateInfoPanel
     */
    public MessageTemplateInfoPanel() {
        // Must run first because it creates jPanel1, memoLb and testSendLkBtn, which the following
        // lines and the layout methods read.
        initComponents();
        this.listeners = Collections.synchronizedList(new ArrayList<TestSendActionListener>());
        // Replaces the BorderLayout set in initComponents, so the NORTH and CENTER constraints no
        // longer apply and layoutContainer below places both children.
        this.setLayout(this);
        this.setUI(new TitledPanelUI("短信预览", null, new Insets(10, 10, 0, 10)));
        this.testSendLkBtn.setShowUnderline(true);
        // With an HTML content type, the string given to setTemplateContent is rendered as HTML
        // markup rather than shown as plain text.
        this.memoLb.setContentType("text/html");
        this.memoLb.setBorder(new EmptyBorder(1, 1, 1, 1));
    }

    /**
     * 设置当前编辑的消息模版内容
     * 
     * @param msg
     */
    public void setTemplateContent(String msg) {
        // Replaces the whole previous preview. The pane is non-editable, so this call is how its
        // content changes.
        memoLb.setText(msg);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        testSendLkBtn = new JLinkLabel();
        jPanel1 = new JPanel();
        memoLb = new JTextPane();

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

        memoLb.setEditable(false);
        memoLb.setOpaque(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(memoLb, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(memoLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        add(jPanel1, BorderLayout.CENTER);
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
        // Width is 0 so the parent decides it. Height is jPanel1's preferred height plus the
        // border's top and bottom insets, for example 100 + 10 + 0 = 110. getBorder() must be
        // non-null when this runs.
        Dimension dim = jPanel1.getPreferredSize();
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
            // jPanel1 fills everything inside the insets. For example, with a width of 400 and
            // left and right insets of 10, it is 380 wide starting at x 10.
            jPanel1.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
            Dimension dim = testSendLkBtn.getPreferredSize();
            // The link sits at the right edge at a fixed y of 20, whatever the top inset is. With
            // a link width of 60 in the example above, x = 400 - 60 - 10 = 330. Because it was
            // added first it has the lower index and is painted above jPanel1.
            testSendLkBtn.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
        }
    }

    /**
     * 添加测试发送事件
     * 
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
        // Each listener is called synchronously, so an exception thrown by one stops the later
        // ones from being called.
        for (TestSendActionListener lis : listeners) {
            lis.onToTestSend();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JTextPane memoLb;
    private JLinkLabel testSendLkBtn;
    // End of variables declaration//GEN-END:variables
}
