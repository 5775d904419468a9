/*
 * Shows a grid of fixed-size toggle buttons, one "all tags" button plus one per template tag, and
 * reports the current tag filter to registered listeners. setTemplateTags rebuilds the grid and
 * the map from tag to button, in which the null key holds the "all" button. Each button's check
 * callback updates the selection state across the whole map, sets isAllTagSelected, and then calls
 * fireOnTagChanged. A null list passed to listeners means "all tags", and otherwise the list holds
 * the tags whose buttons are selected.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.listener.wechat.TemplateTagButtonCheckListener;
import com.altarex.shop.client.listener.wechat.TemplateTagChangedListener;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * 微信定制_模版标签Panel
 * 
 *
 */
public class TemplateTagPanel extends JPanel {

	/**
	 * Maps each tag to its button, with the null key (which HashMap allows) holding the "all"
	 * button; the check callbacks scan this map to read and change selection.
	 */
	private Map<TemplateTag, TemplateTagButton> tagCheckPaneMap;
	
	public TemplateTagPanel() {
		initComponents();
		tagCheckPaneMap = new HashMap<TemplateTag, TemplateTagButton>();
		tagChangedListeners = new ArrayList<TemplateTagChangedListener>();
	}
	
	/**
	 * Field initializers run before the constructor body, so this is set before any button is
	 * sized; sizes cast down to int, e.g. scale 1.5 gives 195x60 and scale 1.25 gives 162x50.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * 设置模版标签数据
	 * @param tags
	 */
	public void setTemplateTags(List<TemplateTag> tags) {
		// Rebuilding drops every old button and map entry, so callbacks left on removed buttons
		// find only the new map.
		tagCheckPaneMap.clear();
		removeAll();
		
		final TemplateTagButton allTagPane = new TemplateTagButton();
		allTagPane.setPreferredSize(new Dimension((int)(130*scale), (int)(40*scale)));
		allTagPane.setMinimumSize(new Dimension((int)(130*scale), (int)(40*scale)));
		allTagPane.setMaximumSize(new Dimension((int)(130*scale), (int)(40*scale)));
		allTagPane.setTemplateTag(null , null);
		// Kept under the null key so the tag callbacks can fetch it with get(null).
		tagCheckPaneMap.put(null, allTagPane);
		allTagPane.addTemplateTagCheckedListener(new TemplateTagButtonCheckListener() {
			@Override
			public void onTemplateTagChecked(TemplateTagButton pane, TemplateTag tag, boolean checked) {
				// The checked flag is ignored here: clicking "all" always clears every tag button,
				// selects "all" and fires null.
				isAllTagSelected = true;
				for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
					TemplateTag templateTag = entry.getKey();
					TemplateTagButton empPane = entry.getValue();
					if (templateTag != null) {
						empPane.setSelected(false);
					}
				}
				allTagPane.setSelected(true);
				fireOnTagChanged(null);
			}
		});
		
