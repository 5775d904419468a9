/*
 * Builds the cashier screen that lists consumption records page by page. The list can be filtered
 * by date range, status, server, sold product and customer search text, and a side panel shows the
 * selected record's items. Each filter change, page change or search ends in refInfo, which starts
 * one of two paging agents: one for normal records, one for deleted records. The shared load
 * listener then fills the table, the per-page totals and counts, and selects the first row. That
 * row's record is held in the consumption field and is the target of the action buttons. Changes
 * made through their dialogs go out to DelSettlementListener objects, and item changes in the side
 * panel are relayed to EmployeePerformanceItemChangedListener objects.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.DeleteConsumptionAgent;
import com.altarex.shop.client.agent.cashier.GetConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetDeletedConsumptionRecordByPageAgent;
import com.altarex.shop.client.agent.cashier.GetSellInventorysAgent;
import com.altarex.shop.client.agent.cashier.GetServerInfoByConsumptionAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.cashier.ConsumptionRecordTableModel;
import com.altarex.shop.client.renderer.ConsumptionStatusListRenderer;
import com.altarex.shop.client.renderer.cashier.ConsumptionRecordRenderer;
import com.altarex.shop.client.renderer.cashier.ServerInfoComBoxForRecordStateRenderer;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.appointment.AddAppointmentInfoPanel;
import com.altarex.shop.client.ui.common.NInventoryListPickerListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.NActionPaneLayout;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 消费记录管理面板
 * 
 */
public class ConsumptionRecordMgmtPanel extends javax.swing.JPanel {
	
	/**
	 * Table model behind consRecComp; cleared when any load starts and given the page's records
	 * when a load succeeds.
	 */
	private ConsumptionRecordTableModel consumptionRecordTableModel = null;
	/**
	 * Model of the status combo; it holds the EMPTY_STR string first, then the
	 * ConsumptionStatusEnum values, then RecordState.deleted, so readers must test the item's type
	 * before using it.
	 */
	private SimpleObjectListModel<Object> consumptionStatusModel = null;
	/**
	 * Server combo model; serverInfoAgentLis fills it with a placeholder entry at index 0 followed
	 * by the loaded server list.
	 */
	private SimpleObjectListModel<ServerInfo> serverInfoModel = null;
	/**
	 * Pages through records that are not deleted, optionally filtered by one
	 * ConsumptionStatusEnum; refInfo uses it unless the status combo holds RecordState.deleted.
	 */
	private GetConsumptionRecordByPageAgent getConsumptionRecordByPageAgent = null;
	/**
	 * Pages through deleted records; it reports to getConsumptionRecordByPageAgentLis like the
	 * agent above, so both feed the same table, totals and searchSeq check.
	 */
	private GetDeletedConsumptionRecordByPageAgent getDeletedConsumptionRecordByPageAgent = null;
	/**
	 * Gets no listener here; the cancel action sets its argument to the selected record's number
	 * and hands it to SimpleOperationPanel.
	 */
	private DeleteConsumptionAgent delConsumptionAgent = null;
	private GetServerInfoByConsumptionAgent serverInfoAgent = null;
	/**
	 * Switches consRecTablePane between its "CONTENT", "WAIT" and "EMPTY" cards.
	 */
	private CardLayoutWrapper consRecCardLayout = null;
	/**
	 * The record the action buttons and double-click act on; set by the row selection listener and
	 * again after each successful load to the record in view row 0. Null until a row is selected
	 * or loaded.
	 */
	private Consumption consumption = null;
	
	/**
	 * Listeners told when the user dismisses the tips banner; kept in insertion order.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	/**
	 * Status sentinel shown first in the status combo; refInfo turns it into a null status,
	 * meaning no status filter.
	 */
	private static final String EMPTY_STR = "全部";
	/**
	 * Created as a synchronized list in the constructor; receives old/new consumption and
	 * appointment pairs after add, edit, cancel and appointment actions.
	 */
	private List<DelSettlementListener> delSettlementListeners = null;
	/**
	 * 消费记录项面板
	 */
	private ConsumptionItemListPanel consumptionItemListPane = null;
	
	/**
	 * 当前选择的服务人员
	 */
	private ServerInfo selectServerInfo = null;
	/**
	 * Receives onChanged relayed from the item list panel; add refuses duplicates.
	 */
	private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;
	/**
	 * Loads sold products grouped by distributor for the product filter; started once during
	 * construction and again by the refresh button.
	 */
	private GetSellInventorysAgent getSellInventorysAgent = null;
	
	/**
	 * No duplicate check: the same listener added twice is notified twice, and remove takes out
	 * one occurrence.
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}
	
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}
	
	/**
	 * The banner starts hidden; this is the only method here that shows it again.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}
	
	/**
	 * Runs from the banner's own listener after the banner has hidden itself, so outside listeners
	 * see it already invisible.
	 */
	private void fireOnKnownLbMouseClick() {
		for(SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	
	/**
	 * 构造函数
	 */
	public ConsumptionRecordMgmtPanel() {
		// Order matters. initComponents creates every widget, and initUI builds
		// consumptionItemListPane, which initAgentAndListener later subscribes to. initModel
		// selects the first status before any item listener exists, so construction does not reach
		// refInfo through the status combo.
		initComponents();
		// Wrapped with Collections.synchronizedList, so each single add, contains and remove call
		// locks the list.
		delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	private void initUI() {
		// Search field width is 230 pixels times the look-and-feel scale factor, rounded up; scale
		// 1.5 gives 345. Minimum, preferred and maximum are pinned to it so the toolbar cannot
		// stretch or squeeze the field.
		final int tw = (int)Math.ceil(230f * NazcaLAFTool.getScaleFact());
		searchTeFd.setMaximumSize(new Dimension(tw, searchTeFd.getPreferredSize().height));
		searchTeFd.setPreferredSize(new Dimension(tw, searchTeFd.getPreferredSize().height));
		searchTeFd.setMinimumSize(new Dimension(tw, searchTeFd.getPreferredSize().height));
		consRecCardLayout = new CardLayoutWrapper(consRecTablePane);
		NTextHinter.attach("输入姓名/电话/会员号并点击回车", searchTeFd);
		UIUtilities.attachSearchIcon(searchTeFd);
		
		// Takes the preferred size as it stands after the hint text and search icon are attached
		// and multiplies it by the scale factor again. At scale 1.5 a 345-pixel width becomes
		// (int)517.5 = 517, while the maximum set above stays 345.
		final int	searchTeFdWidth = (int)(searchTeFd.getPreferredSize().getWidth() * NazcaLAFTool.getScaleFact()),
			searchTeFdHeight = (int)(searchTeFd.getPreferredSize().getHeight() * NazcaLAFTool.getScaleFact());
		
		searchTeFd.setPreferredSize(new Dimension(searchTeFdWidth, searchTeFdHeight));
		
		// Runs after NTextHinter.attach; from here on, typed text goes into the document returned
		// by createSpecialWordLimiter.
		searchTeFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// With column dragging off, the view column order always equals the model order used by
		// the comparators and width settings below.
		consRecComp.getTableHeader().setReorderingAllowed(false);
		
		// Tips
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Clicking the banner's acknowledge label hides it, notifies this panel's tips listeners
		// and stores visible=false under the same key used for the icon and text below.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {		
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				// Save invisible state, so it will can be hidden next time.
				PropertyUtils.saveVisible("consumptionMgmt.consumption", false);
			}
		});
		// Hidden by default; only showTips makes it visible again.
		subModuleTipsComp1.setVisible(false);
		
		ImageIcon icon = TipsInfoTool.getTipsIcon("consumptionMgmt.consumption");
		subModuleTipsComp1.setImg(icon);
		
		String info = TipsInfoTool.getTipsStr("consumptionMgmt.consumption");
		subModuleTipsComp1.setInfos(info);
		
		// Hidden until the status combo selects debt or settled; see the status listener in
		// initAgentAndListener.
		isPrintedCkBox.setVisible(false);
		
		initStatInfo();
		// Sits on the right of the split pane; the load listener fills it with a record number or
		// switches it to its waiting, empty or failed view.
		consumptionItemListPane = new ConsumptionItemListPanel();
		jSplitPane1.setRightComponent(consumptionItemListPane);
	}
	
