/*
 * Shows two ranked bar charts of services for one chosen month: one by income, with double values,
 * and one by visit count, with integer values. Each chart has a side panel naming its highest and
 * lowest entry. setMonth stores the month and calls fetchData, which hands the month to a
 * StatServerSalesByMonthAgent and starts it. The agent reports back through the listener field,
 * whose onStarted records a sequence number; onSucceeded and onFailed compare against it so that
 * callbacks from an older run are dropped. A CardLayout pane switches between the chart view, a
 * waiting or error view and an empty-message view.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.agent.stat.StatServerSalesByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.ServerSalesInfo;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务收入排行
 */
public class ServerSalesPanel extends javax.swing.JPanel {
	/**
	 * Month last passed to setMonth. It stays null until then, and fetchData forwards it to the
	 * agent as it is.
	 */
	private Date monthDate;
	
	/**
	 * Switches cardPane between the "CONTENT", "WAIT" and "EMPTY" cards added in initComponents;
	 * every name passed to show must match one of those exactly.
	 */
	private CardLayoutWrapper wrap = null;
	/**
	 * Built once in initAgentAndListener and reused by every fetch, so each refresh starts the
	 * same agent instance again.
	 */
	private StatServerSalesByMonthAgent agent = null;
	
	/** Creates new form ServerSalesPanel */
    public ServerSalesPanel() {
        // Must run first, because initUI and the listener callbacks dereference the components
        // created here and would throw NullPointerException on null fields.
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    private void initUI() {
    	// cardPane must already hold its three cards, which initComponents adds.
    	wrap = new CardLayoutWrapper(cardPane);
		
    	// Both section titles get the same color so the income and visit-count sections look
    	// alike.
    	modelNameLb.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
    	jLabel1.setForeground(StatUtil.MODEL_NAME_FONT_COLOR);
    	
    	jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);
    	jSeparator2.setForeground(StatUtil.HEAD_LINE_COLOR);
    	
    	// 1 = vertical axis
    	nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
    	// Lets the panel size its scrollable width from the viewport, which goes with the
    	// horizontal scroll bar being set to never appear in initComponents.
    	nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}

	private void initAgentAndListener() {
		// The listener field is set by an instance initializer, so it is already non-null when the
		// constructor body reaches this method; every run of this agent reports to that one
		// listener.
		agent = new StatServerSalesByMonthAgent();
		agent.addListener(listener);
	}
    
    /**
     * Every call triggers a new fetch, even when the date equals the one already shown.
     */
    public void setMonth(Date monthDate) {
    	this.monthDate = monthDate;
    	fetchData();
    }
    
