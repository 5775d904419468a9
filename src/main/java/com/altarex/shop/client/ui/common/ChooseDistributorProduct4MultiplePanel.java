/*
 * Lists distributor products as a scrollable column of Avatar4MultipleButton rows with the
 * consumables image and reports picks to registered listeners. initData rebuilds all rows from a
 * list. The mode set through isRadioChoice decides whether single clicks (check toggling plus a
 * click event) or double clicks (a double-click event) act. setDistributorProductAndKey mirrors a
 * selection held by the caller in the check marks and scrolls to the next row whose text contains
 * a keyword, with selectedIdx keeping the position between calls. Rows in listPane are cast to
 * Avatar4MultipleButton, so nothing else may be added there.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.listener.MouseClickOfAvatar4MultipleListener;
import com.altarex.shop.client.listener.MouseClickOfChooseDistributorProductListener;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.ui.settlement.Avatar4MultipleButton;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 耗材
 *
 */
public class ChooseDistributorProduct4MultiplePanel extends JPanel {
	private final Color bgColor = Color.decode("#FAFAFA");
	/**
	 * Synchronized list filled through addDistributorProductClickListener without duplicates; both
	 * fire methods walk it in the order listeners were added.
	 */
	private List<MouseClickOfChooseDistributorProductListener> distributorProductMouseListeners;
	/** 是否是选单选样式 */
	private boolean isRadioChoice = false;

	/** 上次定位滚动条时索引位置 */
	private int selectedIdx = 0;
	/** 产品数据 */
	private List<DistributorProduct> distributorProducts = new ArrayList<DistributorProduct>();

