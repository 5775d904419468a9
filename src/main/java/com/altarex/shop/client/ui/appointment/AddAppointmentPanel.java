/*
 * Builds a Swing form for creating, viewing or editing a shop appointment: customer, expected
 * arrival window, profession, service type, service item, staff member and memo. Construction
 * starts the service item query; its success starts the staff query, and that query's success
 * fills the form from an existing appointment, so stored choices are selected only after both
 * lists exist. Customers are found through a search box. One match fills the fields, several open
 * a layered chooser over a click-catching glass pane, and none starts a walk-in. On OK the inputs
 * are validated, copied into appointmentInfo and checkCustomer, and sent through the add-or-update
 * agent, whose success closes the surrounding dialog with the saved result.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.appointment.AddOrUpdateAppointmentAgent;
import com.altarex.shop.client.agent.customer.GetCustomerDetailInfoByPageAgent;
import com.altarex.shop.client.agent.customer.QuerySelectServerProjectAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.agent.settlement.FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.HourAndMinuteOptionListener;
import com.altarex.shop.client.listener.MouseClickOfCustomerListener;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRendererByStick;
import com.altarex.shop.client.renderer.cashier.CustomerAutoComBoxRenderer;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;
import com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NAutoCompleteComboBox;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * 添加预约
 */
