/*
 * Shows one employee's card in the cashier view: portrait, name, rank stars, a five-segment busy
 * bar, a work-state label and three tabs that list appointments, waiting consumptions and
 * in-progress consumptions in one shared item panel. setEmploy fills the card from the Employee
 * object it is given and draws whichever tab has content, while a tab click or a public query
 * method starts an agent whose listener later redraws the list. Each agent's onStarted writes the
 * one shared sequence field, so only the reply to the latest query may rebuild the list or swap
 * the WAIT, CONTENT and EMPTY cards. Clicks on the card and its items go to registered listeners,
 * and a double click on an item opens an editor whose result reaches the update listeners. Most
 * methods dereference emp, so setEmploy must run before any tab or query is used.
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
import com.altarex.shop.client.ui.appointment.AddAppointmentInfoPanel;
import com.altarex.shop.client.ui.laf.EmployeeAndCustomerListPanelUI;
import com.altarex.shop.client.ui.laf.EmployeeAndCustomerToggleButtonUI;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NLoading;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * setEmploy can be called again on the same instance; it overwrites emp, the counts, the stars,
 * the busy bar and the visible list, so one panel can show a different employee without being
 * rebuilt.
 */
@SuppressWarnings("serial")
public class EmployeeAndCustomerListPanel extends javax.swing.JPanel {

	/**
	 * Segment colours read only by setBusyLevelBackGround; grayC marks an unlit segment and equals
	 * the RGB 221, 224, 227 that initComponents gives every segment at start, so a level of 0
	 * looks the same as a fresh panel.
	 */
	private final static Color redC = Color.decode("#f66764");
	private final static Color grayC = Color.decode("#DDE0E3");
	private final static Color blueC = Color.decode("#65afeb");

	/**
	 * fontC colours the busy-state caption and fontC1 the busy-state value; initUI applies both,
	 * and they equal the RGB values initComponents already set on those two labels.
	 */
	private final static Color fontC = Color.decode("#898C98");
	private final static Color fontC1 = Color.decode("#363942");
	private final static Color selectFontC = Color.decode("#D9FFFF");

	/**
	 * The selected-item colour has the same value whether or not the employee panel is selected.
	 */
	private final static Color selectedColorOfSelected = Color
			.decode("#98C8EC");// 选中雇员之后，被选中的项目
	/**
	 * Background of the single highlighted item while this employee panel is not selected; the
	 * item click handlers and the preselection click pick it through isSelect.
	 */
	private final static Color selectedColorOfNormal = Color.decode("#98C8EC");// 非选中雇员之后，被选中的项目
	/**
	 * Backgrounds for unhighlighted items: normalColorOfSelected while this employee panel is
	 * selected, normalColorOfNormal otherwise. normalColorOfNormal also paints the scroll viewport
	 * when initUI runs.
	 */
	private final static Color normalColorOfSelected = Color.decode("#edf7ff");
	private final static Color normalColorOfNormal = Color.decode("#FFFFFF");

	// Agent
	private QueryAppointmentInfoByEmployeeIdAgent queryAppointmentInfoByEmployeeIdAgent = null;
	/**
	 * Each agent is created once in initAgentAndListener and reused for every query; callers set
	 * the current emp's job number as the argument and then call start.
	 */
	private QueryFinshConsumptionByEmployeeIdAgent queryFinshConsumptionByEmployeeIdAgent = null;
	private QueryWaitConsumptionByEmployeeIdAgent queryWaitConsumptionByEmployeeIdAgent = null;

	// 当前雇员
	private Employee emp = null;

	// 布局管理器
	private CardLayoutWrapper cardLayout = null;

	// 事件
	private List<MouseClickOfEmployeeListener> empListener = new ArrayList<MouseClickOfEmployeeListener>();
	/**
	 * cusListener receives the object of a clicked item and also null after every successful
	 * reload; appointmentListeners receive whatever an item reports from its appointment-info
	 * click, with coordinates.
	 */
	private List<MouseDoubleClickListener> cusListener = new ArrayList<MouseDoubleClickListener>();
	private List<MouseClickOfAppointmentInfoListener> appointmentListeners = new ArrayList<MouseClickOfAppointmentInfoListener>();

	// UI
	private EmployeeAndCustomerToggleButtonUI ui1 = null;
	/**
	 * Kept as fields so setPanelSelected can clear their selected look later; ui1 belongs to the
	 * appointment tab, ui2 to the waiting tab and ui3 to the finish tab.
	 */
	private EmployeeAndCustomerToggleButtonUI ui2 = null;
	private EmployeeAndCustomerToggleButtonUI ui3 = null;
	/**
	 * True while this employee panel is shown as selected; it picks the background shade for list
	 * items.
	 */
	private boolean isSelect = false;
	/**
	 * One loading indicator for all three tabs: each tab action places it on its own button, and
	 * the matching agent listener removes it again on success or on failure.
	 */
	private NLoading loadingPane = null;

	// 选中的对象的item
	private Object selectObj = null;

	// 选中的消费
	private Consumption selectedConsumption = null;
	// 选中的预约
	private AppointmentInfo selectedAppointment = null;
	/**
	 * Sequence of the last query started by any of the three agents; replies with another value do
	 * not redraw the list.
	 */
	private long sequence;

	// 显示预约数、等待数、进行中数
	private int appointmentCount = 0;
	/**
	 * appointmentCount and waitCount are summed for the busy bar; processCount only decides the
	 * work-state label and the default tab in setEmploy.
	 */
	private int waitCount = 0;
	private int processCount = 0;

	/**
	 * Look-and-feel of the card body; setEmploy hands it the employee's job number and work state
	 * each time an employee is set.
	 */
	private EmployeeAndCustomerListPanelUI empAndCustomerListPanelUI = null;
	/**
	 * Assigned in the constructor right after initComponents, so it is still null while the
	 * component tree is being built.
	 */
	private List<AppointmentOrSettlementUpdateListener> updateListeners;
	// 0表示预约页签被选中,1表示等待，3表示进行中
	private int selectedIdx = 0;

	/**
	 * Star size scales with the look-and-feel factor and is rounded up. Example: a factor of 1.5
	 * gives 15 pixels. initUI applies it over the fixed 10 by 10 set in initComponents.
	 */
	private static final int starSize = (int) Math.ceil(10 * NazcaLAFTool
			.getScaleFact());
	/**
	 * starGrayC has the same value as grayC, so unlit stars match unlit busy segments.
	 */
	private static final Color starOrangeC = Color.decode("#fac74e");
	private static final Color starGrayC = Color.decode("#DDE0E3");
	/**
	 * Both icons are built once per class from the same glyph and the same scaled size and differ
	 * only in colour, so setEmploy lights a star just by swapping which icon the label holds.
	 */
	private static final Icon starOrangeIcon = new NFontIcon("ION_ICONS",
			'\uf24e', starOrangeC, starSize);
	private static final Icon starGrayIcon = new NFontIcon("ION_ICONS",
			'\uf24e', starGrayC, starSize);

