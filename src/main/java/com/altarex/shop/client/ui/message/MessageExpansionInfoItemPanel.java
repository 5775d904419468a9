/*
 * One row of the extension-content editor, with a coloured label, a text field and a delete
 * button. Every text edit is reported to the listeners with an empty string when the trimmed text
 * is non-empty, or with the error message otherwise. The delete button passes this panel to the
 * listeners so that the owner can remove it.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.shop.client.listener.message.MessageExpansionInfoItemListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 短信扩充内容的一项: 带颜色标记的输入框和删除按钮.
 *
 */
public class MessageExpansionInfoItemPanel extends JPanel {

    private final JLabel colorLb = new JLabel("扩充内容：");

    private final JTextField infoTxt = new JTextField(20);

    private final List<MessageExpansionInfoItemListener> listeners = new ArrayList<MessageExpansionInfoItemListener>();

    public MessageExpansionInfoItemPanel() {
        setLayout(new BorderLayout(5, 0));
        setOpaque(false);
        add(colorLb, BorderLayout.WEST);
        add(infoTxt, BorderLayout.CENTER);
        JButton delBtn = new JButton("删除");
        delBtn.addActionListener(e -> {
            // The loop runs over a copy, so a listener that adds or removes listeners during the
            // callback does not disturb it.
            for (MessageExpansionInfoItemListener l : new ArrayList<MessageExpansionInfoItemListener>(listeners)) {
                l.onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel.this);
            }
        });
        add(delBtn, BorderLayout.EAST);
        infoTxt.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                fireChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                fireChanged();
            }
        });
    }

    private void fireChanged() {
        // For example, text of only spaces trims to empty, so the listeners receive the error
        // message.
        String errorMsg = isValidate() ? "" : getErrorMsg();
        for (MessageExpansionInfoItemListener l : listeners) {
            l.onMessageExpansionInfoChanged(errorMsg);
        }
    }

    public void addMessageExpansionInfoItemListener(MessageExpansionInfoItemListener lis) {
        listeners.add(lis);
    }

    /**
     * The item's colour follows the template's parameters: it is parameter number paramsCount + idx of totalCount.
     */
    public void setColorInfo(int idx, int paramsCount, int totalCount) {
        // With 3 template parameters, the first item (idx 0) takes colour 3 of totalCount, so the
        // items come after the parameters.
        Color c = Jk2cloudColorUtil.getRandColor(paramsCount + idx, totalCount);
        colorLb.setIcon(new NFontIcon("ION_ICONS", '\uf21b', c));
        colorLb.setForeground(c);
    }

    public String getCurExpansionInfo() {
        return infoTxt.getText().trim();
    }

    public String getViewExpansionInfo() {
        return infoTxt.getText().trim();
    }

    /**
     * Validity uses the trimmed text, so blank input fails.
     */
    public boolean isValidate() {
        return !StringUtil.isEmpty(getCurExpansionInfo());
    }

    public String getErrorMsg() {
        return "扩充内容不能为空";
    }
}
