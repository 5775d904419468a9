/*
 * Loading runs as a chain. The constructor starts the position agent, and its success fills
 * positionModel and selects an entry. That selection starts the employee query, whose result goes
 * through buildStart and then startFetchImg. The card listeners write appointmentInfo,
 * consumption, selectedPane and operateBtnIdx, and every menu link and toolbar handler reads them
 * back, so each handler relies on an earlier click having set them. After a dialog or agent saves
 * a change, the handler collects the job numbers named by the old and new item, finds their cards
 * in paneList, gives one card the selection and makes the others reload the affected list.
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
import com.altarex.shop.client.agent.cashier.DelAppointInfoAgent;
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
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddConsignInfoPanel;
import com.altarex.shop.client.ui.customer.AddOrUpdateCustomerBasicInfoPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLinePanleUI;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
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

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Cashier panel with one card per employee, each card listing that employee's appointments,
 * waiting consumptions and in-progress consumptions. Clicking an entry on a card opens a floating
 * operation menu over the cards. Every action that changes an appointment or a consumption then
 * refreshes the cards of all employees it names and notifies the registered DelSettlementListener
 * objects.
 */
public class EmployeeAndCustomerMgmtPanel extends javax.swing.JPanel  {
    
    //客户信息操作的三个状态。预约状态，等待消费状态，进行中的消费状态
    private int operateBtnIdx = 0;
    
    /**
     * These are the three values operateBtnIdx can take. The operation menu sets 0 for an
     * appointment, 1 for a temporaryStorage consumption and 2 for a processing one. A consumption
     * in any other status leaves the previous value in place.
     */
    private int jToggleButton1Idx = 0;
    
    private int jToggleButton2Idx = 1;
    
    private int jToggleButton3Idx = 2;
    
    /**
     * startQuery gives it the selected position's code and work state, followed by 1 and
     * Integer.MAX_VALUE. Its only listener is queryEmployeeAndCustomerAgentLis, which decides
     * between the EMPTY card and rebuilding the grid.
     */
    private QueryEmployeeAndCustomerAgent queryEmployeeAndCustomerAgent = null;
    
    /**
     * Started by the constructor, the refresh button and refreshAllData. Its success selects an
     * entry in the position combo, and that selection is what starts the employee query. The
     * combos themselves never start this agent; they only start the employee query.
     */
    private GetPositionInfoAgent getPositionInfoAgent = null;
    
    /**
     * Empty until the first position load succeeds. Entry 0 is always emptyPosition after a load,
     * and startQuery reads the code of whichever entry is selected here.
     */
    private SimpleObjectListModel<Position> positionModel = new SimpleObjectListModel<Position>();
    
    /**
     * Used only by the two loading listeners. onStarted shows WAIT and success shows CONTENT or
     * EMPTY. A failure leaves WAIT in place with the error message written on the waiting pane.
     */
    private CardLayoutWrapper cardLayout = null;
    
    /**
     * One instance is reused on every position reload and put at index 0 as the "全部" entry. A
     * remembered selectPosition that points to it is therefore still the same object after a
     * refresh.
     */
    private Position emptyPosition = new Position();
    
    /**
     * The first entry is null, followed by every WorkStateEnum value. Index 0 is selected at
     * start.
     */
    private SimpleObjectListModel<WorkStateEnum> workStateEnumModel = new SimpleObjectListModel<WorkStateEnum>();
    
    //当前选中的消费单
    private Consumption consumption = null;
    
    //开始服务请求中已在本地标记为进行中的消费单
    private Consumption startingConsumption = null;
    
    //当前选中的预约信息
    private AppointmentInfo appointmentInfo = null;
    
    /**
     * Shared by markRestBtn and markWorkingBtn, which differ only in the WorkStateEnum passed
     * together with the clicked employee's job number.
     */
    private MarkWorkStateAgent markWorkStateAgent = null;
    
    /**
     * Takes the selected consumption's number as its id. After it succeeds the whole view reloads
     * through the refresh button rather than through single cards.
     */
    private MarkConsumptionProcessingAgent markConsumptionProcessingAgent = null;
    
    /**
     * Set only by an employee card click and cleared by refresh. markRestBtn and markWorkingBtn
     * read it without a null check. After a query both stay disabled until a card click enables
     * one of them.
     */
    private Employee curEmployee = null;
    
    /**
     * Given appointmentInfo's id just before each delete confirmation. The toolbar button and the
     * menu link both reach it through deleteAppointmentBtnActionPerformed.
     */
    private DelAppointInfoAgent delAppointInfoAgent = null;
    
    /**
     * Cards in display order, rebuilt by buildStart. Every refresh that spans several employees
     * looks cards up here by job number.
     */
    private List<EmployeeAndCustomerListPanel> paneList = new ArrayList<EmployeeAndCustomerListPanel>();
    
    /**
     * Last position picked in the combo. It is reselected after each position reload, so a refresh
     * keeps the filter.
     */
    private Position selectPosition = null;
    
    /**
     * Asked only for avatar ids that ImageUtil cannot supply as a 54x54 image. Replies come back
     * through imgAgentLis keyed by the same id and may arrive after the grid was rebuilt.
     */
    private GetAvatarImageAgent getAvatarImgAgent;
    
    /**
     * Cards whose employee has a head portrait id, keyed by that id. The map holds one card per
     * id; a later card with the same id replaces the earlier entry.
     */
    private Map<String, EmployeeAndCustomerListPanel> avatarEmployeeMap = null;
    
    /**
     * Cards without a head portrait id; startFetchImg gives them the default image.
     */
    private List<EmployeeAndCustomerListPanel> noAvatarEmployeeList = null;
    
    /**
     * Started by setSubAppointmentInfo, which the start and wait links call for an appointment.
     * Its reply is handled in accountsConsumptionAgentLis.
     */
    private AddSettlementByAppointmentInfo addSettlementByAppointmentInfo = null;
    
    /**
     * Started only from the start link on a waiting consumption, with processing as the target.
     * Success and failure both land in updateStateAgentLis.
     */
    private ChangeSettlementStatusAgent changeSettlementStatusAgent = null;
    
    /**
     * Transparent layer placed directly under the operation menu while the menu is shown. Because
     * it has a mouse listener, it receives clicks outside the menu, which close the menu instead
     * of reaching the cards below.
     */
    private JPanel glassPanel = new JPanel();
    
    /**
     * A plain ArrayList, unlike settlementListeners. It is read only while the tips acknowledge
     * click is forwarded.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
    
    /**
     * Given the consumption number right before the cancel confirmation in
     * deleteConsumptionLbActionPerformed.
     */
    private DeleteConsumptionAgent delConsumptionAgent = null;
    
    /**
     * Card the current operation acts on. It is set when the menu is opened from a card and moved
     * to another card when an edit changes which employees an item belongs to. Many handlers
     * dereference it without a check.
     */
    private EmployeeAndCustomerListPanel selectedPane = null;
    
    /**
     * Wrapped in Collections.synchronizedList; addDelSettlementListener keeps each listener only
     * once.
     */
    private List<DelSettlementListener> settlementListeners = null;

    /**
     * The order matters. The collections must exist before any listener fills them. initUI creates
     * cardLayout, which the position agent's onStarted uses, so the agent starts only after both
     * are in place.
     */
    public EmployeeAndCustomerMgmtPanel() {
        // Every component the rest of the class touches is created here, so nothing else may run
        // before this call.
        initComponents();
        avatarEmployeeMap = new HashMap<String, EmployeeAndCustomerListPanel>();
        noAvatarEmployeeList = new ArrayList<EmployeeAndCustomerListPanel>();
        settlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        // The combo item listeners are registered while the combos still hold their placeholder
        // String models. initUI installs the real models afterwards.
        initAgentAndListner();
        initUI();
        getPositionInfoAgent.start();
        // centerPane holds the card grid and sits on layer -1, below the glass panel
        // (Integer.MAX_VALUE - 1) and the operation menu (Integer.MAX_VALUE). LayeredPaneLayout
        // replaces the GroupLayout from initComponents, so centerPane and the glass panel always
        // fill the pane while the menu keeps the bounds set on it by hand.
        jLayeredPane1.add(centerPane);
        jLayeredPane1.setLayer(centerPane, -1, 0);
        jLayeredPane1.setLayout(new LayeredPaneLayout());
        jLayeredPane1.repaint();
        repaint();
    }
    
