/*
 * Hosts the customer-analysis submodule: a left column with a refresh button and three
 * ChooseStatTypePanel selectors, beside a CardLayout area that shows one of three statistics
 * panels at a time. Clicking a selector fires statTypeChangedListener, which resets every
 * selector, highlights the clicked one and switches the card. The public setMonthDate, showWait,
 * showEmpty, showFailed and setRefreshBtnEnabled methods pass the same call to all three
 * statistics panels, and the refresh button makes each of them fetch data. A tips banner sits on
 * top; dismissing it hides it, notifies the registered tips listeners and saves the hidden state.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.StatTypeChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.laf.NoBorderButtonUI;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * “客户分析”子模块界面
 *
 */
public class MonthCustomerStatMgmtPanel extends JPanel {

	/**
	 * 预存款相关
	 */
	private static final String ADVANCE = "会员预存款相关";

	/**
	 * 顾客增长趋势相关
	 */
	private static final String NEW_CUSTOMER = "顾客增长趋势相关";

	/**
	 * 会员到店分析
	 */
	private static final String ARRIVE_TIME = "会员到店分析";

	/**
	 * Switches centerPane's cards by the keys "ADVANCE", "NEW_CUSTOMER" and "ARRIVE_TIME". These
	 * keys differ from the display constants above, which serve as selector names and list values.
	 */
	private CardLayoutWrapper wrap = null;

	/**
	 * “会员预存款相关”
	 */
	private MemberWalletInfoPanel memberWalletInfoPanel = null;

	/**
	 * “顾客增长趋势相关”
	 */
	private CustomerIncreaseInfoPanel customerIncreaseInfoPanel = null;

	/**
	 * “会员到店分析”
	 */
	private MemberSettlementStatInfoPanel memberSettlementStatInfoPanel = null;

	/**
	 * Listeners told when the banner is dismissed; ArrayList allows the same listener twice, and
	 * it is then notified once per registration.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

	/** Creates new form MonthCustomerStatMgmtPanel */
	public MonthCustomerStatMgmtPanel() {
		// initComponents must run first because initUI and initListener use the components it
		// creates. statTypeChangedListener is a field initializer, so it is already set when
		// initUI registers it.
		initComponents();
		initUI();
		initListener();
	}

