/*
 * Builds a report screen with a selectable group list on the left and a card area on the right
 * holding a server-sales, a takeout-sales and a monthly-profit panel, and switches cards when the
 * list selection changes. The constructor must run initComponents before initUI, since initUI
 * configures the widgets that method creates. initUI also creates the card wrapper that the
 * selection listener uses later. Callers push a month and a loading, empty, failed or
 * refresh-button state through public methods, each of which fans out to all three report panels.
 * A dismissible tips banner at the top relays its known-label click to registered listeners.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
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
 * <code>ServerAndTakeoutStatMgmtPanel</code> 服务与外卖报表
 */
public class ServerAndTakeoutStatMgmtPanel extends JPanel {

	/**
	 * Label values carried by the list items; the selection listener compares against these
	 * constants, not against the card names such as "SERVER" used in centerPane.
	 */
	private final static String SERVER = "服务相关";
	private final static String TAKEOUT = "外卖相关";
	private final static String PROFIT = "利润相关";

	private ServerSalesPanel serverPane = null;
	private TakeoutProductSalesPanel takeoutPane = null;
	private MonthProfitPanel monthProfitPane = null;

	/**
	 * Drives the CardLayout of centerPane; it stays null until initUI runs, and the selection
	 * listener depends on it.
	 */
	private CardLayoutWrapper wrap = null;
	
	/**
	 * Listeners notified, in registration order, when the tips banner's known label is clicked.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	public ServerAndTakeoutStatMgmtPanel(){
		initComponents();
		initUI();
		initListener();
	}

	private void initUI(){
		jPanel1.setBorder(new IconLabelBorder(ResourceUtil.readImage("stat-server-and-takeout-32.png"), "服务与外卖报表"));
		jScrollPane1.getViewport().setOpaque(false);
		leftPane.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		// Cards are added in the order SERVER, TAKEOUT, PROFIT. A CardLayout shows the first card
		// added, so the server panel is visible before any selection event.
		wrap = new CardLayoutWrapper(centerPane);
		//服务相关的报表
		serverPane = new ServerSalesPanel();
		centerPane.add(serverPane, "SERVER");
		takeoutPane = new TakeoutProductSalesPanel();
		centerPane.add(takeoutPane, "TAKEOUT");
		monthProfitPane = new MonthProfitPanel();
		centerPane.add(monthProfitPane, "PROFIT");

		
		// This local shadows the serverPane field, as takeoutPane does below, so the fields keep
		// pointing at the report panels that setMonthDate and the state methods use.
		ListGroupPnl serverPane = new ListGroupPnl();
		serverPane.setLeftLabelText("服务相关");
		nGroupList1.add(serverPane);
		CellItem<String> serverCitem = new CellItem<String>(SERVER);
		// Each group is tied to a CellItem wrapping its label constant, with 100 as the last
		// argument; the listener reads that constant back through getT to pick a card.
		nGroupList1.addGroup(serverCitem, serverPane, 100);

		ListGroupPnl takeoutPane = new ListGroupPnl();
		takeoutPane.setLeftLabelText("外卖相关");
		nGroupList1.add(takeoutPane);
		CellItem<String> takeoutCitem = new CellItem<String>(TAKEOUT);
		nGroupList1.addGroup(takeoutCitem, takeoutPane, 100);

		ListGroupPnl profitPane = new ListGroupPnl();
		profitPane.setLeftLabelText("利润相关");
		nGroupList1.add(profitPane);
		CellItem<String> profitCitem = new CellItem<String>(PROFIT);
		nGroupList1.addGroup(profitCitem, profitPane, 100);

		// Selects the first group, the server one, to match the card shown by default; the
		// selection listener is registered only later by initListener, so it does not handle this
		// selection.
		nGroupList1.setSelectedGroupOrItem( (CellItem) nGroupList1.getGroupList().get(0) );
		nGroupList1.revalidate();
		nGroupList1.repaint();

		subModuleTipsComp1.setBorder(new EmptyBorder(20,30,10,30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				// Hides the banner and notifies this panel's own listeners, then stores false
				// under the statisticsMgmt.serverAndTakeout key, the same key used below to load
				// the icon and text.
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible("statisticsMgmt.serverAndTakeout", false);
			}
		});
		// The banner starts hidden; only showTips makes it visible.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon=TipsInfoTool.getTipsIcon("statisticsMgmt.serverAndTakeout");
		subModuleTipsComp1.setImg(icon);
		String info=TipsInfoTool.getTipsStr("statisticsMgmt.serverAndTakeout");
        subModuleTipsComp1.setInfos(info);
	}
	
	private void initListener(){
		nGroupList1.addListSelectionListener(new NListSelectionListener() {
			@Override
			public void valueChanged(NListSelectionEvent nlse) {
				// Skips events while the selection is still adjusting, so the card switches once
				// per final selection.
				if(!nlse.isAdjusting()){
					CellItem item = nGroupList1.getSelectedCellItem();
					// A null selection, a non-String payload or an unknown label leaves the
					// current card unchanged.
					if(item == null) return;
					Object obj = item.getT();
					if(obj instanceof String){
						String str = (String) obj;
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
		});
	}
	
	/**
	 * Passes the same date to all three panels in turn and needs initUI to have created them; how
	 * a null date is treated is up to each panel.
	 */
	public void setMonthDate(Date monthDate){
		monthProfitPane.setMonth(monthDate);
		serverPane.setMonth(monthDate);
		takeoutPane.setMonth(monthDate);
	}
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        subModuleTipsComp1 = new SubModuleTipsComp();
        jPanel1 = new JPanel();
        jSplitPane1 = new JSplitPane();
        centerPane = new JPanel();
        leftPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        nGroupList1 = new NGroupList();

