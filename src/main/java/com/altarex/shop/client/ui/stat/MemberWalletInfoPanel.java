/*
 * Shows a month's member-wallet statistics as two area-line charts, each paired with a panel that
 * names the months holding the highest and lowest values. setMonth or the refresh button calls
 * fetchData, which starts a StatMemberWalletByMonthAgent for the stored month. The agent reports
 * back through the listener field, which switches a card panel between a waiting card, a content
 * card and an empty-message card. A sequence number saved when each run starts lets late results
 * from an earlier run be ignored, so only the newest request repaints the panel.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.agent.stat.StatMemberWalletByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.MemberWalletInfo;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;

public class MemberWalletInfoPanel extends JPanel {
	/**
	 * Month passed to the agent on every fetch; it stays null until setMonth is first called.
	 */
	private Date monthDate;
	
	/**
	 * Creates new form MemberWalletInfoPanel
	 */
	public MemberWalletInfoPanel() {
		// Order matters: initUI styles and wraps components that initComponents creates, and the
		// agent must exist before setMonth or refresh can call fetchData.
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	private void initUI() {		
		centerPane.setBackground(StatUtil.WHITE_COLOR);
		
		// Every card switch goes through this wrapper, so the card names it is given must match
		// the names used when the cards were added to cardPane.
		wrap = new CardLayoutWrapper(cardPane);
		
		modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		jLabel1.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
		jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
		jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
		
		// stack content vertically
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		// The scroll pane never shows a horizontal bar, so the content is sized to the viewport's
		// width rather than scrolling sideways.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}
	
	/**
	 * Assigned in initUI and used by every show path; a listener callback arriving before initUI
	 * would find it null.
	 */
	private CardLayoutWrapper wrap = null;
	
	private void initAgentAndListener() {		
		// The listener field is already set by its initializer before the constructor body runs,
		// so registering it here attaches a non-null listener.
		agent = new StatMemberWalletByMonthAgent();
		agent.addListener(listener);
	}
	
	public void setMonth(Date monthDate) {
		// Setting the month always triggers a new fetch; there is no check for the same month
		// being set twice.
		this.monthDate = monthDate;
		
		fetchData();
	}
	
	/**
	 * Re-runs the agent with the current monthDate; the waiting card and disabled button come from
	 * the agent's onStarted callback, not from this method.
	 */
	public void fetchData() {
		agent.setMonthDate(monthDate);
		agent.start();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		cardPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		centerPane = new JPanel();
		modelNameLb = new JLabel();
		jSeparator1 = new JSeparator();
		jPanel1 = new JPanel();
		chartHightAndLowPanel1 = new ChartHightAndLowPanel();
		areaLineChartPanel1 = new AreaLineChartPanel();
		jLabel1 = new JLabel();
		jSeparator2 = new JSeparator();
		jPanel2 = new JPanel();
		chartHightAndLowPanel2 = new ChartHightAndLowPanel();
		areaLineChartPanel2 = new AreaLineChartPanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		// getResource returns null if the icon is missing from the classpath, and ImageIcon then
		// fails, so the panel could not be constructed.
		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		setLayout(new BorderLayout());

		cardPane.setLayout(new CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		centerPane.setBackground(new Color(255, 255, 255));

		// Title label is drawn one point larger than its default font; the second title at jLabel1
		// gets the same treatment.
		modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize() + 1F));
		modelNameLb.setText("会员预存款消耗（12个月）");

		jPanel1.setOpaque(false);

		areaLineChartPanel1.setOpaque(false);

		// Each chart row puts the high/low panel at its preferred width on the left and lets the
		// area chart take the remaining width, starting from a preferred 577 pixels.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(chartHightAndLowPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
					.addGap(20, 20, 20))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(areaLineChartPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(chartHightAndLowPanel1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE))
					.addGap(20, 20, 20))
		);

		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 1F));
		jLabel1.setText("会员预存款新增（12个月）");

		jPanel2.setOpaque(false);

		areaLineChartPanel2.setOpaque(false);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(chartHightAndLowPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(areaLineChartPanel2, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
					.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(areaLineChartPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(chartHightAndLowPanel2, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
					.addGap(20, 20, 20))
		);

		// Content is inset 42 pixels on both sides; titles, separators and chart rows share one
		// column so their left edges line up.
		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		centerPaneLayout.setHorizontalGroup(
			centerPaneLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(centerPaneLayout.createSequentialGroup()
					.addGap(42, 42, 42)
					.addGroup(centerPaneLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(centerPaneLayout.createSequentialGroup()
							.addComponent(jLabel1)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
							.addGroup(centerPaneLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jSeparator2, Alignment.LEADING)
								.addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jSeparator1, Alignment.LEADING)
								.addGroup(Alignment.LEADING, centerPaneLayout.createSequentialGroup()
									.addComponent(modelNameLb)
									.addGap(0, 0, Short.MAX_VALUE)))
							.addGap(42, 42, 42))))
		);
		// Vertical order is title, separator, first chart row, second title, separator, second
		// chart row; only the chart rows stretch when extra height is available.
		centerPaneLayout.setVerticalGroup(
			centerPaneLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(centerPaneLayout.createSequentialGroup()
					.addGap(22, 22, 22)
					.addComponent(modelNameLb)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jLabel1)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(30, 30, 30))
		);

		GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		// Zero-minimum flexible gaps on both sides of centerPane keep it centred in the scrollable
		// panel at its preferred size; initUI later replaces this layout.
		nScrollablePanel1Layout.setHorizontalGroup(
			nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 1010, Short.MAX_VALUE)
				.addGroup(nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(nScrollablePanel1Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)))
		);
		nScrollablePanel1Layout.setVerticalGroup(
			nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 1002, Short.MAX_VALUE)
				.addGroup(nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(nScrollablePanel1Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)))
		);

		jScrollPane1.setViewportView(nScrollablePanel1);

		// The three card names used by wrap.show are CONTENT, WAIT and EMPTY; renaming one here
		// requires the same change in every show call.
		cardPane.add(jScrollPane1, "CONTENT");
		cardPane.add(nWaitingPanel1, "WAIT");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
			generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 1146, Short.MAX_VALUE)
		);
		generalMessagePanel1Layout.setVerticalGroup(
			generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 748, Short.MAX_VALUE)
		);

		cardPane.add(generalMessagePanel1, "EMPTY");

		add(cardPane, BorderLayout.CENTER);
	}// </editor-fold>                        

	/**
	 * Refresh simply repeats the fetch for the month last passed to setMonth.
	 */
	private void refreshBtnActionPerformed(ActionEvent evt) {
		fetchData();
	}
	
	/**
	 * Sequence number of the most recently started agent run; results carrying any other number
	 * are stale and dropped.
	 */
	private long timeSeq = 0;
	/**
	 * Redraws the first chart from the expend-amount map, then scans the same map for its extreme
	 * months. Null values are skipped, and ties keep the entry seen first because the comparisons
	 * are strict. For entries Jan=5, Feb=null, Mar=9, Apr=5 in that order, the max is 9 at Mar and
	 * the min is 5 at Jan. An empty or all-null map leaves both values null and both labels as
	 * "--".
	 */
	private void setData1Pane(MemberWalletInfo info) {	
		Map<Date, Double> memberWalletExpendAmountMap = info.getMemberWalletExpendAmount();
		areaLineChartPanel1.setDoubleMaxPoint(memberWalletExpendAmountMap);
		areaLineChartPanel1.initChart("com/altarex/shop/client/ui/stat/css/member_wallet_expend_amount_area.css");
		areaLineChartPanel1.setDoubleData2Chart(memberWalletExpendAmountMap, "", "会员预存款消耗");
		areaLineChartPanel1.repaint();
		
		Date maxValueDate = null;
		Date minValueDate = null;
		Double maxValue = null;
		Double minValue = null;
		for(Entry<Date, Double> entry : memberWalletExpendAmountMap.entrySet()) {
			Date date = entry.getKey();
			Double value = entry.getValue();
			if(null != value) {
				if(null == maxValue) {
					maxValue = value;
					maxValueDate = date;
				} else if(value > maxValue) {
					maxValue = value;
					maxValueDate = date;
				}
				
				if(null == minValue) {
					minValue = value;
					minValueDate = date;
				} else if(value < minValue) {
					minValue = value;
					minValueDate = date;
				}
			}
		}
		
		// A placeholder is shown when no non-null value was found, so the high/low panel always
		// receives a label string.
		String maxStr = "--";
		if(null != maxValueDate) {
			maxStr = DateUtil.formatDateMonth2YearAndMonth(maxValueDate);
		}
		
		String minStr = "--";
		if(null != minValueDate) {
			minStr = DateUtil.formatDateMonth2YearAndMonth(minValueDate);
		}
		chartHightAndLowPanel1.setData2Pane(maxValue, maxStr + "(最大)", minValue, minStr + "(最小)", "元");
	}

	/**
	 * Same steps as setData1Pane, applied to the new-wallet-amount map and the second chart and
	 * high/low panel, with its own stylesheet and series title.
	 */
	private void setData2Pane(MemberWalletInfo info) {				
		Map<Date, Double> memberNewWalletAmountMap = info.getMemberNewWalletAmount();
		areaLineChartPanel2.setDoubleMaxPoint(memberNewWalletAmountMap);
		areaLineChartPanel2.initChart("com/altarex/shop/client/ui/stat/css/member_new_wallet_amount_area.css");
		areaLineChartPanel2.setDoubleData2Chart(memberNewWalletAmountMap, "", "会员预存款新增");
		areaLineChartPanel2.repaint();
		
		Date maxValueDate = null;
		Date minValueDate = null;
		Double maxValue = null;
		Double minValue = null;
		for(Entry<Date, Double> entry : memberNewWalletAmountMap.entrySet()) {
			Date date = entry.getKey();
			Double value = entry.getValue();
			// Null amounts are ignored here too, so a month with no data can never be reported as
			// the minimum.
			if(null != value) {
				if(null == maxValue) {
					maxValue = value;
					maxValueDate = date;
				} else if(value > maxValue) {
					maxValue = value;
					maxValueDate = date;
				}
				
				if(null == minValue) {
					minValue = value;
					minValueDate = date;
				} else if(value < minValue) {
					minValue = value;
					minValueDate = date;
				}
			}
		}

		String maxStr = "--";
		if(null != maxValueDate) {
			maxStr = DateUtil.formatDateMonth2YearAndMonth(maxValueDate);
		}

		String minStr = "--";
		if(null != minValueDate) {
			minStr = DateUtil.formatDateMonth2YearAndMonth(minValueDate);
		}

		// The high and low values may be null when the map has no usable entries; they are passed
		// through unchanged.
		chartHightAndLowPanel2.setData2Pane(maxValue, maxStr + "(最大)", minValue, minStr + "(最小)", "元");
	}
	
	/**
	 * Handles agent callbacks. onStarted records the run's sequence number and shows the spinner,
	 * and the two finishing callbacks act only when their sequence matches. Example: a second
	 * refresh reports seq 2 before the first run's result with seq 1 arrives; timeSeq is 2, so
	 * that result is ignored.
	 */
	private AgentListener<MemberWalletInfo> listener = new AgentListener<MemberWalletInfo>() {

		@Override
		public void onStarted(long seq) {			
			// Saved before any UI change so that a finishing callback from an earlier run is
			// rejected from this point on.
			timeSeq = seq;
			
			refreshBtn.setEnabled(false);
			
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(MemberWalletInfo result, long seq) {
			// Stale result from a superseded run; returning early also leaves the button disabled
			// and the spinner running for the current run.
			if(timeSeq != seq) {
				return;
			}
			
			refreshBtn.setEnabled(true);
			
			// A null result means nothing to show, which is different from a failure; it uses the
			// empty card instead of the waiting card's message mode.
			if(null == result) {
				generalMessagePanel1.setText("暂无会员预存款信息");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			} else {
				setData1Pane(result);
				setData2Pane(result);
				// Both charts are filled before the content card is shown, so the user never sees
				// a half-updated view.
				wrap.show("CONTENT");
			}
			
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(timeSeq != seq) {
				return;
			}
			
			refreshBtn.setEnabled(true);
			
			// Errors reuse the waiting card in message mode rather than a separate card, which is
			// why WAIT is shown again here.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};
	
	/**
	 * Created once in initAgentAndListener and reused by every fetch; only its month changes
	 * between runs.
	 */
	private StatMemberWalletByMonthAgent agent = null;
	// Variables declaration - do not modify                     
	private AreaLineChartPanel areaLineChartPanel1;
	private AreaLineChartPanel areaLineChartPanel2;
	private JPanel cardPane;
	private JPanel centerPane;
	private ChartHightAndLowPanel chartHightAndLowPanel1;
	private ChartHightAndLowPanel chartHightAndLowPanel2;
	private GeneralMessagePanel generalMessagePanel1;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JToolBar jToolBar1;
	private JLabel modelNameLb;
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel1;
	private JButton refreshBtn;
	// End of variables declaration                   

	public void showWait() {
		// Same visible state as the listener's onStarted, but it records no sequence number, so it
		// does not affect which results are accepted.
		refreshBtn.setEnabled(false);
		
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}

	public void showEmpty() {
		// Same as the listener's null-result branch, for callers that decide on their own that
		// there is no data; it also stops the spinner.
		refreshBtn.setEnabled(true);
		
		generalMessagePanel1.setText("暂无会员预存款信息");
		generalMessagePanel1.showMessage();
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}

	public void showFailed(String errMsg, int errCode) {
		// Same as the listener's failure branch without the sequence check; the message appears on
		// the waiting card with the spinner stopped.
		refreshBtn.setEnabled(true);
		
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}

	public void setRefreshBtnEnabled(boolean b) {
		// Lets outside code lock or unlock refreshing; any later agent callback will set the
		// button's state again.
		refreshBtn.setEnabled(b);
	}
}