	/**
	 * 初始化统计面板
	 */
	private void initStatInfo() {
		// Builds the per-page summary. jPanel4 holds the five money totals and jPanel5 the five
		// status counts, each a ProjectAndPricePanel with a caption and a value.
		NActionPaneLayout napl = new NActionPaneLayout();
		jPanel4.setLayout(napl);
		jPanel4.add(projectAndPricePanel1);
		jPanel4.add(projectAndPricePanel2);
		jPanel4.add(projectAndPricePanel4);
		jPanel4.add(projectAndPricePanel3);
		jPanel4.add(projectAndPricePanel5);
		
		// The legend swatch and its cancelled-order caption take first argument 0, and the money
		// panels take 1. By the second argument the money panels appear in the order 1, 2, 5, 4,
		// 3: repayment, debt, count-discount use, prepaid use, consumption.
		napl.setCompPosition(jPanel12, 0, 0);
		napl.setCompPosition(jLabel10, 0, 1);
		napl.setCompPosition(projectAndPricePanel1, 1, 0);
		napl.setCompPosition(projectAndPricePanel2, 1, 1);
		napl.setCompPosition(projectAndPricePanel3, 1, 4);
		napl.setCompPosition(projectAndPricePanel4, 1, 3);
		napl.setCompPosition(projectAndPricePanel5, 1, 2);
		
		// All captions share one color; the price colors below pair the repayment total with the
		// waiting and in-progress counts, and the debt total with the debt count.
		projectAndPricePanel1.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel2.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel3.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel4.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel5.setProjectColor(Color.decode("#C5C5C5"));
		
		projectAndPricePanel1.setPriceColor(Color.decode("#54B98F"));		
		projectAndPricePanel2.setPriceColor(Color.decode("#E66277"));		
		projectAndPricePanel3.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel4.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel5.setPriceColor(Color.decode("#3E3E3E"));
		
		// onSucceeded fills panel 1 from repayDebtPrice, 2 from debtPrice, 3 from amountPrice, 4
		// from walltePrice and 5 from nonStoreDiscountAmount, so captions and sums must stay
		// paired this way.
		projectAndPricePanel1.setProjectInfo("还款");
		projectAndPricePanel2.setProjectInfo("挂账");
		projectAndPricePanel3.setProjectInfo("消费");
		projectAndPricePanel4.setProjectInfo("预存款消耗");
		projectAndPricePanel5.setProjectInfo("计次优惠消耗");
		
		NActionPaneLayout nap2 = new NActionPaneLayout();
		jPanel5.setLayout(nap2);
		jPanel5.add(projectAndPricePanel6);
		jPanel5.add(projectAndPricePanel7);
		jPanel5.add(projectAndPricePanel8);
		jPanel5.add(projectAndPricePanel9);
		jPanel5.add(projectAndPricePanel10);
		
		// Unlike the money panels, the count panels keep their numeric order, 6 to 10, across
		// positions 0 to 4.
		nap2.setCompPosition(projectAndPricePanel6, 1, 0);
		nap2.setCompPosition(projectAndPricePanel7, 1, 1);
		nap2.setCompPosition(projectAndPricePanel8, 1, 2);
		nap2.setCompPosition(projectAndPricePanel9, 1, 3);
		nap2.setCompPosition(projectAndPricePanel10, 1, 4);
		
		projectAndPricePanel6.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel7.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel8.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel9.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel10.setProjectColor(Color.decode("#C5C5C5"));
		
		projectAndPricePanel6.setPriceColor(Color.decode("#54B98F"));
		projectAndPricePanel7.setPriceColor(Color.decode("#54B98F"));
		projectAndPricePanel8.setPriceColor(Color.decode("#E66277"));
		projectAndPricePanel9.setPriceColor(Color.decode("#3E3E3E"));		
		projectAndPricePanel10.setPriceColor(Color.decode("#3E3E3E"));
		
		// onSucceeded fills these from the counts of temporaryStorage, processing, debt,
		// totalpayamount and deleted records, in that order.
		projectAndPricePanel6.setProjectInfo("等待");
		projectAndPricePanel7.setProjectInfo("进行中");
		projectAndPricePanel8.setProjectInfo("挂账");
		projectAndPricePanel9.setProjectInfo("已结算");
		projectAndPricePanel10.setProjectInfo("已取消");
		
	}
	
