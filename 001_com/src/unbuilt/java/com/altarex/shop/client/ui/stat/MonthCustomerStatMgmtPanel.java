/*
 * A monthly customer statistics screen. A dismissible tip banner sits on top, and below it a split
 * pane holds a three-entry group list on the left and a card panel with three statistics
 * sub-panels on the right. Choosing a list entry switches the card that is shown. The month date,
 * the wait, empty and failed states, and the refresh-button state are forwarded to all three
 * sub-panels, so a hidden card already holds the current state when it is shown. Dismissing the
 * tip hides it, notifies the registered tips listeners and stores the hidden flag. The constructor
 * order is fixed: fields are created, then populated, then the selection listener is attached.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.client.util.TipsInfoTool;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

/**
 * 月客户统计模块
 * */
public class MonthCustomerStatMgmtPanel extends JPanel {
	// 会员预存款分组常量
	private static final String ADVANCE = "会员预存款相关";
	// 顾客增长趋势分组常量
	private static final String NEW_CUSTOMER = "顾客增长趋势相关";
	// 会员到店分析分组常量
	private static final String ARRIVE_TIME = "会员到店分析";
	// 卡片开关
	private CardLayoutWrapper wrap = null;

	// 月会员预充统计
	private MemberWalletInfoPanel memberWalletInfoPanel = null;
	// 顾客增长趋势分析
	private CustomerIncreaseInfoPanel customerIncreaseInfoPanel = null;
	// 会员到店分析
	private MemberSettlementStatInfoPanel memberSettlementStatInfoPanel = null;
	// 提示信息面板组件的监听器列表
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

	/**
	 * Creates new form MonthCustomerStatMgmtPanel
	 */
	public MonthCustomerStatMgmtPanel() {
		// initUI and initListener both use fields that only initComponents creates.
		initComponents();
		initUI();
		// The listener is attached after initUI has selected the first group, so that initial
		// selection never reaches the card-switching handler.
		initListener();
	}

