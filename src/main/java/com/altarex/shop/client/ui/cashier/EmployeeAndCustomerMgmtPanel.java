/*
 * Shows the shop's employees as a grid of per-employee panes, each listing that employee's
 * appointments, waiting orders and orders in progress, and runs the cashier actions on them.
 * Loading runs as a chain: the position agent fills the position combo box, a position selection
 * starts the employee query, buildStart creates one pane per employee, and startFetchImg loads the
 * avatars. Clicking an item in a pane stores it in the shared fields consumption, appointmentInfo
 * and selectedPane, and opens operationPane as a floating menu above a glass layer. Menu and
 * toolbar actions open dialogs or start agents, then re-query the panes of the affected main
 * service employees and notify the settlement listeners.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.appointment.DelAppointInfoAgent;
import com.altarex.shop.client.agent.cashier.DeleteConsumptionAgent;
import com.altarex.shop.client.agent.cashier.MarkConsumptionProcessingAgent;
import com.altarex.shop.client.agent.cashier.MarkWorkStateAgent;
import com.altarex.shop.client.agent.cashier.QueryEmployeeAndCustomerAgent;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.settlement.AddSettlementByAppointmentInfo;
import com.altarex.shop.client.agent.settlement.ChangeSettlementStatusAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AppointmentOrSettlementUpdateListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.MouseClickOfAppointmentInfoListener;
import com.altarex.shop.client.listener.MouseClickOfEmployeeListener;
import com.altarex.shop.client.listener.MouseDoubleClickListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.renderer.WorkStateComBoxRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.appointment.AddAppointmentInfoPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.common.TagLabel;
import com.altarex.shop.client.ui.customer.AddConsignInfoPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLinePanleUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * 员工及其客户管理及其相关功能管理
 */
public class EmployeeAndCustomerMgmtPanel extends JPanel  {

	/**
	 * Loads the employees, with their customers, for the selected position code and work state.
	 * Its results arrive in queryEmployeeAndCustomerAgentLis, which rebuilds the whole grid
	 * through buildStart.
	 */
	private QueryEmployeeAndCustomerAgent queryEmployeeAndCustomerAgent = null;

	/**
	 * Fetches the position list. The constructor, the refresh button and refreshAllData start it,
	 * and each start re-runs the load chain that ends in a new employee query.
	 */
	private GetPositionInfoAgent getPositionInfoAgent = null;
	/**
	 * Backs positionCombx. After each successful position load, index 0 holds emptyPosition, so
	 * the combo box always has an entry before the real positions.
	 */
	private SimpleObjectListModel<Position> positionModel = new SimpleObjectListModel<Position>();
	/**
	 * 卡片布局
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * 空岗位
	 */
	private Position emptyPosition = new Position();
	// 员工状态模型
	private SimpleObjectListModel<WorkStateEnum> workStateEnumModel = new SimpleObjectListModel<WorkStateEnum>();
	/**
	 * 当前选中的消费记录
	 */
	private Consumption consumption = null;
	/**
	 * 开始服务请求中已在本地标记为进行中的消费单
	 */
	private Consumption startingConsumption = null;
	/**
	 * 当前选中的预约信息
	 */
	private AppointmentInfo appointmentInfo = null;
	/**
	 * Has no listener of its own. Its arguments are set per click, and the SimpleOperationPanel
	 * confirm dialog runs it and reports the outcome as its return value.
	 */
	private MarkWorkStateAgent markWorkStateAgent = null;
	/**
	 * Like markWorkStateAgent, it is configured per click and run by a SimpleOperationPanel, not
	 * started directly.
	 */
	private MarkConsumptionProcessingAgent markConsumptionProcessingAgent = null;
	/**
	 * 当前选中的员工
	 */
	private Employee curEmployee = null;
	/**
	 * Configured with the selected appointment's id in deleteAppointmentBtnActionPerformed and run
	 * by the confirm dialog.
	 */
	private DelAppointInfoAgent delAppointInfoAgent = null;
	/**
	 * Holds the employee panes in the order the query returned the employees.
	 * calPanelsForMainEmployee uses it to map job numbers to panes, so it must be rebuilt together
	 * with nGridPane1, as buildStart does.
	 */
	private List<EmployeeAndCustomerListPanel> paneList = new ArrayList<>();
	/**
	 * Remembers the position last picked by the user, so that the position success listener can
	 * reselect it after a refresh instead of falling back to index 0.
	 */
	private Position selectPosition = null;
	/**
	 * Fetches avatar images that are not already cached; each result is routed back to a pane
	 * through imgAgentLis.
	 */
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Maps a head portrait id to the pane that shows it. If two employees share an id, put keeps
	 * only the later pane, so only that pane receives the fetched image.
	 */
	private Map<String ,EmployeeAndCustomerListPanel> avatarEmployeeMap = null;
	/**
	 * Panes whose employee has no head portrait id; startFetchImg gives each of them the default
	 * image without any fetch.
	 */
	private List<EmployeeAndCustomerListPanel> noAvatarEmployeeList = null;
	
	/**
	 * 新增预约开单Agent
	 */
	private AddSettlementByAppointmentInfo addSettlementByAppointmentInfo = null;
	/**
	 * Sends the start-service status change for a waiting order; answers arrive in
	 * updateStateAgentLis.
	 */
	private ChangeSettlementStatusAgent changeSettlementStatusAgent = null;
	/**
	 * 弹出菜单下方的遮罩图层
	 */
	private JPanel glassPanel = new JPanel();
	/**
	 * Plain ArrayList of listeners notified when the module tips are dismissed. A listener must
	 * not add or remove tips listeners from inside its callback, because the iterator in
	 * fireOnKnownLbMouseClick would throw ConcurrentModificationException.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
	/**
	 * Configured with the order number in deleteConsumptionLbActionPerformed and run by the
	 * confirm dialog.
	 */
	private DeleteConsumptionAgent delConsumptionAgent = null;
	/**
	 * Pane that the last employee, customer or menu click came from. Most menu handlers and both
	 * agent listeners dereference it, so a click must have set it before they run; the refresh
	 * helpers move it to whichever pane should stay highlighted.
	 */
	private EmployeeAndCustomerListPanel selectedPane = null;

	/**
	 * Records which list the floating menu was opened from: 0 for appointments, 1 for waiting
	 * orders, 2 for orders in progress. addProLbActionPerformed and settlementLbActionPerformed
	 * use it to decide which list to reload. A click on an order of any other status leaves the
	 * previous value.
	 */
	private int operateBtnIdx = 0;
	/**
	 * Index constant for the appointment list, compared with operateBtnIdx.
	 */
	private int jToggleButton1Idx = 0;
	/**
	 * Index constant for the waiting-order list.
	 */
	private int jToggleButton2Idx = 1;
	/**
	 * Index constant for the in-progress list.
	 */
	private int jToggleButton3Idx = 2;
	
	/**
	 * 删除或新增结算信息监听
	 */
	private List<DelSettlementListener> settlementListeners = null;

	/**
	 * The order of the calls matters. initComponents must create the widgets before
	 * initAgentAndListner attaches listeners to them. The maps must exist before any query result
	 * arrives. initUI must create cardLayout before the position agent starts, because that
	 * agent's onStarted listener calls cardLayout.show.
	 */
	public EmployeeAndCustomerMgmtPanel() {
		initComponents();
		avatarEmployeeMap = new HashMap<>();
		noAvatarEmployeeList = new ArrayList<>();
		settlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		initAgentAndListner();
		initUI();
		getPositionInfoAgent.start();
		// centerPane goes one layer below the default, so the glass panel and the menu, which use
		// the top layers, always paint above the employee grid.
		jLayeredPane1.add(centerPane);
		jLayeredPane1.setLayer(centerPane, JLayeredPane.DEFAULT_LAYER - 1, 0);
		// Replaces the GroupLayout set up in initComponents. The new layout stretches centerPane
		// and glassPanel over the whole pane and leaves operationPane at the bounds computed on
		// each click.
		jLayeredPane1.setLayout(new LayeredPaneLayout());
		jLayeredPane1.repaint();
		repaint();
	}

