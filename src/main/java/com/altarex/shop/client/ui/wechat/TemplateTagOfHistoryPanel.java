/*
 * Builds a panel of toggle-style tag buttons for choosing template tags, and reports each change
 * of selection to registered listeners. setTemplateTags rebuilds everything from scratch: an "all"
 * button stored under the null key, a fixed "custom" button, then one button per given tag, all in
 * one grid. Each button's check listener rewrites the selection through the shared tagCheckPaneMap
 * and the isAllTagSelected flag, then calls fireOnTagChanged. Listeners receive null when "all" is
 * in effect, or a list of the selected tags otherwise. clearData empties the map and the panel but
 * keeps the registered listeners.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.listener.wechat.TemplateTagButtonCheckListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class TemplateTagOfHistoryPanel extends JPanel {

    /** 界面缩放比例 */
    private float scale = NazcaLAFTool.getScaleFact();

    /** 标签多选面板映射，key-标签实体 value-该标签多选面板 */
    private Map<TemplateTag, TemplateTagButton> tagCheckPaneMap;

    /** 标签改变事件监听集合 */
    private List<TemplateTagChangedListener> tagChangedListeners;
    /**
     * 是否选中全部标签
     */
    private boolean isAllTagSelected = false;

    /**
     * Creates new form TemplateTagOfHistoryPanel
     */
    public TemplateTagOfHistoryPanel() {
        // initComponents runs first and installs the BorderLayout that setTemplateTags adds the
        // grid into.
        initComponents();
        tagCheckPaneMap = new HashMap<TemplateTag, TemplateTagButton>();
        tagChangedListeners = new ArrayList<TemplateTagChangedListener>();
    }

    /**
     * Replaces all shown buttons with a new set; null or empty tags still produce the "all" and
     * "custom" buttons. Listeners attached to the old buttons are discarded along with them.
     */
    public void setTemplateTags(List<TemplateTag> tags) {
        // Map and children are cleared together so no stale button stays reachable by a later
        // selection loop.
        tagCheckPaneMap.clear();
        removeAll();
        // 添加第一个"全部"的选项

        final TemplateTagButton allTagPane = new TemplateTagButton();
        allTagPane.setPreferredSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        allTagPane.setMinimumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        allTagPane.setMaximumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        // A null tag marks this as the "all" button; it is stored under the null key so the
        // per-tag listeners can find it.
        allTagPane.setTemplateTag(null, null);
        tagCheckPaneMap.put(null, allTagPane);
        allTagPane.addTemplateTagCheckedListener(new TemplateTagButtonCheckListener() {
            @Override
            public void onTemplateTagChecked(TemplateTagButton pane, TemplateTag tag, boolean checked) {
                // The checked argument is ignored: any click on "all" deselects every other
                // button, including custom, re-selects "all", and listeners get null.
                isAllTagSelected = true;
                for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
                    TemplateTag templateTag = entry.getKey();
                    TemplateTagButton empPane = entry.getValue();
                    if (templateTag != null) {
                        empPane.setSelected(false);
                    }
                }
                allTagPane.setSelected(true);
                // 触发事件
                fireOnTagChanged(null);
            }
        });
        NGridPane allGridPane = new NGridPane();
        allGridPane.setPreferedGridSize(new Dimension((int)(130 * scale), (int) (40 * scale)));

        allGridPane.add(allTagPane);

        //自定义标签
        final TemplateTagButton customTagPane = new TemplateTagButton();
        customTagPane.setPreferredSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        customTagPane.setMinimumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        customTagPane.setMaximumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
        
        // A synthetic tag with id "custom"; its button is put in the map like a real tag, so the
        // selection loops treat it as a tag key.
        final TemplateTag customTag = new TemplateTag();
        customTag.setTagId("custom");
        customTag.setName("自定义");
        
        // Colors are chosen as a slot index out of tag count plus one, with slot 0 reserved for
        // custom; with three tags custom gets slot 0 of 4 and the tags get slots 1 to 3. With null
        // tags the count is 1.
        customTagPane.setTemplateTag(customTag, Jk2cloudColorUtil.getRandColor(0, tags != null ? tags.size() + 1 : 1));

        tagCheckPaneMap.put(customTag, customTagPane);
        customTagPane.addTemplateTagCheckedListener(new TemplateTagButtonCheckListener() {
            @Override
            public void onTemplateTagChecked(TemplateTagButton pane, TemplateTag tag, boolean checked) {
                // Custom is exclusive: every button, "all" included, is cleared, then only custom
                // is selected and listeners receive a one-element list holding the custom tag.
                isAllTagSelected = true;
                for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
                    TemplateTagButton empPane = entry.getValue();
                    empPane.setSelected(false);
                }
                customTagPane.setSelected(true);
                // 触发事件
                List<TemplateTag> selectedTags = new ArrayList<TemplateTag>();
                selectedTags.add(customTag);
                fireOnTagChanged(selectedTags);
            }
        });
        allGridPane.add(customTagPane);

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                final TemplateTag templateTag = tags.get(i);
                final TemplateTagButton tagCheckPane = new TemplateTagButton();
                tagCheckPane.setPreferredSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
                tagCheckPane.setMinimumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
                tagCheckPane.setMaximumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
                // The tag at list index i uses color slot i+1, so it never shares slot 0 with
                // custom.
                tagCheckPane.setTemplateTag(templateTag, Jk2cloudColorUtil.getRandColor(i + 1, tags.size() + 1));
                tagCheckPaneMap.put(templateTag, tagCheckPane);
                tagCheckPane.addTemplateTagCheckedListener(new TemplateTagButtonCheckListener() {
                    @Override
                    public void onTemplateTagChecked(TemplateTagButton pane, TemplateTag tag, boolean checked) {
                        // checked is the state the click asks for; the button's own state is then
                        // set to match it.
                        if (!checked) {
                            tagCheckPane.setSelected(false);
                            // 判断其他人是否都没被选中，是则选中全部并发送事件
                            boolean flag = true;
                            // Any selected button with a non-null key, which includes custom,
                            // keeps "all" off; only when none remain selected does the panel fall
                            // back to "all", so the selection is never left empty.
                            for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
                                TemplateTag key = entry.getKey();
                                TemplateTagButton value = entry.getValue();
                                if (key != null && value.isSelected()) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                // 选中全部
                                TemplateTagButton allPane = tagCheckPaneMap.get(null);
                                allPane.setSelected(true);
                                isAllTagSelected = true;
                            } else {
                                TemplateTagButton allPane = tagCheckPaneMap.get(null);
                                allPane.setSelected(false);
                                isAllTagSelected = false;
                            }
                        } else {
                            tagCheckPane.setSelected(true);
                            // Choosing a real tag ends both "all" and "custom" modes, so real tags
                            // combine with each other but not with the two special buttons.
                            isAllTagSelected = false;
                            //选中标签时，取消全部选中
                            TemplateTagButton allPane = tagCheckPaneMap.get(null);
                            if (allPane != null) {
                                allPane.setSelected(false);
                            }
                            // A fresh tag with only the id set serves as the lookup key; it finds
                            // the custom button only if TemplateTag equality matches on that id,
                            // and the null check covers the case where it does not.
                            TemplateTag customTag = new TemplateTag();
                            customTag.setTagId("custom");

                            //选中标签时 取消自定义选中
                            TemplateTagButton customPane = tagCheckPaneMap.get(customTag);
                            if (customPane != null) {
                                customPane.setSelected(false);
                            }
                        }
                        // 判断是否选中全部，是则发送选中全部事件
                        if (isAllTagSelected) {
                            // 发送事件
                            fireOnTagChanged(null);
                        } else {
                            // 检查所有已选择的标签，并发送事件
                            List<TemplateTag> selectedTags = new ArrayList<TemplateTag>();
                            // With "all" off, the event carries every key whose button is
                            // selected; selecting tags A then B yields a list with A and B in map
                            // order, not click order.
                            for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
                                TemplateTag tt = entry.getKey();
                                TemplateTagButton tagBtn = entry.getValue();
                                if (tagBtn.isSelected()) {
                                    selectedTags.add(tt);
                                }
                            }
                            // 触发事件
                            fireOnTagChanged(selectedTags);
                        }
                    }
                });
                allGridPane.add(tagCheckPane);
                allGridPane.revalidate();
                allGridPane.repaint();
            }
        }
        // The grid goes into the center of the BorderLayout; revalidate and repaint are needed
        // because children were removed and added while the panel may already be visible.
        add(allGridPane);
        revalidate();
        repaint();
        // Marks "all" as selected on screen only: no event is fired and isAllTagSelected is not
        // changed here.
        allTagPane.setSelected(true);
    }

    /**
     * 清空现有数据
     */
    public void clearData() {
        // Resets the flag and drops all buttons; registered change listeners are kept, so a later
        // setTemplateTags reports to the same listeners.
        isAllTagSelected = false;
        tagCheckPaneMap.clear();
        removeAll();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 0, 15, 15));
        nScrollablePanel1.setOpaque(false);

        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        setLayout(new java.awt.BorderLayout());
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A listener already present by equals is not added again, so each is notified once per
     * change.
     */
    public void addTemplateTagChangedListener(TemplateTagChangedListener lis) {
        if (!tagChangedListeners.contains(lis)) {
            tagChangedListeners.add(lis);
        }
    }

    /**
     * Removes one matching listener; a listener not registered is ignored.
     */
    public void removeTemplateTagChangedListener(TemplateTagChangedListener lis) {
        if (tagChangedListeners.contains(lis)) {
            tagChangedListeners.remove(lis);
        }
    }

    public void clearTemplateTagChangedListener() {
        tagChangedListeners.clear();
    }

    /**
     * Calls listeners in registration order on the caller's thread; null means all tags, a list
     * means only those tags. An exception from one listener stops the remaining ones from being
     * called.
     */
    private void fireOnTagChanged(List<TemplateTag> tags) {
        for (TemplateTagChangedListener lis : tagChangedListeners) {
            lis.onTemplateTagChanged(tags);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    // End of variables declaration//GEN-END:variables
}
