/*
 * Shows the line items of one consumption record, grouped into service, take-out, top-up/discount
 * and consigned-goods sections, above which sits an employee performance section. Callers either
 * pass a consumption number to setConsumptionNum, which starts a background agent, or pass a
 * Consumption straight to setData, which skips performance. The agent listener switches this
 * panel's CardLayout between the WAIT, CONTENT and EMPTY cards. Performance rows are built from a
 * list sorted in place and kept in sortEmpPerformanceList. That list is handed to an editing
 * dialog, whose change events are passed on to listeners registered here.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.MonthEmpPerformanceComparatorByEmpName;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.CardLayout;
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
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The panel itself is the CardLayout container; initComponents adds the CONTENT, EMPTY and WAIT
 * cards directly to it.
 */
public class ConsumptionItemListPanel extends javax.swing.JPanel{
	/**
	 * Created once in initAgentAndListener and reused for every number passed to
	 * setConsumptionNum.
	 */
	private GetConsumptionRecordDetailAgent getConsumptionRecordDetailAgent = null;

	/**
	 * Built in initUI, which runs after initComponents has set this panel's CardLayout and added
	 * the named cards it switches between.
	 */
	private CardLayoutWrapper consRecDetailCardLayout = null;
	
	/**
	 * Record last delivered by the agent; the detail link reads its status and passes it to the
	 * dialog. setData does not update it, so it stays null until the agent has delivered a result.
	 */
	private Consumption consumption;
	
	/**
	 * Shown on the performance link when the record is view-only.
	 */
	private static final Icon detailIcon = new NFontIcon(
            "ION_ICONS", (char)0xf471, Color.decode("#35769B"));
	/**
	 * Shown on the performance link when the record's status is totalpayamount or debt.
	 */
	private static final Icon updateIcon = new NFontIcon(
            "ION_ICONS", (char)0xf2bf, Color.decode("#35769B"));
	
	/**
	 * Listeners told when performance items change in the dialog; add and remove check contains
	 * first, so each listener is held at most once.
	 */
	private  List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;
	
	/** Creates new form ConsumptionItemListPanel */
	public ConsumptionItemListPanel(){
		// 界面元素初始化
		initComponents();
		
		// Created before initUI and initAgentAndListener, so the list exists before any listener
		// is registered or fired.
		empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		
		initUI();
		
		initAgentAndListener();
	}

	private void initUI(){
		// 各Card关联到CardLayout容器
		consRecDetailCardLayout = new CardLayoutWrapper(this);
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		
		// Titles the sections as service items, take-out products, top-up/discount, consigned
		// goods and employee performance, each with the same padding.
		jPanel3.setUI(new NTitledPanelUI("服务项目", null, new Insets(5, 10, 5, 10)));
		jPanel4.setUI(new NTitledPanelUI("外卖产品", null, new Insets(5, 10, 5, 10)));
		jPanel5.setUI(new NTitledPanelUI("充值/优惠", null, new Insets(5, 10, 5, 10)));
		jPanel6.setUI(new NTitledPanelUI("寄存商品", null, new Insets(5, 10, 5, 10)));
		performancePane.setUI(new NTitledPanelUI("员工绩效", null, new Insets(5, 10, 5, 10)));
		
		// Replaces the GroupLayout that initComponents set on performancePane, so from here on
		// performanceLayout positions its children.
		performancePane.setLayout(performanceLayout);
		detailLinkLb.setIcon(detailIcon);
		// Runs after the sections are built, because it only hides them; in the popular edition
		// the take-out and consigned-goods sections are never shown.
		setCompVisiableBySystemEdition();
	}
	