    public void fetchData() {
    	// The month has to be set before start so that the run uses it; a refresh before any
    	// setMonth call sends null.
    	agent.setMonthDate(monthDate);
		agent.start();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        cardPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        centerPane = new javax.swing.JPanel();
        modelNameLb = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        chartHightAndLowPanel1 = new com.altarex.shop.client.ui.stat.ChartHightAndLowPanel();
        barChartPanel1 = new com.altarex.shop.client.ui.stat.BarChartPanel();
        jLabel1 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        chartHightAndLowPanel2 = new com.altarex.shop.client.ui.stat.ChartHightAndLowPanel();
        barChartPanel2 = new com.altarex.shop.client.ui.stat.BarChartPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // The icon is read from the classpath, so the image has to exist at this resource path
        // when the panel is built.
        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        setLayout(new java.awt.BorderLayout());

        // The three cards added further down share this area, and only one of them is visible at a
        // time.
        cardPane.setLayout(new java.awt.CardLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        centerPane.setBackground(new java.awt.Color(255, 255, 255));

        // The title font is the label's default font made one point larger; the second title at
        // the next section does the same.
        modelNameLb.setFont(modelNameLb.getFont().deriveFont(modelNameLb.getFont().getSize()+1f));
        modelNameLb.setText("服务收入排行");

        jPanel1.setOpaque(false);

        barChartPanel1.setOpaque(false);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The max/min summary keeps its preferred width while the bar chart takes all remaining
        // horizontal space, up to Short.MAX_VALUE.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(barChartPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // 20-pixel gaps above and below the chart row; 726 is only the summary panel's preferred
        // height, and both panels may grow taller.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(barChartPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chartHightAndLowPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()+1f));
        jLabel1.setText("服务人次排行");

        jPanel2.setOpaque(false);

        barChartPanel2.setOpaque(false);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Same arrangement for the visit-count pair; 583 is the bar chart's preferred width, not a
        // limit.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chartHightAndLowPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(barChartPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(barChartPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chartHightAndLowPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout centerPaneLayout = new javax.swing.GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        // 42-pixel margins on the left and right; the titles stay left-aligned while the
        // separators and both chart rows stretch to the full width between the margins.
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, centerPaneLayout.createSequentialGroup()
                        .addGroup(centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator2, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, centerPaneLayout.createSequentialGroup()
                                .addComponent(modelNameLb)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(42, 42, 42))))
        );
        // Top to bottom: 22-pixel gap, income title, separator, income charts, visit-count title,
        // separator, visit-count charts, 30-pixel bottom gap. Only the two chart rows can absorb
        // extra height.
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(modelNameLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(30, 30, 30))
        );

        // initUI replaces this GroupLayout with a vertical BoxLayout2, so these flexible centering
        // gaps and the 1010 by 1002 sizes do not decide where centerPane ends up.
        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1010, Short.MAX_VALUE)
            .addGroup(nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(centerPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1002, Short.MAX_VALUE)
            .addGroup(nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(centerPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        // CardLayout shows the first card added, so this chart view is visible, still empty, until
        // the first fetch switches to "WAIT".
        cardPane.add(jScrollPane1, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 690, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 539, Short.MAX_VALUE)
        );

        // With only a gap in its layout, the message panel's preferred size comes out at 690 by
        // 539.
        cardPane.add(generalMessagePanel1, "EMPTY");

        add(cardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// Re-fetches the stored month rather than asking for a new one.
    	fetchData();
    }//GEN-LAST:event_refreshBtnActionPerformed
    
    /**
     * Sequence number of the most recently started run; 0 until onStarted first runs.
     */
    private long timeSeq = 0;
    private AgentListener<ServerSalesInfo> listener = new AgentListener<ServerSalesInfo>() {
		@Override
		public void onStarted(long seq) {
			// Later callbacks compare their seq with this value. If run 1 is still pending when
			// run 2 starts, timeSeq becomes 2 and a late result for run 1 is ignored.
			timeSeq = seq;
			
			// Kept disabled until this run succeeds or fails, so the button cannot start a second
			// run in the meantime.
			refreshBtn.setEnabled(false);
			
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(ServerSalesInfo result, long seq) {
			// Drops results from a run that has since been superseded, so they cannot overwrite
			// newer charts.
			if (timeSeq != seq) {
				return;
			}
			
			refreshBtn.setEnabled(true);
			
			// Only a null result selects the empty card. A result whose lists are null or empty
			// still goes to "CONTENT", with empty charts and "--" labels.
			if (result == null) {
				generalMessagePanel1.setText("暂无服务收入排行");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			} else {
				setData2Pane(result);
				wrap.show("CONTENT");
			}
			
			// Stops the animation after the card switch; the waiting panel is hidden at this point
			// either way.
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (timeSeq != seq) {
				return;
			}
			
			refreshBtn.setEnabled(true);
			
			// The error is shown inside the waiting card rather than the empty card; errMsg,
			// errCode and 10 are passed to the waiting panel unchanged.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};
    
    /**
     * Builds an ordered key-to-value map for each ranking list, feeds it to the matching bar
     * chart, then scans the same map for its largest and smallest non-null value to fill the
     * summary panel. The income section uses Double and the visit-count section Integer; otherwise
     * the two halves follow the same steps.
     */
    @SuppressWarnings("deprecation")
	private void setData2Pane(ServerSalesInfo info) {
    	// 服务排行
    	List<StatItemWrap> serverPracticalTop = info.getServerPracticalTop();
    	// LinkedHashMap keeps the list's order, so the bars appear in the ranked order the agent
    	// returned.
    	Map<String, Double> practicalMap = new LinkedHashMap<String, Double>();
    	// A null or empty list leaves the map empty; the chart calls still run, and the summary
    	// gets null values with "--" labels.
    	if (serverPracticalTop != null && serverPracticalTop.size() > 0) {
    		// 用来记录相同服务名称出现的次数
    		Map<String, Integer> serverNameCountMap = new HashMap<String, Integer>();
    		// With 20 items or fewer, every item becomes its own bar and no "其他" entry is added.
    		if (serverPracticalTop.size() <= 20) {
	    		for (StatItemWrap statItemWrap : serverPracticalTop) {
	    			// map实现此功能
	    			Integer count = serverNameCountMap.get(statItemWrap.getId());
	    			// First occurrence keeps the bare id. Later ones are prefixed with their
	    			// running count, so ids A, B, A, A give keys "A", "B", "(2)A", "(3)A".
	    			if (count == null) {
	    				// Each value must be a Double or null, or the cast throws
	    				// ClassCastException; a null is stored as is and later skipped by the
	    				// max/min scan.
	    				practicalMap.put(statItemWrap.getId(), (Double)statItemWrap.getValue());
	    				count = 1;
	    				serverNameCountMap.put(statItemWrap.getId(), count);
	    			} else {
	    				count++;
	    				practicalMap.put("("+count+")"+statItemWrap.getId(), (Double)statItemWrap.getValue());
	    				serverNameCountMap.put(statItemWrap.getId(), count);
	    			}
	    		}
    		} else {
    			// Beyond 20 items, the first 20 (indexes 0 to 19) become bars and the rest are
    			// summed into one "其他" bar. With 23 items whose last three values are 5.0, null
    			// and 7.0, that bar gets 12.0.
    			double otherTotal = 0;
    			for (int i = 0; i < serverPracticalTop.size(); i++) {
    				StatItemWrap statItemWrap = serverPracticalTop.get(i);
    				if (i < 20) {
    					// map实现此功能
    	    			Integer count = serverNameCountMap.get(statItemWrap.getId());
    	    			if (count == null) {
    	    				practicalMap.put(statItemWrap.getId(), (Double)statItemWrap.getValue());
    	    				count = 1;
    	    				serverNameCountMap.put(statItemWrap.getId(), count);
    	    			} else {
    	    				count++;
    	    				practicalMap.put("("+count+")"+statItemWrap.getId(), (Double)statItemWrap.getValue());
    	    				serverNameCountMap.put(statItemWrap.getId(), count);
    	    			}
    				} else if (statItemWrap.getValue() != null) {
    					otherTotal += (Double)statItemWrap.getValue();
    				}
    			}
    			
    			// Added whenever there are more than 20 items, even if every trailing value was
    			// null and the total is 0.0.
    			practicalMap.put("其他", otherTotal);
    		}
    	}
    	
    	// The same map supplies the maximum point, then the chart data after the stylesheet is
    	// applied.
    	barChartPanel1.setDoubleMaxPoint(practicalMap);
    	barChartPanel1.initChart("/com/altarex/shop/client/ui/stat/css/server_practical_top_bar.css");
    	barChartPanel1.setDoubleData2Chart(practicalMap, "", "服务收入");
    	
    	String maxValueDate = null;
    	String minValueDate = null;
    	Double maxValue = null;
    	Double minValue = null;
    	// Strict comparisons keep the first key on ties: values 5, 9, 9, 2 report the first 9 as
    	// the maximum and 2 as the minimum. The "其他" entry takes part, so it can be reported as
    	// the maximum or the minimum.
    	for (Map.Entry<String, Double> entry : practicalMap.entrySet()) {
    		String date = entry.getKey();
    		Double value = entry.getValue();
    		if (value != null) {
    			if (maxValue == null) {
    				maxValue = value;
    				maxValueDate = date;
    			} else if (value > maxValue) {
    				maxValue = value;
    				maxValueDate = date;
    			}
    			
    			if (minValue == null) {
    				minValue = value;
    				minValueDate = date;
    			} else if (value < minValue) {
    				minValue = value;
    				minValueDate = date;
    			}
    		}
    	}
    	
    	// Falls back to "--" when StringUtil.isEmpty rejects the key, as in the case where no
    	// non-null value was seen; the value sent alongside then stays null.
    	if (StringUtil.isEmpty(maxValueDate)) {
    		maxValueDate = "--";
		}
    	if (StringUtil.isEmpty(minValueDate)) {
    		minValueDate = "--";
		}
    	// Labels are the key with a suffix appended, so a duplicate shows as, for example,
    	// "(2)A(最大)"; "元" is passed as the unit.
    	chartHightAndLowPanel1.setData2Pane(maxValue, maxValueDate+"(最大)", 
    			minValue, minValueDate+"(最小)", "元");
    	
    	// 服务人次排行
    	List<StatItemWrap> serverTimeTop = info.getServerTimeTop();
    	// Same steps as the income section, but with Integer values.
    	Map<String, Integer> timeMap = new LinkedHashMap<String, Integer>();
    	if (serverTimeTop != null && serverTimeTop.size() > 0) {
    		// 用来记录相同服务名称出现的次数
    		Map<String, Integer> serverNameCountMap = new HashMap<String, Integer>();
    		if (serverTimeTop.size() <= 20) {
	    		for (StatItemWrap statItemWrap : serverTimeTop) {
	    			Integer count = serverNameCountMap.get(statItemWrap.getId());
	    			if (count == null) {
	    				// Each value must be an Integer or null, or the cast throws
	    				// ClassCastException.
	    				timeMap.put(statItemWrap.getId(), (Integer)statItemWrap.getValue());
	    				count = 1;
	    				serverNameCountMap.put(statItemWrap.getId(), count);
	    			} else {
	    				count++;
	    				timeMap.put("("+count+")"+statItemWrap.getId(), (Integer)statItemWrap.getValue());
	    				serverNameCountMap.put(statItemWrap.getId(), count);
	    			}
	    		}
    		} else {
    			// An int sum, so a total above Integer.MAX_VALUE wraps around to a negative number
    			// without any error.
    			int otherTotal = 0;
    			for (int i = 0; i < serverTimeTop.size(); i++) {
    				StatItemWrap statItemWrap = serverTimeTop.get(i);
    				if (i < 20) {
    					Integer count = serverNameCountMap.get(statItemWrap.getId());
    	    			if (count == null) {
    	    				timeMap.put(statItemWrap.getId(), (Integer)statItemWrap.getValue());
    	    				count = 1;
    	    				serverNameCountMap.put(statItemWrap.getId(), count);
    	    			} else {
    	    				count++;
    	    				timeMap.put("("+count+")"+statItemWrap.getId(), (Integer)statItemWrap.getValue());
    	    				serverNameCountMap.put(statItemWrap.getId(), count);
    	    			}
    				} else if (statItemWrap.getValue() != null) {
    					// Null values past the first 20 are skipped; unboxing a null here would
    					// throw NullPointerException.
    					otherTotal += (Integer)statItemWrap.getValue();
    				}
    			}
    			
    			timeMap.put("其他", otherTotal);
    		}
    	}
    	barChartPanel2.setIntMaxPoint(timeMap);
    	barChartPanel2.initChart("/com/altarex/shop/client/ui/stat/css/server_time_top_bar.css");
    	barChartPanel2.setIntegerData2Chart(timeMap, "", "服务人次");
    	
    	// The label variables are reused from the income section, so they are reset here;
    	// otherwise a key from that section could show up in this summary when timeMap has no
    	// non-null values.
    	maxValueDate = null;
    	minValueDate = null;
    	Integer maxIntValue = null;
    	Integer minIntValue = null;
    	for (Map.Entry<String, Integer> entry : timeMap.entrySet()) {
    		String date = entry.getKey();
    		Integer value = entry.getValue();
    		if (value != null) {
    			if (maxIntValue == null) {
    				maxIntValue = value;
    				maxValueDate = date;
    			} else if (value > maxIntValue) {
    				maxIntValue = value;
    				maxValueDate = date;
    			}
    			
    			if (minIntValue == null) {
    				minIntValue = value;
    				minValueDate = date;
    			} else if (value < minIntValue) {
    				minIntValue = value;
    				minValueDate = date;
    			}
    		}
    	}
    	
    	if (StringUtil.isEmpty(maxValueDate)) {
    		maxValueDate = "--";
		}
    	if (StringUtil.isEmpty(minValueDate)) {
    		minValueDate = "--";
		}
    	// "次" is passed as the unit for this summary.
    	chartHightAndLowPanel2.setData2Pane(maxIntValue, maxValueDate+"(最大)", 
    			minIntValue, minValueDate+"(最小)", "次");
    	
    	// Re-lays out the panel so the scroll view picks up the charts' new sizes, then repaints.
    	invalidate();
		validate();
		repaint();
	}
    
    /**
     * Matches onStarted's screen changes but leaves timeSeq alone, so it does not affect which
     * callback results are accepted.
     */
    public void showWait() {
    	refreshBtn.setEnabled(false);
		
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel1.setIndeterminate(true);
		wrap.show("WAIT");
	}
    
    /**
     * Uses a different message from the listener's null-result branch, and also stops the waiting
     * panel's animation before switching cards.
     */
    public void showEmpty() {
    	refreshBtn.setEnabled(true);
    	
		generalMessagePanel1.setText("暂无服务相关排行");
		generalMessagePanel1.showMessage();
		
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("EMPTY");
	}

	/**
	 * Matches onFailed but without the sequence check, so it always takes effect.
	 */
	public void showFailed(String errMsg, int errCode) {
		refreshBtn.setEnabled(true);
		
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel1.setIndeterminate(false);
		wrap.show("WAIT");
	}
	
	/**
	 * Only a direct toggle; the next onStarted, onSucceeded or onFailed sets the button state
	 * again.
	 */
	public void setRefreshBtnEnabled(boolean b) {
		refreshBtn.setEnabled(b);
	}
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.stat.BarChartPanel barChartPanel1;
    private com.altarex.shop.client.ui.stat.BarChartPanel barChartPanel2;
    private javax.swing.JPanel cardPane;
    private javax.swing.JPanel centerPane;
    private com.altarex.shop.client.ui.stat.ChartHightAndLowPanel chartHightAndLowPanel1;
    private com.altarex.shop.client.ui.stat.ChartHightAndLowPanel chartHightAndLowPanel2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel modelNameLb;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JButton refreshBtn;
    // End of variables declaration//GEN-END:variables
}
