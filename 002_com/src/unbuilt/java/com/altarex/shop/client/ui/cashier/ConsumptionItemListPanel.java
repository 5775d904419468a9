/*
 * Shows the line items of one consumption record in titled sections: service items, take-out
 * products, discount groups, wallet/append-times records, consigned products, and an employee
 * performance section. The panel's own CardLayout switches between three cards: "CONTENT", "EMPTY"
 * and "WAIT". A record arrives in one of two ways. setConsumptionNum starts
 * GetConsumptionRecordDetailAgent, whose listener shows "WAIT" and then renders the result through
 * showConsRecDetail, with performance rows. setData renders a Consumption it is given, with the
 * performance section hidden. The detail link opens an EmployeePerformanceDetailPanel dialog on
 * the shared sortEmpPerformanceList; edits made there are forwarded through fireOnChanged, and any
 * list the dialog returns replaces the performance rows.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordDetailAgent;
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

public class ConsumptionItemListPanel extends JPanel {

	/**
	 * Created once in initAgentAndListener and reused for every setConsumptionNum call, so each
	 * new request goes through the same listener and sequence check.
	 */
	private GetConsumptionRecordDetailAgent getConsumptionRecordDetailAgent = null;
	/**
	 * Wraps this panel's own CardLayout from initComponents; show() takes the card names
	 * "CONTENT", "EMPTY" or "WAIT" that were used in add().
	 */
	private CardLayoutWrapper consRecDetailCardLayout = null;
	/**
	 * Set only by onSucceeded for a non-null result of the latest request; setData leaves it
	 * unchanged. detailLinkLbActionPerformed reads it for the dialog parameter and the title.
	 */
	private Consumption consumption;
	
	/**
	 * Static, so one icon instance is shared by all panels; showConsRecDetail swaps it with
	 * updateIcon depending on the record status.
	 */
	private static final Icon detailIcon = new NFontIcon("ION_ICONS", (char) 0xf471, Color.decode("#35769B"));
	private static final Icon updateIcon = new NFontIcon("ION_ICONS", (char) 0xf2bf, Color.decode("#35769B"));
	/**
	 * Synchronized list; addEmpPerformanceItemChangedListener skips a listener that is already
	 * registered, so each listener is notified at most once per fireOnChanged.
	 */
	private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;
	
	/**
	 * Creates new form ConsumptionItemListPanel
	 */
	public ConsumptionItemListPanel() {
		// Must run first, because initUI and the later steps dereference the components created
		// here; in the opposite order they would hit null fields.
		initComponents();
		this.empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		initUI();
		// getConsumptionRecordDetailAgentLis is a field initializer, and field initializers run
		// before the constructor body, so the listener is non-null when it is registered here.
		initAgentAndListener();
	}

	private void initUI() {
		// Built after initComponents has installed the CardLayout on this panel; the wrapper
		// switches cards of this same container.
		this.consRecDetailCardLayout = new CardLayoutWrapper(this);
		this.nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// Each section gets the same titled UI with 5/10 insets. The title strings are literals,
		// so changing a title means editing the string here.
		this.jPanel3.setUI(new NTitledPanelUI("\u670d\u52a1\u9879\u76ee", null, new Insets(5, 10, 5, 10)));
		this.jPanel4.setUI(new NTitledPanelUI("\u5916\u5356\u4ea7\u54c1", null, new Insets(5, 10, 5, 10)));
		this.jPanel5.setUI(new NTitledPanelUI("\u5145\u503c/\u5145\u6b21/\u4f18\u60e0", null, new Insets(5, 10, 5, 10)));
		this.jPanel6.setUI(new NTitledPanelUI("\u5bc4\u5b58\u5546\u54c1", null, new Insets(5, 10, 5, 10)));
		this.performancePane.setUI(new NTitledPanelUI("\u5458\u5de5\u7ee9\u6548", null, new Insets(5, 10, 5, 10)));
		this.discountGroupRecordPane.setUI(new NTitledPanelUI("\u5957\u9910", null, new Insets(5, 10, 5, 10)));
		// Replaces the GroupLayout installed in initComponents, so from here on only
		// performanceLayout positions jPanel1 and detailLinkLb.
		this.performancePane.setLayout(this.performanceLayout);
		this.detailLinkLb.setIcon(detailIcon);
		this.detailLinkLb.setDisabledIcon(detailIcon);
		this.setCompVisiableBySystemEdition();
	}
	private void setCompVisiableBySystemEdition() {
		// In the popular edition the take-out and consign sections are hidden.
		// setConsumptionBasicInfo still fills them, but the rows never become visible.
		if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
			this.jPanel4.setVisible(false);
			this.jPanel6.setVisible(false);
		}
	}
	
	private void initAgentAndListener() {
		this.getConsumptionRecordDetailAgent = new GetConsumptionRecordDetailAgent();
		this.getConsumptionRecordDetailAgent.addListener(this.getConsumptionRecordDetailAgentLis);
	}
	
	/**
	 * A null or empty number is ignored: no request starts and the current card stays.
	 * searchPerformance is passed to the agent unchanged.
	 */
	public void setConsumptionNum(String consumptionNum, boolean searchPerformance){
		if(!StringUtil.isEmpty(consumptionNum)){
			this.getConsumptionRecordDetailAgent.setParam(consumptionNum, searchPerformance);
			// Results come back through getConsumptionRecordDetailAgentLis; onStarted stores the
			// request's sequence number, which onSucceeded checks later.
			this.getConsumptionRecordDetailAgent.start();
		}
	}
	
	/**
	 * 显示等待页面
	 */
	public void showWaitingPane() {
		// Shows the same waiting text and card as onStarted, for callers that want the spinner
		// before a load begins.
		this.nWaitingPane2.setIndeterminate(true);
		this.nWaitingPane2.showWaitingMode("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
		this.consRecDetailCardLayout.show("WAIT");
	}

	/**
	 * 显示单据加载失败
	 * @param errMsg
	 */
	public void showFailedPane(String errMsg, int errCode) {
		// Changes only the waiting panel's message and does not switch cards, so the error is
		// visible only while the "WAIT" card is showing.
		this.nWaitingPane2.showMsgMode(errMsg, errCode, 10);
	}

	/**
	 * 显示暂无
	 */
	public void showNullPane() {
		// Stops the spinner before leaving the waiting card, as onSucceeded does.
		this.nWaitingPane2.setIndeterminate(false);
		consRecDetailMessagePane.showMessage();
		this.consRecDetailCardLayout.show("EMPTY");
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jScrollPane2 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		performancePane = new JPanel();
		detailLinkLb = new JLinkLabel();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		discountGroupRecordPane = new JPanel();
		jPanel5 = new JPanel();
		jPanel6 = new JPanel();
		consRecDetailMessagePane = new GeneralMessagePanel();
		nWaitingPane2 = new NWaitingPanel();
		// Card names given to add() below must match the strings passed to
		// consRecDetailCardLayout.show().
		setLayout(new CardLayout());
		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Sections are stacked in the order they are added below: performance, service, take-out,
		// discount group, wallet, consign.
		nScrollablePanel1.setLayout(new BoxLayout2());
		detailLinkLb.setText("\u8be6\u60c5");
		detailLinkLb.setHorizontalAlignment(SwingConstants.RIGHT);
		detailLinkLb.setMargin(new Insets(2, 5, 2, 5));
		detailLinkLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				detailLinkLbActionPerformed(evt);
			}
		});
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		// This GroupLayout is overwritten in initUI by performanceLayout; only the component
		// creation and the add() calls here take effect.
		GroupLayout performancePaneLayout = new GroupLayout(performancePane);
		performancePane.setLayout(performancePaneLayout);
		performancePaneLayout.setHorizontalGroup(
				performancePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(detailLinkLb, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		performancePaneLayout.setVerticalGroup(
				performancePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(performancePaneLayout.createSequentialGroup()
						.addComponent(detailLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		nScrollablePanel1.add(performancePane);
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel3);
		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel4);
		discountGroupRecordPane.setLayout(new BoxLayout(discountGroupRecordPane, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(discountGroupRecordPane);
		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel5);
		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));
		nScrollablePanel1.add(jPanel6);
		jScrollPane2.setViewportView(nScrollablePanel1);
		add(jScrollPane2, "CONTENT");
		consRecDetailMessagePane.setText("\u6682\u65e0\u6d88\u8d39\u9879\u76ee");
		add(consRecDetailMessagePane, "EMPTY");
		add(nWaitingPane2, "WAIT");
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Reads consumption, which onSucceeded sets before showConsRecDetail makes the performance
	 * pane and this link visible.
	 */
	private void detailLinkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_detailLinkLbActionPerformed
		EmployeePerformanceDetailPanel pane = new EmployeePerformanceDetailPanel();
		// sortEmpPerformanceList is the same list object that sortEmpPerformance last sorted, not
		// a copy, so the dialog sees and can change the rows shown here.
		pane.setParam(this.sortEmpPerformanceList, this.consumption);
		// Relays each change made in the dialog to this panel's own listeners through
		// fireOnChanged.
		pane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
			@Override
			public void onChanged() {
				fireOnChanged();
			}
		});
		String title = "";
		// Uses the same status test as showConsRecDetail, so the dialog title matches the link
		// text: one text for totalpayamount or debt records, another for all other statuses.
		if(consumption.getStatus() == ConsumptionStatusEnum.totalpayamount 
				|| consumption.getStatus() == ConsumptionStatusEnum.debt){
			title = "\u4fee\u6539\u7ee9\u6548";
		}else{
			title = "\u67e5\u770b\u7ee9\u6548";
		}
		NInternalDiag dialog = new NInternalDiag(title, pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);
		// A null return leaves the rows as they were. Any other return is cast unchecked to a
		// performance list and rebuilds jPanel1.
		Object returned = dialog.showInternalDiag(this.getRootPane(), 20);
		if(returned != null){
			List<StatMonthEmployeePerformance> result = (List<StatMonthEmployeePerformance>) returned;
			// Old rows are removed first; otherwise the new rows would be appended after them.
			this.jPanel1.removeAll();
			//排序展示
			List<StatMonthEmployeePerformance> empPerformanceList = sortEmpPerformance(result);
			for(StatMonthEmployeePerformance performance : empPerformanceList){
				ShowEmpPerformanctItemPanel showEmpPerformanceItemPane = new ShowEmpPerformanctItemPanel();
				showEmpPerformanceItemPane.setEmpPerformance(performance);
				this.jPanel1.add(showEmpPerformanceItemPane);
			}
			// Revalidate is needed because jPanel1's children changed; performanceLayout's
			// preferred height depends on jPanel1's preferred size.
			this.nScrollablePanel1.revalidate();
			this.nScrollablePanel1.repaint();
		}
	}//GEN-LAST:event_detailLinkLbActionPerformed
	
	private AgentListener<Consumption> getConsumptionRecordDetailAgentLis = new AgentListener<Consumption>() {
		@Override
		public void onStarted(long seq) {
			// Remembers the latest request; a slower, earlier request that finishes afterwards has
			// a different seq and is ignored in onSucceeded.
			ConsumptionItemListPanel.this.seqLong = seq;
			ConsumptionItemListPanel.this.nWaitingPane2.setIndeterminate(true);
			ConsumptionItemListPanel.this.nWaitingPane2.showWaitingMode("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
			ConsumptionItemListPanel.this.consRecDetailCardLayout.show("WAIT");
		}
		@Override
		public void onSucceeded(Consumption result, long seq) {
			// Only the result of the most recently started request is shown; a result whose seq
			// differs is dropped. A null result shows the empty card.
			if (ConsumptionItemListPanel.this.seqLong == seq) {
				ConsumptionItemListPanel.this.nWaitingPane2.setIndeterminate(false);
				if (result != null) {
					// Stored before rendering so that the detail link and its dialog work with the
					// record now shown.
					consumption = result;
					showConsRecDetail(result);
				} else {
					showNullPane();
				}
			}
		}
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Unlike onSucceeded, there is no seq check: every failure writes its message into the
			// waiting panel.
			ConsumptionItemListPanel.this.nWaitingPane2.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * All six containers are cleared first, including jPanel1, because the builders below only
	 * append. Without this, rows from the previous record would remain.
	 */
	private void showConsRecDetail(Consumption consumption) {
		this.jPanel3.removeAll();
		this.jPanel4.removeAll();
		this.jPanel5.removeAll();
		this.jPanel6.removeAll();
		this.jPanel1.removeAll();
		this.discountGroupRecordPane.removeAll();
		// Content is shown if any one list is non-empty, and the performance list counts here too.
		// For example, a record that has only performance entries shows every item section with
		// its placeholder, plus the performance rows.
		if ((consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0)
				|| (consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0)
				|| (consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0)
				|| (consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0)
				|| (consumption.getEmployeePerformanceList() != null && consumption.getEmployeePerformanceList().size() > 0)
				|| (consumption.getDiscountGroupRecordWraps() != null && consumption.getDiscountGroupRecordWraps().size() > 0)) {
			//加载基本消费信息
			this.setConsumptionBasicInfo(consumption);
			
			//员工绩效
			if(consumption.getStatus() == ConsumptionStatusEnum.totalpayamount 
					|| consumption.getStatus() == ConsumptionStatusEnum.debt){
				// Status totalpayamount or debt gets the update icon and edit text; every other
				// status gets the detail icon and view text.
				this.detailLinkLb.setIcon(updateIcon);
				this.detailLinkLb.setDisabledIcon(updateIcon);
				this.detailLinkLb.setText("\u4fee\u6539");
			}else{
				this.detailLinkLb.setIcon(detailIcon);
				this.detailLinkLb.setDisabledIcon(detailIcon);
				this.detailLinkLb.setText("\u67e5\u770b");
			}
			if(consumption.getEmployeePerformanceList() != null && consumption.getEmployeePerformanceList().size() > 0){
				// Only users with the shopManager permission see the rows and the link; other
				// users get a placeholder message and a hidden link.
				if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
					//排序展示
					List<StatMonthEmployeePerformance> empPerformanceList = sortEmpPerformance(consumption.getEmployeePerformanceList());
					for(StatMonthEmployeePerformance performance : empPerformanceList){
						ShowEmpPerformanctItemPanel showEmpPerformanceItemPane = new ShowEmpPerformanctItemPanel();
						showEmpPerformanceItemPane.setEmpPerformance(performance);
						this.jPanel1.add(showEmpPerformanceItemPane);
					}
					this.detailLinkLb.setVisible(true);
				}else{
					NullServerPanel nullPane = new NullServerPanel();
					nullPane.setMsg("\u53ea\u6709\u5e97\u957f\u624d\u80fd\u67e5\u770b\u5458\u5de5\u7ee9\u6548");
					this.jPanel1.add(nullPane);
					this.detailLinkLb.setVisible(false);
				}
				this.performancePane.setVisible(true);
			}else{
				// Empties the shared list so that the dialog has no leftover rows; the pane is
				// hidden anyway.
				this.sortEmpPerformanceList.clear();
				this.performancePane.setVisible(false);
			}
			this.consRecDetailCardLayout.show("CONTENT");
		} else {
			this.consRecDetailMessagePane.showMessage();
			this.consRecDetailCardLayout.show("EMPTY");
		}
	}
	/**
	 * Each section receives one row per record, or a NullServerPanel placeholder when its list is
	 * null or empty. Rows are only appended, so callers clear the containers first.
	 */
	private void setConsumptionBasicInfo(Consumption consumption){
      //服务项目
		if(consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0){
			for(ServerConsumptionRecord serverConsumptionRecord : consumption.getServerConsumptionRecords()){
				ShowServerInfoItemPanel showServerInfoItemPane = new ShowServerInfoItemPanel(serverConsumptionRecord);
				this.jPanel3.add(showServerInfoItemPane);
			}
		}else{
			NullServerPanel nullPane = new NullServerPanel();
			this.jPanel3.add(nullPane);
		}
		//外卖产品
		if(consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0){
			for(TakeOutProductRecord outProductRecord : consumption.getTakeOutProductRecords()){
				ShowProductItemPanel showProductItemPane = new ShowProductItemPanel(outProductRecord);
				this.jPanel4.add(showProductItemPane);
			}
		}else{
			NullServerPanel nullPane = new NullServerPanel();
			this.jPanel4.add(nullPane);
		}
		//充值钱包/充次/优惠
		List<AppendTimesRecord> appendTimesRecords = consumption.getAppendTimesRecords();
		// Wallet and append-times records share jPanel5; the placeholder is used only when both
		// lists are null or empty.
		if((consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0) 
				|| (appendTimesRecords != null && appendTimesRecords.size() > 0)){
			if(consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0){
				for(WalletConsumptionRecord walletConsumptionRecord : consumption.getWalletConsumptionRecords()){
					// Skips records whose discountDefaultSupplement is TRUE, and treats null as
					// false. Of the rest, only createCord and supplement records that have a
					// customerDiscountConfig get a row, so jPanel5 can end up with neither rows
					// nor a placeholder.
					if(walletConsumptionRecord.getDiscountDefaultSupplement() == null 
							|| false == walletConsumptionRecord.getDiscountDefaultSupplement()){
						if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)){
							if(walletConsumptionRecord.getCustomerDiscountConfig() != null){
								ShowWalletConsumptionItemPanel showWalletConsumptionItemPane = new ShowWalletConsumptionItemPanel(walletConsumptionRecord);
								this.jPanel5.add(showWalletConsumptionItemPane);
							}
						}else if(walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)){
							if(walletConsumptionRecord.getCustomerDiscountConfig() != null){
								ShowSupplementItemPanel showSupplementItemPane = new ShowSupplementItemPanel(walletConsumptionRecord);
								this.jPanel5.add(showSupplementItemPane);
							}
						}
					}
				}
			}
			// Append-times rows follow the wallet rows, in list order.
			if(appendTimesRecords != null && appendTimesRecords.size() > 0){
				for(AppendTimesRecord appendTimesRecord : appendTimesRecords){
					ShowAppendTimesItemPanel showAppendTimesItemPane = new ShowAppendTimesItemPanel(appendTimesRecord);
					this.jPanel5.add(showAppendTimesItemPane);
				}
			}
			
		}else{
			NullServerPanel nullPane = new NullServerPanel();
			this.jPanel5.add(nullPane);
		}
		//寄存商品
		if(consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0){
			// Consigned-product rows go to jPanel6, which initUI hides in the popular edition.
			for(ConsignProductConsumeRecord cpcr : consumption.getConsignProductConsumeRecords()){
				ShowConsignProductItemPanel showConsignProductItemPane = new ShowConsignProductItemPanel(cpcr);
				this.jPanel6.add(showConsignProductItemPane);
			}
		}else{
			NullServerPanel nullPane = new NullServerPanel();
			this.jPanel6.add(nullPane);
		}
		
		//套餐
		if(consumption.getDiscountGroupRecordWraps() != null && consumption.getDiscountGroupRecordWraps().size() > 0){
			for(DiscountGroupRecordWrap wrap : consumption.getDiscountGroupRecordWraps()){
				ShowDiscountGroupRecordPanel recordPane = new ShowDiscountGroupRecordPanel(wrap);
				this.discountGroupRecordPane.add(recordPane);
			}
		}else{
			NullServerPanel nullPane = new NullServerPanel();
			this.discountGroupRecordPane.add(nullPane);
		}
	}
	
	
	/**
	 * 消费记录列表中单据点击后触发 消费信息展示功能
	 * @param consumption
	 */
	public void setData(Consumption consumption){
		// Unlike showConsRecDetail, jPanel1 is not cleared and the consumption field and seqLong
		// are not touched; the performance pane is simply hidden.
		this.jPanel3.removeAll();
		this.jPanel4.removeAll();
		this.jPanel5.removeAll();
		this.jPanel6.removeAll();
		this.discountGroupRecordPane.removeAll();
		this.performancePane.setVisible(false);
		// The performance list is not part of this test, so a record that has only performance
		// entries shows the "EMPTY" card.
		if ((consumption.getServerConsumptionRecords() != null && consumption.getServerConsumptionRecords().size() > 0)
				|| (consumption.getTakeOutProductRecords() != null && consumption.getTakeOutProductRecords().size() > 0)
				|| (consumption.getWalletConsumptionRecords() != null && consumption.getWalletConsumptionRecords().size() > 0)
				|| (consumption.getConsignProductConsumeRecords() != null && consumption.getConsignProductConsumeRecords().size() > 0)
				|| (consumption.getDiscountGroupRecordWraps() != null && consumption.getDiscountGroupRecordWraps().size() > 0)) {
			//加载基本消费信息
			this.setConsumptionBasicInfo(consumption);
			this.consRecDetailCardLayout.show("CONTENT");
		} else {
			this.consRecDetailMessagePane.showMessage();
			this.consRecDetailCardLayout.show("EMPTY");
		}
		//触发ui
		this.invalidate();
		this.repaint();
	}
	
	/**
	 * 排序展示
	 * @param list
	 * @return
	 */
	private List<StatMonthEmployeePerformance> sortEmpPerformanceList = new ArrayList<StatMonthEmployeePerformance>();
	private List<StatMonthEmployeePerformance> sortEmpPerformance(List<StatMonthEmployeePerformance> list){
		// Collections.sort reorders the caller's list in place, and the same reference is stored
		// and returned.
		Collections.sort(list, new MonthEmpPerformanceComparatorByEmpName());
		sortEmpPerformanceList = list;
		return list;
	}
	
	/**
	 * 设置“绩效”panel是否可见
	 * @param visible
	 */
	public void setPerformancePaneVisible(boolean visible){
		// Passing true does nothing, so once the pane is removed it cannot be restored through
		// this method.
		if(visible == false){
			this.nScrollablePanel1.remove(performancePane);
		}
	}
	
	/**
	 * 员工绩效item改动Listener
	 * @param lis
	 */
	public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
		// A listener that is already registered is not added again.
		if(this.empPerformanceItemChangedListeners.contains(lis) == false){
			this.empPerformanceItemChangedListeners.add(lis);
		}
	}
	public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
		if(this.empPerformanceItemChangedListeners.contains(lis)){
			this.empPerformanceItemChangedListeners.remove(lis);
		}
	}
	/**
	 * Notifies the listeners in registration order; it is triggered by changes in the detail
	 * dialog and can also be called from outside.
	 */
	public void fireOnChanged(){
		for(EmployeePerformanceItemChangedListener lis : this.empPerformanceItemChangedListeners){
			lis.onChanged();
		}
	}
	
	//员工绩效panel
	private LayoutManager performanceLayout = new LayoutManager() {
		@Override
		public void addLayoutComponent(String name, Component comp) {
			
		}
		@Override
		public void removeLayoutComponent(Component comp) {
			
		}
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension dim = jPanel1.getPreferredSize();
			// For example, if jPanel1 wants a height of 120 and the insets are 25 at the top and 5
			// at the bottom, the preferred size is 0 wide and 150 high.
			Dimension newSize = new Dimension(0, dim.height + performancePane.getInsets().bottom + performancePane.getInsets().top);
			return newSize;
		}
		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}
		@Override
		public void layoutContainer(Container parent) {
			// Holds the AWT tree lock while setting child bounds, as Swing layout managers do
			// during layout.
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				int width = parent.getWidth();
				int height = parent.getHeight();
				// jPanel1 fills the whole area inside the insets.
				jPanel1.setBounds(insets.left, insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
				Dimension dim = detailLinkLb.getPreferredSize();
				// Right-aligned at a fixed y of 20 over jPanel1, whatever the top inset. For
				// example, width 400, right inset 10 and a 50-wide label give x = 340.
				detailLinkLb.setBounds(width - dim.width - insets.right, 20, dim.width, dim.height);
			}
		}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private GeneralMessagePanel consRecDetailMessagePane;
	private JLinkLabel detailLinkLb;
	private JPanel discountGroupRecordPane;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JScrollPane jScrollPane2;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPane2;
	private JPanel performancePane;
	// End of variables declaration//GEN-END:variables
	
	long seqLong;
}