	private void initUI() {
		centerPane.setBackground(StatUtil.WHITE_COLOR);
		jScrollPane1.getViewport().setOpaque(false);
		leftPane.setBackground(StatUtil.ROUND_BG_COLOR);

		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		// Each statistics panel is added under its card key. A CardLayout initially shows the
		// first card added, and the explicit wrap.show below confirms that choice.
		wrap = new CardLayoutWrapper(centerPane);
		memberWalletInfoPanel = new MemberWalletInfoPanel();
		// 预存款相关
		centerPane.add(memberWalletInfoPanel, "ADVANCE");
		customerIncreaseInfoPanel = new CustomerIncreaseInfoPanel();
		// 顾客增长趋势相关
		centerPane.add(customerIncreaseInfoPanel, "NEW_CUSTOMER");
		memberSettlementStatInfoPanel = new MemberSettlementStatInfoPanel();
		// 会员到店分析
		centerPane.add(memberSettlementStatInfoPanel, "ARRIVE_TIME");


		refreshBtn.setUI(new NoBorderButtonUI());


		// Replaces the grey right-edge border set in initComponents with the StatUtil heading
		// colour.
		jPanel4.setBorder(new MatteBorder(0, 0, 0, 1, StatUtil.HEAD_LINE_COLOR));
		jPanel4.add(refreshPane);

		// Selector names are set to the display constants that the listener compares against its
		// name argument; a name matching neither ADVANCE nor NEW_CUSTOMER shows the ARRIVE_TIME
		// card.
		advancePane.setName(ADVANCE);
		advancePane.addStatTypeChangedListener(statTypeChangedListener);
		newCustomerPane.setName(NEW_CUSTOMER);
		newCustomerPane.addStatTypeChangedListener(statTypeChangedListener);
		arriveTimePane.setName(ARRIVE_TIME);
		arriveTimePane.addStatTypeChangedListener(statTypeChangedListener);

		// Highlights the ADVANCE selector and shows its card together, so the selector and the
		// card agree before any click.
		advancePane.setSelected();
		wrap.show("ADVANCE");

		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// On dismissal the banner is hidden, this panel's tips listeners are told, and the hidden
		// state is stored through PropertyUtils under MOD_STATISTICS_MGMT_CUSTOMER.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER, false);
			}
		});
		// The banner starts hidden and appears only when showTips is called; its icon and text are
		// loaded here for the same module key.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER);
		subModuleTipsComp1.setInfos(info);
	}

	private void initListener() {
		// Routes list selections to cards the same way statTypeChangedListener routes selector
		// clicks. It ignores events while the selection is still adjusting, empty selections and
		// items whose value is not a String.
		nGroupList1.addListSelectionListener (new NListSelectionListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void valueChanged(NListSelectionEvent nlse) {
				if (! nlse.isAdjusting()) {
					CellItem item = nGroupList1.getSelectedCellItem();
					if (item != null) {
						Object obj = item.getT();
						if (obj instanceof String) {
							String str = (String) obj;
							if (str.equals(ADVANCE)) {
								wrap.show("ADVANCE");
							} else if (str.equals(NEW_CUSTOMER)) {
								wrap.show("NEW_CUSTOMER");
							} else {
								wrap.show("ARRIVE_TIME");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 设置日期
	 * @param monthDate
	 */
	public void setMonthDate(Date monthDate) {
		// Passes the same month to all three panels, which initUI has already created, so none is
		// null after construction.
		memberWalletInfoPanel.setMonth(monthDate);
		customerIncreaseInfoPanel.setMonth(monthDate);
		memberSettlementStatInfoPanel.setMonth(monthDate);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		nGroupList1 = new NGroupList ();
		jSplitPane1 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();
		jPanel1 = new JPanel();
		centerPane = new JPanel();
		leftPane = new JPanel();
		jPanel4 = new JPanel();
		refreshPane = new JPanel();
		refreshBtn = new JButton();
		advancePane = new ChooseStatTypePanel();
		newCustomerPane = new ChooseStatTypePanel();
		arriveTimePane = new ChooseStatTypePanel();

		jSplitPane1.setResizeWeight(0.12);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jPanel2.setOpaque(false);

		jPanel3.setOpaque(false);
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The tips banner takes the top and jPanel1 the rest; inside jPanel1 the card area fills
		// the centre and the selector column sits on the west.
		setLayout(new BorderLayout());
		add(subModuleTipsComp1, BorderLayout.NORTH);

		jPanel1.setLayout(new BorderLayout());

		centerPane.setLayout(new CardLayout());
		jPanel1.add(centerPane, BorderLayout.CENTER);

		leftPane.setBackground(new Color(255, 255, 255));
		leftPane.setBorder(BorderFactory.createEmptyBorder(22, 0, 0, 0));

		jPanel4.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(160, 160, 160)));
		jPanel4.setOpaque(false);

		// The icon must be on the classpath at this path; otherwise getResource returns null and
		// building the ImageIcon fails.
		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn.setText("刷新");
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});

		GroupLayout refreshPaneLayout = new GroupLayout(refreshPane);
		refreshPane.setLayout(refreshPaneLayout);
		refreshPaneLayout.setHorizontalGroup(
			refreshPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, refreshPaneLayout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(refreshBtn)
				.addGap(32, 32, 32))
		);
		refreshPaneLayout.setVerticalGroup(
			refreshPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(refreshPaneLayout.createSequentialGroup()
				.addComponent(refreshBtn)
				.addGap(0, 0, 0))
		);

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(advancePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(newCustomerPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(arriveTimePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(refreshPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Vertically the column stacks the refresh row, then the three selectors at their
		// preferred heights separated by 18 pixels, with a 2-pixel bottom gap.
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addComponent(refreshPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(advancePane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(newCustomerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(arriveTimePane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(2, 2, 2))
		);

		GroupLayout leftPaneLayout = new GroupLayout(leftPane);
		leftPane.setLayout(leftPaneLayout);
		leftPaneLayout.setHorizontalGroup(
			leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		// The trailing gap, preferred 347 and able to grow, pushes jPanel4 to the top of the left
		// column.
		leftPaneLayout.setVerticalGroup(
			leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(leftPaneLayout.createSequentialGroup()
				.addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 347, Short.MAX_VALUE))
		);
		jPanel1.add(leftPane, BorderLayout.WEST);

		add(jPanel1, BorderLayout.CENTER);
	}//GEN-END:initComponents

	/**
	 * Makes all three panels fetch data, not just the one on the visible card.
	 */
	private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
		memberWalletInfoPanel.fetchData();
		customerIncreaseInfoPanel.fetchData();
		memberSettlementStatInfoPanel.fetchData();
	}//GEN-LAST:event_refreshBtnActionPerformed

	// 全部子面板显示等待状态
	public void showWait() {
		memberWalletInfoPanel.showWait();
		customerIncreaseInfoPanel.showWait();
		memberSettlementStatInfoPanel.showWait();
	}

	// 全部子面板显示空数据状态
	public void showEmpty() {
		memberWalletInfoPanel.showEmpty();
		customerIncreaseInfoPanel.showEmpty();
		memberSettlementStatInfoPanel.showEmpty();
	}

	// 全部子面板显示失败信息
	public void showFailed(String errorMsg, int errorCode) {
		memberWalletInfoPanel.showFailed(errorMsg, errorCode);
		customerIncreaseInfoPanel.showFailed(errorMsg, errorCode);
		memberSettlementStatInfoPanel.showFailed(errorMsg, errorCode);
	}

	/**
	 * Forwards the state to each statistics panel's own refresh control; this panel's refreshBtn
	 * is left as it is.
	 */
	public void setRefreshBtnEnabled(boolean enabled) {
		memberWalletInfoPanel.setRefreshBtnEnabled(enabled);
		customerIncreaseInfoPanel.setRefreshBtnEnabled(enabled);
		memberSettlementStatInfoPanel.setRefreshBtnEnabled(enabled);
	}

	/**
	 *  显示tips内容，tips包括图片和文字
	 */
	public void showTips(){
		// Only makes the banner visible; initUI has already set its icon and text.
		subModuleTipsComp1.setVisible(true);
	}

	// 监听器相关

	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		// Removes only the first matching registration.
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	private void fireOnKnownLbMouseClick() {
		// Listeners are called in registration order on the calling thread. Adding or removing a
		// tips listener from inside a callback would make this loop throw
		// ConcurrentModificationException.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	/**
	 * 统计类型改变监听器
	 */
	private StatTypeChangedListener statTypeChangedListener = new StatTypeChangedListener() {
		@Override
		public void onTypeChanged(String name, ChooseStatTypePanel pane) {
			// Resets every selector among jPanel4's children before highlighting the clicked one,
			// so exactly one stays selected; the instanceof test skips refreshPane.
			Component[] comps = jPanel4.getComponents();
			for (Component comp : comps) {
				if (comp instanceof ChooseStatTypePanel) {
					ChooseStatTypePanel cp = (ChooseStatTypePanel) comp;
					cp.setNormal();
				}
			}

			pane.setSelected();
			// Uses the same routing as the list listener, where any name other than ADVANCE or
			// NEW_CUSTOMER shows the ARRIVE_TIME card.
			if (name.equals(ADVANCE)) {
				wrap.show("ADVANCE");
			} else if (name.equals(NEW_CUSTOMER)) {
				wrap.show("NEW_CUSTOMER");
			} else {
				wrap.show("ARRIVE_TIME");
			}
		}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ChooseStatTypePanel advancePane;
	private ChooseStatTypePanel arriveTimePane;
	private JPanel centerPane;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane1;
	private JPanel leftPane;
	private NGroupList nGroupList1;
	private ChooseStatTypePanel newCustomerPane;
	private JButton refreshBtn;
	private JPanel refreshPane;
	private SubModuleTipsComp subModuleTipsComp1;
	// End of variables declaration//GEN-END:variables

}