		NGridPane allGridPane = new NGridPane();
		allGridPane.setPreferedGridSize(new Dimension((int)(130*scale), (int)(40*scale)));
		allGridPane.add(allTagPane);
		// With a null or empty list the grid holding the "all" button is never added to this
		// panel, so nothing is shown.
		if (tags != null && tags.size() > 0) {
			for (int i = 0; i < tags.size(); i ++) {
				final TemplateTag templateTag = tags.get(i);
				final TemplateTagButton tagCheckPane = new TemplateTagButton();
				tagCheckPane.setPreferredSize(new Dimension((int)(130*scale), (int)(40*scale)));
				tagCheckPane.setMinimumSize(new Dimension((int)(130*scale), (int)(40*scale)));
				tagCheckPane.setMaximumSize(new Dimension((int)(130*scale), (int)(40*scale)));
				tagCheckPane.setTemplateTag(templateTag, Jk2cloudColorUtil.getRandColor(i, tags.size()));
				// A tag equal to an earlier one replaces that entry, so the earlier button stays
				// in the grid but is no longer in the map or read by the callbacks.
				tagCheckPaneMap.put(templateTag, tagCheckPane);
				tagCheckPane.addTemplateTagCheckedListener(new TemplateTagButtonCheckListener() {
					@Override
					public void onTemplateTagChecked(TemplateTagButton pane, TemplateTag tag, boolean checked) {
						// When a tag is unchecked and no other tag button is still selected, the
						// selection falls back to "all".
						if (!checked) {
							tagCheckPane.setSelected(false);
							boolean flag = true;
							for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
								TemplateTag key = entry.getKey();
								TemplateTagButton value = entry.getValue();
								if (key != null) {
									if (value.isSelected()) {
										flag = false;
										break;
									}
								}
							}
							if (flag) {
								TemplateTagButton allPane = tagCheckPaneMap.get(null);
								allPane.setSelected(true);
								isAllTagSelected = true;
							} else {
								TemplateTagButton allPane = tagCheckPaneMap.get(null);
								allPane.setSelected(false);
								isAllTagSelected = false;
							}
						} else {
							// Checking any tag always clears "all", so "all" and individual tags
							// are never selected together.
							tagCheckPane.setSelected(true);
							isAllTagSelected = false;
							TemplateTagButton allPane = tagCheckPaneMap.get(null);
							if (allPane != null) {
								allPane.setSelected(false);
							}
						}
						
						if (isAllTagSelected) {
							fireOnTagChanged(null);
						} else {
							//收集所有选中的标签
							List<TemplateTag> selectedTags = new ArrayList<TemplateTag>();
							// HashMap order is unspecified, so selectedTags does not follow the
							// order of the list given to setTemplateTags; the null key is skipped
							// in practice because "all" was just cleared.
							for (Map.Entry<TemplateTag, TemplateTagButton> entry : tagCheckPaneMap.entrySet()) {
								TemplateTag tt = entry.getKey();
								TemplateTagButton tagBtn = entry.getValue();
								if (tagBtn.isSelected()) {
									selectedTags.add(tt);
								}
							}
							
							fireOnTagChanged(selectedTags);
						}
					}
				});
				allGridPane.add(tagCheckPane);
				allGridPane.revalidate();
				allGridPane.repaint();
			}
			// Added without a constraint, so BorderLayout puts the grid in CENTER.
			this.add(allGridPane);
		}
		this.revalidate();
		this.repaint();
		
		// Each rebuild starts with "all" shown as selected.
		allTagPane.setSelected(true);
	}
	
	/**
	 * 清空数据
	 */
	public void clearData() {
		// Listeners are kept, so they still get events after the next setTemplateTags.
		isAllTagSelected = false;
		tagCheckPaneMap.clear();
		removeAll();
	}

	/**
	 * 全部标签是否选中
	 */
	private boolean isAllTagSelected = false;
	
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 15));
        nScrollablePanel1.setOpaque(false);

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        // Only the layout takes effect on this panel, because the scroll pane set up above is
        // never added to it.
        setLayout(new BorderLayout());
    }

	private List<TemplateTagChangedListener> tagChangedListeners;
	
	/**
	 * 添加标签选定监听事件
	 * @param lis
	 */
	public void addTemplateTagChangedListener(TemplateTagChangedListener lis) {
		// The contains check keeps a listener from being registered twice and so notified twice.
		if (!tagChangedListeners.contains(lis)) {
			tagChangedListeners.add(lis);
		}
	}
	
	/**
	 * 移除标签选定监听事件
	 * @param lis
	 */
	public void removeTemplateTagChangedListener(TemplateTagChangedListener lis) {
		if (tagChangedListeners.contains(lis)) {
			tagChangedListeners.remove(lis);
		}
	}
	
	/**
	 * 清空标签选定监听事件
	 */
	public void clearTemplateTagChangedListener() {
		tagChangedListeners.clear();
	}
	
	/**
	 * 触发标签选定变化事件
	 * @param templateTags 选中的标签，为null表示全部
	 */
	private void fireOnTagChanged(List<TemplateTag> templateTags) {
		// Listeners must not add or remove listeners during this call, since changing an ArrayList
		// while iterating it throws ConcurrentModificationException.
		for (TemplateTagChangedListener lis : tagChangedListeners) {
			lis.onTemplateTagChanged(templateTags);
		}
	}
    
    // Variables declaration - do not modify
    private JScrollPane jScrollPane1;
    private NScrollablePanel nScrollablePanel1;
    // End of variables declaration
}