	/**
	 * 初始化模型部分(table,ComboBox)
	 * */
	private void initModel() {
		// Replaces the placeholder model created in initComponents.
		consumptionRecordTableModel = new ConsumptionRecordTableModel();
		consRecComp.setModel(consumptionRecordTableModel);
		// 自定义排序
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(consRecComp,consumptionRecordTableModel);
		consRecComp.setRowSorter(rs);
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(3, ComparatorTool.getDoubleComparator());
		consumptionRecordTableModel.initTblHeaderWidth(consRecComp);
		
		// Starts empty; serverInfoAgentLis fills it once the server list arrives.
		serverInfoModel = new SimpleObjectListModel<ServerInfo>();
		serverComBo.setModel(serverInfoModel);
		
		consumptionStatusModel = new SimpleObjectListModel<Object>();
		// Raw list of mixed types: index 0 is the EMPTY_STR string, then
		// ConsumptionStatusEnum.values() in declaration order, then RecordState.deleted last.
		// refInfo dispatches on which of these three kinds is selected.
		List statusEnums = new ArrayList(); 
		statusEnums.add(0, EMPTY_STR);
		statusEnums.addAll(Arrays.asList(ConsumptionStatusEnum.values()));
		statusEnums.add(RecordState.deleted);
		consumptionStatusModel.setObjectList(statusEnums);
		statusComBo.setRenderer(new ConsumptionStatusListRenderer());
		statusComBo.setModel(consumptionStatusModel);

		consRecComp.setDefaultRenderer(Object.class, new ConsumptionRecordRenderer());
		
		// 列宽
		UIUtilities.setTableColumnPreferSize(consRecComp, 1, (int)(NazcaLAFTool.getScaleFact() * 110f));
		UIUtilities.setTableColumnPreferSize(consRecComp, 2, (int)(NazcaLAFTool.getScaleFact() * 50f));
		UIUtilities.setTableColumnPreferSize(consRecComp, 3, (int)(NazcaLAFTool.getScaleFact() * 50f));
		UIUtilities.setTableColumnPreferSize(consRecComp, 5, (int)(NazcaLAFTool.getScaleFact() * 130f));
		UIUtilities.setTableColumnPreferSize(consRecComp, 6, (int)(NazcaLAFTool.getScaleFact() * 50f));
		// Runs before initAgentAndListener adds the status item listener, so selecting "全部" here
		// starts no query.
		statusComBo.setSelectedIndex(0);
	}
	
