/*
 * Shows a consumption's employee commission items in a table, explains how the selected row's
 * estimated commission is worked out, and lets manual adjustments be saved together. setParam
 * loads cloned items and uses the consumption status to decide whether the manual-adjust column
 * (index 10) can be edited. Selecting a row picks one of the build...Msg methods by item type;
 * each finds the matching record in the consumption and writes a formula with its numbers into
 * msgLbl. Edits to column 10 collect rows in toSaveList, and Save or a confirmed Close hands that
 * list, with the consumption number, to BatchUpdateEmpPerformanceItemAgent. The agent listener
 * ignores results from older runs, notifies the change listeners and closes the enclosing dialog
 * on success.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.cashier.BatchUpdateEmpPerformanceItemAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.model.cashier.EmployeePerformanceDetailTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.cashier.EmpPerformanceDetailTbHeaderLabelRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.DoubleDocument;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * 员工业绩统计
 */
public class EmployeePerformanceDetailPanel extends JPanel {

	// 表模型
	private EmployeePerformanceDetailTableModel tableModel;
	// 金额输入编辑器文本框
	private JTextField jf = new JTextField();
	// 金额输入编辑器
	private DefaultCellEditor cellEditor = null;
	// 待保存集合
	private List<StatEmployeePerformanceItem> toSaveList;
	// 当前选中行
	private StatEmployeePerformanceItem selectedEmpPerformanceItem = null;

	/**
	 * Reacts to edits in the manual-adjust column. It is built in initAgentAndListener but
	 * registered on the table model only by setParam, and only for settled or debt consumptions,
	 * so other consumptions never fill toSaveList.
	 */
	private TableModelListener tableModelListener;
	/**
	 * Save agent, created once and reused by both Save and a confirmed Close; its results arrive
	 * through batchSaveListener.
	 */
	private BatchUpdateEmpPerformanceItemAgent agent = null;
	/**
	 * Consumption number taken from setParam and passed to the agent together with the items on
	 * every save.
	 */
	private String consumptionID;
	// 该业绩所对应的消费单对象
	private Consumption consumption;

	/**
	 * Listeners told after a successful save; wrapped by Collections.synchronizedList and kept
	 * free of duplicates by the add method.
	 */
	private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;

	/**
	 * Font icon shared by all instances and set on the tooltip banner label in initUI.
	 */
	private static final Icon tooltipIcon = new NFontIcon("ION_ICONS", '\uf44d', Color.decode("#286289"));

	/**
	 * The order matters. initUI, initModel and initAgentAndListener all use components that exist
	 * only after initComponents, and initAgentAndListener uses the cellEditor that initModel
	 * creates.
	 */
	public EmployeePerformanceDetailPanel() {
		initComponents();
		empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		toSaveList = new ArrayList<StatEmployeePerformanceItem>();
		initUI();
		initModel();
		initAgentAndListener();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// Replaces the PNG icon that initComponents set on this label with an SVG one.
		jLabel3.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		oKCancelPanel1.setOKText("保存");
		oKCancelPanel1.setCancelText("关闭");
		// Save stays disabled until a row is selected or a manual value is edited.
		oKCancelPanel1.getOKButton().setEnabled(false);
		
		tooltipLb.setIcon(tooltipIcon);
	}

	/**
	 * 初始化表格模型和编辑器
	 */
	private void initModel() {

		// Tips label colour from the shop theme.
		jLabel1.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		// This model replaces the four-column placeholder model installed by initComponents; the
		// column indexes 3 and 10 used below and in setParam refer to its columns.
		tableModel = new EmployeePerformanceDetailTableModel();
		// 设置表模型
		statItemTb.setModel(tableModel);
		// 设置表格不可交换顺序
		statItemTb.getTableHeader().setReorderingAllowed(false);
		// 设置表格只允许单行选择
		statItemTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 中部对齐Renderer
		statItemTb.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
		// 实际业绩输入框的设定
		jf.setDocument(new DoubleDocument(9));
		// 由jtextfiled生成的单元格编辑器
		cellEditor = new DefaultCellEditor(jf);

		// The editor component is the jf text field; the local variable lets the focus listener
		// refer to it.
		Component c = cellEditor.getComponent();

		// 获得焦点时全选内容
		c.addFocusListener(new FocusListener() {

			// Selects the current amount on focus, so typing replaces it instead of appending to
			// it.
			@Override
			public void focusGained(FocusEvent e) {
				// The cast runs only when the component is a text component.
				if (c instanceof JTextComponent) {
					((JTextComponent) c).selectAll();
				}
			}

			// Nothing happens on focus loss; the edit is committed by the table or by the explicit
			// stopCellEditing calls.
			@Override
			public void focusLost(FocusEvent e) {
			}
		});

	}