	/**
	 * 提示信息操作监听
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		// There is no duplicate check, so a listener added twice is notified twice.
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	/**
	 * The tips component starts hidden (initUI) and is shown only on this call.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	/**
	 * 处理模块说明组件被点击事件
	 */
	private void fireOnKnownLbMouseClick() {
		// Called after the tips component has hidden itself and before the hidden state is saved,
		// so listeners see the component already invisible.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	private void initUI() {
		// Overrides the 215 by 460 grid cell size set in initComponents; each employee pane gets a
		// 240 by 460 cell.
		nGridPane1.setPreferedGridSize(new Dimension(240,460));
		nGridPane1.setMinimumSize((new Dimension(240,460)));
		// 标记进行中按钮 隐藏
		markProcessingBtn.setVisible(false);
		// 删除预约信息按钮 隐藏
		deleteAppointmentBtn.setVisible(false);
		// 结算按钮 隐藏
		settlementLb.setVisible(false);

		// Copies the backgrounds set in initComponents into each TagLabel's own colour property,
		// which the tag uses for its fill.
		tagLabel1.setBgColor(tagLabel1.getBackground());
		tagLabel2.setBgColor(tagLabel2.getBackground());
		tagLabel3.setBgColor(tagLabel3.getBackground());

		// 设置阴影及顶部边框
		operationPane.setUI(new ShadowAndUpLinePanleUI());
		operationPane.setOpaque(false);

		// Wraps centerPane's CardLayout so that cards can be switched by the names CONTENT, WAIT
		// and EMPTY given in initComponents.
		cardLayout = new CardLayoutWrapper(centerPane);
		// Replaces the combo box model created in initComponents. From here on, the selected item
		// is a Position that startQuery reads.
		positionCombx.setModel(positionModel);

		closeBtn.setUI(new CloseButtonUI());
		// Clears the text so that only the CloseButtonUI painting shows.
		closeBtn.setText("");

		//设置图标
		viewLb.setIcon(new NFontIcon("FOUNDATION_ICONS",'\uf21a', Color.GRAY));
		startLb.setIcon(new NFontIcon("ION_ICONS",'\uf391', Color.GRAY));
		waitLb1.setIcon(new NFontIcon("ION_ICONS",'\uf272', Color.GRAY));
		updatedAppointmentLb.setIcon(new NFontIcon("FOUNDATION_ICONS",'\uf184', Color.GRAY));
		deleteAppointmentLb.setIcon(new NFontIcon("ION_ICONS",'\uf252', Color.GRAY));
		deleteConsumptionLb.setIcon(new NFontIcon("ION_ICONS",'\uf252', Color.GRAY));
		addProLb.setIcon(new NFontIcon("ION_ICONS",'\uf359', Color.GRAY));
		settlementLb.setIcon(new NFontIcon("ION_ICONS",'\uf119', Color.GRAY));
		appointmentSettlementLb.setIcon(new NFontIcon("ION_ICONS",'\uf3b3', Color.GRAY));

		// A null entry goes first, ahead of every WorkStateEnum value. It is selected at start,
		// and startQuery passes it unchanged as the work-state filter.
		List<WorkStateEnum> pflist = new ArrayList<>();
		pflist.add(0, null);
		pflist.addAll(Arrays.asList(WorkStateEnum.values()));
		workStateEnumModel.setObjectList(pflist);
		statusCombx.setModel(workStateEnumModel);
		statusCombx.setRenderer(new WorkStateComBoxRenderer());
		statusCombx.setSelectedIndex(0);

		// The glass panel is transparent but receives mouse events. While the menu is open, it
		// covers the grid so that a click anywhere outside the menu closes it.
		glassPanel.setOpaque(false);
		glassPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Both click and release close the menu, so a press-drag-release that produces no
				// click event still dismisses it.
				layeredPaneHideGlassPanel();
			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanel();
			}

		});

		subModuleTipsComp1.setBorder(new EmptyBorder(20,30,10,30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Dismissing the tips hides them, notifies the external listeners, and stores the hidden
		// flag for this module through PropertyUtils.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER,false);
			}
		});
		subModuleTipsComp1.setVisible(false);

		// The icon and text come from TipsInfoTool under the same module key that is used when
		// saving the hidden flag.
		ImageIcon icon	= TipsInfoTool.getTipsIcon(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER);
		subModuleTipsComp1.setInfos(info);


	}

	/**
	 * Only the agents whose results need handling here get listeners. The mark, delete-appointment
	 * and delete-order agents are instead handed to SimpleOperationPanel dialogs, which run them.
	 */
	private void initAgentAndListner() {
		delAppointInfoAgent = new DelAppointInfoAgent();
		getPositionInfoAgent = new GetPositionInfoAgent();
		getPositionInfoAgent.addListener(getPositionInfoAgentLis);

		queryEmployeeAndCustomerAgent = new QueryEmployeeAndCustomerAgent();
		queryEmployeeAndCustomerAgent.addListener(queryEmployeeAndCustomerAgentLis);

		markWorkStateAgent = new MarkWorkStateAgent();

		markConsumptionProcessingAgent = new MarkConsumptionProcessingAgent();
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);

		addSettlementByAppointmentInfo = new AddSettlementByAppointmentInfo();
		addSettlementByAppointmentInfo.addListener(accountsConsumptionAgentLis);
		
		changeSettlementStatusAgent = new ChangeSettlementStatusAgent();
		changeSettlementStatusAgent.addListener(updateStateAgentLis);

		delConsumptionAgent = new DeleteConsumptionAgent();

		// Reacts only to SELECTED events, so a position change starts one query. The choice is
		// kept in selectPosition so that the next position reload can restore it.
		positionCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					layeredPaneHideGlassPanel();
					selectPosition = positionModel.getSelectedItem();
					startQuery();
				}
			}
		});

		// Unlike the position listener, this one does not check the state change, so it reacts to
		// deselection events as well as selection events. Each event closes the menu and starts a
		// query.
		statusCombx.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				layeredPaneHideGlassPanel();
				startQuery();
			}
		});
	}
	
	/**
	 * Discards the previous grid, pane list and avatar bookkeeping, then builds one pane per
	 * employee in result order. Each pane gets four listeners, for employee clicks, customer
	 * clicks, item menus and item updates. These listeners close over the pane and the employee,
	 * and write the shared selection fields of the outer panel.
	 */
	private void buildStart(List<Employee> result){
		paneList.clear();
		nGridPane1.removeAll();
		avatarEmployeeMap.clear();
		noAvatarEmployeeList.clear();
		for (final Employee emp : result) {
			final EmployeeAndCustomerListPanel itemPane=new EmployeeAndCustomerListPanel();

			itemPane.setBorder(new ShadowBorder(new Insets(10, 10, 5, 5)));
			// Employee click: clears the item selection, sets selectedPane and curEmployee, and
			// switches the rest buttons by work state. A null state or rest enables only the
			// cancel-rest button, working enables only the rest button, and any other state leaves
			// both as they were.
			itemPane.addEmpListener(new MouseClickOfEmployeeListener() {
				@Override
				public void onMouseClick(Employee curEmployee) {
					appointmentInfo = null;
					consumption = null;
					consRecBtn.setEnabled(true);
					printReceiptBtn.setEnabled(false);
					deleteAppointmentBtn.setEnabled(false);
					selectedPane = itemPane;
					EmployeeAndCustomerMgmtPanel.this.curEmployee = curEmployee;

					if (curEmployee.getWorkState() == null
							|| curEmployee.getWorkState().equals(WorkStateEnum.rest)) {
						markRestBtn.setEnabled(false);
						markWorkingBtn.setEnabled(true);
					} else if (curEmployee.getWorkState().equals(WorkStateEnum.working)) {
						markRestBtn.setEnabled(true);
						markWorkingBtn.setEnabled(false);
					}

					// 取消选定
					Component[] components = nGridPane1.getComponents();
					for(Component component : components){
						if(component instanceof EmployeeAndCustomerListPanel){
							EmployeeAndCustomerListPanel pane = (EmployeeAndCustomerListPanel)component;
							pane.setBorder(new ShadowBorder(new Insets(10, 10, 5, 5)));
							pane.setPanelSelected(false,Color.decode("#FFFFFF"));
						}
					}
					//选定
					if(emp.getJobNumber().equals(curEmployee.getJobNumber())){
						itemPane.setPanelSelected(true,Color.decode("#edf7ff"));
						itemPane.setBorder(new ShadowBorderOfSelected(new Insets(10, 10, 5, 5)));
						consRecBtn.setEnabled(true);
					}

				}

				@Override
				public void onMouseDoubleClick(Employee curEmployee) {
					layeredPaneHideGlassPanel();

					// 鼠标双击时 默认进入预约
					selectedPane = itemPane;
					AddAppointmentInfoPanel addAppointmentPane  = new AddAppointmentInfoPanel(PanelOperationType.add,null);
					addAppointmentPane.setCurEmployee(curEmployee);
					AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
					if(newAppointmentInfo != null) {
						
						//删除相关结算数据
						fireOnDelSettlement(null, null, null, newAppointmentInfo);
								
						refreshAppointmentForAdd(newAppointmentInfo,curEmployee);
					}

				}
			});
			// Customer click: the clicked object decides which toolbar buttons apply. A waiting
			// order enables mark-processing; an order in debt or fully paid enables printing and
			// disables new-order; an appointment enables delete-appointment. A null object clears
			// the item selection and disables all three item buttons.
			itemPane.addCusListener(new MouseDoubleClickListener() {
				@Override
				public void onMouseDoubleClick(Object obj,boolean flag) {

				}

				@Override
				public void onMouseClick(Object obj) {
					selectedPane = itemPane;
					appointmentInfo = null;
					consumption = null;
					printReceiptBtn.setEnabled(false);
					consRecBtn.setEnabled(true);
					if(obj != null) {
						if(obj instanceof Consumption) {
							consumption = (Consumption) obj;
							appointmentInfo = null;
							// getStatus must be non-null here, since equals is called on it.
							if(consumption.getStatus().equals(ConsumptionStatusEnum.temporaryStorage)) {
								markProcessingBtn.setEnabled(true);
							}else {
								markProcessingBtn.setEnabled(false);
							}

							if(consumption.getStatus().equals(ConsumptionStatusEnum.debt) || consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {
								printReceiptBtn.setEnabled(true);
								consRecBtn.setEnabled(false);
							}else {
								printReceiptBtn.setEnabled(false);
							}

							deleteAppointmentBtn.setEnabled(false);
						}else if(obj instanceof AppointmentInfo) {
							consumption = null;
							appointmentInfo = (AppointmentInfo) obj;
							deleteAppointmentBtn.setEnabled(true);
							printReceiptBtn.setEnabled(false);
						}
					}else {
						consumption = null;
						appointmentInfo = null;
						markProcessingBtn.setEnabled(false);
						deleteAppointmentBtn.setEnabled(false);
						printReceiptBtn.setEnabled(false);
					}
				}
			});
			// Item click with screen coordinates: chooses the menu entries for the clicked
			// appointment or order, sets operateBtnIdx, then places operationPane next to the
			// click and shows it above the glass layer.
			itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

				@Override
				public void onMouseClick(Object obj, int x, int y) {
					selectedPane = itemPane;
					if(obj instanceof AppointmentInfo) {
						appointmentInfo = (AppointmentInfo) obj;
						operateBtnIdx = jToggleButton1Idx;
						viewLb.setText("查看预约");
						startLb.setVisible(false);
						waitLb1.setVisible(false);
						if(appointmentInfo != null) {
							// 所有服务人员都有排岗则显示开始服务和等待服务
							List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
							boolean flag = true;
							if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()){
								for(AppointmentServerInfo appointmentServerInfo:appointmentServerInfoList){
									String serverNum = appointmentServerInfo.getServerNum();
									if(StringUtil.isEmpty(serverNum)){
										flag = false;
										break;
									}
									if(StringUtil.isEmpty(appointmentServerInfo.getJobNumber())){
										flag = false;
										break;
									}
								}
								startLb.setVisible(flag);
								waitLb1.setVisible(flag);
							}
						}
						appointmentSettlementLb.setVisible(true);
						updatedAppointmentLb.setText("修改预约");
						viewLb.setVisible(true);
						updatedAppointmentLb.setVisible(true);
						deleteAppointmentLb.setVisible(true);
						deleteConsumptionLb.setVisible(false);
						addProLb.setVisible(false);
						settlementLb.setVisible(false);

					}else if(obj instanceof Consumption) {
						consumption = (Consumption) obj;

						// Waiting orders get the waiting-list index and the start entry.
						// In-progress orders get the processing index and the settle entry. Orders
						// of other statuses only get the view entry and keep the previous
						// operateBtnIdx.
						if(consumption.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
							operateBtnIdx = jToggleButton2Idx;
							viewLb.setText("查看服务单");
							appointmentSettlementLb.setVisible(false);
							startLb.setVisible(true);
							waitLb1.setVisible(false);
							updatedAppointmentLb.setText("修改服务单");
							updatedAppointmentLb.setVisible(true);
							deleteAppointmentLb.setVisible(false);
							deleteConsumptionLb.setVisible(true);
							settlementLb.setVisible(false);

							// Adding consigned goods is offered only when the customer has a
							// member level and the edition is not the popular edition.
							// consumption.getCustomer() must be non-null for this check.
							if(null == consumption.getCustomer().getMemberLevel()){
								addProLb.setVisible(false);
							}else{
								// 寄存商品功能
								if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
									// 流行版不支持寄存商品
									addProLb.setVisible(false);
								}else{
									addProLb.setVisible(true);
								}
							}
						}
						else if(consumption.getStatus() == ConsumptionStatusEnum.processing) {
							operateBtnIdx = jToggleButton3Idx;
							viewLb.setText("查看服务单");
							appointmentSettlementLb.setVisible(false);
							startLb.setVisible(false);
							waitLb1.setVisible(false);
							updatedAppointmentLb.setText("修改服务单");
							updatedAppointmentLb.setVisible(true);
							deleteAppointmentLb.setVisible(false);
							deleteConsumptionLb.setVisible(true);
							settlementLb.setVisible(true);

							if(null == consumption.getCustomer().getMemberLevel()){
								addProLb.setVisible(false);
							}else{
								// 寄存商品功能
								if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
									// 流行版不支持寄存商品
									addProLb.setVisible(false);
								}else{
									addProLb.setVisible(true);
								}
							}
						}
						else {
							viewLb.setText("查看服务单");
							appointmentSettlementLb.setVisible(false);
							startLb.setVisible(false);
							waitLb1.setVisible(false);
							updatedAppointmentLb.setVisible(false);
							deleteAppointmentLb.setVisible(false);
							deleteConsumptionLb.setVisible(false);
							addProLb.setVisible(false);
							settlementLb.setVisible(false);
						}
					}

					// 默认是以鼠标点击位置为左上角弹出菜单
					// 通过鼠标点击位置的坐标计算最终的位置才能让菜单显示在切近的位置
					int fx = x - jLayeredPane1.getLocationOnScreen().x + 25;
					int fy = y - jLayeredPane1.getLocationOnScreen().y - (int)operationPane.getPreferredSize().getHeight() / 2 + 10;
					int h = operationPane.getPreferredSize().height;
					int w = operationPane.getPreferredSize().width;
					if(fx + w > jLayeredPane1.getWidth()) {
						fx = jLayeredPane1.getWidth() - w - 5;//如果超过右边边界 则与右边界保持5像素
					}
					if(fy < 5) {
						fy = 5;//如果超过上边边界 则与上边界保持5像素
					}
					// The bottom check runs after the top check, so if the menu is taller than the
					// pane, the bottom rule wins and fy can end up negative.
					if(fy + h > jLayeredPane1.getHeight()) {
						fy = jLayeredPane1.getHeight() - h - 5;//如果超过下边边界 则与下边界保持5像素
					}
					operationPane.setBounds(fx,fy,w,h);
					// The glass panel goes in at Integer.MAX_VALUE-1 and the menu at
					// Integer.MAX_VALUE. The menu therefore sits above the glass, which in turn
					// covers the grid.
					layeredPanelBeforeShowMenu();
					jLayeredPane1.setLayer(operationPane, Integer.MAX_VALUE, 0);
					jLayeredPane1.add(operationPane);
					jLayeredPane1.repaint();
					repaint();
				}
			});

			// Fired by a pane after one of its items has been edited. Appointments go to
			// refreshAppointmentForUpdate. Orders repeat refConsumptionForUpdate's transition
			// handling, using this pane's selection, and then notify the settlement listeners.
			itemPane.addAppointOrSettlementUpdateListener(new AppointmentOrSettlementUpdateListener() {

				@Override
				public void onUpdate(Object newObj, Object oldObj) {
					if(newObj instanceof AppointmentInfo) {
						AppointmentInfo appointmentInfo = (AppointmentInfo) newObj;
						AppointmentInfo oldAppointmentInfo = (AppointmentInfo) oldObj;
						refreshAppointmentForUpdate(oldAppointmentInfo,appointmentInfo);

					}else if(newObj instanceof Consumption) {
						Consumption result = (Consumption) newObj;
						Consumption oldResult = (Consumption) oldObj;
						// A pane is re-queried for each list that lost or gained the order. The
						// selected employee's pane also switches its visible list to the one the
						// order now belongs to.
						ConsumptionStatusEnum oldStatus =  oldResult.getStatus();
						List<String> oldMainEmployees = oldResult.getMainServiceEmployeeList();
						List<String> newMainEmployees = result.getMainServiceEmployeeList();

						List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
						String oldSelectedEmp = selectedPane.getEmp().getJobNumber();
						String newSelectedEmp = null;
						// When the selected employee is no longer a main employee, selection
						// passes to the first new main employee, if there is one. selectedPane
						// must not be null.
						if(!newMainEmployees.contains(oldSelectedEmp) && !newMainEmployees.isEmpty()){
							newSelectedEmp = newMainEmployees.get(0);
						}

						// A waiting order that stays waiting or becomes debt or fully paid is
						// shown again in the waiting list. One that becomes in progress needs both
						// the waiting and the processing lists reloaded on each old main
						// employee's pane.
						if(oldStatus == ConsumptionStatusEnum.temporaryStorage){
							if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage
									|| result.getStatus() == ConsumptionStatusEnum.debt
									|| result.getStatus() ==  ConsumptionStatusEnum.totalpayamount){
								for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
									if(p.getEmp().getJobNumber().equals(oldSelectedEmp)){
										selectedPane = p;
										selectedPane.setSelectedConsumption(result);
										selectedPane.jToggleButton2Click();

									}else{
										p.setSelectedConsumption(null);
										p.queryWaitConsumptionByEmployeeId();
									}
								}


							}else if(result.getStatus() == ConsumptionStatusEnum.processing){
								for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
									if(p.getEmp().getJobNumber().equals(oldSelectedEmp)){
										selectedPane = p;
										selectedPane.setSelectedConsumption(result);
										selectedPane.queryWaitConsumptionByEmployeeId();
										selectedPane.jToggleButton3Click();
									}else{
										p.setSelectedConsumption(null);
										// 之前是等待服务单，后来变成进行中的服务单
										p.queryWaitConsumptionByEmployeeId();
										p.queryProcessingConsumptionByEmployeeId();
									}
								}
							}
						}else if(oldStatus == ConsumptionStatusEnum.processing){
							if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage){
								for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
									if(p.getEmp().getJobNumber().equals(oldSelectedEmp)){
										selectedPane = p;
										selectedPane.setSelectedConsumption(result);
										selectedPane.queryProcessingConsumptionByEmployeeId();
										// 之前是进行中的服务单，后来变成等待服务单
										selectedPane.jToggleButton2Click();

									}else{
										p.setSelectedConsumption(null);
										p.queryProcessingConsumptionByEmployeeId();
										p.queryWaitConsumptionByEmployeeId();
									}
								}
							}
							else if(result.getStatus() == ConsumptionStatusEnum.processing
									|| result.getStatus() == ConsumptionStatusEnum.debt
									|| result.getStatus() == ConsumptionStatusEnum.totalpayamount){
								for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
									if(p.getEmp().getJobNumber().equals(oldSelectedEmp)){
										selectedPane = p;
										selectedPane.setSelectedConsumption(result);
										selectedPane.jToggleButton3Click();
									}else{
										p.setSelectedConsumption(null);
										p.queryProcessingConsumptionByEmployeeId();
									}
								}
							}
						}

						// 查找新加的主服务人员
						List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
						List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
						for(EmployeeAndCustomerListPanel p:otherPanelsForMainEmployee){
							if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage){
								if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)){
									selectedPane = p;
									selectedPane.setSelectedConsumption(result);
									p.jToggleButton2Click();
								}else{
									p.setSelectedConsumption(null);
									p.queryWaitConsumptionByEmployeeId();
								}
							}else if(result.getStatus() == ConsumptionStatusEnum.processing){
								if(p.getEmp().getJobNumber().equals(newSelectedEmp)){
									selectedPane = p;
									selectedPane.setSelectedConsumption(result);
									p.jToggleButton3Click();
								}else{
									p.setSelectedConsumption(null);
									p.queryProcessingConsumptionByEmployeeId();
								}
							}
						}
						// Whatever pane ended up selected gets the updated order marked as its
						// selected item.
						selectedPane.setSelectedConsumption(result);	
						
						//删除所有结算信息
						fireOnDelSettlement(null, result, null, null);
					}
				}
			});

			// The employee is set after the listeners are attached; the avatar bookkeeping below
			// is keyed on this employee's head portrait id.
			itemPane.setEmploy(emp);
			if(StringUtil.isEmpty(emp.getHeadPortraitId())){
				noAvatarEmployeeList.add(itemPane);
			}else{
				avatarEmployeeMap.put(emp.getHeadPortraitId(), itemPane);
			}
			paneList.add(itemPane);
			nGridPane1.add(itemPane);
			// The grid is revalidated after each added pane, so the layout grows as the loop
			// proceeds.
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
	}

	/**
	 * Reads the current position's code and the selected work state. positionModel must have a
	 * selected item, because getCode is called on it; the position success listener provides one
	 * through emptyPosition at index 0. Page 1 with a size of Integer.MAX_VALUE asks for every
	 * matching employee in one page.
	 */
	private void startQuery() {
		queryEmployeeAndCustomerAgent.setArgument(positionModel.getSelectedItem().getCode(),
				workStateEnumModel.getSelectedItem(), 1, Integer.MAX_VALUE);
		queryEmployeeAndCustomerAgent.start();
	}

	/**
	 * 将遮罩图层加到内容面板之上
	 */
	private void layeredPanelBeforeShowMenu() {
		// 欺骗图层，监听所有事件，但是不处理
		jLayeredPane1.setLayer(glassPanel, Integer.MAX_VALUE - 1, 0);
		// 模糊图层
		jLayeredPane1.add(glassPanel);
	}

	/**
	 * 欺骗图层显示出来时，可以监听鼠标事件，这里将现在模糊图层从父框体里删除掉
	 */
	private void layeredPaneHideGlassPanel() {
		// Holds the AWT tree lock while removing components from the layered pane.
		// Container.remove does nothing for a component that is not a child, so handlers can call
		// this whether or not the menu is open.
		synchronized (getTreeLock()) {
			jLayeredPane1.remove(glassPanel);
			jLayeredPane1.remove(operationPane);
			jLayeredPane1.repaint();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		operationPane = new JPanel();
		viewLb = new JLinkLabel();
		startLb = new JLinkLabel();
		updatedAppointmentLb = new JLinkLabel();
		deleteAppointmentLb = new JLinkLabel();
		waitLb1 = new JLinkLabel();
		addProLb = new JLinkLabel();
		closeBtn = new JButton();
		deleteConsumptionLb = new JLinkLabel();
		settlementLb = new JLinkLabel();
		appointmentSettlementLb = new JLinkLabel();
		centerPane = new JPanel();
		contentPane = new JPanel();
		jScrollPane1 = new JScrollPane();
		nGridPane1 = new NGridPane();
		waitingPane = new NWaitingPanel();
		messagePane = new GeneralMessagePanel();
		printReceiptBtn = new JButton();
		jPanel1 = new JPanel();
		toolBarPane = new JPanel();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		appointmentBtn = new JButton();
		deleteAppointmentBtn = new JButton();
		consRecBtn = new JButton();
		markRestBtn = new JButton();
		markWorkingBtn = new JButton();
		markProcessingBtn = new JButton();
		// Filler with a maximum width of 32767 that takes up the spare toolbar width, pushing the
		// add-member button to the right end.
		filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		addCusBtn = new JButton();
		jToolBar2 = new JToolBar();
		jLabel2 = new JLabel();
		positionCombx = new JComboBox<String>();
		nProcessingPanel1 = new NProcessingPanel();
		jLabel1 = new JLabel();
		statusCombx = new JComboBox();
		filler8 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		jLabel4 = new JLabel();
		filler7 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
		tagLabel1 = new TagLabel();
		filler4 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
		tagLabel2 = new TagLabel();
		filler5 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
		tagLabel3 = new TagLabel();
		filler6 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLayeredPane1 = new JLayeredPane();
		jPanel2 = new JPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();

		// The menu entries are stacked by gridy: 0 close, 1 view, 2 open order from appointment, 3
		// start, 4 wait, 5 settle, 6 edit, 7 delete appointment, 8 cancel order, 9 add consigned
		// goods. Entries hidden by the click handler take no space in the GridBagLayout.
		operationPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		operationPane.setLayout(new GridBagLayout());

		viewLb.setBorder(BorderFactory.createEmptyBorder(10, 25, 15, 25));
		viewLb.setText("查看预约");
		viewLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				viewLbActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(viewLb, gridBagConstraints);

		startLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		startLb.setText("开始服务");
		startLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(startLb, gridBagConstraints);

		updatedAppointmentLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		updatedAppointmentLb.setText("修改预约");
		updatedAppointmentLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updatedAppointmentLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(updatedAppointmentLb, gridBagConstraints);

		deleteAppointmentLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		deleteAppointmentLb.setText("删除预约");
		deleteAppointmentLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteAppointmentLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(deleteAppointmentLb, gridBagConstraints);

		waitLb1.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		waitLb1.setText("等待服务");
		waitLb1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				waitLb1ActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(waitLb1, gridBagConstraints);

		addProLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		addProLb.setText("添加寄存商品");
		addProLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addProLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(addProLb, gridBagConstraints);

		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// A left inset of 107 pushes the close button towards the menu's right edge.
		gridBagConstraints.insets = new Insets(0, 107, 0, 0);
		operationPane.add(closeBtn, gridBagConstraints);

		deleteConsumptionLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		deleteConsumptionLb.setText("取消服务单");
		deleteConsumptionLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteConsumptionLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(deleteConsumptionLb, gridBagConstraints);

		settlementLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		settlementLb.setText("结算");
		settlementLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				settlementLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(settlementLb, gridBagConstraints);

		appointmentSettlementLb.setBorder(BorderFactory.createEmptyBorder(0, 25, 15, 25));
		appointmentSettlementLb.setText("预约开单");
		appointmentSettlementLb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appointmentSettlementLbActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		operationPane.add(appointmentSettlementLb, gridBagConstraints);

		centerPane.setLayout(new CardLayout());

		contentPane.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		nGridPane1.setAutoscrolls(true);
		nGridPane1.setMinimumSize(new Dimension(215, 460));
		nGridPane1.setPreferedGridSize(new Dimension(215, 460));
		jScrollPane1.setViewportView(nGridPane1);

		contentPane.add(jScrollPane1, BorderLayout.CENTER);

		// These card names are the strings passed to cardLayout.show by the agent listeners.
		centerPane.add(contentPane, "CONTENT");
		centerPane.add(waitingPane, "WAIT");
		centerPane.add(messagePane, "EMPTY");

		printReceiptBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print-receipt-16.png"))); // NOI18N
		printReceiptBtn.setText("打印小票");
		printReceiptBtn.setFocusable(false);
		printReceiptBtn.setMargin(new Insets(2, 5, 2, 5));
		printReceiptBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				printReceiptBtnActionPerformed(evt);
			}
		});

		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());

		toolBarPane.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		appointmentBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
		appointmentBtn.setText("新增预约");
		appointmentBtn.setFocusable(false);
		appointmentBtn.setMargin(new Insets(2, 5, 2, 5));
		appointmentBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				appointmentBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(appointmentBtn);

		deleteAppointmentBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/del-appointment-16.png"))); // NOI18N
		deleteAppointmentBtn.setText("删除预约");
		deleteAppointmentBtn.setFocusable(false);
		deleteAppointmentBtn.setMargin(new Insets(2, 5, 2, 5));
		deleteAppointmentBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteAppointmentBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(deleteAppointmentBtn);

		consRecBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cons-rec-16.png"))); // NOI18N
		consRecBtn.setText("新开单");
		consRecBtn.setFocusable(false);
		consRecBtn.setMargin(new Insets(2, 5, 2, 5));
		consRecBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				consRecBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(consRecBtn);

		markRestBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-rest-16.png"))); // NOI18N
		markRestBtn.setText("休息");
		markRestBtn.setFocusable(false);
		markRestBtn.setMargin(new Insets(2, 5, 2, 5));
		markRestBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				markRestBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(markRestBtn);

		markWorkingBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-working-16.png"))); // NOI18N
		markWorkingBtn.setText("取消休息");
		markWorkingBtn.setFocusable(false);
		markWorkingBtn.setMargin(new Insets(2, 5, 2, 5));
		markWorkingBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				markWorkingBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(markWorkingBtn);

		markProcessingBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-process-16.png"))); // NOI18N
		markProcessingBtn.setText("标记为进行中");
		markProcessingBtn.setFocusable(false);
		markProcessingBtn.setMargin(new Insets(2, 5, 2, 5));
		markProcessingBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				markProcessingBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(markProcessingBtn);
		jToolBar1.add(filler3);

		addCusBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cus-16.png"))); // NOI18N
		addCusBtn.setText("添加会员");
		addCusBtn.setFocusable(false);
		addCusBtn.setMargin(new Insets(2, 5, 2, 5));
		addCusBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addCusBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addCusBtn);

		toolBarPane.add(jToolBar1, BorderLayout.NORTH);

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		jToolBar2.setToolTipText("");

		jLabel2.setText("　岗位：");
		jToolBar2.add(jLabel2);

		positionCombx.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(positionCombx);

		nProcessingPanel1.setMaximumSize(new Dimension(16, 16));
		jToolBar2.add(nProcessingPanel1);

		jLabel1.setText("  状态：");
		jToolBar2.add(jLabel1);

		statusCombx.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(statusCombx);
		jToolBar2.add(filler8);

		jLabel4.setForeground(new Color(145, 145, 145));
		jLabel4.setText("提示：点击");
		jToolBar2.add(jLabel4);
		jToolBar2.add(filler7);

		tagLabel1.setBackground(new Color(109, 212, 225));
		tagLabel1.setForeground(new Color(255, 255, 255));
		tagLabel1.setText("预约");
		jToolBar2.add(tagLabel1);
		jToolBar2.add(filler4);

		tagLabel2.setBackground(new Color(136, 161, 186));
		tagLabel2.setForeground(new Color(255, 255, 255));
		tagLabel2.setText("等待");
		jToolBar2.add(tagLabel2);
		jToolBar2.add(filler5);

		tagLabel3.setBackground(new Color(94, 173, 238));
		tagLabel3.setForeground(new Color(255, 255, 255));
		tagLabel3.setText("进行中");
		jToolBar2.add(tagLabel3);
		jToolBar2.add(filler6);

		jLabel8.setForeground(new Color(145, 145, 145));
		jLabel8.setText("查看3种状态的顾客列表，并可查看顾客的");
		jToolBar2.add(jLabel8);

		jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getStyle() | Font.BOLD));
		jLabel9.setForeground(new Color(145, 145, 145));
		jLabel9.setText("“预约/消费”");
		jToolBar2.add(jLabel9);

		jLabel10.setFont(jLabel10.getFont());
		jLabel10.setForeground(new Color(145, 145, 145));
		jLabel10.setText("详细信息   ");
		jToolBar2.add(jLabel10);

		toolBarPane.add(jToolBar2, BorderLayout.SOUTH);

		jPanel1.add(toolBarPane, BorderLayout.NORTH);

		// This GroupLayout serves only until the constructor installs LayeredPaneLayout.
		GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
		jLayeredPane1.setLayout(jLayeredPane1Layout);
		jLayeredPane1Layout.setHorizontalGroup(
				jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 1160, Short.MAX_VALUE)
		);
		jLayeredPane1Layout.setVerticalGroup(
				jLayeredPane1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 269, Short.MAX_VALUE)
		);

		jPanel1.add(jLayeredPane1, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);

		jPanel2.setLayout(new BorderLayout());
		jPanel2.add(subModuleTipsComp1, BorderLayout.CENTER);

		// The tips component sits above the toolbar and grid and takes space only while visible.
		add(jPanel2, BorderLayout.NORTH);
	}

	/**
	 * Clears the item and employee selection and reloads the positions. The position success
	 * listener reselects a position in the combo box, and that selection is what starts the
	 * employee query.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {                                           
		layeredPaneHideGlassPanel();
		curEmployee = null;
		appointmentInfo = null;
		consumption = null;
		getPositionInfoAgent.start();
	}

	/**
	 * curEmployee must have been set by an employee click. The confirm dialog runs the agent, and
	 * a non-null result means the change succeeded; the local employee is then updated before a
	 * full refresh.
	 */
	private void markRestBtnActionPerformed(java.awt.event.ActionEvent evt) {                                            
		layeredPaneHideGlassPanel();
		markWorkStateAgent.setArguments(curEmployee.getJobNumber(),WorkStateEnum.rest);
		SimpleOperationPanel opPane = new SimpleOperationPanel(markWorkStateAgent);
		String str = "<html>确定要将员工“"+curEmployee.getName()+"”设置为休息状态吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“休息”。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toAddButtonStyle();
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(this, null, "休息");
		if(obj != null) {
			curEmployee.setWorkState(WorkStateEnum.rest);
			refreshBtn.doClick();
		}
	}

	/**
	 * Same flow as markRestBtnActionPerformed, but sets the employee back to working.
	 */
	private void markWorkingBtnActionPerformed(java.awt.event.ActionEvent evt) {  
		layeredPaneHideGlassPanel();
		markWorkStateAgent.setArguments(curEmployee.getJobNumber(),WorkStateEnum.working);
		SimpleOperationPanel opPane = new SimpleOperationPanel(markWorkStateAgent);
		String str = "<html>确定要将员工“"+curEmployee.getName()+"”取消休息吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“在岗”。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toAddButtonStyle();
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(this, null, "取消休息");
		if(obj != null) {
			curEmployee.setWorkState(WorkStateEnum.working);
			refreshBtn.doClick();
		}
	}

	/**
	 * curEmployee may be null here, for example after a refresh. refreshAppointmentForAdd then
	 * selects the first employee on the new appointment.
	 */
	private void appointmentBtnActionPerformed(java.awt.event.ActionEvent evt) {
		layeredPaneHideGlassPanel();
		AddAppointmentInfoPanel addAppointmentPane  = new AddAppointmentInfoPanel(PanelOperationType.add,null);
		AppointmentInfo appointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
		if(appointmentInfo != null) {
			
			//删除相关结算数据
			fireOnDelSettlement(null, null, null, appointmentInfo);
			
			refreshAppointmentForAdd(appointmentInfo,curEmployee);
		}
	}

	/**
	 * consumption must be set by a customer click on a waiting order, which is what enables this
	 * button. On success the whole grid is reloaded instead of only the affected panes.
	 */
	private void markProcessingBtnActionPerformed(java.awt.event.ActionEvent evt) {                                                  
		layeredPaneHideGlassPanel();
		markConsumptionProcessingAgent.setConsumptionId(consumption.getConsumptionNum());
		SimpleOperationPanel opPane = new SimpleOperationPanel(markConsumptionProcessingAgent);
		String str = "<html>确定要将顾客“"+consumption.getCustomerName()+"”标记为进行中吗？<br /><font color=\"#c47f2d\">提示：确定标记后该顾客及消费单状态将变更为“进行中”。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toAddButtonStyle();
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(this, null, "标记顾客进行中");
		if(obj != null) {
			refreshBtn.doClick();
		}
	}

	/**
	 * Uses the order from the last customer click; the button is enabled only for orders in debt
	 * or fully paid.
	 */
	private void printReceiptBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// 打印小票
		PrintTicketPane printTicketPane  = new PrintTicketPane(consumption,true,null);
		printTicketPane.showMe(getRootPane());
	}

	/**
	 * The delete dialog's result is treated as the appointment after deletion. It is passed to
	 * refreshAppointmentForUpdate as the new state, so every pane listed on either version reloads
	 * its appointments.
	 */
	private void deleteAppointmentBtnActionPerformed(java.awt.event.ActionEvent evt) {                                                     
		layeredPaneHideGlassPanel();
		delAppointInfoAgent.setAppointmentId(appointmentInfo.getId());
		SimpleOperationPanel opPane = new SimpleOperationPanel(delAppointInfoAgent);
		String str = "<html>确定要删除“"+appointmentInfo.getCustomer().getName()+"”的预约信息吗？<br /><font color=\"#c47f2d\">提示：删除后的预约信息将无法恢复。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toDeleteButtonStyle();
		opPane.getOKCancelPanel().setOKText("删除");
		Object obj = opPane.showMe(this, null, "删除预约信息");
		if(obj!=null) {
			AppointmentInfo info = (AppointmentInfo) obj;
			refreshAppointmentForUpdate(appointmentInfo,info);
			
			//删除所有结算信息
			fireOnDelSettlement(null, null, appointmentInfo, info);
		}
	}

	/**
	 * The customer returned by the dialog is not used; the dialog is set to close itself once the
	 * save finishes.
	 */
	private void addCusBtnActionPerformed(java.awt.event.ActionEvent evt) {                                          
		// 添加会员
		layeredPaneHideGlassPanel();
		AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, null);
		addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
		NInternalDiag dialog = new NInternalDiag("添加会员信息", null, addOrUpdateCustomerpane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		Customer customer = (Customer) dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);

	}

	/**
	 * The add dialog can end in update mode. In that case it returns the edited order, and the
	 * order it started from comes from getAddToUpdateConsumption, so the update refresh path runs
	 * with both versions.
	 */
	private void consRecBtnActionPerformed(java.awt.event.ActionEvent evt) {
		layeredPaneHideGlassPanel();

		// 新开单功能管理
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
		Consumption result = addOrUpdateSettlementPane.showAddMode(this,null);
		if(result != null) {
			Consumption oldConsumption = null;
			if(addOrUpdateSettlementPane.getMode() == PanelOperationType.update){
				oldConsumption = addOrUpdateSettlementPane.getAddToUpdateConsumption();
				refConsumptionForUpdate(oldConsumption,result);
			}else{
				refConsumptionForAdd(result);
			}
			
			//删除相关结算数据
			fireOnDelSettlement(oldConsumption, result, null, result.getAppointmentInfo());

		}
	}
	
	/**
	 * The first pane in paneList order that belongs to a main employee becomes selectedPane; this
	 * is grid order, not the order of the main employee list. Only waiting and in-progress orders
	 * reload a list, using the FromAppointment variants when the order came from an appointment.
	 * If no pane matches, selectedPane keeps its previous value.
	 */
	private void refConsumptionForAdd(Consumption result) {
		ConsumptionStatusEnum status = result.getStatus();
		List<String> newMainEmployees = result.getMainServiceEmployeeList();
		List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(newMainEmployees);
		// 更新中间面板
		if(status == ConsumptionStatusEnum.temporaryStorage){
			int idx = 0;
			for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
				if(idx == 0){
					selectedPane = p;
				}
				if (result.getAppointmentInfo() == null){
					p.jToggleButton2Click();
				}else{
					p.jToggleButton2ClickFromAppointment();
				}
				idx++;
			}
		}else if(status == ConsumptionStatusEnum.processing){
			int idx = 0;
			for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
				if(idx == 0){
					selectedPane = p;
				}
				if (result.getAppointmentInfo() == null){
					p.jToggleButton3Click();
				}else {
					p.jToggleButton3ClickFromAppointment();
				}
				idx++;
			}
		}
	}

	/**
	 * Opens a read-only view of whichever item the menu was opened for; an appointment takes
	 * precedence if both are set.
	 */
	private void viewLbActionPerformed(java.awt.event.ActionEvent evt) {                                       
		// 查看功能管理
		layeredPaneHideGlassPanel();
		repaint();
		if(null != appointmentInfo){
			AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.view,appointmentInfo);
			viewAndUpdatePanel.showMe(getRootPane(), "查看预约单");
		}else if(null != consumption){
			AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
			pane.showViewModel(this,consumption);
		}

	}                                      

	private void startLbActionPerformed(java.awt.event.ActionEvent evt) {
		// 开始服务功能管理
		layeredPaneHideGlassPanel();
		repaint();
		if(null != appointmentInfo) {   // 当前选中为预约单
			setSubAppointmentInfo(appointmentInfo,ConsumptionStatusEnum.processing);
		}else if(null != consumption) { // 当前选中为消费记录中的等待或进行中服务单
			// The local copy gets the new status before the request is sent. The panes are
			// refreshed from updateStateAgentLis when the server answers; a failure puts the
			// status back.
			startingConsumption = consumption;
			consumption.setStatus(ConsumptionStatusEnum.processing);
			changeSettlementStatusAgent.setArguments(consumption, ConsumptionStatusEnum.processing);
			changeSettlementStatusAgent.start();
		}
	}

	/**
	 * Public entry point. A null appointment does nothing. Only the appointment and the target
	 * status reach addSettlementByAppointmentInfo, and the created order arrives later in
	 * accountsConsumptionAgentLis.
	 */
	public void setSubAppointmentInfo(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status) {
		if(appointmentInfo != null){
			Consumption cons = new Consumption();
			cons.setConsumptionNum(UUID.randomUUID().toString());
			cons.setStartTime(appointmentInfo.getEstimateStartTime());
			cons.setEndTime(appointmentInfo.getEstimateEndTime());
			if(appointmentInfo.getCustomer()!=null) {
				cons.setCustomerId(appointmentInfo.getCustomer().getId());
			}

			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
				List<ServerConsumptionRecord> consumptionRecords = new ArrayList<>();
				//计算消费单价格
				Double amountPrice = 0.0; //	实收总额
				Double totalPrice = 0.0; // 总金额
				Double discountAfterPrice = 0.0; // 优惠后价格

				for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
					if(serverInfo != null) {
						ServerConsumptionRecord consumptionRecord = new ServerConsumptionRecord();
						consumptionRecord.setConsumptionNum(cons.getConsumptionNum());
						consumptionRecord.setServerNum(serverInfo.getServerNum());
						consumptionRecord.setServerName(serverInfo.getName());
						consumptionRecord.setSellPrice(serverInfo.getSellPrice()!=null?serverInfo.getSellPrice().doubleValue():0);
						consumptionRecord.setCustomerId(cons.getCustomerId());
						consumptionRecord.setServerInfo(serverInfo);
						consumptionRecord.setShouldPrice(serverInfo.getSellPrice()!=null?serverInfo.getSellPrice().doubleValue():0);
						consumptionRecord.setPracticalPrice(serverInfo.getSellPrice()!=null?serverInfo.getSellPrice().doubleValue():0);
						consumptionRecord.setJobNumber(appointmentServerInfo.getJobNumber());
						
						//处理消费单价格
						consumptionRecord.setPracticalPrice(serverInfo.getSellPrice());
						consumptionRecord.setSellPrice(serverInfo.getSellPrice());
						cons.setAmountPrice(serverInfo.getSellPrice());
						cons.setTotalPrice(serverInfo.getSellPrice());
						cons.setDiscountAfterPrice(serverInfo.getSellPrice());
						
						consumptionRecord.setNumber(1);
						consumptionRecords.add(consumptionRecord);
						
						//总价格
						amountPrice += (serverInfo.getSellPrice()==null?0:serverInfo.getSellPrice().doubleValue());
						totalPrice += (serverInfo.getSellPrice()==null?0:serverInfo.getSellPrice().doubleValue());
						discountAfterPrice += (serverInfo.getSellPrice()==null?0:serverInfo.getSellPrice().doubleValue());
					}
				}
				cons.setServerConsumptionRecords(consumptionRecords);	
				
				Map<String, Double> priceMap = new HashMap<String, Double>();
				priceMap.put("amountPrice", amountPrice);
				priceMap.put("discountAfterPrice", discountAfterPrice);
				priceMap.put("totalPrice", totalPrice);
			}
			cons.setStatus(status);
			addSettlementByAppointmentInfo.setArguments(appointmentInfo,status);
			addSettlementByAppointmentInfo.start();
		}
	}

	private void updatedAppointmentLbActionPerformed(java.awt.event.ActionEvent evt) {                                         
		// 修改功能管理
		layeredPaneHideGlassPanel();
		repaint();
		if(null != appointmentInfo){
			// The edit dialog receives the same appointmentInfo object that the refresh below uses
			// as the old state.
			appointmentInfo.clone();
			AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.update,appointmentInfo);
			AppointmentInfo result = viewAndUpdatePanel.showMe(getRootPane(), "修改预约单");
			if(result != null) {
				//删除相关结算数据
				fireOnDelSettlement(null, null, appointmentInfo, result);
				
				refreshAppointmentForUpdate(appointmentInfo,result);
			}
		}else if(null != consumption){
			AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
			Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
			if(result!=null) {
				refConsumptionForUpdate(consumption,result);
				
				//删除所有结算信息
				fireOnDelSettlement(null, result, null, null);
			}
		}                  
	}

	/**
	 * Compares the old and new version of an order. The old main employees' panes reload the list
	 * the order left; the selected employee's pane switches to the list it entered. Example: old
	 * mains [A] waiting, new mains [C] in progress, A selected. newSelectedEmp is C. Pane A
	 * reloads waiting and shows processing, then pane C, a newly added main employee, takes the
	 * selection and shows processing.
	 */
	private void refConsumptionForUpdate(Consumption oldConsumption,Consumption newConsumption) {
		ConsumptionStatusEnum oldStatus =  oldConsumption.getStatus();
		List<String> oldMainEmployees = oldConsumption.getMainServiceEmployeeList();
		List<String> newMainEmployees = newConsumption.getMainServiceEmployeeList();

		List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
		// No technician is selected when the order was opened from the toolbar (新开单).
		String selectedEmp = selectedPane == null ? null : selectedPane.getEmp().getJobNumber();
		String newSelectedEmp = null;
		// If the selected employee left the main-employee list, the first new main employee takes
		// the selection; an order with none (only consigned goods used) selects no one. newSelectedEmp
		// stays null while the selected employee remains a main employee, so no newly added pane
		// takes the selection.
		if(!newMainEmployees.contains(selectedEmp) && !newMainEmployees.isEmpty()){
			newSelectedEmp = newMainEmployees.get(0);
		}

		// Old statuses other than waiting and in progress skip this block; only the newly added
		// main employees below are refreshed.
		if(oldStatus == ConsumptionStatusEnum.temporaryStorage){
			if(newConsumption.getStatus() == ConsumptionStatusEnum.temporaryStorage
					|| newConsumption.getStatus() == ConsumptionStatusEnum.debt
					|| newConsumption.getStatus() ==  ConsumptionStatusEnum.totalpayamount){
				for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane = p;
						selectedPane.setSelectedConsumption(newConsumption);
						p.jToggleButton2Click();
					}else{
						p.setSelectedConsumption(null);
						p.queryWaitConsumptionByEmployeeId();
					}
				}


			}else if(newConsumption.getStatus() == ConsumptionStatusEnum.processing) {
				for (EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
					if (p.getEmp().getJobNumber().equals(selectedEmp)) {
						selectedPane = p;
						selectedPane.setSelectedConsumption(newConsumption);
						p.queryWaitConsumptionByEmployeeId();
						p.jToggleButton3Click();
					} else {
						p.setSelectedConsumption(null);
						// 之前是等待服务单，后来变成进行中的服务单
						p.queryWaitConsumptionByEmployeeId();
						p.queryProcessingConsumptionByEmployeeId();
					}
				}

			}
		}else if(oldStatus == ConsumptionStatusEnum.processing){
			if(newConsumption.getStatus() == ConsumptionStatusEnum.temporaryStorage){
				for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane = p;
						selectedPane.setSelectedConsumption(newConsumption);
						p.queryProcessingConsumptionByEmployeeId();
						// 之前是进行中的服务单，后来变成等待服务单
						p.jToggleButton2Click();

					}else{
						p.setSelectedConsumption(null);
						p.queryWaitConsumptionByEmployeeId();
						p.queryProcessingConsumptionByEmployeeId();
					}
				}
			}
			else if(newConsumption.getStatus() == ConsumptionStatusEnum.processing
					|| newConsumption.getStatus() == ConsumptionStatusEnum.debt
					|| newConsumption.getStatus() == ConsumptionStatusEnum.totalpayamount){
				for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane = p;
						selectedPane.setSelectedConsumption(newConsumption);
						p.jToggleButton3Click();
					}else{
						p.setSelectedConsumption(null);
						p.queryProcessingConsumptionByEmployeeId();
					}
				}
			}
		}

		// 查找新加的主服务人员
		List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
		List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
		for(EmployeeAndCustomerListPanel p:otherPanelsForMainEmployee){
			if(newConsumption.getStatus() == ConsumptionStatusEnum.temporaryStorage){
				if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)){
					selectedPane = p;
					selectedPane.setSelectedConsumption(newConsumption);
					p.jToggleButton2Click();
				}else{
					p.setSelectedConsumption(null);
					p.queryWaitConsumptionByEmployeeId();
				}
			}else if(newConsumption.getStatus() == ConsumptionStatusEnum.processing){
				if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)){
					selectedPane = p;
					selectedPane.setSelectedConsumption(newConsumption);
					p.jToggleButton3Click();
				}else{
					p.setSelectedConsumption(null);
					p.queryProcessingConsumptionByEmployeeId();
				}
			}
		}
	}

	/**
	 * Returns matching panes in paneList order. Job numbers with no pane in the grid, for example
	 * because of the position or state filter, are skipped. mainEmployees must be non-null.
	 */
	private List<EmployeeAndCustomerListPanel> calPanelsForMainEmployee(List<String> mainEmployees) {
		List<EmployeeAndCustomerListPanel> list = new ArrayList<>();
		for(EmployeeAndCustomerListPanel pane:paneList){
			if(mainEmployees.contains(pane.getEmp().getJobNumber())){
				list.add(pane);
			}
		}
		return list;
	}
	/**
	 * One job number per server entry, in list order. The result can contain duplicates or nulls
	 * if the entries do; an appointment without entries gives an empty list.
	 */
	private List<String> calAppointmentEmployeeList(AppointmentInfo oldAppointmentInfo) {
		List<String> mainEmployees = new ArrayList<>();
		List<AppointmentServerInfo> appointmentServerInfoList = oldAppointmentInfo.getAppointmentServerInfoList();
		if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()){
			for(AppointmentServerInfo appointmentServerInfo:appointmentServerInfoList){
				mainEmployees.add(appointmentServerInfo.getJobNumber());
			}
		}
		return mainEmployees;
	}

	/**
	 * 计算新增的主员工
	 */
	private List<String> calOtherMainEmployee(List<String> oldMainEmployees,List<String> newMainEmployees) {
		List<String> otherMainEmployees = new ArrayList<>();
		for(String newMainEmployee:newMainEmployees){
			if(!oldMainEmployees.contains(newMainEmployee)){
				otherMainEmployees.add(newMainEmployee);
			}
		}
		return otherMainEmployees;
	}

	/**
	 * Delegates to the toolbar delete handler, which uses the same appointmentInfo field.
	 */
	private void deleteAppointmentLbActionPerformed(java.awt.event.ActionEvent evt) {                                            
		// 删除预约功能管理
		layeredPaneHideGlassPanel();
		repaint();
		if(null != appointmentInfo) {
			deleteAppointmentBtnActionPerformed(null);
		}

	}                                           

	/**
	 * Only appointments create a waiting order from here; the wait entry is shown only for
	 * appointments.
	 */
	private void waitLb1ActionPerformed(java.awt.event.ActionEvent evt) {                                        
		// 等待服务功能管理
		layeredPaneHideGlassPanel();
		repaint();
		if(null != appointmentInfo){
			setSubAppointmentInfo(appointmentInfo,ConsumptionStatusEnum.temporaryStorage);

		}
	}

	/**
	 * 触发事件，关闭弹出菜单
	 */
	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
		layeredPaneHideGlassPanel();
	}

	/**
	 * 添加寄存商品功能管理
	 */
	private void addProLbActionPerformed(java.awt.event.ActionEvent evt) {                                         
		layeredPaneHideGlassPanel();
		repaint();
		AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(consumption.getCustomerId());
		NInternalDiag dialog = new NInternalDiag("添加寄存商品信息", addConsignInfoPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if(obj != null) {
			List<String> mainEmployees = consumption.getMainServiceEmployeeList();
			List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
			String selectedEmp = selectedPane.getEmp().getJobNumber();
			if(operateBtnIdx == jToggleButton1Idx) {
				for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane.jToggleButton1Click();
					}else{
						p.setSelectedConsumption(null);
						p.queryAppointmentInfoByEmployeeId();
					}
				}
			}else if(operateBtnIdx == jToggleButton2Idx){
				for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane.jToggleButton2Click();
					}else{
						p.setSelectedConsumption(null);
						p.queryWaitConsumptionByEmployeeId();
					}
				}
			}else if(operateBtnIdx == jToggleButton3Idx){
				for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane.jToggleButton3Click();
					}else{
						p.setSelectedConsumption(null);
						p.queryProcessingConsumptionByEmployeeId();
					}
				}
			}

		}
	}

	/**
	 * 取消服务单功能管理
	 */
	private void deleteConsumptionLbActionPerformed(java.awt.event.ActionEvent evt) {                                                    
		layeredPaneHideGlassPanel();
		delConsumptionAgent.setArgument(consumption.getConsumptionNum());
		SimpleOperationPanel opPane = new SimpleOperationPanel(delConsumptionAgent);
		String str;
		// The rotation warning is added only when the order has the rotation flag and cashier mode
		// is enabled.
		if(consumption.isHasRotate() && ClientContext.isCashierModeEnabled()){
			str = "<html>确定要取消“"+consumption.getCustomerName()+"”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复同时服务单中设置为轮牌的员工排位也无法恢复。</font></html>";
		}else{
			str = "<html>确定要取消“"+consumption.getCustomerName()+"”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复。</font></html>";
		}
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().toDeleteButtonStyle();
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(this, null, "取消服务单");
		if(obj != null) {
			// The lists are refreshed by the order's status before cancellation. Every main
			// employee's pane clears its selected order, and the selected one switches to the list
			// the order was in.
			ConsumptionStatusEnum oldStatus =  consumption.getStatus();
			List<String> oldMainEmployees = consumption.getMainServiceEmployeeList();
			List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
			String selectedEmp = selectedPane.getEmp().getJobNumber();
			// 更新中间面板
			if(oldStatus == ConsumptionStatusEnum.temporaryStorage){
				for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
					p.setSelectedConsumption(null);
					if (p.getEmp().getJobNumber().equals(selectedEmp)) {
						selectedPane = p;
						selectedPane.jToggleButton2Click();
					}else{
						// 刷新其他主服务人员的等待服务单
						p.queryWaitConsumptionByEmployeeId();
					}

				}
			}else if(oldStatus == ConsumptionStatusEnum.processing){
				for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
					p.setSelectedConsumption(null);
					if(p.getEmp().getJobNumber().equals(selectedEmp)){
						selectedPane = p;
						selectedPane.jToggleButton3Click();
					}else{
						// 刷新其他主服务人员的进行中服务单
						p.queryProcessingConsumptionByEmployeeId();
					}
				}
			}
			
			//删除所有结算信息
			fireOnDelSettlement(null, null, null, null);
		}
	}

	/**
	 * 结算功能管理
	 */
	private void settlementLbActionPerformed(java.awt.event.ActionEvent evt) {
		layeredPaneHideGlassPanel();
		if(null != consumption) {
			AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
			addOrUpdateSettlementPane.setSettlement(true);
			Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
			if(result!=null) {
				selectedPane.setSelectedConsumption(result);
				List<String> mainEmployees = consumption.getMainServiceEmployeeList();
				List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
				if(operateBtnIdx == jToggleButton3Idx && (result.getStatus() == ConsumptionStatusEnum.processing
						|| result.getStatus() == ConsumptionStatusEnum.debt
						|| result.getStatus() ==  ConsumptionStatusEnum.totalpayamount)) {
					for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
						p.jToggleButton3Click();
					}
				}
				
				//需要去掉轮牌标识
				result.setHasRotate(false);
				
				//删除所有结算信息
				fireOnDelSettlement(null, result, null, null);
			}
		}
	}

	/**
	 * 预约开单功能管理
	 */
	private void appointmentSettlementLbActionPerformed(java.awt.event.ActionEvent evt) {
		layeredPaneHideGlassPanel();
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();

		// 使用新的结算面板进行预约开单功能
		if(appointmentInfo != null) {
			Consumption result = addOrUpdateSettlementPane.showAddModeByAppointment(this,appointmentInfo);
			if(result!=null) {
				List<String> mainEmployees = result.getMainServiceEmployeeList();
				List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
				String selectedEmp = selectedPane.getEmp().getJobNumber();
				String newSelectedEmp = null;
				if(!mainEmployees.contains(selectedEmp)){
					newSelectedEmp = mainEmployees.get(0);
				}
				if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage){
					selectedPane.setSelectedConsumption(result);
					selectedPane.jToggleButton2ClickFromAppointment();
					if(newSelectedEmp == null){
						for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
							if(!p.getEmp().getJobNumber().equals(selectedEmp)){
								p.setSelectedConsumption(null);
								p.queryWaitConsumptionByEmployeeId();
							}
						}
					}else{
						for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
							if(p.getEmp().getJobNumber().equals(newSelectedEmp)){
								selectedPane = p;
								selectedPane.setSelectedConsumption(result);
								selectedPane.queryWaitConsumptionByEmployeeId();
							}else{
								p.setSelectedConsumption(null);
								p.queryWaitConsumptionByEmployeeId();
							}
						}
					}
				}else if(result.getStatus() == ConsumptionStatusEnum.processing){
					selectedPane.setSelectedConsumption(result);
					selectedPane.jToggleButton3ClickFromAppointment();
					if(newSelectedEmp == null){
						for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
							if(!p.getEmp().getJobNumber().equals(selectedEmp)){
								p.setSelectedConsumption(null);
								p.queryProcessingConsumptionByEmployeeId();
							}
						}
					}else{
						for(EmployeeAndCustomerListPanel p:panelsForMainEmployee){
							if(p.getEmp().getJobNumber().equals(newSelectedEmp)){
								selectedPane = p;
								selectedPane.setSelectedConsumption(result);
								selectedPane.queryProcessingConsumptionByEmployeeId();
							}else{
								p.setSelectedConsumption(null);
								p.queryProcessingConsumptionByEmployeeId();
							}
						}
					}		
				}else{
					selectedPane.setSelectedConsumption(result);
					selectedPane.jToggleButton1Click();
				}
				
				//删除有关的结算，保留预约信息
				fireOnDelSettlement(null, result, null, result.getAppointmentInfo());
			}
		}
	}

	/**
	 * Toggles all toolbar buttons and both filters together; the listeners below re-enable a
	 * subset after a query.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag) {
		refreshBtn.setEnabled(flag);
		appointmentBtn.setEnabled(flag);
		deleteAppointmentBtn.setEnabled(flag);
		consRecBtn.setEnabled(flag);
		printReceiptBtn.setEnabled(flag);
		addCusBtn.setEnabled(flag);

		markRestBtn.setEnabled(flag);
		markWorkingBtn.setEnabled(flag);
		markProcessingBtn.setEnabled(flag);

        positionCombx.setEnabled(flag);
		statusCombx.setEnabled(flag);
	}

	/**
	 * Position load listener. Start shows the WAIT card and disables the controls; success
	 * re-enables them but leaves the WAIT card up until the employee query finishes.
	 */
	private AgentListener<List<Position>> getPositionInfoAgentLis =new AgentListener<List<Position>>() {
		@Override
		public void onStarted(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			

			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);

			waitingPane.setIndeterminate(true);
			waitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<Position> result, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// emptyPosition is inserted at index 0 of the list the agent returned, so that list
			// itself is changed.
			emptyPosition.setName("全部");
			result.add(0, emptyPosition);

			positionModel.setObjectList(result);

			//选择上次选中的岗位
			if(selectPosition == null) {
				positionCombx.setSelectedIndex(0);
			}else {
				// Reselection depends on the new list holding an item that matches the stored
				// Position.
				positionCombx.setSelectedItem(selectPosition);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// After a failure, refresh and both filters stay usable so the user can retry, and the
			// error is shown in the waiting card.
			setBtnsAndCmBoxesEnabled(false);
            refreshBtn.setEnabled(true);            
            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);
            nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			waitingPane.setIndeterminate(false);
			waitingPane.showMsgMode(errMsg, errCode, 10);
		}
	};

	private AgentListener<PageResult<Employee>> queryEmployeeAndCustomerAgentLis =new AgentListener<PageResult<Employee>>() {
		@Override
		public void onStarted(long seq) {
			setBtnsAndCmBoxesEnabled(false);

			waitingPane.setIndeterminate(true);
			waitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<Employee> result, long seq) {
			// Only the actions that need no selection are re-enabled. Rest, processing, print and
			// delete-appointment stay disabled until an employee or customer click enables them.
			refreshBtn.setEnabled(true);
			consRecBtn.setEnabled(true);
			appointmentBtn.setEnabled(true);
			addCusBtn.setEnabled(true);

			consRecBtn.setEnabled(true);

            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);

			// A null or empty page shows the EMPTY card with a no-employee message instead of an
			// empty grid.
			if(result.getPageList() != null && !result.getPageList().isEmpty()){
				//界面数据填充
				buildStart(result.getPageList());
				cardLayout.show("CONTENT");
				// 加载头像
				startFetchImg();
			}else {
				messagePane.setText("暂无员工");
				messagePane.showMessage();
				cardLayout.show("EMPTY");
			}
			waitingPane.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnsAndCmBoxesEnabled(false);
            refreshBtn.setEnabled(true);            
            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);

            waitingPane.setIndeterminate(false);
			waitingPane.showMsgMode(errMsg, errCode, 10);
		}
	};

	// 创建预约服务单监听事件
	private AgentListener<Consumption> accountsConsumptionAgentLis =new AgentListener<Consumption>() {
		@Override
		public void onStarted(long seq) {

		}

		// Result of creating an order from an appointment. Panes are matched to selectedPane by
		// Employee equality, so selectedPane must be non-null. The other main employees' panes
		// reload both their appointment list and the list of the new status.
		@Override
		public void onSucceeded(Consumption result, long seq) {
			if (result != null) {
				List<String> mainEmployees = result.getMainServiceEmployeeList();
				List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
				if (result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {

					for (EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
						if (p.getEmp().equals(selectedPane.getEmp())) {
							selectedPane.setSelectedConsumption(result);
							p.jToggleButton2ClickFromAppointment();
						} else {
							p.setSelectedConsumption(null);
							p.queryAppointmentInfoByEmployeeId();
							p.queryWaitConsumptionByEmployeeId();
						}
					}
				} else if (result.getStatus() == ConsumptionStatusEnum.processing) {
					for (EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
						if (p.getEmp().equals(selectedPane.getEmp())) {
							selectedPane.setSelectedConsumption(result);
							p.jToggleButton3ClickFromAppointment();
						} else {
							p.setSelectedConsumption(null);
							p.queryAppointmentInfoByEmployeeId();
							p.queryProcessingConsumptionByEmployeeId();
						}
					}
				}
				
				//删除所有结算信息
				result.setHasRotate(false);
				fireOnDelSettlement(null, result, null, result.getAppointmentInfo());
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The error dialog is anchored to operationPane, which the click handler has already
			// removed from the layered pane.
			UIUtilities.errorDlg(operationPane, "提示", "操作失败");
		}
	};

	// 开始服务单
	private AgentListener<Consumption> updateStateAgentLis =new AgentListener<Consumption>() {
		@Override
		public void onStarted(long seq) {

		}

		// Result of starting a waiting order. The selected pane moves the order from its waiting
		// to its processing list through jToggleButton3ClickFromWait; other main employees reload
		// both lists.
		@Override
		public void onSucceeded(Consumption result, long seq) {
			if (result != null) {
				List<String> mainEmployees = result.getMainServiceEmployeeList();
				List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
				for (EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
					if (p.getEmp().equals(selectedPane.getEmp())) {
						selectedPane.setSelectedConsumption(result);
						p.jToggleButton3ClickFromWait();
					} else {
						p.setSelectedConsumption(null);
						p.queryWaitConsumptionByEmployeeId();
						p.queryProcessingConsumptionByEmployeeId();
					}
				}
				
				//删除所有结算信息
				result.setHasRotate(false);
				fireOnDelSettlement(null, result, null, null);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Puts back the waiting status set on the local order in startLbActionPerformed, so
			// the pane keeps showing it as waiting.
			if(startingConsumption != null){
				startingConsumption.setStatus(ConsumptionStatusEnum.temporaryStorage);
			}
			UIUtilities.errorDlg(operationPane, "提示", "开始服务失败");
		}
	};


	/**
	 * Cached 54 by 54 images from ImageUtil are applied at once; only cache misses are fetched,
	 * and those results arrive through imgAgentLis. Panes without a portrait id get the default
	 * image straight away.
	 */
	private void startFetchImg(){
		for(Map.Entry<String, EmployeeAndCustomerListPanel> entry:avatarEmployeeMap.entrySet()){
			String avatarID = entry.getKey();
			EmployeeAndCustomerListPanel pane = entry.getValue();
			BufferedImage bi = ImageUtil.getImg(avatarID, 54, 54);
			if (null == bi) {
				getAvatarImgAgent.startFetchImage(null,avatarID, 54, 54, 2);
			} else {
				pane.setAvatar(bi);
			}
		}
		for(EmployeeAndCustomerListPanel pane:noAvatarEmployeeList){
			pane.setDefaultImg();
		}
	}

	/**
	 * Image results are matched by portrait id through avatarEmployeeMap. An id that is no longer
	 * mapped, for example after the grid was rebuilt, is ignored.
	 */
	private ImageAgentListener imgAgentLis=new ImageAgentListener() {
		@Override
		public void onImageFetchStart(String id) {

		}

		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			EmployeeAndCustomerListPanel pane = avatarEmployeeMap.get(id);
			if(null == pane){
				return;
			}
			if(null != bi){
				pane.setAvatar(bi);
			}else{
				pane.setDefaultImg();
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			EmployeeAndCustomerListPanel pane = avatarEmployeeMap.get(id);
			if(null == pane){
				return;
			}
			pane.setDefaultImg();
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {

		}
	};

	/**
	 * 刷新服务
	 */
	@Deprecated
	public void refreshTemporaryStorageOrProcessingList(ConsumptionStatusEnum oldConsumptionStatus,
														Consumption consumption,
														AppointmentInfo appointmentInfo,
														String oldConsumptionEmp) {
		// 根据服务单中的服务员工找到面板
		for(EmployeeAndCustomerListPanel pane:paneList){
			// Takes the first pane whose employee equals the order's main service employee object,
			// or whose job number matches the appointment's job number. If none matches,
			// selectedPane keeps its previous value.
			if(null != consumption && pane.getEmp().equals(consumption.getMainServiceEmployeeObj())){
				selectedPane = pane;
				break;
			}
			if(null != appointmentInfo && pane.getEmp().getJobNumber().equals(appointmentInfo.getJobNumber())){
				selectedPane = pane;
				break;
			}
		}
		// 更新中间面板
        if(consumption != null&& null != selectedPane){
            if(oldConsumptionStatus == null){
                if(ConsumptionStatusEnum.temporaryStorage.equals(consumption.getStatus())){
                	selectedPane.jToggleButton2Click();
                }else if(ConsumptionStatusEnum.processing.equals(consumption.getStatus())){
                	selectedPane.jToggleButton3Click();
                }
            }else {
                // For a status change, the pane first reloads the list the order came from, then
                // the list it moved to.
                if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)){
                	selectedPane.jToggleButton2Click();
                	if(ConsumptionStatusEnum.processing.equals(consumption.getStatus())){
                		selectedPane.jToggleButton3Click();
                	}
                }else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)){
                	selectedPane.jToggleButton3Click();
                	if(ConsumptionStatusEnum.temporaryStorage.equals(consumption.getStatus())){
                		selectedPane.jToggleButton2Click();
                	}
                }
                // When the main employee changed, the old employee's pane also reloads the list
                // the order left. If that employee has no pane, the lookup leaves selectedPane on
                // the new employee's pane.
                if(!StringUtil.isEmpty(oldConsumptionEmp) && !oldConsumptionEmp.equals(consumption.getMainServiceEmployee())){

                    // 将中间列表关于原员工的列表项刷新
                    for(EmployeeAndCustomerListPanel pane:paneList){
                        if(pane.getEmp().getJobNumber().equals(oldConsumptionEmp)){
                            selectedPane = pane;
                            break;
                        }
                    }
                    if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)){
                        selectedPane.jToggleButton2Click();
                    }else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)){
                        selectedPane.jToggleButton3Click();
                    }
                }
            }

        }
        // 预约处于排期状态时刷新预约列表
		if(appointmentInfo != null && null != selectedPane &&
		AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())) {
			// Appointments reload the appointment list only while their status is schedule.
			selectedPane.jToggleButton1Click();
		}

	}

	/**
	 * 刷新服务
	 */
	public void refreshTemporaryStorageOrProcessingList(Consumption oldConsumption,
			Consumption newConsumption,
			AppointmentInfo oldAppointmentInfo,
			AppointmentInfo newAppointmentInfo) {
		// 根据服务单中的服务员工找到面板
		selectedPane = null;
		ConsumptionStatusEnum oldConsumptionStatus = null;
		ConsumptionStatusEnum newConsumptionStatus = null;
		List<String> oldMainEmployees = new ArrayList<>();
		List<String> newMainEmployees = new ArrayList<>();
		if(oldConsumption != null){
			oldConsumptionStatus = oldConsumption.getStatus();
			oldMainEmployees = oldConsumption.getMainServiceEmployeeList();
		}
		
		if(newConsumption != null){
			newConsumptionStatus = newConsumption.getStatus();
			newMainEmployees = newConsumption.getMainServiceEmployeeList();
		}
		List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
		String newSelectedEmp = newMainEmployees.isEmpty()?null:newMainEmployees.get(0);
		// When there is no new main employee, selectedPane stays null and only the appointment
		// part at the end runs.
		for(EmployeeAndCustomerListPanel pane:paneList){
			if(newSelectedEmp == null){
				selectedPane = null;
			}
			else if(pane.getEmp().getJobNumber().equals(newSelectedEmp)){
				selectedPane = pane;
				selectedPane.setSelectedConsumption(newConsumption);
				break;
			}
		}
		if(null != selectedPane){
			// A null old status is treated as a new order. Each new main employee's pane reloads
			// the list of the new status, and the selected pane switches to it.
			if(oldConsumptionStatus == null){
				List<EmployeeAndCustomerListPanel> newPanelsForMainEmployee = calPanelsForMainEmployee(newMainEmployees);
				if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)){
					for(EmployeeAndCustomerListPanel p:newPanelsForMainEmployee){
						if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton2Click();
						}else{
							p.setSelectedConsumption(null);
							p.queryWaitConsumptionByEmployeeId();
						}
					}

				}else if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)){
					for(EmployeeAndCustomerListPanel p:newPanelsForMainEmployee){
						if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton3Click();
						}else{
							p.setSelectedConsumption(null);
							p.queryProcessingConsumptionByEmployeeId();
						}
					}

				}
			}else {
				// For a change from waiting or in progress, the old main employees' panes reload
				// the old list and, when the status moved between the two, the new list too.
				if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)){
					for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
						if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton2Click();
							if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)){
								selectedPane.jToggleButton3Click();
							}
						}else{
							p.setSelectedConsumption(null);
							p.queryWaitConsumptionByEmployeeId();
							if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)){
								p.queryProcessingConsumptionByEmployeeId();
							}
						}
					}
				}else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)){
					for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
						if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton3Click();
							if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)){
								selectedPane.jToggleButton2Click();
							}
						}else{
							p.setSelectedConsumption(null);
							p.queryProcessingConsumptionByEmployeeId();
							if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)){
								p.queryWaitConsumptionByEmployeeId();
							}
							}
					}
				}
				List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
				List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
				for(EmployeeAndCustomerListPanel p:otherPanelsForMainEmployee){
					if(newConsumptionStatus == ConsumptionStatusEnum.temporaryStorage){
						if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton2Click();
						}else{
							p.setSelectedConsumption(null);
							p.queryWaitConsumptionByEmployeeId();
						}
					}else if(newConsumptionStatus == ConsumptionStatusEnum.processing){
						if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())){
							selectedPane.jToggleButton3Click();
						}else{
							p.setSelectedConsumption(null);
							p.queryProcessingConsumptionByEmployeeId();
						}
					}
				}
			}
		}
		// The appointment refresh runs whenever a new appointment is given, even when no order
		// pane was selected.
		if(newAppointmentInfo != null) {
			refreshAppointmentForUpdate(oldAppointmentInfo,newAppointmentInfo);
		}
	}

	/**
	 * Panes on the old appointment reload their appointment list. curEmployee's pane keeps the
	 * selection only if that employee is on both versions. Employees added by the edit reload too,
	 * and the first of them is selected only while selectedPane is null. Example: old [A], new
	 * [A,B], curEmployee A gives pane A selected; B reloads without selection.
	 */
	private void refreshAppointmentForUpdate(AppointmentInfo oldAppointmentInfo, AppointmentInfo newAppointmentInfo) {
		List<String> newMainEmployees = calAppointmentEmployeeList(newAppointmentInfo);
		List<String> oldMainEmployees =new ArrayList<>();
		if(oldAppointmentInfo!=null) {
			oldMainEmployees = calAppointmentEmployeeList(oldAppointmentInfo);
			List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
			for(EmployeeAndCustomerListPanel p:oldPanelsForMainEmployee){
				if(curEmployee != null && p.getEmp().getJobNumber().equals(curEmployee.getJobNumber()) &&
						newMainEmployees.contains(curEmployee.getJobNumber())){
					selectedPane = p;
					selectedPane.setSelectedAppointment(newAppointmentInfo);
					selectedPane.jToggleButton1Click();
				}else{
					p.setSelectedAppointment(null);
					p.queryAppointmentInfoByEmployeeId();
				}
			}
		}
		String newSelectedEmp = null;
		List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
		if(!otherMainEmployee.isEmpty()){
			if(selectedPane == null){
				newSelectedEmp = otherMainEmployee.get(0);
			}
			List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
			for(EmployeeAndCustomerListPanel p:otherPanelsForMainEmployee){
				if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)){
					selectedPane = p;
					selectedPane.setSelectedAppointment(newAppointmentInfo);
					selectedPane.jToggleButton1Click();
				}else{
					p.setSelectedAppointment(null);
					p.queryAppointmentInfoByEmployeeId();
				}
			}
		}
	}

	/**
	 * The selection target is curEmployee when that employee is on the appointment, otherwise the
	 * first listed employee. The nested loop handles a pane once per matching server entry, so an
	 * employee listed twice is refreshed twice. An appointment without server entries changes
	 * nothing.
	 */
	private void refreshAppointmentForAdd(AppointmentInfo info, Employee curEmployee) {
		List<AppointmentServerInfo> appointmentServerInfoList = info.getAppointmentServerInfoList();
		if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
			List<String> appointMainEmployeeList = calAppointmentEmployeeList(info);
			String curEmployeeNum = "";
			if(curEmployee ==null){
				curEmployeeNum = appointMainEmployeeList.get(0);
			}
			else {
				curEmployeeNum = curEmployee.getJobNumber();
				if(!appointMainEmployeeList.contains(curEmployeeNum)){
					curEmployeeNum =  appointMainEmployeeList.get(0);
				}
			}
			for(EmployeeAndCustomerListPanel pane:paneList){
				for(AppointmentServerInfo appointmentServerInfo:appointmentServerInfoList) {
					if(pane.getEmp().getJobNumber().equals(appointmentServerInfo.getJobNumber())) {
						if (pane.getEmp().getJobNumber().equals(curEmployeeNum)) {
							selectedPane = pane;
							selectedPane.setSelectedAppointment(info);
							selectedPane.jToggleButton1Click();
						} else {
							pane.setSelectedAppointment(null);
							pane.queryAppointmentInfoByEmployeeId();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The contains check keeps each listener registered at most once.
	 */
	public void addDelSettlementListener(DelSettlementListener lis) {
		if(!settlementListeners.contains(lis)) {
			settlementListeners.add(lis);
		}
	}
	
	/**
	 * Listeners get whichever old and new order or appointment the caller knows; null means that
	 * side is not involved, and all nulls are passed after an order is cancelled.
	 */
	private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
		for(DelSettlementListener lis:this.settlementListeners) {
			lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
		}
	}
	
	/**
	 * Minimal layout for jLayeredPane1. It ignores component registration, reports fixed sizes,
	 * and in layoutContainer stretches only the glass panel and the card panel, leaving
	 * operationPane at the bounds set in the click handler.
	 */
	class LayeredPaneLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {

		}

		@Override
		public void removeLayoutComponent(Component comp) {

		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Constant sizes, so the layered pane's preferred and minimum size do not depend on
			// the grid it contains.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			glassPanel.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0,0,jLayeredPane1.getWidth(),jLayeredPane1.getHeight());
		}

	}
	
	/**
	 * Public version of the refresh button: clears the selection fields and restarts the
	 * position-to-employee load chain.
	 */
	public void refreshAllData() {
		layeredPaneHideGlassPanel();
		curEmployee = null;
		appointmentInfo = null;
		consumption = null;
		getPositionInfoAgent.start();
	}

	// Variables declaration
	private JButton addCusBtn;
	private JLinkLabel addProLb;
	private JButton appointmentBtn;
	private JLinkLabel appointmentSettlementLb;
	private JPanel centerPane;
	private JButton closeBtn;
	private JButton consRecBtn;
	private JPanel contentPane;
	private JButton deleteAppointmentBtn;
	private JLinkLabel deleteAppointmentLb;
	private JLinkLabel deleteConsumptionLb;
	private Box.Filler filler3;
	private Box.Filler filler4;
	private Box.Filler filler5;
	private Box.Filler filler6;
	private Box.Filler filler7;
	private Box.Filler filler8;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel8;
	private JLabel jLabel9;
	/**
	 * Holds centerPane below, and the glass panel and floating menu above; laid out by
	 * LayeredPaneLayout.
	 */
	private JLayeredPane jLayeredPane1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JButton markProcessingBtn;
	private JButton markRestBtn;
	private JButton markWorkingBtn;
	private GeneralMessagePanel messagePane;
	private NGridPane nGridPane1;
	private NProcessingPanel nProcessingPanel1;
	/**
	 * Floating menu that is added to jLayeredPane1 on item clicks and removed by
	 * layeredPaneHideGlassPanel.
	 */
	private JPanel operationPane;
	private JComboBox<String> positionCombx;
	private JButton printReceiptBtn;
	private JButton refreshBtn;
	private JLinkLabel settlementLb;
	private JLinkLabel startLb;
	/**
	 * Raw type; its model holds WorkStateEnum values with a null first entry.
	 */
	private JComboBox statusCombx;
	private SubModuleTipsComp subModuleTipsComp1;
	private TagLabel tagLabel1;
	private TagLabel tagLabel2;
	private TagLabel tagLabel3;
	private JPanel toolBarPane;
	private JLinkLabel updatedAppointmentLb;
	private JLinkLabel viewLb;
	private JLinkLabel waitLb1;
	private NWaitingPanel waitingPane;
}
