/*
 * A single shared Swing panel for browsing cached distributor products grouped by product type
 * code and picking one or several of them. setNgroupItem rebuilds the groups from the cache on the
 * event queue and selects the 全部 group. The group list's selection handler then loads that group's
 * products into the choice pane, marks the already chosen ones and matches them against the search
 * text, switching the card from WAIT to CONTENT. Clicks in the choice pane go to the registered
 * listener: single clicks only in multi mode, double clicks only in radio mode. addSearchListener
 * must be called before the user clicks or closes, since those handlers call the listener
 * directly.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.MouseClickOfChooseDistributorProductListener;
import com.altarex.shop.client.listener.QuerySelectServiceDistributorProductListener;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 搜索并返回选中的耗材
 */
public class ChooseServiceDistributorProductPanel extends JPanel {

	/**
	 * Wraps jPane, so it can only be built after initComponents has created jPane; its show calls
	 * take the card names WAIT, CONTENT and FAIL registered there.
	 */
	private CardLayoutWrapper cardLayout=null;
	/**
	 * Products already chosen by the caller, passed to the choice pane on each group change or
	 * search so it can mark them.
	 */
	private List<DistributorProduct> chooseDistributorProducts=new ArrayList<>();
	/**
	 * Receives selections and the close request; stays null until addSearchListener is called.
	 */
	private QuerySelectServiceDistributorProductListener listener;
	//单选还是多选择
	private boolean isRadioChoice=false;
	//所有耗材按类型编码分组保存，“全部”对应所有耗材
	private Map<String,List<DistributorProduct>> distributorProductMap=new HashMap<>();
	/**
	 * Serves as both the map key and the group label for the group holding every cached product;
	 * it is added before any type group, so it is always the first group.
	 */
	private static final String allTypeCode="全部";
	
	/**
	 * The order matters: initUI and initAgentAndListener both use components that only exist once
	 * initComponents has run.
	 */
	private ChooseServiceDistributorProductPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	private static volatile ChooseServiceDistributorProductPanel instance = null;

	/**
	 * The class lock is taken on every call, and only the first call builds the panel.
	 */
	public static ChooseServiceDistributorProductPanel getInstance() {
		// 单例模式 防止高并发问题
		synchronized (ChooseServiceDistributorProductPanel.class) {
			if (instance == null) {
				instance = new ChooseServiceDistributorProductPanel();
			}
		}
		return instance;
	}
	
	public void addSearchListener(QuerySelectServiceDistributorProductListener listener){
		this.listener=listener;
	}
	
	/**
	 * Stores the mode for the click handlers and searches and pushes it to the choice pane at
	 * once.
	 */
	public void isRadioChoice(boolean isRadioChoice){
		this.isRadioChoice=isRadioChoice;
		chooseDistributorProduct4MultiplePane.isRadioChoice(isRadioChoice);
	}
	
	//初始化已经选中的耗材数据
	public void initDistributorProduct(List<DistributorProduct> distributorProducts){
		// Stores the caller's list reference; it takes effect at the next group selection or
		// search, not on what is already shown.
		this.chooseDistributorProducts=distributorProducts;
	}
	
	
	
	/**
	 * The panel starts on the WAIT card with an indeterminate indicator until a group is selected.
	 */
	private void initUI() {
		cardLayout = new CardLayoutWrapper(jPane);

		// 设置初始的加载效果
		waitingPane.setIndeterminate(true);
		waitingPane.showWaitingMode("数据加载中，请稍候...");
		cardLayout.show("WAIT");

		setBorder(new ShadowAndUpLineBorder());
		chooseDistributorProduct4MultiplePane.setBorder(null);
		
		CloseButtonUI cui=new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.white);
		closeBtn.setUI(cui);
		
