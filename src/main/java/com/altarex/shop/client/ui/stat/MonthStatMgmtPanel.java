/*
 * Hosts five monthly statistics views in a sliding switch panel, with a toggle-button bar and a
 * year-and-month selector that drives all of them at once. The constructor builds the widgets,
 * creates the child views and wires the date listener; onInit then starts the agent that fetches
 * the range of months holding statistics and selects the first view. Agent callbacks use a
 * sequence number so only the latest request updates the selector and the views. Each toggle
 * handler either shows the selected view's tips, if a saved module property says they were opened
 * before, or shows a tips link the user can click.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.agent.stat.GetMonthStateDateRangeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.YearAndMonthChangedListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NNavToolBar;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * @Description: 月度统计管理样式
 * @ClassName: MonthStatMgmtPanel
 * @Package: com.altarex.shop.client.ui.stat
 */
public class MonthStatMgmtPanel extends NNavContentPanel {
	/**
	 * Active and inactive tab icons use the same glyph and differ only in colour; onShow and
	 * onHide swap between them.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf080', Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf080', Color.GRAY);

	private MonthOperationStatMgmtPanel operationPane = null;
	private MonthSalesStatMgmtPanel salesPane = null;
	private MonthCustomerStatMgmtPanel customerPane = null;
	private EmployeePerformanceStatMgmtPanel performancePane = null;
	private ServerAndTakeoutStatMgmtPanel serverAndTakeoutPane = null;
	private GetMonthStateDateRangeAgent getMonthRangeAgent = null;
	private CardLayoutWrapper wrap = null;
	/**
	 * Position of the current view in button order, 0 for operation through 4 for service and
	 * takeout, used to choose the slide direction when switching.
	 */
	private int idx = 0;


	/**
	 * 构造函数
	 *
	 */
	public MonthStatMgmtPanel() {
		// Order matters: initUI adds to nNavToolBar1, which initComponents creates, and
		// initAgentAndListener needs the selector and child views that initUI creates. The
		// listener field is set before this body runs, because field initializers run first even
		// though it is declared further down.
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		setTabText("经营报表");
		// The no-data message starts hidden and is shown only when the agent reports no month
		// range.
		msgLb.setVisible(false);
		yearAndMonthPanel1 = new YearAndMonthPanel();
		// Index 0 puts the selector before the toggle buttons added in initComponents.
		nNavToolBar1.add(yearAndMonthPanel1,0);
		operationPane = new MonthOperationStatMgmtPanel();
		salesPane = new MonthSalesStatMgmtPanel();
		customerPane = new MonthCustomerStatMgmtPanel();
		performancePane = new EmployeePerformanceStatMgmtPanel();
		serverAndTakeoutPane = new ServerAndTakeoutStatMgmtPanel();
	}

	private void initAgentAndListener() {
		getMonthRangeAgent = new GetMonthStateDateRangeAgent();
		getMonthRangeAgent.addListener(listener);
		// A selector change pushes the same date to all five views; a null date is ignored, so the
		// views keep their previous month.
		yearAndMonthPanel1.addYearAndMonthChangeListener(new YearAndMonthChangedListener() {
			@Override
			public void onYearAndMonthChanged(Date d) {
				if (d != null) {
					operationPane.setMonthDate(d);
					salesPane.setMonthDate(d);
					customerPane.setMonthDate(d);
					performancePane.setMonthDate(d);
					serverAndTakeoutPane.setMonthDate(d);
				}
			}
		});
	}

	 // NOTE Do not modify the code in this method 
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jToolBar1 = new JToolBar();
        centerPane = new JPanel();
        nNavToolBar1 = new NNavToolBar();
        operationTogBtn = new JToggleButton();
        salesTogBtn = new JToggleButton();
        customerTogBtn = new JToggleButton();
        performanceTogBtn = new JToggleButton();
        serverAndTakeoutTogBtn = new JToggleButton();
        // A filler that can grow to 32767 pixels wide while its preferred size is zero, so it can
        // take up spare toolbar width between the buttons and the message and tips link.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        msgLb = new JLabel();
        tipsLinkLb = new JLinkLabel();
        nSwitchPanel1 = new NSwitchPanel();

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        centerPane.setLayout(new CardLayout());

        nNavToolBar1.setRollover(true);

        buttonGroup1.add(operationTogBtn);
        // Starts selected, so the doClick in onInit keeps it selected and only fires its action.
        operationTogBtn.setSelected(true);
        operationTogBtn.setText("月度经营总表");
        operationTogBtn.setFocusable(false);
        // The text sits centred below the icon.
        operationTogBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        operationTogBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        operationTogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                operationTogBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(operationTogBtn);

        buttonGroup1.add(salesTogBtn);
        salesTogBtn.setText("营收报表");
        salesTogBtn.setFocusable(false);
        salesTogBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        salesTogBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        salesTogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesTogBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(salesTogBtn);

        buttonGroup1.add(customerTogBtn);
        customerTogBtn.setText("客流报表");
        customerTogBtn.setFocusable(false);
        customerTogBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        customerTogBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        customerTogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerTogBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(customerTogBtn);

