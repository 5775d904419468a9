/*
 * Shows discount coupons as a scrollable column of Avatar4MultipleButton rows and reports clicks
 * to registered listeners. initData appends one row per coupon. Clicking a row highlights it
 * alone, toggles its check mark and passes the coupon and that check state to every listener
 * through fireOnMouseClick. setDiscountCouponAndKey re-syncs the check marks with a selection held
 * by the caller and scrolls to the next row whose display text contains a keyword; selectedIdx
 * carries the search position from one call to the next. Every component in listPane is cast to
 * Avatar4MultipleButton, so nothing else may be added to it.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.MouseClickOfAvatar4MultipleListener;
import com.altarex.shop.client.listener.MouseClickOfDiscountCouponListener;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.ui.settlement.Avatar4MultipleButton;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 优惠券选择
 *
 */
public class ChooseDiscountCouponPanel extends JPanel {
	private final Color bgColor = Color.decode("#FAFAFA");
	/**
	 * Synchronized list created in the constructor; addDiscountCouponClickListener keeps its
	 * entries unique and fireOnMouseClick walks it in the order they were added.
	 */
	private List<MouseClickOfDiscountCouponListener> discountCouponMouseListeners;
	/** 是否是选单选样式 */
	private boolean isRadioChoice = false;

	/** 上次定位滚动条时索引位置 */
	private int selectedIdx = 0;

	/**
	 * Creates new form ChooseDiscountCouponPanel
	 */
	public ChooseDiscountCouponPanel() {
		// Must come first: it creates jScrollPane1 and listPane, which initUI then styles.
		initComponents();
		
		discountCouponMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfDiscountCouponListener>());
		initUI();
	}
	
	private void initUI(){
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		jScrollPane1.getViewport().setBackground(bgColor);
		
		this.setBorder(new ShadowAndUpLineBorder());
	}
	
	/**
	 * 是否单选
	 * @param isRadioChoice
	 */
	public void isRadioChoice(boolean isRadioChoice){
		this.isRadioChoice = isRadioChoice;
	}
	
	/**
	 * 清除列表选中背景
	 */
	private void clearListSelectedBackground(){
		// Only the highlight is cleared, not the check marks, so a click can move the highlight
		// without dropping earlier picks.
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setPanelSelected(false);
		}
	}
	
	/**
	 * Hides the check mark on every row and leaves highlights untouched; setDiscountCouponAndKey
	 * calls it before applying the caller's selection.
	 */
	private void clearListChecked() {
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setCheckLbVisible(false);
		}
	}
	
	/**
	 * Appends rows without removing existing ones, so calling it twice lists the coupons twice.
	 * Null coupons and coupons whose isStoredValue is true get no row, and an empty list adds
	 * nothing.
	 */
	public void initData(List<DiscountCoupon> list){
		for (DiscountCoupon coupon : list) {
			if (null != coupon && !coupon.isStoredValue()) {
				Avatar4MultipleButton avatarPane = new Avatar4MultipleButton();
				avatarPane.setItemContent(coupon);
				avatarPane.setAvatarImage(Jk2cloudResourceUtil.getDefaultDistountImg());
				avatarPane.addMouseClickLis(new MouseClickOfAvatar4MultipleListener() {
					@Override
					public void onMouseClick(Avatar4MultipleButton pane) {
						
						// Clearing every row first keeps at most one row highlighted, while check
						// marks can stay on many rows.
						clearListSelectedBackground();
						pane.setPanelSelected(true);
						// The value returned by toggleCheckLbVisible is passed on unchanged as
						// isCheck.
						boolean isCheck = pane.toggleCheckLbVisible();
						fireOnMouseClick(coupon, isCheck);
					}
					
					@Override
					public void onMouseDoubleClick(Avatar4MultipleButton pane) {
					}

					@Override
					public void onCloseMouseClick(Avatar4MultipleButton pane) {
						// The row is only taken out of the view; no coupon event is fired for the
						// removal.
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
	 * 外部设置已选优惠券且能根据关键词去定位
	 * @param key
	 * @param chooseDiscountCoupons
	 */
	public void setDiscountCouponAndKey(String key, List<DiscountCoupon> chooseDiscountCoupons) {
		clearListSelectedBackground();
		clearListChecked();
		Component[] cList = listPane.getComponents();
		for (int i=0; i<cList.length; i++) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			// Every call resets each row's image to the default coupon image.
			p.setAvatarImage(Jk2cloudResourceUtil.getDefaultDistountImg());
			// Membership goes through List.contains and therefore DiscountCoupon.equals; a null
			// chooseDiscountCoupons leaves every row unchecked.
			if(null != chooseDiscountCoupons && chooseDiscountCoupons.contains((DiscountCoupon)p.getINameObjectItem())){
				p.setCheckLbVisible(true);
			} else {
				p.setCheckLbVisible(false);
			}
		}
		
		if(selectedIdx >= cList.length){
			selectedIdx = 0;
		}
		
		// Scanning resumes where the last call stopped, and selectedIdx moves past every row
		// examined, including the match. With 5 rows and matches at rows 1 and 3: the first call
		// stops at row 1 with selectedIdx 2. The second finds row 3 and leaves 4. The third scans
		// only row 4, finds nothing and leaves 5. The fourth resets to 0 at the check above and
		// finds row 1 again. When StringUtil.isEmpty reports the key empty, every row is skipped
		// and nothing scrolls.
		for(int i = selectedIdx; i<cList.length; i++){
			selectedIdx++;
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			
			if (StringUtil.isEmpty(key) || !p.getINameObjectItem().getDisplayValue().contains(key)) {
				continue;
			}
				
			p.setPanelContain(true);
			// Treats every row as tall as the matched one: row 3 with a 40-pixel preferred height
			// scrolls to 120.
			double scrollHeight = i * p.getPreferredSize().getHeight();
			JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
			sBar.setValue((int)scrollHeight);
			break;
		}
		
		listPane.revalidate();
		listPane.repaint();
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
	public void addDiscountCouponClickListener(MouseClickOfDiscountCouponListener lis) {
		if (!discountCouponMouseListeners.contains(lis)) {
			discountCouponMouseListeners.add(lis);
		}
	}
	
	public void removeDiscountCouponClickListeners() {
		// Drops every registered listener at once; this panel has no way to remove a single
		// listener.
		discountCouponMouseListeners.clear();
	}
	
	/**
	 * 抛出选中单元格事件
	 * @param discountCoupon
	 */
	private void fireOnMouseClick(DiscountCoupon discountCoupon, boolean isCheck) {
		// Listeners run synchronously in registration order, before the row's click handler
		// returns.
		for (MouseClickOfDiscountCouponListener lis : discountCouponMouseListeners) {
			lis.onMouseClick(discountCoupon, isCheck);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel listPane;
	// End of variables declaration//GEN-END:variables
}