public class AddAppointmentPanel extends JPanel {
	/**
	 * Backs the autocomplete customer combo; it is filled with every customer from the paged
	 * query, with a null entry at index 0 meaning no customer is chosen.
	 */
	private SimpleObjectListModel<Customer> customerModel=new SimpleObjectListModel<Customer>();//检索会员model
	private SimpleObjectListModel<ServerInfo> serverModel = new SimpleObjectListModel<ServerInfo>();
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>(); 
	/**
	 * Staff member preselected in employeeCombx once the staff list arrives, unless an existing
	 * appointment names another one.
	 */
	private Employee employee = null;
	private AddOrUpdateAppointmentAgent addAppointmentAgent = null;
	private GetCustomerDetailInfoByPageAgent getCustomerInfoByPageAgent = null;
	/**
	 * Object that setData fills and the save agent sends. It starts as the existing appointment,
	 * and setData replaces it with a new instance unless the form is in update mode.
	 */
	private AppointmentInfo appointmentInfo = null;
	private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;
	/**
	 * Placeholders labelled EMPTY_STR and put at index 0 of the staff and service lists, giving
	 * the combos a "none" choice; the same instances are reused on every refill.
	 */
	private Employee emptyEmployee = new Employee();
	private ServerInfo emptyServerInfo = new ServerInfo();
	private static final String EMPTY_STR = "--";
	private QuerySelectServerProjectAgent querySelectServerProjectAgent = null;
	/**
	 * Professions offered, with a null entry first that stands for all professions.
	 */
	private SimpleObjectListModel<ProfessionTypeEnum> professionModel = new SimpleObjectListModel<ProfessionTypeEnum>();
	private SimpleObjectListModel<ServerType> serverTypeModel = new SimpleObjectListModel<ServerType>();
	private ServerType emptyServerType = new ServerType();
	/**
	 * Service types of the selected profession with emptyServerType at index 0; it is reassigned
	 * from helper on each profession change.
	 */
	private List<ServerType> serverTypelList = new ArrayList<ServerType>();
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	/**
	 * Every service item returned by the service query; getServerListByServerType filters this
	 * list for the combo without querying again.
	 */
	private List<ServerInfo> serverlist = new ArrayList<ServerInfo>();
	private FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent getCustomerBasicInfoByMobileAgent=null;//根据手机号码/会员号码查询客户信息
	/**
	 * True when the customer came from a lookup (autocomplete, single search hit or chooser)
	 * rather than from typed text. In create mode a false value makes OK copy the typed name and
	 * mobile into checkCustomer again.
	 */
	private boolean isMember=false;
	/**
	 * Used in format-then-parse pairs to drop seconds and milliseconds, e.g. 10:15:42.300 becomes
	 * 10:15:00.000, so times compare by minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Customer the appointment is saved for. It starts as the constructor argument, is replaced by
	 * lookups, or is created with a random UUID id when a key is typed in the name or mobile
	 * field. Validation rejects a null value.
	 */
	private Customer checkCustomer = null;
	/**
	 * Appointment being viewed or edited; null means a new appointment, which switches initUI,
	 * both list listeners and setAppointmentInfo between their two modes.
	 */
	private AppointmentInfo oldAppointmentInfo = null;
	/**
	 * Start and end of the arrival window, truncated to the minute by the time listeners; they
	 * stay null until an option panel reports a time.
	 */
	private Date startTime = null;
	private Date endTime = null;
	/**
	 * Set only by setUpdate; makes setData reuse appointmentInfo, keeps the lists editable after
	 * loading and is passed to the save agent.
	 */
	private boolean isUpdate = false;
	private ChooseCustomerPanel chooseCustomerPane = null; //选择用户
	/**
	 * Mirrors which radio button is active, so the button handlers clear the fields only on a real
	 * switch and not on a repeat click.
	 */
	private boolean selectIsMember=false;;//是否选择是会员
    /** Creates new form AddAppointmentPanel */
    public AddAppointmentPanel(Employee employee, AppointmentInfo oldAppointmentInfo, Customer checkCustomer) {
        // initComponents must run first because every later step uses the components it creates.
        initComponents();
        if (oldAppointmentInfo == null) {
        	oKCancelPane.setOKText("添加");
        } else {
        	oKCancelPane.setOKText("修改");
        }
        this.employee = employee; //默认选中的员工
        this.oldAppointmentInfo = oldAppointmentInfo; //原数据
        this.appointmentInfo = oldAppointmentInfo; //原数据
        this.checkCustomer = checkCustomer; //根据条件检索到的用户信息      
        // The models must exist before the listeners read their selections, and
        // initAgentAndListener creates the agents that the start call below relies on.
        initUI();
        initModel();
        initAgentAndListener();
        // Starts the load chain: service items, then staff, then filling in an existing
        // appointment.
        querySelectServerProjectAgent.start();
    }
    /**
     * 设置默认Btn
     */
    public void setDefaultBtn() {
    	// Gives keyboard focus to the search box so typing starts a customer lookup; for existing
    	// appointments the box is hidden.
    	searchTxFd.requestFocus();
    }
    /**
     * 初始化UI
     */
    private void initUI() {
    	// Re-lays out the scrollable form vertically and ties its scrollable width to the
    	// viewport.
    	nScrollablePane.setLayout(new BoxLayout2(nScrollablePane, 1));
    	nScrollablePane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    	employeeTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	memoTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	// Created here because initAgentAndListener registers the chooser's click listener later.
    	chooseCustomerPane = new ChooseCustomerPanel();
    	// The form's scroll pane sits on layer 1; the glass pane and chooser are added above it
    	// only while a choice is pending.
    	jLayeredPane.add(jScrollPane2);
    	jLayeredPane.setLayer(jScrollPane2, 1,0);
    	// Replaces the generated GroupLayout; CustomerPaneLayout stretches the scroll pane and
    	// glass pane and leaves popup bounds untouched.
    	jLayeredPane.setLayout(new CustomerPaneLayout());
    	jLayeredPane.repaint();
    	repaint();
    	// An existing appointment opens read-only, with search hidden and inputs and OK disabled
    	// until setUpdate is called.
    	if (oldAppointmentInfo != null) {
    		searchTxFd.setVisible(false);
    		setBtnEnabled(false);
    		// The member button is chosen from whether the stored customer has a mobile, not from
    		// a member level.
    		if (!StringUtil.isEmpty(oldAppointmentInfo.getCustomer().getMobile())) {
    			memberRBtn.setSelected(true);
    			selectIsMember=true;
    		} else {
    			nuMemberRBtn.setSelected(true);
    			selectIsMember=false;
    		}
    		oKCancelPane.setOKButtonEnabled(false);
    		nProcessingPanel3.setVisible(false);
		} else {    			
			// For a new appointment, a customer found by the caller is prefilled, and the member
			// button follows its member level.
			if (checkCustomer != null) {
				if (checkCustomer.getMemberLevel() == null) {
					nuMemberRBtn.setSelected(true);
				} else {
					memberRBtn.setSelected(true);
				}
				
				if (!StringUtil.isEmpty(checkCustomer.getMobile())) {
					mobileTxFd.setText(checkCustomer.getMobile());
				 } else if(!StringUtil.isEmpty(checkCustomer.getMemberCard4Import())) {
					mobileTxFd.setText(checkCustomer.getMemberCard4Import());
				}
				cusNameTxFd.setText(!StringUtil.isEmpty(checkCustomer.getName()) ? checkCustomer.getName():"");
				// Runs after the mobile/card branch above and sets the field again from the mobile,
				// keeping the card number when there is no mobile.
				mobileTxFd.setText(!StringUtil.isEmpty(checkCustomer.getMobile()) ? checkCustomer.getMobile():mobileTxFd.getText());
			}
			startHourAndMinuteOptionPane.hideDatePic(true);
			endHourAndMinuteOptionPane.hideDatePic(true);
			nProcessingPanel3.setVisible(false);
			nProcessingPanel3.setIndeterminate(false);			
			//********************文本检索设置
			NTextHinter.attach("输入手机号/会员号/姓名回车检索", searchTxFd);
			UIUtilities.attachSearchIcon(searchTxFd);
			// The document listener in initAgentAndListener is attached to
			// searchTxFd.getDocument(), so this replacement has to happen first, which the
			// constructor's call order ensures.
			searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());		
		}
	}
    /**
     * 可编辑
     */
    public void setUpdate() {
    	// Meant to be called by the caller after construction to turn the read-only view into an
    	// edit. setBtnEnabled runs before the radio buttons are disabled, so the member/walk-in
    	// choice stays locked.
    	isUpdate = true;
    	setBtnEnabled(true);
    	searchTxFd.setVisible(false);
    	memberRBtn.setEnabled(false);
    	nuMemberRBtn.setEnabled(false);
    	cusNameTxFd.setEnabled(true);
    	serverCombx.setEnabled(true);
    	employeeCombx.setEnabled(true);
    	// OK was disabled in initUI for existing appointments and is re-enabled here.
    	oKCancelPane.getOKButton().setEnabled(true);
    }
    /**
     * 设置预约信息
     */
    private void setAppointmentInfo(AppointmentInfo oldAppointmentInfo, Customer customer) {
    	// A null appointment means create mode, and nothing is filled in.
    	if (oldAppointmentInfo != null) {
    		if (oldAppointmentInfo.getEstimateStartTime() != null) {
    			// Format then parse keeps minute precision, e.g. 09:30:59 becomes 09:30:00; a
    			// parse failure is printed and leaves the panel's time unchanged.
    			String dateStr = dateFormat.format(oldAppointmentInfo.getEstimateStartTime());
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateFormat.parse(dateStr));
					startHourAndMinuteOptionPane.setOptionCalendar(calendar);
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
    		}
    		if (oldAppointmentInfo.getEstimateEndTime() != null) {
    			String dateStr = dateFormat.format(oldAppointmentInfo.getEstimateEndTime());
				try {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(dateFormat.parse(dateStr));
					endHourAndMinuteOptionPane.setOptionCalendar(calendar);
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
    		}
    		// Only the first service entry is shown, because the form holds one profession, type,
    		// item and staff member.
    		List<AppointmentServerInfo> appointmentServerInfoList = oldAppointmentInfo.getAppointmentServerInfoList();
    		AppointmentServerInfo appointmentServerInfo = null;
    		if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
    			appointmentServerInfo = appointmentServerInfoList.get(0);
    			// Order matters: a profession change rebuilds the type list and a type change
    			// rebuilds the item list, so each value is set before the next combo is chosen.
    			professionCombox.setSelectedItem(appointmentServerInfo.getProfessionType() != null ? appointmentServerInfo.getProfessionType() : null);
    			// A ServerType built from the stored code is selected; with no code the
    			// placeholder type is selected.
    			jComboBox2.setSelectedItem(!StringUtil.isEmpty(appointmentServerInfo.getServiceType()) ? new ServerType(appointmentServerInfo.getServiceType()) : emptyServerType);
    			emptyServerInfo.setName(EMPTY_STR);
    			// Likewise for item and staff: a stored server number or job number builds the
    			// object to select, otherwise the relabelled placeholder is used.
    			serverCombx.setSelectedItem(!StringUtil.isEmpty(appointmentServerInfo.getServerNum()) ? new ServerInfo(appointmentServerInfo.getServerNum()) : emptyServerInfo);
    			emptyEmployee.setName(EMPTY_STR);
    			employeeCombx.setSelectedItem(!StringUtil.isEmpty(appointmentServerInfo.getJobNumber()) ? new Employee(appointmentServerInfo.getJobNumber()) : emptyEmployee);
    		}    		
    		// An empty memo is passed as null, which clears the text area.
    		memoTxAr.setText(!StringUtil.isEmpty(oldAppointmentInfo.getMemo()) ? oldAppointmentInfo.getMemo() : null);
    		if (oldAppointmentInfo.getCustomer() != null) {
    			if (!StringUtil.isEmpty(oldAppointmentInfo.getCustomer().getMobile())) {
    				mobileTxFd.setText(oldAppointmentInfo.getCustomer().getMobile());
    			} else if(!StringUtil.isEmpty(oldAppointmentInfo.getCustomer().getMemberCard4Import())) {
    				mobileTxFd.setText(oldAppointmentInfo.getCustomer().getMemberCard4Import());
    			}
    			// Name and mobile come from the appointment's own copies saved by setData, and the
    			// stored customerMobile overwrites the mobile or card number set just above.
    			cusNameTxFd.setText(oldAppointmentInfo.getCustomerName());
    			mobileTxFd.setText(oldAppointmentInfo.getCustomerMobile());
    		}
    	}
    }
    /**
     * 初始化Model
     */
    private void initModel() {
    	// A leading null entry gives the profession combo an "all professions" choice; index 0 is
    	// selected below, so the first type list holds only the placeholder.
    	List<ProfessionTypeEnum> pflist = new ArrayList<ProfessionTypeEnum>();
    	pflist.add(0, null);
    	pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionModel.setObjectList(pflist);
		professionCombox.setModel(professionModel);
		professionCombox.setRenderer(new ProfessionTypeComBoxRendererByStick());
		professionCombox.setSelectedIndex(0);		
		emptyServerType.setName("--");
		// Because index 0 is null, this branch is skipped at start and serverTypelList keeps its
		// empty ArrayList before the placeholder is added.
		if (professionModel.getSelectedItem() != null) {
			serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
		}
		serverTypelList.add(0, emptyServerType);
		serverTypeModel.setObjectList(serverTypelList);
		jComboBox2.setModel(serverTypeModel);
		jComboBox2.setSelectedIndex(0);
    	// The service and staff models stay empty until their agents return.
    	serverCombx.setModel(serverModel);
    	employeeCombx.setModel(employeeModel);
    	cusNameAutoCombo.setModel(customerModel);
    }
    /**
     * 初始化Agent以及监听
     */
    private void initAgentAndListener() {
		//预计到店时间
    	startHourAndMinuteOptionPane.setHourAndMinuteOptionListener(startTimeLis);
		// Default window: start at the client context's current time, end one hour later. The
		// calendar rolls over, so a start of 23:30 gives an end of 00:30 on the next day.
		Calendar sc = Calendar.getInstance();
		sc.setTime(ClientContext.getCurrentTime());
		startHourAndMinuteOptionPane.setOptionCalendar(sc);
		sc.set(Calendar.HOUR_OF_DAY, sc.get(Calendar.HOUR_OF_DAY) + 1);
		endHourAndMinuteOptionPane.setHourAndMinuteOptionListener(endTimeLis);
		endHourAndMinuteOptionPane.setOptionCalendar(sc);
		// Only the service query is started here; the staff query is started from its success
		// listener.
		querySelectServerProjectAgent = new QuerySelectServerProjectAgent();
		querySelectServerProjectAgent.addListener(querySelectServerProjectAgentLis);
		
		querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
		querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);;
		addAppointmentAgent = new AddOrUpdateAppointmentAgent();
		addAppointmentAgent.addListener(addAppointmentAgentLis);
		getCustomerInfoByPageAgent = new GetCustomerDetailInfoByPageAgent();
		getCustomerInfoByPageAgent.addListener(getCustomerInfoByPageAgentLis);
		//获取所有用户信息,根据检索条件检索
		getCustomerInfoByPageAgent.setArguments(MemberLevelEnum.all, 1, Integer.MAX_VALUE, null, null);
		getCustomerInfoByPageAgent.start();
		getCustomerBasicInfoByMobileAgent=new FetchCustomerBasicInfosByMobileOrMemberCardOrNameAgent();
		getCustomerBasicInfoByMobileAgent.addListener(getCustomerInfoByMobileAgentLis);
		// Picking a customer copies its mobile (or empty text) and marks the customer as looked
		// up; the null entry at index 0 clears that mark.
		cusNameAutoCombo.addItemListener(new ItemListener() {//检索会员预览
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (cusNameAutoCombo.getSelectedItem() != null) {
					Customer customer=null;
					Object wap=cusNameAutoCombo.getSelectedItem();
					if(wap instanceof Customer) {
						customer=(Customer) cusNameAutoCombo.getSelectedItem();
						if(customer!=null) {
							mobileTxFd.setText(!StringUtil.isEmpty(customer.getMobile()) ? customer.getMobile():"");
							isMember=true;
						}
					}
				} else {
					isMember=false;
				}
			}
		});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Validation also copies the typed name and mobile into checkCustomer and stops on
				// a null customer, so setData works with the values being saved.
				if (infoValidata()) {
					setData();
					// For typed walk-ins in create mode, the typed name and mobile are copied into
					// checkCustomer again before it goes to the agent.
					if (!isMember && !isUpdate) {
						if (checkCustomer == null)
							checkCustomer = new Customer();
						checkCustomer.setName(cusNameTxFd.getText().trim());
						checkCustomer.setMobile(mobileTxFd.getText().trim());
					}
					// setData already placed this same checkCustomer object in appointmentInfo's
					// customer field, so the agent receives one customer instance in both places.
					addAppointmentAgent.setArguments(appointmentInfo, checkCustomer, isUpdate);
					addAppointmentAgent.start();
				}
			}

			@Override
			public void onCancelClicked() {
				// Closes the hosting dialog without a result; when the panel is not inside an
				// NInternalDiag nothing happens.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddAppointmentPanel.this);
				if (diag != null)
					diag.hideDiag();
			}
			
		});
		// A profession change clears the type and item lists, rebuilds the types from the helper
		// with the placeholder first, and selects it; the item list is refilled by jComboBox2's
		// listener.
		professionCombox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				serverTypeModel.clear();
				serverTypelList.clear();
				serverModel.clear();
				if (professionModel.getSelectedItem() != null) {
					serverTypelList = helper.getServerTypeByProfession(professionModel.getSelectedItem());
				}
				serverTypelList.add(0, emptyServerType);
				serverTypeModel.setObjectList(serverTypelList);
				jComboBox2.setModel(serverTypeModel);
				jComboBox2.setSelectedIndex(0);
			}
		});
		
		jComboBox2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// 1 is ItemEvent.SELECTED, so the item list is rebuilt for the newly selected type
				// and not for the deselected one.
				if (1 == e.getStateChange()) {
					// Example: with a profession set and type code "B", only items whose type code
					// is "B" are kept, then the placeholder is added at index 0 and selected.
					List<ServerInfo> list  = getServerListByServerType(professionModel.getSelectedItem() == null ? null : professionModel.getSelectedItem(), serverTypeModel.getSelectedItem().getCode());
					emptyServerInfo.setName("--");
					list.add(0, emptyServerInfo);
					serverModel.setObjectList(list);
					serverCombx.setSelectedIndex(0);
				}
			}
		});
		// Typing in either field creates a customer with a random UUID id if none exists yet, so a
		// walk-in entered by hand passes the non-null check in infoValidata.
		mobileTxFd.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (checkCustomer == null) {
					checkCustomer = new Customer();
					checkCustomer.setId(UUID.randomUUID().toString());
				}
			}
		});
		cusNameTxFd.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (checkCustomer == null) {
					checkCustomer = new Customer();
					checkCustomer.setId(UUID.randomUUID().toString());
				}
			}
		});
	    // 选择用户
		chooseCustomerPane.addCustomerClickListener(new MouseClickOfCustomerListener() {		
			@Override
			public void onMouseClick(Customer customer, boolean isClose) {
				// Only a closing click is acted on; a null customer just hides the chooser.
				if(isClose) {
					if (customer != null) {
						cusNameTxFd.setEnabled(true);
						mobileTxFd.setEnabled(true);
						// The chosen record replaces checkCustomer, and the member button follows
						// its member level, as in the single-hit search path.
						checkCustomer = customer;
						cusNameTxFd.setText(customer.getName());
						String mobileOrMember="";
						if(!StringUtil.isEmpty(customer.getMobile())){
							mobileOrMember=customer.getMobile();
						}else if(!StringUtil.isEmpty(customer.getMemberCard4Import())){
							mobileOrMember=customer.getMemberCard4Import();
						}
						mobileTxFd.setText(mobileOrMember);
						if (checkCustomer.getMemberLevel() == null) {
							nuMemberRBtn.setSelected(true);
							selectIsMember=false;
						} else {
							memberRBtn.setSelected(true);
							selectIsMember=true;
						}
						isMember=true;
					}
					layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
				}
				
			}
		});
		//检索内容变化时隐藏选择用户面板
		Document document = searchTxFd.getDocument();
		document.addDocumentListener(new DocumentListener() { 
			@Override
			public void insertUpdate(DocumentEvent e) {
				layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
			}			
		});
		// A click on the glass pane, which covers everything behind the chooser, dismisses the
		// chooser.
		glassPane.addMouseListener(new MouseAdapter() {			
			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
			}
		});
    }
    /**
     * 设置数据到AppointmentInfo中去
     */
	private void setData() {
		// Create mode fills a fresh object; update mode changes the existing appointment object in
		// place.
		if (!isUpdate) {
			appointmentInfo = new AppointmentInfo();
		}
		Customer customer = checkCustomer;
		appointmentInfo.setCustomerId(customer!=null ? customer.getId():null);
		appointmentInfo.setCustomerName(cusNameTxFd.getText().trim());
		appointmentInfo.setCustomerMobile(mobileTxFd.getText().trim());
		appointmentInfo.setCustomer(customer);
		appointmentInfo.setEstimateStartTime(startTime != null ? startTime : null);
		appointmentInfo.setEstimateEndTime(endTime != null ? endTime : null);
		appointmentInfo.setAppointmentSource(AppointmentSource.shop);
		// The placeholder is a non-null item, so a service entry is still built when no item is
		// chosen, carrying the placeholder's server number and name.
		ServerInfo info = (ServerInfo)serverCombx.getSelectedItem();
		if (info != null) {
			List<AppointmentServerInfo> list = new ArrayList<AppointmentServerInfo>();
			AppointmentServerInfo appointmentServerInfo = new AppointmentServerInfo();
			// Links the entry to the appointment id, which in update mode comes from the reused
			// existing object.
			appointmentServerInfo.setAppointmentId(appointmentInfo.getId());			
			Employee emp = employeeModel.getSelectedItem(); 
			appointmentServerInfo.setJobNumber(emp == null ? null : emp.getJobNumber());
			appointmentServerInfo.setEmployee(emp == null ? null : emp);
			appointmentServerInfo.setServerNum(info.getServerNum());
			appointmentServerInfo.setServerName(info.getName());
			// Profession and type come from the combos' current selections.
			appointmentServerInfo.setProfessionType(professionModel.getSelectedItem());
			appointmentServerInfo.setServiceType(serverTypeModel.getSelectedItem().getCode());
			list.add(appointmentServerInfo);
			appointmentInfo.setAppointmentServerInfoList(list);
		}
		// A memo that is empty after trimming is saved as null.
		appointmentInfo.setMemo(!StringUtil.isEmpty(memoTxAr.getText().trim()) ? memoTxAr.getText().trim() : null);
	}
    //开始时间
   private HourAndMinuteOptionListener startTimeLis = new HourAndMinuteOptionListener() {
		@Override
		public void optionHourAndMinute(Date serverDate) {
			String serverStr = dateFormat.format(serverDate);
			try {
				startTime = dateFormat.parse(serverStr);
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
		}
    };
    //结束时间
    private HourAndMinuteOptionListener endTimeLis = new HourAndMinuteOptionListener() {
		@Override
		public void optionHourAndMinute(Date serverDate) {
			String serverStr = dateFormat.format(serverDate);
			try {
				endTime = dateFormat.parse(serverStr);
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
		}
    };
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameTxFd = new javax.swing.JTextField();
        cusNameAutoCombo = new NAutoCompleteComboBox();
        startTimePic = new com.mitavio.ui.JDatePicker();
        endTimePic = new com.mitavio.ui.JDatePicker();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePane = new NScrollablePanel();
        appointmentPane = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mobileTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        serverCombx = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        employeeCombx = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxAr = new javax.swing.JTextArea();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();
        jLabel8 = new javax.swing.JLabel();
        professionCombox = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        jComboBox2 = new javax.swing.JComboBox();
        cusNameTxFd = new javax.swing.JTextField();
        startHourAndMinuteOptionPane = new HourAndMinuteOptionPanel();
        endHourAndMinuteOptionPane = new HourAndMinuteOptionPanel();
        nProcessingPanel3 = new com.mitavio.ui.NProcessingPanel();
        memberRBtn = new javax.swing.JRadioButton();
        nuMemberRBtn = new javax.swing.JRadioButton();
        searchTxFd = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        employeeTipsLb = new javax.swing.JLabel();
        memoTipsLb = new javax.swing.JLabel();
        glassPane = new javax.swing.JPanel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jLayeredPane = new javax.swing.JLayeredPane();

        nameTxFd.setEditable(false);

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nScrollablePane.setLayout(new javax.swing.BoxLayout(nScrollablePane, javax.swing.BoxLayout.Y_AXIS));

        appointmentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("到店人手机号：");

        mobileTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mobileTxFdActionPerformed(evt);
            }
        });

        jLabel2.setText("到店人姓名：");

        jLabel3.setText("预计到店时间：");

        jLabel4.setText("至");

        jLabel5.setText("服务项目：");

        // These placeholder string models are replaced by the object models in initModel.
        serverCombx.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel6.setText("服务人员：");

        employeeCombx.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel7.setText("备注：");
        jLabel7.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        memoTxAr.setLineWrap(true);
        jScrollPane1.setViewportView(memoTxAr);

        jLabel8.setText("行业：");

        professionCombox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel9.setText("分类：");

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        buttonGroup1.add(memberRBtn);
        memberRBtn.setText("会员");
        memberRBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                memberRBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(nuMemberRBtn);
        // Walk-in is preselected, which matches selectIsMember's initial false.
        nuMemberRBtn.setSelected(true);
        nuMemberRBtn.setText("散客");
        nuMemberRBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nuMemberRBtnActionPerformed(evt);
            }
        });

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });

        jLabel10.setForeground(new java.awt.Color(255, 0, 0));
        jLabel10.setText("*");

        jLabel11.setForeground(new java.awt.Color(255, 0, 0));
        jLabel11.setText("*");

        employeeTipsLb.setFont(employeeTipsLb.getFont().deriveFont(employeeTipsLb.getFont().getSize()-1f));
        employeeTipsLb.setText("<html>顾客选择的服务人员</html>");

        memoTipsLb.setFont(memoTipsLb.getFont().deriveFont(memoTipsLb.getFont().getSize()-1f));
        memoTipsLb.setText("<html>该客户的特殊需求</html>");

        javax.swing.GroupLayout appointmentPaneLayout = new javax.swing.GroupLayout(appointmentPane);
        appointmentPane.setLayout(appointmentPaneLayout);
        appointmentPaneLayout.setHorizontalGroup(
            appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, appointmentPaneLayout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(appointmentPaneLayout.createSequentialGroup()
                        .addComponent(memberRBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(nuMemberRBtn)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(searchTxFd))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nProcessingPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
            .addGroup(appointmentPaneLayout.createSequentialGroup()
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, appointmentPaneLayout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel6))
                    .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, appointmentPaneLayout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel2))
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(0, 0, 0)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(appointmentPaneLayout.createSequentialGroup()
                        .addComponent(professionCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel9)
                        .addGap(2, 2, 2)
                        .addComponent(jComboBox2, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(cusNameTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(startHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(endHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(mobileTxFd)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, appointmentPaneLayout.createSequentialGroup()
                        .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(employeeTipsLb, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(serverCombx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(employeeCombx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(memoTipsLb)))
        );
        appointmentPaneLayout.setVerticalGroup(
            appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(appointmentPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(searchTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(memberRBtn)
                    .addComponent(nuMemberRBtn))
                .addGap(10, 10, 10)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(mobileTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(cusNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(startHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(endHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(professionCombox, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(serverCombx, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(employeeCombx, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addGap(10, 10, 10)
                .addComponent(employeeTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(appointmentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(appointmentPaneLayout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(0, 51, Short.MAX_VALUE))
                    .addComponent(jScrollPane1))
                .addGap(10, 10, 10)
                .addComponent(memoTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        nScrollablePane.add(appointmentPane);

        jScrollPane2.setViewportView(nScrollablePane);

        // Non-opaque, so the glass pane catches clicks without hiding the form.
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

        // This layout is replaced by CustomerPaneLayout in initUI.
        javax.swing.GroupLayout jLayeredPaneLayout = new javax.swing.GroupLayout(jLayeredPane);
        jLayeredPane.setLayout(jLayeredPaneLayout);
        jLayeredPaneLayout.setHorizontalGroup(
            jLayeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jLayeredPaneLayout.setVerticalGroup(
            jLayeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 610, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(oKCancelPane, javax.swing.GroupLayout.DEFAULT_SIZE, 623, Short.MAX_VALUE)
            .addComponent(jLayeredPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLayeredPane)
                .addGap(0, 0, 0)
                .addComponent(oKCancelPane, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void mobileTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mobileTxFdActionPerformed
    }//GEN-LAST:event_mobileTxFdActionPerformed

    private void memberRBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_memberRBtnActionPerformed
        // Switching to member clears and disables the name and mobile fields, leaving them for a
        // lookup to fill; a repeat click does nothing because of selectIsMember.
        if(!selectIsMember) {
			selectIsMember=true;
			cusNameTxFd.setEnabled(false);
			mobileTxFd.setEnabled(false);
			cusNameTxFd.setText("");
			mobileTxFd.setText("");
			layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
        }
    }//GEN-LAST:event_memberRBtnActionPerformed

    private void nuMemberRBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nuMemberRBtnActionPerformed
        // Switching to walk-in enables the fields for typing and clears looked-up values;
        // checkCustomer is left as it was.
        if(selectIsMember) {
			selectIsMember=false;
			cusNameTxFd.setEnabled(true);
			mobileTxFd.setEnabled(true);
			cusNameTxFd.setText("");
			mobileTxFd.setText("");
			layeredPaneHideGlassPanelAndDialog(chooseCustomerPane);
		}
    }//GEN-LAST:event_nuMemberRBtnActionPerformed

    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        // Enter on empty or blank search text shows a warning instead of querying.
        if (StringUtil.isEmpty(searchTxFd.getText().trim())) {
			UIUtilities.warningDlg(searchTxFd, "请输入手机号、会员号或姓名");
		} else {
			// The trimmed text is sent to the lookup agent, whose result is handled by
			// getCustomerInfoByMobileAgentLis.
			getCustomerBasicInfoByMobileAgent.setParam(searchTxFd.getText().trim(), true, true, true);
			getCustomerBasicInfoByMobileAgent.start();
		}
    }//GEN-LAST:event_searchTxFdActionPerformed
    
    //添加预约信息监听
    private AgentListener<AppointmentInfo> addAppointmentAgentLis = new AgentListener<AppointmentInfo>() {
		@Override
		public void onStarted(long seq) {
			// Inputs are locked while saving so the data being sent cannot be edited.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(AppointmentInfo result, long seq) {
			setBtnEnabled(true);
			// A non-null result closes the dialog and hands the saved appointment to the caller; a
			// null result keeps the form open with an error.
			if (result != null) {
				oKCancelPane.gotoSuccessMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddAppointmentPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
	//验证
	private boolean infoValidata() {
		// The current field text is copied into checkCustomer first, so the later checks and
		// setData see what is on screen.
		if (checkCustomer != null) {
			checkCustomer.setName(cusNameTxFd.getText().trim());
			checkCustomer.setMobile(mobileTxFd.getText().trim());
		}
		// The mobile pattern is checked only for walk-ins with a non-empty mobile, since for
		// members the field may hold a card number.
		if (nuMemberRBtn.isSelected() && checkCustomer != null && !StringUtil.isEmpty(checkCustomer.getMobile().trim())) {
			if (!Pattern.matches(CommonValidationTool.MOBILE, checkCustomer.getMobile().trim())) {
				UIUtilities.warningDlg(mobileTxFd, "手机号码格式有误");
				NComponentStyleTool.errorStyle(mobileTxFd);
				return false;
			}
		}
		NComponentStyleTool.normalStyle(mobileTxFd);
		// A customer object is required. It exists after a lookup, or after any key is typed into
		// the name or mobile field.
		if (checkCustomer == null) {
			oKCancelPane.gotoErrorMode("顾客不能为空");
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return false;
		}
		if (StringUtil.isEmpty(cusNameTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("顾客姓名不能为空");
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return false;
		}		
		// Names longer than 64 characters after trimming are rejected, e.g. 65 characters fails
		// and 64 passes.
		if (!StringUtil.isEmpty(cusNameTxFd.getText().trim()) && cusNameTxFd.getText().trim().length() > 64) {
			oKCancelPane.gotoErrorMode("姓名不能超过64个字符");
			NComponentStyleTool.errorStyle(cusNameTxFd);
			return false;
		}
		NComponentStyleTool.normalStyle(cusNameTxFd);
		// All remaining checks sit inside the staff branch; a null staff selection fails with the
		// same message as a staff member without a job number.
		if (employeeCombx.getSelectedItem() != null) {
			Employee sinfo = (Employee)employeeCombx.getSelectedItem();
			if (StringUtil.isEmpty(sinfo.getJobNumber())) {
				oKCancelPane.gotoErrorMode("请选择服务人员");
				NComponentStyleTool.errorStyle(employeeCombx);
				return false;
			}
			// "Now" comes from the local clock here, while the default times come from
			// ClientContext.getCurrentTime(). It is cut to the minute like startTime, so picking
			// the current minute passes.
			Date nowTime = DateUtil.getMinSecondOfDate(new Date());
			if (startTime == null) {
				oKCancelPane.gotoErrorMode("请选择预计到店开始时间");
				NComponentStyleTool.errorStyle(startHourAndMinuteOptionPane);
				return false;
			}
			// Example: at 10:15 a start of 10:14 fails, while a start of 10:15 passes because
			// equal times are allowed.
			if (startTime.getTime() < nowTime.getTime()) {
				oKCancelPane.gotoErrorMode("预计到店开始时间不能小于当前时间");
				NComponentStyleTool.errorStyle(startHourAndMinuteOptionPane);
				return false;
			}
			NComponentStyleTool.normalStyle(startHourAndMinuteOptionPane);
			if (endTime == null) {
				oKCancelPane.gotoErrorMode("请选择预计到店结束时间");
				NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
				return false;
			}
			if (endTime.getTime() < nowTime.getTime()) {
				oKCancelPane.gotoErrorMode("预计到店结束时间不能小于当前时间");
				NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
				return false;
			}
			// Equal start and end pass; only an end earlier than the start fails.
			if (endTime.getTime() < startTime.getTime()) {
				oKCancelPane.gotoErrorMode("结束时间不能小于开始时间");
				NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
				return false;
			}
			NComponentStyleTool.normalStyle(endHourAndMinuteOptionPane);
			// The memo limit is 512 characters after trimming.
			if (!StringUtil.isEmpty(memoTxAr.getText().trim()) && memoTxAr.getText().trim().length() > 512) {
				oKCancelPane.gotoErrorMode("备注长度不能超过512个字符");
				NComponentStyleTool.errorStyle(memoTxAr);
				return false;
			}
			NComponentStyleTool.normalStyle(memoTxAr);
			return true;
		} else {
			oKCancelPane.gotoErrorMode("请选择服务人员");
			NComponentStyleTool.errorStyle(employeeCombx);
			return false;
		}
	}
	/**
	 * Toggles every input except the search box and the OK/Cancel buttons.
	 */
	private void setBtnEnabled(boolean enabled) {
		mobileTxFd.setEnabled(enabled);
		cusNameTxFd.setEnabled(enabled);
		serverCombx.setEnabled(enabled);
		employeeCombx.setEnabled(enabled);
		professionCombox.setEnabled(enabled);
		jComboBox2.setEnabled(enabled);
		memoTxAr.setEnabled(enabled);
		startHourAndMinuteOptionPane.hourAndMinuteOptionEnabled(enabled);
		endHourAndMinuteOptionPane.hourAndMinuteOptionEnabled(enabled);
		memberRBtn.setEnabled(enabled);
		nuMemberRBtn.setEnabled(enabled);
	}
	/**
	 * Second step of the load chain, started after the service items arrive.
	 */
	private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>> () {
	
			@Override
			public void onStarted(long seq) {
				employeeCombx.setEnabled(false);
				nProcessingPanel2.setVisible(true);
		    	nProcessingPanel2.setIndeterminate(true);
			}
	
			@Override
			public void onSucceeded(List<Employee> result, long seq) {
				employeeCombx.setEnabled(true);
				nProcessingPanel2.setVisible(false);
		    	nProcessingPanel2.setIndeterminate(false);
		    	// The result is copied into a new list so the placeholder can be put at index 0
		    	// without changing the agent's list.
		    	List<Employee> list = new ArrayList<Employee>();
		    	list.addAll(result);
		    	emptyEmployee.setName(EMPTY_STR);
		    	list.add(0, emptyEmployee);
				employeeModel.setObjectList(list);
				// The constructor's staff member is selected first; for an existing appointment
				// the stored job number then overrides it.
				if (employee != null) {
					employeeCombx.setSelectedItem(employee);
				} else {
					employeeCombx.setSelectedIndex(0);
				}
				// Existing appointments keep the combo locked unless setUpdate has already run.
				if (oldAppointmentInfo != null) {
					if (isUpdate) {
						employeeCombx.setEnabled(true);
					} else {
						employeeCombx.setEnabled(false);
					}
					List<AppointmentServerInfo> appointmentServerInfoList = oldAppointmentInfo.getAppointmentServerInfoList();
		    		if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
		    			AppointmentServerInfo appointmentServerInfo = appointmentServerInfoList.get(0);
		    			employeeCombx.setSelectedItem(!StringUtil.isEmpty(appointmentServerInfo.getJobNumber()) ? new Employee(appointmentServerInfo.getJobNumber()) : emptyEmployee);
		    		}
				}  
				// Runs last, so the stored profession, type, item and staff member are selected
				// after both lists are loaded; in create mode it does nothing.
				setAppointmentInfo(oldAppointmentInfo, checkCustomer);
			}
	
			@Override
			public void onFailed(String errMsg, int errCode, long seq) {
				employeeCombx.setEnabled(true);
		    	nProcessingPanel2.setVisible(false);
		    	nProcessingPanel2.setIndeterminate(false);
				oKCancelPane.gotoErrorMode(errMsg);
			}
		};
	/**
	 * First step of the load chain, started from the constructor.
	 */
	private AgentListener<List<ServerInfo>> querySelectServerProjectAgentLis = new AgentListener<List<ServerInfo>> () {

		@Override
		public void onStarted(long seq) {
			serverCombx.setEnabled(false);
			nProcessingPanel1.setVisible(true);
	    	nProcessingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<ServerInfo> result, long seq) {
			serverCombx.setEnabled(true);
			nProcessingPanel1.setVisible(false);
	    	nProcessingPanel1.setIndeterminate(false);
	    	// Keeps the full list so later type changes can filter it without another query.
	    	serverlist = result;
			// Null-checks both selections before filtering for the current profession and type.
			List<ServerInfo> list1  = getServerListByServerType(professionModel.getSelectedItem() == null ? null : professionModel.getSelectedItem(), serverTypeModel.getSelectedItem() == null ? null : serverTypeModel.getSelectedItem().getCode());
			emptyServerInfo.setName(EMPTY_STR);
			list1.add(0, emptyServerInfo);
			serverModel.setObjectList(list1);
			serverCombx.setSelectedIndex(0);
			if (oldAppointmentInfo != null) {
				if (isUpdate) {
					serverCombx.setEnabled(true);
				} else {
					serverCombx.setEnabled(false);
				}
				List<AppointmentServerInfo> appointmentServerInfoList = oldAppointmentInfo.getAppointmentServerInfoList();
	    		if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
	    			AppointmentServerInfo appointmentServerInfo = appointmentServerInfoList.get(0);
	    			// For an existing appointment the stored server number selects the item, or
	    			// null is selected when there is none.
	    			serverCombx.setSelectedItem(!StringUtil.isEmpty(appointmentServerInfo.getServerNum()) ? new ServerInfo(appointmentServerInfo.getServerNum()) : null);
	    		}
			}
			// The staff query starts only after items load successfully; after a failure neither
			// the staff list nor setAppointmentInfo runs.
			querySelectEmployeeAgent.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			serverCombx.setEnabled(true);
			nProcessingPanel1.setVisible(false);
	    	nProcessingPanel1.setIndeterminate(false);
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};

	private AgentListener<PageResult<Customer>> getCustomerInfoByPageAgentLis = new AgentListener<PageResult<Customer>>() {
		@Override
		public void onStarted(long seq) {
			// The old list is cleared as the query starts, so the combo is empty until success.
			customerModel.clear();
		}

		@Override
		public void onSucceeded(PageResult<Customer> result, long seq) {
			// A null or empty page leaves the model empty. Otherwise a null entry is inserted at
			// index 0 of the returned list itself, giving the combo a no-selection choice.
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				result.getPageList().add(0, null);
				customerModel.setObjectList(result.getPageList());
				cusNameAutoCombo.setComboBoxModel(customerModel);
				cusNameAutoCombo.setRenderer(new CustomerAutoComBoxRenderer());
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {

		}
	};
	//按类别检索 serverTypeCode 类别
	private List<ServerInfo> getServerListByServerType(ProfessionTypeEnum profession, String serverTypeCode) {
		// No profession and no type code gives every item; a profession without a type code gives
		// items whose type belongs to that profession; a profession with a code gives items with
		// exactly that code; a code without a profession gives nothing. Example: with items of
		// types A, B and C and a profession with types A and B, an empty code gives the A and B
		// items, and code "B" gives only the B item.
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo sinfo : serverlist) {
			if (profession == null && StringUtil.isEmpty(serverTypeCode)) {
				list.add(sinfo);
			} else if (profession != null && StringUtil.isEmpty(serverTypeCode)) {
				// The type list is fetched from the helper once per item, for the profession
				// selected in professionModel.
				List<ServerType> serverTypeListByProfession = helper.getServerTypeByProfession(professionModel.getSelectedItem());
				for (ServerType serverType : serverTypeListByProfession) {
					if (serverType.getCode().equals(sinfo.getServerTypeCode())) {
						list.add(sinfo);
					}
				}
			} else if (profession != null && !StringUtil.isEmpty(sinfo.getServerTypeCode()) && sinfo.getServerTypeCode().equals(serverTypeCode)) {
				list.add(sinfo);
			}
		}
		return list;
	}
	
	/**
	 * Sequence number of the latest search start; results and failures with another number are
	 * dropped so an older search cannot overwrite a newer one.
	 */
	private long getCustomerByMobileSeq = 0;
	//根据手机号码/会员号码/姓名查询客户信息
	private AgentListener<List<Customer>> getCustomerInfoByMobileAgentLis = new  AgentListener<List<Customer>>(){

		@Override
		public void onStarted(long seq) {
			getCustomerByMobileSeq = seq;
			cusNameTxFd.setEnabled(false);
			mobileTxFd.setEnabled(false);
			nProcessingPanel3.setVisible(true);
			nProcessingPanel3.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<Customer> result, long seq) {
			if(getCustomerByMobileSeq!=seq)return;
			cusNameTxFd.setEnabled(true);
			mobileTxFd.setEnabled(true);
			nProcessingPanel3.setVisible(false);
			nProcessingPanel3.setIndeterminate(false);
			// Exactly one hit fills the fields directly, showing the mobile or, without one, the
			// import card number.
			if (result != null && result.size() == 1) {
				if (result.get(0) != null) {
					cusNameTxFd.setEnabled(true);
					mobileTxFd.setEnabled(true);
					checkCustomer = result.get(0);
					cusNameTxFd.setText(result.get(0).getName());
					String mobileOrMember="";
					if(!StringUtil.isEmpty(result.get(0).getMobile())){
						mobileOrMember=result.get(0).getMobile();
					}else if(!StringUtil.isEmpty(result.get(0).getMemberCard4Import())){
						mobileOrMember=result.get(0).getMemberCard4Import();
					}
					mobileTxFd.setText(mobileOrMember);
					if (checkCustomer.getMemberLevel() == null) {
						nuMemberRBtn.setSelected(true);
						selectIsMember=false;
					} else {
						memberRBtn.setSelected(true);
						selectIsMember=true;
					}
					isMember=true;
				}
			} else if (result != null && result.size() > 1) {
				chooseCustomerPane.setCustomersAndKey(searchTxFd.getText().trim(), result);
				// Screen coordinates are passed because showSuspensionPanel converts them back to
				// layered-pane coordinates.
				int x = searchTxFd.getLocationOnScreen().x;
				int y = searchTxFd.getLocationOnScreen().y;
				chooseCustomerPane.setPreferredSize(new Dimension(jLayeredPane.getWidth() - 50, 350));
				showSuspensionPanel(x, y + searchTxFd.getPreferredSize().height, chooseCustomerPane);
			} else {
				// No hit, or a null result, starts a new walk-in with a random UUID id and the
				// walk-in label as its name. The search text becomes the mobile only if it matches
				// the mobile pattern, so a name search leaves the mobile empty.
				cusNameTxFd.setEnabled(true);
				mobileTxFd.setEnabled(true);
				checkCustomer = new Customer();
				checkCustomer.setId(UUID.randomUUID().toString());
				checkCustomer.setName("散客");
				checkCustomer.setMobile(mobileTxFd.getText().trim());
				cusNameTxFd.setText(checkCustomer.getName());
				if(Pattern.matches(CommonValidationTool.MOBILE, searchTxFd.getText().trim())) {
					mobileTxFd.setText(searchTxFd.getText().trim());
				} else {
					mobileTxFd.setText("");
				}
				// The button and selectIsMember are both set to walk-in here.
				nuMemberRBtn.setSelected(true);
				selectIsMember=false;
				isMember = false;
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getCustomerByMobileSeq!=seq)return;
			cusNameTxFd.setEnabled(true);
			nProcessingPanel3.setVisible(false);
			nProcessingPanel3.setIndeterminate(false);
			mobileTxFd.setEnabled(true);
			// The failure text is shown on the OK/Cancel message label.
			NLabelMessageTool.errorMessage(oKCancelPane.getMsgLabel(), 10, errMsg);
		}
	};
	/**
	 * 显示自定义悬浮菜单
	 * 
	 * @param startX
	 *            屏幕x坐标
	 * @param startY
	 *            屏幕y坐标
	 * @param newPane
	 *            JComponet 自定义菜单
	 */
	private void showSuspensionPanel(int startX, int startY, JComponent newPane) {
		// Converts the screen point to layered-pane coordinates and moves it 5 pixels further
		// down.
		int fx = startX - jLayeredPane.getLocationOnScreen().x;
		int fy = startY - jLayeredPane.getLocationOnScreen().y + 5;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		// 坐标重新赋值
		if(fx + w > jLayeredPane.getWidth()) {
			fx = jLayeredPane.getWidth() - w - 5;
		}
		if(fy + h > jLayeredPane.getHeight()) {
			fy = jLayeredPane.getHeight() - h - 5;
		}
		// Explicit bounds hold because CustomerPaneLayout sizes only the glass and scroll panes.
		newPane.setBounds(fx, fy, w, h);
		// 初始化遮罩层
		layeredPanelBeforeShowMenu();
		jLayeredPane.add(newPane);
		// Integer.MAX_VALUE puts the popup above the glass pane and the form on layer 1; position
		// 0 puts it at the front of its layer.
		jLayeredPane.setLayer(newPane, Integer.MAX_VALUE,0);
		jLayeredPane.validate();
		jLayeredPane.repaint();
	}
	
	/**
	 * 设置遮罩层
	 */
	private void layeredPanelBeforeShowMenu() {
		// Adding a component that already has a parent first removes it from that parent, so
		// repeated shows keep a single glass pane.
		jLayeredPane.add(glassPane);
		jLayeredPane.setLayer(glassPane, Integer.MAX_VALUE - 1,0);
	}
	
	/**
	 * 去掉遮罩层
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
	  	// Both removals and the revalidation run under the AWT tree lock. Container.remove does
	  	// nothing for a component that is not a child, so this method is called on every search
	  	// edit and button switch even when nothing is shown.
	  	synchronized (getTreeLock()){
	  		jLayeredPane.remove(glassPane);
	  		jLayeredPane.remove(comp);
	  		jLayeredPane.validate();
	  		jLayeredPane.repaint();
	  	}
	}
    /**
     * Stretches the glass pane and the form's scroll pane to the full layered pane on every layout
     * pass; other children, such as the chooser, keep the bounds set by showSuspensionPanel.
     */
    class CustomerPaneLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {  }
            
        public void removeLayoutComponent(Component comp) { }

        public Dimension preferredLayoutSize(Container parent) {
            // Preferred and minimum sizes are fixed and do not depend on the children; the outer
            // GroupLayout decides the pane's actual size.
            return new Dimension(100,100);
        }
            
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(10,10);
        }
            
        public void layoutContainer(Container parent) {
            int width = jLayeredPane.getWidth();
            int height = jLayeredPane.getHeight();
            glassPane.setBounds(0, 0, width, height);
            jScrollPane2.setBounds(0, 0, width, height);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel appointmentPane;
    private javax.swing.ButtonGroup buttonGroup1;
    private com.mitavio.ui.NAutoCompleteComboBox cusNameAutoCombo;
    private javax.swing.JTextField cusNameTxFd;
    private javax.swing.JComboBox employeeCombx;
    private javax.swing.JLabel employeeTipsLb;
    private com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel endHourAndMinuteOptionPane;
    private com.mitavio.ui.JDatePicker endTimePic;
    /**
     * Click catcher added under the chooser only while it is shown.
     */
    private javax.swing.JPanel glassPane;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    /**
     * Holds the form on layer 1 and, while a choice is pending, the glass pane and chooser above
     * it.
     */
    private javax.swing.JLayeredPane jLayeredPane;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JRadioButton memberRBtn;
    private javax.swing.JLabel memoTipsLb;
    private javax.swing.JTextArea memoTxAr;
    private javax.swing.JTextField mobileTxFd;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel2;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel3;
    private com.mitavio.ui.NScrollablePanel nScrollablePane;
    private javax.swing.JTextField nameTxFd;
    private javax.swing.JRadioButton nuMemberRBtn;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JComboBox professionCombox;
    private javax.swing.JTextField searchTxFd;
    private javax.swing.JComboBox serverCombx;
    private com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel startHourAndMinuteOptionPane;
    private com.mitavio.ui.JDatePicker startTimePic;
    // End of variables declaration//GEN-END:variables
}