        buttonGroup1.add(performanceTogBtn);
        performanceTogBtn.setText("员工绩效");
        performanceTogBtn.setFocusable(false);
        performanceTogBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        performanceTogBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        performanceTogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performanceTogBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(performanceTogBtn);

        buttonGroup1.add(serverAndTakeoutTogBtn);
        serverAndTakeoutTogBtn.setText("服务与外卖报表");
        serverAndTakeoutTogBtn.setFocusable(false);
        serverAndTakeoutTogBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        serverAndTakeoutTogBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        serverAndTakeoutTogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverAndTakeoutTogBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(serverAndTakeoutTogBtn);
        nNavToolBar1.add(filler1);

        msgLb.setForeground(new Color(49, 132, 198));
        msgLb.setText("每月的各项统计将在下个月月初生成  ");
        nNavToolBar1.add(msgLb);

        tipsLinkLb.setHorizontalAlignment(SwingConstants.CENTER);
        tipsLinkLb.setHorizontalTextPosition(SwingConstants.CENTER);
        // The icon loads from the classpath; getResource returns null if the image is missing,
        // which makes the ImageIcon constructor throw.
        tipsLinkLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/tips-info-16.png")));
        tipsLinkLb.setMargin(new Insets(2, 2, 2, 2));
        tipsLinkLb.setVerticalTextPosition(SwingConstants.BOTTOM);
        tipsLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tipsLinkLbActionPerformed(evt);
            }
        });
        nNavToolBar1.add(tipsLinkLb);

        add(nNavToolBar1, BorderLayout.NORTH);
        add(nSwitchPanel1, BorderLayout.CENTER);
    }

    private void operationTogBtnActionPerformed(ActionEvent evt) {
    	// A true property means the tips for this module were opened before, so they are shown
    	// again straight away; otherwise only the link is shown. ButtonGroup has already selected
    	// this button, so tipsLinkLbActionPerformed picks this view.
    	final boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_STATISTICS_MGMT_OPERATION);
		if (isVisible) {
			tipsLinkLbActionPerformed(null);
		} else {
			tipsLinkLb.setVisible(true);
		}
        // Operation is the leftmost view, so it always slides in from the left, even when it is
        // already showing.
        nSwitchPanel1.switchTo(operationPane, NSwitchPanel.FROM_LEFT);
        idx = 0;
    }

    private void salesTogBtnActionPerformed(ActionEvent evt) {
    	final boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_STATISTICS_MGMT_SALES);
		if (isVisible) {
			tipsLinkLbActionPerformed(null);
		} else {
			tipsLinkLb.setVisible(true);
		}
		// No switch happens when idx is already 1, so clicking the current button does not replay
		// the slide. Example: from performance (idx 3), idx > 1 gives FROM_LEFT; from operation
		// (idx 0), FROM_RIGHT.
		if (idx < 1) {
			nSwitchPanel1.switchTo(salesPane, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 1) {
			nSwitchPanel1.switchTo(salesPane, NSwitchPanel.FROM_LEFT);
		}
		idx = 1;
    }

    private void customerTogBtnActionPerformed(ActionEvent evt) {
    	final boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER);
		if (isVisible) {
			tipsLinkLbActionPerformed(null);
		} else {
			tipsLinkLb.setVisible(true);
		}
		// Same rule as sales with position 2: views to the left slide this one in from the right,
		// views to the right slide it in from the left, and an equal idx leaves the panel alone.
		if (idx < 2) {
			nSwitchPanel1.switchTo(customerPane, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 2) {
			nSwitchPanel1.switchTo(customerPane, NSwitchPanel.FROM_LEFT);
		}
		idx = 2;
    }

    private void performanceTogBtnActionPerformed(ActionEvent evt) {
    	final boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE);
		if (isVisible) {
			tipsLinkLbActionPerformed(null);
		} else {
			tipsLinkLb.setVisible(true);
		}
		// Same rule with position 3; coming from service and takeout (idx 4) slides in from the
		// left.
		if (idx < 3) {
			nSwitchPanel1.switchTo(performancePane, NSwitchPanel.FROM_RIGHT);
		} else if (idx > 3) {
			nSwitchPanel1.switchTo(performancePane, NSwitchPanel.FROM_LEFT);
		}
		idx = 3;
    }

    private void serverAndTakeoutTogBtnActionPerformed(ActionEvent evt) {
    	final boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT);
		if (isVisible) {
			tipsLinkLbActionPerformed(null);
		} else {
			tipsLinkLb.setVisible(true);
		}
        // The rightmost view always slides in from the right, with no check against idx.
        nSwitchPanel1.switchTo(serverAndTakeoutPane, NSwitchPanel.FROM_RIGHT);
        idx = 4;
    }

    /**
     * Also called with a null event by the toggle handlers; the event is never read. It saves the
     * visible flag for the selected module, so later visits to that view open its tips without a
     * click.
     */
    private void tipsLinkLbActionPerformed(ActionEvent evt) {
        tipsLinkLb.setVisible(false);
        if (operationTogBtn.isSelected()) {
        	PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_OPERATION, true);
        	operationPane.showTips();
        } else if (salesTogBtn.isSelected()) {
        	PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_SALES, true);
        	salesPane.showTips();
        } else if (customerTogBtn.isSelected()) {
        	PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER, true);
        	customerPane.showTips();
        } else if (performanceTogBtn.isSelected()) {
        	PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE, true);
        	performancePane.showTips();
        } else if (serverAndTakeoutTogBtn.isSelected()) {
        	PropertyUtils.saveVisible(ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT, true);
        	serverAndTakeoutPane.showTips();
        }
    }
	/**
	 * Sequence number of the latest started agent request; callbacks carrying any other number are
	 * dropped.
	 */
	private long time = 0L;
	//年月时间查询监听
	private AgentListener<StatMonthDateWrap> listener = new AgentListener<StatMonthDateWrap>() {

		@Override
		public void onStarted(long seq) {
			// Records the sequence and disables the selector so no date can be picked while the
			// range is loading.
			MonthStatMgmtPanel.this.time = seq;
			yearAndMonthPanel1.setEnabled(false);
			operationPane.showWait();
			salesPane.showWait();
			customerPane.showWait();
			performancePane.showWait();
			serverAndTakeoutPane.showWait();
		}

		@Override
		public void onSucceeded(StatMonthDateWrap result, long seq) {
			// A reply from an older request is ignored, so it cannot overwrite the state set by a
			// newer one.
			if (MonthStatMgmtPanel.this.time != seq) {
				return ;
			}
			yearAndMonthPanel1.setEnabled(true);
			// A start time is enough to treat the range as present; the end time is passed both as
			// the range end and as the third argument.
			if (result != null && result.getStartTime() != null) {
				msgLb.setVisible(false);
				yearAndMonthPanel1.setDateRange(result.getStartTime(), result.getEndTime(), result.getEndTime());
			} else {
				// With no range, the selector is cleared and every view shows empty with its
				// refresh button disabled, leaving only the message about statistics being
				// generated the following month.
				msgLb.setVisible(true);
				yearAndMonthPanel1.clearAll();
				operationPane.showEmpty();
				salesPane.showEmpty();
				customerPane.showEmpty();
				performancePane.showEmpty();
				serverAndTakeoutPane.showEmpty();
				operationPane.setRefreshBtnEnabled(false);
				salesPane.setRefreshBtnEnabled(false);
				customerPane.setRefreshBtnEnabled(false);
				performancePane.setRefresBtnEnabled(false);
				serverAndTakeoutPane.setRefreshBtnEnabled(false);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (MonthStatMgmtPanel.this.time != seq) {
				return ;
			}
			// On failure the selector is enabled again so another month can be tried, and every
			// view shows the same error message and code.
			yearAndMonthPanel1.setEnabled(true);
			operationPane.showFailed(errMsg,errCode);
			salesPane.showFailed(errMsg,errCode);
			customerPane.showFailed(errMsg,errCode);
			performancePane.showFailed(errMsg, errCode);
			serverAndTakeoutPane.showFailed(errMsg, errCode);
		}
	};


	@Override
	public String getComponentUUID() {
		// Returns the class name, so every instance of this panel reports the same identifier.
		return MonthStatMgmtPanel.class.getName();
	}

	/**
	 * One listener is shared by all five views. When the user dismisses a view's tips, it brings
	 * back the link so they can be reopened.
	 */
	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {

		@Override
		public void onKnownLbMouseClick() {
			tipsLinkLb.setVisible(true);
		}
	};

	@Override
	public void onInit() {
		// The tab starts with the inactive icon until onShow runs.
		setTabIcon(inactiveIcon);
		// The range request starts before the first view is selected; each view stays in its wait
		// state until a callback arrives.
		getMonthRangeAgent.start();
		operationPane.addTipsListener(tipsLis);
		salesPane.addTipsListener(tipsLis);
		customerPane.addTipsListener(tipsLis);
		performancePane.addTipsListener(tipsLis);
		serverAndTakeoutPane.addTipsListener(tipsLis);
		// Fires operationTogBtnActionPerformed as a real click would, which shows the tips or the
		// link and slides in the operation view.
		operationTogBtn.doClick();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onShow() {
		setTabIcon(activeIcon);
	}

	@Override
	public void onHide() {
		setTabIcon(inactiveIcon);
	}
	/**
	 * Forwards to the performance view only; the other views are not refreshed.
	 */
	public void refreshStatEmpPerformance() {
		performancePane.refreshStatEmpPerformance();
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JPanel centerPane;
    private JToggleButton customerTogBtn;
    private Box.Filler filler1;
    private JToolBar jToolBar1;
    private JLabel msgLb;
    private NNavToolBar nNavToolBar1;
    private NSwitchPanel nSwitchPanel1;
    private JToggleButton operationTogBtn;
    private JToggleButton performanceTogBtn;
    private JToggleButton salesTogBtn;
    private JToggleButton serverAndTakeoutTogBtn;
    private JLinkLabel tipsLinkLb;
    private YearAndMonthPanel yearAndMonthPanel1; // 年月选择器
    // End of variables declaration//GEN-END:variables
}