	/**
	 * Creates new form EmployeeAndCustomerListPanel
	 */
	public EmployeeAndCustomerListPanel() {
		// initComponents must run first: initUI and the listener setup dereference the components
		// it creates.
		initComponents();

		// Only the update-listener list is synchronized; the other listener lists are plain
		// ArrayLists.
		updateListeners = Collections
				.synchronizedList(new ArrayList<AppointmentOrSettlementUpdateListener>());

		// initUI creates the tab UIs, the card wrapper and loadingPane, which the tab actions and
		// agent listeners use later.
		initUI();
		initAgentAndListener();

		// Oval painting is switched on for the image panel that setAvatar and setDefaultImg fill.
		paintCirclePanel2.setPaintOval(true);

		// Item widths are pushed by hand on every resize, because items are sized through
		// setCompWidth rather than by the layout. As in repainNscrollablePanel, every child must
		// be a CustomerItemPanel.
		nScrollablePanel1.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				// The width is taken from the resized component's bounds; the listener is
				// registered only on nScrollablePanel1, so that is the component measured.
				Object source = e.getSource();
				Rectangle b = source != null ? ((Component) source).getBounds()
						: null;
				int paneW = b.width;
				// Each item gets the full panel width; for example, a panel resized to 270 pixels
				// sets every item to 270, then items and panel are repainted and relaid out.
				for (Component c : nScrollablePanel1.getComponents()) {
					((CustomerItemPanel) c).setCompWidth(paneW);
					((CustomerItemPanel) c).repaint();
					((CustomerItemPanel) c).revalidate();
				}
				nScrollablePanel1.repaint();
				nScrollablePanel1.revalidate();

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

	/**
	 * 供外部调用： 用于选中一条预约记录
	 */
	public void setSelectedAppointment(AppointmentInfo info) {
		// Only stored: the highlight appears the next time the appointment list is rebuilt and one
		// of its items equals this appointment.
		this.selectedAppointment = info;
	}

	/**
	 * 供外部调用： 用于选中一条消费记录
	 */
	public void setSelectedConsumption(Consumption c) {
		// Only stored; it is matched with equals when either the waiting list or the in-progress
		// list is next rebuilt, so the same consumption is preselected in whichever of the two
		// contains it.
		this.selectedConsumption = c;
	}

	private void initUI() {
		// The rest icon stays hidden until setEmploy sees the rest work state.
		jLabel5.setVisible(false);
		jLabel4.setForeground(fontC);
		jLabel3.setForeground(fontC1);

		// Every tab gets its own UI instance with its own type name, so the three buttons can be
		// drawn differently and each can be cleared separately in setPanelSelected.
		ui1 = new EmployeeAndCustomerToggleButtonUI();
		ui1.setButtonType("APPOINTMENT");
		jToggleButton1.setUI(ui1);
		ui2 = new EmployeeAndCustomerToggleButtonUI();
		ui2.setButtonType("WAITING");
		jToggleButton2.setUI(ui2);
		ui3 = new EmployeeAndCustomerToggleButtonUI();
		ui3.setButtonType("FINISH");
		jToggleButton3.setUI(ui3);

		// nWaitingPanel1 joins the card container as a third card named WAIT, next to CONTENT and
		// EMPTY from initComponents; the wrapper is created after the card is added, and every
		// cardLayout.show call uses one of these three names.
		jPanel3.add(nWaitingPanel1, "WAIT");
		cardLayout = new CardLayoutWrapper(jPanel3);

		// Applies the mini style to the vertical scroll bar, which initComponents keeps always
		// visible.
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());

		// The waiting tab is selected at start without firing its action, so no query runs until a
		// tab is clicked or a query method is called.
		jToggleButton2.setSelected(true);

		// Replaces the layout set in initComponents, and makes the items track the viewport width.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		// The viewport starts white; setPanelSelected repaints it later with the colour passed in,
		// so the list area matches the card body.
		jScrollPane1.getViewport().setBackground(normalColorOfNormal);

		// Created here and not yet placed on any button; the first tab action adds it.
		loadingPane = new NLoading();

		empAndCustomerListPanelUI = new EmployeeAndCustomerListPanelUI();
		jPanel5.setUI(empAndCustomerListPanelUI);

		// Overrides the fixed 10 by 10 sizes from initComponents with the scaled star size.
		setStarCompSize(star1Lbl);
		setStarCompSize(star2Lbl);
		setStarCompSize(star3Lbl);
		setStarCompSize(star4Lbl);
		setStarCompSize(star5Lbl);

	}

	/**
	 * The star label is fixed at the scaled square size so that the GridBag row does not stretch
	 * it.
	 */
	private void setStarCompSize(JLabel lbl) {
		lbl.setMinimumSize(new Dimension(starSize, starSize));
		lbl.setMaximumSize(new Dimension(starSize, starSize));
		lbl.setPreferredSize(new Dimension(starSize, starSize));
	}

	private void initAgentAndListener() {
		// The listener fields are initialised at their declarations, which run before the
		// constructor body, so they already exist when they are registered here; each agent gets
		// exactly one listener.
		this.queryAppointmentInfoByEmployeeIdAgent = new QueryAppointmentInfoByEmployeeIdAgent();
		this.queryAppointmentInfoByEmployeeIdAgent
				.addListener(this.queryAppointmentInfoByEmployeeIdAgentLis);

		this.queryFinshConsumptionByEmployeeIdAgent = new QueryFinshConsumptionByEmployeeIdAgent();
		this.queryFinshConsumptionByEmployeeIdAgent
				.addListener(this.queryFinshConsumptionByEmployeeIdAgentLis);

		this.queryWaitConsumptionByEmployeeIdAgent = new QueryWaitConsumptionByEmployeeIdAgent();
		this.queryWaitConsumptionByEmployeeIdAgent
				.addListener(this.queryWaitConsumptionByEmployeeIdAgentLis);

	}

	/**
	 * 显示预约列表
	 */
	private void setInfoToComp1(List<AppointmentInfo> list) {
		// The list is always replaced, never merged: every old item is dropped before the new ones
		// are created.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();

		// An empty list leaves the panel empty; the callers in this class check for null or empty
		// first and show the EMPTY card instead.
		for (final AppointmentInfo ainfo : list) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();

			// The starting shade follows isSelect, so items built while this employee panel is
			// selected already match its lighter background.
			if (this.isSelect) {
				itemPane.setPanelSelected(false, normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, normalColorOfNormal);
			}

			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					// A double click opens an editor chosen by the object's type in
					// toConsuptionDetail; the flag argument is not used.
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					// A click on an item first reports this panel's employee, then the item. After
					// that, every item is reset and only the clicked one is highlighted, so at
					// most one item looks selected.
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);

