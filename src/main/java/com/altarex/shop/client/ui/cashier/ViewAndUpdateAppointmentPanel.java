/*
 * Shows one appointment in an internal dialog where the customer, the time range, the source and
 * the service items can be viewed, edited and accepted. setAppointmentInfo fills the form and
 * builds one row panel per service item, and itemPaneMap keeps those rows in display order;
 * getAppointmentInfo writes the form back into the same AppointmentInfo object. Service and
 * employee choosers open as floating panels on a JLayeredPane, above a transparent glass pane that
 * closes them when clicked. Changing the date range or the service rows starts an asynchronous
 * count of conflicting appointments, which shows or hides the red conflict label. Accepting
 * validates the form and saves it through a second agent; on success the dialog closes with the
 * saved result.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.agent.cashier.GetConflictAppointmentInfoCountAgent;
import com.altarex.shop.client.agent.customer.AddOrUpdateAppointmentAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AppointmentInfoItemChangedListener;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.ui.laf.AddServerItemButtonUI;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * 查看、更新预约信息
 */
public class ViewAndUpdateAppointmentPanel extends javax.swing.JPanel {
	
	/** 添加服务按钮高 */
	public static final int ADD_SERVER_BTN_PER_HEIGHT = (int)Math.ceil(50 * NazcaLAFTool.getScaleFact());
	
	/**预约信息*/
	private AppointmentInfo appointmentInfo;
	/*接口*/
	private AddOrUpdateAppointmentAgent updateAppointmentAgent = null;
	
	/**
	 * Row panel for each service item, keyed by that item. Insertion order follows the rows on
	 * screen, so reCalAppointmentServerInfoList rebuilds the item list in the order the rows are
	 * shown.
	 */
	private Map<AppointmentServerInfo,AppointmentInfoItemPanel> itemPaneMap = new LinkedHashMap<>();
	
	/**
	 * Shared chooser taken from ChooseServerInfoItemPanel.getInstance() each time a row asks to
	 * pick a service.
	 */
	private ChooseServerInfoItemPanel chooseServerInfoItemPanel;
	private static NFontIcon okIcon = new NFontIcon("FOUNDATION_ICONS", '\uf101');
	
	/**
	 * Set by showMe. When false, setCompEnable also hides each row's close button.
	 */
	private boolean canViewAndUpdate = false;
	
	/**获取冲突预约数量接口*/
	private GetConflictAppointmentInfoCountAgent getConflictAppointmentInfoCountAgent = null;
	/*接待人*/
	private ChooseServiceEmployeePanel chooseServiceEmployeePanel = null;
	
	/** 用于选择时弹出
	 * 标识当前显示的是哪个界面
	 */
	private JComponent showPanel = null;

    /**
     * The order matters: initComponents creates every Swing field that initUI styles, and
     * initAgentAndListener attaches listeners to the picker and the glass pane built there. The
     * two agent listener fields are assigned by their initializers before this body runs, so they
     * already exist when they are registered.
     */
    public ViewAndUpdateAppointmentPanel() {
        initComponents();
        chooseServiceEmployeePanel = new ChooseServiceEmployeePanel();
        initUI();
        initAgentAndListener();
    }
    
