/*
 * Builds the employee performance statistics screen. A tips banner sits on top, and below it a
 * split pane holds a group list on the left and a card stack on the right, with one child panel
 * per group. Selecting a group in the list switches the visible card. The public month, loading,
 * empty, failure and refresh-button methods forward the same call to both child panels, so both
 * stay in the same state whichever card is showing. Clicking the banner's acknowledge label hides
 * the banner, notifies the listeners registered here and saves the hidden state.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;

/**
 * @desc 员工绩效统计管理
 *
 */
public class EmployeePerformanceStatMgmtPanel extends javax.swing.JPanel {

	/**
	 * These strings serve both as group captions and as the cell values that the selection
	 * listener compares against REPORT. They are separate from the card keys "REPORT" and "STAT"
	 * used with the card layout.
	 */
	private static final String REPORT = "绩效报表"; // 绩效报表
	private static final String STAT = "绩效统计"; // 绩效统计

	// tips组件监听列表
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	/**
	 * Both child panels stay null until initUI creates them, so the forwarding methods below
	 * depend on the constructor having finished.
	 */
	private EmployeePerformanceListPanel empPerformanceListPane = null;// 统计
	private EmployeePerformanceReportPanel reportPane = null;// 绩效报表
	/**
	 * Wraps the CardLayout of centerPane; the selection listener uses it to switch cards by key.
	 */
	private CardLayoutWrapper wrap = null;
	/**
	 * Creates new form EmployeePerformanceStatMgmtPanel
	 */
	public EmployeePerformanceStatMgmtPanel() {
		// initComponents must run first because it creates every widget that initUI configures.
		// The listener is attached last, after the list is filled and its first group selected.
		initComponents();
		initUI();
		initListener();
	}

	private void initUI() {
		jScrollPane1.getViewport().setOpaque(false);
		leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		wrap = new CardLayoutWrapper(centerPane);

		// The report card is added first, so CardLayout shows it at start, which matches the group
		// selected below.
		reportPane = new EmployeePerformanceReportPanel();
		centerPane.add(reportPane, "REPORT");

		empPerformanceListPane = new EmployeePerformanceListPanel();
		centerPane.add(empPerformanceListPane, "STAT");

		ListGroupPnl report = new ListGroupPnl();
		report.setLeftLabelText(REPORT);
		nGroupList1.add(report);
		CellItem<String> flowCItem = new CellItem<String>(REPORT);
		// Each group pairs a CellItem holding its caption string with a header panel. The listener
		// later reads that string back through getT to pick a card.
		nGroupList1.addGroup(flowCItem, report, 100);
		
		ListGroupPnl stat = new ListGroupPnl();
		stat.setLeftLabelText(STAT);
		nGroupList1.add(stat);
		CellItem<String> expendCItem = new CellItem<String>(STAT);
		nGroupList1.addGroup(expendCItem, stat, 100);

		// Selecting group 0 (the report group) keeps the list highlight in line with the card that
		// is shown at start.
		nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
		nGroupList1.revalidate();
		nGroupList1.repaint();
		
		jPanel3.setBorder(new IconLabelBorder(ResourceUtil.readImage("stat-performance-32.png"), "员工绩效"));
		
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Acknowledging the tips hides the banner, tells outside listeners, then stores false
		// under the same key used below to load the icon and text.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible("statisticsMgmt.performance", false);
			}
		});
		
		// The banner starts hidden; only showTips makes it visible again.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon("statisticsMgmt.performance");
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr("statisticsMgmt.performance");
		subModuleTipsComp1.setInfos(info);
	}

	private void initListener() {
		nGroupList1.addListSelectionListener(new NListSelectionListener() {
			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				// Events fired while the selection is still adjusting are skipped, so the card
				// switches once per final selection.
				if (!nlse.isAdjusting()) {
					CellItem item = nGroupList1.getSelectedCellItem();
					if(item != null) {
						Object obj = item.getT();
						// Any string other than REPORT, STAT included, shows the statistics card.
						// A null or non-string selection leaves the current card unchanged.
						if (obj instanceof String) {
							String str = (String) obj;
							if (str.equals(REPORT)) {
								wrap.show("REPORT");
							} else {
								wrap.show("STAT");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * The month goes to both panels whichever card is visible, so switching cards never shows a
	 * stale month.
	 */
	public void setMonthDate(Date monthDate) {
		empPerformanceListPane.setMonth(monthDate);
		reportPane.setMonth(monthDate);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();
		jPanel3 = new javax.swing.JPanel();
		jSplitPane2 = new javax.swing.JSplitPane();
		leftPane = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		nGroupList1 = new com.mitavio.ui.NGroupList();
		centerPane = new javax.swing.JPanel();

		setLayout(new java.awt.BorderLayout());
		add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jSplitPane2.setResizeWeight(0.15);

		leftPane.setMinimumSize(new java.awt.Dimension(10, 10));
		leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
		leftPane.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setViewportView(nGroupList1);

		leftPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jSplitPane2.setLeftComponent(leftPane);

		centerPane.setMinimumSize(new java.awt.Dimension(10, 10));
		centerPane.setPreferredSize(new java.awt.Dimension(10, 10));
		centerPane.setLayout(new java.awt.CardLayout());
		jSplitPane2.setRightComponent(centerPane);

		jPanel3.add(jSplitPane2, java.awt.BorderLayout.CENTER);

		add(jPanel3, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 显示正在加载中
	 */
	public void showWait() {
		reportPane.showWait();
		empPerformanceListPane.showWait();
	}

	/**
	 * 显示 数据为空时的提示
	 */
	public void showEmpty() {
		reportPane.showEmpty();
		empPerformanceListPane.showEmpty();
	}

	/**
	 * 数据加载失败时，显示的错误信息
	 */
	public void showFailed(String errMsg, int errCode) {
		// Both panels get the same message and code, so both show the failure at once.
		reportPane.showFailed(errMsg, errCode);
		empPerformanceListPane.showFailed(errMsg, errCode);
	}

	/**
	 * 设置刷新按键是否可用
	 * 
	 * @param b
	 */
	public void setRefresBtnEnabled(boolean b) {
		reportPane.setRefresBtnEnabled(b);
		empPerformanceListPane.setRefresBtnEnabled(b);
	}
	
	/**
	 * Only toggles visibility; the icon and text were already set in initUI.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	public void addTipsListener(SubModuleTipsCompListener lis) {
		// ArrayList allows duplicates, so a listener added twice is notified twice per click.
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		// Removes only the first matching entry, so one call undoes a single add.
		tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	private void fireOnKnownLbMouseClick() {
		// Listeners run in the order they were added, on the thread that handled the click.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel centerPane;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JPanel leftPane;
	private com.mitavio.ui.NGroupList nGroupList1;
	private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
	// End of variables declaration//GEN-END:variables

}