	private void initUI() {
		jPanel1.setBorder(new IconLabelBorder(ResourceUtil
				.readImage("stat-customer-flow-32.png"), "客流报表"));
		centerPane.setBackground(StatUtil.WHITE_COLOR);
		jScrollPane1.getViewport().setOpaque(false);
		leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		// The card names "ADVANCE", "NEW_CUSTOMER" and "ARRIVE_TIME" are separate literals from
		// the constants of the same names. The constants hold the display labels. The selection
		// listener maps each label to its card name, so both sets must change together.
		wrap = new CardLayoutWrapper(centerPane);
		memberWalletInfoPanel = new MemberWalletInfoPanel();
		// CardLayout shows the first card added, so the member prepaid panel is visible before any
		// selection event. This matches the first group selected below.
		centerPane.add(memberWalletInfoPanel, "ADVANCE");
		customerIncreaseInfoPanel = new CustomerIncreaseInfoPanel();
		centerPane.add(customerIncreaseInfoPanel, "NEW_CUSTOMER");
		memberSettlementStatInfoPanel = new MemberSettlementStatInfoPanel();
		centerPane.add(memberSettlementStatInfoPanel, "ARRIVE_TIME");

		// 创建会员预存款分组列表组件
		ListGroupPnl advancePane = new ListGroupPnl();
		advancePane.setLeftLabelText(ADVANCE);
		nGroupList1.add(advancePane);
		// The cell carries the same label string that the selection listener later compares
		// against the constants.
		CellItem<String> advanceCitem = new CellItem<>(ADVANCE);
		// 将Cell添加到分组列表
		nGroupList1.addGroup(advanceCitem, advancePane, 100);
		// 创建顾客增长趋势分组列表组件
		ListGroupPnl newCustomerPane = new ListGroupPnl();
		newCustomerPane.setLeftLabelText(NEW_CUSTOMER);
		nGroupList1.add(newCustomerPane);
		CellItem<String> newCustomerCitem = new CellItem<>(NEW_CUSTOMER);
		// 将Cell添加到分组列表
		nGroupList1.addGroup(newCustomerCitem, newCustomerPane, 100);
		// 创建到店分析分组列表组件
		ListGroupPnl arriveTimePane = new ListGroupPnl();
		arriveTimePane.setLeftLabelText(ARRIVE_TIME);
		nGroupList1.add(arriveTimePane);
		CellItem<String> arriveTimeCitem = new CellItem<>(ARRIVE_TIME);
		// 将Cell添加到分组列表
		nGroupList1.addGroup(arriveTimeCitem, arriveTimePane, 100);
		// Selects the first group added, the member prepaid entry, so the list highlight matches
		// the initially visible card.
		nGroupList1.setSelectedGroupOrItem((CellItem) nGroupList1.getGroupList().get(0));
		nGroupList1.revalidate();
		nGroupList1.repaint();

		// 提示信息
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1
				.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
						Jk2cloudShopTheme.tipsRightBgColor);
		// One key, "statisticsMgmt.customer", is shared by the persisted visibility flag and the
		// tip icon and text lookups.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				// The banner is hidden before outside listeners run. The persisted flag is written
				// only after they all return without throwing.
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible("statisticsMgmt.customer", false);
			}
		});
		// The banner starts hidden and appears only when showTips is called.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon("statisticsMgmt.customer");
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr("statisticsMgmt.customer");
		subModuleTipsComp1.setInfos(info);
	}

	private void initListener() {
		nGroupList1.addListSelectionListener(new NListSelectionListener() {
			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				// Events raised while the selection is still adjusting are ignored, and only the
				// settled selection switches cards.
				if (nlse.isAdjusting()) {
					return;
				}
				CellItem item = nGroupList1.getSelectedCellItem();
				if (item == null) {
					return;
				}
				Object obj = item.getT();
				// Cells whose value is not a String are ignored and leave the current card in
				// place.
				if (obj instanceof String) {
					String str = (String) obj;

					// 不同类型的分组切换不同的面板
					if (str.equals(ADVANCE)) { // 会员预存款统计
						wrap.show("ADVANCE");
					} else if (str.equals(NEW_CUSTOMER)) { // 顾客增长趋势分析
						wrap.show("NEW_CUSTOMER");
					} else { // 会员到店分析
						wrap.show("ARRIVE_TIME");
					}
				}
			}
		});
	}

	/**
	 * The same Date reference is handed to all three sub-panels, in list order, with no null check
	 * here.
	 */
	public void setMonthDate(Date monthDate) {
		memberWalletInfoPanel.setMonth(monthDate);
		customerIncreaseInfoPanel.setMonth(monthDate);
		memberSettlementStatInfoPanel.setMonth(monthDate);
	}

	/**
	 * 初始化界面组件
	 */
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

		// The left side takes 20 percent of any extra width when the split pane is resized.
		jSplitPane1.setResizeWeight(0.2);

		// Both sides get a tiny preferred size, so neither side's content dictates the split
		// pane's preferred width.
		leftPane.setPreferredSize(new Dimension(10, 10));
		leftPane.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setViewportView(nGroupList1);

		leftPane.add(jScrollPane1, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(leftPane);

		centerPane.setPreferredSize(new Dimension(10, 10));
		centerPane.setLayout(new CardLayout());
		jSplitPane1.setRightComponent(centerPane);

		jPanel1.add(jSplitPane1, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);
	}

	// 中心区，使用CardLayout，内装相关业务的组件
	private JPanel centerPane;
	// 顶部提示信息面板组件
	private SubModuleTipsComp subModuleTipsComp1;
	private JPanel jPanel1;
	private JSplitPane jSplitPane1;
	// 左侧面板，内装一个GroupList组件，供用户选择
	private JPanel leftPane;
	// 分组列表组件，供用户选择
	private NGroupList nGroupList1;
	// 分组列表组件外的滚动组件
	private JScrollPane jScrollPane1;

	/**
	 * The four state methods below fan out to all three sub-panels in the same order.
	 */
	public void showWait() {
		memberWalletInfoPanel.showWait();
		customerIncreaseInfoPanel.showWait();
		memberSettlementStatInfoPanel.showWait();
	}

	public void showEmpty() {
		memberWalletInfoPanel.showEmpty();
		customerIncreaseInfoPanel.showEmpty();
		memberSettlementStatInfoPanel.showEmpty();
	}

	public void showFailed(String errorMsg, int errorCode) {
		memberWalletInfoPanel.showFailed(errorMsg, errorCode);
		customerIncreaseInfoPanel.showFailed(errorMsg, errorCode);
		memberSettlementStatInfoPanel.showFailed(errorMsg, errorCode);
	}

	public void setRefreshBtnEnabled(boolean b) {
		memberWalletInfoPanel.setRefreshBtnEnabled(b);
		customerIncreaseInfoPanel.setRefreshBtnEnabled(b);
		memberSettlementStatInfoPanel.setRefreshBtnEnabled(b);
	}

	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	/**
	 * Listeners are kept in an ArrayList. A listener added twice is notified twice, and remove
	 * drops only its first occurrence.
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
	 * Listeners are called in registration order. An exception from one stops the rest and
	 * propagates back to the banner's click handler.
	 */
	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
}