	/**
	 * 初始化代理和监听
	 */
	private void initAgentAndListener() {
		// The listener is attached before any start, so onStarted always records the sequence of
		// each run.
		agent = new BatchUpdateEmpPerformanceItemAgent();
		agent.addListener(batchSaveListener);
		// 确定保存
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			// stopCellEditing first commits a value still being typed, so it reaches toSaveList
			// through the table model listener before the list goes to the agent.
			@Override
			public void onOKClicked() {

				cellEditor.stopCellEditing();
				// Consumption number and items must be set before start, because the agent reads
				// them when it runs.
				agent.setConsumptionID(consumptionID);
				agent.setPerformanceItems(toSaveList);
				agent.start();
			}

			// Also commits a pending edit first, so a change typed but not confirmed counts in the
			// size check below.
			@Override
			public void onCancelClicked() {

				cellEditor.stopCellEditing();
				// Only unsaved manual changes raise the question; with an empty list the dialog
				// closes at once.
				if (toSaveList.size() > 0) {
					// A true result means the "save" button was chosen; the dialog then stays open
					// until the save listener closes it on success.
					boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceDetailPanel.this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
					if (flag) {
						agent.setConsumptionID(consumptionID);
						agent.setPerformanceItems(toSaveList);
						agent.start();
					} else {
						// Drops the pending changes by closing the enclosing internal dialog
						// without a result.
						NInternalDiag.findNInternalDiag(EmployeePerformanceDetailPanel.this).hideDiag();
					}
				} else {
					NInternalDiag.findNInternalDiag(EmployeePerformanceDetailPanel.this).hideDiag();
				}
			}
		});

		// Each completed selection change rewrites msgLbl with the formula for the newly selected
		// row.
		statItemTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events fired while the selection is still changing, so the
				// message is built once per change.
				if (!e.getValueIsAdjusting()) {
					int idx = statItemTb.getSelectedRow();
					if (idx != -1) {
						// Maps the view index to a model index, so sorting or filtering in the
						// table cannot pick the wrong item.
						idx = statItemTb.convertRowIndexToModel(idx);
						selectedEmpPerformanceItem = tableModel.getData(idx);
						// Save becomes enabled as soon as any row is selected, even with nothing
						// in toSaveList.
						oKCancelPanel1.getOKButton().setEnabled(true);
						// Clears the old text, so a type that matches none of the branches below
						// leaves msgLbl empty rather than showing the previous row's formula.
						msgLbl.setText("");
						// 业绩提成界面显示
						if (selectedEmpPerformanceItem.getScaleMethod() == null) {
							// An item without a scale method is shown as earning nothing.
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
						} else if (selectedEmpPerformanceItem.getType() == PositionScaleTypeEnum.server) { // 服务单
							// Service items, take-out products, card openings, supplements with
							// extra times, and group sales each have their own builder; all of
							// them read selectedEmpPerformanceItem and consumption.
							buildEmpPerformanceMsgByServer();
						} else if (selectedEmpPerformanceItem.getType() == PositionScaleTypeEnum.product) { // 外卖单
							buildEmpPerformanceMsgByTakeOut();
						} else if (selectedEmpPerformanceItem.getType() == PositionScaleTypeEnum.openActivateCard) { // 开卡
							buildEmpPerformanceMsgByWalletRecord();
						} else if (selectedEmpPerformanceItem.getType() == PositionScaleTypeEnum.supplement
								|| selectedEmpPerformanceItem.getType() == PositionScaleTypeEnum.appendTimes) { // 补足和追次
							buildEmpPerformanceMsgBySupplement();
						} else if(selectedEmpPerformanceItem.getType() ==PositionScaleTypeEnum.discountGroup){// 组合销售
							buildEmpPerformanceMsgByCreateDiscountGroup();
						}
					}
				}
			}
		});

		// The event's own row is not used; the selected row and column stand for the edited cell,
		// so this depends on the edited cell also being the selected one.
		tableModelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {

				int type = e.getType(); // 变更类型 : UPDATE
				int row = statItemTb.getSelectedRow(); // 选中行号
				int column = statItemTb.getSelectedColumn(); // 选中列号

				// 只处理手动调整列的更新
				if ((row > -1) && (column == 10) && (type == TableModelEvent.UPDATE)) {
					// Only UPDATE events with the manual-adjust column (index 10) selected get
					// this far; inserts, deletes and other columns are ignored.
					oKCancelPanel1.getOKButton().setEnabled(true);
					row = statItemTb.convertRowIndexToModel(row);
					StatEmployeePerformanceItem item = tableModel.getData(row);
					// Removing and re-adding moves an item edited again to the end of the list
					// instead of storing it twice; contains and remove compare through the item's
					// equals.
					if(toSaveList.contains(item)){
						toSaveList.remove(item);
						toSaveList.add(item);
					}
					else{
						toSaveList.add(item);
					}
				}
			}
		};
	}

	/**
	 * consumption must not be null, because its number and status are read at once. Status debt or
	 * totalpayamount makes column 10 editable; any other status shows the banner and hides Save
	 * and the tips.
	 */
	public void setParam(List<StatMonthEmployeePerformance> empPerformanceList, Consumption consumption) {

		consumptionID = consumption.getConsumptionNum();
		this.consumption = consumption;
		// 已结算的服务单，挂账的服务单 可编辑
		if (consumption.getStatus() == ConsumptionStatusEnum.debt || consumption.getStatus() == ConsumptionStatusEnum.totalpayamount) {
			// Hides the banner that says performance can be changed only after settlement.
			jPanel3.setVisible(false);
			tableModel.setIsPayCellEditor(true);
			// The header renderer, the JTextField editor and the change listener are attached to
			// column 10 only for these two statuses.
			statItemTb.getColumnModel().getColumn(10).setHeaderRenderer(new EmpPerformanceDetailTbHeaderLabelRenderer(10));
			statItemTb.getColumnModel().getColumn(10).setCellEditor(cellEditor);
			// Registering the listener here, rather than in the constructor, is what keeps edits
			// from being collected for other statuses.
			statItemTb.getModel().addTableModelListener(tableModelListener);
		} else {
			jPanel3.setVisible(true);
			// With Save hidden, Close is the only action; toSaveList stays empty, so Close hides
			// the dialog directly.
			oKCancelPanel1.getOKButton().setVisible(false);
			setTipMsgVisible(false);
		}
		// Removes earlier rows before reloading. Stats whose item list is null or empty add
		// nothing.
		tableModel.clear();
		for (StatMonthEmployeePerformance stat : empPerformanceList) {
			List<StatEmployeePerformanceItem> items = stat.getEmpPerformanceItems();
			if (items != null && items.size() > 0) {
				for (StatEmployeePerformanceItem item : items) {
					// The table holds clones, so edits are made to these copies and not to the
					// objects in empPerformanceList.
					tableModel.addData(item.clone());
				}
			}
		}
		if (!tableModel.getDatas().isEmpty()) {
			// Selecting row 0 fires the selection listener, which fills msgLbl and enables Save
			// for the first item.
			statItemTb.setRowSelectionInterval(0, 0);
		}
	}
	/**
	 * 计算追次金额
	 */
	private void calAppendTimesDiscounts(CustomerDiscountConfig config){
		//计算追次杯数或扣次
		if(consumption.getAppendTimesRecords()!=null&&!consumption.getAppendTimesRecords().isEmpty()){
			// Folds every extra-times record tied to this config by id into the config itself;
			// records or configs with empty ids are skipped. Example: sellPrice 300, number 10 and
			// totalDegree 10, plus one record with price 60 and 2 times, give 360, 12 and 12, so
			// the per-use amount stays 30.
			for(AppendTimesRecord atr : consumption.getAppendTimesRecords()){
				if(!StringUtil.isEmpty(atr.getCustomerDiscountID())&&!StringUtil.isEmpty(config.getId())
						&&atr.getCustomerDiscountID().equals(config.getId())){
					config.setSellPrice(config.getSellPrice()+atr.getPracticalPrice());//加上追次的成交价
					config.setNumber(config.getNumber()+atr.getAppendTimes());//已购次数+追次
					config.setTotalDegree(config.getTotalDegree()+atr.getAppendTimes());//最大使用次数（已购次数+追次）
				}
			}
		}
	}

	/**
	 * 针对服务单业绩配置显示
	 */
	private void buildEmpPerformanceMsgByServer() {
		// Finds the service record whose id equals the item's record id, then picks a formula by
		// scale method, scale basis and the coupon type of that record's discount config. Every
		// estimate is the fixed commission plus a base times the ratio, rounded to two places.
		ServerConsumptionRecord serverRecord = null;
		CustomerDiscountConfig customerDiscountConfig = null;
		String recordId = selectedEmpPerformanceItem.getRecordID();
		if (!StringUtil.isEmpty(recordId) && consumption.getServerConsumptionRecords() != null && !consumption.getServerConsumptionRecords().isEmpty()) {
			for (ServerConsumptionRecord serverConsumptionRecord : consumption.getServerConsumptionRecords()) {
				if (serverConsumptionRecord != null && serverConsumptionRecord.getId().equals(recordId)) {
					serverRecord = serverConsumptionRecord;
					// 未结算且未挂账的服务单需要计入追次
					if (!consumption.getStatus().equals(ConsumptionStatusEnum.debt)
							&& !consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {
						// For consumptions not yet settled, the config is cloned and extra times
						// are added to the clone, leaving the record's own config unchanged;
						// without a coupon id no config is used.
						if (serverRecord.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())) {
							customerDiscountConfig = serverRecord.getCustomerDiscountConfig().clone();
							calAppendTimesDiscounts(customerDiscountConfig);
						}
					} else {
						// Settled or debt consumptions use the record's config as stored, with no
						// extra times added.
						customerDiscountConfig = serverRecord.getCustomerDiscountConfig();
					}
					break;
				}
			}
		}
		// Fixed commission rounded to two places; every branch below starts from it.
		double fixAmount = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2)
				.doubleValue(); // 固定提成
		if (selectedEmpPerformanceItem.getScaleMethod() == ScaleMethodEnum.fixation) {
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
		} else {
			double scaleNum = selectedEmpPerformanceItem.getScaleNum(); // 提成比例
			// Ratio shown as a percentage string; for example 0.1 is shown as 10.00%.
			String scaleNumStr = FormatNumberUtil.formatDoubleToString(Double.valueOf(scaleNum * 100), 2) + "%";

			if (selectedEmpPerformanceItem.getScaleBasic() == ScaleBasicEnum.price) { // 成交价
				// A config plus a coupon id on the matched record switch to coupon-based bases;
				// otherwise the item's own practical price is the base.
				if (serverRecord != null && customerDiscountConfig != null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())) { // 使用规则
					if (customerDiscountConfig.getCouponType()
							== DiscountCouponTypeEnum.timesCountCoupon) { // 次数卡
						// Times card: per-use amount is card price divided by total uses. Example:
						// 300 / 10 = 30.00; with fixed 5 and ratio 0.1 the total is 5 + 30 * 0.1 =
						// 8.00.
						double avgPrice = FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice() / customerDiscountConfig.getTotalDegree(), 2).doubleValue(); // 单次卡耗
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + avgPrice * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 单次卡耗 * 提成比例 = " + fixAmount + " + " + avgPrice + " * " + scaleNumStr
								+ " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					} else if (customerDiscountConfig.getCouponType()
							== DiscountCouponTypeEnum.storedValueCard) { // 储值卡
						// Stored-value card: the base is the cash amount this record used, not its
						// price.
						double useCashAmount = FormatNumberUtil.formatDoubleNumber(serverRecord.getUseCashAmount(), 2).doubleValue(); // 现金消耗
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + useCashAmount * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 现金消耗 * 提成比例 = " + fixAmount + " + " + useCashAmount + " * " + scaleNumStr
								+ " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					} else if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon) {
						// An unlimited-times card pays only the fixed commission.
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
					} else {
						// Any other coupon type falls back to the item's practical price.
						double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
								+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					}
				} else {
					double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
					double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
							+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
				}
			} else { // 利润
				// Profit basis with a record that has no cost: cost is taken as 0 and the record's
				// own practical price is the base, so the profit equals that price.
				if (serverRecord != null && serverRecord.getCost() == null) {
					double practicalPrice = FormatNumberUtil.formatDoubleNumber(serverRecord.getPracticalPrice(), 2).doubleValue(); // 实际价格
					double cost = 0.0; // 成本价格
					// Profit never goes below zero; a price under cost gives 0, and the total is
					// just the fixed amount.
					double profit = practicalPrice - cost < 0 ? 0 : practicalPrice - cost; // 利润
					double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue(); // 合计提成
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + （成交价 - 成本价） * 提成比例 = " + fixAmount + " +（" + practicalPrice
							+ "- " + cost + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
							+ "元</font></html>");
				} else {
					if (serverRecord != null && customerDiscountConfig != null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())) { // 使用规则
						if (customerDiscountConfig.getCouponType()
								== DiscountCouponTypeEnum.timesCountCoupon) { // 次数卡
							// Example: per-use amount 30.00 and cost 12 give a profit of 18; with
							// ratio 0.1 and fixed 5 the total is 6.80.
							double avgPrice = FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice() / customerDiscountConfig.getTotalDegree(), 2).doubleValue(); // 单次卡耗
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							double profit = avgPrice - cost < 0 ? 0 : avgPrice - cost;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue();
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（单次卡耗 - 成本价）* 提成比例 = " + fixAmount + " +（" + avgPrice
									+ " - " + cost + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
									+ "元</font></html>");
						} else if (customerDiscountConfig.getCouponType()
								== DiscountCouponTypeEnum.storedValueCard) { // 储值卡
							// Cash used minus the item's cost, clamped at zero.
							double useCashAmount = FormatNumberUtil.formatDoubleNumber(serverRecord.getUseCashAmount(), 2).doubleValue(); // 现金消耗
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							double profit = useCashAmount - cost < 0 ? 0 : useCashAmount - cost;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue();
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（现金消耗 - 成本价）* 提成比例 = " + fixAmount + " +（" + useCashAmount
									+ " - " + cost + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
									+ "元</font></html>");
						} else if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon) {
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
						} else {
							double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							double profit = practicalPrice - cost < 0 ? 0 : practicalPrice - cost;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue(); // 合计提成
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 = " + fixAmount + " +（" + practicalPrice
									+ " - " + cost + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
									+ "元</font></html>");
						}
					} else {
						// Without a coupon, the item's practical price minus its cost is the base.
						double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
						double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
						double profit = practicalPrice - cost < 0 ? 0 : practicalPrice - cost;
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText(
								"<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 = " + fixAmount + " +（" + practicalPrice + " - " + cost + "）* "
										+ scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					}
				}
			}
		}
	}
	/**
	 * 针对外卖单业绩配置显示，外卖单的数量影响计算
	 */
	private void buildEmpPerformanceMsgByTakeOut() {
		// Follows the service builder for take-out product records, but the item count enters
		// several of the formulas.
		TakeOutProductRecord takeOutRecord = null;
		CustomerDiscountConfig customerDiscountConfig = null;
		String recordId = selectedEmpPerformanceItem.getRecordID();
		if (!StringUtil.isEmpty(recordId) && consumption.getTakeOutProductRecords() != null && !consumption.getTakeOutProductRecords().isEmpty()) {
			for (TakeOutProductRecord takeOutProductRecord : consumption.getTakeOutProductRecords()) {
				if (takeOutProductRecord != null && takeOutProductRecord.getId().equals(recordId)) {
					takeOutRecord = takeOutProductRecord;
					// 未结算且未挂账的消费单需要计入追次
					if (!consumption.getStatus().equals(ConsumptionStatusEnum.debt)
							&& !consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {
						// Same cloning rule as for service records: extra times count only while
						// the consumption is unsettled.
						if (takeOutRecord.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(takeOutRecord.getDiscountCouponId())) {
							customerDiscountConfig = takeOutRecord.getCustomerDiscountConfig().clone();
							calAppendTimesDiscounts(customerDiscountConfig);
						}
					} else {
						// Settled or debt consumptions keep the stored config.
						customerDiscountConfig = takeOutRecord.getCustomerDiscountConfig();
					}
					break;
				}
			}
		}
		double fixAmount = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue(); // 固定提成
		if (selectedEmpPerformanceItem.getScaleMethod() == ScaleMethodEnum.fixation) {
			// Take-out fixed commission is multiplied by the item count and the total is shown to two decimals.
			// Example: 3.5 * 3 = 10.50.
			int count = selectedEmpPerformanceItem.getCount();
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = " + fixAmount + " * " + count + " = "
					+ FormatNumberUtil.formatDoubleToString(Double.valueOf(fixAmount * count), 2) + "元</font></html>");
		} else {
			double scaleNum = selectedEmpPerformanceItem.getScaleNum(); // 提成比例
			// Ratio as a percentage string, the same as in the service builder.
			String scaleNumStr = FormatNumberUtil.formatDoubleToString(Double.valueOf(scaleNum * 100), 2) + "%";
			if (selectedEmpPerformanceItem.getScaleBasic() == ScaleBasicEnum.price) { // 成交价
				// Coupon-based bases apply only when the matched record has both a config and a
				// coupon id.
				if (takeOutRecord != null && customerDiscountConfig != null && !StringUtil.isEmpty(takeOutRecord.getDiscountCouponId())) { // 使用规则
					if (customerDiscountConfig.getCouponType()
							== DiscountCouponTypeEnum.timesCountCoupon) { // 次数卡
						// The times-card branch ignores the count: one per-use amount times the
						// ratio.
						double avgPrice = FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice() / customerDiscountConfig.getTotalDegree(), 2).doubleValue(); // 单次卡耗
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + avgPrice * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 单次卡耗 * 提成比例 = " + fixAmount + " + " + avgPrice + " * " + scaleNumStr
								+ " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					} else if (customerDiscountConfig.getCouponType()
							== DiscountCouponTypeEnum.storedValueCard) { // 储值卡
						// Stored-value card: the base is the cash this record used, without the
						// count.
						double useCashAmount = FormatNumberUtil.formatDoubleNumber(takeOutRecord.getUseCashAmount(), 2).doubleValue(); // 现金消耗
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + useCashAmount * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 现金消耗 * 提成比例 = " + fixAmount + " + " + useCashAmount + " * " + scaleNumStr
								+ " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					} else if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon) {
						// An unlimited-times card pays the fixed commission times the count, the
						// same as the fixed method.
						int count = selectedEmpPerformanceItem.getCount();
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = " + fixAmount + " * " + count + " = "
								+ FormatNumberUtil.formatDoubleToString(Double.valueOf(fixAmount * count), 2) + "元</font></html>");
					} else {
						double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
								+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					}
				} else {
					double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
					int count = selectedEmpPerformanceItem.getCount();
					// Without a coupon the price basis is multiplied by the count. Example: price
					// 20, ratio 0.1, count 3 and fixed 2 give 2 + 20 * 0.1 * 3 = 8.00.
					double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum * count, 2).doubleValue(); // 合计提成
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 * 数量 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr
							+ " * " + count + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
				}
			} else { // 利润
				// With no purchase price, cost is 0 and the record's practical price is used,
				// still multiplied by the count.
				if (takeOutRecord != null && takeOutRecord.getPurchasePrice() == null) { // 无进价
					double practicalPrice = FormatNumberUtil.formatDoubleNumber(takeOutRecord.getPracticalPrice(), 2).doubleValue(); // 实际价格
					double cost = 0.0; // 进价
					int count = selectedEmpPerformanceItem.getCount();
					double profit = practicalPrice - cost < 0 ? 0 : practicalPrice - cost; // 利润
					// Example: price 20, count 2, ratio 0.1 and fixed 0 give 4.00.
					double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum * count, 2).doubleValue(); // 合计提成
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 * 数量 = " + fixAmount + " +（" + practicalPrice
							+ " - " + cost + "）* " + scaleNumStr + " * " + count + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
							+ "元</font></html>");
				} else {
					if (takeOutRecord != null && customerDiscountConfig != null && !StringUtil.isEmpty(takeOutRecord.getDiscountCouponId())) { // 使用规则
						if (customerDiscountConfig.getCouponType()
								== DiscountCouponTypeEnum.timesCountCoupon) { // 次数卡
							double avgPrice = FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice() / customerDiscountConfig.getTotalDegree(), 2).doubleValue(); // 单次卡耗
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							int count = selectedEmpPerformanceItem.getCount();
							// Here only the cost is multiplied by the count, not the per-use
							// amount. Example: per-use 30, cost 8 and count 2 give 30 - 16 = 14;
							// ratio 0.1 adds 1.40.
							double profit = avgPrice - cost * count < 0 ? 0 : avgPrice - cost * count;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue();
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（单次卡耗 - 成本价 * 数量）* 提成比例 = " + fixAmount + " +（" + avgPrice
									+ " - " + cost + " * " + count + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
									+ "元</font></html>");
						} else if (customerDiscountConfig.getCouponType()
								== DiscountCouponTypeEnum.storedValueCard) { // 储值卡
							double useCashAmount = FormatNumberUtil.formatDoubleNumber(takeOutRecord.getUseCashAmount(), 2).doubleValue(); // 现金消耗
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							int count = selectedEmpPerformanceItem.getCount();
							// Stored-value card: cash used minus cost times count, clamped at
							// zero.
							double profit = useCashAmount - cost * count < 0 ? 0 : useCashAmount - cost * count;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue();
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（现金消耗 - 成本价 * 数量）* 提成比例 = " + fixAmount + " +（" + useCashAmount
									+ " - " + cost + " * " + count + "）* " + scaleNumStr + " = " + FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2)
									+ "元</font></html>");
						} else if (customerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon) {
							int count = selectedEmpPerformanceItem.getCount();
							// An unlimited-times card on the profit basis pays the fixed
							// commission times the count.
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = " + fixAmount + " * " + count + " = " + fixAmount * count
									+ "元</font></html>");
						} else {
							double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
							double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
							int count = selectedEmpPerformanceItem.getCount();
							// The price is split per unit before the unit cost is subtracted, then
							// multiplied back by the count. Example: price 90, count 3 and cost 10
							// give (30 - 10) * 0.1 * 3 = 6.00 plus the fixed amount.
							double profit = practicalPrice / count - cost < 0 ? 0 : practicalPrice / count - cost;
							double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum * count, 2).doubleValue(); // 合计提成
							msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 / 数量 - 成本价）* 提成比例 * 数量 = " + fixAmount + " +（"
									+ practicalPrice + " / " + count + " - " + cost + "）* " + scaleNumStr + " * " + count + " = "
									+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
						}
					} else {
						double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
						double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
						int count = selectedEmpPerformanceItem.getCount();
						// Same per-unit profit formula as above, used when no coupon applies.
						double profit = practicalPrice / count - cost < 0 ? 0 : practicalPrice / count - cost;
						double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum * count, 2).doubleValue(); // 合计提成
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 / 数量 - 成本价）* 提成比例 * 数量 = " + fixAmount + " +（"
								+ practicalPrice + " / " + count + " - " + cost + "）* " + scaleNumStr + " * " + count + " = "
								+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
					}
				}
			}
		}
	}

	/**
	 * 针对开卡业绩配置显示
	 */
	private void buildEmpPerformanceMsgByWalletRecord() {
		// The wallet record is looked up only to learn whether its config is an unlimited-times
		// card; the commission itself always comes from the item's fields.
		WalletConsumptionRecord walletRecord = null;
		String recordId = selectedEmpPerformanceItem.getRecordID();
		if (!StringUtil.isEmpty(recordId) && consumption.getWalletConsumptionRecords() != null && !consumption.getWalletConsumptionRecords().isEmpty()) {
			for (WalletConsumptionRecord walletConsumptionRecord : consumption.getWalletConsumptionRecords()) {
				if (walletConsumptionRecord != null && walletConsumptionRecord.getId().equals(recordId)) {
					walletRecord = walletConsumptionRecord;
					break;
				}
			}
		}
		double fixAmount = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue(); // 固定提成
		if (selectedEmpPerformanceItem.getScaleMethod() == ScaleMethodEnum.fixation) {
			// The fixed method pays the fixed amount alone.
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
		} else if (walletRecord != null && walletRecord.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(walletRecord.getCustomerDiscountConfigId())
				&& walletRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.unlimitedTimesCoupon) {
			// An unlimited-times card opening also pays only the fixed amount; this needs both the
			// config object and a non-empty config id.
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
		} else {
			double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
			double scaleNum = selectedEmpPerformanceItem.getScaleNum(); // 提成比例
			String scaleNumStr = FormatNumberUtil.formatDoubleToString(Double.valueOf(scaleNum * 100), 2) + "%";
			// Example: price 500, ratio 0.05 and fixed 10 give 10 + 25 = 35.00.
			double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
					+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
		}

	}

	/**
	 * 针对追次，补足业绩配置显示
	 */
	private void buildEmpPerformanceMsgBySupplement() {
		// No record lookup: the fixed method pays the fixed amount, otherwise the total is fixed
		// plus the item's price times the ratio, whatever the scale basis.
		double fixAmount = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue(); // 固定提成
		if (selectedEmpPerformanceItem.getScaleMethod() == ScaleMethodEnum.fixation) {
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
		} else {

			double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
			double scaleNum = selectedEmpPerformanceItem.getScaleNum(); // 提成比例
			String scaleNumStr = FormatNumberUtil.formatDoubleToString(Double.valueOf(scaleNum * 100), 2) + "%";
			// Example: price 200, ratio 0.1 and fixed 0 give 20.00.
			double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
					+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
		}
	}

	/**
	 * 针对组合销售业绩配置显示
	 */
	private void buildEmpPerformanceMsgByCreateDiscountGroup(){
		// The fixed amount is the item's raw value, not rounded to two places as in the other
		// builders, so it is shown as stored.
		double fixAmount = selectedEmpPerformanceItem.getFixedScaleNum(); // 固定提成
		if (selectedEmpPerformanceItem.getScaleMethod() == ScaleMethodEnum.fixation) {
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = " + fixAmount + "元</font></html>");
		} else {
			double practicalPrice = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(), 2).doubleValue(); // 实际价格
			double scaleNum = selectedEmpPerformanceItem.getScaleNum(); // 提成比例
			String scaleNumStr = FormatNumberUtil.formatDoubleToString(Double.valueOf(scaleNum * 100), 2) + "%";
			// The price basis uses the item's practical price directly.
			if (selectedEmpPerformanceItem.getScaleBasic() == ScaleBasicEnum.price) { // 成交价
				double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + practicalPrice * scaleNum, 2).doubleValue(); // 合计提成
				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = " + fixAmount + " + " + practicalPrice + " * " + scaleNumStr + " = "
						+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
			} else {
				// The profit basis subtracts the item's cost from the price, clamped at zero.
				double cost = FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(), 2).doubleValue();
				double profit = practicalPrice - cost < 0 ? 0 : practicalPrice - cost;
				double amount = FormatNumberUtil.formatDoubleNumber(fixAmount + profit * scaleNum, 2).doubleValue(); // 合计提成
				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + （成交价 - 成本价） * 提成比例 = " + fixAmount + " +（" + practicalPrice + " - " + cost + "）* " + scaleNumStr + " = "
						+ FormatNumberUtil.formatDoubleToString(Double.valueOf(amount), 2) + "元</font></html>");
			}
		}
	}

	/**
	 * Writes a breakdown with a total supplied by the caller and a collected share of price times
	 * ratio; for example, price 40 and ratio 0.25 show 25.0% and 10.0.
	 */
	private void setEmpPerformanceMsg(double scaleAmount, double fixAmount, double practicalPrice, double scaleNum) {
		msgLbl.setText("<html><font color=\"red\">提成计算方法：总提成 = 固定提成 + 实收提成 = " + scaleAmount + "元&nbsp;【固定提成：" + fixAmount + "元&nbsp;&nbsp;&nbsp;实收提成：（"
				+ practicalPrice + " * " + scaleNum * 100 + "%）= " + practicalPrice * scaleNum + "元】</font></html>");
	}

	/**
	 * Same as above with the share multiplied by count; price 40, ratio 0.25 and count 2 give
	 * 20.0.
	 */
	private void setEmpPerformanceMsg(double scaleAmount, double fixAmount, double practicalPrice, double scaleNum, int count) {
		msgLbl.setText("<html><font color=\"red\">提成计算方法：总提成 = 固定提成 + 实收提成 = " + scaleAmount + "元&nbsp;【固定提成：" + fixAmount + "元&nbsp;&nbsp;&nbsp;实收提成：（"
				+ practicalPrice + " * " + scaleNum * 100 + "% *" + count + "）= " + practicalPrice * scaleNum * count + "元】</font></html>");
	}

	/**
	 * Profit breakdown with no clamping; price 60, cost 40 and ratio 0.25 give 20 * 0.25 = 5.0.
	 */
	private void setEmpPerformanceMsg(double scaleAmount, double fixAmount, double practicalPrice, double cost, double scaleNum) {
		double profit = practicalPrice - cost;
		msgLbl.setText("<html><font color=\"red\">提成计算方法：总提成 = 固定提成 + 利润提成 = " + scaleAmount + "元&nbsp;【固定提成：" + fixAmount + "元&nbsp;&nbsp;&nbsp;利润提成：（("
				+ practicalPrice + " - " + cost + ") * " + scaleNum * 100 + "%）= " + profit * scaleNum + "元】</font></html>");
	}

	/**
	 * Per-unit profit multiplied back by count; price 90, count 3, cost 10 and ratio 0.25 give (30
	 * - 10) * 0.25 * 3 = 15.0.
	 */
	private void setEmpPerformanceMsg(double scaleAmount, double fixAmount, double practicalPrice, double cost, double scaleNum, int count) {
		double profit = practicalPrice / count - cost;
		msgLbl.setText("<html><font color=\"red\">提成计算方法：总提成 = 固定提成 + 利润提成 = " + scaleAmount + "元&nbsp;【固定提成：" + fixAmount + "元&nbsp;&nbsp;&nbsp;利润提成：（("
				+ practicalPrice + " / " + count + " - " + cost + ") * " + scaleNum * 100 + "%）= " + profit * scaleNum * count + "元】</font></html>");
	}

	/**
	 * The cost is multiplied by count before it is subtracted; price 60, cost 10, count 2 and
	 * ratio 0.25 give (60 - 20) * 0.25 = 10.0.
	 */
	private void setEmpPerformanceMsg2(double scaleAmount, double fixAmount, double practicalPrice, double cost, double scaleNum, int count) {
		double profit = practicalPrice - cost * count;
		msgLbl.setText("<html><font color=\"red\">提成计算方法：总提成 = 固定提成 + 利润提成 = " + scaleAmount + "元&nbsp;【固定提成：" + fixAmount + "元&nbsp;&nbsp;&nbsp;利润提成：（("
				+ practicalPrice + " - (" + cost + " * " + count + ")) * " + scaleNum * 100 + "%）= " + profit * scaleNum + "元】</font></html>");
	}

	/**
	 * 初始化界面组件和布局
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Creates every widget that the init methods use; the table model, icon and texts set here
		// are placeholders that later steps overwrite.
		jPanel4 = new JPanel();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		statItemTb = new JTable();
		jPanel2 = new JPanel();
		jLabel3 = new JLabel();
		jLabel1 = new JLabel();
		msgLbl = new JLabel();
		jPanel3 = new JPanel();
		tooltipLb = new JLabel();
		oKCancelPanel1 = new OKCancelPanel();

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		// The outer panel has the table area in the centre and the OK/Cancel panel at the bottom.
		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Placeholder four-by-four model, replaced by EmployeePerformanceDetailTableModel in
		// initModel.
		statItemTb.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(statItemTb);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		// Replaced by an SVG icon in initUI.
		jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N

		jLabel1.setText("<html>提示：双击手动调整列，最终提成金额为概算提成值+手动调整列的值，修改后需点击【保存】按钮完成操作</htnl>");

		// Sample text that the selection listener overwrites once a row is selected.
		msgLbl.setText("<html><font color=\"red\">提示：总提成=固定提成+利润提成=1元 【固定提成：0 元  利润提成：（60-40）X 5% = 1元】</font></html>");

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// jLabel3's icon sits beside the stacked tips and message labels; the tips label starts at
		// 905 pixels wide and can grow.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jLabel3)
						.addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout
								.createParallelGroup(Alignment.LEADING).addComponent(msgLbl).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,
										905, Short.MAX_VALUE))
						.addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER).addComponent(jLabel3)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(msgLbl, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		jPanel1.add(jPanel2, BorderLayout.SOUTH);

		jPanel3.setBackground(new Color(210, 232, 255));

		tooltipLb.setForeground(new Color(40, 98, 137));
		// Banner text for consumptions not yet settled; setParam decides whether the banner is
		// shown.
		tooltipLb.setText("服务单结算后方可修改绩效");

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addContainerGap(739, Short.MAX_VALUE).addComponent(tooltipLb)
						.addGap(20, 20, 20)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(tooltipLb).addContainerGap()));

		// The banner sits above the table and the tips panel below it, inside jPanel1.
		jPanel1.add(jPanel3, BorderLayout.PAGE_START);

		add(jPanel1, BorderLayout.CENTER);

		add(oKCancelPanel1, BorderLayout.SOUTH);
	}

	/**
	 * Sequence of the latest save run; results carrying any other number are dropped.
	 */
	private long batchSaveSeq = 0;
	private AgentListener<List<StatMonthEmployeePerformance>> batchSaveListener = new AgentListener<List<StatMonthEmployeePerformance>>() {

		@Override
		public void onStarted(long seq) {
			batchSaveSeq = seq;
			// The table is disabled while saving, so rows cannot be edited during the request.
			statItemTb.setEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(List<StatMonthEmployeePerformance> result, long seq) {
			// Ignores results that belong to an earlier save run.
			if (batchSaveSeq != seq) {
				return;
			}
			// A null result counts as failure: the table is enabled again and an error is shown.
			if (result != null) {
				// Listeners are notified before the dialog closes, and hideDiag passes the result
				// to whoever opened the dialog.
				fireOnChanged();
				oKCancelPanel1.gotoWaitMode("保存成功");
				oKCancelPanel1.getOKButton().setEnabled(true);
				oKCancelPanel1.getCancelButton().setEnabled(true);
				NInternalDiag<List<StatMonthEmployeePerformance>, JComponent> diag = NInternalDiag.findNInternalDiag(EmployeePerformanceDetailPanel.this);
				diag.hideDiag(result);
			} else {
				statItemTb.setEnabled(true);
				oKCancelPanel1.gotoErrorMode("保存失败");
			}

		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Ignores failures from an earlier save run.
			if (batchSaveSeq != seq) {
				return;
			}
			// After a failure the table is editable again and the agent's message is shown, so the
			// user can retry.
			statItemTb.setEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};

	private JLabel jLabel1;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	/**
	 * Target of every formula message written by the builders and by the selection listener.
	 */
	private JLabel msgLbl;
	private OKCancelPanel oKCancelPanel1;
	private JTable statItemTb;
	private JLabel tooltipLb;

	/**
	 * A listener already present, by equals, is not added a second time.
	 */
	public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {

		if (!empPerformanceItemChangedListeners.contains(lis)) {
			empPerformanceItemChangedListeners.add(lis);
		}
	}

	/**
	 * Removes the listener only when it is present.
	 */
	public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {

		if (empPerformanceItemChangedListeners.contains(lis)) {
			empPerformanceItemChangedListeners.remove(lis);
		}
	}

	/**
	 * Called after a successful save; calls each registered listener in the order it was added.
	 */
	public void fireOnChanged() {

		for (EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners) {
			lis.onChanged();
		}
	}
	
	/**
	 * Shows or hides the tips label together with its icon; setParam hides both when adjustments
	 * cannot be edited.
	 */
	private void setTipMsgVisible(boolean flag){
		jLabel1.setVisible(flag);
		jLabel3.setVisible(flag);
	}
}