        setLayout(new BorderLayout());
        add(subModuleTipsComp1, BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        // When the split pane grows, the left list gets 20% of the extra width and the cards get
        // 80%.
        jSplitPane1.setResizeWeight(0.2);

        centerPane.setPreferredSize(new Dimension(10, 10));
        centerPane.setLayout(new CardLayout());
        jSplitPane1.setRightComponent(centerPane);

        leftPane.setPreferredSize(new Dimension(10, 10));
        leftPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(nGroupList1);

        leftPane.add(jScrollPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        jPanel1.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel centerPane;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JPanel leftPane;
    private NGroupList nGroupList1;
    private SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables

	public void showWait() {
		// This and the three state methods after it forward to all three panels, so a hidden card
		// already shows the same state when the user switches to it.
		serverPane.showWait();
		takeoutPane.showWait();
		monthProfitPane.showWait();
	}

	public void showEmpty() {
		serverPane.showEmpty();
		takeoutPane.showEmpty();
		monthProfitPane.showEmpty();
	}

	public void showFailed(String errorMsg, int errorCode) {
		serverPane.showFailed(errorMsg, errorCode);
		takeoutPane.showFailed(errorMsg, errorCode);
		monthProfitPane.showFailed(errorMsg, errorCode);
	}
	
	public void setRefreshBtnEnabled(boolean enabled){
		serverPane.setRefreshBtnEnabled(enabled);
		takeoutPane.setRefreshBtnEnabled(enabled);
		monthProfitPane.setRefreshBtnEnabled(enabled);
	}

	
	public void showTips(){
		subModuleTipsComp1.setVisible(true);
	}
	
	
    public void addTipsListener(SubModuleTipsCompListener lis) {
		// Duplicates are kept, so a listener added twice is notified twice, and removeTipsListener
		// drops only its first occurrence.
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	private void fireOnKnownLbMouseClick() {
		// A listener must not add or remove listeners while it is being notified, because the
		// for-each loop over the ArrayList would then throw ConcurrentModificationException.
		for(SubModuleTipsCompListener lis : tipsListenerList){
			lis.onKnownLbMouseClick();
		}
	}
	
}
