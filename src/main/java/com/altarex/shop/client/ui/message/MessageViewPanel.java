/*
 * Read-only preview that shows a message in a wrapping text area with its length underneath.
 * setMsgInfo replaces both together.
 */
package com.altarex.shop.client.ui.message;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 短信预览: 显示完整的短信内容和字数.
 *
 */
public class MessageViewPanel extends JPanel {

    private final JTextArea msgTxArea = new JTextArea();

    private final JLabel countLb = new JLabel();

    public MessageViewPanel() {
        setLayout(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        msgTxArea.setEditable(false);
        msgTxArea.setLineWrap(true);
        JScrollPane sp = new JScrollPane(msgTxArea);
        sp.setPreferredSize(new Dimension(320, 180));
        add(sp, BorderLayout.CENTER);
        add(countLb, BorderLayout.SOUTH);
    }

    public void setMsgInfo(String msg) {
        msgTxArea.setText(msg);
        // The count is String.length, which counts UTF-16 code units, and null counts as 0. For
        // example, "你好" gives "共 2 字".
        countLb.setText("共 " + (msg == null ? 0 : msg.length()) + " 字");
    }
}
