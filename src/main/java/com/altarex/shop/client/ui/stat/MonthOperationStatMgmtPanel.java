/*
 * Shows a monthly operation summary: a group list on the left picks which of three report panels
 * the card area on the right displays. The constructor must run initComponents first, because
 * initUI and initListener use the Swing fields it creates. Month, wait, empty, failure and
 * refresh-button calls go to all three panels at once, so every card stays in the same state. A
 * tips banner at the top starts hidden and appears through showTips. Clicking its acknowledge
 * label hides it again, notifies the registered tips listeners and saves the hidden state for this
 * module.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * 月度经营总表 panel
 */
@SuppressWarnings("serial")
public class MonthOperationStatMgmtPanel extends JPanel {

	/**
	 * These label strings are both the text shown in the left list and the value stored in each
	 * CellItem. The selection listener compares against them to choose a card, so changing one
	 * changes both.
	 */
	private final static String CASHIER = "收银状况";
	private final static String PASSENGER_FLOW = "客流情况";
	private final static String INVENTORY_AND_EXPEND = "库存与消耗";

	/**
	 * 1.收银状况面板
	 */
	private CaisherInfoPanel caisherInfoPane = null;

	/**
	 * 2.客流情况
	 */
	private PassengerFlowPanel passengerFlowInfoPane = null;

	/**
	 * 3.库存与消耗
	 */
	private InventoryAndExpendPanel inventoryAndExpendPane = null;

	/**
	 * Created in initUI once initComponents has given centerPane a CardLayout. It switches cards
	 * by the same keys used when the panels are added to centerPane.
	 */
	private CardLayoutWrapper wrap = null;

	/**
	 * 监听器
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

	/**
	 * Creates new form MonthOperationStatMgmtPanel
	 */
	public MonthOperationStatMgmtPanel() {
		initComponents();
		initUI();
		// The listener is attached only after initUI has selected the first group, so that initial
		// selection is not routed through it. CardLayout shows the first card added, the cashier
		// panel, which matches the selected entry.
		initListener();
	}