    /**
     * These listeners are told when the acknowledge label of the tips bar is clicked; duplicates
     * are not filtered.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }
    
    /**
     * List.remove drops one occurrence, so a listener added twice needs two calls to be gone.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }
    
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }
    
    /**
     * Nothing here reads a stored visibility flag, so the caller decides whether the tips are
     * shown. The acknowledge click hides them again.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }
    
    /**
     * Runs after the bar is hidden and before visibility is saved. The loop walks tipsListenerList
     * directly, so a listener must not add or remove tips listeners while it is being called.
     */
    private void fireOnKnownLbMouseClick() {
        for(SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }
    
    /**
     * Applies what initComponents does not set up: the real combo models and renderer, icons, the
     * glass panel and the tips bar.
     */
    private void initUI() {
        // Overrides the 215x460 grid size set in initComponents.
        nGridPane1.setPreferedGridSize(new Dimension(240,460));
        // The minimum is kept equal to the new grid size, replacing the 215x460 minimum from
        // initComponents.
        nGridPane1.setMinimumSize(new Dimension(240,460));
        // These three start hidden. The card click handlers still enable and disable
        // markProcessingBtn and deleteAppointmentBtn. settlementLb becomes visible only when the
        // menu opens on a processing consumption.
        markProcessingBtn.setVisible(false);
        deleteAppointmentBtn.setVisible(false);
        settlementLb.setVisible(false);
        // Copies the colour given with setBackground in initComponents into the TagLabel's own
        // background colour.
        tagLabel1.setBgColor(tagLabel1.getBackground());
        tagLabel2.setBgColor(tagLabel2.getBackground());
        tagLabel3.setBgColor(tagLabel3.getBackground());
        // The panel holding the toolbars and the layered pane gets an icon-and-title border, with
        // the icon read from the employeelist.png resource.
        jPanel1.setBorder(new IconLabelBorder(ResourceUtil.readImage("employeelist.png"), "当前服务"));
        // operationPane is painted by ShadowAndUpLinePanleUI and left non-opaque, so only what
        // that UI draws shows behind the menu links.
        operationPane.setUI(new ShadowAndUpLinePanleUI());
        operationPane.setOpaque(false);
        // The card names used with this wrapper are "CONTENT", "WAIT" and "EMPTY", as registered
        // in initComponents.
        cardLayout = new CardLayoutWrapper(centerPane);
        // From here on the combo holds Position objects, not the placeholder Strings, even though
        // positionCombx is declared with String. Code reads the selection through positionModel.
        positionCombx.setModel(positionModel);
        // The close button's look comes entirely from CloseButtonUI, so its text is cleared.
        closeBtn.setUI(new CloseButtonUI());
        closeBtn.setText("");
        // Each menu link gets a grey font icon. The two delete links share one glyph.
        viewLb.setIcon(new NFontIcon("FOUNDATION_ICONS", '\uf21a', Color.GRAY));
        startLb.setIcon(new NFontIcon("ION_ICONS", '\uf391', Color.GRAY));
        waitLb1.setIcon(new NFontIcon("ION_ICONS", '\uf272', Color.GRAY));
        updatedAppointmentLb.setIcon(new NFontIcon("FOUNDATION_ICONS", '\uf184', Color.GRAY));
        deleteAppointmentLb.setIcon(new NFontIcon("ION_ICONS", '\uf252', Color.GRAY));
        deleteConsumptionLb.setIcon(new NFontIcon("ION_ICONS", '\uf252', Color.GRAY));
        addProLb.setIcon(new NFontIcon("ION_ICONS", '\uf359', Color.GRAY));
        settlementLb.setIcon(new NFontIcon("ION_ICONS", '\uf119', Color.GRAY));
        appointmentSettlementLb.setIcon(new NFontIcon("ION_ICONS", '\uf3b3', Color.GRAY));
        
        // The leading null comes before all WorkStateEnum values. It is what the query receives
        // while index 0 is selected.
        List<WorkStateEnum> pflist = new ArrayList<WorkStateEnum>();
        pflist.add(0, null);
        pflist.addAll(Arrays.asList(WorkStateEnum.values()));
        workStateEnumModel.setObjectList(pflist);
        statusCombx.setModel(workStateEnumModel);
        // WorkStateComBoxRenderer draws every entry of the status combo, the leading null
        // included.
        statusCombx.setRenderer(new WorkStateComBoxRenderer());
        statusCombx.setSelectedIndex(0);
        glassPanel.setOpaque(false);
        // Both click and release dismiss the menu while press does nothing, so a press, drag and
        // release outside the menu also closes it.
        glassPanel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Closing also removes the glass panel itself, so the next click reaches the cards
                // again instead of being caught here.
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
        // Padding inside the tips bar. The two theme colours are passed as its left and right
        // background colours.
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Acknowledging the tips hides them, forwards the click to outside listeners and stores
        // visibility false. The key is the same one used to load the tips text and icon.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible("consumptionMgmt.employeeCustomer", false);
            }

        });
        
        // Starts hidden; showTips is the only method here that displays it.
        subModuleTipsComp1.setVisible(false);
        // Icon and text are read once, at construction.
        ImageIcon icon = TipsInfoTool.getTipsIcon("consumptionMgmt.employeeCustomer");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("consumptionMgmt.employeeCustomer");
        subModuleTipsComp1.setInfos(info);
    }
    
    /**
     * Wires the agents that report back to this panel to their result listeners.
     * delAppointInfoAgent, markWorkStateAgent, markConsumptionProcessingAgent and
     * delConsumptionAgent get no listener here. They are handed to SimpleOperationPanel instead,
     * and its return value decides what follows.
     */
    private void initAgentAndListner() {
        delAppointInfoAgent = new DelAppointInfoAgent();
        getPositionInfoAgent = new GetPositionInfoAgent();
        // Each listener passed here is an instance field with an initialiser. Field initialisers
        // run before the constructor body, so the listeners already exist when this method is
        // called.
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
        
        positionCombx.addItemListener(new ItemListener(){

            @Override
            public void itemStateChanged(ItemEvent e) {
                // 1 is ItemEvent.SELECTED, so the query runs once per new position and not again
                // for the deselect event of the previous one.
                if(1 == e.getStateChange()) {
                    // The menu is closed first so that it cannot act on a card the new query is
                    // about to replace.
                    layeredPaneHideGlassPanel();
                    selectPosition = (Position)positionModel.getSelectedItem();
                    startQuery();
                }
            }
            
        });
        
        statusCombx.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // There is no state check here. JComboBox fires a deselect event for a non-null
                // old item and a select event for a non-null new one, and each of them reaches
                // startQuery. Both runs read the combos' current selections.
                layeredPaneHideGlassPanel();
                startQuery();
            }
            
        });
    }
    
    /**
     * Rebuilds the card grid from a query result. Clearing paneList and both avatar collections
     * first keeps later refreshes and image callbacks away from cards that are no longer shown.
     * Each card gets four listeners that capture its own emp and itemPane.
     */
    private void buildStart(List<Employee> result) {
        paneList.clear();
        nGridPane1.removeAll();
        avatarEmployeeMap.clear();
        noAvatarEmployeeList.clear();
        for(final Employee emp : result) {
            final EmployeeAndCustomerListPanel itemPane = new EmployeeAndCustomerListPanel();
            // The starting border is the same unselected border that the card click handler later
            // restores on every card.
            itemPane.setBorder(new ShadowBorder(new Insets(10,10,5,5)));
            itemPane.addEmpListener(new MouseClickOfEmployeeListener(){

                // Single click on a card. It drops any selected appointment or consumption and
                // updates the rest/working buttons. It then repaints every card as unselected and
                // highlights this one.
                @Override
                public void onMouseClick(Employee curEmployee) {
                    appointmentInfo = null;
                    consumption = null;
                    // New order is re-enabled on every card click. Receipt printing and
                    // appointment deletion stay off until an item inside a card is clicked.
                    consRecBtn.setEnabled(true);
                    printReceiptBtn.setEnabled(false);
                    deleteAppointmentBtn.setEnabled(false);
                    EmployeeAndCustomerMgmtPanel.this.curEmployee = curEmployee;
                    
                    // A null work state counts as rest, so only "取消休息" is offered. A state other
                    // than rest or working leaves both buttons as they were.
                    if(curEmployee.getWorkState() == null || curEmployee.getWorkState().equals(WorkStateEnum.rest)) {
                        markRestBtn.setEnabled(false);
                        markWorkingBtn.setEnabled(true);
                    } else if(curEmployee.getWorkState().equals(WorkStateEnum.working)) {
                        markRestBtn.setEnabled(true);
                        markWorkingBtn.setEnabled(false);
                    }
                    
                    //员工进行点击时，取消其它员工的选中状态
                    Component[] components = nGridPane1.getComponents();
                    for(Component component : components) {
                        if(component instanceof EmployeeAndCustomerListPanel) {
                            EmployeeAndCustomerListPanel pane = (EmployeeAndCustomerListPanel) component;
                            pane.setBorder(new ShadowBorder(new Insets(10,10,5,5)));
                            pane.setPanelSelected(false, Color.decode("#fcfcfc"));
                        }
                    }
                    //对选中的员工重新设置
                    if(emp.getJobNumber().equals(curEmployee.getJobNumber())) {
                        //选中员工设置选中时的背景色和边框
                        itemPane.setPanelSelected(true, Color.decode("#edf7ff"));
                        itemPane.setBorder(new ShadowBorderOfSelected(new Insets(10,10,5,5)));
                        consRecBtn.setEnabled(true);
                    }
                }

                @Override
                public void onMouseDoubleClick(Employee curEmployee) {
                    layeredPaneHideGlassPanel();
                    // The double-clicked employee is passed as the preset and the other two
                    // arguments are null, the same call that the toolbar appointment button makes
                    // with curEmployee.
                    AddAppointmentPanel addAppointmentPane = new AddAppointmentPanel(curEmployee, null, null);
                    NInternalDiag dialog = new NInternalDiag("添加预约信息", null, addAppointmentPane, 500, 670);
                    dialog.setResizable(true);
                    dialog.setCloseButtonVisible(true);
                    dialog.setDefaultCloseOperation(2);
                    // A non-null return is taken as the saved appointment. Any other outcome
                    // leaves the cards untouched. Unlike the toolbar button, this path notifies no
                    // DelSettlementListener.
                    Object obj = dialog.showInternalDiag(getRootPane(), 10);
                    if(obj != null) {
                        AppointmentInfo info = (AppointmentInfo) obj;
                        List<AppointmentServerInfo> appointmentServerInfoList = info.getAppointmentServerInfoList();
                        // get(0) below is reached only when the list has at least one entry, so
                        // the fallback employee always exists.
                        if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                            // Example: the entries name E2 and E3 and the double click was on E1's
                            // card. E1 is not in the list, so curEmployeeNum becomes E2. E2's card
                            // becomes selectedPane and shows the new appointment, E3's card
                            // reloads its appointment list, and E1's card is not touched.
                            List<String> appointMainEmployeeList = calAppointmentEmployeeList(info);
                            String curEmployeeNum = curEmployee.getJobNumber();
                            if(!appointMainEmployeeList.contains(curEmployeeNum)) {
                                curEmployeeNum = appointMainEmployeeList.get(0);
                            }
                            
                            // A card is handled once per matching server entry, so an employee
                            // listed twice in one appointment reloads twice.
                            for(EmployeeAndCustomerListPanel pane : paneList) {
                                for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                                    if(pane.getEmp().getJobNumber().equals(appointmentServerInfo.getJobNumber())) {
                                        if(pane.getEmp().getJobNumber().equals(curEmployeeNum)) {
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
                }
                
            });
            // Handles a click on an item inside a card's lists and sets the toolbar buttons from
            // it. A null object means the click selected nothing.
            itemPane.addCusListener(new MouseDoubleClickListener() {

                @Override
                public void onMouseClick(Object obj) {
                    // Both selections are cleared first, so only the branch that matches obj sets
                    // one of them again.
                    appointmentInfo = null;
                    consumption = null;
                    printReceiptBtn.setEnabled(false);
                    consRecBtn.setEnabled(true);
                    if(obj != null) {
                        if(obj instanceof Consumption) {
                            consumption = (Consumption)obj;
                            appointmentInfo = null;
                            // Only a temporaryStorage consumption can be marked as in progress.
                            if(consumption.getStatus().equals(ConsumptionStatusEnum.temporaryStorage)) {
                                markProcessingBtn.setEnabled(true);
                            } else {
                                markProcessingBtn.setEnabled(false);
                            }
                            // A debt or totalpayamount consumption can have its receipt printed,
                            // and opening a new order from this selection is disabled.
                            if(consumption.getStatus().equals(ConsumptionStatusEnum.debt) || consumption.getStatus().equals(ConsumptionStatusEnum.totalpayamount)) {
                                printReceiptBtn.setEnabled(true);
                                consRecBtn.setEnabled(false);
                            } else {
                                printReceiptBtn.setEnabled(false);
                            }
                            deleteAppointmentBtn.setEnabled(false);
                        } else if(obj instanceof AppointmentInfo) {
                            consumption = null;
                            appointmentInfo = (AppointmentInfo)obj;
                            // deleteAppointmentBtn is enabled only in this branch. The consumption
                            // branch and the null branch both disable it.
                            deleteAppointmentBtn.setEnabled(true);
                            printReceiptBtn.setEnabled(false);
                        }
                    } else {
                        consumption = null;
                        appointmentInfo = null;
                        // Nothing selected, so all three buttons that depend on a selected item
                        // are disabled.
                        markProcessingBtn.setEnabled(false);
                        deleteAppointmentBtn.setEnabled(false);
                        printReceiptBtn.setEnabled(false);
                    }
                }

                @Override
                public void onMouseDoubleClick(Object obj, boolean flag) {
                    
                }
            });
            
            // Opens the floating menu for a clicked item. x and y are screen coordinates, because
            // the code below subtracts the layered pane's on-screen location to place the menu.
            itemPane.addAppointmentLis(new MouseClickOfAppointmentInfoListener() {

                @Override
                public void onMouseClick(Object info, int x, int y) {
                    // selectedPane is set before anything else, because every menu handler and
                    // both settlement agent listeners act on this card.
                    selectedPane = itemPane;
                    if(info instanceof AppointmentInfo) {
                        appointmentInfo = (AppointmentInfo)info;
                        operateBtnIdx = jToggleButton1Idx;
                        viewLb.setText("查看预约");
                        startLb.setVisible(false);
                        waitLb1.setVisible(false);
                        //判断预约中是否有服务项目，没有则不显示“开始服务”和“等待服务”
                        if(EmployeeAndCustomerMgmtPanel.this.appointmentInfo != null) {
                            List<AppointmentServerInfo> appointmentServerInfoList = EmployeeAndCustomerMgmtPanel.this.appointmentInfo.getAppointmentServerInfoList();
                            boolean flag = false;
                            // Start and wait are offered only if at least one server entry has a
                            // non-empty serverNum. With a null or empty list both stay hidden, as
                            // set just above.
                            if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                                for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                                    String serverNum = appointmentServerInfo.getServerNum();
                                    if (!StringUtil.isEmpty(serverNum)) {
                                        flag = true;
                                        break;
                                    }
                                }
                                startLb.setVisible(flag);
                                waitLb1.setVisible(flag);
                            }
                        }
                        
                        // For an appointment, the links that only apply to consumptions are
                        // hidden: cancel, consign and settle. Open-from-appointment, edit and
                        // delete are shown.
                        appointmentSettlementLb.setVisible(true);
                        updatedAppointmentLb.setText("修改预约");
                        updatedAppointmentLb.setVisible(true);
                        deleteAppointmentLb.setVisible(true);
                        deleteConsumptionLb.setVisible(false);
                        addProLb.setVisible(false);
                        settlementLb.setVisible(false);
                    } else if(info instanceof Consumption) {
                        consumption = (Consumption)info;
                        if(consumption.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                            // Waiting consumption: start is offered but settle is not. The wait
                            // link is hidden because the consumption is already waiting.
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
                            // The consign link needs a customer with a member level and an edition
                            // other than popularEdition. The customer itself must be non-null
                            // here.
                            if (null == consumption.getCustomer().getMemberLevel()) {
                                addProLb.setVisible(false);
                            } else {
                                if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
                                    addProLb.setVisible(false);
                                } else {
                                    addProLb.setVisible(true);
                                }
                            }
                        } else if(consumption.getStatus() == ConsumptionStatusEnum.processing) {
                            // In-progress consumption: settle is offered, while start and wait are
                            // not.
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
                            if (null == consumption.getCustomer().getMemberLevel()) {
                                addProLb.setVisible(false);
                            } else {
                                if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
                                    addProLb.setVisible(false);
                                } else {
                                    addProLb.setVisible(true);
                                }
                            }
                        } else {
                            // Any other status, such as debt or totalpayamount, leaves only the
                            // view link visible. operateBtnIdx keeps whatever value the previous
                            // open gave it.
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
                    // Worked example: a click at screen (400, 300), the layered pane at screen
                    // (100, 150) and a menu preferred size of 160x200. fx = 400 - 100 + 25 = 325,
                    // gap = 100, fy = 300 - 150 - 100 + 10 = 60. The menu sits 25 px right of the
                    // pointer and is centred on it vertically, shifted 10 px down.
                    int fx = x - jLayeredPane1.getLocationOnScreen().x + 25;
                    int gap = (int)operationPane.getPreferredSize().getHeight() / 2;
                    int fy = y - jLayeredPane1.getLocationOnScreen().y - gap + 10;
                    int h = operationPane.getPreferredSize().height;
                    int w = operationPane.getPreferredSize().width;
                    // Only the right edge is clamped horizontally. For a click inside the pane, fx
                    // is already at least 25.
                    if((fx + w) > jLayeredPane1.getWidth()) {
                        // Example: pane width 800, w 160 and fx 700. Since 700 + 160 > 800, fx
                        // becomes 800 - 160 - 5 = 635, so the menu ends 5 px inside the right
                        // edge.
                        fx = jLayeredPane1.getWidth() - w - 5;
                    }
                    // The top clamp runs before the bottom clamp. A menu taller than the pane
                    // therefore ends up at height - h - 5, which can be negative.
                    if(fy < 5) {
                        fy = 5;
                    }
                    // Example: pane height 600, h 200 and fy 450. Since 450 + 200 > 600, fy
                    // becomes 600 - 200 - 5 = 395.
                    if((fy + h) > jLayeredPane1.getHeight()) {
                        fy = jLayeredPane1.getHeight() - h - 5;
                    }
                    operationPane.setBounds(fx, fy, w, h);
                    // The glass panel goes in first, on the layer just below the menu. Adding a
                    // component that is already present moves it, so repeated opens do not
                    // duplicate either layer.
                    layeredPanelBeforeShowMenu();
                    jLayeredPane1.setLayer(operationPane, Integer.MAX_VALUE, 0);
                    jLayeredPane1.add(operationPane);
                    jLayeredPane1.repaint();
                    repaint();
                }
                
            });
           
            itemPane.addAppointOrSettlementUpdateListener(new AppointmentOrSettlementUpdateListener() {

                // Called by a card with the saved version of an appointment or consumption and the
                // version it replaced. The appointment branch notifies no DelSettlementListener;
                // the consumption branch does so at its end.
                @Override
                public void onUpdate(Object newObj, Object oldObj) {
                    if(newObj instanceof AppointmentInfo) {
                        AppointmentInfo appointmentInfo = (AppointmentInfo) newObj;
                        AppointmentInfo oldAppointmentInfo = (AppointmentInfo) oldObj;
                        // Example: the old entries name A, the new ones name B, and selectedPane
                        // is A's card. A is not in the new list, so newSelectedEmp is B. A's card
                        // first keeps the selection and re-clicks its appointment list. B is a new
                        // employee equal to newSelectedEmp, so B's card then becomes selectedPane
                        // and shows the appointment.
                        List<String> oldMainEmployees = calAppointmentEmployeeList(oldAppointmentInfo);
                        List<String> newMainEmployees = calAppointmentEmployeeList(appointmentInfo);
                        List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
                        // selectedPane must already be set; it is assigned when the menu opens.
                        String oldSelectedEmp = selectedPane.getEmp().getJobNumber();
                        String newSelectedEmp = null;
                        if(!newMainEmployees.contains(oldSelectedEmp)) {
                            newSelectedEmp = newMainEmployees.get(0);
                        }
                        for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedAppointment(appointmentInfo);
                                selectedPane.jToggleButton1Click();
                            } else {
                                p.setSelectedAppointment(null);
                                p.queryAppointmentInfoByEmployeeId();
                            }
                        }
                        // Employees present only in the new list; the loop above already covered
                        // everyone in the old list.
                        List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
                        List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
                        for(EmployeeAndCustomerListPanel p : otherPanelsForMainEmployee) {
                            if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedAppointment(appointmentInfo);
                                selectedPane.jToggleButton1Click();
                            } else {
                                p.setSelectedAppointment(null);
                                p.queryAppointmentInfoByEmployeeId();
                            }
                        }
                    } else if(newObj instanceof Consumption) {
                        Consumption result = (Consumption) newObj;
                        Consumption oldResult = (Consumption) oldObj;
                        ConsumptionStatusEnum oldStatus = oldResult.getStatus();
                        // Both lists hold job numbers and must be non-null, because contains,
                        // isEmpty and calPanelsForMainEmployee are called on them.
                        List<String> oldMainEmployees = oldResult.getMainServiceEmployeeList();
                        List<String> newMainEmployees = result.getMainServiceEmployeeList();
                        // Cards are looked up for the old employees only here. Employees added by
                        // the edit are handled after the status table, through
                        // calOtherMainEmployee.
                        List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
                        String oldSelectedEmp = selectedPane.getEmp().getJobNumber();
                        String newSelectedEmp = null;
                        // The isEmpty check keeps get(0) from failing when the edit leaves no main
                        // employee. newSelectedEmp then stays null, and no newly added card takes
                        // the selection.
                        if(!newMainEmployees.contains(oldSelectedEmp) && !newMainEmployees.isEmpty()) {
                            newSelectedEmp = newMainEmployees.get(0);
                        }
                        // Which lists reload depends on the move. Staying in temporaryStorage, or
                        // being settled from it, touches only the waiting list. Moving between
                        // temporaryStorage and processing touches both. Staying processing, or
                        // being settled from it, touches only the processing list.
                        if(oldStatus == ConsumptionStatusEnum.temporaryStorage) {
                            // Example: old status temporaryStorage, new status processing, old
                            // main employees A and B, selected card A. A's card reloads its
                            // waiting list and switches to its processing list with the
                            // consumption selected. B's card reloads both lists.
                            if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage || result.getStatus() == ConsumptionStatusEnum.debt || result.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                                for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                                    if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                                        selectedPane = p;
                                        selectedPane.setSelectedConsumption(result);
                                        selectedPane.jToggleButton2Click();
                                    } else {
                                        p.setSelectedConsumption(null);
                                        p.queryWaitConsumptionByEmployeeId();
                                    }
                                }
                            } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                                for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                                    if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                                        selectedPane = p;
                                        selectedPane.setSelectedConsumption(result);
                                        selectedPane.queryWaitConsumptionByEmployeeId();
                                        selectedPane.jToggleButton3Click();
                                    } else {
                                        p.setSelectedConsumption(null);
                                        p.queryWaitConsumptionByEmployeeId();
                                        p.queryProcessingConsumptionByEmployeeId();
                                    }
                                }
                            }
                        } else if(oldStatus == ConsumptionStatusEnum.processing) {
                            // Moving back from processing to waiting works the same way in
                            // reverse. The selected card reloads its processing list and switches
                            // to waiting, and the others reload both lists.
                            if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                                for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                                    if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                                        selectedPane = p;
                                        selectedPane.setSelectedConsumption(result);
                                        selectedPane.queryProcessingConsumptionByEmployeeId();
                                        selectedPane.jToggleButton2Click();
                                    } else {
                                        p.setSelectedConsumption(null);
                                        p.queryProcessingConsumptionByEmployeeId();
                                        p.queryWaitConsumptionByEmployeeId();
                                    }
                                }
                            } else if(result.getStatus() == ConsumptionStatusEnum.processing || result.getStatus() == ConsumptionStatusEnum.debt || result.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                                for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                                    if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                                        selectedPane = p;
                                        selectedPane.setSelectedConsumption(result);
                                        selectedPane.jToggleButton3Click();
                                    } else {
                                        p.setSelectedConsumption(null);
                                        p.queryProcessingConsumptionByEmployeeId();
                                    }
                                }
                            }
                        }
                        List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
                        List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
                        for(EmployeeAndCustomerListPanel p : otherPanelsForMainEmployee) {
                            // Newly added employees get a card update only when the new status is
                            // temporaryStorage or processing. For debt or totalpayamount their
                            // cards stay as they are.
                            if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                                if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                                    selectedPane = p;
                                    selectedPane.setSelectedConsumption(result);
                                    selectedPane.jToggleButton2Click();
                                } else {
                                    p.setSelectedConsumption(null);
                                    p.queryWaitConsumptionByEmployeeId();
                                }
                            } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                                // String.equals(null) returns false, so when newSelectedEmp is
                                // null every card in this branch just reloads, the same result the
                                // guarded temporaryStorage branch gives.
                                if(p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                                    selectedPane = p;
                                    selectedPane.setSelectedConsumption(result);
                                    selectedPane.jToggleButton3Click();
                                } else {
                                    p.setSelectedConsumption(null);
                                    p.queryProcessingConsumptionByEmployeeId();
                                }
                            }
                        }
                        // The selection ends on whichever card was chosen last. Listeners then get
                        // only the new consumption, with null for the old one and for the
                        // appointment.
                        selectedPane.setSelectedConsumption(result);
                        fireOnDelSettlement(null, result, null);
                    }
                }
                
            });
           
            // Cards without a head portrait id go to the default-image list. The others are keyed
            // by id for startFetchImg and the image callbacks.
            itemPane.setEmploy(emp);
            if(StringUtil.isEmpty(emp.getHeadPortraitId())) {
                noAvatarEmployeeList.add(itemPane);
            } else {
                avatarEmployeeMap.put(emp.getHeadPortraitId(), itemPane);
            }
            // paneList keeps every card in result order, whatever its avatar state. All job-number
            // lookups and calPanelsForMainEmployee go through this list.
            paneList.add(itemPane);
            nGridPane1.add(itemPane);
            nGridPane1.revalidate();
            nGridPane1.repaint();
        }
    }
        
    /**
     * Reloads employees for the selected position and work state. The selected position is
     * dereferenced, so it must be non-null when either combo fires.
     */
    private void startQuery() {
        // Example: with the "全部" entry and status index 0 selected, the agent gets emptyPosition's
        // code and a null work state.
        queryEmployeeAndCustomerAgent.setArgument(((Position)positionModel.getSelectedItem()).getCode(), (WorkStateEnum)workStateEnumModel.getSelectedItem(), 1, Integer.MAX_VALUE);
        queryEmployeeAndCustomerAgent.start();
    }
    
    private void layeredPanelBeforeShowMenu() {
        //遮罩层位于操作面板之下
        jLayeredPane1.setLayer(glassPanel, Integer.MAX_VALUE - 1, 0);
        // add on a JLayeredPane uses the layer set just before. The menu code relies on this call
        // coming first so that the glass panel sits under the menu.
        jLayeredPane1.add(glassPanel);
    }
    
    /**
     * Removing a component that is not in the pane does nothing, so every action calls this first
     * whether or not the menu is open. The tree lock keeps both removals and the repaint together.
     */
    private void layeredPaneHideGlassPanel() {
        synchronized(getTreeLock()) {
            jLayeredPane1.remove(glassPanel);
            jLayeredPane1.remove(operationPane);
            jLayeredPane1.repaint();
        }
    }
    
    /**
     * Creates every component, the menu grid, the card stack and both toolbars. The real models,
     * the icons and the layered layout are applied afterwards by initUI and the constructor.
     */
    private void initComponents() {

        operationPane = new javax.swing.JPanel();
        viewLb = new com.mitavio.ui.JLinkLabel();
        startLb = new com.mitavio.ui.JLinkLabel();
        updatedAppointmentLb = new com.mitavio.ui.JLinkLabel();
        deleteAppointmentLb = new com.mitavio.ui.JLinkLabel();
        waitLb1 = new com.mitavio.ui.JLinkLabel();
        addProLb = new com.mitavio.ui.JLinkLabel();
        // A fixed 10 px vertical gap that shares menu row 8 with the cancel-consumption link.
        filler2 = new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(0, 10));
        closeBtn = new javax.swing.JButton();
        deleteConsumptionLb = new com.mitavio.ui.JLinkLabel();
        settlementLb = new com.mitavio.ui.JLinkLabel();
        appointmentSettlementLb = new com.mitavio.ui.JLinkLabel();
        centerPane = new javax.swing.JPanel();
        contentPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        waitingPane = new com.mitavio.ui.NWaitingPanel();
        messagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
        printReceiptBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        toolBarPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        appointmentBtn = new javax.swing.JButton();
        deleteAppointmentBtn = new javax.swing.JButton();
        consRecBtn = new javax.swing.JButton();
        markRestBtn = new javax.swing.JButton();
        markWorkingBtn = new javax.swing.JButton();
        markProcessingBtn = new javax.swing.JButton();
        filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        addCusBtn = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        positionCombx = new javax.swing.JComboBox<String>();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jLabel1 = new javax.swing.JLabel();
        statusCombx = new javax.swing.JComboBox();
        filler8 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jLabel4 = new javax.swing.JLabel();
        filler7 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
        tagLabel1 = new com.altarex.shop.client.ui.common.TagLabel();
        filler4 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
        tagLabel2 = new com.altarex.shop.client.ui.common.TagLabel();
        filler5 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
        tagLabel3 = new com.altarex.shop.client.ui.common.TagLabel();
        filler6 = new Box.Filler(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, 0));
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jPanel2 = new JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        // Menu rows by gridy: 0 close, 1 view, 2 open from appointment, 3 start, 4 wait, 5
        // settlement, 6 update, 7 delete appointment, 8 cancel consumption and filler2, 9 consign
        // goods.
        operationPane.setLayout(new java.awt.GridBagLayout());

        // viewLb and appointmentSettlementLb have no top padding, while the other links have 5 px.
        viewLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 5, 20));
        viewLb.setText("查看预约");
        viewLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewLbActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(viewLb, gridBagConstraints);

        startLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        startLb.setText("开始服务");
        startLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(startLb, gridBagConstraints);

        updatedAppointmentLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        updatedAppointmentLb.setText("修改预约");
        updatedAppointmentLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updatedAppointmentLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(updatedAppointmentLb, gridBagConstraints);

        deleteAppointmentLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        deleteAppointmentLb.setText("删除预约");
        deleteAppointmentLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAppointmentLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(deleteAppointmentLb, gridBagConstraints);

        waitLb1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        waitLb1.setText("等待服务");
        waitLb1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waitLb1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(waitLb1, gridBagConstraints);

        addProLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        addProLb.setText("添加寄存商品");
        addProLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addProLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(addProLb, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(filler2, gridBagConstraints);

        // The close button only hides the menu and the glass panel. It changes no selection.
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The 107 px left inset pushes the close button to the right edge of the menu.
        gridBagConstraints.insets = new java.awt.Insets(0, 107, 0, 0);
        operationPane.add(closeBtn, gridBagConstraints);

        deleteConsumptionLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        deleteConsumptionLb.setText("取消服务单");
        deleteConsumptionLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteConsumptionLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(deleteConsumptionLb, gridBagConstraints);

        settlementLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 20, 5, 20));
        settlementLb.setText("结算");
        settlementLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settlementLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(settlementLb, gridBagConstraints);

        appointmentSettlementLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 5, 20));
        appointmentSettlementLb.setText("预约开单");
        appointmentSettlementLb.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appointmentSettlementLbActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
        operationPane.add(appointmentSettlementLb, gridBagConstraints);

        // CardLayout stacks contentPane, waitingPane and messagePane, and only one of them shows
        // at a time.
        centerPane.setLayout(new java.awt.CardLayout());

        contentPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nGridPane1.setBackground(new java.awt.Color(237, 237, 237));
        nGridPane1.setAutoscrolls(true);
        nGridPane1.setMinimumSize(new java.awt.Dimension(215, 460));
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(215, 460));
        // The grid scrolls inside jScrollPane1, whose border is removed so the cards reach the
        // panel's edges.
        jScrollPane1.setViewportView(nGridPane1);

        contentPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // These names are the ones passed to cardLayout.show.
        centerPane.add(contentPane, "CONTENT");
        centerPane.add(waitingPane, "WAIT");
        centerPane.add(messagePane, "EMPTY");

        // getResource returns null for a missing file, and the ImageIcon constructor then fails,
        // so each of these icon resources must be on the classpath.
        printReceiptBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/print-receipt-16.png"))); // NOI18N
        printReceiptBtn.setText("打印小票");
        // Toolbar buttons are not focusable, so clicking one leaves keyboard focus where it was.
        printReceiptBtn.setFocusable(false);
        printReceiptBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        printReceiptBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printReceiptBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        toolBarPane.setLayout(new java.awt.BorderLayout());

        // Neither toolbar can be dragged out, and buttons highlight on hover.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        appointmentBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        appointmentBtn.setText("预约服务");
        appointmentBtn.setFocusable(false);
        appointmentBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        appointmentBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appointmentBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(appointmentBtn);

        deleteAppointmentBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/del-appointment-16.png"))); // NOI18N
        deleteAppointmentBtn.setText("删除预约");
        deleteAppointmentBtn.setFocusable(false);
        deleteAppointmentBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        deleteAppointmentBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAppointmentBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteAppointmentBtn);

        consRecBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cons-rec-16.png"))); // NOI18N
        consRecBtn.setText("新开单");
        consRecBtn.setFocusable(false);
        consRecBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        consRecBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                consRecBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(consRecBtn);

        markRestBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-rest-16.png"))); // NOI18N
        markRestBtn.setText("休息");
        markRestBtn.setFocusable(false);
        markRestBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        markRestBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markRestBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(markRestBtn);

        markWorkingBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-working-16.png"))); // NOI18N
        markWorkingBtn.setText("取消休息");
        markWorkingBtn.setFocusable(false);
        markWorkingBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        markWorkingBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markWorkingBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(markWorkingBtn);

        markProcessingBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/mark-process-16.png"))); // NOI18N
        markProcessingBtn.setText("标记为进行中");
        markProcessingBtn.setFocusable(false);
        markProcessingBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        markProcessingBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markProcessingBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(markProcessingBtn);
        // Acts as horizontal glue: its maximum width lets it absorb spare space, which pushes the
        // add-customer button to the right end.
        jToolBar1.add(filler3);

        addCusBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-cus-16.png"))); // NOI18N
        addCusBtn.setText("添加顾客信息");
        addCusBtn.setFocusable(false);
        addCusBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addCusBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCusBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addCusBtn);

        toolBarPane.add(jToolBar1, java.awt.BorderLayout.NORTH);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setToolTipText("");

        // The label starts with a full-width space that belongs to its text.
        jLabel2.setText("　岗位：");
        jToolBar2.add(jLabel2);

        // Placeholder items; initUI installs positionModel and workStateEnumModel in their place.
        positionCombx.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(positionCombx);

        // A 16x16 busy indicator, visible only while positions load.
        nProcessingPanel1.setMaximumSize(new java.awt.Dimension(16, 16));
        jToolBar2.add(nProcessingPanel1);

        jLabel1.setText("  状态：");
        jToolBar2.add(jLabel1);

        statusCombx.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(statusCombx);
        // Pushes the hint labels and tags after it to the right end of the second toolbar.
        jToolBar2.add(filler8);

        // jLabel4, the three tags and jLabel8 to jLabel10 form one hint line, read left to right.
        jLabel4.setForeground(new java.awt.Color(49, 132, 198));
        jLabel4.setText("提示：点击");
        jToolBar2.add(jLabel4);
        jToolBar2.add(filler7);

        tagLabel1.setBackground(new java.awt.Color(70, 147, 208));
        tagLabel1.setForeground(new java.awt.Color(255, 255, 255));
        tagLabel1.setText("预约");
        jToolBar2.add(tagLabel1);
        jToolBar2.add(filler4);

        tagLabel2.setBackground(new java.awt.Color(149, 136, 223));
        tagLabel2.setForeground(new java.awt.Color(255, 255, 255));
        tagLabel2.setText("等待");
        jToolBar2.add(tagLabel2);
        jToolBar2.add(filler5);

        tagLabel3.setBackground(new java.awt.Color(89, 213, 157));
        tagLabel3.setForeground(new java.awt.Color(255, 255, 255));
        tagLabel3.setText("进行中");
        jToolBar2.add(tagLabel3);
        jToolBar2.add(filler6);

        jLabel8.setForeground(new java.awt.Color(49, 132, 198));
        jLabel8.setText("查看3种状态的顾客列表，并可查看顾客的");
        jToolBar2.add(jLabel8);

        // jLabel9 is the bold part of the hint, while jLabel10 keeps the plain font.
        jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getStyle() | java.awt.Font.BOLD));
        jLabel9.setForeground(new java.awt.Color(49, 132, 198));
        jLabel9.setText("“预约/消费”");
        jToolBar2.add(jLabel9);

        jLabel10.setFont(jLabel10.getFont());
        jLabel10.setForeground(new java.awt.Color(49, 132, 198));
        jLabel10.setText("详细信息   ");
        jToolBar2.add(jLabel10);

        toolBarPane.add(jToolBar2, java.awt.BorderLayout.SOUTH);

        jPanel1.add(toolBarPane, java.awt.BorderLayout.NORTH);

        // The constructor replaces this GroupLayout with LayeredPaneLayout.
        javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
               jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGap(0, 1160, Short.MAX_VALUE)
       );
       jLayeredPane1Layout.setVerticalGroup(
               jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGap(0, 269, Short.MAX_VALUE)
       );

        jPanel1.add(jLayeredPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());
        jPanel2.add(subModuleTipsComp1, BorderLayout.CENTER);
        // The tips bar takes the NORTH edge above the toolbars and the cards.
        add(jPanel2, BorderLayout.NORTH);
    }//</editor-fold>//GEN-END:initComponents

    /**
     * Clears every selection because the cards are rebuilt. Reloading positions leads to the
     * employee query through the position combo.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        layeredPaneHideGlassPanel();
        // selectedPane and selectPosition are not cleared here. The position filter survives, and
        // selectedPane keeps pointing at a card that the rebuild will remove.
        curEmployee = null;
        appointmentInfo = null;
        consumption = null;
        getPositionInfoAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Runs markWorkStateAgent through a confirm dialog, and a non-null result counts as confirmed.
     * The local employee and EmployeeCacheTool are then updated and the whole view reloads.
     */
    private void markRestBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_markRestBtnActionPerformed
        layeredPaneHideGlassPanel();
        markWorkStateAgent.setArguments(curEmployee.getJobNumber(), WorkStateEnum.rest);
        SimpleOperationPanel opPane = new SimpleOperationPanel(markWorkStateAgent);
        String str = "<html>确定要将员工“" + curEmployee.getName() + "”设置为休息状态吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“休息”。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "休息");
        if(obj != null) {
            // The employee object and EmployeeCacheTool are updated before the reload, so both
            // agree with the state just sent.
            curEmployee.setWorkState(WorkStateEnum.rest);
            EmployeeCacheTool.updateEmployee(curEmployee);
            // doClick goes through the button model, which ignores presses on a disabled button,
            // so the reload happens only while refreshBtn is enabled.
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_markRestBtnActionPerformed

    /**
     * Same as markRestBtnActionPerformed with WorkStateEnum.working. A card click must have set
     * curEmployee, and this button is enabled for an employee whose state is null or rest.
     */
    private void markWorkingBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_markWorkingBtnActionPerformed
        layeredPaneHideGlassPanel();
        markWorkStateAgent.setArguments(curEmployee.getJobNumber(), WorkStateEnum.working);
        SimpleOperationPanel opPane = new SimpleOperationPanel(markWorkStateAgent);
        String str = "<html>确定要将员工“" + curEmployee.getName() + "”取消休息吗？<br /><font color=\"#c47f2d\">提示：确定后该员工的状态将变更为“在岗”。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "取消休息");
        if(obj != null) {
            curEmployee.setWorkState(WorkStateEnum.working);
            EmployeeCacheTool.updateEmployee(curEmployee);
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_markWorkingBtnActionPerformed

    /**
     * Toolbar version of the card double-click. curEmployee may be null here; in that case the
     * first employee named in the appointment gets the selection. Listeners are notified before
     * the cards reload.
     */
    private void appointmentBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_appointmentBtnActionPerformed
        layeredPaneHideGlassPanel();
        AddAppointmentPanel addAppointmentPane = new AddAppointmentPanel(curEmployee, null, null);
        NInternalDiag dialog = new NInternalDiag("添加预约信息", null, addAppointmentPane, 500, 670);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(2);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if(obj != null) {
            AppointmentInfo info = (AppointmentInfo) obj;
            fireOnDelSettlement(null, null, info);
            List<AppointmentServerInfo> appointmentServerInfoList = info.getAppointmentServerInfoList();
            if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                List<String> appointMainEmployeeList = calAppointmentEmployeeList(info);
                String curEmployeeNum = "";
                // Example: no card was clicked since the last refresh and the entries name E4 and
                // E5. E4's card becomes selectedPane and shows the appointment, and E5's card
                // reloads.
                if(curEmployee == null) {
                    curEmployeeNum = appointMainEmployeeList.get(0);
                } else {
                    curEmployeeNum = curEmployee.getJobNumber();
                    if(!appointMainEmployeeList.contains(curEmployeeNum)) {
                        curEmployeeNum = appointMainEmployeeList.get(0);
                    }
                }
                for(EmployeeAndCustomerListPanel pane : paneList) {
                    for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                        if(pane.getEmp().getJobNumber().equals(appointmentServerInfo.getJobNumber())) {
                            if(pane.getEmp().getJobNumber().equals(curEmployeeNum)) {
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
    }//GEN-LAST:event_appointmentBtnActionPerformed
    /**
     * consumption must be set; markProcessingBtn is enabled only while a temporaryStorage
     * consumption is selected.
     */
    private void markProcessingBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_markProcessingBtnActionPerformed
        layeredPaneHideGlassPanel();
        // The consumption number is the id sent to the agent.
        markConsumptionProcessingAgent.setConsumptionId(consumption.getConsumptionNum());
        SimpleOperationPanel opPane = new SimpleOperationPanel(markConsumptionProcessingAgent);
        String str = "<html>确定要将顾客“" + consumption.getCustomerName() + "”标记为进行中吗？<br /><font color=\"#c47f2d\">提示：确定标记后该顾客及消费单状态将变更为“进行中”。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "标记顾客进行中");
        if(obj != null) {
            // A full reload instead of a card update: refresh clears every selection and rebuilds
            // the grid.
            refreshBtn.doClick();
        }
    }//GEN-LAST:event_markProcessingBtnActionPerformed

    /**
     * Reachable only while printReceiptBtn is enabled, which requires a debt or totalpayamount
     * consumption to be selected.
     */
    private void printReceiptBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printReceiptBtnActionPerformed
        
        // The receipt pane works from the selected consumption and is shown over this panel's root
        // pane.
        PrintTicketPane printTicketPane = new PrintTicketPane(consumption, true, null);
        printTicketPane.showMe(getRootPane());
    }//GEN-LAST:event_printReceiptBtnActionPerformed

    /**
     * Also reached from the menu link with a null event. After deletion, listeners get the removed
     * appointment. The selected card reloads its appointment list only if the menu was last opened
     * on an appointment.
     */
    private void deleteAppointmentBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteAppointmentBtnActionPerformed
        layeredPaneHideGlassPanel();
        // appointmentInfo must be set here. The menu link checks it before calling, and the
        // toolbar button is enabled only after an appointment click.
        delAppointInfoAgent.setAppointmentId(appointmentInfo.getId());
        SimpleOperationPanel opPane = new SimpleOperationPanel(delAppointInfoAgent);
        String str = "<html>确定要删除“" + appointmentInfo.getCustomer().getName() + "”的预约信息吗？<br /><font color=\"#c47f2d\">提示：删除后的预约信息将无法恢复。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toDeleteButtonStyle();
        opPane.getOKCancelPanel().setOKText("删除");
        Object obj = opPane.showMe(this, null, "删除预约信息");
        if(obj != null) {
            fireOnDelSettlement(null, null, appointmentInfo);
            if(operateBtnIdx == jToggleButton1Idx) {
                selectedPane.jToggleButton1Click();
            }
        }
    }//GEN-LAST:event_deleteAppointmentBtnActionPerformed

    /**
     * Adds a customer without touching any card. The dialog is set to close once its operation
     * finishes.
     */
    private void addCusBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addCusBtnActionPerformed
        layeredPaneHideGlassPanel();
        AddOrUpdateCustomerBasicInfoPanel addOrUpdateCustomerpane = new AddOrUpdateCustomerBasicInfoPanel(PanelOperationType.add, null);
        addOrUpdateCustomerpane.setOperatorFinishedIsClose(true);
        NInternalDiag dialog = new NInternalDiag("添加顾客信息", null, addOrUpdateCustomerpane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(2);
        Customer customer = (Customer) dialog.showInternalDiag(getRootPane(), 10);
    }//GEN-LAST:event_addCusBtnActionPerformed

    /**
     * New consumption from the toolbar. Its main employees' cards switch to the waiting or
     * processing list according to its status, and the first of them in display order becomes
     * selectedPane. Other statuses update no card but still notify listeners.
     */
    private void consRecBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_consRecBtnActionPerformed
        layeredPaneHideGlassPanel();
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        // A null result means the dialog saved nothing, and the cards are left alone.
        Consumption result = addOrUpdateSettlementPane.showAddMode(this, null);
        if(result != null) {
            ConsumptionStatusEnum status = result.getStatus();
            List<String> newMainEmployees = result.getMainServiceEmployeeList();
            // Example: main employees [E3, E1], display order E1, E2, E3, status temporaryStorage.
            // Both E1 and E3 switch to their waiting list, and E1, first in display order, becomes
            // selectedPane.
            List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(newMainEmployees);
            if(status == ConsumptionStatusEnum.temporaryStorage) {
                int idx = 0;
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(idx == 0) {
                        selectedPane = p;
                    }
                    p.jToggleButton2Click();
                    idx++;
                }
            } else if(status == ConsumptionStatusEnum.processing) {
                int idx = 0;
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(idx == 0) {
                        selectedPane = p;
                    }
                    p.jToggleButton3Click();
                    idx++;
                }
            }
            fireOnDelSettlement(null, result, null);
        }
    }//GEN-LAST:event_consRecBtnActionPerformed

    /**
     * appointmentInfo is checked before consumption.
     */
    private void viewLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewLbActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        if(null != appointmentInfo) {
            AddAppointmentPanel appointmentPane = new AddAppointmentPanel(null, appointmentInfo, null);
            NInternalDiag dialog = new NInternalDiag("查看预约信息", null, appointmentPane, 500, 670);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(2);
            dialog.showInternalDiag(getRootPane(), 10);
        } else if(null != consumption) {
            AddOrUpdateSettlementPanel pane = new AddOrUpdateSettlementPanel();
            // The consumption opens in view mode with this panel as parent, so nothing returns and
            // no card changes.
            pane.showViewModel(this, consumption);
        }
    }//GEN-LAST:event_viewLbActionPerformed

    /**
     * A consumption is set to processing locally before the request goes out, and the answer
     * arrives in updateStateAgentLis. An appointment becomes a consumption through
     * setSubAppointmentInfo, answered by accountsConsumptionAgentLis.
     */
    private void startLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startLbActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        if(null != appointmentInfo) {
            setSubAppointmentInfo(appointmentInfo,ConsumptionStatusEnum.processing);
        } else if(null != consumption) {
            // Kept so that updateStateAgentLis.onFailed can put the status back to
            // temporaryStorage on this same object.
            startingConsumption = consumption;
            // The status is changed on the selected object itself, and that same object is handed
            // to the agent.
            consumption.setStatus(ConsumptionStatusEnum.processing);
            changeSettlementStatusAgent.setArguments(consumption, ConsumptionStatusEnum.processing);
            changeSettlementStatusAgent.start();
        }
    }//GEN-LAST:event_startLbActionPerformed
    /**
     * Starts addSettlementByAppointmentInfo with the appointment and the target status; a null
     * appointment does nothing. The result is handled in accountsConsumptionAgentLis.
     */
    public void setSubAppointmentInfo(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status){
            if(appointmentInfo  != null){
                Consumption cons = new Consumption();
                // A random UUID string serves as the consumption number, and each record built
                // below copies it.
                cons.setConsumptionNum(UUID.randomUUID().toString());
                cons.setStartTime(appointmentInfo.getEstimateStartTime());
                cons.setEndTime(appointmentInfo.getEstimateEndTime());
                if(appointmentInfo.getCustomer() != null) {
                    cons.setCustomerId(appointmentInfo.getCustomer().getId());
                }
                List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
                if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                    List<ServerConsumptionRecord> consumptionRecords = new ArrayList<ServerConsumptionRecord>();
                    Double amountPrice = 0.0;
                    Double totalPrice = 0.0;
                    Double discountAfterPrice = 0.0;
                    for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                        ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
                        if(serverInfo != null) {
                            ServerConsumptionRecord consumptionRecord = new ServerConsumptionRecord();
                            consumptionRecord.setConsumptionNum(cons.getConsumptionNum());
                            consumptionRecord.setServerNum(serverInfo.getServerNum());
                            consumptionRecord.setServerName(serverInfo.getName());
                            consumptionRecord.setSellPrice(serverInfo.getSellPrice() != null?serverInfo.getSellPrice().doubleValue():0.0);
                            consumptionRecord.setCustomerId(cons.getCustomerId());
                            consumptionRecord.setServerInfo(serverInfo);
                            consumptionRecord.setShouldPrice(serverInfo.getSellPrice() != null?serverInfo.getSellPrice().doubleValue():0.0);
                            consumptionRecord.setPracticalPrice(serverInfo.getSellPrice() != null?serverInfo.getSellPrice().doubleValue():0.0);
                            consumptionRecord.setJobNumber(appointmentServerInfo.getJobNumber());
                            consumptionRecord.setPracticalPrice(serverInfo.getSellPrice());
                            consumptionRecord.setSellPrice(serverInfo.getSellPrice());
                            cons.setAmountPrice(serverInfo.getSellPrice());
                            cons.setTotalPrice(serverInfo.getSellPrice());
                            cons.setDiscountAfterPrice(serverInfo.getSellPrice());
                            consumptionRecord.setNumber(1);
                            consumptionRecords.add(consumptionRecord);
                            // Each of the three totals treats a missing sell price as 0.0.
                            // Example: services priced 80.0 and null add up to 80.0 in
                            // amountPrice, totalPrice and discountAfterPrice alike.
                            amountPrice += (serverInfo.getSellPrice() == null?0.0:serverInfo.getSellPrice().doubleValue());
                            totalPrice += (serverInfo.getSellPrice() == null?0.0:serverInfo.getSellPrice().doubleValue());
                            discountAfterPrice += (serverInfo.getSellPrice() == null?0.0:serverInfo.getSellPrice().doubleValue());
                        }
                    }
                    cons.setServerConsumptionRecords(consumptionRecords);
                    Map<String, Double> priceMap = new HashMap<String, Double>();
                    priceMap.put("amountPrice", amountPrice);
                    priceMap.put("discountAfterPrice", discountAfterPrice);
                    priceMap.put("totalPrice", totalPrice);
                }
                cons.setStatus(status);
                addSettlementByAppointmentInfo.setArguments(appointmentInfo, status);
                addSettlementByAppointmentInfo.start();
            }
    }
    /**
     * Edit from the menu. The appointment's employees are read before the dialog opens, so that
     * cards which lose the appointment can still be found. Consumptions follow the same
     * list-by-status rules as the card update listener.
     */
    private void updatedAppointmentLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updatedAppointmentLbActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        if(null != appointmentInfo) {
            List<String> oldMainEmployees = calAppointmentEmployeeList(appointmentInfo);
            AddAppointmentPanel addAppointmentPane = new AddAppointmentPanel(null, appointmentInfo, appointmentInfo.getCustomer());
            addAppointmentPane.setUpdate();
            NInternalDiag dialog = new NInternalDiag("修改预约信息", null, addAppointmentPane, 500, 670);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(2);
            Object obj = dialog.showInternalDiag(getRootPane(), 10);
            if(obj != null) {
                AppointmentInfo result = (AppointmentInfo) obj;
                fireOnDelSettlement(null, null, result);
                List<String> newMainEmployees = calAppointmentEmployeeList(result);
                List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
                // selectedPane is the card the menu was opened on. Its job number decides which
                // old card keeps the selection.
                String oldSelectedEmp = selectedPane.getEmp().getJobNumber();
                String newSelectedEmp = null;
                if(!newMainEmployees.contains(oldSelectedEmp)) {
                    newSelectedEmp = newMainEmployees.get(0);
                }
                // Among the old employees' cards, the selected one keeps the selection and shows
                // the edited appointment, and the rest reload their appointment list.
                for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                    if(p.getEmp().getJobNumber().equals(oldSelectedEmp)) {
                        selectedPane = p;
                        selectedPane.setSelectedAppointment(result);
                        selectedPane.jToggleButton1Click();
                    } else {
                        p.setSelectedAppointment(null);
                        p.queryAppointmentInfoByEmployeeId();
                    }
                }
                List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
                List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
                for(EmployeeAndCustomerListPanel p : otherPanelsForMainEmployee) {
                    if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                        selectedPane = p;
                        selectedPane.setSelectedAppointment(result);
                        selectedPane.jToggleButton1Click();
                    } else {
                        p.setSelectedAppointment(null);
                        p.queryAppointmentInfoByEmployeeId();
                    }
                }
            }
        } else if(null != consumption) {
            AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
            Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
            if(result != null) {
                ConsumptionStatusEnum oldStatus = consumption.getStatus();
                List<String> oldMainEmployees = consumption.getMainServiceEmployeeList();
                List<String> newMainEmployees = result.getMainServiceEmployeeList();
                List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
                String selectedEmp = selectedPane.getEmp().getJobNumber();
                String newSelectedEmp = null;
                // The isEmpty guard keeps get(0) from failing when the edit leaves no main
                // employee. In that case no newly added card takes the selection.
                if(!newMainEmployees.contains(selectedEmp) && !newMainEmployees.isEmpty()) {
                    newSelectedEmp = newMainEmployees.get(0);
                }
                if(oldStatus == ConsumptionStatusEnum.temporaryStorage) {
                    if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage || result.getStatus() == ConsumptionStatusEnum.debt || result.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                        for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                p.jToggleButton2Click();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryWaitConsumptionByEmployeeId();
                            }
                        }
                    } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                        for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                p.queryWaitConsumptionByEmployeeId();
                                p.jToggleButton3Click();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryWaitConsumptionByEmployeeId();
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    }
                } else if(oldStatus == ConsumptionStatusEnum.processing) {
                    if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                        for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                p.queryProcessingConsumptionByEmployeeId();
                                p.jToggleButton2Click();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryWaitConsumptionByEmployeeId();
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    } else if(result.getStatus() == ConsumptionStatusEnum.processing || result.getStatus() == ConsumptionStatusEnum.debt || result.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                        for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                p.jToggleButton3Click();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    }
                }
                List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
                List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
                for(EmployeeAndCustomerListPanel p : otherPanelsForMainEmployee) {
                    if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                        if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                            selectedPane = p;
                            selectedPane.setSelectedConsumption(result);
                            p.jToggleButton2Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryWaitConsumptionByEmployeeId();
                        }
                    } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                        if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                            selectedPane = p;
                            selectedPane.setSelectedConsumption(result);
                            p.jToggleButton3Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryProcessingConsumptionByEmployeeId();
                        }
                    }
                }
                fireOnDelSettlement(null, result, null);
            }
        }
    }//GEN-LAST:event_updatedAppointmentLbActionPerformed
    
    /**
     * Cards whose job number is in mainEmployees, in display order and each at most once. Example:
     * paneList A, B, C with mainEmployees [C, A, C] gives [A, C].
     */
    private List<EmployeeAndCustomerListPanel> calPanelsForMainEmployee(List<String> mainEmployees) {
        List<EmployeeAndCustomerListPanel> list = new ArrayList<EmployeeAndCustomerListPanel>();
        for(EmployeeAndCustomerListPanel pane : paneList) {
            // mainEmployees must be non-null. contains compares with String.equals, so a card
            // matches only on an exact job number.
            if(mainEmployees.contains(pane.getEmp().getJobNumber())) {
                list.add(pane);
            }
        }
        return list;
    }
    
    /**
     * Job numbers of the appointment's server entries in entry order, with duplicates and nulls
     * kept. The list is empty when there are no entries.
     */
    private List<String> calAppointmentEmployeeList(AppointmentInfo oldAppointmentInfo) {
        List<String> mainEmployees = new ArrayList<String>();
        List<AppointmentServerInfo> appointmentServerInfoList = oldAppointmentInfo.getAppointmentServerInfoList();
        if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                // A null job number is kept in the list. It never matches a card, because the
                // lookups call contains or equals with the card's non-null job number.
                mainEmployees.add(appointmentServerInfo.getJobNumber()); 
            }
        }
        return mainEmployees;
    }
    
    /**
     * Job numbers in the new list but not the old, keeping new-list order. Example: old [A, B] and
     * new [B, C, C] give [C, C].
     */
    private List<String> calOtherMainEmployee(List<String> oldMainEmployees, List<String> newMainEmployees) {
        List<String> otherMainEmployees = new ArrayList<String>();
        for(String newMainEmployee : newMainEmployees) {
            if(!oldMainEmployees.contains(newMainEmployee)) {
                otherMainEmployees.add(newMainEmployee);
            }
        }
        return otherMainEmployees;
    }
    
    
    private void deleteAppointmentLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteAppointmentLbActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        // Does nothing unless an appointment is selected.
        if(null != appointmentInfo) {
            deleteAppointmentBtnActionPerformed(null);
        }
    }//GEN-LAST:event_deleteAppointmentLbActionPerformed

    /**
     * Turns the appointment into a waiting (temporaryStorage) consumption.
     */
    private void waitLb1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_waitLb1ActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        if(null != appointmentInfo) {
            setSubAppointmentInfo(appointmentInfo,ConsumptionStatusEnum.temporaryStorage);
        }
    }//GEN-LAST:event_waitLb1ActionPerformed

    /**
     * Adds consign goods for the selected consumption's customer. After saving, the cards of its
     * main employees reload the list that matches operateBtnIdx; the selected card does so through
     * its toggle.
     */
    private void addProLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addProLbActionPerformed
        layeredPaneHideGlassPanel();
        repaint();
        // consumption must be set. This link is visible only after a temporaryStorage or
        // processing consumption was clicked, and only for a customer with a member level.
        AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(consumption.getCustomerId());
        NInternalDiag dialog = new NInternalDiag("添加寄存商品信息", addConsignInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(2);
        Object obj = dialog.showInternalDiag(getRootPane(), 10);
        if(obj != null) {
            // The employees come from the consumption as it stood when the menu opened, and only
            // their cards are refreshed.
            List<String> mainEmployees = consumption.getMainServiceEmployeeList();
            List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
            String selectedEmp = selectedPane.getEmp().getJobNumber();
            if(operateBtnIdx == jToggleButton1Idx) {
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                        // The selected card re-clicks its toggle rather than only reloading. The
                        // other cards drop their selection and reload.
                        selectedPane.jToggleButton1Click();
                    } else {
                        p.setSelectedConsumption(null);
                        p.queryAppointmentInfoByEmployeeId();
                    }
                }
            } else if(operateBtnIdx == jToggleButton2Idx) {
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                        selectedPane.jToggleButton2Click();
                    } else {
                        p.setSelectedConsumption(null);
                        p.queryWaitConsumptionByEmployeeId();
                    }
                }
            } else if(operateBtnIdx == jToggleButton3Idx) {
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                        selectedPane.jToggleButton3Click();
                    } else {
                        p.setSelectedConsumption(null);
                        p.queryProcessingConsumptionByEmployeeId();
                    }
                }
            }
        }
    }//GEN-LAST:event_addProLbActionPerformed

    private void closeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        layeredPaneHideGlassPanel();
    }//GEN-LAST:event_closeBtnActionPerformed

    /**
     * The extra warning about rotation positions appears only for a consumption with hasRotate in
     * cashier mode. On confirm every affected card drops its selection; the selected card
     * re-clicks its list and the others reload theirs. Listeners get all-null arguments.
     */
    private void deleteConsumptionLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteConsumptionLbActionPerformed
        layeredPaneHideGlassPanel();
        delConsumptionAgent.setArgument(consumption.getConsumptionNum());
        SimpleOperationPanel opPane = new SimpleOperationPanel(delConsumptionAgent);
        String str = null;
        if(consumption.isHasRotate() && ClientContext.isCashierModeEnabled()) {
            str = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复同时服务单中设置为轮牌的员工排位也无法恢复。</font></html>";
        } else {
            str = "<html>确定要取消“" + consumption.getCustomerName() + "”的服务单吗？<br /><font color=\"#c47f2d\">提示：取消后的服务单将无法恢复。</font></html>";
        }
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toDeleteButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "取消服务单");
        if(obj != null) {
            // Status and employees are read from the local object after the server deleted it, to
            // know which list each affected card must reload.
            ConsumptionStatusEnum oldStatus = consumption.getStatus();
            List<String> oldMainEmployees = consumption.getMainServiceEmployeeList();
            List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
            String selectedEmp = selectedPane.getEmp().getJobNumber();
            if(oldStatus == ConsumptionStatusEnum.temporaryStorage) {
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    // The selection is cleared on every affected card first, so no card keeps the
                    // cancelled consumption selected.
                    p.setSelectedConsumption(null);
                    if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                        selectedPane = p;
                        selectedPane.jToggleButton2Click();
                    } else {
                        p.queryWaitConsumptionByEmployeeId();
                    }
                }
            } else if(oldStatus == ConsumptionStatusEnum.processing) {
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    p.setSelectedConsumption(null);
                    if(p.getEmp().getJobNumber().equals(selectedEmp)) {
                        selectedPane = p;
                        selectedPane.jToggleButton3Click();
                    } else {
                        p.queryProcessingConsumptionByEmployeeId();
                    }
                }
            }
            fireOnDelSettlement(null, null, null);
        }
    }//GEN-LAST:event_deleteConsumptionLbActionPerformed

    /**
     * Settles the selected consumption. The cards reload the processing list only when the menu
     * was opened on a processing consumption and the result is processing, debt or totalpayamount.
     * The employees are taken from the consumption as it was before settlement.
     */
    private void settlementLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_settlementLbActionPerformed
        layeredPaneHideGlassPanel();
        if(null != consumption) {
            AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
            addOrUpdateSettlementPane.setSettlement(true);
            Consumption result = addOrUpdateSettlementPane.showUpdateMode(this, consumption);
            
            if(result != null) {
                // The selected card gets the settled consumption before any list reloads.
                selectedPane.setSelectedConsumption(result);
                List<String> mainEmployees = consumption.getMainServiceEmployeeList();
                List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
                if(operateBtnIdx == jToggleButton3Idx) {
                    if(result.getStatus() == ConsumptionStatusEnum.processing || result.getStatus() == ConsumptionStatusEnum.debt || result.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                        for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                            p.jToggleButton3Click();
                        }
                    }
                }
                // hasRotate is cleared on the result before listeners see it; the two agent
                // listeners below do the same.
                result.setHasRotate(false);
                fireOnDelSettlement(null, result, null);
            }
        }
    }//GEN-LAST:event_settlementLbActionPerformed

    /**
     * Opens a consumption from the selected appointment. selectedPane shows it first. If that
     * card's employee is not among the consumption's main employees, the first of them becomes
     * selectedPane. Statuses other than temporaryStorage and processing send the card back to its
     * appointment list.
     */
    private void appointmentSettlementLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_appointmentSettlementLbActionPerformed
        layeredPaneHideGlassPanel();
        AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
        if(appointmentInfo != null) {
            // A null result means nothing was saved. appointmentInfo stays selected either way.
            Consumption result = addOrUpdateSettlementPane.showAddModeByAppointment(this, appointmentInfo);
            if(result != null) {
                List<String> mainEmployees = result.getMainServiceEmployeeList();
                List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
                String selectedEmp = selectedPane.getEmp().getJobNumber();
                String newSelectedEmp = null;
                // Example: selectedPane is E1's card, and a waiting consumption names [E2, E3].
                // E1's card first shows the consumption through its from-appointment toggle. Then
                // E2 becomes selectedPane and reloads its waiting list, and E3 reloads too.
                if(!mainEmployees.contains(selectedEmp)) {
                    newSelectedEmp = mainEmployees.get(0);
                }
                if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                    selectedPane.setSelectedConsumption(result);
                    selectedPane.jToggleButton2ClickFromAppointment();
                    if(newSelectedEmp == null) {
                        for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                            if(!p.getEmp().getJobNumber().equals(selectedEmp)) {
                                p.setSelectedConsumption(null);
                                p.queryWaitConsumptionByEmployeeId();
                            }
                        }
                    } else {
                        for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                selectedPane.queryWaitConsumptionByEmployeeId();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryWaitConsumptionByEmployeeId();
                            }
                        }
                    }
                } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                    selectedPane.setSelectedConsumption(result);
                    selectedPane.jToggleButton3ClickFromAppointment();
                    if(newSelectedEmp == null) {
                        for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                            if(!p.getEmp().getJobNumber().equals(selectedEmp)) {
                                p.setSelectedConsumption(null);
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    } else {
                        for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                            if(p.getEmp().getJobNumber().equals(newSelectedEmp)) {
                                selectedPane = p;
                                selectedPane.setSelectedConsumption(result);
                                selectedPane.queryProcessingConsumptionByEmployeeId();
                            } else {
                                p.setSelectedConsumption(null);
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    }
                } else {
                    selectedPane.setSelectedConsumption(result);
                    selectedPane.jToggleButton1Click();
                }
                // Listeners get the new consumption together with the appointment it came from.
                fireOnDelSettlement(null, result, appointmentInfo);
            }
        }
    }//GEN-LAST:event_appointmentSettlementLbActionPerformed

    /**
     * Position load. onStarted disables the controls and shows the WAIT card. Success re-enables
     * them, prepends the "全部" entry and restores selectPosition.
     */
    private AgentListener<List<Position>> getPositionInfoAgentLis = new AgentListener<List<Position>>() {

        @Override
        public void onStarted(long seq) {
            // Every toolbar button and both combos are disabled for the load. onSucceeded enables
            // them all, including those that need a selection, and the query that the combo
            // selection starts then applies its own enabling.
            setBtnsAndCmBoxesEnabled(false);
            nProcessingPanel1.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
            waitingPane.setIndeterminate(true);
            waitingPane.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<Position> result, long seq) {
            setBtnsAndCmBoxesEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            // Only the name is ever set on this object in the shown code, so its code is whatever
            // a new Position holds.
            emptyPosition.setName("全部");
            // The list received from the agent is modified in place.
            result.add(0,emptyPosition);
            positionModel.setObjectList(result);
            // This selection fires the position combo's item listener, which starts the employee
            // query.
            if(selectPosition == null) {
                positionCombx.setSelectedIndex(0);
            } else {
                // JComboBox.setSelectedItem looks the item up with equals and ignores it if no
                // entry matches. In that case no item event fires and no employee query starts.
                // emptyPosition always matches, because the same object is reinserted.
                positionCombx.setSelectedItem(selectPosition);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure only refresh and the two combos stay usable, so the user can retry.
            setBtnsAndCmBoxesEnabled(false);
            refreshBtn.setEnabled(true);
            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            waitingPane.setIndeterminate(false);
            // The failure text and code appear on the waiting pane, and the WAIT card stays
            // visible.
            waitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };
    
    /**
     * Employee query. Success re-enables only refresh, new order, appointment, add customer and
     * the two combos. Buttons that act on a selection stay disabled until a card is clicked. A
     * null or empty page shows the EMPTY card.
     */
    private AgentListener<PageResult<Employee>> queryEmployeeAndCustomerAgentLis = new AgentListener<PageResult<Employee>>() {

        @Override
        public void onStarted(long seq) {
            setBtnsAndCmBoxesEnabled(false);
            waitingPane.setIndeterminate(true);
            waitingPane.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<Employee> result, long seq) {
            refreshBtn.setEnabled(true);
            consRecBtn.setEnabled(true);
            appointmentBtn.setEnabled(true);
            addCusBtn.setEnabled(true);
            consRecBtn.setEnabled(true);
            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);
            // result itself must be non-null; only its page list may be null or empty.
            if(result.getPageList() == null || result.getPageList().isEmpty()) {
                messagePane.setText("暂无员工");
                messagePane.showMessage();
                cardLayout.show("EMPTY");
            } else {
                buildStart(result.getPageList());
                cardLayout.show("CONTENT");
                // Images are fetched after the cards exist, because the callbacks look cards up in
                // avatarEmployeeMap.
                startFetchImg();
            }
            // The waiting animation stops on both branches, after the card switch above has
            // already hidden the WAIT card.
            waitingPane.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Same retry state as the position failure: only refresh and the two combos stay
            // usable.
            setBtnsAndCmBoxesEnabled(false);
            refreshBtn.setEnabled(true);
            positionCombx.setEnabled(true);
            statusCombx.setEnabled(true);
            waitingPane.setIndeterminate(false);
            waitingPane.showMsgMode(errMsg, errCode, 10);
        }
    };

    /**
     * Result of opening a consumption from an appointment. The selected card shows the new
     * consumption. The other cards of its main employees reload their appointment list as well as
     * the target list, since the appointment has turned into a consumption. Cards are matched by
     * Employee.equals.
     */
    private AgentListener<Consumption> accountsConsumptionAgentLis = new AgentListener<Consumption>(){

        @Override
        public void onStarted(long seq) {
            
        }

        @Override
        public void onSucceeded(Consumption result, long seq) {
            // A null reply is ignored. No card changes and no listener is told.
            if(result != null) {
                List<String> mainEmployees = result.getMainServiceEmployeeList();
                List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
                if(result.getStatus() == ConsumptionStatusEnum.temporaryStorage) {
                    for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                        // Cards are matched to selectedPane with Employee.equals, not with the
                        // job-number comparison used elsewhere. selectedPane must still be set
                        // when the reply arrives.
                        if(p.getEmp().equals(selectedPane.getEmp())) {
                            selectedPane.setSelectedConsumption(result);
                            p.jToggleButton2ClickFromAppointment();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryAppointmentInfoByEmployeeId();
                            p.queryWaitConsumptionByEmployeeId();
                        }
                    }
                } else if(result.getStatus() == ConsumptionStatusEnum.processing) {
                    for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                        if(p.getEmp().equals(selectedPane.getEmp())) {
                            selectedPane.setSelectedConsumption(result);
                            p.jToggleButton3ClickFromAppointment();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryAppointmentInfoByEmployeeId();
                            p.queryProcessingConsumptionByEmployeeId();
                        }
                    }
                }
                result.setHasRotate(false);
                // appointmentInfo is read when the reply arrives, so listeners get whatever
                // appointment is selected at that moment.
                fireOnDelSettlement(null, result, appointmentInfo);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // operationPane is passed as the parent component of the error dialog.
            UIUtilities.errorDlg(operationPane, "提示", "操作失败");
        }
    };
    
    /**
     * Result of starting a waiting consumption. The selected card moves to the processing list,
     * and the other main-employee cards reload both lists.
     */
    private AgentListener<Consumption> updateStateAgentLis = new AgentListener<Consumption>(){

        @Override
        public void onStarted(long seq) {
            
        }

        @Override
        public void onSucceeded(Consumption result, long seq) {
            if(result != null) {
                List<String> mainEmployees = result.getMainServiceEmployeeList();
                List<EmployeeAndCustomerListPanel> panelsForMainEmployee = calPanelsForMainEmployee(mainEmployees);
                for(EmployeeAndCustomerListPanel p : panelsForMainEmployee) {
                    if(p.getEmp().equals(selectedPane.getEmp())) {
                        selectedPane.setSelectedConsumption(result);
                        // The matching card switches to processing through its from-wait toggle.
                        // The other cards reload both lists, because the consumption left their
                        // waiting list.
                        p.jToggleButton3ClickFromWait();
                    } else {
                        p.setSelectedConsumption(null);
                        p.queryWaitConsumptionByEmployeeId();
                        p.queryProcessingConsumptionByEmployeeId();
                    }
                }
                result.setHasRotate(false);
                fireOnDelSettlement(null, result, null);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Puts the local status back, so the waiting consumption reads temporaryStorage again
            // after a failed start.
            if(startingConsumption != null) {
                startingConsumption.setStatus(ConsumptionStatusEnum.temporaryStorage);
            }
            UIUtilities.errorDlg(operationPane, "提示", "开始服务失败");
        }
    };
    
    /**
     * Used around loading. Each onSucceeded handler re-enables only part of these controls.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        // The buttons that depend on a selection are switched here as well, even though a card
        // click normally decides them.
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
     * Uses the 54x54 image from ImageUtil when available and otherwise asks the agent. Cards
     * waiting on the agent are filled later by imgAgentLis.
     */
    private void startFetchImg() {
        for(Map.Entry<String, EmployeeAndCustomerListPanel> entry : avatarEmployeeMap.entrySet()) {
            String avatarID = entry.getKey();
            EmployeeAndCustomerListPanel pane = entry.getValue();
            // ImageUtil is asked for a 54x54 image. null means no image is available this way, and
            // the agent is asked instead.
            BufferedImage bi = ImageUtil.getImg(avatarID, 54, 54);//布局了将高宽设置为相同的值
            if(null == bi) {
                // The agent receives the same id and the same 54x54 size. Its reply arrives in
                // imgAgentLis under that id.
                getAvatarImgAgent.startFetchImage(null, avatarID, 54, 54, 2);
            } else {
                pane.setAvatar(bi);
            }
        }
        for(EmployeeAndCustomerListPanel pane : noAvatarEmployeeList) {
            pane.setDefaultImg();
        }
    }

    private ImageAgentListener imgAgentLis = new ImageAgentListener() {

        @Override
        public void onImageFetchStart(String id) {
            
        }

        // Looks the card up by avatar id. A null image falls back to the default picture.
        @Override
        public void onImageFetched(BufferedImage bi, String id) {
            // A reply whose id is not in the map, for example after the grid was rebuilt without
            // that employee, is dropped.
            EmployeeAndCustomerListPanel pane = avatarEmployeeMap.get(id);
            if(null == pane) {
                return;
            }
            if(null != bi) {
                pane.setAvatar(bi);
            } else {
                pane.setDefaultImg();
            }
        }

        @Override
        public void onImageFetchFailed(String id, int code, String message) {
            // A failed fetch falls back to the default picture, the same as a null image.
            EmployeeAndCustomerListPanel pane = avatarEmployeeMap.get(id);
            if(null == pane) {
                return;
            }
            pane.setDefaultImg();
        }

        @Override
        public void onImageFetchProgress(String id, int cur, int total) {
        }
    };
    
    /**
     * @param oldConsumptionStatus 原消费单状态
     * @param consumption 所选消费单
     * @param appointmentInfo 所选预约
     * @param oldConsumptionEmp 原消费单主要服务员工
     */
    @Deprecated
    public void refreshTemporaryStorageOrProcessingList(ConsumptionStatusEnum oldConsumptionStatus, Consumption consumption, AppointmentInfo appointmentInfo, String oldConsumptionEmp) {
        // The first card matching either the consumption's main employee object or the
        // appointment's job number becomes selectedPane. If none matches, selectedPane keeps its
        // previous value.
        for(EmployeeAndCustomerListPanel pane : paneList) {
            // The consumption side compares Employee.equals against the main employee object. The
            // appointment side compares job numbers.
            if(null != consumption && pane.getEmp().equals(consumption.getMainServiceEmployeeObj())) {
                selectedPane = pane;
                break;
            }
            if(null != appointmentInfo && pane.getEmp().getJobNumber().equals(appointmentInfo.getJobNumber())) {
                selectedPane = pane;
                break;
            }
        }
        // Example: an update from temporaryStorage to processing. The card first re-clicks its
        // waiting list and then its processing list, so it ends on processing.
        if(consumption != null && null != selectedPane) {//存在消费单
            if(oldConsumptionStatus == null) {//新建
                if(ConsumptionStatusEnum.temporaryStorage.equals(consumption.getStatus())) {
                    selectedPane.jToggleButton2Click();
                } else if(ConsumptionStatusEnum.processing.equals(consumption.getStatus())) {
                    selectedPane.jToggleButton3Click();
                }
            } else {//更新
                if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)) {
                    selectedPane.jToggleButton2Click();
                    if(ConsumptionStatusEnum.processing.equals(consumption.getStatus())) {
                        selectedPane.jToggleButton3Click();
                    }
                } else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)) {
                    selectedPane.jToggleButton3Click();
                    if(ConsumptionStatusEnum.temporaryStorage.equals(consumption.getStatus())) {
                        selectedPane.jToggleButton2Click();
                    }
                }
                
                // When the main employee changed, selectedPane moves to the old employee's card,
                // which reloads the list of the old status.
                if(!StringUtil.isEmpty(oldConsumptionEmp) && !oldConsumptionEmp.equals(consumption.getMainServiceEmployee())) {//更换了员工
                    for(EmployeeAndCustomerListPanel pane : paneList) {
                        if(pane.getEmp().getJobNumber().equals(oldConsumptionEmp)) {
                            selectedPane = pane;
                            break;
                        }
                    }
                    if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)) {
                        selectedPane.jToggleButton2Click();
                    } else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)) {
                        selectedPane.jToggleButton3Click();
                    }
                }
            }
        }
        // Only a schedule appointment switches the card to its appointment list.
        if(appointmentInfo != null && null != selectedPane) {
            if(AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())) {
                selectedPane.jToggleButton1Click();
            }
        }
    }
    
    /**
     * @param oldConsumption 原消费单
     * @param newConsumption 新消费单
     * @param appointmentInfo 相关的预约信息
     */
    public void refreshTemporaryStorageOrProcessingList(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointmentInfo) {
        // Public refresh for changes made elsewhere. A null old status means a new consumption.
        // With newConsumption null, or without main employees, the consumption part is skipped and
        // only the appointment part runs. For an appointment, the first employee named in it gets
        // the selection.
        ConsumptionStatusEnum oldConsumptionStatus = null;
        ConsumptionStatusEnum newConsumptionStatus = null;
        List<String> oldMainEmployees = new ArrayList<String>();
        List<String> newMainEmployees = new ArrayList<String>();
        if(oldConsumption != null) {
            oldConsumptionStatus = oldConsumption.getStatus();
            oldMainEmployees = oldConsumption.getMainServiceEmployeeList();
        }
        if(newConsumption != null) {
            newConsumptionStatus = newConsumption.getStatus();
            newMainEmployees = newConsumption.getMainServiceEmployeeList();
        }
        List<EmployeeAndCustomerListPanel> oldPanelsForMainEmployee = calPanelsForMainEmployee(oldMainEmployees);
        // Only the first new main employee can receive the selection.
        String newSelectedEmp = newMainEmployees.isEmpty() ? null : newMainEmployees.get(0);
        // When newSelectedEmp is null, every pass sets selectedPane to null. With an empty
        // paneList, selectedPane keeps its previous value.
        for(EmployeeAndCustomerListPanel pane : paneList) {
            if(newSelectedEmp == null) {
                selectedPane = null;
                continue;
            }
            if(pane.getEmp().getJobNumber().equals(newSelectedEmp)) {
                selectedPane = pane;
                selectedPane.setSelectedConsumption(newConsumption);
                break;
            }
        }
        
        if(null != selectedPane) {
            if(oldConsumptionStatus == null) {//新建
                // A new consumption updates the cards of its new main employees, and only the list
                // that matches the new status.
                List<EmployeeAndCustomerListPanel> newPanelsForMainEmployee = calPanelsForMainEmployee(newMainEmployees);
                if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)) {
                    for(EmployeeAndCustomerListPanel p : newPanelsForMainEmployee) {
                        if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            selectedPane.jToggleButton2Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryWaitConsumptionByEmployeeId();
                        }
                    }
                } else if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)) {
                    for(EmployeeAndCustomerListPanel p : newPanelsForMainEmployee) {
                        if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            selectedPane.jToggleButton3Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryProcessingConsumptionByEmployeeId();
                        }
                    }
                }
            } else {//更新
                // Example: an update from temporaryStorage to processing, old employees A and B,
                // first new employee A. A's card clicks its waiting toggle and then its processing
                // toggle, ending on processing. B reloads its waiting and processing lists.
                if(ConsumptionStatusEnum.temporaryStorage.equals(oldConsumptionStatus)) {
                    for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                        if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            // When the selected card is not among the old employees, every old
                            // card takes the else branch and reloads.
                            selectedPane.jToggleButton2Click();
                            if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)) {
                                selectedPane.jToggleButton3Click();
                            }
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryWaitConsumptionByEmployeeId();
                            if(ConsumptionStatusEnum.processing.equals(newConsumptionStatus)) {
                                p.queryProcessingConsumptionByEmployeeId();
                            }
                        }
                    }
                } else if(ConsumptionStatusEnum.processing.equals(oldConsumptionStatus)) {
                    for(EmployeeAndCustomerListPanel p : oldPanelsForMainEmployee) {
                        if(p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            selectedPane.jToggleButton3Click();
                            if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)) {
                                selectedPane.jToggleButton2Click();
                            }
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryProcessingConsumptionByEmployeeId();
                            if(ConsumptionStatusEnum.temporaryStorage.equals(newConsumptionStatus)) {
                                p.queryWaitConsumptionByEmployeeId();
                            }
                        }
                    }
                }
                //其它员工
                List<String> otherMainEmployee = calOtherMainEmployee(oldMainEmployees, newMainEmployees);
                List<EmployeeAndCustomerListPanel> otherPanelsForMainEmployee = calPanelsForMainEmployee(otherMainEmployee);
                for(EmployeeAndCustomerListPanel p : otherPanelsForMainEmployee) {
                    if(newConsumptionStatus == ConsumptionStatusEnum.temporaryStorage) {
                        // Cards are compared with selectedPane's job number. By this point that is
                        // the first new main employee's card whenever such a card exists.
                        if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            selectedPane.jToggleButton2Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryWaitConsumptionByEmployeeId();
                        }
                    } else if(newConsumptionStatus == ConsumptionStatusEnum.processing) {
                        if(newSelectedEmp != null && p.getEmp().getJobNumber().equals(selectedPane.getEmp().getJobNumber())) {
                            selectedPane.jToggleButton3Click();
                        } else {
                            p.setSelectedConsumption(null);
                            p.queryProcessingConsumptionByEmployeeId();
                        }
                    }
                }
            }
        }
        //预约单
        if(appointmentInfo != null) {
            List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
            if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                List<String> appointMainEmployeeList = calAppointmentEmployeeList(appointmentInfo);
                // get(0) cannot fail here, because the list has at least one entry.
                String curEmployeeNum = appointMainEmployeeList.get(0);
                for(EmployeeAndCustomerListPanel pane : paneList) {
                    for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                        if(pane.getEmp().getJobNumber().equals(appointmentServerInfo.getJobNumber())) {
                            if(pane.getEmp().getJobNumber().equals(curEmployeeNum)) {
                                selectedPane = pane;
                                selectedPane.setSelectedAppointment(appointmentInfo);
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
    }
    
    public void addDelSettlementListener(DelSettlementListener lis) {
        if(!settlementListeners.contains(lis)) {
            settlementListeners.add(lis);
        }
    }
    
    /**
     * Iterates over the synchronized list. Every call in this class passes null as oldConsumption.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointmentInfo) {
        // Listeners run one after another on the calling thread, in registration order.
        for(DelSettlementListener lis : settlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, appointmentInfo);
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addCusBtn;
    private com.mitavio.ui.JLinkLabel addProLb;
    private javax.swing.JButton appointmentBtn;
    private com.mitavio.ui.JLinkLabel appointmentSettlementLb;
    private javax.swing.JPanel centerPane;
    private javax.swing.JButton closeBtn;
    private javax.swing.JButton consRecBtn;
    private javax.swing.JPanel contentPane;
    private javax.swing.JButton deleteAppointmentBtn;
    private com.mitavio.ui.JLinkLabel deleteAppointmentLb;
    private com.mitavio.ui.JLinkLabel deleteConsumptionLb;
    private Box.Filler filler2;
    private Box.Filler filler3;
    private Box.Filler filler4;
    private Box.Filler filler5;
    private Box.Filler filler6;
    private Box.Filler filler7;
    private Box.Filler filler8;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JButton markProcessingBtn;
    private javax.swing.JButton markRestBtn;
    private javax.swing.JButton markWorkingBtn;
    private com.altarex.shop.client.ui.GeneralMessagePanel messagePane;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private javax.swing.JPanel operationPane;
    /**
     * Declared with String, but after initUI its model holds Position objects, which the item
     * listener reads through positionModel.
     */
    private javax.swing.JComboBox<String> positionCombx;
    private javax.swing.JButton printReceiptBtn;
    private javax.swing.JButton refreshBtn;
    private com.mitavio.ui.JLinkLabel settlementLb;
    private com.mitavio.ui.JLinkLabel startLb;
    /**
     * A raw JComboBox, so nothing here checks the type of its items. Code reads them through
     * workStateEnumModel.
     */
    private javax.swing.JComboBox statusCombx;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private com.altarex.shop.client.ui.common.TagLabel tagLabel1;
    private com.altarex.shop.client.ui.common.TagLabel tagLabel2;
    private com.altarex.shop.client.ui.common.TagLabel tagLabel3;
    private javax.swing.JPanel toolBarPane;
    private com.mitavio.ui.JLinkLabel updatedAppointmentLb;
    private com.mitavio.ui.JLinkLabel viewLb;
    private com.mitavio.ui.JLinkLabel waitLb1;
    private com.mitavio.ui.NWaitingPanel waitingPane;
    // End of variables declaration//GEN-END:variables


    class LayeredPaneLayout implements LayoutManager {

        /**
         * Layout for jLayeredPane1. It stretches the glass panel and centerPane over the whole
         * pane and leaves every other child, the operation menu included, at the bounds set on it.
         * The fixed preferred 100x100 and minimum 10x10 are small; the pane takes its real size
         * from BorderLayout.CENTER in jPanel1.
         */
        @Override
        public void addLayoutComponent(String name, Component comp) {
            
        }

        /**
         * Adding and removing children needs no bookkeeping, because layoutContainer works from
         * fixed references rather than from the child list.
         */
        @Override
        public void removeLayoutComponent(Component comp) {
            
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(100,100);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(10,10);
        }

        @Override
        public void layoutContainer(Container parent) {
            // The glass panel is sized on every layout even while it is not in the pane, so it
            // already covers the pane when the menu opens.
            glassPanel.setBounds(0,0,parent.getWidth(),parent.getHeight());
            // jLayeredPane1 is the parent this layout is installed on, so these sizes equal the
            // parent's.
            centerPane.setBounds(0, 0, jLayeredPane1.getWidth(), jLayeredPane1.getHeight());
        }
        
    }
    /**
     * The same reset as the refresh button, callable from outside.
     */
    public void refreshAllData() {
        layeredPaneHideGlassPanel();
        curEmployee = null;
        appointmentInfo = null;
        consumption = null;
        getPositionInfoAgent.start();
    }
}