		NTextHinter.attach("输入耗材名称", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		searchTxFd.setDocument(TextFieldLimiterFactory.createKeyWordsLimiter());
		jPanel2.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);

		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
	}
	
	private void initAgentAndListener(){
		// In multi mode each single click reports the product and its check state. In radio mode
		// only a double click reports, and it then clears the search text, the groups and the
		// product data.
		chooseDistributorProduct4MultiplePane.addDistributorProductClickListener(new MouseClickOfChooseDistributorProductListener(){

			@Override
			public void onMouseClick(DistributorProduct curDistributorProduct,
					boolean isCheck) {
				if(!isRadioChoice){
					listener.getSelectServiceDistributorProduct(curDistributorProduct,isCheck);
				}
			}

			@Override
			public void onMouseDoubleClick(
					DistributorProduct curDistributorProduct, boolean isCheck) {
				if(isRadioChoice){
					listener.getSelectServiceDistributorProduct4Radio(curDistributorProduct, isCheck);
					removeAllPane();
				}
			}});
		
		nGroupList1.addListSelectionListener(new NListSelectionListener(){

			@SuppressWarnings("unchecked")
			@Override
			public void valueChanged(NListSelectionEvent e) {
				// Adjusting events are skipped so the product pane reloads once per settled
				// selection, and the work is queued so the selection is read after the list
				// finishes updating.
				if(!e.isAdjusting()){
					SwingUtilities.invokeLater(new Runnable(){

						@Override
						public void run() {
							CellItem<String> cell= (CellItem<String>)nGroupList1.getSelectedCellItem();
							String typeCode=cell.getT();
							// For 全部 this yields the whole cached list; for a type code it yields
							// the list built for that code in setNgroupItem.
							List<DistributorProduct> distributorProducts=distributorProductMap.get(typeCode);
							//加载出耗材
							chooseDistributorProduct4MultiplePane.initData(distributorProducts);
							//判断选中的耗材
							chooseDistributorProduct4MultiplePane.setDistributorProductAndKey(searchTxFd.getText().trim(), chooseDistributorProducts);
							cardLayout.show("CONTENT");
						}
						
					});
				}
			}
			
		});
	}
	
	/**
	 * Clears only what is shown. distributorProductMap and the chosen list are kept, so
	 * setNgroupItem must run again before the groups reappear.
	 */
	public void removeAllPane(){
		searchTxFd.setText("");
		nGroupList1.removeAll();
		chooseDistributorProduct4MultiplePane.removeAllData();
	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT
	 * modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		searchTxFd = new javax.swing.JTextField();
		closeBtn = new javax.swing.JButton();
		jPane = new javax.swing.JPanel();
		waitingPane = new com.mitavio.ui.WaitingPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		nGroupList1 = new com.mitavio.ui.NGroupList();
		chooseDistributorProduct4MultiplePane = new com.altarex.shop.client.ui.common.ChooseDistributorProduct4MultiplePanel();
		failedInfoPane = new com.mitavio.ui.FailedInfoPanel();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setOpaque(false);

		jPanel1.setBackground(new java.awt.Color(226, 226, 226));

		searchTxFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});

		closeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(searchTxFd)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(11, 11, 11)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(searchTxFd)
					.addComponent(closeBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// The three cards are keyed WAIT, CONTENT and FAIL; these strings must match the names
		// passed to cardLayout.show.
		jPane.setLayout(new java.awt.CardLayout());
		jPane.add(waitingPane, "WAIT");

		// The left group list takes 40% of any extra width when the split pane is resized.
		jSplitPane1.setResizeWeight(0.4);

		jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setToolTipText("");
		jScrollPane1.setViewportView(nGroupList1);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel2);

		// Zero minimum and preferred sizes leave the split pane free to size the product pane from
		// the divider and resize weight alone.
		chooseDistributorProduct4MultiplePane.setMinimumSize(new java.awt.Dimension(0, 0));
		chooseDistributorProduct4MultiplePane.setPreferredSize(new java.awt.Dimension(0, 0));

		jSplitPane1.setRightComponent(chooseDistributorProduct4MultiplePane);

		jPane.add(jSplitPane1, "CONTENT");
		jPane.add(failedInfoPane, "FAIL");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
				.addGap(0, 0, 0))
		);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(3, 3, 3)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, 0)
				.addComponent(jPane, GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Non-blank trimmed text switches to CONTENT and reapplies the mode and the keyword to the
	 * products of the current group. Empty or whitespace-only text only shows a warning.
	 */
	private void searchTxFdActionPerformed(ActionEvent evt) {// GEN-FIRST:event_searchTxFdActionPerformed
		if (!StringUtil.isEmpty(searchTxFd.getText().trim())) {
			//加载出耗材
			cardLayout.show("CONTENT");
			chooseDistributorProduct4MultiplePane.isRadioChoice(isRadioChoice);
			//判定是否选中
			chooseDistributorProduct4MultiplePane.setDistributorProductAndKey(searchTxFd.getText().trim(),chooseDistributorProducts);
		}else{
			UIUtilities.warningDlg(searchTxFd, "请输入耗材名称");
		}
	}// GEN-LAST:event_searchTxFdActionPerformed

	/**
	 * Clears the panel first, then asks the listener to close it.
	 */
	private void closeBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
		searchTxFd.setText("");
		removeAllPane();
		listener.closePanel();
	}// GEN-LAST:event_closeBtnActionPerformed

	/**设置NGrouptItem
	 */
	public void setNgroupItem(){
		// WAIT is shown right away; the rebuild itself runs later on the event queue, not inside
		// this call.
		waitingPane.setIndeterminate(true);
		waitingPane.showWaitingMode("数据加载中，请稍候...");
		cardLayout.show("WAIT");
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				// Clearing the old map and groups first keeps repeated calls from duplicating
				// groups.
				distributorProductMap.clear();
				nGroupList1.removeAll();
				nGroupList1.clear();
				List<DistributorProduct> allDistributorProducts = DistributorProductCacheTool.getAllDistributorProducts();
				// 全部 maps to the cache's list itself, while each type code below gets a new list.
				distributorProductMap.put(allTypeCode, allDistributorProducts);
				CellItem<String> cell=new CellItem<String>(allTypeCode);
				NGroupItemPanel allPane = new NGroupItemPanel();
				allPane.setShowName(allTypeCode);
				nGroupList1.addGroup(cell, allPane,1000);
				
				// Groups are created in order of first appearance. For products p1(A), p2(B),
				// p3(A) the map becomes 全部:[p1,p2,p3], A:[p1,p3], B:[p2], with groups listed 全部,
				// A, B.
				for (DistributorProduct distributorProduct : allDistributorProducts) {
					String productTypeCode = distributorProduct.getProductTypeCode();
					if(distributorProductMap.containsKey(productTypeCode)){
						List<DistributorProduct> products = distributorProductMap.get(productTypeCode);
						products.add(distributorProduct);
					}else{
						List<DistributorProduct> products=new ArrayList<DistributorProduct>();
						products.add(distributorProduct);
						distributorProductMap.put(productTypeCode, products);
						CellItem<String> ci=new CellItem<String>(productTypeCode);
						NGroupItemPanel itemPane = new NGroupItemPanel();
						itemPane.setShowName(productTypeCode);
						nGroupList1.addGroup(ci, itemPane,1000);
					}
				}
				//选中全部分组
				nGroupList1.setSelectedGroupOrItem((CellItem) nGroupList1.getGroupList().get(0));
				nGroupList1.revalidate();
				nGroupList1.repaint();
			}});
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.altarex.shop.client.ui.common.ChooseDistributorProduct4MultiplePanel chooseDistributorProduct4MultiplePane;
	private javax.swing.JButton closeBtn;
	private com.mitavio.ui.FailedInfoPanel failedInfoPane;
	/**
	 * The card container that switches between the waiting view, the split content view and the
	 * failure view.
	 */
	private javax.swing.JPanel jPane;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	/**
	 * The left list of type-code groups whose cells carry the code used as the map key.
	 */
	private com.mitavio.ui.NGroupList nGroupList1;
	private javax.swing.JTextField searchTxFd;
	private com.mitavio.ui.WaitingPanel waitingPane;
	// End of variables declaration//GEN-END:variables
}
