/*
 * Builds the monthly sales statistics view: a tips banner on top, a left column of four
 * type-choice entries plus a refresh button, and a card area holding four statistics panels.
 * Clicking an entry reaches statTypeChangedListener, which clears every entry's highlight, marks
 * the clicked one and shows the matching card. The public methods pass month, wait, empty, failure
 * and refresh-enable states to all four panels at once, and the refresh button makes each one
 * fetch again. Dismissing the banner hides it, notifies the listeners registered here and saves
 * its hidden state for the sales statistics module.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.StatTypeChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.laf.NoBorderButtonUI;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class MonthSalesStatMgmtPanel extends JPanel {
	/**
	 * Each label is set as the Swing name of one entry and later compared with the name passed to
	 * onTypeChanged and with the nGroupList1 item payload, so the four values must stay distinct.
	 */
	private static final String SALES_TENDENCY = "营收趋势图";
	private static final String SERVER = "服务相关";
	private static final String TAKEOUT = "外卖相关";
	private static final String DEBT = "本月挂账";

	/**
	 * Created in initUI, which the constructor always runs, so the public fan-out methods below
	 * can dereference these four panels without null checks.
	 */
	private SalesTendencyPanel salesTendencyPane = null;
	private ServerSalesPanel serverPane = null;
	private TakeoutProductSalesPanel takeoutPane = null;
	private DebtPanel debtPane = null;
	/**
	 * Wraps centerPane's CardLayout; the card keys "SALESTENDENCY", "SERVER", "TAKEOUT" and "DEBT"
	 * are separate literals, so each must be spelled the same in initUI and in both selection
	 * handlers.
	 */
	private CardLayoutWrapper wrap = null;

	/**
	 * Notified in registration order when the user dismisses the tips banner.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList 
		= new ArrayList<SubModuleTipsCompListener>();
	
	/**
	 * initUI configures components that initComponents creates, so that order is fixed.
	 * statTypeChangedListener is an instance field initializer, which runs before this body, so it
	 * is already non-null when initUI registers it.
	 */
	public MonthSalesStatMgmtPanel() {
		initComponents();
		initUI();
		initListener();
	}

	private void initUI() {
		jScrollPane1.getViewport().setOpaque(false);
		// Runs after initComponents, so this color replaces the white set by the generated code.
		leftPane.setBackground(StatUtil.ROUND_BG_COLOR);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		
		// Each panel is added under the key that wrap.show uses later; the key and the label
		// constant are paired only through the handlers.
		wrap = new CardLayoutWrapper(centerPane);
		salesTendencyPane = new SalesTendencyPanel();
		centerPane.add(salesTendencyPane, "SALESTENDENCY");
		serverPane = new ServerSalesPanel();
		centerPane.add(serverPane, "SERVER");
		takeoutPane = new TakeoutProductSalesPanel();
		centerPane.add(takeoutPane, "TAKEOUT");
		debtPane = new DebtPanel();
		centerPane.add(debtPane, "DEBT");
		
		refreshBtn.setUI(new NoBorderButtonUI());
		// Replaces the black one-pixel right border from the generated code with the same edge in
		// HEAD_LINE_COLOR.
		jPanel4.setBorder(new MatteBorder(0, 0, 0, 1, StatUtil.HEAD_LINE_COLOR));
		jPanel4.add(refreshPane);
		
		// The name set here is what onTypeChanged receives and uses to pick the card.
		salesTendency.setName(SALES_TENDENCY);
		salesTendency.addStatTypeChangedListener(statTypeChangedListener);
		server.setName(SERVER);
		server.addStatTypeChangedListener(statTypeChangedListener);
		takeout.setName(TAKEOUT);
		takeout.addStatTypeChangedListener(statTypeChangedListener);
		debt.setName(DEBT);
		debt.addStatTypeChangedListener(statTypeChangedListener);
		
		// Highlights the first entry and shows its card directly, so the highlight and the visible
		// card agree before any click.
		salesTendency.setSelected();
		wrap.show("SALESTENDENCY");
		
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, 
				Jk2cloudShopTheme.tipsRightBgColor);
		// On dismissal the banner hides, the outer listeners hear of it, and false is stored under
		// the sales statistics module key.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_SALES, false);
			}
		});
		// Starts hidden whatever was stored; only showTips makes it visible.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_STATISTICS_MGMT_SALES);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_STATISTICS_MGMT_SALES);
		subModuleTipsComp1.setInfos(info);
	}
	
	private void initListener() {
		nGroupList1.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				// Intermediate events during an adjusting selection are skipped, so the card
				// switches once per finished selection.
				if(!nlse.isAdjusting()) {
					CellItem item = nGroupList1.getSelectedCellItem();
					if(item != null) {
						Object obj = item.getT();
						// A null item, a non-String payload or an unmatched label leaves the
						// current card in place.
						if(obj instanceof String) {
							String str = (String)obj;
							if(str.equals(SALES_TENDENCY)) {
								wrap.show("SALESTENDENCY");
							} else if(str.equals(SERVER)) {
								wrap.show("SERVER");
							} else if(str.equals(TAKEOUT)) {
								wrap.show("TAKEOUT");
							} else if(str.equals(DEBT)) {
								wrap.show("DEBT");
							}
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Hands the same Date to all four panels; nothing is fetched here.
	 */
	public void setMonthDate(Date monthDate) {
		salesTendencyPane.setMonth(monthDate);
		serverPane.setMonth(monthDate);
		takeoutPane.setMonth(monthDate);
		debtPane.setMonth(monthDate);
	}
	
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		nGroupList1 = new com.mitavio.ui.NGroupList();
		jSplitPane1 = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();
		jPanel1 = new javax.swing.JPanel();
		centerPane = new javax.swing.JPanel();
		leftPane = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		refreshPane = new javax.swing.JPanel();
		refreshBtn = new javax.swing.JButton();
		salesTendency = new com.altarex.shop.client.ui.stat.ChooseStatTypePanel();
		server = new com.altarex.shop.client.ui.stat.ChooseStatTypePanel();
		takeout = new com.altarex.shop.client.ui.stat.ChooseStatTypePanel();
		debt = new com.altarex.shop.client.ui.stat.ChooseStatTypePanel();

		jSplitPane1.setResizeWeight(0.12);

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		setLayout(new java.awt.BorderLayout());
		// Overall layout: banner at NORTH, then jPanel1 in the center with leftPane at WEST and
		// the card area filling the rest.
		add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);

		jPanel1.setLayout(new java.awt.BorderLayout());

		centerPane.setLayout(new java.awt.CardLayout());
		jPanel1.add(centerPane, java.awt.BorderLayout.CENTER);

		leftPane.setBackground(new java.awt.Color(255, 255, 255));
		leftPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(22, 0, 0, 0));
		// Keeps the left column at 182 pixels wide; the card area takes the remaining width.
		leftPane.setMinimumSize(new java.awt.Dimension(182, 442));
		leftPane.setPreferredSize(new java.awt.Dimension(182, 442));

		jPanel4.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 1, new java.awt.Color(0, 0, 0)));
		jPanel4.setMinimumSize(new java.awt.Dimension(182, 180));
		jPanel4.setOpaque(false);

		// The icon must exist on the classpath at this path, since getResource returns null when
		// it does not.
		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout refreshPaneLayout = new javax.swing.GroupLayout(refreshPane);
		refreshPane.setLayout(refreshPaneLayout);
		// Pushes the refresh button to the right edge, 32 pixels in from it.
		refreshPaneLayout.setHorizontalGroup(
				refreshPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, refreshPaneLayout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(refreshBtn)
						.addGap(32, 32, 32))
				);
		refreshPaneLayout.setVerticalGroup(
				refreshPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(refreshPaneLayout.createSequentialGroup()
						.addComponent(refreshBtn)
						.addGap(0, 0, 0))
				);

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		// Entries may shrink to zero width and stretch to the column width, so they always match
		// the column.
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(salesTendency, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addComponent(server, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addComponent(takeout, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				.addComponent(refreshPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(debt, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
				);
		// Stacks refresh row and the four entries top to bottom with 18-pixel gaps; the final
		// elastic gap absorbs extra height.
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel4Layout.createSequentialGroup()
						.addComponent(refreshPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(salesTendency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(server, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(takeout, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(debt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		javax.swing.GroupLayout leftPaneLayout = new javax.swing.GroupLayout(leftPane);
		leftPane.setLayout(leftPaneLayout);
		leftPaneLayout.setHorizontalGroup(
				leftPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(leftPaneLayout.createSequentialGroup()
						.addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(0, 0, 0))
				);
		// Keeps jPanel4 at its preferred height at the top with at least 240 pixels of free space
		// below.
		leftPaneLayout.setVerticalGroup(
				leftPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(leftPaneLayout.createSequentialGroup()
						.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(240, Short.MAX_VALUE))
				);

		jPanel1.add(leftPane, java.awt.BorderLayout.WEST);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>                        

	/**
	 * Every panel fetches, in this fixed order, whichever card is visible.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {                                           
		salesTendencyPane.fetchData();
		serverPane.fetchData();
		takeoutPane.fetchData();
		debtPane.fetchData();
	}                                          
	// Variables declaration - do not modify                     
	private javax.swing.JPanel centerPane;
	private com.altarex.shop.client.ui.stat.ChooseStatTypePanel debt;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JPanel leftPane;
	private com.mitavio.ui.NGroupList nGroupList1;
	private javax.swing.JButton refreshBtn;
	private javax.swing.JPanel refreshPane;
	private com.altarex.shop.client.ui.stat.ChooseStatTypePanel salesTendency;
	private com.altarex.shop.client.ui.stat.ChooseStatTypePanel server;
	private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
	private com.altarex.shop.client.ui.stat.ChooseStatTypePanel takeout;
	// End of variables declaration                   
	
	public void showWait() {
		// Puts every panel into its waiting state together.
		salesTendencyPane.showWait();
		serverPane.showWait();
		takeoutPane.showWait();
		debtPane.showWait();
	}
	
	/**
	 * Shows the empty state on all four panels at once.
	 */
	public void showEmpty() {
		salesTendencyPane.showEmpty();
		serverPane.showEmpty();
		takeoutPane.showEmpty();
		debtPane.showEmpty();
	}
	
	public void showFailed(String errorMsg, int errorCode) {
		// The same message and code reach all four panels, so one failure is shown on every card.
		salesTendencyPane.showFailed(errorMsg, errorCode);
		serverPane.showFailed(errorMsg, errorCode);
		takeoutPane.showFailed(errorMsg, errorCode);
		debtPane.showFailed(errorMsg, errorCode);
	}
	
	/**
	 * Toggles each sub-panel's own refresh control; this panel's refreshBtn is not touched.
	 */
	public void setRefreshBtnEnabled(boolean enabled) {
		salesTendencyPane.setRefreshBtnEnabled(enabled);
		serverPane.setRefreshBtnEnabled(enabled);
		takeoutPane.setRefreshBtnEnabled(enabled);
		debtPane.setRefreshBtnEnabled(enabled);
	}
	
	/**
	 * Only sets the banner visible; the stored visibility is not read here.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	/**
	 * No duplicate check: a listener added twice is notified twice per dismissal.
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}
	
	/**
	 * List.remove drops the first equal occurrence; an unregistered listener is ignored.
	 */
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}
	
	/**
	 * Called from the banner's own listener after the banner has been hidden.
	 */
	private void fireOnKnownLbMouseClick() {
		for(SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	// Marks only the chosen stat type as selected and shows its card
	private StatTypeChangedListener statTypeChangedListener
		= new StatTypeChangedListener() {

			@Override
			public void onTypeChanged(String name, 
					ChooseStatTypePanel pane) {
				// Only ChooseStatTypePanel children are reset, so refreshPane is skipped. Example:
				// with server highlighted, clicking takeout resets all four entries, highlights
				// takeout and shows "TAKEOUT".
				Component[] comps = jPanel4.getComponents();
				for(Component comp : comps) {
					if(comp instanceof ChooseStatTypePanel) {
						ChooseStatTypePanel cp = (ChooseStatTypePanel)comp;
						cp.setNormal();
					}
				}
				
				pane.setSelected();
				
				// name must be non-null; an unmatched name moves the highlight but keeps the
				// current card.
				if(name.equals(SALES_TENDENCY)) {
					wrap.show("SALESTENDENCY");
				} else if(name.equals(SERVER)) {
					wrap.show("SERVER");
				} else if(name.equals(TAKEOUT)) {
					wrap.show("TAKEOUT");
				} else if(name.equals(DEBT)) {
					wrap.show("DEBT");
				}
			}
	};
}