	/**
	 * Creates new form ChooseDistributorProduct4MultiplePanel
	 */
	public ChooseDistributorProduct4MultiplePanel() {
		// Must come first: it creates jScrollPane1 and listPane, which initUI then uses.
		initComponents();
		distributorProductMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfChooseDistributorProductListener>());
		initUI();
	}
	
	private void initUI(){
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		jScrollPane1.getViewport().setBackground(bgColor);
		
		this.setBorder(new ShadowAndUpLineBorder());
		
		// Replaces the BoxLayout2 that initComponents installed with one built for listPane, so it
		// has to run after initComponents.
		listPane.setLayout(new BoxLayout2(listPane, 1));
	}
	
	/**
	 * 是否单选，单选时单击不抛出选中事件，双击抛出双击事件
	 * @param isRadioChoice
	 */
	public void isRadioChoice(boolean isRadioChoice){
		this.isRadioChoice = isRadioChoice;
	}
	
	/**
	 * 清除列表选中背景
	 */
	private void clearListSelectedBackground(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setPanelSelected(false);
		}
	}
	
	/**
	 * Hides every check mark and leaves highlights alone; setDistributorProductAndKey calls it
	 * before applying the caller's selection.
	 */
	private void clearListChecked() {
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setCheckLbVisible(false);
		}
	}
	
	/**
	 * 确定要装入的产品
	 * @param distributorProducts 将要加载的产品
	 */
	public void initData(List<DistributorProduct> distributorProducts){
		// Clearing the rows and resetting selectedIdx together make each call a full reload and
		// restart keyword search at the top. Null entries get no row, and an empty list leaves the
		// panel empty.
		listPane.removeAll();
		selectedIdx = 0;
		for (final DistributorProduct distributorProduct : distributorProducts) {
			if (null != distributorProduct) {
				Avatar4MultipleButton avatarPane = new Avatar4MultipleButton();
				avatarPane.setAvatarImage(Jk2cloudResourceUtil.getDefaultConsumablesImg());
				avatarPane.setItemContent(distributorProduct);
				avatarPane.addMouseClickLis(new MouseClickOfAvatar4MultipleListener() {
					@Override
					public void onMouseClick(Avatar4MultipleButton pane) {
						// Only the highlight is exclusive; check marks from earlier clicks stay,
						// so several products can be checked at once.
						if (!isRadioChoice) {
							clearListSelectedBackground();
							pane.setPanelSelected(true);
							boolean isCheck = pane.toggleCheckLbVisible();
							fireOnMouseClick(distributorProduct, isCheck);
						}
					}
					
					@Override
					public void onMouseDoubleClick(Avatar4MultipleButton pane) {
						// The event is fired before the row is highlighted, and other rows'
						// highlights are not cleared here, so successive double clicks can leave
						// several rows highlighted.
						if (isRadioChoice) {
							fireOnMouseDoubleClick(distributorProduct, true);
							pane.setPanelSelected(true);
						}
					}

					@Override
					public void onCloseMouseClick(Avatar4MultipleButton pane) {
						// The row leaves the view only; no product event is fired for the removal.
						listPane.remove(pane);
						listPane.revalidate();
						repaint();
					}
				});
				listPane.add(avatarPane);
			}
			listPane.revalidate();
			listPane.repaint();
		}
	}
	
	/**
	 * 外部设置已选产品且能根据关键词去定位
	 * @param key
	 * @param chooseDistributorProducts
	 */
	public void setDistributorProductAndKey(String key, List<DistributorProduct> chooseDistributorProducts) {
		clearListSelectedBackground();
		clearListChecked();
		Component[] cList = listPane.getComponents();
		for (int i=0; i<cList.length; i++) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			// Membership depends on DistributorProduct.equals through List.contains; a null
			// chooseDistributorProducts leaves every row unchecked.
			if(null != chooseDistributorProducts && chooseDistributorProducts.contains((DistributorProduct)p.getINameObjectItem())){
				p.setCheckLbVisible(true);
			} else {
				p.setCheckLbVisible(false);
			}
		}
		
		if(selectedIdx >= cList.length){
			selectedIdx = 0;
		}
		
		// Each examined row advances selectedIdx, including the match. With 4 rows and a match
		// only at row 2: the first call scans rows 0 to 2, scrolls and leaves 3. The second scans
		// row 3, finds nothing and leaves 4. The third resets to 0 at the check above and finds
		// row 2 again. A key that StringUtil.isEmpty reports empty skips every row.
		for(int i = selectedIdx; i<cList.length; i++){
			selectedIdx++;
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			
			if (StringUtil.isEmpty(key) || !p.getINameObjectItem().getDisplayValue().contains(key)) {
				continue;
			}
				
			p.setPanelContain(true);
			// Treats every row as tall as the matched one: row 2 with a 36-pixel preferred height
			// scrolls to 72.
			double scrollHeight = i * p.getPreferredSize().getHeight();
			JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
			sBar.setValue((int)scrollHeight);
			break;
		}
		
		listPane.revalidate();
		listPane.repaint();
	}
	
	/**
	 * Neither re-lays out nor repaints, and selectedIdx keeps its value until the next keyword
	 * search finds it at or beyond the new row count and resets it.
	 */
	public void removeAllData() {
		listPane.removeAll();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	//<editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        listPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBackground(new java.awt.Color(252, 252, 252));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        listPane.setBackground(new java.awt.Color(252, 252, 252));
        listPane.setLayout(new com.mitavio.ui.layout.BoxLayout2());
        jScrollPane1.setViewportView(listPane);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 添加listener
	 *
	 * @param lis
	 */
	public void addDistributorProductClickListener(MouseClickOfChooseDistributorProductListener lis) {
		if (!distributorProductMouseListeners.contains(lis)) {
			distributorProductMouseListeners.add(lis);
		}
	}
	
	public void removeDistributorProductClickListener(MouseClickOfChooseDistributorProductListener lis) {
		// Removing a listener that was never added leaves the list unchanged.
		if (distributorProductMouseListeners.contains(lis)) {
			distributorProductMouseListeners.remove(lis);
		}
	}
	
	private void fireOnMouseClick(DistributorProduct distributorProduct, boolean isCheck) {
		for (MouseClickOfChooseDistributorProductListener lis : distributorProductMouseListeners) {
			lis.onMouseClick(distributorProduct, isCheck);
		}
	}
	
	/**
	 * Within this panel it is only called from a radio-mode double click, so isCheck is always
	 * true.
	 */
	private void fireOnMouseDoubleClick(DistributorProduct distributorProduct, boolean isCheck) {
		for (MouseClickOfChooseDistributorProductListener lis : distributorProductMouseListeners) {
			lis.onMouseDoubleClick(distributorProduct, isCheck);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel listPane;
	// End of variables declaration//GEN-END:variables
}
