/*
 * Builds a titled panel where the user adds and removes message-ending extension items, and turns
 * those items into text or into a parameterised template. Clicking the add link creates a
 * MessageExpansionInfoItemPanel, wires its delete and change callbacks back into this panel, and
 * stacks it vertically in the scrollable area. The panel is its own layout manager: the scroll
 * area fills the insets and the add link is laid over its top-right corner. Every add, delete or
 * item change notifies this panel's listeners through fireOnMessageExpansionInfoChanged. The
 * stored paramsCount and totalCount are only handed to items when they are added or re-indexed
 * after a delete.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.altarex.shop.client.listener.message.MessageExpansionInfoItemListener;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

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
import javax.swing.border.EmptyBorder;

public class MessageExpansionInfoPanel extends javax.swing.JPanel implements LayoutManager {
    /**
     * One shared icon instance serves as both the normal and the disabled icon of the add link.
     */
    private NFontIcon addIcon = new NFontIcon("ION_ICONS", '\uf216');
    private List<MessageExpansionInfoItemListener> listeners = null;
    private int paramsCount = 0;
    private int totalCount = 0;

    public MessageExpansionInfoPanel() {
        // initComponents must run first, because initUI configures addLkBtn and nScrollablePanel1,
        // which are created there.
        initComponents();
        listeners = Collections.synchronizedList(new ArrayList<MessageExpansionInfoItemListener>());
        initUI();
    }

    private void initUI() {
        // Replaces the BorderLayout set in initComponents, so the BorderLayout constraints given
        // there have no effect on placement.
        this.setLayout(this);
        this.setUI(new TitledPanelUI("结尾扩充内容", null, new Insets(0, 10, 0, 10)));
        NToolTip.attach(addLkBtn, "追加结尾扩充内容");

        addLkBtn.setIcon(addIcon);
        addLkBtn.setDisabledIcon(addIcon);

        // Replaces the GroupLayout installed in initComponents, so items stack in the order they
        // are added.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
    }

    public void setAddExpansionInfoItemVisible(boolean flag) {
        addLkBtn.setVisible(flag);
    }

    /**
     * Each item becomes a parameter named "扩充内容" plus its 1-based index, valued with the item's
     * view text; the content holds one placeholder per item, for example three items give
     * "#{扩充内容1}，#{扩充内容2}，#{扩充内容3}。". With no items the content is "" and the list is empty.
     */
    public MemberMsgTemplateContentWrap getExtensionParameters() {
        MemberMsgTemplateContentWrap wrap = new MemberMsgTemplateContentWrap();
        String content = "";
        List<MemberMsgContentParameter> parameters = new ArrayList<MemberMsgContentParameter>();

        int idx = 1;
        for (Component c : nScrollablePanel1.getComponents()) {
            // Every child of the scroll panel is assumed to be an item panel; adding any other
            // component there would make this cast fail.
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;
            MemberMsgContentParameter parameter = new MemberMsgContentParameter();
            parameter.setName("扩充内容" + idx);
            parameter.setType(null);
            String curExpansionInfo = itemPanel.getViewExpansionInfo();
            parameter.setValue(curExpansionInfo);

            parameters.add(parameter);

            // idx equals the child count only on the last item, which ends with "。" while all
            // earlier ones end with "，".
            if (nScrollablePanel1.getComponentCount() == idx) {
                content += "#{" + parameter.getName() + "}。";
            } else {
                content += "#{" + parameter.getName() + "}，";
            }

            idx++;
        }
        wrap.setContent(content);
        wrap.setParameters(parameters);
        return wrap;
    }

    public String getExtensionInfo() {
        String expansionInfo = "";
        // Joins each item's current text with a trailing "，", then swaps the final "，" for "。".
        // For example, "a" and "b" give "a，b。", and no items give "".
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;
            String curExpansionInfo = itemPanel.getCurExpansionInfo() + "，";
            expansionInfo += curExpansionInfo;
        }
        if (!StringUtil.isEmpty(expansionInfo)) {
            expansionInfo = expansionInfo.substring(0, expansionInfo.length() - 1);
            expansionInfo += "。";
        }
        return expansionInfo;
    }

    /**
     * Same joining as getExtensionInfo, but built from each item's view text instead of its
     * current text.
     */
    public String getViewExtensionInfo() {
        String expansionInfo = "";
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;
            String curExpansionInfo = itemPanel.getViewExpansionInfo() + "，";
            expansionInfo += curExpansionInfo;
        }
        if (!StringUtil.isEmpty(expansionInfo)) {
            expansionInfo = expansionInfo.substring(0, expansionInfo.length() - 1);
            expansionInfo += "。";
        }
        return expansionInfo;
    }
    
    /*
     * 合法性检查
     */
    public  String infoValidata() { 
        // Checks the items in display order and returns the error message of the first one that
        // fails isValidate, or "" when all of them pass.
        for(Component c:this.nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel p=(MessageExpansionInfoItemPanel)c;
            
            boolean flag=p.isValidate();
            if(!flag) {
                return flag?"":p.getErrorMsg();
            }
        }
        return "";
    }
     
    private void initComponents() {

        addLkBtn = new com.mitavio.ui.JLinkLabel();
        nScrollablePanel1 = new NScrollablePanel();

        setLayout(new BorderLayout());

        addLkBtn.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        addLkBtn.setForeground(new Color(37, 129, 237));
        addLkBtn.setToolTipText("");
        addLkBtn.setActiveColor(new Color(37, 129, 237));
        addLkBtn.setFont(addLkBtn.getFont().deriveFont(addLkBtn.getFont().getSize() + 1f));
        addLkBtn.setHorizontalAlignment(SwingConstants.TRAILING);
        addLkBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        addLkBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        addLkBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLkBtnActionPerformed(evt);
            }
        });
        add(addLkBtn, BorderLayout.NORTH);

        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

        // This GroupLayout only holds until initUI sets BoxLayout2 on the same panel.
        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 395, Short.MAX_VALUE));
        nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 295, Short.MAX_VALUE));

        add(nScrollablePanel1, BorderLayout.CENTER);
    }

    private void addLkBtnActionPerformed(ActionEvent evt) {
        MessageExpansionInfoItemPanel expansionInfoItemPanel = new MessageExpansionInfoItemPanel();
        expansionInfoItemPanel.addMessageExpansionInfoItemListener(new MessageExpansionInfoItemListener() {

            @Override
            public void onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel itemPanel) {
                // Removing the item shifts the later items down one position, so the loop below
                // recomputes their colours from their new indices.
                nScrollablePanel1.remove(itemPanel);
                nScrollablePanel1.revalidate();
                nScrollablePanel1.repaint();
                fireOnMessageExpansionInfoChanged("");

                // Every remaining item is recoloured for its new position; the first loses its top gap.
                for (int i = 0; i < nScrollablePanel1.getComponentCount(); i++) {
                    MessageExpansionInfoItemPanel itemP = (MessageExpansionInfoItemPanel) nScrollablePanel1.getComponent(i);
                    itemP.setColorInfo(i, MessageExpansionInfoPanel.this.paramsCount, MessageExpansionInfoPanel.this.totalCount);
                    if (i == 0) {
                        itemP.setBorder(new EmptyBorder(0, 0, 0, 0));
                    }
                }
            }

            @Override
            public void onMessageExpansionInfoChanged(String errorMsg) {
                fireOnMessageExpansionInfoChanged(errorMsg);
            }
        });
        // The first item gets no top gap and every later one gets 10 pixels of space above it.
        if (nScrollablePanel1.getComponentCount() == 0) {
            expansionInfoItemPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            expansionInfoItemPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        }
        // The current child count, read before the add, is the zero-based position the new item
        // will take.
        expansionInfoItemPanel.setColorInfo(nScrollablePanel1.getComponentCount(), this.paramsCount, this.totalCount);

        nScrollablePanel1.add(expansionInfoItemPanel);
        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();
        // Listeners get an empty message here, the same as after a delete.
        fireOnMessageExpansionInfoChanged("");
    }

    /**
     * Both children are placed directly in layoutContainer, so no per-component layout state is
     * tracked.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {

    }

    @Override
    public void removeLayoutComponent(Component comp) {

    }

    /**
     * Width is left to the parent, and height is the items' preferred height plus the border's top
     * and bottom insets. getBorder() must not be null by the time layout runs.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {

        Dimension dim = nScrollablePanel1.getPreferredSize();
        Dimension newd = new Dimension(0, dim.height + this.getBorder().getBorderInsets(this).bottom + this.getBorder().getBorderInsets(this).top);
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
            // The scroll panel takes the whole area inside the insets.
            nScrollablePanel1.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);

            Dimension dim = addLkBtn.getPreferredSize();
            // The add link is right-aligned at a fixed y of 20, drawn over the scroll area rather
            // than above it.
            addLkBtn.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
        }
    }

    public void addMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        // A listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes every registered listener, whatever argument is passed.
     */
    public void clearMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        listeners.clear();
    }

    private void fireOnMessageExpansionInfoChanged(String errorMsg) {
        for (MessageExpansionInfoItemListener listener : listeners) {
            listener.onMessageExpansionInfoChanged(errorMsg);
        }
    }

    /**
     * Affects only items added or re-coloured later, because items already shown are not updated
     * here.
     */
    public void setParamsCount(int paramsCount, int totalCount) {
        this.paramsCount = paramsCount;
        this.totalCount = totalCount;
    }

    private com.mitavio.ui.JLinkLabel addLkBtn;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
}
