/*
 * Holds a vertical list of message-ending items, each added through a link button and removed when
 * that item reports its own delete, and turns them into message text or into a template with
 * numbered parameters. The panel is its own LayoutManager: initComponents first builds the
 * children under a BorderLayout, then initUI replaces it with this class, which stretches the
 * scroll panel over the inner area and places the add button at the top right, over the scroll
 * panel. Each item gets a colour from its position together with paramsCount and totalCount, so
 * setParamsCount should be called before items are added. Every add or delete, and every change an
 * item reports, is forwarded to this panel's listeners through onMessageExpansionInfoChanged.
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

/**
 * 结尾扩充内容
 */
public class MessageExpansionInfoPanel extends JPanel implements LayoutManager {

    /**
     * Built once per panel and used only as the add button's icon.
     */
    private NFontIcon addIcon = new NFontIcon("ION_ICONS", '\uf216');
    /**
     * Wrapped as a synchronized list in the constructor; the add and remove methods check for
     * duplicates first.
     */
    private List<MessageExpansionInfoItemListener> listeners = null;
    /**
     * Both counts are stored by setParamsCount and handed, together with an item's position, to
     * that item's setColorInfo.
     */
    private int paramsCount = 0;
    private int totalCount = 0;

    /**
     * Creates new form MessageExpansionInfoPanel
     */
    public MessageExpansionInfoPanel() {
        initComponents();
        listeners = Collections.synchronizedList(new ArrayList<MessageExpansionInfoItemListener>());
        initUI();
    }

    private void initUI() {
        // Replaces the BorderLayout set in initComponents, so the BorderLayout constraints used
        // there no longer decide placement; layoutContainer does.
        setLayout(this);
        setUI(new TitledPanelUI("结尾扩充内容", null, new Insets(0, 10, 0, 10)));
        NToolTip.attach(addLkBtn, "追加结尾扩充内容");

        addLkBtn.setIcon(addIcon);
        // items are stacked vertically
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
    }

    public void setAddExpansionInfoItemVisible(boolean flag) {
        addLkBtn.setVisible(flag);
    }

    public MemberMsgTemplateContentWrap getExtensionParameters() {
        MemberMsgTemplateContentWrap wrap = new MemberMsgTemplateContentWrap();
        String content = "";

        List<MemberMsgContentParameter> parameters = new ArrayList<MemberMsgContentParameter>();
        int idx = 1;
        // Every child is cast to MessageExpansionInfoItemPanel, so only item panels may be added
        // to nScrollablePanel1; parameters follow the on-screen order.
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;

            MemberMsgContentParameter parameter = new MemberMsgContentParameter();
            // Names are numbered from 1 by position on each call, so after a delete the later
            // items are renumbered.
            parameter.setName("扩充内容" + idx);
            // The type is left null for every expansion parameter.
            parameter.setType(null);
            String curExpansionInfo = itemPanel.getViewExpansionInfo();
            parameter.setValue(curExpansionInfo);
            parameters.add(parameter);

            // The last item ends with "。" and the others with "，". With three items this gives
            // "#{扩充内容1}，#{扩充内容2}，#{扩充内容3}。"; with no items the content is "" and the parameter
            // list is empty.
            if (nScrollablePanel1.getComponentCount() == idx) {
                content = content + "#{" + parameter.getName() + "}。";
            } else {
                content = content + "#{" + parameter.getName() + "}，";
            }
            idx++;
        }

        wrap.setContent(content);
        wrap.setParameters(parameters);

