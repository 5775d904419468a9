/*
 * Represents one template tag as a button, or "全部" when the tag is null. A click does not change
 * the button's own state: it tells listeners the tag and the opposite of the current selection,
 * and they decide whether to call setSelected. setSelected then switches between the normal and
 * selected font colours and the UI delegate's highlight, using the colour given in setTemplateTag.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.listener.wechat.TemplateTagButtonCheckListener;
import com.altarex.shop.client.ui.laf.EmployeeItemButtonUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 *
 *    模板分类按钮
 */
public class TemplateTagButton extends JButton {

    /**
     * Grey text for the normal state; the selected state uses white text on the highlight.
     */
    private static final Color normalFontColor=Color.decode("#747474");
    private static final Color selectedFontColor=Color.WHITE;

    private TemplateTag templateTag;
    private List<TemplateTagButtonCheckListener> listeners;
    private EmployeeItemButtonUI buttonUI;
    /**
     * Selection state kept apart from the button model; the overridden setSelected and isSelected
     * read and write only this flag.
     */
    private boolean isSelected=false;
    private Color templateTagColor;
    
    /**
     * Creates new form TemplateTagButton
     */
    public TemplateTagButton() {
        // Listeners must exist before initListener registers the click handler that iterates over
        // them.
        this.listeners=Collections.synchronizedList(new ArrayList());
        initUI();
        initListener();
    }

    private void initUI() {
        this.buttonUI=new EmployeeItemButtonUI();
        this.setUI(this.buttonUI);
        this.setHorizontalAlignment(SwingConstants.LEADING);
        this.setHorizontalTextPosition(SwingConstants.LEADING);
        this.setVerticalTextPosition(SwingConstants.CENTER);
        this.setEnabled(true);
    }

    private void initListener() {
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reports the requested new state without applying it. For example, clicking an
                // unselected button sends checked=true, and the button still looks unselected
                // until someone calls setSelected(true).
                fireOnTemplateTagChecked(TemplateTagButton.this,
                                     TemplateTagButton.this.templateTag,
                                     !TemplateTagButton.this.isSelected);
            }
        });
    }

    public void setNormalMode() {
        this.setForeground(normalFontColor);
        // The tag colour is passed to the UI delegate and is null until setTemplateTag has run.
        this.buttonUI.setSelected(false, this.templateTagColor);
    }

    public void setSelectedMode() {
        this.setForeground(selectedFontColor);
        this.buttonUI.setSelected(true, this.templateTagColor);
    }

    public TemplateTag getTemplateTag() {
        return templateTag;
    }

    /**
     * Sets the label and tooltip from the tag name, or "全部" for a null tag, and resets the look to
     * normal mode.
     */
    public void setTemplateTag(TemplateTag templateTag, Color employeeColor) {
        this.templateTag=templateTag;
        this.templateTagColor=employeeColor;
        if (templateTag==null) {
            this.setText("全部");
            this.setToolTipText("全部");
        } else {
            this.setText(templateTag.getName());
            this.setToolTipText(templateTag.getName());
        }
        this.setNormalMode();
    }

    private void fireOnTemplateTagChecked(TemplateTagButton pane, TemplateTag emp, boolean checked) {
        for (TemplateTagButtonCheckListener lis:this.listeners) {
            lis.onTemplateTagChecked(pane, emp, checked);
        }
    }

    /**
     * Duplicate registrations, judged by equals, are ignored.
     */
    public void addTemplateTagCheckedListener(TemplateTagButtonCheckListener lis) {
        if (!this.listeners.contains(lis)) {
            this.listeners.add(lis);
        }
    }

    public void removeTemplateTagCheckedListener(TemplateTagButtonCheckListener lis) {
        if (this.listeners.contains(lis)) {
            this.listeners.remove(lis);
        }
    }

    /**
     * Overrides JButton selection so the state lives in isSelected and also updates the colours
     * and highlight.
     */
    @Override
    public void setSelected(boolean b) {
        this.isSelected=b;
        if (b) {
            this.setSelectedMode();
        } else {
            this.setNormalMode();
        }
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

}
