/*
 * Builds a statistics screen that stacks three statistics panes (ServerSalesPanel,
 * TakeoutProductSalesPanel, MonthProfitPanel) as cards in one area and switches among them from
 * three ChooseStatTypePanel selectors on the left. The constructor first creates and lays out the
 * widgets, then creates the panes, registers them as cards and wires the selectors, then hooks the
 * group list, and each step reads fields the one before it filled. The public methods pass a
 * month, a wait, empty or failed state, or a refresh-button flag to all three panes alike. A tips
 * banner at the top can be dismissed, which tells registered tips listeners and saves its hidden
 * state.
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
import java.awt.Dimension;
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

public class ServerAndTakeoutStatMgmtPanel extends javax.swing.JPanel {
	/**
	 * These labels are set as the names of the three selectors and are matched against the name
	 * passed to statTypeChangedListener and the group list item value; the card keys are the
	 * separate literals "SERVER", "TAKEOUT" and "PROFIT".
	 */
	private static final String SERVER = "服务相关";
	private static final String TAKEOUT = "外卖相关";
	private static final String PROFIT = "利润相关";
	private ServerSalesPanel serverPane = null;
	private TakeoutProductSalesPanel takeoutPane = null;
	private MonthProfitPanel monthProfitPane = null;
	/**
	 * Wraps centerPane's CardLayout so a card is shown by its key; stays null until initUI, so
	 * nothing may call show before the constructor finishes.
	 */
	private CardLayoutWrapper wrap = null;
	/**
	 * An ArrayList, so the same listener can be added twice and is then called twice per
	 * dismissal.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	/**
	 * initComponents must run first because initUI and initListener use the components it creates,
	 * and initListener uses the wrap that initUI builds.
	 */
	public ServerAndTakeoutStatMgmtPanel() {
		initComponents();
		initUI();
		initListener();
	}
	private void initUI(){
		//Set scroll pane transparent.
		this.jScrollPane1.getViewport().setOpaque(false);
		//Set background color
		this.leftPane.setBackground(StatUtil.ROUND_BG_COLOR);
		this.nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		// The wrapper is built before any card is added or shown.
		this.wrap = new CardLayoutWrapper(this.centerPane);
		this.serverPane = new ServerSalesPanel();
		this.centerPane.add(this.serverPane, "SERVER");
		this.takeoutPane = new TakeoutProductSalesPanel();
		this.centerPane.add(this.takeoutPane, "TAKEOUT");
		this.monthProfitPane = new MonthProfitPanel();
		this.centerPane.add(this.monthProfitPane, "PROFIT");
		//Put refresh pane into the panel holding the stat type panels
		this.refreshBtn.setUI(new NoBorderButtonUI());
		// Replaces the grey border set in initComponents with the theme's line color.
		this.jPanel4.setBorder(new MatteBorder(0, 0, 0, 1, StatUtil.HEAD_LINE_COLOR));
		this.jPanel4.add(this.refreshPane);
		this.server.setName(SERVER);
		// All three selectors share one listener, so a click on any of them clears the other two
		// before the chosen one is highlighted.
		this.server.addStatTypeChangedListener(this.statTypeChangedListener);
		this.takeout.setName(TAKEOUT);
		this.takeout.addStatTypeChangedListener(this.statTypeChangedListener);
		this.profit.setName(PROFIT);
		this.profit.addStatTypeChangedListener(this.statTypeChangedListener);
		// The highlighted selector and the visible card start in step, both on the server pane.
		this.server.setSelected();
		this.wrap.show("SERVER");
		this.subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		this.subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// On acknowledgement the banner hides itself, notifies this panel's tips listeners, and
		// saves the hidden flag under this module's key.
		this.subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener(){
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT, false);
			}
		});
		// The banner stays hidden until showTips is called, even though its icon and text are
		// loaded below.
		this.subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT);
		this.subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT);
		this.subModuleTipsComp1.setInfos(info);
	}

	private void initListener(){
		this.nGroupList1.addListSelectionListener(new NListSelectionListener(){
			public void valueChanged(NListSelectionEvent nlse) {
				// Acting only once the selection has settled avoids switching cards on each
				// intermediate event.
				if(!nlse.isAdjusting()){//reduce event count
					CellItem item = nGroupList1.getSelectedCellItem();
					if(item != null){
						// A value that is not a String or matches none of the three labels leaves
						// the current card unchanged.
						Object obj = item.getT();
						if(obj instanceof String){
							String str = (String)obj;
							if(str.equals(SERVER)){
								wrap.show("SERVER");
							}else if(str.equals(TAKEOUT)){
								wrap.show("TAKEOUT");
							}else if(str.equals(PROFIT)){
								wrap.show("PROFIT");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Sets the month shown by all statistic panes.
	 * @param monthDate
	 */
	public void setMonthDate(Date monthDate){
		// The same Date goes to every pane without a null check, so all three always share one
		// month.
		this.monthProfitPane.setMonth(monthDate);
		this.serverPane.setMonth(monthDate);
		this.takeoutPane.setMonth(monthDate);
	}

    private void initComponents() {

        nGroupList1 = new NGroupList();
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
        server = new ChooseStatTypePanel();
        takeout = new ChooseStatTypePanel();
        profit = new ChooseStatTypePanel();

        // The left side gets 12% of any extra width and the right side gets the other 88%.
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
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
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

        setLayout(new BorderLayout());
        add(subModuleTipsComp1, BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        // The cards are added later in initUI; until then this area is empty.
        centerPane.setLayout(new CardLayout());
        jPanel1.add(centerPane, BorderLayout.CENTER);

        leftPane.setBackground(new Color(255, 255, 255));
        leftPane.setBorder(BorderFactory.createEmptyBorder(22, 0, 0, 0));

        jPanel4.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(160, 160, 160)));
        // Keeps the selector column at least 182 pixels wide, so the selectors are not squeezed
        // when the window narrows.
        jPanel4.setMinimumSize(new Dimension(182, 0));
        jPanel4.setOpaque(false);

        // The icon is read from a classpath resource next to the UI classes.
        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });

        GroupLayout refreshPaneLayout = new GroupLayout(refreshPane);
        refreshPane.setLayout(refreshPaneLayout);
        // A stretchable leading gap pushes the button to the right edge, leaving a fixed 32-pixel
        // margin after it.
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
            .addComponent(server, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(takeout, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(profit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(refreshPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Top to bottom: the refresh row, then server, takeout and profit, each separated by an
        // 18-pixel gap.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(refreshPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(server, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(takeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(profit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        GroupLayout leftPaneLayout = new GroupLayout(leftPane);
        leftPane.setLayout(leftPaneLayout);
        leftPaneLayout.setHorizontalGroup(
            leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The gap below jPanel4 can grow without limit, so the selectors stay pinned to the top
        // while leftPane takes the full height.
        leftPaneLayout.setVerticalGroup(
            leftPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPaneLayout.createSequentialGroup()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 391, Short.MAX_VALUE))
        );

        jPanel1.add(leftPane, BorderLayout.WEST);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Each pane fetches its own data in this order: profit, server, then takeout.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
    	this.monthProfitPane.fetchData();
    	this.serverPane.fetchData();
    	this.takeoutPane.fetchData();
    }

    private JPanel centerPane;
    private NGroupList nGroupList1;
    private JButton refreshBtn;
    private JPanel leftPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSplitPane jSplitPane1;
    private JPanel refreshPane;

	/**
	 * showWait, showEmpty and showFailed put all three panes into the same state at once,
	 * whichever card is on screen.
	 */
	public void showWait(){
		this.serverPane.showWait();
		this.takeoutPane.showWait();
		this.monthProfitPane.showWait();
	}
	public void showEmpty(){
		this.serverPane.showEmpty();
		this.takeoutPane.showEmpty();
		this.monthProfitPane.showEmpty();
	}
	/**
	 * Every pane receives the same message and code unchanged.
	 */
	public void showFailed(String errorMsg, int errorCode){
		this.serverPane.showFailed(errorMsg, errorCode);
		this.takeoutPane.showFailed(errorMsg, errorCode);
		this.monthProfitPane.showFailed(errorMsg, errorCode);
	}
	/**
	 * This flag reaches the refresh controls inside each pane; this panel's own refreshBtn is not
	 * affected.
	 */
	public void setRefreshBtnEnabled(boolean b){
		this.serverPane.setRefreshBtnEnabled(b);
		this.takeoutPane.setRefreshBtnEnabled(b);
		this.monthProfitPane.setRefreshBtnEnabled(b);
	}
	
	public void showTips(){
		this.subModuleTipsComp1.setVisible(true);
	}
	
    public void addTipsListener(SubModuleTipsCompListener lis){
    	this.tipsListenerList.add(lis);
    }
    /**
     * ArrayList.remove drops only the first equal entry, so a listener that was added twice stays
     * registered once.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis){
    	this.tipsListenerList.remove(lis);
    }
    public void removeAllTipsListeners(){
    	this.tipsListenerList.clear();
    }
    /**
     * Listeners are called in the order they were added; adding or removing one from inside a
     * callback would make this for-each loop throw ConcurrentModificationException.
     */
    private void fireOnKnownLbMouseClick(){
    	for(SubModuleTipsCompListener lis : this.tipsListenerList){
    		lis.onKnownLbMouseClick();
    	}
    }
	private SubModuleTipsComp subModuleTipsComp1;
	private ChooseStatTypePanel server;
	private ChooseStatTypePanel takeout;
	private ChooseStatTypePanel profit;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initUI registers it. Each call resets every ChooseStatTypePanel found among jPanel4's
	 * children, then highlights the panel passed in and shows the card that matches its name. For
	 * example, a click on the takeout selector sets all three to normal, selects takeout and shows
	 * "TAKEOUT".
	 */
	private StatTypeChangedListener statTypeChangedListener = new StatTypeChangedListener(){
		public void onTypeChanged(String name, ChooseStatTypePanel pane) {
			Component[] comps = jPanel4.getComponents();
			for(Component comp : comps){
				if(comp instanceof ChooseStatTypePanel){
					ChooseStatTypePanel cp = (ChooseStatTypePanel)comp;
					cp.setNormal();
				}
			}
			pane.setSelected();
			// A name that matches none of the three labels still moves the highlight, but leaves
			// the current card unchanged.
			if(name.equals(SERVER)){
				wrap.show("SERVER");
			}else if(name.equals(TAKEOUT)){
				wrap.show("TAKEOUT");
			}else if(name.equals(PROFIT)){
				wrap.show("PROFIT");
			}
		}
	};
}