	/**
	 * 初始化Agent以及相应Listener监听器
	 * */
	private void initAgentAndListener() {
		// Only the two paging agents get the shared load listener; the delete agent is driven
		// through SimpleOperationPanel in the cancel action.
		delConsumptionAgent = new DeleteConsumptionAgent();
		getConsumptionRecordByPageAgent = new GetConsumptionRecordByPageAgent();
		getConsumptionRecordByPageAgent.addListener(getConsumptionRecordByPageAgentLis);
		
		getDeletedConsumptionRecordByPageAgent = new GetDeletedConsumptionRecordByPageAgent();
		getDeletedConsumptionRecordByPageAgent.addListener(getConsumptionRecordByPageAgentLis);
		
		serverInfoAgent = new GetServerInfoByConsumptionAgent();
		serverInfoAgent.addListener(serverInfoAgentLis);
		
		getSellInventorysAgent = new GetSellInventorysAgent();
		getSellInventorysAgent.addListener(querySellProectAgentLis);
		
		// The server and product lists start loading as soon as the panel is built, before the
		// filter listeners below are registered.
		serverInfoAgent.start();
		getSellInventorysAgent.start();
		
		// JComboBox fires one item event for the deselected entry and one for the newly selected
		// one, so one status change can call refInfo twice; the searchSeq check in the load
		// listener keeps only the newest response.
		statusComBo.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				Object obj = consumptionStatusModel.getSelectedItem();
				boolean flag = false;
				// 如果不为空的时候，判断是否等于 “已结算”，“挂帐”，是则显示“已打印”小票选擇項，相应反之
				if(obj != null && obj instanceof ConsumptionStatusEnum){
					ConsumptionStatusEnum state = (ConsumptionStatusEnum)obj;
					if(state.equals(ConsumptionStatusEnum.debt) || state.equals(ConsumptionStatusEnum.totalpayamount)){
						flag = true;
					}
				}
				isPrintedCkBox.setSelected(flag ? isPrintedCkBox.isSelected() : false);
				isPrintedCkBox.setVisible(flag);
				refInfo();
			}
		});
		
		
		serverComBo.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The "全部" entry is a ServerInfo too, so choosing it is stored here and refInfo
				// then sends its null server number, meaning no server filter. A null selection
				// keeps the previous choice.
				Object obj = serverInfoModel.getSelectedItem();
				if(obj != null && obj instanceof ServerInfo){
					selectServerInfo = (ServerInfo)obj;
				}
				refInfo();
			}
		});

		// Any range pick reloads, though refInfo only uses the dates while jCheckBox1 is ticked.
		dateRangePicker.addDateRangePickerListener(new NDateRangePickerListener() {
			
			@Override
			public void onDateRangeSelected(Date date, Date date1) {
				refInfo();
			}
		});
		
		// A page change reloads; refInfo reads the new page number from the pagination session.
		consRecPaginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession ps) {
				refInfo();
			}
		});
		
		consRecComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Acts only on the final selection event; an empty selection leaves consumption
				// and the buttons as they were.
				if(!e.getValueIsAdjusting()) {
					int idx = consRecComp.getSelectedRow();
					if(idx > -1 &&  consRecComp.getSelectedRowCount() == 1){
						// View index converted to model index because the table may be sorted.
						idx = consRecComp.convertRowIndexToModel(idx);
						consumption = consumptionRecordTableModel.getData(idx);
						
						if(consumption != null) {
							// The item list reloads only when the record has a number; otherwise
							// it keeps its previous content.
							if(!StringUtil.isEmpty(consumption.getConsumptionNum())){
								consumptionItemListPane.setConsumptionNum(consumption != null && !StringUtil.isEmpty(consumption.getConsumptionNum()) ? consumption.getConsumptionNum() : null, true);
							}
							
							// Button rules: a deleted record enables none of the four buttons. A
							// settled one enables print only, and a debt one enables print and
							// repay. Any other status enables cancel and edit. checkConsRecBtn and
							// the remaining buttons are left as they were.
							if(RecordState.deleted.equals(consumption.getRecordState())) {
								printReceiptBtn.setEnabled(false);
								delBtn.setEnabled(false);
								updConsRecBtn.setEnabled(false);
								debtRepaymentsBtn.setEnabled(false);
							} else if( consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)){
								printReceiptBtn.setEnabled(true);
								delBtn.setEnabled(false);
								updConsRecBtn.setEnabled(false);
								debtRepaymentsBtn.setEnabled(false);
							} else if(consumption.getStatus().equals(ConsumptionStatusEnum.debt)) {
								printReceiptBtn.setEnabled(true);
								delBtn.setEnabled(false);
								updConsRecBtn.setEnabled(false);
								debtRepaymentsBtn.setEnabled(true);
							} else {
								printReceiptBtn.setEnabled(false);
								delBtn.setEnabled(true);
								updConsRecBtn.setEnabled(true);
								debtRepaymentsBtn.setEnabled(false);
							}
						}
					}
				}
			}
		});
		
		consRecPaginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession ps) {
				refInfo();
			}
		});
		
		// Ticking enables the date picker, and refInfo starts sending its dates; unticking
		// disables it, and refInfo sends null start and end.
		jCheckBox1.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(jCheckBox1.isSelected()){
					dateRangePicker.setEnabled(true);
				}else{
					dateRangePicker.setEnabled(false);
				}
				refInfo();
			}
		});
		
		// Item changes in the side panel are passed on unchanged to this panel's own listeners.
		consumptionItemListPane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
			
			@Override
			public void onChanged() {
				fireOnChanged();
			}
		});
		
		// Choosing a product reloads the list filtered by that product's distributor product id;
		// onOK does nothing.
		nInventoryListPicker1.addNLocationPickerListener(new NInventoryListPickerListener() {
			
			@Override
			public void onOK() {
			}
			
			@Override
			public void onLocationChanged(Inventory inventory) {
				refInfo();
			}
		});
	}
	
	/**
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		projectAndPricePanel5 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel4 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel3 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel2 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel1 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		jPanel12 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jLabel10 = new javax.swing.JLabel();
		updConsRecBtn = new javax.swing.JButton();
		projectAndPricePanel6 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel7 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel8 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel9 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		projectAndPricePanel10 = new com.altarex.shop.client.ui.common.ProjectAndPricePanel();
		jPanel10 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		consRecTablePane = new javax.swing.JPanel();
		consRecCompPane = new javax.swing.JPanel();
		jPanel11 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		consRecComp = new javax.swing.JTable();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		jPanel5 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		consRecPaginationPane = new com.mitavio.ui.pagination.PaginationPanel();
		nWaitingPane = new com.mitavio.ui.NWaitingPanel();
		consRecMessagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel1 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		refBtn = new javax.swing.JButton();
		appointmentBtn = new javax.swing.JButton();
		checkConsRecBtn = new javax.swing.JButton();
		addConsRecBtn = new javax.swing.JButton();
		delBtn = new javax.swing.JButton();
		debtRepaymentsBtn = new javax.swing.JButton();
		printReceiptBtn = new javax.swing.JButton();
		// Filler with a maximum width of 32767 pushes addCusBtn to the right end of the first
		// toolbar.
		filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		addCusBtn = new javax.swing.JButton();
		jToolBar2 = new javax.swing.JToolBar();
		jCheckBox1 = new javax.swing.JCheckBox();
		jLabel2 = new javax.swing.JLabel();
		dateRangePicker = new com.mitavio.ui.NDateRangePicker();
		jLabel3 = new javax.swing.JLabel();
		statusComBo = new javax.swing.JComboBox<String>();
		jLabel4 = new javax.swing.JLabel();
		serverComBo = new javax.swing.JComboBox<String>();
		jLabel1 = new javax.swing.JLabel();
		nInventoryListPicker1 = new com.altarex.shop.client.ui.common.NInventoryListPicker();
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
		isPrintedCkBox = new javax.swing.JCheckBox();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		searchTeFd = new javax.swing.JTextField();
		jPanel8 = new javax.swing.JPanel();
		subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

		jPanel12.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanel12.setOpaque(false);
		jPanel12.setLayout(new java.awt.GridBagLayout());

		jPanel3.setBackground(new java.awt.Color(194, 194, 194));
		jPanel3.setMaximumSize(new java.awt.Dimension(10, 10));

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel12.add(jPanel3, gridBagConstraints);

		jLabel10.setText(" 表示服务单已取消");

		updConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
		updConsRecBtn.setText("修改服务单");
		updConsRecBtn.setFocusable(false);
		updConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		updConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updConsRecBtnActionPerformed(evt);
			}
		});

		jPanel10.setBackground(new java.awt.Color(255, 255, 255));
		jPanel10.setLayout(new com.mitavio.ui.layout.BoxLayout2());

		setLayout(new java.awt.BorderLayout());

		jPanel7.setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new java.awt.BorderLayout());

		jSplitPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The record table on the left takes 70% of any extra width when the split pane grows.
		jSplitPane1.setResizeWeight(0.7);

		consRecTablePane.setPreferredSize(new java.awt.Dimension(450, 427));
		// CardLayout whose "CONTENT", "WAIT" and "EMPTY" cards are added below and switched
		// through consRecCardLayout.
		consRecTablePane.setLayout(new java.awt.CardLayout());

		consRecCompPane.setLayout(new java.awt.BorderLayout());

		jPanel11.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder four-column model, replaced in initModel.
		consRecComp.setModel(new javax.swing.table.DefaultTableModel(
				new Object [][] {
						{null, null, null, null},
						{null, null, null, null},
						{null, null, null, null},
						{null, null, null, null}
				},
				new String [] {
						"Title 1", "Title 2", "Title 3", "Title 4"
				}
				));
		// With single selection, the selection listener's count check fails only when nothing is
		// selected.
		consRecComp.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// A double click opens the selected record; see consRecCompMouseClicked.
		consRecComp.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				consRecCompMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(consRecComp);

		jPanel11.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 821, Short.MAX_VALUE)
				);
		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);

		javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout.setHorizontalGroup(
				nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		// Stacks the status counts (jPanel5) directly above the money totals (jPanel4) with no
		// gap.
		nScrollablePanel1Layout.setVerticalGroup(
				nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(nScrollablePanel1Layout.createSequentialGroup()
						.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0))
				);

		// The summary sits under the table, and the pagination bar is added below both in
		// consRecCompPane.
		jPanel11.add(nScrollablePanel1, java.awt.BorderLayout.SOUTH);

		consRecCompPane.add(jPanel11, java.awt.BorderLayout.CENTER);
		consRecCompPane.add(consRecPaginationPane, java.awt.BorderLayout.SOUTH);

		// "CONTENT" holds the table, summary and pagination; "WAIT" shows progress or an error
		// message; "EMPTY" shows the no-records message.
		consRecTablePane.add(consRecCompPane, "CONTENT");
		consRecTablePane.add(nWaitingPane, "WAIT");

		consRecMessagePane.setText("暂无消费记录");
		consRecTablePane.add(consRecMessagePane, "EMPTY");

		jSplitPane1.setLeftComponent(consRecTablePane);

		jPanel2.add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jPanel7.add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel1.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refBtn.setText("刷新");
		refBtn.setFocusable(false);
		refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refBtn);

		appointmentBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
		appointmentBtn.setText("新增预约");
		appointmentBtn.setFocusable(false);
		appointmentBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		appointmentBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				appointmentBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(appointmentBtn);

		checkConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/checkConsRec-16.png"))); // NOI18N
		checkConsRecBtn.setText("消费单详情");
		checkConsRecBtn.setFocusable(false);
		checkConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		checkConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				checkConsRecBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(checkConsRecBtn);

		addConsRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
		addConsRecBtn.setText("新开单");
		addConsRecBtn.setFocusable(false);
		addConsRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addConsRecBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addConsRecBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addConsRecBtn);

		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
		delBtn.setText("取消服务单");
		delBtn.setFocusable(false);
		delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);

		debtRepaymentsBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/debt-repayments.png"))); // NOI18N
		debtRepaymentsBtn.setText("挂账还款");
		debtRepaymentsBtn.setFocusable(false);
		debtRepaymentsBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		debtRepaymentsBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				debtRepaymentsBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(debtRepaymentsBtn);
		debtRepaymentsBtn.getAccessibleContext().setAccessibleName("");

		printReceiptBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print-receipt-16.png"))); // NOI18N
		printReceiptBtn.setText("打印小票");
		printReceiptBtn.setFocusable(false);
		printReceiptBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		printReceiptBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printReceiptBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(printReceiptBtn);
		jToolBar1.add(filler2);

		addCusBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cus-16.png"))); // NOI18N
		addCusBtn.setText("添加会员");
		addCusBtn.setFocusable(false);
		addCusBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addCusBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addCusBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addCusBtn);

		jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		// The date filter is on by default, so queries are limited to the picker's range until the
		// user unticks it.
		jCheckBox1.setSelected(true);
		jCheckBox1.setFocusable(false);
		jCheckBox1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		jToolBar2.add(jCheckBox1);

		jLabel2.setText("按时间：");
		jToolBar2.add(jLabel2);
		jToolBar2.add(dateRangePicker);

		jLabel3.setText(" 按状态：");
		jToolBar2.add(jLabel3);

		// Placeholder items; initModel installs the real model and renderer.
		statusComBo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(statusComBo);

		jLabel4.setText(" 按服务：");
		jToolBar2.add(jLabel4);

		serverComBo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(serverComBo);

		jLabel1.setText(" 按外卖产品：");
		jToolBar2.add(jLabel1);
		jToolBar2.add(nInventoryListPicker1);

		nProcessingPanel1.setMaximumSize(new java.awt.Dimension(16, 16));

		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup(
				nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE)
				);
		nProcessingPanel1Layout.setVerticalGroup(
				nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 16, Short.MAX_VALUE)
				);

		// Busy indicator shown while the product list loads and hidden when it arrives.
		jToolBar2.add(nProcessingPanel1);

		isPrintedCkBox.setText("已打印小票");
		isPrintedCkBox.setFocusable(false);
		isPrintedCkBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				isPrintedCkBoxActionPerformed(evt);
			}
		});
		jToolBar2.add(isPrintedCkBox);
		// filler1 pushes the search field to the right end of the filter toolbar.
		jToolBar2.add(filler1);

		searchTeFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTeFdActionPerformed(evt);
			}
		});
		jToolBar2.add(searchTeFd);

		jPanel1.add(jToolBar2, java.awt.BorderLayout.CENTER);

		jPanel7.add(jPanel1, java.awt.BorderLayout.NORTH);

		add(jPanel7, java.awt.BorderLayout.CENTER);

		jPanel8.setLayout(new java.awt.BorderLayout());
		jPanel8.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

		add(jPanel8, java.awt.BorderLayout.NORTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 刷新按钮事件
	 * 
	 * @param evt
	 */
	private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refBtnActionPerformed
		// 重新获取外卖产品数据
		getSellInventorysAgent.start();
	}// GEN-LAST:event_refBtnActionPerformed

	/**
	 * 新开消费单
	 */
	private void addConsRecBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addConsRecBtnActionPerformed
		// The add dialog returns the saved record, or null when cancelled, in which case nothing
		// else happens.
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
		Consumption result = addOrUpdateSettlementPane.showAddMode(this, null);
		
		if(result != null) {
			refInfo();
			
			// Fire the listener.
			Consumption oldConsumption = null;
			// The dialog can end in update mode, and then the record it updated is sent as the old
			// consumption; a plain add sends null as old.
			if(addOrUpdateSettlementPane.getMode() == PanelOperationType.update) {
				oldConsumption = addOrUpdateSettlementPane.getAddToUpdateConsumption();
			} 
			// Listeners get the old record or null, the saved record, a null old appointment and
			// the saved record's appointment.
			fireOnDelSettlement(oldConsumption,  result, null, result.getAppointmentInfo());
		}
	}// GEN-LAST:event_addConsRecBtnActionPerformed

	/**
	 * 修改消费单
	 */
	private void updConsRecBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updConsRecBtnActionPerformed
		// Edits the currently selected record; listeners get it as old and the dialog's result as
		// new before the list reloads.
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
		Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
		
		if(result != null) {
			fireOnDelSettlement(consumption, result, null, null);
			refInfo();
		}
	}// GEN-LAST:event_updConsRecBtnActionPerformed

	/**
	 * 添加会员
	 */
	private void addCusBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addCusBtnActionPerformed
		final AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(
				PanelOperationType.add, null);
		// The dialog closes by itself once the add operation finishes.
		addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
		NInternalDiag dialog = new NInternalDiag("添加会员信息", null, addOrUpdateCustomerpane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);
		Customer customer = (Customer) dialog.showInternalDiag(getRootPane(), 10);
	}// GEN-LAST:event_addCusBtnActionPerformed

	/**
	 * 新增消费预约
	 */
	private void appointmentBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_appointmentBtnActionPerformed
		// A saved appointment is sent with only the new-appointment argument set; cancelling sends
		// nothing.
		final AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(
				PanelOperationType.add, null);
		AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
		if(newAppointmentInfo != null) {
			fireOnDelSettlement(null, null, null, newAppointmentInfo);
		}
	}// GEN-LAST:event_appointmentBtnActionPerformed

	/**
	 * 打印小票
	 */
	private void printReceiptBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_printReceiptBtnActionPerformed
		// Prints the record currently held in consumption.
		PrintTicketPane pane = new PrintTicketPane(consumption, true, null);
		pane.showMe(this.getRootPane());
	}// GEN-LAST:event_printReceiptBtnActionPerformed

	/**
	 * 查看消费单
	 */
	private void checkConsRecBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_checkConsRecBtnActionPerformed
		showAddOrUpdateSettlementPanel();
	}// GEN-LAST:event_checkConsRecBtnActionPerformed

	private void showAddOrUpdateSettlementPanel() {
		// Settled and debt records open read-only. Records whose state is normal open in edit
		// mode, and a save reloads the list and notifies listeners. Any remaining record, such as
		// a deleted one, opens read-only.
		if(consumption.getStatus() == ConsumptionStatusEnum.totalpayamount || consumption.getStatus() == ConsumptionStatusEnum.debt) {
			AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
			pane.showViewModel(this, consumption);
		} else if(consumption.getRecordState() == RecordState.normal) {
			AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
			Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
			
			if(result != null) {
				refInfo();
				fireOnDelSettlement(consumption, result, null, null);
			}
		} else {
			AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
			pane.showViewModel(this, consumption);
		}
	}
	
	/**
	 * 查询事件
	 */
	private void searchTeFdActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_searchTeFdActionPerformed
		// Pressing Enter in the search field reloads with its trimmed text.
		refInfo();
	}// GEN-LAST:event_searchTeFdActionPerformed

	/**
	 * Reloads with the printed-receipt filter as now ticked.
	 */
	private void isPrintedCkBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_isPrintedCkBoxActionPerformed
		refInfo();
	}// GEN-LAST:event_isPrintedCkBoxActionPerformed

	/**
	 * 删除消费单事件
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_delBtnActionPerformed
		// Set before the dialog opens, so confirming acts on exactly the selected record's number.
		delConsumptionAgent.setArgument(consumption.getConsumptionNum());
		SimpleOperationPanel opPane = new SimpleOperationPanel(delConsumptionAgent);
		String str;
		// The extra warning about staff rotation positions appears only when the record has
		// rotation staff and cashier mode is enabled.
		if(consumption.isHasRotate() && ClientContext.isCashierModeEnabled()) {
			str = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复同时服务单中设置为轮牌的员工排位也无法恢复。</font></html>";
		} else {
			str = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复。</font></html>";
		}
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toDeleteButtonStyle();
		opPane.getOKCancelPanel().setOKText("确定");
		// A null result skips the notifications and the reload.
		Object obj = opPane.showMe(this, null, "取消服务单");
		if(obj != null) {
			// The rotation flag is cleared on the local object before it goes to listeners as both
			// old and new consumption.
			consumption.setHasRotate(false);
			fireOnDelSettlement(consumption, consumption, null, null);
			refInfo();
		}
	}// GEN-LAST:event_delBtnActionPerformed

	/**
	 * 挂账还款事件
	 */
	private void debtRepaymentsBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_debtRepaymentsBtnActionPerformed
		// Remaining debt is the total debt minus what was already repaid. debtPrice 300 with
		// repayDebtPrice 100 gives 200; a null or zero repayment leaves the full 300. The result
		// is passed to DebtRepaymentsPanel as its maximum repay price.
		double maxRepayPrice = 0;
		if(consumption.getRepayDebtPrice() != null && consumption.getRepayDebtPrice() > 0) {
			maxRepayPrice = consumption.getDebtPrice() - consumption.getRepayDebtPrice();
		} else {
			maxRepayPrice = consumption.getDebtPrice();
		}
		
		String str = "<html>该消费共挂账“" + consumption.getDebtPrice() + "”元，剩余挂账金额" + maxRepayPrice + "元，请检查收款金额。<br /><font color=\"#c47f2d\">" + 
				"提示：挂账金额还清后该消费单状态将变更为“已结算”。</font></html>";
		
		final DebtRepaymentsPanel debtRepaymentsPane = new DebtRepaymentsPanel();
		debtRepaymentsPane.setHintInfo(str);
		debtRepaymentsPane.setConsumptionNum(consumption.getConsumptionNum());
		debtRepaymentsPane.setMaxRepayPrice(maxRepayPrice);
		NInternalDiag dialog = new NInternalDiag("挂账还款", null, debtRepaymentsPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);
		// A non-null result reloads the list so the record's new status and the totals show.
		Object obj = dialog.showInternalDiag(getRootPane(), 10);
		if(obj != null) {
			refInfo();
		}
	}// GEN-LAST:event_debtRepaymentsBtnActionPerformed

	private void consRecCompMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_consRecCompMouseClicked
		// Reacts only to a double click, and only once some record has been selected or loaded.
		if(consumption != null && evt.getClickCount() == 2) {
			showAddOrUpdateSettlementPanel();
		}
	}// GEN-LAST:event_consRecCompMouseClicked

	/**
	 * Build a condition to search case(s).
	 */
	public void refInfo() {
		// Reads every filter widget, then starts one paging agent; the shared load listener
		// handles the response.
		String searchStr = null;
		// Blank or spaces-only text sends no search term.
		if (!StringUtil.isEmpty(searchTeFd.getText().trim())) {
			searchStr = searchTeFd.getText().trim();
		} 

		Date startTime = null, endTime = null;
		// Dates are sent only while the date checkbox is ticked, and either end can still be null
		// when the picker has none.
		if(jCheckBox1.isSelected()) {
			startTime = dateRangePicker.getStartDate() != null ? dateRangePicker.getStartDate() : null;
			endTime = dateRangePicker.getEndDate() != null ? dateRangePicker.getEndDate() : null;
		}
		
		Object statusObj = consumptionStatusModel.getSelectedItem();
		// Page number and size come from the pagination session, so a filter change keeps the
		// current page number.
		int curPageNum = consRecPaginationPane.getPageSession().getCurPageNum();
		int pageSize = consRecPaginationPane.getPageSession().getPageSize();
		boolean isPrint = isPrintedCkBox.isSelected();

		// The "全部" sentinel becomes null, meaning no status filter.
		if(statusObj.equals(EMPTY_STR)) {
			statusObj = null;
		}
		
		Inventory curInventory = nInventoryListPicker1.getCurInventory();
		// No product chosen sends a null product id.
		String disProductId = (curInventory == null) ? null : curInventory.getDistributorProductId();
		
		// Null or a ConsumptionStatusEnum goes to the normal agent with that status.
		// RecordState.deleted goes to the deleted-record agent, which takes no status argument.
		// Any other item type starts no query.
		if(statusObj == null || statusObj instanceof ConsumptionStatusEnum) {
			ConsumptionStatusEnum state = (ConsumptionStatusEnum)statusObj;
			getConsumptionRecordByPageAgent.setArgument(searchStr,startTime, endTime, state, isPrint,
				selectServerInfo != null ? selectServerInfo.getServerNum() : null, disProductId, curPageNum, pageSize);
			getConsumptionRecordByPageAgent.start();
		} else if(statusObj instanceof RecordState) {
			getDeletedConsumptionRecordByPageAgent.setArgument(searchStr,startTime, endTime, isPrint,
					selectServerInfo != null ? selectServerInfo.getServerNum() : null, disProductId, curPageNum, pageSize);
				getDeletedConsumptionRecordByPageAgent.start();
		}
	}

	/**
	 * Sequence number of the newest record query; a response carrying any other number is dropped.
	 */
	private long searchSeq = 0l;

	/**
	 * Shared by both paging agents, so normal and deleted listings render through the same code.
	 */
	private AgentListener<PageResult<Consumption>> getConsumptionRecordByPageAgentLis = new AgentListener<PageResult<Consumption>>() {

		@Override
		public void onStarted(long seq) {
			// Records this query as the newest, locks all controls, clears the table and shows the
			// waiting views until a response arrives.
			searchSeq = seq;
			setBtnEnabled(false);
			setBoxEnabled(false);
			consumptionRecordTableModel.clear();
			nWaitingPane.setIndeterminate(true);
			nWaitingPane.showWaitingMode("数据加载中，请稍候...");
			consRecCardLayout.show("WAIT");
			consumptionItemListPane.showWaitingPane();
		}

		@Override
		public void onSucceeded(PageResult<Consumption> result, long seq) {
			// An older query that answers after a newer one started is ignored, so the table never
			// shows results for outdated filters.
			if(searchSeq != seq) {
				return;
			}

			nWaitingPane.setIndeterminate(false);
			setBoxEnabled(true);

			// Totals and counts cover only the records on this page, and null amounts count as
			// zero: amountPrice values 100, null and 50.5 give a consumption total of 150.5.
			if (result != null && !result.getPageList().isEmpty()) {
				setBtnEnabled(true);
				double amountPrice = 0, debtPrice = 0, repayDebtPrice = 0, walltePrice = 0,nonStoreDiscountAmount = 0;
				int processingCount = 0, waitCount = 0, debtCount = 0, settlementCount = 0, delCount = 0;
				for (Consumption c : result.getPageList()) {
					if(c.getAmountPrice() != null) {
						amountPrice += c.getAmountPrice();
					}
					if(c.getDebtPrice() != null) {
						debtPrice += c.getDebtPrice();
					}
					if(c.getRepayDebtPrice() != null) {
						repayDebtPrice += c.getRepayDebtPrice();
					}
					if(c.getWalltePrice() != null) {
						walltePrice += c.getWalltePrice();
					}
					
					if(c.getNonStoreDiscountAmount() != null) {
						nonStoreDiscountAmount += c.getNonStoreDiscountAmount();
					}
					
					// Deleted is tested first, so a deleted record counts only as cancelled
					// whatever its status; a status outside these four is not counted.
					if(c.getRecordState() == RecordState.deleted) {
						delCount ++;
					} else if(c.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
						waitCount ++;
					} else if(c.getStatus() == ConsumptionStatusEnum.processing){
						processingCount ++;
					} else if(c.getStatus() == ConsumptionStatusEnum.debt){
						debtCount ++;
					} else if(c.getStatus() == ConsumptionStatusEnum.totalpayamount) {
						settlementCount ++;
					} 
				}
				
				// Sums are rounded to two decimals by FormatNumberUtil before display.
				projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(debtPrice, 2).doubleValue());
				projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber(repayDebtPrice, 2).doubleValue());
				projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(amountPrice, 2).doubleValue());
				projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(walltePrice, 2).doubleValue());
				projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(nonStoreDiscountAmount, 2).doubleValue());
				projectAndPricePanel6.setPriceInfo(waitCount);
				projectAndPricePanel7.setPriceInfo(processingCount);
				projectAndPricePanel8.setPriceInfo(debtCount);
				projectAndPricePanel9.setPriceInfo(settlementCount);
				projectAndPricePanel10.setPriceInfo(delCount);
				
				consumptionRecordTableModel.setDatas(result.getPageList());
				// Page buttons are rebuilt from the server's total count and page size.
				consRecPaginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				// If this changes the selection, the selection listener runs and narrows the
				// buttons just enabled to those allowed for that record's status.
				consRecComp.getSelectionModel().setSelectionInterval(0, 0);
				// The current record and its item list are taken from the selected view row 0, so
				// the toolbar actions have a target as soon as the load finishes, sorted or not.
				consumption = consumptionRecordTableModel.getData(consRecComp.convertRowIndexToModel(0));
				consumptionItemListPane.setConsumptionNum(consumption != null && !StringUtil.isEmpty(consumption.getConsumptionNum()) 
						? consumption.getConsumptionNum() : null, true);
				consRecCardLayout.show("CONTENT");
			} else {
				// An empty page re-enables only refresh, new order, add member and new
				// appointment, shows the no-records card and zeroes every total and count.
				setBtnEnabled(false);
				addConsRecBtn.setEnabled(true);
				addCusBtn.setEnabled(true);
				refBtn.setEnabled(true);
				appointmentBtn.setEnabled(true);
				consRecMessagePane.showMessage();
				consRecCardLayout.show("EMPTY");
				projectAndPricePanel1.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0, 2).doubleValue());
				projectAndPricePanel2.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0, 2).doubleValue());
				projectAndPricePanel3.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0, 2).doubleValue());
				projectAndPricePanel4.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0, 2).doubleValue());
				projectAndPricePanel5.setPriceInfo(FormatNumberUtil.formatDoubleNumber(0.0, 2).doubleValue());
				projectAndPricePanel6.setPriceInfo(0);
				projectAndPricePanel7.setPriceInfo(0);
				projectAndPricePanel8.setPriceInfo(0);
				projectAndPricePanel9.setPriceInfo(0);
				projectAndPricePanel10.setPriceInfo(0);
				consumptionItemListPane.showNullPane();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are ignored. Filters stay enabled and refresh is usable so the user
			// can retry, and the waiting card switches to the error message.
			if(searchSeq != seq) {
				return;
			}

			setBtnEnabled(false);
			setBoxEnabled(true);
			refBtn.setEnabled(true);

			nWaitingPane.showMsgMode(errMsg, errCode, 10);
			consumptionItemListPane.showFailedPane(errMsg, errCode);
		}
	};

	private AgentListener<List<ServerInfo>> serverInfoAgentLis = new AgentListener<List<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			// The server combo is disabled while the list loads.
			serverComBo.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<ServerInfo> result, long seq) {
			serverComBo.setEnabled(true);
			//	在列表项中添加一个虚假服务人员对象,代表“全部”项
			ServerInfo nullServerInfo = new ServerInfo();
			// A null server number on this placeholder is what refInfo sends as no server filter.
			nullServerInfo.setServerNum(null);
			nullServerInfo.setName("全部");
			// The returned list itself gets the placeholder inserted at index 0.
			result.add(0,nullServerInfo);
			
			serverInfoModel.setObjectList(result);
			serverComBo.setModel(serverInfoModel);
			serverComBo.setRenderer(new ServerInfoComBoxForRecordStateRenderer());
			if(selectServerInfo != null){
				// 当选择人员后然后再执行查询回来后保持用户已选择人员效果
				serverComBo.setSelectedItem(selectServerInfo);
			}else{
				serverComBo.setSelectedIndex(0);
			}
		}

		// A failed load leaves the combo disabled with its previous list.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
		}
	};
	
	/**
	 * Sequence number of the newest product query; stale responses are dropped the same way as
	 * with searchSeq.
	 */
	private long queryProdectSeq = 0l;
	/**
	 * 查询商品监听
	 */
	private AgentListener<Map<Distributor, List<Inventory>>> querySellProectAgentLis = new AgentListener<Map<Distributor, List<Inventory>>>() {

		@Override
		public void onStarted(long seq) {
			// Besides showing the product spinner, this clears the record table and shows the
			// waiting views, as a record query start does.
			queryProdectSeq = seq;
			
			nProcessingPanel1.setVisible(true);
			nInventoryListPicker1.setEnabled(false);
			
			setBtnEnabled(false);
			setBoxEnabled(false);
			consumptionRecordTableModel.clear();
			nWaitingPane.setIndeterminate(true);
			nWaitingPane.showWaitingMode("数据加载中，请稍候...");
			consRecCardLayout.show("WAIT");
			consumptionItemListPane.showWaitingPane();
		}

		@Override
		public void onSucceeded(Map<Distributor, List<Inventory>> result, long seq) {
			if(queryProdectSeq != seq) {
				return;
			}

			// Success only fills the picker and hides the spinner; buttons and filters stay as
			// onStarted left them until a record load restores them.
			nInventoryListPicker1.initDatas(result);
			nProcessingPanel1.setVisible(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// A failure shows the same error views as a failed record query and re-enables the
			// filters and refresh.
			if(queryProdectSeq != seq) {
				return;
			}
		
			setBtnEnabled(false);
			setBoxEnabled(true);
			refBtn.setEnabled(true);

			nWaitingPane.showMsgMode(errMsg, errCode, 10);
			consumptionItemListPane.showFailedPane(errMsg, errCode);
		}
	};
	
	/**
	 * Switches the nine action buttons together; status-specific rules are applied afterwards by
	 * the selection listener.
	 */
	private void setBtnEnabled(boolean b) {
		refBtn.setEnabled(b);
		appointmentBtn.setEnabled(b);
		checkConsRecBtn.setEnabled(b);
		addConsRecBtn.setEnabled(b);
		updConsRecBtn.setEnabled(b);
		printReceiptBtn.setEnabled(b);
		addCusBtn.setEnabled(b);
		delBtn.setEnabled(b);
		debtRepaymentsBtn.setEnabled(b);
	}

	private void setBoxEnabled(boolean b) {
		// The date picker follows b only while date filtering is ticked, so re-enabling controls
		// never wakes a picker the user switched off.
		if(jCheckBox1.isSelected()) {
			dateRangePicker.setEnabled(b);
		} else {
			dateRangePicker.setEnabled(false);
		}
		statusComBo.setEnabled(b);
		// The search field is made read-only rather than disabled.
		searchTeFd.setEditable(b);
		isPrintedCkBox.setEnabled(b);
		serverComBo.setEnabled(b);
		nInventoryListPicker1.setEnabled(b);
	}

	/**
	 * The same listener is registered at most once.
	 */
	public void addDelSettlementListener(DelSettlementListener lis) {
		if(!delSettlementListeners.contains(lis)) {
			delSettlementListeners.add(lis);
		}
	}
	
	/**
	 * Fired after add, edit, cancel and new appointment with old consumption, new consumption, old
	 * appointment and new appointment; null fills any slot the action lacks, and every call in
	 * this class passes null as old appointment.
	 */
	private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
		for(DelSettlementListener lis : delSettlementListeners) {
			lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
		}
	}
	
	public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
		if(!empPerformanceItemChangedListeners.contains(lis))
			empPerformanceItemChangedListeners.add(lis);
	}
	
	public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
		// Since add refuses duplicates, one remove clears the listener completely.
		if(empPerformanceItemChangedListeners.contains(lis))
			empPerformanceItemChangedListeners.remove(lis);
	}
	
	/**
	 * Called by the relay registered on consumptionItemListPane; notifies listeners in
	 * registration order.
	 */
	public void fireOnChanged() {
		for(EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners) {
			lis.onChanged();
		}
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addConsRecBtn;
	private javax.swing.JButton addCusBtn;
	private javax.swing.JButton appointmentBtn;
	private javax.swing.JButton checkConsRecBtn;
	private javax.swing.JTable consRecComp;
	private javax.swing.JPanel consRecCompPane;
	private com.altarex.shop.client.ui.GeneralMessagePanel consRecMessagePane;
	private com.mitavio.ui.pagination.PaginationPanel consRecPaginationPane;
	private javax.swing.JPanel consRecTablePane;
	private com.mitavio.ui.NDateRangePicker dateRangePicker;
	private javax.swing.JButton debtRepaymentsBtn;
	private javax.swing.JButton delBtn;
	private javax.swing.Box.Filler filler1;
	private javax.swing.Box.Filler filler2;
	private javax.swing.JCheckBox isPrintedCkBox;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar2;
	private com.altarex.shop.client.ui.common.NInventoryListPicker nInventoryListPicker1;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPane;
	private javax.swing.JButton printReceiptBtn;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel1;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel10;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel2;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel3;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel4;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel5;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel6;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel7;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel8;
	private com.altarex.shop.client.ui.common.ProjectAndPricePanel projectAndPricePanel9;
	private javax.swing.JButton refBtn;
	private javax.swing.JTextField searchTeFd;
	private javax.swing.JComboBox<String> serverComBo;
	/**
	 * Raw type because its items mix the EMPTY_STR string, ConsumptionStatusEnum values and
	 * RecordState.deleted.
	 */
	private javax.swing.JComboBox statusComBo;
	private SubModuleTipsComp subModuleTipsComp1;
	private javax.swing.JButton updConsRecBtn;
	// End of variables declaration//GEN-END:variables
	
}
