/*
 * Shows distributor products as a vertical, scrollable list of row panels and reports row clicks
 * to registered listeners. initData rebuilds the rows from a product list, and each row's click
 * handler changes its check mark and highlight and then notifies the listeners. In multi-choice
 * mode a single click toggles a row's check mark; in radio mode only a double click reports the
 * product, always as checked. setDistributorProductAndKey syncs the check marks with a given
 * selection and moves a search cursor, selectedIdx, to the next row whose display text contains a
 * key. That cursor is shared between calls, so repeated calls with the same key step through the
 * matches in turn.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.listener.MouseClickOfChooseDistributorProductListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelDistributoProduct4MultipleListener;
import com.altarex.shop.client.ui.PersonnelDistributorProduct4MultiplePanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ChooseDistributorProduct4MultiplePanel extends JPanel{
	private final Color bgColor = Color.decode("#FAFAFA");
	
	private List<MouseClickOfChooseDistributorProductListener> distributorProductMouseListeners;
	private boolean isRadioChoice = false;
	/**
	 * 回车选中了那一项
	 */
	private int selectedIdx = 0;
	
	private List<DistributorProduct> distributorProducts = new ArrayList<DistributorProduct>();
	
	/**
	 * initComponents must run first, because initUI styles jScrollPane1 and lays out listPane,
	 * which it creates.
	 */
	public ChooseDistributorProduct4MultiplePanel() {
		initComponents();
		distributorProductMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfChooseDistributorProductListener >());
		
		initUI();
	}

	private void initUI(){
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		jScrollPane1.getViewport().setBackground(bgColor);
		setBorder(new ShadowAndUpLineBorder());
		// Replaces the plain BoxLayout2 set in initComponents with one bound to listPane.
		listPane.setLayout(new BoxLayout2(listPane, 1));
	}
	
	/**
	 * 设置是否为radioChoice
	 * @param isRadioChoice
	 */
	public void isRadioChoice(boolean isRadioChoice) {
		// Decides which mouse gesture reports a product: false makes single clicks toggle and
		// fire, true makes only double clicks fire.
		this.isRadioChoice = isRadioChoice;
	}
	
	/**
	 * Casts every child, so listPane must hold only PersonnelDistributorProduct4MultiplePanel
	 * rows, which is all that initData adds.
	 */
	private void clearListSelectedBackground(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			PersonnelDistributorProduct4MultiplePanel p = ((PersonnelDistributorProduct4MultiplePanel)c);
			p.setPanelSelected(false);
		}
	}
	
	private void clearListChecked(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			PersonnelDistributorProduct4MultiplePanel p = ((PersonnelDistributorProduct4MultiplePanel)c);
			p.setCheckLbVisible(false);
		}
	}
	
	/**
	 * Drops all existing rows and resets the search cursor, so a later key search starts again
	 * from the first row.
	 */
	public void initData(List<DistributorProduct> distributorProducts){
		listPane.removeAll();
		selectedIdx = 0;
		for (final DistributorProduct  distributorProduct : distributorProducts) {
			// Null entries are skipped and get no row, so row positions can differ from list
			// positions.
			if(distributorProduct != null){
				PersonnelDistributorProduct4MultiplePanel avatarPane = new PersonnelDistributorProduct4MultiplePanel();
				BufferedImage b = Jk2cloudResourceUtil.getDefaultConsumablesImg();
				avatarPane.setDefaultImage(b);
				avatarPane.setEmployee(distributorProduct);
				avatarPane.addMouseClickLis(new MouseClickOfPersonnelDistributoProduct4MultipleListener() {
					@Override
					public void onMouseClick(PersonnelDistributorProduct4MultiplePanel pane) {
						// Only the clicked row keeps a highlight, and the checked state reported
						// is the one the toggle returns.
						if(!isRadioChoice){
							clearListSelectedBackground();
							pane.setPanelSelected(true);
							//点击切换
							boolean isCheck = pane.toggleCheckLbVisible();
							fireOnMouseClick(distributorProduct, isCheck);
						}
					}

					@Override
					public void onMouseDoubleClick(PersonnelDistributorProduct4MultiplePanel pane) {
						//单选双击还是选中
						if(isRadioChoice){
							// Listeners are notified before the row is highlighted.
							fireOnMouseDoubleClick(distributorProduct, true);
							//双击只选中不切换
							pane.setPanelSelected(true);
						}
					}

					@Override
					public void onCloseMouseClick(PersonnelDistributorProduct4MultiplePanel pane) {
						// Removes only the row from the panel; listeners are not told, and the
						// product stays in any caller's selection.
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
	 * 
	 * @param key 键盘回车点击
	 * @param chooseDistributorProducts 选中的DistributorProduct
	 */
	public void setDistributorProductAndKey(String key , List<DistributorProduct> chooseDistributorProducts){
		// A row is checked only if the given list contains its item, which is judged by the item's
		// equals; a null list unchecks every row.
		clearListSelectedBackground();
		clearListChecked();
		Component[] cList = listPane.getComponents();
		//选中
		for (int i = 0; i < cList.length; i++) {
			PersonnelDistributorProduct4MultiplePanel p = ((PersonnelDistributorProduct4MultiplePanel)cList[i]);
			if(chooseDistributorProducts != null && chooseDistributorProducts.contains((DistributorProduct)p.getINameObjectItem())){
				p.setCheckLbVisible(true);
			}else{
				p.setCheckLbVisible(false);
			}
		}
		//搜索
		if(selectedIdx >= cList.length){
			selectedIdx = 0 ;
		}
		//把之前的选中改为false
		for(int i =0;i<selectedIdx;i++){
			PersonnelDistributorProduct4MultiplePanel p = ((PersonnelDistributorProduct4MultiplePanel)cList[i]);
			p.setContainObj(false);
		}
		// The cursor moves past each row it tests, including a match. Example: with three rows,
		// where rows 0 and 2 match, the first call marks row 0 and leaves the cursor at 1. The
		// next call marks row 2 and leaves it at 3, and the call after that wraps back to row 0.
		for(int i =selectedIdx;i<cList.length;i++){
			selectedIdx++;
			PersonnelDistributorProduct4MultiplePanel p = ((PersonnelDistributorProduct4MultiplePanel)cList[i]);
			if(!StringUtil.isEmpty(key) &&p.getINameObjectItem().getDisplayValue().contains(key)){
				p.setContainObj(true);
				// The scroll offset is the row index times the matched row's preferred height,
				// which assumes all rows are the same height: row 2 at 40 px scrolls to 80.
				double scrollHeight = i*p.getPreferredSize().getHeight();
				JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
				sBar.setValue((int)scrollHeight);
				break;
			}
		}
		listPane.revalidate();
		listPane.repaint();
	}
	
	/**
	 * Unlike initData, this keeps the search cursor.
	 */
	public void removeAllData(){
		listPane.removeAll();
	}
	
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		listPane = new JPanel();

		//======== this ========
		setLayout(new BorderLayout());

		//======== jScrollPane1 ========
		{
			jScrollPane1.setBackground(new Color(252, 252, 252));
			jScrollPane1.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jScrollPane1.setOpaque(false);

			//======== listPane ========
			{
				listPane.setBackground(new Color(252, 252, 252));
				listPane.setLayout(new BoxLayout2());
			}
			jScrollPane1.setViewportView(listPane);
		}
		add(jScrollPane1, BorderLayout.CENTER);
	}
	
	/**
	 * A listener that is already registered is not added again, so each one is notified at most
	 * once per event.
	 */
	public void addDistributorProductClickListener(MouseClickOfChooseDistributorProductListener lis) {
		if(! distributorProductMouseListeners.contains(lis)){
			distributorProductMouseListeners.add(lis);
		}
	}

	public void removeDistributorProductClickListener(MouseClickOfChooseDistributorProductListener lis) {
		if(distributorProductMouseListeners.contains(lis)){
			distributorProductMouseListeners.remove(lis);
		}
	}
	
	/**
	 * Listeners are called in the order they were registered.
	 */
	private void fireOnMouseClick(DistributorProduct distributorProduct, boolean isCheck){
		for (MouseClickOfChooseDistributorProductListener lis : distributorProductMouseListeners) {
			lis.onMouseClick(distributorProduct, isCheck);
		}
	}
	private void fireOnMouseDoubleClick(DistributorProduct distributorProduct, boolean isCheck){
		for (MouseClickOfChooseDistributorProductListener lis : distributorProductMouseListeners) {
			lis.onMouseDoubleClick(distributorProduct, isCheck);
		}
	}
	private JScrollPane jScrollPane1;
	private JPanel listPane;
}