					Component[] components = nScrollablePanel1.getComponents();
					for (Component component : components) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false,
										normalColorOfSelected);
							} else {
								pane.setPanelSelected(false,
										normalColorOfNormal);
							}
						}
					}

					// selectObj is set in both branches, so getSelectCellItem returns the clicked
					// object whatever shade is used.
					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true, selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, selectedColorOfNormal);
					}
				}
			});

			// 点击头像事件
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					// The item's appointment-info click is forwarded unchanged, with its x and y,
					// to this panel's appointmentListeners.
					fireOnAppointmentMouseClick(info, x, y);
				}
			});

			// The item is added before the preselection click below, because that click handler
			// walks the panel's children to reset them.
			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();

			// The data is set before the programmatic click, so the click reports this
			// appointment. The match uses equals against the appointment chosen from outside, so a
			// rebuilt list keeps its selection.
			itemPane.setCurInstitution1(ainfo);
			if (null != selectedAppointment && selectedAppointment.equals(ainfo)) {
				this.selectObj = ainfo;
				itemPane.curCusDoMouseClick();
			}

		}

		// Widths are applied once, after the whole list is built, instead of per item inside the
		// loop.
		repainNscrollablePanel();
	}

	/**
	 * 显示等待 列表
	 */
	private void setInfoToComp2(List<Consumption> result) {
		// Builds the waiting list with the same steps and order as the appointment list;
		// preselection compares against selectedConsumption instead of selectedAppointment.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();

		for (final Consumption consumption : result) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();

			if (isSelect) {
				itemPane.setPanelSelected(false, normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, normalColorOfNormal);
			}

			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					// As in the appointment list, the employee is reported before the item, so
					// listeners learn which employee an item belongs to first.
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);

					Component[] components = nScrollablePanel1.getComponents();
					for (Component component : components) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false,
										normalColorOfSelected);
							} else {
								pane.setPanelSelected(false,
										normalColorOfNormal);
							}
						}
					}

					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true,
								selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, selectedColorOfNormal);
					}
				}
			});

			// 点击头像事件
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					fireOnAppointmentMouseClick(info, x, y);
				}
			});

			// Added before setCurInstitution2 and the preselection click, in the same order as the
			// appointment list, because the click handler resets every child of the panel.
			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();

			itemPane.setCurInstitution2(consumption);
			// Each rebuild can preselect at most the items that equal selectedConsumption; with no
			// equal item, nothing is highlighted and selectObj keeps its previous value.
			if (null != selectedConsumption && selectedConsumption.equals(consumption)) {
				this.selectObj = consumption;
				itemPane.curCusDoMouseClick();
			}

		}
		repainNscrollablePanel();
	}

	/**
	 * 显示进行中列表
	 */
	private void setInfoToComp3(List<Consumption> result) {
		// Builds the in-progress list like the waiting list, filling each item through
		// setCurInstitution3.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();

		for (final Consumption consumption : result) {
			final CustomerItemPanel itemPane = new CustomerItemPanel();

			if (isSelect) {
				itemPane.setPanelSelected(false, normalColorOfSelected);
			} else {
				itemPane.setPanelSelected(false, normalColorOfNormal);
			}

			itemPane.addCusListener(new MouseDoubleClickListener() {

				@Override
				public void onMouseDoubleClick(Object obj, boolean flag) {
					toConsuptionDetail(obj);
				}

				@Override
				public void onMouseClick(Object obj) {
					// Same click sequence as the other lists: employee first, then the item, then
					// a reset of every item and a highlight of the clicked one.
					fireOnEmpMouseClick(emp);
					fireOnCusMouseClick(obj);

					Component[] components = nScrollablePanel1.getComponents();
					for (Component component : components) {
						if (component instanceof CustomerItemPanel) {
							CustomerItemPanel pane = (CustomerItemPanel) component;
							if (isSelect) {
								pane.setPanelSelected(false,
										normalColorOfSelected);
							} else {
								pane.setPanelSelected(false,
										normalColorOfNormal);
							}
						}
					}

					if (isSelect) {
						selectObj = obj;
						itemPane.setPanelSelected(true,
								selectedColorOfSelected);
					} else {
						selectObj = obj;
						itemPane.setPanelSelected(true, selectedColorOfNormal);
					}
				}
			});

			// 点击头像事件
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object info, int x, int y) {
					fireOnAppointmentMouseClick(info, x, y);
				}
			});

			nScrollablePanel1.add(itemPane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
			// The item's data is set only after it is in the panel, and before the preselection
			// check, so the programmatic click reports this consumption.
			itemPane.setCurInstitution3(consumption);

			// selectObj is set before the programmatic click, and the click handler sets it again
			// to the object the item reports.
			if (null != selectedConsumption && selectedConsumption.equals(consumption)) {
				this.selectObj = consumption;
				itemPane.curCusDoMouseClick();
			}

		}

		repainNscrollablePanel();
	}

	/**
	 * Every child is cast to CustomerItemPanel, so nothing else may be added to nScrollablePanel1.
	 * Before the first layout the panel width is 0; the resize listener reapplies the real width
	 * later.
	 */
	private void repainNscrollablePanel() {
		for (Component c : nScrollablePanel1.getComponents()) {
			((CustomerItemPanel) c).setCompWidth(nScrollablePanel1.getWidth());
			((CustomerItemPanel) c).repaint();
			((CustomerItemPanel) c).revalidate();
		}
		nScrollablePanel1.repaint();
		nScrollablePanel1.revalidate();
	}

	/**
	 * 供外部调用： 对 jlabel设值,雇员信息并显示,已经其对应的预约数
	 */
	public void setEmploy(Employee emp) {
		// Stored first because the tab actions, the query methods and every click event read this
		// field; emp must not be null, since the next line already dereferences it.
		this.emp = emp;
		// The body UI receives the job number and the work state, and the name label gets the
		// employee's name.
		empAndCustomerListPanelUI.setEmpNum(emp.getJobNumber(),
				emp.getWorkState());
		antialiasedLabel1.setText(emp.getName());
		// The rest icon is shown only for the rest work state and hidden for every other state.
		if (emp.getWorkState() == WorkStateEnum.rest) {
			jLabel5.setVisible(true);
		} else {
			jLabel5.setVisible(false);
		}

		// Rank maps to lit stars: basicRank and any unlisted rank light 3, middleRank 4, tallRank
		// 5. A null level leaves the icons as they were.
		if (null != emp.getLevel()) {
			switch (emp.getLevel()) {
			case basicRank:
				star1Lbl.setIcon(starOrangeIcon);
				star2Lbl.setIcon(starOrangeIcon);
				star3Lbl.setIcon(starOrangeIcon);
				star4Lbl.setIcon(starGrayIcon);
				star5Lbl.setIcon(starGrayIcon);
				break;
			case middleRank:

				star1Lbl.setIcon(starOrangeIcon);
				star2Lbl.setIcon(starOrangeIcon);
				star3Lbl.setIcon(starOrangeIcon);
				star4Lbl.setIcon(starOrangeIcon);
				star5Lbl.setIcon(starGrayIcon);
				break;
			case tallRank:

				star1Lbl.setIcon(starOrangeIcon);
				star2Lbl.setIcon(starOrangeIcon);
				star3Lbl.setIcon(starOrangeIcon);
				star4Lbl.setIcon(starOrangeIcon);
				star5Lbl.setIcon(starOrangeIcon);

				break;
			default:
				star1Lbl.setIcon(starOrangeIcon);
				star2Lbl.setIcon(starOrangeIcon);
				star3Lbl.setIcon(starOrangeIcon);
				star4Lbl.setIcon(starGrayIcon);
				star5Lbl.setIcon(starGrayIcon);

				break;
			}
		}

		jLabel3.setText(emp.getEmplyeeWorkState().toString());
		List<AppointmentInfo> appointmentInfoList = emp
				.getAppointmentInfoList();
		// Same-day counting uses server time from ClientContext rather than the local clock.
		Date serverTime = ClientContext.getCurrentTime();

		// Counted from the employee's own list, without any query: an appointment counts when its
		// estimated start or end lies on the server's current day, and a null list counts 0.
		appointmentCount = 0;
		for (AppointmentInfo appoint : appointmentInfoList != null ? appointmentInfoList
				: Collections.<AppointmentInfo> emptyList()) {
			if (!DateUtil.isSamDay(serverTime,
					appoint.getEstimateStartTime())
					&& !DateUtil.isSamDay(serverTime,
							appoint.getEstimateEndTime())) {

			} else {
				appointmentCount++;
			}
		}

		// The tab text uses the employee's stored appointment count, not the same-day count
		// computed just above.
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");

		// waitCount comes from the stored counter here and is next changed only by the waiting
		// query's listener.
		waitCount = emp.getWaitCount();
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");

		// Busy bar input: same-day appointments plus waiting items, capped at 5. For example, 1 +
		// 2 = 3 gives three blue segments.
		int count = appointmentCount + waitCount;
		if (count > 5) {
			count = 5;
		}
		setBusyLevelBackGround(count);

		// processCount sets the work-state label just below and takes first place in choosing the
		// default tab.
		processCount = emp.getProcessingCount();
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		if (processCount > 0) {
			// This overrides the work-state text set a few lines above.
			jLabel3.setText("进行中");
		} else {
			jLabel3.setText("空闲");
		}

		// Tab priority: in-progress, then waiting, then appointments. With nothing in any list,
		// the in-progress tab is chosen. setSelected does not fire action listeners, so no agent
		// query runs here.
		if (processCount > 0) {
			this.jToggleButton3.setSelected(true);
		} else if (waitCount > 0) {
			this.jToggleButton2.setSelected(true);
		} else if (emp.getAppointmentCount() > 0) {
			this.jToggleButton1.setSelected(true);
		} else {
			this.jToggleButton3.setSelected(true);
		}

		// The employee's counters are rewritten from the list sizes, so a later tab switch shows
		// the same numbers as this list.
		if (jToggleButton1.isSelected()) {
			// Only the chosen tab's list is drawn into the shared item panel, straight from the
			// Employee object, so no query runs. A null or empty list shows the EMPTY card with a
			// message and sets both the tab text and the stored counter to 0.
			if (emp.getAppointmentInfoList() == null
					|| emp.getAppointmentInfoList().isEmpty()) {
				generalMessagePanel1.setText("暂无预约");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
				jToggleButton1.setText("0\n预约");
				emp.setAppointmentCount(0);
			} else {
				setInfoToComp1(emp.getAppointmentInfoList());
				emp.setAppointmentCount(emp.getAppointmentInfoList().size());
				jToggleButton1.setText(
						emp.getAppointmentInfoList().size() + "\n预约");
				// The list is built before the CONTENT card is shown, so the card never appears
				// with old items.
				cardLayout.show("CONTENT");
			}
		} else if (jToggleButton2.isSelected()) {
			if (emp.getWaitConsumptionList() == null
					|| emp.getWaitConsumptionList().isEmpty()) {
				generalMessagePanel1.setText("暂无等待");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
				jToggleButton2.setText("0\n等待");
				emp.setWaitCount(0);
			} else {
				setInfoToComp2(emp.getWaitConsumptionList());
				emp.setWaitCount(emp.getWaitConsumptionList().size());
				jToggleButton2.setText(
						emp.getWaitConsumptionList().size() + "\n等待");
				cardLayout.show("CONTENT");
			}
		} else if (jToggleButton3.isSelected()) {
			if (emp.getProcessingConsumptionList() == null
					|| emp.getProcessingConsumptionList().isEmpty()) {
				generalMessagePanel1.setText("暂无进行中");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
				jToggleButton3.setText("0\n进行中");
				emp.setProcessingCount(0);
			} else {
				setInfoToComp3(emp.getProcessingConsumptionList());
				emp.setProcessingCount(
						emp.getProcessingConsumptionList().size());
				jToggleButton3.setText(
						emp.getProcessingConsumptionList().size() + "\n进行中");
				cardLayout.show("CONTENT");
			}

		}

	}

	/**
	 * Fills the five busy segments from the left. Levels 1 to 3 are blue and levels 4 and 5 are
	 * red. Any value outside 0 to 5 leaves the colours unchanged.
	 */
	private void setBusyLevelBackGround(int level) {
		switch (level) {
		case 0:
			level1Lbl.setBackground(grayC);
			level2Lbl.setBackground(grayC);
			level3Lbl.setBackground(grayC);
			level4Lbl.setBackground(grayC);
			level5Lbl.setBackground(grayC);
			break;
		case 1:
			level1Lbl.setBackground(blueC);
			level2Lbl.setBackground(grayC);
			level3Lbl.setBackground(grayC);
			level4Lbl.setBackground(grayC);
			level5Lbl.setBackground(grayC);
			break;
		case 2:
			level1Lbl.setBackground(blueC);
			level2Lbl.setBackground(blueC);
			level3Lbl.setBackground(grayC);
			level4Lbl.setBackground(grayC);
			level5Lbl.setBackground(grayC);
			break;
		case 3:
			level1Lbl.setBackground(blueC);
			level2Lbl.setBackground(blueC);
			level3Lbl.setBackground(blueC);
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
		// Counts below 0 or above 5 land here and keep the current colours; every caller in this
		// class caps at 5 first.
		default:
			break;
		}

	}

	/**
	 * 双击之后,显示消费详情
	 */
	private void toConsuptionDetail(Object obj) {
		// A null object does nothing, so no editor opens and no update is fired.
		if (obj != null) {
			// A consumption opens the settlement editor in update mode, parented to this panel.
			if (obj instanceof Consumption) {
				Consumption comption = (Consumption) obj;
				comption.getMainServiceEmployee();
				comption.getStatus();

				// 显示消费单结算更新界面
				AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
				// The result is passed on to update listeners even when the editor returns null.
				Consumption result = pane.showUpdateMode(this, comption);
				fireOnUpdate(result, comption);
			} else {
				// Every object that is not a Consumption is cast here, so a list item holding any
				// other type would throw ClassCastException on double click.
				AppointmentInfo appointmentInfo = (AppointmentInfo) obj;
				// The editor works on a clone, so the listed appointment is unchanged until
				// listeners receive the new and old objects. They are notified only when the
				// editor returns a result.
				AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(
						PanelOperationType.update, appointmentInfo.clone());
				// This editor gets the root pane as its parent, unlike the settlement editor,
				// which is given this panel.
				AppointmentInfo result = viewAndUpdatePanel
						.showMe(getRootPane(), "修改预约单");
				if (result != null) {
					fireOnUpdate(result, appointmentInfo);
				}
			}
		}

	}

	/**
	 * Builds the fixed component tree. Texts set here, such as the tab counts and the name, are
	 * replaced by setEmploy and the tab actions, and initUI resizes the stars and swaps the item
	 * panel's layout.
	 */
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		// Created here, but placed in the card container only by initUI, as card WAIT.
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		// A spacer fixed at 0 by 30 in all three sizes.
		filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 30),
				new java.awt.Dimension(0, 30),
				new java.awt.Dimension(0, 30));
		antialiasedLabel2 = new com.mitavio.ui.AntialiasedLabel();
		jPanel5 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		filler5 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		jPanel1 = new javax.swing.JPanel();
		jToggleButton1 = new javax.swing.JToggleButton();
		jToggleButton2 = new javax.swing.JToggleButton();
		jToggleButton3 = new javax.swing.JToggleButton();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0));
		filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0));
		jPanel3 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		paintCirclePanel2 = new com.altarex.shop.client.ui.PaintCirclePanel();
		antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();
		jPanel6 = new javax.swing.JPanel();
		level1Lbl = new javax.swing.JLabel();
		level2Lbl = new javax.swing.JLabel();
		level3Lbl = new javax.swing.JLabel();
		level4Lbl = new javax.swing.JLabel();
		level5Lbl = new javax.swing.JLabel();
		jPanel7 = new javax.swing.JPanel();
		star1Lbl = new javax.swing.JLabel();
		star2Lbl = new javax.swing.JLabel();
		star3Lbl = new javax.swing.JLabel();
		star4Lbl = new javax.swing.JLabel();
		star5Lbl = new javax.swing.JLabel();

		jPanel2.setMaximumSize(new java.awt.Dimension(32767, 30));
		jPanel2.setMinimumSize(new java.awt.Dimension(100, 30));
		jPanel2.setOpaque(false);

		jLabel5.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/altarex/shop/client/ui/res/rest-16.png"))); // NOI18N

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addComponent(filler3,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												22,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel5)
										.addGap(8, 8, 8)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel5))
						.addComponent(filler3,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));

		antialiasedLabel2.setForeground(new java.awt.Color(64, 67, 73));
		antialiasedLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		antialiasedLabel2
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/altarex/shop/client/ui/res/user-16.png"))); // NOI18N
		antialiasedLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

		// Transparent, so whatever lies behind the panel shows around jPanel5.
		setOpaque(false);
		// A click on the panel itself reports the employee, as a single or a double click
		// according to formMouseClicked.
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				formMouseClicked(evt);
			}
		});
		// jPanel5 is added at CENTER of this BorderLayout, so the card body fills the whole panel.
		setLayout(new java.awt.BorderLayout());

		jPanel5.setBackground(new java.awt.Color(255, 255, 255));

		jPanel4.setOpaque(false);

		// These RGB values equal fontC1 and fontC, which initUI applies again.
		jLabel3.setForeground(new java.awt.Color(54, 57, 66));
		jLabel3.setText("较忙碌");

		jLabel4.setForeground(new java.awt.Color(137, 140, 152));
		jLabel4.setText("忙碌状态：");

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(
				jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel4Layout
						.createSequentialGroup()
						.addComponent(filler5, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel4)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel3)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(filler4,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));
		jPanel4Layout
				.setVerticalGroup(jPanel4Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel4Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel4)
										.addComponent(jLabel3)
										.addComponent(filler5,
												javax.swing.GroupLayout.Alignment.TRAILING,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												17,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(filler4,
												javax.swing.GroupLayout.Alignment.TRAILING,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												17,
												javax.swing.GroupLayout.PREFERRED_SIZE)));

		// The 22-pixel side borders match those of the busy-bar row, so the tabs and the segments
		// line up.
		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 22,
				0, 22));
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.GridBagLayout());

		// All three tabs share one ButtonGroup, so selecting one deselects the others; setEmploy
		// and the agent listeners rely on this when they test isSelected.
		buttonGroup1.add(jToggleButton1);
		jToggleButton1.setText("<html>12<br/><u>预约</u></html>");
		// Zero sizes leave sizing to GridBag: with ipadx 62 and ipady 42 each tab is at least 62
		// by 42, and with equal weightx and horizontal fill the three tabs split the extra width
		// equally.
		jToggleButton1.setMaximumSize(new java.awt.Dimension(0, 0));
		jToggleButton1.setMinimumSize(new java.awt.Dimension(0, 0));
		jToggleButton1.setPreferredSize(new java.awt.Dimension(0, 0));
		// A real click runs both listeners: the mouse listener reports the employee and the action
		// listener switches the tab and starts its query.
		jToggleButton1
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jToggleButton1MouseClicked(evt);
					}
				});
		jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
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
		jToggleButton2
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jToggleButton2MouseClicked(evt);
					}
				});
		jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jToggleButton2ActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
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
		jToggleButton3
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jToggleButton3MouseClicked(evt);
					}
				});
		jToggleButton3.addActionListener(new java.awt.event.ActionListener() {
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

		// filler1 and filler2 take the odd grid columns between the tabs; with zero sizes and
		// ipadx 1, ipady 10 each becomes a 1 by 10 spacer.
		gridBagConstraints = new java.awt.GridBagConstraints();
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
		// The card container holds CONTENT for the scroll pane, EMPTY for the message panel and,
		// once initUI has run, WAIT for the waiting panel.
		jPanel3.setLayout(new java.awt.CardLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jScrollPane1
				.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The vertical scroll bar is always shown and the horizontal one never, since items are
		// sized to the panel width.
		jScrollPane1
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// Clicks on the scroll pane outside any item report the employee, just like clicks on the
		// panel.
		jScrollPane1
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						jScrollPane1MouseClicked(evt);
					}
				});

		// initUI replaces this layout with a BoxLayout2 on the panel and axis 1.
		nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());
		jScrollPane1.setViewportView(nScrollablePanel1);

		jPanel3.add(jScrollPane1, "CONTENT");

		javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(
				generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout
				.setHorizontalGroup(generalMessagePanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 270, Short.MAX_VALUE));
		generalMessagePanel1Layout
				.setVerticalGroup(generalMessagePanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGap(0, 217, Short.MAX_VALUE));

		jPanel3.add(generalMessagePanel1, "EMPTY");

		paintCirclePanel2.setOpaque(false);
		// The 54-pixel height matches the 54 by 54 default portrait that setDefaultImg builds.
		paintCirclePanel2.setPreferredSize(new java.awt.Dimension(0, 54));

		javax.swing.GroupLayout paintCirclePanel2Layout = new javax.swing.GroupLayout(
				paintCirclePanel2);
		paintCirclePanel2.setLayout(paintCirclePanel2Layout);
		paintCirclePanel2Layout.setHorizontalGroup(paintCirclePanel2Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 0, Short.MAX_VALUE));
		paintCirclePanel2Layout.setVerticalGroup(paintCirclePanel2Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 54, Short.MAX_VALUE));

		antialiasedLabel1.setForeground(new java.awt.Color(48, 48, 48));
		antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		antialiasedLabel1.setText("张三");
		// The name is drawn two points larger than the label's default font.
		antialiasedLabel1.setFont(antialiasedLabel1.getFont().deriveFont(
				antialiasedLabel1.getFont().getSize() + 2f));
		antialiasedLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

		jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 22,
				0, 22));
		jPanel6.setOpaque(false);
		jPanel6.setLayout(new java.awt.GridBagLayout());

		// Segments start gray and are opaque, so the background colour that setBusyLevelBackGround
		// assigns is actually painted.
		level1Lbl.setBackground(new java.awt.Color(221, 224, 227));
		level1Lbl.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// A segment has no text, so ipadx 35 and ipady 2 make it a bar at least 35 by 2, with a
		// 3-pixel gap on its right.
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

		jPanel7.setOpaque(false);
		jPanel7.setLayout(new java.awt.GridBagLayout());

		// These 10 by 10 sizes are replaced in initUI by the scaled star size.
		star1Lbl.setMaximumSize(new java.awt.Dimension(10, 10));
		star1Lbl.setMinimumSize(new java.awt.Dimension(10, 10));
		star1Lbl.setName(""); // NOI18N
		star1Lbl.setPreferredSize(new java.awt.Dimension(10, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel7.add(star1Lbl, gridBagConstraints);

		star2Lbl.setMaximumSize(new java.awt.Dimension(10, 10));
		star2Lbl.setMinimumSize(new java.awt.Dimension(10, 10));
		star2Lbl.setName(""); // NOI18N
		star2Lbl.setPreferredSize(new java.awt.Dimension(10, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel7.add(star2Lbl, gridBagConstraints);

		star3Lbl.setMaximumSize(new java.awt.Dimension(10, 10));
		star3Lbl.setMinimumSize(new java.awt.Dimension(10, 10));
		star3Lbl.setName(""); // NOI18N
		star3Lbl.setPreferredSize(new java.awt.Dimension(10, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel7.add(star3Lbl, gridBagConstraints);

		star4Lbl.setMaximumSize(new java.awt.Dimension(10, 10));
		star4Lbl.setMinimumSize(new java.awt.Dimension(10, 10));
		star4Lbl.setName(""); // NOI18N
		star4Lbl.setPreferredSize(new java.awt.Dimension(10, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel7.add(star4Lbl, gridBagConstraints);

		star5Lbl.setMaximumSize(new java.awt.Dimension(10, 10));
		star5Lbl.setMinimumSize(new java.awt.Dimension(10, 10));
		star5Lbl.setName(""); // NOI18N
		star5Lbl.setPreferredSize(new java.awt.Dimension(10, 10));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel7.add(star5Lbl, gridBagConstraints);

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(
				jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// Every child spans the full width in parallel; the image panel prefers 270 pixels, which
		// sets the card's preferred width.
		jPanel5Layout
				.setHorizontalGroup(jPanel5Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(
								antialiasedLabel1,
								javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jPanel1,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jPanel4,
								javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jPanel6,
								javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(
								paintCirclePanel2,
								javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								270, Short.MAX_VALUE)
						.addComponent(jPanel3,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(jPanel7,
								javax.swing.GroupLayout.Alignment.TRAILING,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));
		// Top to bottom: a 24-pixel gap, image, name, stars, busy bar, busy label, tabs and the
		// card area; only the card area can grow, with a preferred height of 217, so it takes any
		// extra height.
		jPanel5Layout
				.setVerticalGroup(jPanel5Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel5Layout
										.createSequentialGroup()
										.addGap(24, 24, 24)
										.addComponent(
												paintCirclePanel2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(11, 11, 11)
										.addComponent(
												antialiasedLabel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, 0)
										.addComponent(
												jPanel7,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												jPanel6,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(8, 8, 8)
										.addComponent(
												jPanel4,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(
												jPanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(12, 12, 12)
										.addComponent(
												jPanel3,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												217, Short.MAX_VALUE)
										.addGap(3, 3, 3)));

		add(jPanel5, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
	private com.mitavio.ui.AntialiasedLabel antialiasedLabel2;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.Box.Filler filler1;
	private javax.swing.Box.Filler filler2;
	private javax.swing.Box.Filler filler3;
	private javax.swing.Box.Filler filler4;
	private javax.swing.Box.Filler filler5;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JToggleButton jToggleButton1;
	private javax.swing.JToggleButton jToggleButton2;
	private javax.swing.JToggleButton jToggleButton3;
	/**
	 * Busy-bar segments, coloured from the left by setBusyLevelBackGround.
	 */
	private javax.swing.JLabel level1Lbl;
	private javax.swing.JLabel level2Lbl;
	private javax.swing.JLabel level3Lbl;
	private javax.swing.JLabel level4Lbl;
	private javax.swing.JLabel level5Lbl;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel2;
	/**
	 * Star labels from the left; setEmploy gives each one the lit or the unlit icon.
	 */
	private javax.swing.JLabel star1Lbl;
	private javax.swing.JLabel star2Lbl;
	private javax.swing.JLabel star3Lbl;
	private javax.swing.JLabel star4Lbl;
	private javax.swing.JLabel star5Lbl;

	// End of variables declaration//GEN-END:variables

	/**
	 * buttonSelected1 被选中
	 */
	public void jToggleButton1Click() {
		// doClick selects the tab and fires its action listener, which shows the loader and starts
		// that tab's query; it creates no mouse event, so no employee click is reported.
		this.jToggleButton1.doClick();
	}

	/**
	 * buttonSelected2 被选中
	 */
	public void jToggleButton2Click() {
		this.jToggleButton2.doClick();
	}

	/**
	 * buttonSelected3 被选中
	 */
	public void jToggleButton3Click() {
		this.jToggleButton3.doClick();
	}

	/**
	 * These helpers and the query methods below dereference emp, so setEmploy must have been
	 * called first.
	 */
	public void jToggleButton2ClickFromAppointment() {
		// Starts an appointment query, then clicks the waiting tab, whose action starts a waiting
		// query. Both replies update counters, but only the reply whose sequence is the newest may
		// redraw the list.
		this.queryAppointmentInfoByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryAppointmentInfoByEmployeeIdAgent.start();
		this.jToggleButton2.doClick();
	}

	/**
	 * Starts the in-progress agent, then clicks the waiting tab, which starts the waiting agent.
	 */
	public void jToggleButton2ClickFromProcessing() {
		this.queryFinshConsumptionByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryFinshConsumptionByEmployeeIdAgent.start();
		this.jToggleButton2.doClick();
	}

	/**
	 * Starts an appointment query, then clicks the in-progress tab, which starts the in-progress
	 * agent.
	 */
	public void jToggleButton3ClickFromAppointment() {
		this.queryAppointmentInfoByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryAppointmentInfoByEmployeeIdAgent.start();
		this.jToggleButton3.doClick();
	}

	/**
	 * Starts a waiting query, then clicks the in-progress tab, which starts the in-progress agent.
	 */
	public void jToggleButton3ClickFromWait() {
		this.queryWaitConsumptionByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryWaitConsumptionByEmployeeIdAgent.start();
		this.jToggleButton3.doClick();
	}

	// 对象里面放的是appointmentInfo对象
	public void queryAppointmentInfoByEmployeeId() {
		// Starts the query without changing the selected tab; the reply redraws the list only if
		// the appointment tab is still selected and no other query started after this one.
		this.queryAppointmentInfoByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryAppointmentInfoByEmployeeIdAgent.start();
	}

	// 对象里面放的是Consumption对象
	public void queryProcessingConsumptionByEmployeeId() {
		// Runs the agent behind the in-progress tab, the same one the third tab's action starts.
		this.queryFinshConsumptionByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryFinshConsumptionByEmployeeIdAgent.start();
	}

	// 对象里面放的是Consumption对象
	public void queryWaitConsumptionByEmployeeId() {
		// Runs the waiting agent; the reply also refreshes waitCount and the busy bar whichever
		// tab is shown.
		this.queryWaitConsumptionByEmployeeIdAgent.setArgument(this.emp
				.getJobNumber());
		this.queryWaitConsumptionByEmployeeIdAgent.start();
	}

	/**
	 * Switching tabs restores the count text on the other two buttons from the employee's stored
	 * counters. It then moves the shared loading indicator onto this button and starts the query.
	 * The text stays empty until the matching listener writes it back on success.
	 */
	private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		// Index 1 marks the waiting tab, 0 appointments and 3 in-progress; no code path sets 2.
		this.selectedIdx = 1;
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		// A single NLoading instance is shared by all three buttons, so it is removed from the
		// others before being added here.
		jToggleButton1.remove(loadingPane);
		jToggleButton3.remove(loadingPane);
		jToggleButton2.setText("");
		jToggleButton2.add(loadingPane);
		queryWaitConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryWaitConsumptionByEmployeeIdAgent.start();
	}

	private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Appointment tab: the same steps as the waiting tab, with index 0 and the appointment
		// agent.
		this.selectedIdx = 0;
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");
		jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
		jToggleButton2.remove(loadingPane);
		jToggleButton3.remove(loadingPane);
		jToggleButton1.setText("");
		jToggleButton1.add(loadingPane);
		queryAppointmentInfoByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryAppointmentInfoByEmployeeIdAgent.start();
	}

	private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		// In-progress tab: the same steps, with index 3 and the agent behind this tab.
		this.selectedIdx = 3;
		jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
		jToggleButton2.setText(emp.getWaitCount() + "\n等待");
		jToggleButton1.remove(loadingPane);
		jToggleButton2.remove(loadingPane);
		jToggleButton3.setText("");
		jToggleButton3.add(loadingPane);
		queryFinshConsumptionByEmployeeIdAgent.setArgument(emp.getJobNumber());
		queryFinshConsumptionByEmployeeIdAgent.start();
	}

	/**
	 * Exactly two clicks count as a double click; one, three or more clicks report a single click.
	 * The tab buttons route here too, so clicking a tab also reports the employee.
	 */
	private void formMouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			fireOnEmpMouseDoubleClick(emp);
		} else {
			fireOnEmpMouseClick(emp);
		}
	}

	private void jToggleButton1MouseClicked(java.awt.event.MouseEvent evt) {
		formMouseClicked(evt);
	}

	private void jToggleButton2MouseClicked(java.awt.event.MouseEvent evt) {
		formMouseClicked(evt);
	}

	private void jToggleButton3MouseClicked(java.awt.event.MouseEvent evt) {
		formMouseClicked(evt);
	}

	private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {
		// The same click rule as formMouseClicked, applied to clicks on the scroll pane outside
		// the items.
		if (evt.getClickCount() == 2) {
			fireOnEmpMouseDoubleClick(emp);
		} else {
			fireOnEmpMouseClick(emp);
		}
	}

	/**
	 * Listener for the appointment query. Counts and tab text are always refreshed from the
	 * result, but the list itself is rebuilt only when this reply carries the newest sequence and
	 * the appointment tab is still selected. A slow reply therefore cannot overwrite the list of a
	 * tab opened after it.
	 */
	private AgentListener<List<AppointmentInfo>> queryAppointmentInfoByEmployeeIdAgentLis = new AgentListener<List<AppointmentInfo>>() {

		@Override
		public void onStarted(long seq) {
			// All three agents write the same field, so only the most recently started query of
			// any kind can draw the list.
			sequence = seq;
			// The WAIT card replaces whatever was shown until the reply arrives.
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<AppointmentInfo> result, long seq) {
			// The loader is removed on every success, even when the reply is stale.
			jToggleButton1.remove(loadingPane);
			if (null == result || result.isEmpty()) {
				// When the reply is stale or the tab has changed, the visible card is left alone,
				// but the counters below are still reset to zero.
				if (sequence == seq && jToggleButton1.isSelected()) {
					generalMessagePanel1.setText("暂无预约");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				// Tab text and counters are reset even when the reply is stale or the tab has
				// changed.
				jToggleButton1.setText("0\n预约");
				emp.setAppointmentCount(0);
				appointmentCount = 0;
			} else {
				if (sequence == seq && jToggleButton1.isSelected()) {
					setInfoToComp1(result);
					cardLayout.show("CONTENT");
				}

				// The stored counter keeps the full result size, which the other tabs' actions
				// show on this button.
				emp.setAppointmentCount(result.size());

				// Only appointments whose estimated start or end falls on the server's current day
				// feed the busy bar. Example: at 10:00 today, an appointment from yesterday 22:00
				// to today 01:00 counts, while one that lies wholly tomorrow does not.
				Date serverTime = ClientContext.getCurrentTime();
				appointmentCount = 0;
				for (AppointmentInfo appoint : result) {
					if (!DateUtil.isSamDay(serverTime,
							appoint.getEstimateStartTime())
							&& !DateUtil.isSamDay(serverTime,
									appoint.getEstimateEndTime())) {

					} else {
						appointmentCount++;
					}
				}

				// The tab shows the full result size, while appointmentCount holds only the
				// same-day subset.
				jToggleButton1.setText(result.size() + "\n预约");
			}

			// The busy bar is same-day appointments plus waiting consumptions, capped at five
			// segments. Example: 3 + 4 = 7 draws 5 red segments.
			int count = appointmentCount + waitCount;
			if (count >= 5) {
				count = 5;
			}
			setBusyLevelBackGround(count);
			// Listeners receive null after every completed reload.
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the tab text goes back to the stored count, and the WAIT card still shown
			// since onStarted receives the error message and code.
			jToggleButton1.remove(loadingPane);
			jToggleButton1.setText(emp.getAppointmentCount() + "\n预约");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}

	};

	/**
	 * Listener for the in-progress query, the tab behind jToggleButton3. Unlike the other two
	 * listeners it does not recompute the busy bar, because processing items are not part of that
	 * sum.
	 */
	private AgentListener<List<Consumption>> queryFinshConsumptionByEmployeeIdAgentLis = new AgentListener<List<Consumption>>() {

		@Override
		public void onStarted(long seq) {
			// Shares the sequence field with the other two listeners.
			sequence = seq;
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<Consumption> result, long seq) {
			// The loader is removed from this tab whether or not the reply is current.
			jToggleButton3.remove(loadingPane);
			if (null == result || result.isEmpty()) {
				if (sequence == seq && jToggleButton3.isSelected()) {
					generalMessagePanel1.setText("暂无进行中");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				// Counters and the label change whether or not the reply is stale.
				jToggleButton3.setText("0\n进行中");
				emp.setProcessingCount(0);
				processCount = 0;
				// The busy-state label follows the in-progress count: any item means "进行中", none
				// means "空闲".
				jLabel3.setText("空闲");
			} else {
				// The card is switched before the list is rebuilt here, the reverse of the other
				// two listeners.
				if (sequence == seq && jToggleButton3.isSelected()) {
					cardLayout.show("CONTENT");
					setInfoToComp3(result);
				}
				// processCount follows the result size, so setEmploy and this listener agree on
				// how the label is chosen.
				emp.setProcessingCount(result.size());
				processCount = result.size();
				jLabel3.setText("进行中");
				jToggleButton3.setText(result.size() + "\n进行中");
			}

			// Listeners receive null after every success, as in the other two listeners.
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The tab text goes back to the stored in-progress count, and the error is shown in
			// the waiting panel.
			jToggleButton3.remove(loadingPane);
			jToggleButton3.setText(emp.getProcessingCount() + "\n进行中");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}

	};

	/**
	 * Listener for the waiting query. It follows the same sequence and selected-tab guard and
	 * keeps waitCount in step for the busy bar.
	 */
	private AgentListener<List<Consumption>> queryWaitConsumptionByEmployeeIdAgentLis = new AgentListener<List<Consumption>>() {

		@Override
		public void onStarted(long seq) {
			// Shares the sequence field with the other two listeners and shows the WAIT card until
			// a reply arrives.
			sequence = seq;
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<Consumption> result, long seq) {
			// The loader is removed from this tab on every success.
			jToggleButton2.remove(loadingPane);
			if (null == result || result.isEmpty()) {
				if (sequence == seq && jToggleButton2.isSelected()) {
					generalMessagePanel1.setText("暂无等待");
					generalMessagePanel1.showMessage();
					cardLayout.show("EMPTY");
				}
				// Tab text, the stored counter and waitCount are reset to 0 whether or not the
				// reply is stale.
				jToggleButton2.setText("0\n等待");
				emp.setWaitCount(0);
				waitCount = 0;
			} else {
				if (sequence == seq && jToggleButton2.isSelected()) {
					setInfoToComp2(result);
					cardLayout.show("CONTENT");
				}

				// Both the stored counter and waitCount take the result size, so the busy bar
				// below uses the fresh number.
				emp.setWaitCount(result.size());
				waitCount = result.size();
				jToggleButton2.setText(result.size() + "\n等待");
			}

			// Same cap as in setEmploy: for example, 2 same-day appointments plus 1 waiting item
			// lights 3 blue segments.
			int count = appointmentCount + waitCount;
			if (count >= 5) {
				count = 5;
			}
			setBusyLevelBackGround(count);
			fireOnCusMouseClick(null);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The tab text goes back to the stored waiting count; waitCount and the busy bar stay
			// as they were.
			jToggleButton2.remove(loadingPane);
			jToggleButton2.setText(emp.getWaitCount() + "\n等待");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}

	};

	/**
	 * Duplicates are detected with contains, so re-adding an equal listener is ignored; the same
	 * holds for the other add methods.
	 */
	public void addEmpListener(MouseClickOfEmployeeListener l) {
		if (empListener.contains(l)) {
			return;
		}
		this.empListener.add(l);
	}

	/**
	 * remove uses equals; removing a listener that is not registered does nothing.
	 */
	public void removeEmpListener(MouseClickOfEmployeeListener l) {
		this.empListener.remove(l);
	}

	/**
	 * The employee passed may be null if no employee has been set yet.
	 */
	private void fireOnEmpMouseClick(Employee cuEmployee) {
		// Listeners run in registration order on the calling thread; adding or removing an
		// employee listener from inside a callback would make this for-each loop throw
		// ConcurrentModificationException.
		for (MouseClickOfEmployeeListener l : empListener) {

			l.onMouseClick(cuEmployee);
		}
	}

	/**
	 * Sent for exactly two clicks on the card, a tab or the scroll pane.
	 */
	private void fireOnEmpMouseDoubleClick(Employee cuEmployee) {
		for (MouseClickOfEmployeeListener l : empListener) {

			l.onMouseDoubleClick(cuEmployee);
		}
	}

	public void addCusListener(MouseDoubleClickListener l) {
		if (cusListener.contains(l)) {
			return;
		}
		this.cusListener.add(l);
	}

	public void removeCusListener(MouseDoubleClickListener l) {
		this.cusListener.remove(l);
	}

	/**
	 * obj is the clicked item's object, or null after a reload, so every listener must accept
	 * null.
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

	/**
	 * Coordinates are passed on exactly as the item reported them.
	 */
	private void fireOnAppointmentMouseClick(Object info, int x, int y) {
		for (MouseClickOfAppointmentInfoListener lis : appointmentListeners) {
			lis.onMouseClick(info, x, y);
		}
	}

	// 获取当前选中的item
	public Object getSelectCellItem() {
		// The last clicked or preselected item; it is not cleared when a list is rebuilt or
		// emptied, so it can refer to an item no longer shown.
		return this.selectObj;
	}

	public Employee getEmp() {
		// Null until setEmploy has been called.
		return emp;
	}

	/**
	 * Sets the shade for this panel and resets every item to unselected in that shade. isSelect
	 * also decides the shade of items created later.
	 */
	public void setPanelSelected(boolean isSelect, Color c) {

		this.isSelect = isSelect;
		// c colours both the card body and the viewport, so the list area matches the card.
		jPanel5.setBackground(c);
		jScrollPane1.getViewport().setBackground(c);

		// All three tab UIs are cleared whatever isSelect is.
		ui1.setIsSelect(false);
		ui2.setIsSelect(false);
		ui3.setIsSelect(false);

		// Every item is reset, including the highlighted one, so changing the panel's selection
		// clears the visible item highlight while selectObj keeps its value.
		Component[] components = nScrollablePanel1.getComponents();
		for (Component component : components) {
			if (component instanceof CustomerItemPanel) {
				CustomerItemPanel pane = (CustomerItemPanel) component;
				if (isSelect) {
					pane.setPanelSelected(false, normalColorOfSelected);
				} else {
					pane.setPanelSelected(false, normalColorOfNormal);
				}
			}
		}

	}

	public void setAvatar(BufferedImage tmp) {
		paintCirclePanel2.setAvatar(tmp);
	}

	/**
	 * Requires emp to be set, because gender and level choose the default portrait at 54 by 54.
	 */
	public void setDefaultImg() {
		// The image is built at 54 by 54, the height given to the image panel in initComponents,
		// from the employee's gender and level.
		BufferedImage b = Jk2cloudResourceUtil
				.getDefaultEmployeeHeadPortrait4Size(54, 54, 2,
						this.emp.getGender(), this.emp.getLevel());
		paintCirclePanel2.setDefaultImage(b);
	}

	/**
	 * An equal listener is only added once.
	 */
	public void addAppointOrSettlementUpdateListener(
			AppointmentOrSettlementUpdateListener lis) {
		if (!updateListeners.contains(lis)) {
			updateListeners.add(lis);
		}
	}

	public void removeAppointOrSettlementUpdateListener(
			AppointmentOrSettlementUpdateListener lis) {
		if (updateListeners.contains(lis)) {
			updateListeners.remove(lis);
		}
	}

	private void fireOnUpdate(Object newObj, Object oldObj) {
		// newObj is the editor's result, which for a settlement may be null, and oldObj is the
		// listed item that was double-clicked.
		for (AppointmentOrSettlementUpdateListener lis : updateListeners) {
			lis.onUpdate(newObj, oldObj);
		}
	}

	/**
	 * 0 means appointments, 1 waiting and 3 in-progress, matching the tab last chosen through its
	 * action.
	 */
	public int getSelectedIdx() {
		return selectedIdx;
	}
}
