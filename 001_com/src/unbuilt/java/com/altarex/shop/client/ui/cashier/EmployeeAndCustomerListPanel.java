/*
 * Builds one employee's column for the cashier screen. The column has a header with avatar, name,
 * rank stars, a five-bar busy meter and a status line, plus three toggle tabs for appointments,
 * waiting consumptions and processing consumptions. A card area switches between a loading panel,
 * a scrollable row list and an empty message. setEmploy fills the column from data the Employee
 * already carries. After that, each tab action starts one server query, and the matching agent
 * listener updates the counts and the bars, and redraws the rows when the reply is current.
 * setEmploy must run before any tab action or query method, since they all read emp.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.QueryAppointmentInfoByEmployeeIdAgent;
import com.altarex.shop.client.agent.cashier.QueryFinshConsumptionByEmployeeIdAgent;
import com.altarex.shop.client.agent.cashier.QueryWaitConsumptionByEmployeeIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AppointmentOrSettlementUpdateListener;
import com.altarex.shop.client.listener.MouseClickOfAppointmentInfoListener;
import com.altarex.shop.client.listener.MouseClickOfEmployeeListener;
import com.altarex.shop.client.listener.MouseDoubleClickListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.PaintCirclePanel;
import com.altarex.shop.client.ui.laf.EmployeeAndCustomerListPanelUI;
import com.altarex.shop.client.ui.laf.EmployeeAndCustomerToggleButtonUI;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.AntialiasedLabel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLoading;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class EmployeeAndCustomerListPanel extends javax.swing.JPanel {

	/**
	 * Lit bars of the busy meter use redC and unlit bars use grayC, both applied by
	 * setBusyLevelBackGround.
	 */
	private final static Color redC = Color.decode("#f66764");
	private final static Color grayC = Color.decode("#DDE0E3");
	/**
	 * fontC colors the busy-status prefix label and fontC1 colors the status text, both set in
	 * initUI.
	 */
	private final static Color fontC = Color.decode("#898C98");
	private final static Color fontC1 = Color.decode("#363942");
	private final static Color selectFontC = Color.decode("#D9FFFF");

	/**
	 * Row background colors. The first word names the row state and the last word names the column
	 * state chosen by isSelect. The two selected colors hold the same value, so a highlighted row
	 * looks the same in either column state. Only the two normal colors differ.
	 */
	private final static Color selectedColorOfSelected = Color.decode("#98C8EC");
	private final static Color selectedColorOfNormal = Color.decode("#98C8EC");
	private final static Color normalColorOfSelected = Color.decode("#edf7ff");
	private final static Color normalColorOfNormal = Color.decode("#fcfcfc");

	/**
	 * Each agent runs one server query keyed by the employee's job number. initAgentAndListener
	 * creates all three and registers one listener on each, and the field initializers supply
	 * those listeners.
	 */
	private QueryAppointmentInfoByEmployeeIdAgent queryAppointmentInfoByEmployeeIdAgent = null;
	private QueryFinshConsumptionByEmployeeIdAgent queryFinshConsumptionByEmployeeIdAgent = null;
	private QueryWaitConsumptionByEmployeeIdAgent queryWaitConsumptionByEmployeeIdAgent = null;
	/**
	 * The employee this column shows. Every tab action, query method and click relay reads it, so
	 * setEmploy must have stored it first.
	 */
	private Employee emp = null;
	/**
	 * Drives jPanel3 by card name: WAIT holds nWaitingPanel1, CONTENT holds the scroll pane with
	 * the rows, and EMPTY holds the message panel.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * Plain lists walked in insertion order by the fire methods. Their add methods skip a listener
	 * that is already present.
	 */
	private List<MouseClickOfEmployeeListener> empListener = new ArrayList<MouseClickOfEmployeeListener>();
	private List<MouseDoubleClickListener> cusListener = new ArrayList<MouseDoubleClickListener>();
	private List<MouseClickOfAppointmentInfoListener> appointmentListeners = new ArrayList<MouseClickOfAppointmentInfoListener>();
	/**
	 * Look-and-feel delegates of the three tabs. They are kept in fields so setPanelSelected can
	 * reset their selected flag.
	 */
	private EmployeeAndCustomerToggleButtonUI ui1 = null;
	private EmployeeAndCustomerToggleButtonUI ui2 = null;
	private EmployeeAndCustomerToggleButtonUI ui3 = null;
	/**
	 * Column state from setPanelSelected. It picks which normal color unhighlighted rows get, both
	 * when rows are built and when the highlight moves.
	 */
	private boolean isSelect = false;
	/**
	 * A single indicator that is moved onto whichever tab started the latest query from its action
	 * handler.
	 */
	private NLoading loadingPane = null;
	/**
	 * Row object from the last click, or from a reload that matched the stored target.
	 * getSelectCellItem returns it.
	 */
	private Object selectObj = null;
	/**
	 * Targets set from outside. When a rebuilt list holds an equal object, that row is clicked
	 * again so its highlight survives the reload. setInfoToComp2 and setInfoToComp3 share
	 * selectedConsumption.
	 */
	private Consumption selectedConsumption = null;
	private AppointmentInfo selectedAppointment = null;
	/**
	 * Seq of the most recently started query, shared by all three agents. A reply redraws the list
	 * only when its seq equals this value and its own tab is selected. Any other successful reply
	 * still refreshes its count and the busy bars.
	 */
	private long sequence;
	/**
	 * appointmentCount holds only appointments falling on the server's current day. waitCount
	 * holds the size of the waiting list. Their sum, capped at five, lights the busy bars.
	 * processCount holds the processing total.
	 */
	private int appointmentCount = 0;
	private int waitCount = 0;
	private int processCount = 0;
	/**
	 * Delegate for jPanel5. setEmploy gives it the job number and the work state.
	 */
	private EmployeeAndCustomerListPanelUI empAndCustomerListPanelUI = null;

	/**
	 * Receives the result of each edit dialog opened by a double click. It is assigned in the
	 * constructor right after initComponents.
	 */
	private List<AppointmentOrSettlementUpdateListener> updateListeners;

	/**
	 * Starts at 0. Only the three tab action handlers change it.
	 */
	private int selectedIdx = 0;

	/**
	 * Creates new form EmployeeAndCustomerListPanel
	 */
	public EmployeeAndCustomerListPanel() {
		// initComponents must run first, because initUI and initAgentAndListener configure the
		// components it creates.
		initComponents();
		updateListeners = Collections.synchronizedList(new ArrayList<AppointmentOrSettlementUpdateListener>());
		initUI();
		initAgentAndListener();
		paintCirclePanel2.setPaintOval(true);
		// Rows are sized explicitly, so on every resize each one is given the new panel width.
		nScrollablePanel1.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				Object source = e.getSource();
				java.awt.Rectangle b = source != null ? ((java.awt.Component) source).getBounds() : null;
				int paneW = b.width;
				// Each row is told the new width before the panel itself is revalidated, so the
				// layout pass uses the updated row sizes.
				for (Component c : EmployeeAndCustomerListPanel.this.nScrollablePanel1.getComponents()) {
					((CustomerItemPanel) c).setCompWidth(paneW);
					((CustomerItemPanel) c).repaint();
					((CustomerItemPanel) c).revalidate();
				}
				EmployeeAndCustomerListPanel.this.nScrollablePanel1.repaint();
				EmployeeAndCustomerListPanel.this.nScrollablePanel1.revalidate();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}
	
	public void setSelectedAppointment(AppointmentInfo info){
		selectedAppointment=info;
	}
	
	public void setSelectedConsumption(Consumption c){
		selectedConsumption=c;
	}

	private void initUI() {
		// The rest icon stays hidden until setEmploy finds the employee in the rest state.
		jLabel5.setVisible(false);
		jLabel4.setForeground(fontC);
		jLabel3.setForeground(fontC1);

		// Each tab gets its own delegate, told which tab it draws by a string key.
		ui1 = new EmployeeAndCustomerToggleButtonUI();
		ui1.setButtonType("APPOINTMENT");
		jToggleButton1.setUI(ui1);
		ui2 = new EmployeeAndCustomerToggleButtonUI();
		ui2.setButtonType("WAITING");
		jToggleButton2.setUI(ui2);
		ui3 = new EmployeeAndCustomerToggleButtonUI();
		ui3.setButtonType("FINISH");
		jToggleButton3.setUI(ui3);
		// nWaitingPanel1 joins the card panel here, after initComponents added CONTENT and EMPTY.
		// All three cards therefore exist before the wrapper starts showing them by name.
		jPanel3.add(nWaitingPanel1, "WAIT");
		cardLayout = new CardLayoutWrapper(jPanel3);

		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		// setSelected changes only the model and fires no action event, so no query runs here. The
		// action handlers dereference emp, which stays null until setEmploy.
		jToggleButton2.setSelected(true);
		// This replaces the layout that initComponents put on the row panel.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		// Rows follow the viewport width. Horizontal scrolling is turned off in initComponents.
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// The viewport starts in the normal-column color, and setPanelSelected replaces it later.
		jScrollPane1.getViewport().setBackground(normalColorOfNormal);
		// Created here but attached to a tab only by a tab action handler.
		loadingPane = new NLoading();

		// The panel delegate must exist before setEmploy runs, since setEmploy calls setEmpNum on
		// it.
		empAndCustomerListPanelUI = new EmployeeAndCustomerListPanelUI();
		jPanel5.setUI(empAndCustomerListPanelUI);

	}

	/**
	 * Field initializers run before the constructor body, so the three agent listeners declared
	 * further down already exist when they are registered here.
	 */
	private void initAgentAndListener() {
		queryAppointmentInfoByEmployeeIdAgent = new QueryAppointmentInfoByEmployeeIdAgent();
		queryAppointmentInfoByEmployeeIdAgent.addListener(queryAppointmentInfoByEmployeeIdAgentLis);
		queryFinshConsumptionByEmployeeIdAgent = new QueryFinshConsumptionByEmployeeIdAgent();
		queryFinshConsumptionByEmployeeIdAgent.addListener(queryFinshConsumptionByEmployeeIdAgentLis);
		queryWaitConsumptionByEmployeeIdAgent = new QueryWaitConsumptionByEmployeeIdAgent();
		queryWaitConsumptionByEmployeeIdAgent.addListener(queryWaitConsumptionByEmployeeIdAgentLis);
	}

	/**
	 * Replaces all rows with one item per appointment. A click on a row notifies employee
	 * listeners, then customer listeners, unhighlights every row, highlights the clicked one and
	 * records it as selectObj. A double click opens the edit dialog. setInfoToComp2 and
	 * setInfoToComp3 do the same for waiting and processing consumptions.
	 */
	private void setInfoToComp1(List<AppointmentInfo> list) {
		// The old rows are dropped first, so rows from another tab never mix with these.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		for (final AppointmentInfo ainfo : list) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();
			// isSelect, set by setPanelSelected, picks the row background so rows match whether
			// this employee column is selected.
			if (isSelect) {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
			}
			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					// The row passes its own data object. toConsuptionDetail decides by type which
					// dialog to open.
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					// emp is passed rather than the row, so employee listeners learn which column
					// the clicked row belongs to before customer listeners see the row.
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);
					// Every row, the clicked one included, is reset to its unhighlighted color
					// before the clicked one is lit. At most one row in the column is highlighted
					// after a click.
					Component cArray[] = nScrollablePanel1.getComponents();
					for (Component component : cArray) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
							} else {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
							}
						}
					}
					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfNormal);
					}
				}
			});
			// Appointment clicks carry coordinates from the row and are forwarded unchanged to
			// this panel's appointment listeners.
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					fireOnAppointmentMouseClick(info, x, y);
				}
			});
			// The row is added before its data is set and before any re-click. curCusDoMouseClick
			// therefore runs on a row already in the panel, where the reset loop can reach it.
			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
			// The data setter differs per tab: setCurInstitution1 here, 2 for waiting and 3 for
			// processing rows.
			itemPane.setCurInstitution1(ainfo);
			// Rows are rebuilt from fresh objects, so the earlier selection is found by equals and
			// re-selected through the row. This keeps the highlight and selectObj across reloads.
			if (null!=selectedAppointment&&selectedAppointment.equals(ainfo)) {
				selectObj=ainfo;
				itemPane.curCusDoMouseClick();
			}
		}
		// This final pass gives every new row the panel's current width. The resize listener only
		// handles later size changes.
		repainNscrollablePanel();
	}

	/**
	 * Same as setInfoToComp1, but for waiting consumptions. Rows use setCurInstitution2 and are
	 * matched against selectedConsumption.
	 */
	private void setInfoToComp2(List<Consumption> result) {
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		for (final Consumption consumption : result) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();
			if (isSelect) {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
			}
			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);
					Component cArray[] = nScrollablePanel1.getComponents();
					for (Component component : cArray) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
							} else {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
							}
						}
					}
					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfNormal);
					}
				}
			});
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					fireOnAppointmentMouseClick(info, x, y);
				}
			});
			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
			itemPane.setCurInstitution2(consumption);
			// A re-click goes through the row's click path, so employee and customer listeners are
			// notified again for the restored row.
			if (null!=selectedConsumption&&selectedConsumption.equals(consumption)) {
				selectObj=consumption;
				itemPane.curCusDoMouseClick();
			}
		}

		repainNscrollablePanel();

	}

	/**
	 * Builds the processing rows with setCurInstitution3. Only the finish agent's listener calls
	 * it.
	 */
	private void setInfoToComp3(List<Consumption> result) {
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		for (final Consumption consumption : result) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();
			if (isSelect) {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
			}
			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);
					Component cArray[] = nScrollablePanel1.getComponents();
					for (Component component : cArray) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
							} else {
								pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
							}
						}
					}
					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, EmployeeAndCustomerListPanel.selectedColorOfNormal);
					}
				}
			});
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					fireOnAppointmentMouseClick(info, x, y);
				}
			});
			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
			itemPane.setCurInstitution3(consumption);
			if (null!=selectedConsumption&&selectedConsumption.equals(consumption)) {
				selectObj=consumption;
				itemPane.curCusDoMouseClick();
			}
		}

		repainNscrollablePanel();
	}

	/**
	 * Gives every row the panel's current width. Every child must be a CustomerItemPanel or the
	 * cast throws.
	 */
	private void repainNscrollablePanel() {
		for (java.awt.Component c : nScrollablePanel1.getComponents()) {

			((CustomerItemPanel) c).setCompWidth(nScrollablePanel1.getWidth());
			((CustomerItemPanel) c).repaint();
			((CustomerItemPanel) c).revalidate();
		}
		nScrollablePanel1.repaint();
		nScrollablePanel1.revalidate();

	}

	/**
	 * Shows emp and fills the waiting tab from the list emp already carries, without a server
	 * query. emp, its appointment list and its work state must not be null.
	 */
	public void setEmploy(Employee emp) {
		// The field is stored first because the row handlers and tab actions read it later.
		this.emp = emp;
		// The job number and the work state go to the panel delegate along with the labels set
		// below.
		empAndCustomerListPanelUI.setEmpNum(emp.getJobNumber(), emp.getWorkState());
		antialiasedLabel1.setText(emp.getName());
		// 休息
		if (emp.getWorkState() == WorkStateEnum.rest) {
			jLabel5.setVisible(true);
		} else {
			jLabel5.setVisible(false);
		}
		// A null level keeps whatever icon the label already had. A level not listed gets the
		// three-star icon.
		if (null != emp.getLevel()) {
			switch (emp.getLevel()) {
				case basicRank:
					antialiasedLabel2.setIcon(new ImageIcon(getClass()
							.getResource("/com/altarex/shop/client/ui/res/star3-16.png")));
					break;
				case middleRank:
					antialiasedLabel2.setIcon(new ImageIcon(getClass()
							.getResource("/com/altarex/shop/client/ui/res/star4-16.png")));
					break;
				case tallRank:
					antialiasedLabel2.setIcon(new ImageIcon(getClass()
							.getResource("/com/altarex/shop/client/ui/res/star5-16.png")));
					break;
				default:
					antialiasedLabel2.setIcon(new ImageIcon(getClass()
							.getResource("/com/altarex/shop/client/ui/res/star3-16.png")));
					break;
			}
		}
		// This text is always replaced below by the processing-count status.
		jLabel3.setText(emp.getEmplyeeWorkState().toString());
		List<AppointmentInfo> appointmentInfoList = emp.getAppointmentInfoList();
		// Server time, not the local clock, decides which appointments count as today.
		java.util.Date serverTime = ClientContext.getCurrentTime();
		appointmentCount = 0;
		// Only appointments that start or end on the same day as the server time count toward the
		// busy bars, while the button shows emp.getAppointmentCount(). Example: 4 appointments
		// with one of them today gives the label 4 but adds 1 to the busy level.
		for (AppointmentInfo appoint : appointmentInfoList != null ? appointmentInfoList
				: Collections.<AppointmentInfo> emptyList()) {
			if (DateUtil.isSamDay(serverTime, appoint.getEstimateStartTime( ))||
					DateUtil.isSamDay(serverTime, appoint.getEstimateEndTime())) {
				appointmentCount++;
			}
		}
		// The caption uses emp's own appointment count, not the day-filtered loop result.
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");

		// waitCount comes from the list size, while the caption on the next line reads
		// emp.getWaitCount(). The branch further down sets both the stored count and the caption
		// from the list again.
		waitCount = null == emp.getWaitConsumptionList() ? 0 : emp.getWaitConsumptionList().size();
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");
		// Busy level is today's appointments plus waiting entries, capped at five bars. For
		// example, 3 + 4 = 7 lights all five.
		int count = appointmentCount + waitCount;
		if (count > 5)
			count = 5;
		// The bars are set before the processing count is read, so they ignore processing entries.
		setBusyLevelBackGround(count);

		processCount = emp.getProcessingCount();
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		if (processCount > 0) {
			jLabel3.setText("进行中");

		} else {
			jLabel3.setText("空闲");
		}
		// 显得先等待
		if (null == emp.getWaitConsumptionList() || emp.getWaitConsumptionList().isEmpty()) {
			// With no waiting entries the empty card is shown and the stored wait count is forced
			// to 0.
			generalMessagePanel1.setText("暂无等待");
			generalMessagePanel1.showMessage();
			cardLayout.show("EMPTY");
			jToggleButton2.setText("0" + "\n等待");
			emp.setWaitCount(0);
		} else {
			// The waiting rows are drawn straight from emp's list, with no query and no WAIT card,
			// before the CONTENT card is shown.
			setInfoToComp2(emp.getWaitConsumptionList());
			// The stored wait count is set to the real size of the list just shown.
			emp.setWaitCount(emp.getWaitConsumptionList().size());
			jToggleButton2.setText(emp.getWaitConsumptionList().size() + "\n等待");
			cardLayout.show("CONTENT");
		}

	}

	/**
	 * Paints the first level bars red and the rest gray, so 2 gives red, red, gray, gray, gray. A
	 * value outside 0 to 5 falls to default and leaves the bars as they were, which is why callers
	 * cap the count at five.
	 */
	private void setBusyLevelBackGround(int level) {
		// Each case sets all five bars, so the previous level never leaks into the new one.
		switch (level) {
			case 0:
				level1Lbl.setBackground(grayC);
				level2Lbl.setBackground(grayC);
				level3Lbl.setBackground(grayC);
				level4Lbl.setBackground(grayC);
				level5Lbl.setBackground(grayC);
				break;
			case 1:
				level1Lbl.setBackground(redC);
				level2Lbl.setBackground(grayC);
				level3Lbl.setBackground(grayC);
				level4Lbl.setBackground(grayC);
				level5Lbl.setBackground(grayC);
				break;
			case 2:
				level1Lbl.setBackground(redC);
				level2Lbl.setBackground(redC);
				level3Lbl.setBackground(grayC);
				level4Lbl.setBackground(grayC);
				level5Lbl.setBackground(grayC);
				break;
			case 3:
				level1Lbl.setBackground(redC);
				level2Lbl.setBackground(redC);
				level3Lbl.setBackground(redC);
				level4Lbl.setBackground(grayC);
				level5Lbl.setBackground(grayC);
				break;
			case 4:
				level1Lbl.setBackground(redC);
				level2Lbl.setBackground(redC);
				level3Lbl.setBackground(redC);
				level4Lbl.setBackground(redC);
				level5Lbl.setBackground(grayC);
				break;
			case 5:
				level1Lbl.setBackground(redC);
				level2Lbl.setBackground(redC);
				level3Lbl.setBackground(redC);
				level4Lbl.setBackground(redC);
				level5Lbl.setBackground(redC);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the edit dialog for a row object and passes the dialog result and the original object
	 * to the update listeners. A null object does nothing. Any other object that is not a
	 * Consumption is cast to AppointmentInfo, so other types throw ClassCastException.
	 */
	private void toConsuptionDetail(Object obj) {
		if (obj != null) {
			if (obj instanceof Consumption) {
				Consumption comption = (Consumption) obj;
				comption.getMainServiceEmployee();
				comption.getStatus();
				AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
				// The edited consumption is passed as the old object, so listeners can find the
				// entry being replaced. The dialog's return value is forwarded as it is.
				Consumption result = pane.showUpdateMode(this, comption);
				fireOnUpdate(result, comption);

			} else {
				// The edit panel gets the appointment together with its customer and is switched
				// to update mode before it is shown.
				AppointmentInfo appointmentInfo = (AppointmentInfo) obj;
				AddAppointmentPanel appointmentPane = new AddAppointmentPanel(null, appointmentInfo,
						appointmentInfo.getCustomer());
				appointmentPane.setUpdate();
				NInternalDiag dialog = new NInternalDiag("修改预约信息", null, appointmentPane, 500, 670);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				// Whatever the dialog returns is forwarded unchanged with the appointment that was
				// edited.
				Object result = dialog.showInternalDiag(this.getRootPane(), 10);
				fireOnUpdate(result, appointmentInfo);
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		nWaitingPanel1 = new NWaitingPanel();
		jPanel2 = new JPanel();
		jLabel5 = new JLabel();
		filler3 = new Box.Filler(new java.awt.Dimension(0, 30), new java.awt.Dimension(0, 30),
				new java.awt.Dimension(0, 30));
		jPanel5 = new JPanel();
		jPanel4 = new JPanel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		filler4 = new Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767,
				0));
		filler5 = new Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767,
				0));
		jPanel1 = new JPanel();
		jToggleButton1 = new JToggleButton();
		jToggleButton2 = new JToggleButton();
		jToggleButton3 = new JToggleButton();
		filler1 = new Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0));
		filler2 = new Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0));
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		paintCirclePanel2 = new PaintCirclePanel();
		antialiasedLabel1 = new AntialiasedLabel();
		antialiasedLabel2 = new AntialiasedLabel();
		jPanel6 = new JPanel();
		level1Lbl = new JLabel();
		level2Lbl = new JLabel();
		level3Lbl = new JLabel();
		level4Lbl = new JLabel();
		level5Lbl = new JLabel();

		jPanel2.setMaximumSize(new java.awt.Dimension(32767, 30));
		jPanel2.setMinimumSize(new java.awt.Dimension(100, 30));
		jPanel2.setOpaque(false);

		jLabel5.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/rest-16.png")));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addComponent(filler3, GroupLayout.PREFERRED_SIZE,
						22, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addComponent(jLabel5).addGap(8, 8, 8)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				jPanel2Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
						jLabel5)).addComponent(filler3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		setOpaque(false);
		// A click anywhere on the column background goes to formMouseClicked and is reported as a
		// click on the employee.
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				formMouseClicked(evt);
			}
		});
		setLayout(new java.awt.BorderLayout());

		jPanel5.setBackground(new java.awt.Color(252, 252, 252));

		jPanel4.setOpaque(false);

		jLabel3.setForeground(new java.awt.Color(54, 57, 66));
		// Placeholder text. setEmploy and the finish agent's listener replace it.
		jLabel3.setText("较忙碌");

		jLabel4.setForeground(new java.awt.Color(137, 140, 152));
		jLabel4.setText("忙碌状态：");

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(
				jPanel4Layout.createSequentialGroup().addComponent(filler5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4).addPreferredGap(
						ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(ComponentPlacement.RELATED).addComponent(
						filler4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(
				jPanel4Layout.createParallelGroup(Alignment.CENTER).addComponent(jLabel4).addComponent(jLabel3).addComponent(
						filler5, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE).addComponent(
						filler4, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)));

		jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 22, 0, 22));
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.GridBagLayout());

		buttonGroup1.add(jToggleButton1);
		// Design-time caption. setEmploy and the tab handlers overwrite it with a count and a
		// caption.
		jToggleButton1.setText("<html>12<br/><u>预约</u></html>");
		// With a zero preferred size, the button's size in the grid comes from ipadx 62 and ipady
		// 42 alone. weightx 1.0 lets the three tabs share spare width equally.
		jToggleButton1.setMaximumSize(new java.awt.Dimension(0, 0));
		jToggleButton1.setMinimumSize(new java.awt.Dimension(0, 0));
		jToggleButton1.setPreferredSize(new java.awt.Dimension(0, 0));
		// Each tab has two listeners. The mouse listener reports an employee click, and the action
		// listener starts that tab's query.
		jToggleButton1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jToggleButton1MouseClicked(evt);
			}
		});
		jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton1ActionPerformed(evt);
			}
		});
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 62;
		gridBagConstraints.ipady = 42;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(jToggleButton1, gridBagConstraints);

		buttonGroup1.add(jToggleButton2);
		jToggleButton2.setText("<html>12<br/>等待</html>");
		jToggleButton2.setMaximumSize(new java.awt.Dimension(0, 0));
		jToggleButton2.setMinimumSize(new java.awt.Dimension(0, 0));
		jToggleButton2.setPreferredSize(new java.awt.Dimension(0, 0));
		jToggleButton2.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jToggleButton2MouseClicked(evt);
			}
		});
		jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton2ActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// The tabs sit in grid columns 0, 2 and 4, and columns 1 and 3 hold the filler spacers.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 62;
		gridBagConstraints.ipady = 42;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(jToggleButton2, gridBagConstraints);

		buttonGroup1.add(jToggleButton3);
		jToggleButton3.setText("<html>2<br/>完成</html>");
		jToggleButton3.setMaximumSize(new java.awt.Dimension(0, 0));
		jToggleButton3.setMinimumSize(new java.awt.Dimension(0, 0));
		jToggleButton3.setPreferredSize(new java.awt.Dimension(0, 0));
		jToggleButton3.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jToggleButton3MouseClicked(evt);
			}
		});
		jToggleButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton3ActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 62;
		gridBagConstraints.ipady = 42;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(jToggleButton3, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Fillers in columns 1 and 3, padded to 1 pixel wide, separate the three tabs.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 10;
		jPanel1.add(filler1, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 10;
		jPanel1.add(filler2, gridBagConstraints);

		jPanel3.setOpaque(false);
		// Card panel that the CardLayoutWrapper built in initUI drives by card name.
		jPanel3.setLayout(new java.awt.CardLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The vertical bar is always shown, so the viewport width, and with it the row width, does
		// not change when the list starts to overflow.
		jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// A click on the scroll pane outside any row counts as a click on the employee.
		jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jScrollPane1MouseClicked(evt);
			}
		});

		nScrollablePanel1.setLayout(new BoxLayout2());
		jScrollPane1.setViewportView(nScrollablePanel1);

		// The scroll pane is the CONTENT card, shown once rows have been built.
		jPanel3.add(jScrollPane1, "CONTENT");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 234, Short.MAX_VALUE));
		generalMessagePanel1Layout.setVerticalGroup(generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING).addGap(
				0, 229, Short.MAX_VALUE));

		// EMPTY card. setEmploy and the agent listeners set its text before they show it.
		jPanel3.add(generalMessagePanel1, "EMPTY");

		paintCirclePanel2.setOpaque(false);
		paintCirclePanel2.setPreferredSize(new java.awt.Dimension(0, 54));

		GroupLayout paintCirclePanel2Layout = new GroupLayout(paintCirclePanel2);
		paintCirclePanel2.setLayout(paintCirclePanel2Layout);
		paintCirclePanel2Layout.setHorizontalGroup(paintCirclePanel2Layout.createParallelGroup(Alignment.LEADING).addGap(0,
				0, Short.MAX_VALUE));
		paintCirclePanel2Layout.setVerticalGroup(paintCirclePanel2Layout.createParallelGroup(Alignment.LEADING).addGap(0, 54,
				Short.MAX_VALUE));

		antialiasedLabel1.setForeground(new java.awt.Color(48, 48, 48));
		antialiasedLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		// Placeholder name that setEmploy replaces.
		antialiasedLabel1.setText("张三");
		antialiasedLabel1.setFont(antialiasedLabel1.getFont().deriveFont(antialiasedLabel1.getFont().getSize() + 2f));
		antialiasedLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

		antialiasedLabel2.setForeground(new java.awt.Color(64, 67, 73));
		antialiasedLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		// Default icon, kept only when setEmploy sees a null level.
		antialiasedLabel2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/user-16.png")));
		antialiasedLabel2.setHorizontalTextPosition(SwingConstants.CENTER);

		jPanel6.setBorder(BorderFactory.createEmptyBorder(0, 22, 0, 22));
		jPanel6.setOpaque(false);
		jPanel6.setLayout(new java.awt.GridBagLayout());

		// These five bars are recolored by setBusyLevelBackGround. This gray equals grayC.
		level1Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level1Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		jPanel6.add(level1Lbl, gridBagConstraints);

		level2Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level2Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		jPanel6.add(level2Lbl, gridBagConstraints);

		level3Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level3Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		jPanel6.add(level3Lbl, gridBagConstraints);

		level4Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level4Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		jPanel6.add(level4Lbl, gridBagConstraints);

		level5Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level5Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 35;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		jPanel6.add(level5Lbl, gridBagConstraints);

		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING).addComponent(antialiasedLabel1,
				Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
				antialiasedLabel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel4,
						Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
						jPanel6, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(paintCirclePanel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE).addGroup(
						jPanel5Layout.createSequentialGroup().addComponent(jPanel3, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0)));
		// Top to bottom: a gap of 24, avatar, name, stars, busy bars, status line, tabs, and then
		// the card area, which takes the remaining height.
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING).addGroup(
				jPanel5Layout.createSequentialGroup().addGap(24, 24, 24).addComponent(paintCirclePanel2, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(11, 11, 11).addComponent(antialiasedLabel1,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1)
						.addComponent(antialiasedLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addGap(14, 14, 14).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8).addComponent(jPanel4,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(12, 12,
								12).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addGap(12, 12, 12).addComponent(jPanel3, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(3, 3, 3)));

		// jPanel5 fills the whole column through the BorderLayout center.
		add(jPanel5, java.awt.BorderLayout.CENTER);// GEN-END:initComponents
	}

	/**
	 * doClick runs the tab's action handler and so starts its query. It produces no mouse event,
	 * so the employee listeners are not notified.
	 */
	public void jToggleButton1Click() {
		jToggleButton1.doClick();
	}

	/**
	 * Same as jToggleButton1Click, for the waiting tab.
	 */
	public void jToggleButton2Click() {
		jToggleButton2.doClick();
	}

	/**
	 * Same as jToggleButton1Click, for the processing tab.
	 */
	public void jToggleButton3Click() {
		jToggleButton3.doClick();
	}

	/**
	 * Starts a query on another agent besides the one the waiting tab's action starts. Which reply
	 * may draw the list is decided by the seq check in the agent listeners.
	 */
	public void jToggleButton2ClickFromAppointment() {
		queryAppointmentInfoByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryAppointmentInfoByEmployeeIdAgent.start();
		jToggleButton2.doClick();
	}

	/**
	 * Starts the finish agent and then the waiting tab's own query.
	 */
	public void jToggleButton2ClickFromProcessing() {
		queryFinshConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryFinshConsumptionByEmployeeIdAgent.start();
		jToggleButton2.doClick();
	}

	/**
	 * Starts the appointment agent and then the processing tab's own query.
	 */
	public void jToggleButton3ClickFromAppointment() {
		queryAppointmentInfoByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryAppointmentInfoByEmployeeIdAgent.start();
		jToggleButton3.doClick();
	}

	/**
	 * Starts the wait agent and then the processing tab's own query.
	 */
	public void jToggleButton3ClickFromWait() {
		queryWaitConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryWaitConsumptionByEmployeeIdAgent.start();
		jToggleButton3.doClick();
	}

	/**
	 * Starts a query without changing the selected tab or attaching the loading indicator. The
	 * reply still updates counts, and it redraws rows only if its tab is showing.
	 */
	public void queryAppointmentInfoByEmployeeId() {
		queryAppointmentInfoByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryAppointmentInfoByEmployeeIdAgent.start();
	}

	/**
	 * The processing count and the rows come from the finish agent.
	 */
	public void queryProcessingConsumptionByEmployeeId() {
		queryFinshConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryFinshConsumptionByEmployeeIdAgent.start();
	}

	public void queryWaitConsumptionByEmployeeId() {
		queryWaitConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryWaitConsumptionByEmployeeIdAgent.start();
	}

	/**
	 * Steps run in a fixed order: set the index, restore the other two captions from the stored
	 * counts, detach the indicator from them, then blank this caption and attach the indicator.
	 * The other captions are restored because an earlier action may have left one blank with the
	 * indicator on it.
	 */
	private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		this.selectedIdx = 1;
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		this.jToggleButton1.remove(loadingPane);
		this.jToggleButton3.remove(loadingPane);
		jToggleButton2.setText("");
		// One loading indicator is shared by the three tabs. Swing gives a component only one
		// parent, so adding it here detaches it from any other button. The caption is cleared so
		// the indicator shows alone until onSucceeded restores the count.
		jToggleButton2.add(loadingPane);
		queryWaitConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryWaitConsumptionByEmployeeIdAgent.start();

	}

	/**
	 * Same steps as the waiting handler, for the appointment tab and agent.
	 */
	private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		this.selectedIdx = 0;
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		this.jToggleButton2.remove(loadingPane);
		this.jToggleButton3.remove(loadingPane);
		jToggleButton1.setText("");
		jToggleButton1.add(loadingPane);
		queryAppointmentInfoByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryAppointmentInfoByEmployeeIdAgent.start();
	}

	/**
	 * Same steps as the waiting handler, for the processing tab and the finish agent.
	 */
	private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		this.selectedIdx = 3;
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");
		this.jToggleButton1.remove(loadingPane);
		this.jToggleButton2.remove(loadingPane);
		jToggleButton3.setText("");
		jToggleButton3.add(loadingPane);
		queryFinshConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryFinshConsumptionByEmployeeIdAgent.start();
	}

	/**
	 * AWT delivers a click with count 1 before the one with count 2. A double click therefore
	 * reaches listeners as onMouseClick first and then onMouseDoubleClick.
	 */
	private void formMouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			fireOnEmpMouseDoubleClick(emp);
		} else {
			fireOnEmpMouseClick(emp);
		}
	}

	/**
	 * Tab clicks also reach employee listeners, in addition to the query started by the tab's
	 * action listener.
	 */
	private void jToggleButton1MouseClicked(java.awt.event.MouseEvent evt) {
		this.formMouseClicked(evt);
	}

	private void jToggleButton2MouseClicked(java.awt.event.MouseEvent evt) {
		this.formMouseClicked(evt);
	}

	private void jToggleButton3MouseClicked(java.awt.event.MouseEvent evt) {
		this.formMouseClicked(evt);
	}

	/**
	 * Same rule as formMouseClicked, for clicks on the scroll pane outside the rows.
	 */
	private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			fireOnEmpMouseDoubleClick(emp);
		} else {
			fireOnEmpMouseClick(emp);
		}
	}

	/**
	 * Each agent listener follows the same pattern. onStarted claims the shared sequence and shows
	 * the loading card. onSucceeded updates counts and draws rows if the reply is current.
	 * onFailed restores the caption and shows the error.
	 */
	private AgentListener<List<AppointmentInfo>> queryAppointmentInfoByEmployeeIdAgentLis = new AgentListener<List<AppointmentInfo>>() {

		@Override
		public void onStarted(long seq) {
			// Any agent's start overwrites sequence, so starting a second query makes the first
			// query's reply stale for drawing.
			sequence = seq;
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<AppointmentInfo> result, long seq) {
			// The indicator is removed on every reply, and the caption is rewritten further down
			// in both branches.
			jToggleButton1.remove(loadingPane);
			if (result != null && !result.isEmpty()) {
				// Counts below are updated for every successful reply. The list is replaced only
				// for the latest query while the appointment tab is showing, so a late reply
				// cannot overwrite another tab's rows.
				if (sequence == seq && jToggleButton1.isSelected()) {
					setInfoToComp1(result);
					cardLayout.show("CONTENT");
				}
				// emp keeps the total count for the tab labels, while appointmentCount keeps only
				// today's entries for the busy bars.
				emp.setAppointmentCount(result.size());
				java.util.Date serverTime = ClientContext.getCurrentTime();
				appointmentCount = 0;
				for (AppointmentInfo appoint : result) {
					if (DateUtil.isSamDay(serverTime, appoint.getEstimateStartTime( ))||
							DateUtil.isSamDay(serverTime, appoint.getEstimateEndTime())) {
						appointmentCount++;
					}
				}
				// The caption uses the full list size, while appointmentCount above counts only
				// today's entries.
				jToggleButton1.setText(result.size() + "\n预约");
			} else {
				if (sequence == seq && jToggleButton1.isSelected()) {
					generalMessagePanel1.setText("暂无预约");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				jToggleButton1.setText("0" + "\n预约");

				emp.setAppointmentCount(0);
				appointmentCount = 0;
			}
			// waitCount comes from the last wait reply or from setEmploy. Example: 2 appointments
			// today plus 1 waiting lights three bars.
			int count = appointmentCount + waitCount;
			// Capping with >= gives the same result as the > used in setEmploy, since 5 stays 5.
			if (count >= 5) {
				count = 5;
			}
			setBusyLevelBackGround(count);
			// Every successful reply, empty or not, ends by sending null to the customer
			// listeners, after any rows were rebuilt and re-selected.
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Reports the error through nWaitingPanel1 and restores the tab caption. Counts, rows
			// and sequence are left untouched.
			jToggleButton1.remove(loadingPane);
			// The caption falls back to emp's stored count, so it shows the last known total.
			jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};
	/**
	 * This reply leaves the busy bars untouched, since processing entries do not count toward
	 * them.
	 */
	private AgentListener<List<Consumption>> queryFinshConsumptionByEmployeeIdAgentLis = new AgentListener<List<Consumption>>() {

		@Override
		public void onStarted(long seq) {
			sequence = seq;
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(final List<Consumption> result, long seq) {
			// The finish agent's reply feeds the processing tab, its count and the busy or idle
			// status text.
			jToggleButton3.remove(loadingPane);
			if (result != null && !result.isEmpty()) {
				if (sequence == seq && jToggleButton3.isSelected()) {
					// The card is shown before the rows are built, the reverse of the order used
					// by the other two listeners.
					cardLayout.show("CONTENT");
					setInfoToComp3(result);
				}
				emp.setProcessingCount(result.size());
				processCount = result.size();
				// Any processing entry sets the status text to busy, and an empty reply sets it to
				// idle further down.
				jLabel3.setText("进行中");
				jToggleButton3.setText(result.size() + "\n进行中");

			} else {
				if (sequence == seq && jToggleButton3.isSelected()) {
					generalMessagePanel1.setText("暂无进行中");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				jToggleButton3.setText("0" + "\n进行中");
				emp.setProcessingCount(0);
				processCount = 0;
				jLabel3.setText("空闲");
			}
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			jToggleButton3.remove(loadingPane);
			// The caption falls back to emp's stored processing count.
			jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};
	/**
	 * The waiting reply updates the waiting rows, the stored wait count and the busy bars.
	 */
	private AgentListener<List<Consumption>> queryWaitConsumptionByEmployeeIdAgentLis = new AgentListener<List<Consumption>>() {

		@Override
		public void onStarted(long seq) {
			sequence = seq;
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(final List<Consumption> result, long seq) {
			jToggleButton2.remove(loadingPane);
			if (result != null && !result.isEmpty()) {
				if (sequence == seq && jToggleButton2.isSelected()) {
					setInfoToComp2(result);
					cardLayout.show("CONTENT");
				}
				// The stored wait count feeds both the busy bars and later tab relabels.
				emp.setWaitCount(result.size());
				// Busy level example: 1 appointment today and 6 waiting gives 7, which the cap
				// below turns into 5 bars.
				waitCount = result.size();
				jToggleButton2.setText(result.size() + "\n等待");
			} else {
				if (sequence == seq && jToggleButton2.isSelected()) {
					generalMessagePanel1.setText("暂无等待");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				jToggleButton2.setText("0" + "\n等待");
				emp.setWaitCount(0);
				waitCount = 0;
			}
			int count = appointmentCount + waitCount;
			if (count >= 5) {
				count = 5;
			}
			setBusyLevelBackGround(count);
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			jToggleButton2.remove(loadingPane);
			// The caption falls back to emp's stored wait count.
			jToggleButton2.setText(emp.getWaitCount() + "\n等待");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * Duplicates are ignored, so a listener is called once per event however often it is added.
	 * The customer and appointment lists below follow the same rule.
	 */
	public void addEmpListener(MouseClickOfEmployeeListener l) {
		if (empListener.contains(l)) {
			return;
		}
		empListener.add(l);
	}

	/**
	 * Removes by equals. Removing a listener that was never added changes nothing.
	 */
	public void removeEmpListener(MouseClickOfEmployeeListener l) {
		empListener.remove(l);
	}

	/**
	 * Listeners run in the order added, on the thread that fired the event.
	 */
	private void fireOnEmpMouseClick(Employee cuEmployee) {
		for (MouseClickOfEmployeeListener l : empListener) {
			l.onMouseClick(cuEmployee);
		}
	}

	private void fireOnEmpMouseDoubleClick(Employee cuEmployee) {
		for (MouseClickOfEmployeeListener l : empListener) {
			l.onMouseDoubleClick(cuEmployee);
		}
	}

	public void addCusListener(MouseDoubleClickListener l) {
		if (cusListener.contains(l)) {
			return;
		}
		cusListener.add(l);
	}

	public void removeCusListener(MouseDoubleClickListener l) {
		cusListener.remove(l);
	}

	/**
	 * obj may be null, because every successful agent reply sends null here.
	 */
	private void fireOnCusMouseClick(Object obj) {
		for (MouseDoubleClickListener l : cusListener) {
			l.onMouseClick(obj);
		}
	}

	public void addAppointmentLis(MouseClickOfAppointmentInfoListener lis) {
		if (appointmentListeners.contains(lis)) {
			return;
		}
		appointmentListeners.add(lis);
	}

	public void removeAppointmentLis(MouseClickOfAppointmentInfoListener lis) {
		appointmentListeners.remove(lis);
	}

	private void fireOnAppointmentMouseClick(Object info, int x, int y) {
		for (MouseClickOfAppointmentInfoListener lis : appointmentListeners) {
			lis.onMouseClick(info, x, y);
		}
	}

	/**
	 * Last row clicked or restored on reload. A reload that finds no matching row does not clear
	 * it.
	 */
	public Object getSelectCellItem() {
		Object item = this.selectObj;
		return item;
	}

	public Employee getEmp() {
		return emp;
	}

	/**
	 * Switches this column between selected and normal look. All rows are repainted unhighlighted
	 * but selectObj keeps its value. All three tab UIs are set unselected either way.
	 */
	public void setPanelSelected(boolean isSelect, Color c) {
		// isSelect is stored first, so rows built or unhighlighted later pick the matching normal
		// color.
		this.isSelect = isSelect;
		// The same color goes to the header panel and the viewport, so the column shows one
		// background.
		jPanel5.setBackground(c);
		jScrollPane1.getViewport().setBackground(c);
		ui1.setIsSelect(false);
		ui2.setIsSelect(false);
		ui3.setIsSelect(false);
		Component cArray[] = nScrollablePanel1.getComponents();
		for (Component component : cArray) {
			if (component instanceof CustomerItemPanel) {
				CustomerItemPanel pane = (CustomerItemPanel) component;
				if (isSelect) {
					pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfSelected);
				} else {
					pane.setPanelSelected(false, EmployeeAndCustomerListPanel.normalColorOfNormal);
				}
			}
		}
	}

	/**
	 * The image is handed to the avatar panel as it is.
	 */
	public void setAvatar(BufferedImage tmp) {
		this.paintCirclePanel2.setAvatar(tmp);
	}

	/**
	 * Needs emp to be set first. The 54 by 54 image matches the avatar panel's 54-pixel height.
	 */
	public void setDefaultImg() {

		// Gender and level go to the resource helper, so a null emp fails here.
		BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(54, 54, 2, emp.getGender(),
				emp.getLevel());
		this.paintCirclePanel2.setDefaultImage(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private AntialiasedLabel antialiasedLabel1;
	private AntialiasedLabel antialiasedLabel2;
	private ButtonGroup buttonGroup1;
	private Box.Filler filler1;
	private Box.Filler filler2;
	private Box.Filler filler3;
	private Box.Filler filler4;
	private Box.Filler filler5;
	/**
	 * Message panel behind the EMPTY card.
	 */
	private GeneralMessagePanel generalMessagePanel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	/**
	 * The three tabs, grouped in buttonGroup1 so only one stays selected.
	 */
	private JToggleButton jToggleButton1;
	private JToggleButton jToggleButton2;
	private JToggleButton jToggleButton3;
	/**
	 * The five bars of the busy meter, left to right.
	 */
	private JLabel level1Lbl;
	private JLabel level2Lbl;
	private JLabel level3Lbl;
	private JLabel level4Lbl;
	private JLabel level5Lbl;
	/**
	 * Holds the CustomerItemPanel rows inside jScrollPane1.
	 */
	private NScrollablePanel nScrollablePanel1;
	/**
	 * WAIT card. It also shows agent error messages through showMsgMode.
	 */
	private NWaitingPanel nWaitingPanel1;
	private PaintCirclePanel paintCirclePanel2;

	// End of variables declaration//GEN-END:variables

	public void addAppointOrSettlementUpdateListener(AppointmentOrSettlementUpdateListener lis) {
		// Kept in a synchronized list, unlike the three mouse listener lists. Duplicates are
		// ignored.
		if (updateListeners.contains(lis))
			return;
		// The list is synchronized, so single adds and removes hold its lock.
		updateListeners.add(lis);
	}

	public void removeAppointOrSettlementUpdateListener(AppointmentOrSettlementUpdateListener lis) {
		// The contains check makes removing an absent listener a quiet no-op.
		if (updateListeners.contains(lis))
			updateListeners.remove(lis);
	}

	/**
	 * Listeners receive the dialog's return value first and the object that was edited second.
	 */
	private void fireOnUpdate(Object newObj, Object oldObj) {
		for (AppointmentOrSettlementUpdateListener lis : updateListeners)
			lis.onUpdate(newObj, oldObj);
	}

	/**
	 * 0 after the appointment tab, 1 after the waiting tab, 3 after the processing tab.
	 */
	public int getSelectedIdx() {
		// Lets callers reopen the same tab, for example through the matching click method.
		return selectedIdx;
	}

}
