/*
 * Hosts two employee statistics views, the report panel and the list panel, as cards chosen from a
 * left navigation column, with a dismissible tips banner on top. Clicking a navigation entry fires
 * statTypeChangedListener, which highlights that entry and shows its card; an NGroupList selection
 * listener applies the same card switch. The month, refresh, waiting, empty, failure and
 * button-enable calls are forwarded to both views so they stay in step whichever card is showing.
 * Dismissing the tips is saved and passed on to listeners registered on this panel.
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
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 *
 * 员工绩效管理界面
 */
public class EmployeePerformanceStatMgmtPanel extends javax.swing.JPanel {

	
	/**
	 * Listeners told when the tips banner is dismissed; duplicates are kept, and each registration
	 * is called once per dismissal.
	 */
	private java.util.List<SubModuleTipsCompListener> tipsListenerList = new java.util.ArrayList<SubModuleTipsCompListener>();

	/**
	 * Display names of the two navigation entries; onTypeChanged compares against REPORT, and any
	 * other name opens the list card. They are not the card keys, which are the literal strings
	 * REPORT and STAT.
	 */
	private static final String REPORT = "绩效排行";
	private static final String STAT = "工资报表";
	
	private EmployeePerformanceListPanel empPerformanceListPane = null;
	
	private EmployeePerformanceReportPanel reportPane = null;
	
	private CardLayoutWrapper wrap = null;
	
	/**
	 * initComponents must run before initUI, which styles and fills the components it creates;
	 * statTypeChangedListener is already set, since field initializers run before the constructor
	 * body.
	 */
	public EmployeePerformanceStatMgmtPanel() {
		initComponents();

		initUI();
		initListener();
	}