	private void initUI() {

		jPanel1.setBorder(new IconLabelBorder(ResourceUtil
				.readImage("stat-operation-32.png"), "月度经营总表"));

		// 滚动区域透明
		jScrollPane1.getViewport().setOpaque(false);

		// 左边分组列表的背景色
		leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		// The card names here must equal the strings passed to wrap.show in initListener, or
		// selecting an entry shows nothing new.
		wrap = new CardLayoutWrapper(centerPane);
		caisherInfoPane = new CaisherInfoPanel();
		centerPane.add(caisherInfoPane, "CAISHER");

		passengerFlowInfoPane = new PassengerFlowPanel();
		centerPane.add(passengerFlowInfoPane, "PASSENGERFLOW");

		inventoryAndExpendPane = new InventoryAndExpendPanel();
		centerPane.add(inventoryAndExpendPane, "INVENTORYANDEXPEND");

		// Each entry is added both as a child component and as a group keyed by a CellItem holding
		// its label; all three use the same value 100.
		ListGroupPnl caisher = new ListGroupPnl();
		caisher.setLeftLabelText(CASHIER);
		this.nGroupList1.add(caisher);
		CellItem<String> caisherCitem = new CellItem<String>(CASHIER);
		this.nGroupList1.addGroup(caisherCitem, caisher, 100);

		ListGroupPnl flow = new ListGroupPnl();
		flow.setLeftLabelText(PASSENGER_FLOW);
		this.nGroupList1.add(flow);
		CellItem<String> flowCItem = new CellItem<String>(PASSENGER_FLOW);
		this.nGroupList1.addGroup(flowCItem, flow, 100);

		ListGroupPnl expendPane = new ListGroupPnl();
		expendPane.setLeftLabelText(INVENTORY_AND_EXPEND);
		this.nGroupList1.add(expendPane);
		CellItem<String> expendCItem = new CellItem<String>(
				INVENTORY_AND_EXPEND);
		this.nGroupList1.addGroup(expendCItem, expendPane, 100);

		// Index 0 is the cashier group added first above, so the highlighted entry matches the
		// card showing at startup.
		@SuppressWarnings("unchecked")
		CellItem<String> cellItem = (CellItem<String>) nGroupList1
				.getGroupList().get(0);
		nGroupList1.setSelectedGroupOrItem(cellItem);
		nGroupList1.revalidate();
		nGroupList1.repaint();

		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
				Jk2cloudShopTheme.tipsRightBgColor);
		subModuleTipsComp1
				.addCompListener(new com.altarex.shop.client.listener.SubModuleTipsCompListener() {
					public void onKnownLbMouseClick() {
						// Hides the banner, tells external listeners, then saves false for this
						// module so the hidden state is stored.
						subModuleTipsComp1.setVisible(false);
						fireOnKnownLbMouseClick();// 你们有人感兴趣的就监听不感兴趣的就算了
						PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_OPERATION,
								false);
					}
				});

		// Hidden by default; only showTips makes it visible.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_STATISTICS_MGMT_OPERATION);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_STATISTICS_MGMT_OPERATION);
		subModuleTipsComp1.setInfos(info);

	}

	private void initListener() {
		nGroupList1.addListSelectionListener(new NListSelectionListener() {
			@SuppressWarnings("rawtypes")
			public void valueChanged(NListSelectionEvent nlse) {
				// Adjusting events are skipped so the card switches once per completed selection.
				if (!nlse.isAdjusting()) {
					CellItem item = nGroupList1.getSelectedCellItem();
					if (item != null) {
						Object obj = item.getT();
						// A null selection, or an item whose payload is not a String, leaves the
						// current card unchanged.
						if (obj instanceof String) {
							String str = (String) obj;
							if (str.equals(CASHIER)) {
								wrap.show("CAISHER");
							} else if (str.equals(PASSENGER_FLOW)) {
								wrap.show("PASSENGERFLOW");
							} else {
								wrap.show("INVENTORYANDEXPEND");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Passes the same Date to all three panels; the panels must already exist, which the
	 * constructor guarantees.
	 */
	public void setMonthDate(Date monthDate) {
		caisherInfoPane.setMonth(monthDate);
		passengerFlowInfoPane.setMonth(monthDate);
		inventoryAndExpendPane.setMonth(monthDate);
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {
		subModuleTipsComp1 = new SubModuleTipsComp();
		jPanel1 = new JPanel();
		jSplitPane1 = new JSplitPane();
		leftPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nGroupList1 = new NGroupList();
		centerPane = new JPanel();

		setLayout(new BorderLayout());
		add(subModuleTipsComp1, BorderLayout.NORTH);

		jPanel1.setLayout(new BorderLayout());

		// The left pane gets 20% of any extra width when the split pane resizes, the right pane
		// 80%.
		jSplitPane1.setResizeWeight(0.2);

		leftPane.setPreferredSize(new Dimension(10, 10));
		leftPane.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// No horizontal scrollbar ever appears; the group list scrolls only vertically.
		jScrollPane1
				.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jScrollPane1.setViewportView(nGroupList1);

		leftPane.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(leftPane);

		centerPane.setPreferredSize(new Dimension(10, 10));
		centerPane.setLayout(new CardLayout());
		jSplitPane1.setRightComponent(centerPane);

		jPanel1.add(jSplitPane1, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * All three panels are updated, not just the visible one, so switching cards never reveals
	 * stale state.
	 */
	public void showWait() {
		caisherInfoPane.showWait();
		passengerFlowInfoPane.showWait();
		inventoryAndExpendPane.showWait();
	}

	public void showEmpty() {
		caisherInfoPane.showEmpty();
		passengerFlowInfoPane.showEmpty();
		inventoryAndExpendPane.showEmpty();
	}

	/**
	 * Every panel receives the same message and code.
	 */
	public void showFailed(String errorMsg, int errorCode) {
		caisherInfoPane.showFailed(errorMsg, errorCode);
		passengerFlowInfoPane.showFailed(errorMsg, errorCode);
		inventoryAndExpendPane.showFailed(errorMsg, errorCode);
	}

	public void setRefreshBtnEnabled(boolean b) {
		caisherInfoPane.setRefreshBtnEnabled(b);
		passengerFlowInfoPane.setRefreshBtnEnabled(b);
		inventoryAndExpendPane.setRefreshBtnEnabled(b);
	}

	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	/**
	 * The list allows duplicates; a listener added twice is notified twice, and removeTipsListener
	 * removes one occurrence.
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		this.tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		this.tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		this.tipsListenerList.clear();
	}

	/**
	 * Listeners run in registration order. They must not add or remove tips listeners during the
	 * callback, since the list is iterated directly and would throw
	 * ConcurrentModificationException.
	 */
	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JPanel centerPane;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JPanel leftPane;
	/**
	 * Supplies the selection that initListener maps to a card.
	 */
	private com.mitavio.ui.NGroupList nGroupList1;
	private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
	// End of variables declaration
}