	private void setCompVisiableBySystemEdition() {
		if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			// 简约版隐藏外卖产品和寄存商品
			jPanel4.setVisible(false);
			jPanel6.setVisible(false);
		}
	}
	
	private void initAgentAndListener(){
		getConsumptionRecordDetailAgent = new GetConsumptionRecordDetailAgent();
		getConsumptionRecordDetailAgent.addListener(getConsumptionRecordDetailAgentLis);
	}
	
	/**
	 * A null or empty number sends no request and leaves the current card showing;
	 * searchPerformance goes to the agent with the number.
	 */
	public void setConsumptionNum(String consumptionNum,boolean searchPerformance){
		if(!StringUtil.isEmpty(consumptionNum)){
			getConsumptionRecordDetailAgent.setParam(consumptionNum,searchPerformance);
			getConsumptionRecordDetailAgent.start();
		}
	}
	
	/**
	 * Repeats what onStarted does, so a caller can show the waiting card before a request starts.
	 */
	public void showWaitingPane() {
		nWaitingPane2.setIndeterminate(true);
		nWaitingPane2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		consRecDetailCardLayout.show("WAIT");
	}
	
	/**
	 * Only changes the waiting panel's mode and does not switch cards, so the message is visible
	 * only while WAIT is showing.
	 */
	public void showFailedPane(String errMsg, int errCode) {
		nWaitingPane2.showMsgMode(errMsg, errCode, 10);
	}
	
	/**
	 * Shows the EMPTY card and stops the waiting panel's indeterminate mode.
	 */
	public void showNullPane() {
		nWaitingPane2.setIndeterminate(false);
		consRecDetailMessagePane.showMessage();
		consRecDetailCardLayout.show("EMPTY");
	}
	// 界面元素初始化
	private void initComponents(){
		jScrollPane2 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		performancePane = new JPanel();
		detailLinkLb = new JLinkLabel(); 
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jPanel5 = new JPanel();
		jPanel6 = new JPanel();
		consRecDetailMessagePane = new GeneralMessagePanel();
		nWaitingPane2 = new NWaitingPanel();
		
		// The first card added, CONTENT, is the one shown until a card is chosen explicitly.
		setLayout(new CardLayout());
		
		
		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		nScrollablePanel1.setLayout(new BoxLayout2());
		
		
		detailLinkLb.setText("详情");
		detailLinkLb.setHorizontalAlignment(SwingConstants.RIGHT);
		detailLinkLb.setMargin(new Insets(2, 5, 2, 5));
		detailLinkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				detailLinkLbActionPerformed(evt);
			}
		});
		
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		// This GroupLayout stacks the link above jPanel1, but initUI later replaces it with
		// performanceLayout.
		GroupLayout performancePaneLayout = new GroupLayout(performancePane);
		performancePane.setLayout(performancePaneLayout);
		performancePaneLayout.setHorizontalGroup(performancePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(detailLinkLb, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		performancePaneLayout.setVerticalGroup(performancePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(performancePaneLayout.createSequentialGroup()
				.addComponent(detailLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, 0)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		
		// The performance section goes in first, so it sits above the four item sections in the
		// scroll view.
		nScrollablePanel1.add(performancePane);
		
		
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel3);

		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel4);

		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel5);
		
		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel6);
		
		jScrollPane2.setViewportView(nScrollablePanel1);

		add(jScrollPane2, "CONTENT");
		
		consRecDetailMessagePane.setText("暂无消费项目");
		add(consRecDetailMessagePane, "EMPTY");

		add(nWaitingPane2, "WAIT");
	}

	/**
	 * The dialog receives the current sorted list and record. A non-null return value is taken as
	 * the new performance list, sorted through sortEmpPerformance (which also replaces
	 * sortEmpPerformanceList) and turned into new rows; a null return leaves the rows as they are.
	 */
	private void detailLinkLbActionPerformed(ActionEvent evt) {
		EmployeePerformanceDetailPanel pane = new EmployeePerformanceDetailPanel();
		pane.setParam(sortEmpPerformanceList,consumption);
		// Edits made in the dialog reach this panel's own listeners through fireOnChanged.
		pane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
			
			@Override
			public void onChanged() {
				fireOnChanged();
			}
		});
		String title = "";
		// Example: a record with status debt opens a "修改绩效" (modify) dialog; any status other than
		// totalpayamount or debt opens "查看绩效" (view).
		if (consumption.getStatus()!=ConsumptionStatusEnum.totalpayamount && consumption.getStatus()!=ConsumptionStatusEnum.debt) {
			title = "查看绩效";
		}else{
			title = "修改绩效";
		}
		NInternalDiag dialog = new NInternalDiag(title, pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		Object obj = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if(obj != null){
			List<StatMonthEmployeePerformance> result = (List<StatMonthEmployeePerformance>)obj;
			jPanel1.removeAll();
			List<StatMonthEmployeePerformance> empPerformanceList = sortEmpPerformance(result);
			for(StatMonthEmployeePerformance performance : empPerformanceList){
				 ShowEmpPerformanctItemPanel showEmpPerformanceItemPane = new ShowEmpPerformanctItemPanel();
				 showEmpPerformanceItemPane.setEmpPerformance(performance);
				 jPanel1.add(showEmpPerformanceItemPane);
			}
			jPanel1.revalidate();
			jPanel1.repaint();
		}
	}
	
	/* 根据消费编号获取消费记录详情 */
	private AgentListener<Consumption> getConsumptionRecordDetailAgentLis = new AgentListener<Consumption>() {
		// Records the sequence number of the newest request; onSucceeded compares against it.
		public void onStarted(long seq) {
			ConsumptionItemListPanel.this.seqLong = seq;
			nWaitingPane2.setIndeterminate(true);
			nWaitingPane2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			consRecDetailCardLayout.show("WAIT");
		}
		
		public void onSucceeded(Consumption result, long seq) {
			// Example: request 1 starts, then request 2 sets seqLong to 2; a late success for seq
			// 1 is ignored, so an older record cannot overwrite a newer one.
			if(ConsumptionItemListPanel.this.seqLong == seq){
				nWaitingPane2.setIndeterminate(false);
				// A null result shows the empty card.
				if(result != null){
					consumption = result;
					showConsRecDetail(result);
				}else{
					showNullPane();
				}
			}
		}
		
		public void onFailed(String errMsg, int errCode, long seq) {
			// Unlike onSucceeded, this does not compare seq; it writes the error into the waiting
			// panel without switching cards.
			nWaitingPane2.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * Clears all five containers, including the performance rows in jPanel1, before refilling.
	 * CONTENT is shown if any of the five lists is non-empty, even if only the performance list
	 * has entries.
	 */
	private void showConsRecDetail(Consumption consumption){
		jPanel3.removeAll();
		jPanel4.removeAll();
		jPanel5.removeAll();
		jPanel6.removeAll();
		jPanel1.removeAll();
		// 当无任何产品或服务时，显示暂无消费项目
		if((consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0) ||
				(consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0) ||
				(consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0) ||
				(consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0) ||
				(consumption.getEmployeePerformanceList()!=null && consumption.getEmployeePerformanceList().size()>0)){
			// 获取服务人员、外卖产品、充值记录
			
			setConsumptionBasicInfo(consumption);
			
			// The link text and icon follow the same status rule as the dialog title in
			// detailLinkLbActionPerformed.
			if (consumption.getStatus()==ConsumptionStatusEnum.totalpayamount || consumption.getStatus()==ConsumptionStatusEnum.debt) {
				detailLinkLb.setIcon(updateIcon);
				detailLinkLb.setText("修改");
			}else{
				detailLinkLb.setIcon(detailIcon);
				detailLinkLb.setText("查看");
			}
			// 如果有员工绩效，显示出来然后再添加查看按钮
			 if(consumption.getEmployeePerformanceList()!=null && consumption.getEmployeePerformanceList().size()>0){
				// 店长才能查看和修改员工绩效
				if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
					// Sorting works on the record's own list, so after this sortEmpPerformanceList
					// and the Consumption share one list object.
					List<StatMonthEmployeePerformance> empPerformanceList = sortEmpPerformance(consumption.getEmployeePerformanceList());
					for(StatMonthEmployeePerformance performance : empPerformanceList){
						 ShowEmpPerformanctItemPanel showEmpPerformanceItemPane = new ShowEmpPerformanctItemPanel();
						 showEmpPerformanceItemPane.setEmpPerformance(performance);
						 jPanel1.add(showEmpPerformanceItemPane);
					}
					detailLinkLb.setVisible(true);
				}else {
					NullServerPanel nullPane = new NullServerPanel();
					nullPane.setMsg("只有店长才能查看员工绩效");
					jPanel1.add(nullPane);
					detailLinkLb.setVisible(false);
				}
				performancePane.setVisible(true);
			}else{
				 // sortEmpPerformanceList may still be the previous record's list object, so
				 // clearing it also empties that list.
				 sortEmpPerformanceList.clear();
				performancePane.setVisible(false);
			}
			consRecDetailCardLayout.show("CONTENT");
		} else{
			consRecDetailMessagePane.showMessage();
			consRecDetailCardLayout.show("EMPTY");
		}
	}
	/**
	 * 获取消费记录基本信息
	 * @param consumption
	 */
	private void setConsumptionBasicInfo(Consumption consumption){
		// Each section gets one row per record, or a NullServerPanel placeholder when its list is
		// null or empty.
		if(consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0){
			for(ServerConsumptionRecord serverConsumptionRecord : consumption.getServerConsumptionRecords()){
				ShowServerInfoItemPanel showServerInfoItemPane = new ShowServerInfoItemPanel(serverConsumptionRecord);
				jPanel3.add(showServerInfoItemPane);
			}
		}else{
			jPanel3.add(new NullServerPanel());
		}
		
		if(consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0){
			for(TakeOutProductRecord outProductRecord : consumption.getTakeOutProductRecords()){
				ShowProductItemPanel showProductItemPane = new ShowProductItemPanel(outProductRecord);
				jPanel4.add(showProductItemPane);
			}
		}else{
			jPanel4.add(new NullServerPanel());
		}
		
		if(consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0){
			for(WalletConsumptionRecord walletConsumptionRecord 
					: consumption.getWalletConsumptionRecords()){
				// Ignore the discount default supplement
				if (walletConsumptionRecord.getDiscountDefaultSupplement()!=null
						&& false!=walletConsumptionRecord.getDiscountDefaultSupplement()) {
					continue;
				}
				// Only createCord and supplement records that have a discount config produce rows.
				// If every record is skipped or filtered out, jPanel5 is left with no rows and no
				// placeholder.
				if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord) 
						&& walletConsumptionRecord.getCustomerDiscountConfig()!=null){
					ShowWalletConsumptionItemPanel showWalletConsumptionItemPane = new ShowWalletConsumptionItemPanel(walletConsumptionRecord);
					jPanel5.add(showWalletConsumptionItemPane);
				}else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement) 
						&& walletConsumptionRecord.getCustomerDiscountConfig()!=null){
					ShowSupplementItemPanel showSupplementItemPane = new ShowSupplementItemPanel(walletConsumptionRecord);
					jPanel5.add(showSupplementItemPane);
				}
			}
		}else{
			jPanel5.add(new NullServerPanel());
		}

		if(consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0){
			for(ConsignProductConsumeRecord cpcr : consumption.getConsignProductConsumeRecords()){
				ShowConsignProductItemPanel showConsignProductItemPane = new ShowConsignProductItemPanel(cpcr);
				jPanel6.add(showConsignProductItemPane);
			}
		}else{
			jPanel6.add(new NullServerPanel());
		}
	}
	/**
	 * 显示消费项目，不加载员工绩效
	 * @param consumption
	 */
	public void setData(Consumption consumption){
		// Unlike showConsRecDetail, this leaves jPanel1, consumption and sortEmpPerformanceList
		// untouched. The performance list is not counted when choosing between CONTENT and EMPTY.
		jPanel3.removeAll();
		jPanel4.removeAll();
		jPanel5.removeAll();
		jPanel6.removeAll();
		performancePane.setVisible(false);
		if((consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0) ||
				(consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0) ||
				(consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0) ||
				(consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0)){
			setConsumptionBasicInfo(consumption);
			consRecDetailCardLayout.show("CONTENT");
		}else{
			consRecDetailMessagePane.showMessage();
			consRecDetailCardLayout.show("EMPTY");
		}
	}
	
	/**
	 * Holds a reference, not a copy, to the last list passed to sortEmpPerformance; the detail
	 * dialog receives this same object.
	 */
	private List<StatMonthEmployeePerformance> sortEmpPerformanceList = new ArrayList<>();
	private  List<StatMonthEmployeePerformance> sortEmpPerformance(List<StatMonthEmployeePerformance> list){
		// Sorts the caller's list in place with MonthEmpPerformanceComparatorByEmpName and returns
		// that same list.
		Collections.sort(list, new MonthEmpPerformanceComparatorByEmpName());
		sortEmpPerformanceList = list;
		return list;
	}
	
	/**
	 * Passing false detaches the performance section from the scroll panel for good; true does
	 * nothing and does not add it back. Later setVisible calls then have no effect on the display.
	 */
	public void setPerformancePaneVisible(boolean b){
		if (!b) {
			nScrollablePanel1.remove(performancePane);
		}
	}
	
	public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
		if (!empPerformanceItemChangedListeners.contains(lis)) {
			empPerformanceItemChangedListeners.add(lis);
		}
	}
	
	public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
		if (empPerformanceItemChangedListeners.contains(lis)) {
			empPerformanceItemChangedListeners.remove(lis);
		}
	}
	
	/**
	 * Calls listeners in the order they were added, on the calling thread.
	 */
	public void fireOnChanged(){
		for(EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners){
			lis.onChanged();
		}
	}

	// Variables declaration - do not modify
	private GeneralMessagePanel consRecDetailMessagePane;
    private JLinkLabel detailLinkLb;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPane2;
    private JPanel performancePane;
    // End of variables declaration
    long seqLong;
    
    /**
     * jPanel1 fills the space inside the insets, and the link is placed over it at the right edge.
     * Preferred height is jPanel1's preferred height plus the top and bottom insets. Example: if
     * jPanel1 prefers 120 and the insets are 30 top and 5 bottom, the height is 155. Width is 0,
     * so the parent decides the width.
     */
    private LayoutManager performanceLayout = new LayoutManager() {
		
		@Override
		public void removeLayoutComponent(Component comp) {
		}
		
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension dim = jPanel1.getPreferredSize();
			return new Dimension(0, dim.height+performancePane.getInsets().bottom+performancePane.getInsets().top);
		}
		
		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}
		
		@Override
		public void layoutContainer(Container parent) {
			// Positions are computed under the AWT tree lock, so the sizes read here do not change
			// partway through layout.
			synchronized (parent.getTreeLock()) {
				final Insets is = parent.getInsets();
				final int width = parent.getWidth();
				final int height = parent.getHeight();
					jPanel1.setBounds(is.left, is.top, width-is.left-is.right, height-is.top-is.bottom);
					Dimension dim = detailLinkLb.getPreferredSize();
					// The link sits 20 pixels from the top regardless of the top inset, so it
					// overlaps the upper part of jPanel1 instead of taking its own row.
					detailLinkLb.setBounds(width-dim.width-is.right, 20, dim.width, dim.height);
			}
		}
		
		// Add and remove are no-ops because this layout sets bounds only on the fixed fields
		// jPanel1 and detailLinkLb, not on whatever children are registered.
		@Override
		public void addLayoutComponent(String name, Component comp) {
		}
	};
}