	private void initUI(){
		jScrollPane1.getViewport().setOpaque(false);
		
		// Runs after initComponents, so this background and jPanel5's border below replace the
		// ones set there.
		leftPane.setBackground(StatUtil.ROUND_BG_COLOR);
		
		//==设置分组框选中的背景色
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		
		wrap = new CardLayoutWrapper(centerPane);
		
		// Both views are created once and added under the card keys REPORT and STAT; building the
		// report panel also creates its stat agent.
		reportPane = new EmployeePerformanceReportPanel();
		centerPane.add(reportPane,"REPORT");
		
		empPerformanceListPane = new EmployeePerformanceListPanel();
		centerPane.add(empPerformanceListPane, "STAT");
		
		refreshBtn.setUI(new NoBorderButtonUI());
		jPanel5.setBorder(new MatteBorder(0, 0, 0, 1, StatUtil.HEAD_LINE_COLOR));
		
		jPanel5.add(refreshPane);
		
		// Names the entries with the same strings that onTypeChanged compares against REPORT.
		report.setName(REPORT);
		report.addStatTypeChangedListener(statTypeChangedListener);
		stat.setName(STAT);
		stat.addStatTypeChangedListener(statTypeChangedListener);
		
		// Starting state: the report entry is highlighted and its card shown; the two must agree,
		// because each later switch sets both together.
		report.setSelected();
		wrap.show("REPORT");
		
		
		//======== TIPS代码开始 =========
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		//==设置提示背景色
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		
		// Dismissing the tips hides the banner, notifies this panel's tips listeners, then saves
		// the hidden state under this module's key.
		subModuleTipsComp1.addCompListener( new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE, false);
			}
			
		});
		// The banner starts hidden and appears only when showTips is called.
		subModuleTipsComp1.setVisible(false);
                javax.swing.ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE);
		subModuleTipsComp1.setImg(icon);
					
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE);
		
		subModuleTipsComp1.setInfos(info);
		//======== TIPS代码结束 =========
	
		
	}
	
	private void initListener(){
		nGroupList1.addListSelectionListener( new NListSelectionListener() {

			public void valueChanged(NListSelectionEvent nlse) {
				// Skips events while the selection is still changing. Only a String payload
				// switches cards: REPORT opens the report card, any other string the list card; no
				// selection or another payload type leaves the view as it is.
				if (!nlse.isAdjusting()) {
					CellItem item = nGroupList1.getSelectedCellItem();
					if (item != null) {
						Object obj = item.getT();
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
	 * Passes the month to both views; the report panel starts loading that month at once.
	 */
	public void setMonthDate(Date monthDate){
		empPerformanceListPane.setMonth(monthDate);
		reportPane.setMonth(monthDate);
	}
	
	private void initComponents() {
		nGroupList1 = new NGroupList();
		jSplitPane2 = new JSplitPane();
		jScrollPane1 = new JScrollPane();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();
		jPanel3 = new JPanel();
		centerPane = new JPanel();
		leftPane = new JPanel();
		jPanel5 = new JPanel();
		refreshPane = new JPanel();
		refreshBtn = new JButton();
		report = new ChooseStatTypePanel();
		stat = new ChooseStatTypePanel();

		jSplitPane2.setResizeWeight(0.12);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jPanel2.setOpaque(false);

		jPanel4.setOpaque(false);
		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		setLayout(new BorderLayout());
		add(subModuleTipsComp1, BorderLayout.NORTH);

		jPanel3.setLayout(new BorderLayout());

		centerPane.setLayout(new CardLayout());
		jPanel3.add(centerPane, BorderLayout.CENTER);

		leftPane.setBackground(new Color(255, 255, 255));
		leftPane.setBorder(BorderFactory.createEmptyBorder(22, 0, 0, 0));

		jPanel5.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(160, 160, 160)));
		// Keeps the navigation column at least 182 pixels wide.
		jPanel5.setMinimumSize(new java.awt.Dimension(182, 0));
		jPanel5.setOpaque(false);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});

		GroupLayout refreshPaneLayout = new GroupLayout(refreshPane);
		refreshPane.setLayout(refreshPaneLayout);
		// Right-aligns the refresh button with a fixed 32-pixel gap after it.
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

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
			jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(report, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(stat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(refreshPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Stacks refresh, the report entry and the list entry at their preferred heights, 18
		// pixels apart.
		jPanel5Layout.setVerticalGroup(
			jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addComponent(refreshPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(report, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(stat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(2, 2, 2))
		);

		GroupLayout leftPaneLayout = new GroupLayout(leftPane);
		leftPane.setLayout(leftPaneLayout);
		leftPaneLayout.setHorizontalGroup(
			leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The navigation block keeps its preferred height at the top, and a stretchable gap below
		// it takes the remaining height.
		leftPaneLayout.setVerticalGroup(
			leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(leftPaneLayout.createSequentialGroup()
				.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(0, 409, Short.MAX_VALUE))
		);

		jPanel3.add(leftPane, BorderLayout.WEST);

		add(jPanel3, BorderLayout.CENTER);
	}

	/**
	 * Reloads both views, not only the card currently visible.
	 */
	private void refreshBtnActionPerformed(ActionEvent evt) {
		empPerformanceListPane.refresh();
		reportPane.refreshStart();
	}

	/**
	 * This and the next three methods apply the same state to both views, report first; they
	 * change each view's own refresh button, not the one on this panel.
	 */
	public void showWait() {
		reportPane.showWait();
		empPerformanceListPane.showWait();
	}

	public void showEmpty() {
		reportPane.showEmpty();
		empPerformanceListPane.showEmpty();
	}

	public void showFailed(String errMsg, int errCode) {
		reportPane.showFailed(errMsg, errCode);
		empPerformanceListPane.showFailed(errMsg, errCode);
	}
	
	public void setRefresBtnEnabled(boolean b){
		reportPane.setRefresBtnEnabled(b);
		empPerformanceListPane.setRefresBtnEnabled(b);
	}
	
	public void showTips(){
		subModuleTipsComp1.setVisible(true);
	}
	
	public void addTipsListener(SubModuleTipsCompListener lis){
		tipsListenerList.add(lis);
	}
	
	public void removeTipsListener(SubModuleTipsCompListener lis){
		tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners(){
		tipsListenerList.clear();
	}
	
	/**
	 * Calls listeners in registration order, once per registration.
	 */
	private void fireOnKnownLbMouseClick(){
		for(SubModuleTipsCompListener lis : tipsListenerList){
			lis.onKnownLbMouseClick();
		}
	}
	
	private StatTypeChangedListener statTypeChangedListener = new StatTypeChangedListener() {

		@Override
		public void onTypeChanged(String name,
				ChooseStatTypePanel chooseStatTypePanel) {
			
			// Clears the highlight from every navigation entry in jPanel5 before selecting the
			// clicked one, so only one stays highlighted; other children such as refreshPane fail
			// the type check and are skipped.
			Component[] comps = jPanel5.getComponents();
			for(Component comp : comps){
				
				if(comp instanceof ChooseStatTypePanel){
					ChooseStatTypePanel cp = (ChooseStatTypePanel)comp;
					cp.setNormal();
				}
				
			}
			
			chooseStatTypePanel.setSelected();
			
			// Same rule as the group list: REPORT opens the report card and any other name the
			// list card.
			if(name.equals(REPORT)){
				wrap.show("REPORT");
			} else {
				
				wrap.show("STAT");
				
			}
			
		}
	};
	
	private JPanel centerPane;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane2;
	private JPanel leftPane;
	private NGroupList nGroupList1;
	private JButton refreshBtn;
	private JPanel refreshPane;
	private ChooseStatTypePanel report;
	private ChooseStatTypePanel stat;
	private SubModuleTipsComp subModuleTipsComp1;

	
	/**
	 * 仅刷新工资报表数据，其他数据不更新。
	 */
	public void refreshStatEmpPerformance() {
		this.empPerformanceListPane.refresh();
	}
	
}