        return wrap;
    }

    public String getExtensionInfo() {
        String expansionInfo = "";
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;
            // Each item is followed by "，" and the trailing one is swapped for "。" below; this
            // method reads getCurExpansionInfo, while getViewExtensionInfo reads
            // getViewExpansionInfo.
            String curExpansionInfo = itemPanel.getCurExpansionInfo() + "，";
            expansionInfo = expansionInfo + curExpansionInfo;
        }

        if (!StringUtil.isEmpty(expansionInfo)) {
            // Example: items "a" and "b" build "a，b，", which becomes "a，b" and then "a，b。"; with
            // no items the string stays "".
            expansionInfo = expansionInfo.substring(0, expansionInfo.length() - 1);
            expansionInfo = expansionInfo + "。";
        }

        return expansionInfo;
    }

    public String getViewExtensionInfo() {
        String expansionInfo = "";
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel itemPanel = (MessageExpansionInfoItemPanel) c;
            // Joins items the same way as getExtensionInfo, but uses each item's view text, which
            // is also the text getExtensionParameters stores as parameter values.
            String curExpansionInfo = itemPanel.getViewExpansionInfo() + "，";
            expansionInfo = expansionInfo + curExpansionInfo;
        }

        if (!StringUtil.isEmpty(expansionInfo)) {
            expansionInfo = expansionInfo.substring(0, expansionInfo.length() - 1);
            expansionInfo = expansionInfo + "。";
        }

        return expansionInfo;
    }

    /**
     * Stops at the first item whose isValidate returns false and returns that item's message; ""
     * means every item passed, which includes the case of no items.
     */
    public String infoValidata() {
        for (Component c : nScrollablePanel1.getComponents()) {
            MessageExpansionInfoItemPanel p = (MessageExpansionInfoItemPanel) c;
            boolean flag = p.isValidate();
            if (!flag) {
                return flag ? "" : p.getErrorMsg();
            }
        }
        return "";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        addLkBtn = new JLinkLabel();
        nScrollablePanel1 = new NScrollablePanel();

        // Only a temporary layout; initUI swaps in this class as the layout manager.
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

        // This GroupLayout only gives an initial 395 by 295 size hint, and initUI replaces it with
        // BoxLayout2.
        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 395, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 295, Short.MAX_VALUE)
        );

        add(nScrollablePanel1, BorderLayout.CENTER);
    }// </editor-fold>

    private void addLkBtnActionPerformed(ActionEvent evt) {
        // The item's listener is attached before the item is added, so its delete and change
        // events reach this panel from the start.
        MessageExpansionInfoItemPanel expansionInfoItemPanel = new MessageExpansionInfoItemPanel();
        expansionInfoItemPanel.addMessageExpansionInfoItemListener(new MessageExpansionInfoItemListener() {

            @Override
            public void onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel itemPanel) {
                // After removal, every remaining item is recoloured for its new position, and the
                // item now at position 0 loses its top gap.
                nScrollablePanel1.remove(itemPanel);
                nScrollablePanel1.revalidate();
                nScrollablePanel1.repaint();

                // Listeners are told of the delete with an empty message before the remaining
                // items are recoloured.
                fireOnMessageExpansionInfoChanged("");

                for (int i = 0; i < nScrollablePanel1.getComponentCount(); i++) {
                    MessageExpansionInfoItemPanel itemP = (MessageExpansionInfoItemPanel) nScrollablePanel1.getComponent(i);
                    if (i == 0) {
                        itemP.setBorder(new EmptyBorder(0, 0, 0, 0));
                    }
                    itemP.setColorInfo(i, paramsCount, totalCount);
                }
            }

            @Override
            public void onMessageExpansionInfoChanged(String errorMsg) {
                // Item changes are passed straight through with the item's own message.
                fireOnMessageExpansionInfoChanged(errorMsg);
            }
        });
        // The first item gets no top gap and each later one gets a 10-pixel gap above it.
        if (nScrollablePanel1.getComponentCount() == 0) {
            expansionInfoItemPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            expansionInfoItemPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        }

        // The colour index is the child count before the add, which is the new item's zero-based
        // position: with two items already present, it gets index 2.
        expansionInfoItemPanel.setColorInfo(nScrollablePanel1.getComponentCount(), paramsCount, totalCount);

        nScrollablePanel1.add(expansionInfoItemPanel);

        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();

        // An add is reported with an empty message, the same as a delete.
        fireOnMessageExpansionInfoChanged("");
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = nScrollablePanel1.getPreferredSize();
        // Width is left at 0 for the parent to decide. Height is the item list's preferred height
        // plus the top and bottom border insets, so the panel must have a border. Example: a list
        // 120 high with insets of 30 and 5 gives 155.
        return new Dimension(0, dim.height + getBorder().getBorderInsets(this).bottom + getBorder().getBorderInsets(this).top);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Lets the panel shrink to nothing.
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {
        // Holds the AWT tree lock while setting the bounds of the children.
        synchronized (parent.getTreeLock()) {
            Insets is = parent.getInsets();

            int width = parent.getWidth();
            int height = parent.getHeight();

            // The scroll panel fills everything inside the insets, and the add button is then
            // placed on top of it.
            nScrollablePanel1.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);

            Dimension dim = addLkBtn.getPreferredSize();
            // The button is right-aligned inside the right inset at a fixed y of 20; for example,
            // a width of 400, a right inset of 10 and a 30-wide button give x = 360.
            addLkBtn.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
        }
    }

    public void addMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        // contains compares with equals, so an equal listener is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearMessageExpansionInfoItemListener(MessageExpansionInfoItemListener listener) {
        // Clears every listener; the argument is not used.
        listeners.clear();
    }

    private void fireOnMessageExpansionInfoChanged(String errorMsg) {
        // Called for adds, deletes and item changes, and calls listeners in registration order on
        // the calling thread.
        for (MessageExpansionInfoItemListener listener : listeners) {
            listener.onMessageExpansionInfoChanged(errorMsg);
        }
    }

    /**
     * Used only when new items are coloured or when the items are recoloured after a delete.
     * Items already shown keep their colours.
     */
    public void setParamsCount(int paramsCount, int totalCount) {
        this.paramsCount = paramsCount;
        this.totalCount = totalCount;
    }
    // Variables declaration
    private JLinkLabel addLkBtn;
    /**
     * Holds only MessageExpansionInfoItemPanel children; the casts in the getters and in the
     * delete handler rely on that.
     */
    private NScrollablePanel nScrollablePanel1;
    // End of variables declaration
}