    /**
     * Both agents are created once per panel and reused; each start() call reports back through
     * the listener fields declared lower in the class.
     */
    private void initAgentAndListener() {
    	/** 预约信息 */
		updateAppointmentAgent = new AddOrUpdateAppointmentAgent();
		updateAppointmentAgent.addListener(updateAppointmentAgentLis);
		
		getConflictAppointmentInfoCountAgent = new GetConflictAppointmentInfoCountAgent();
		/**获取冲突预约数量监听 */
		getConflictAppointmentInfoCountAgent.addListener(getConflictCountAgentListener);
		
		// Every new date range triggers a fresh conflict count, because the count depends on the
		// start and end dates.
		nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
			
			@Override
			public void onDateRangeSelected(Date startDate, Date endDate) {
				calConflictAppointmentInfo();
			}
		});
		
		// The glass pane spans the whole layered pane just under the popup, so a release anywhere
		// outside the popup lands here. The handler then closes whichever chooser showPanel
		// records and clears that chooser's contents.
		glassPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(showPanel);
				if (showPanel  instanceof ChooseServerInfoItemPanel) {
					chooseServerInfoItemPanel.removeAllPane();
				}
				if (showPanel instanceof ChooseServiceEmployeePanel) {
					chooseServiceEmployeePanel.removeAllPane();
				}
			}
		});
	}
    
    /**
     * Asks the server how many other appointments clash with this one, using the employee job
     * number of the first service row together with the picked dates. It is called after a row is
     * added or deleted and after a date change; when appointmentInfo is null it does nothing.
     */
    private void calConflictAppointmentInfo() {
    	if (appointmentInfo != null) {
			//拿到当前的技师工号
			String jobNum = null;
			// The scrollable panel also holds the add-service button, so only
			// AppointmentInfoItemPanel children are considered.
			Component[] components = nScrollablePanel1.getComponents();
			for (int i = 0;i < components.length;i++) {
				Component component = components[i];
				if (!(component instanceof AppointmentInfoItemPanel)) {
					continue;
				}
				AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel)component;
				AppointmentServerInfo appointmentServerInfo = firstItemPanel.getAppointmentServerInfo();
				if (appointmentServerInfo != null) { //有可能刚刚增加的服务项目，还没有选择接待人
					jobNum = appointmentServerInfo.getJobNumber();
				}
				// The loop stops at the first row panel whether or not it held a job number, so
				// later rows are never checked here.
				break;
			}
			
			if (jobNum != null) {//只有当添加了接待人，才计算是否有冲突
				getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum,nDateRangePicker1.getStartDate(),nDateRangePicker1.getEndDate());
				getConflictAppointmentInfoCountAgent.start();
			} else {
				// With no job number there is nothing to check, so a conflict label left over from
				// an earlier state is hidden.
				conflictLb.setVisible(false);
			}
		}
    }
    
    /**
     * Runs after initComponents and replaces several generated layouts, so its settings take
     * effect over the generated ones.
     */
    private void initUI() {
    	cancelOrderBtn.setVisible(false);
    	conflictLb.setToolTipText("时间冲突");
    	nProcessingPanel1.setVisible(false);
		// Row panels and the add button stack along one axis, and the scrollable width follows the
		// viewport so the horizontal scrollbar is never needed.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		
		jScrollPane2.getViewport().setOpaque(false);
		nScrollablePanel1.setOpaque(false);
		
		jPanel2.setUI(new NTitledPanelUI("服务项目"));
		jPanel1.setBorder(new IconLabelBorder("预约信息"));
		
		nDateRangePicker1.setMode(NDateRangePicker.Mode.datetime);
		// A blank row stays on screen until setAppointmentInfo clears the panel. It is not entered
		// in itemPaneMap.
		nScrollablePanel1.add(new AppointmentInfoItemPanel());
		
		// Setting the minimum, preferred and maximum heights to the same value fixes the button at
		// ADD_SERVER_BTN_PER_HEIGHT, while its width stays at its natural preferred width.
		addServerItemBtn.setMinimumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setMaximumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setPreferredSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setBorder(new EmptyBorder(0,0,0,0));
		addServerItemBtn.setUI(new AddServerItemButtonUI());
		// The add button goes in last; later rows are inserted just before it, so it stays at the
		// bottom of the list.
		nScrollablePanel1.add(addServerItemBtn);
		
		NComponentStyleTool.goodNewsStyle(orderBtn);
		NComponentStyleTool.goodNewsStyle(cancelOrderBtn);
		NComponentStyleTool.infoStyle(closeBtn);
		
		// The custom layout stretches only the split pane and the glass pane; popups keep the
		// bounds that showSuspensionPanel gives them.
		layeredPane.setLayout(new LayeredPaneLayout());
		layeredPane.add(jSplitPane1);
		// The split pane sits on layer 1, below the glass pane (Integer.MAX_VALUE - 1) and any
		// popup (Integer.MAX_VALUE), so popups always paint above the form.
		layeredPane.setLayer(jSplitPane1, 1, 0);
		layeredPane.validate();
		layeredPane.repaint();
    }

	/**
	 * Replaces the whole view with the given appointment. All rows are removed and itemPaneMap is
	 * emptied before the new rows are built. With null, only the add button remains and the text
	 * fields keep their old values.
	 */
	public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
		this.appointmentInfo = appointmentInfo;
		// removeAll also drops the add button, so it is added back at once; each row built below
		// is then inserted in front of it.
		nScrollablePanel1.removeAll();
		itemPaneMap.clear();
		nScrollablePanel1.add(addServerItemBtn);
		if (appointmentInfo != null) {
			customerNameTxFd.setText(appointmentInfo.getCustomerName());
			customerMobileTxFd.setText(appointmentInfo.getCustomerMobile());
			
			nDateRangePicker1.setDateRange(appointmentInfo.getEstimateStartTime(), appointmentInfo.getEstimateEndTime());
			
			// The stored conflict flag is shown first; each row built below starts a fresh count
			// that can override it.
			conflictLb.setVisible(appointmentInfo.isHasConflict());
			
			AppointmentSource appointmentSource = appointmentInfo.getAppointmentSource();
			// A null source leaves the radio group as it was, and getAppointmentInfo later writes
			// back whatever button is selected.
			if (appointmentSource != null) {
				if (appointmentSource.equals(AppointmentSource.wechat)) {
					jRadioButton1.setSelected(true);
				} else if (appointmentSource.equals(AppointmentSource.telephone)) {
					jRadioButton2.setSelected(true);
				} else if (appointmentSource.equals(AppointmentSource.shop)) {
					jRadioButton3.setSelected(true);
				}
			}
			
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			// Each built row calls calConflictAppointmentInfo, so an appointment with three items
			// starts the conflict agent three times.
			if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
				
				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					buildAppointServerInfoItemPanel(appointmentServerInfo);
				}//end for
			}
		}
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
	}
	
	/**
	 * Creates the row panel for one service item and wires its delete, choose-service and
	 * choose-employee callbacks. The panel is registered in itemPaneMap and inserted above the add
	 * button. The callbacks capture both the panel and this item, so later choices update the same
	 * objects.
	 */
	private void buildAppointServerInfoItemPanel(final AppointmentServerInfo appointmentServerInfo) {
		final AppointmentInfoItemPanel itemPanel = new AppointmentInfoItemPanel();
		itemPanel.addAppointmentInfoItemDelListener(new AppointmentInfoItemChangedListener() {
			
			@Override
			public void onAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo) {
				// The item passed to the callback is used as the map key to find the panel to
				// remove.
				AppointmentInfoItemPanel itemP = itemPaneMap.get(appointmentServerInfo);
				nScrollablePanel1.remove(itemP);
				itemPaneMap.remove(appointmentServerInfo);
				nScrollablePanel1.revalidate();
				nScrollablePanel1.repaint();
				
				// The list is rebuilt from the rows that remain, so the deleted item also leaves
				// appointmentInfo, and conflicts are counted again without it.
				List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
				appointmentInfo.setAppointmentServerInfoList(list);
				calConflictAppointmentInfo();
			}
			
			@Override
			public void onShowChooseServerInfo(int x,int y) {
				// A fresh listener is added on every open, and the choice callback below closes
				// this shared chooser and refreshes only this row.
				chooseServerInfoItemPanel = ChooseServerInfoItemPanel.getInstance();
				chooseServerInfoItemPanel.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {
					
					@Override
					public void onChooseChooseServerInfoItem(ServerInfoItemPanel serverInfoItemPanel) {
						ServerInfo serverInfo = serverInfoItemPanel.getServerInfo();
						AppointmentServerInfo info = itemPanel.getAppointmentServerInfo();
						// The chosen service, its name and its number are copied into the row's
						// item; a null service clears all three.
						info.setServerInfo(serverInfo);
						info.setServerName(serverInfo == null ? null : serverInfo.getName());
						info.setServerNum(serverInfo == null ? null : serverInfo.getServerNum());
						itemPanel.setAppointmentServerInfo(info);
						layeredPaneHideGlassPanelAndDialog(chooseServerInfoItemPanel);
						chooseServerInfoItemPanel.removeAllPane();
						
						List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
						appointmentInfo.setAppointmentServerInfoList(list);
						
					}
				});
				// The popup is placed first so it has a parent; it is then filled with all
				// services, marked with those already in the appointment, and the row's current
				// service is checked.
				showSuspensionPanel(x,y,chooseServerInfoItemPanel);
				chooseServerInfoItemPanel.initData();
				// Passes the services already used by any row, taken from appointmentInfo's list
				// rather than from the rows.
				chooseServerInfoItemPanel.setExistServerInfoList(calExistServerInfoList());
				chooseServerInfoItemPanel.setCheckedServerInfo(appointmentServerInfo.getServerInfo());
			}
			
			@Override
			public void onShowChooseEmployeeInfo(int x, int y) {
				// Seeds the chooser with the row's current employee, if any, so it shows as
				// already selected.
				List<Employee> employees = new ArrayList<>();
				Employee emp = appointmentServerInfo.getEmployee();
				if (emp != null) {
					employees.add(emp);
				}
				chooseServiceEmployeePanel.addSearchListener(new QuerySelectServiceEmployeeListener() {
					
					@Override
					public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
						
					}

					@Override
					public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
						// Both the job number and the employee are stored; the job number is what
						// the conflict count sends to the server.
						appointmentServerInfo.setJobNumber(employee.getJobNumber());
						appointmentServerInfo.setEmployee(employee);
						itemPanel.setAppointmentServerInfo(appointmentServerInfo);
						layeredPaneHideGlassPanelAndDialog(chooseServiceEmployeePanel);
						chooseServiceEmployeePanel.removeAllPane();
						
						//重新计算冲突
						String jobNum = null;
						// Same first-row scan as calConflictAppointmentInfo, except that a count
						// starts only when that first row holds this edited item, compared by id.
						// Choosing an employee for a later row starts no count.
						Component[] components = nScrollablePanel1.getComponents();
						for (int i = 0;i < components.length;i++) {
							Component component = components[i];
							if (!(component instanceof AppointmentInfoItemPanel)) {
								continue;
							}
							AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel)component;
							AppointmentServerInfo firstInfo = firstItemPanel.getAppointmentServerInfo();
							if (firstInfo != null && firstInfo.getId().equals(appointmentServerInfo.getId())) { //有可能刚刚增加的服务项目，还没有选择接待人
								jobNum = firstInfo.getJobNumber();
							}
							break;
						}
						
						if (jobNum != null) {//只有当添加了接待人，才计算是否有冲突
							getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum,nDateRangePicker1.getStartDate(),nDateRangePicker1.getEndDate());
							getConflictAppointmentInfoCountAgent.start();
						}
					}
					
					@Override
					public void closePanel() {
						layeredPaneHideGlassPanelAndDialog(chooseServiceEmployeePanel);
						chooseServiceEmployeePanel.removeAllPane();
					}
				});
				// Multi-select mode is set here, and the listener above handles only
				// getSelectServiceEmployee; the radio-mode callback does nothing.
				chooseServiceEmployeePanel.initEmployee(employees);
				chooseServiceEmployeePanel.isRadioChoice(false);
				showSuspensionPanel(x,y,chooseServiceEmployeePanel);
				
			}
		});
		// The item is given to the panel before it is registered, so the panel has data when it
		// first lays out.
		itemPanel.setAppointmentServerInfo(appointmentServerInfo);
		
		itemPaneMap.put(appointmentServerInfo, itemPanel);
		
		// getComponentCount() - 1 is the add button's index, so the new row lands just above it.
		// With one existing row plus the button, the count is 2 and the row goes in at index 1.
		nScrollablePanel1.add(itemPanel,nScrollablePanel1.getComponentCount() - 1);
		
		// Counts conflicts right away, so a newly added row already affects the conflict label.
		calConflictAppointmentInfo();
	}
	
	/**
	 * Builds a new list from the item each row panel currently holds, in itemPaneMap order; the
	 * list held by appointmentInfo is replaced, not edited.
	 */
	private List<AppointmentServerInfo> reCalAppointmentServerInfoList() {
		List<AppointmentServerInfo> list = new ArrayList<>();
		Collection<AppointmentInfoItemPanel> values = itemPaneMap.values();
		for (AppointmentInfoItemPanel itemPanel : values) {
			AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
			list.add(appointmentServerInfo);
		}//end for
		return list;
	}
	
	
	/**
	 * Copies the form back into the stored AppointmentInfo and returns that same object, so
	 * setAppointmentInfo must have been given a non-null appointment first. Names and mobile
	 * numbers are trimmed before storing.
	 */
	public AppointmentInfo getAppointmentInfo() {
		appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
		appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
		
		appointmentInfo.setEstimateStartTime(nDateRangePicker1.getStartDate());
		appointmentInfo.setEstimateEndTime(nDateRangePicker1.getEndDate());
		// If no radio button is selected, the source already on the appointment is left unchanged.
		if (jRadioButton1.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.wechat);
		} else if (jRadioButton2.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.telephone);
		} else if (jRadioButton3.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.shop);
		}
		
		List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
		appointmentInfo.setAppointmentServerInfoList(list);
		
		return appointmentInfo;
	}
	
	/**
	 * Places a chooser popup at a screen point inside the layered pane, records it in showPanel
	 * for the glass-pane handler, and raises the glass pane and then the popup above the form.
	 */
	private void showSuspensionPanel(int startX,int startY,JComponent showPanel) {
		this.showPanel = showPanel;
		// Screen coordinates from the row are converted to the layered pane's own coordinates, and
		// the popup is shifted 5 pixels down from the click.
		int fx = startX - layeredPane.getLocationOnScreen().x;
		int fy = startY - layeredPane.getLocationOnScreen().y + 5; //往下偏移5
		//防越界
		int w = showPanel.getPreferredSize().width;
		int h = showPanel.getPreferredSize().height;
		// Keeps the popup inside the pane. With a pane 842 wide, a popup 400 wide and fx = 500,
		// the right edge would reach 900, so fx becomes 842 - 400 - 5 = 437; a result under 5 is
		// then raised to 5.
		if (fx + w > layeredPane.getWidth()) {
			fx = layeredPane.getWidth() - w - 5;
		}
		if (fy + h > layeredPane.getHeight()) {
			fy = layeredPane.getHeight() - h - 5;
		}
		showPanel.setBounds(fx < 5 ? 5 : fx, fy < 5 ? 5 : fy,w,h);
		// The glass pane must be added before the popup; it sits one layer lower, so it catches
		// clicks outside the popup and not on it.
		layeredPanelBeforeShowMenu();
		layeredPane.add(showPanel);
		layeredPane.setLayer(showPanel, Integer.MAX_VALUE, 0);
		layeredPane.validate();
		layeredPane.repaint();
	}//end method
	
	private void layeredPanelBeforeShowMenu() {
		layeredPane.add(glassPane);
		layeredPane.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}
	
	/**
	 * Closes a popup by removing both the glass pane and the given component from the layered
	 * pane, then lays out and repaints it. The tree lock is held because the component hierarchy
	 * is being changed.
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		synchronized (getTreeLock()) {
			layeredPane.remove(glassPane);
			layeredPane.remove(comp);
			layeredPane.validate();
			layeredPane.repaint();
		}
	}

	/**
	 * 弹出模式方法对话框
	 * @param parent 显示位置
	 * @param canViewAndUpdate 是否可以 查看、更新
	 * @return	返回预约信息
	 */
	public AppointmentInfo showMe(JComponent parent,boolean canViewAndUpdate,String title) {
		// Opens this panel in a blocking internal dialog and returns the value given to hideDiag:
		// the saved result after a successful accept, the current appointment after a cancel, or
		// nothing when the close button is used. The dialog size is 900 by 500 times
		// WaitConfirmAppointmentItemPanel.scale, rounded up.
		this.canViewAndUpdate = canViewAndUpdate;
		NInternalDiag<AppointmentInfo,JComponent> dialog = new NInternalDiag<AppointmentInfo,JComponent>(title,null,this, 
				(int)Math.ceil(900 * WaitConfirmAppointmentItemPanel.scale),(int)Math.ceil(500 * WaitConfirmAppointmentItemPanel.scale));
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);
		// Read-only mode. setCompEnable(false) disables everything, including the close button, so
		// that button is enabled again right after and labelled as a plain close. Only rows
		// already built at this point have their close buttons hidden.
		if (!canViewAndUpdate) {
			orderBtn.setVisible(false);
			cancelOrderBtn.setVisible(false);
			setCompEnable(false);
			addServerItemBtn.setVisible(false);
			closeBtn.setEnabled(true);
			closeBtn.setText("关闭");
		}
		return dialog.showInternalDiag(parent,10);
	}

    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        addServerItemBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        customerNameTxFd = new javax.swing.JTextField();
        customerMobileTxFd = new javax.swing.JTextField();
        nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
        jLabel5 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        // The label paints its rounded red background before the normal text painting, so the
        // white text appears on top of it.
        conflictLb = new javax.swing.JLabel(){
		        @Override
		        public void paint(Graphics g) {
		    		paintConflictLabel(g);
		        	super.paint(g);
		        }
			 };
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        glassPane = new javax.swing.JPanel();
        layeredPane = new javax.swing.JLayeredPane();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
        cancelOrderBtn = new javax.swing.JButton();
        orderBtn = new javax.swing.JButton();

        addServerItemBtn.setFont(addServerItemBtn.getFont().deriveFont(addServerItemBtn.getFont().getSize()+4f));
        addServerItemBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addServerItemBtn.setText("添加服务");
        addServerItemBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addServerItemBtnActionPerformed(evt);
            }
        });

        // Extra width is split evenly between the form on the left and the service list on the
        // right.
        jSplitPane1.setResizeWeight(0.5);

        jLabel2.setText("到店人姓名：");

        jLabel4.setText("预约时间：");

        jLabel3.setText("到店人手机号：");

        jLabel5.setText("预约来源：");

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("微信");

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("电话");

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("店铺");

        conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize()-2f));
        conflictLb.setForeground(new java.awt.Color(255, 255, 255));
        conflictLb.setText("有冲突");

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jRadioButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButton3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(nDateRangePicker1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(conflictLb))
                    .addComponent(customerMobileTxFd)
                    .addComponent(customerNameTxFd))
                .addGap(20, 20, 20))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(customerNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(customerMobileTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(nDateRangePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(conflictLb)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3))
                .addGap(287, 287, 287))
        );

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel3.setMinimumSize(new java.awt.Dimension(400, 100));
        jPanel3.setPreferredSize(new java.awt.Dimension(400, 100));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 270, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 270, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(nScrollablePanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(nScrollablePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jScrollPane2.setViewportView(jPanel2);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        glassPane.setOpaque(false);

        javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
        glassPane.setLayout(glassPaneLayout);
        glassPaneLayout.setHorizontalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        glassPaneLayout.setVerticalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // Center holds the layered pane with the form and the popups; the bottom holds the action
        // bar with its buttons.
        setLayout(new java.awt.BorderLayout());

        layeredPane.setName("");

        javax.swing.GroupLayout layeredPaneLayout = new javax.swing.GroupLayout(layeredPane);
        layeredPane.setLayout(layeredPaneLayout);
        layeredPaneLayout.setHorizontalGroup(
            layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 842, Short.MAX_VALUE)
        );
        layeredPaneLayout.setVerticalGroup(
            layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 314, Short.MAX_VALUE)
        );

        add(layeredPane, java.awt.BorderLayout.CENTER);

        closeBtn.setText("取消");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        cancelOrderBtn.setText("取消预约");
        cancelOrderBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelOrderBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelOrderBtn);

        orderBtn.setText("接单");
        orderBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orderBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(orderBtn);

        add(nActionPane1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a blocking dialog to build one new service item for the current appointment. A
     * non-null result is appended to the appointment's list, which is created if missing, and then
     * gets its own row.
     */
    private void addServerItemBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addServerItemBtnActionPerformed
    	AppendServerToAppointmentPanel appointmentPanel = new AppendServerToAppointmentPanel();
    	appointmentPanel.setAppointmentInfo(appointmentInfo);
    	AppointmentServerInfo serverInfo = appointmentPanel.showMe(getRootPane());
    	if (serverInfo != null) {
    		List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
    		if (appointmentServerInfoList == null) {
    			appointmentServerInfoList = new ArrayList<>();
    			appointmentInfo.setAppointmentServerInfoList(appointmentServerInfoList);
			}
    		appointmentServerInfoList.add(serverInfo);
    		
    		buildAppointServerInfoItemPanel(serverInfo);
    	}
    }//GEN-LAST:event_addServerItemBtnActionPerformed

    /**
     * Only runs when an appointment is loaded and validation passes. The form is copied into the
     * appointment, which is marked as scheduled with any cancel reason cleared, and is then saved
     * asynchronously; the listener closes the dialog on success.
     */
    private void orderBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_orderBtnActionPerformed
    	if (appointmentInfo != null && infoValidata()) {
    		getAppointmentInfo();
    		appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
    		appointmentInfo.setCanceledReason(null);
    		updateAppointmentAgent.setArguments(appointmentInfo,appointmentInfo.getCustomer(),true);
    		updateAppointmentAgent.start();
    	}
    }//GEN-LAST:event_orderBtnActionPerformed

    /**
     * The cancel dialog handles the cancellation itself; a non-null reason closes this dialog and
     * returns the appointment. The button is hidden in initUI, so it can only be used if something
     * later makes it visible.
     */
    private void cancelOrderBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelOrderBtnActionPerformed
    	if (appointmentInfo != null) {
			AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
			unPassPanel.setAppointmentInfo(appointmentInfo);
			String result = unPassPanel.showMe(getRootPane(),false);
			if (result != null) { //取消了预约
				NInternalDiag<AppointmentInfo,JComponent> diag = NInternalDiag.findNInternalDiag(this);
				diag.hideDiag(appointmentInfo);
			}
		}
    }//GEN-LAST:event_cancelOrderBtnActionPerformed

    /**
     * Closes the dialog without a return value.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
    	NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		diag.hideDiag();
    }//GEN-LAST:event_closeBtnActionPerformed
    
    /**
     * Save callbacks: onStarted locks the form and shows a waiting message. onSucceeded unlocks it
     * and, if a result came back, closes the dialog with that result; a null result shows a
     * failure message. onFailed unlocks the form and shows the server error.
     */
    private AgentListener<AppointmentInfo> updateAppointmentAgentLis = new AgentListener<AppointmentInfo>() {
		
		@Override
		public void onSucceeded(AppointmentInfo result, long seq) {
			setCompEnable(true);
			if (result != null) {
				nActionPane1.switch2PlainMode();
				NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(),"接单成功");
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				nActionPane1.getMsgLabel().setVisible(true);
				
				// The dialog is found from this panel, because the anonymous listener's own this
				// is not a component.
				NInternalDiag<AppointmentInfo,JComponent> diag = NInternalDiag.findNInternalDiag(ViewAndUpdateAppointmentPanel.this);
				diag.hideDiag(result);
			} else {
				nActionPane1.switch2ErrorMode("接单失败");
			}
		}
		
		@Override
		public void onStarted(long seq) {
			setCompEnable(false);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.switch2WaitingMode("正在保存...");
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setCompEnable(true);
			nActionPane1.switch2ErrorMode(errMsg,errCode);
		}
	};
	
	/**
	 * Conflict-count callbacks: a spinner next to the dates runs while the request is in flight,
	 * and the label is hidden until the answer arrives.
	 */
	private AgentListener<Integer> getConflictCountAgentListener = new AgentListener<Integer>() {

		// On failure the spinner shown by onStarted is hidden and the error is shown, while
		// conflictLb stays hidden.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nProcessingPanel1.setVisible(false);
			nActionPane1.switch2ErrorMode(errMsg,errCode);
		}

		@Override
		public void onStarted(long seq) {
			nProcessingPanel1.setVisible(true);
			conflictLb.setVisible(false);
		}

		@Override
		public void onSucceeded(Integer result, long seq) {
			nProcessingPanel1.setVisible(false);
			// Any positive count shows the label; for example, 2 shows it, while 0 or null hides
			// it.
			if (result != null && result > 0) {
				conflictLb.setVisible(true);
			} else {
				conflictLb.setVisible(false);
			}
		}
	};
	
	/**
	 * Enables or disables every input, every action button and each row panel together. It runs
	 * while a save is in flight and in read-only mode.
	 */
	private void setCompEnable(boolean flag) {
		customerNameTxFd.setEnabled(flag);
		customerMobileTxFd.setEnabled(flag);
		nDateRangePicker1.setEnabled(flag);
		jRadioButton1.setEnabled(flag);
		jRadioButton2.setEnabled(flag);
		jRadioButton3.setEnabled(flag);
		addServerItemBtn.setEnabled(flag);
		orderBtn.setEnabled(flag);
		cancelOrderBtn.setEnabled(flag);
		closeBtn.setEnabled(flag);
		
		Collection<AppointmentInfoItemPanel> values = itemPaneMap.values();
		for (AppointmentInfoItemPanel itemPanel : values) {
			itemPanel.setCompEnable(flag);
			// In read-only mode the rows also lose their close buttons, so items cannot be deleted
			// even if the rows are enabled again later.
			if (!canViewAndUpdate) {
				itemPanel.setCloseBtnVisiable(false);
			}
		}
	}
	
	/**
	 * Layout for the layered pane that sizes only the glass pane and the split pane to the full
	 * area. Popup panels are not moved, so they keep the bounds from showSuspensionPanel.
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
			return new Dimension(100, 100);
		}
		
		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}
		
		@Override
		public void layoutContainer(Container parent) {
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			jSplitPane1.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}		
		
	};
	
	/**
	 * Checks the form in order and stops at the first failure, showing its message in the action
	 * bar and marking the field. Each field that passes gets its normal style back.
	 */
	private boolean infoValidata() {
    	String cusName = customerNameTxFd.getText().trim();
    	if (StringUtil.isEmpty(cusName)) {
			nActionPane1.switch2ErrorMode("请输入到店人姓名");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
    	// Names longer than 64 characters after trimming are rejected.
    	if (cusName.length() > 64) {
    		nActionPane1.switch2ErrorMode("到店人姓名不能超过64个字符");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
    	NComponentStyleTool.normalStyle(customerNameTxFd);
    	String mobile = customerMobileTxFd.getText().trim();
    	// The mobile number is optional, but if given it must be exactly 11 digits starting with 1
    	// and then a digit from 3 to 9. A number starting 13 with 11 digits passes; one starting
    	// 12 fails.
    	if (!StringUtil.isEmpty(mobile)) {
    		if (!Pattern.matches("^1[3-9]\\d{9}$", mobile)) {
    			nActionPane1.switch2ErrorMode("到店人手机号格式有误");
    			NComponentStyleTool.errorStyle(customerMobileTxFd);
    			return false;
			}
		}
    	NComponentStyleTool.normalStyle(customerMobileTxFd);
    	Date startTime = nDateRangePicker1.getStartDate();
    	Date endTime = nDateRangePicker1.getEndDate();
    	// "Now" is read once and cut to the minute like the picked start, so both time checks
    	// compare against the same instant and the current minute passes.
    	Date nowTime = DateUtil.getMinSecondOfDate(new Date());
    	if (startTime == null) {
    		nActionPane1.switch2ErrorMode("请选择预计到店开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
    	if (startTime.getTime() < nowTime.getTime()) {
    		nActionPane1.switch2ErrorMode("预计到店开始时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
    	NComponentStyleTool.normalStyle(nDateRangePicker1);
    	if (endTime == null) {
    		nActionPane1.switch2ErrorMode("请选择预计到店结束时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
    	if (endTime.getTime() < nowTime.getTime()) {
    		nActionPane1.switch2ErrorMode("预计到店结束时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
    	// An end time equal to the start time is accepted; only an end before the start fails.
    	if (endTime.getTime() < startTime.getTime()) {
    		nActionPane1.switch2ErrorMode("结束时间不能小于开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
    	NComponentStyleTool.normalStyle(nDateRangePicker1);
    	// A missing source marks no field, because there is no single component to mark.
    	if (!jRadioButton1.isSelected() && !jRadioButton2.isSelected() && !jRadioButton3.isSelected()) {
    		nActionPane1.switch2ErrorMode("请选择预约来源");
    		return false;
		}
    	return true;
	}

	/**
	 * Collects the non-null services from appointmentInfo's current list, so the service chooser
	 * can tell which ones are already booked.
	 */
	private List<ServerInfo> calExistServerInfoList() {
		List<ServerInfo> list = new ArrayList<>();
		if (appointmentInfo != null) {
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
				if (appointmentServerInfo != null 
						&& appointmentServerInfo.getServerInfo() != null) {
					list.add(appointmentServerInfo.getServerInfo());
				}
			}
		}
		return list;
	}
	
	/**
	 * Fill colour for the conflict label's rounded background.
	 */
	private Color conflictBg = Color.decode("#F26F6C");
	/**
	 * Draws the rounded background behind the conflict label's text, filling the whole label with
	 * an 8-pixel corner arc.
	 */
	private void paintConflictLabel(Graphics g) {
		// An empty label gets no background.
		if (conflictLb.getText().isEmpty()) {
			return;
		}
		// Painting uses a copy of the graphics context, which is disposed afterwards, so the
		// colour and quality settings do not carry over into the label's own painting.
		Graphics2D g2d = (Graphics2D)g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(conflictBg);
		g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
		g2d.dispose();
	}
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addServerItemBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelOrderBtn;
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel conflictLb;
    private javax.swing.JTextField customerMobileTxFd;
    private javax.swing.JTextField customerNameTxFd;
    /**
     * Transparent full-size pane placed under an open popup; its mouse handler closes that popup.
     */
    private javax.swing.JPanel glassPane;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    /**
     * Holds the split pane on a low layer, with the glass pane and chooser popups placed above it
     * while a chooser is open.
     */
    private javax.swing.JLayeredPane layeredPane;
    private com.mitavio.ui.NActionPane nActionPane1;
    private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    /**
     * Vertical list of service rows, always ending with the add-service button.
     */
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private javax.swing.JButton orderBtn;
    // End of variables declaration//GEN-END:variables
}
