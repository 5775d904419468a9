/*
 * Builds the client's main window panel: a JKWorkplace navigation container whose tabs are created
 * according to the logged-in user's permissions, with listeners wired so that a change made in one
 * tab refreshes the others. The constructor runs initComponents, creates the workplace and its
 * cashier-mode listener, runs initLinks, fills the greeting, then runs initTabs and finally adds
 * the workplace to the centre. Each tab panel is kept in a field that stays null when the user
 * lacks the matching permission, so most cross-tab callbacks check for null first. The public
 * methods pass lifecycle calls on to the workplace or to the cashier and WeChat panels.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeeOperatorListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.ui.cashier.CashierMgmtPanel;
import com.altarex.shop.client.ui.customer.MemberMgmtPanel;
import com.altarex.shop.client.ui.employee.EmployeeMgmtPanel;
import com.altarex.shop.client.ui.inventory.InventoryInfoMgmtPanel;
import com.altarex.shop.client.ui.service.ServiceMgmtPane;
import com.altarex.shop.client.ui.stat.MonthStatMgmtPanel;
import com.altarex.shop.client.ui.wechat.WeChatMgmtPanel;
import com.mitavio.feedback.ui.NFeedBackFrame;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.wpf.NNavContainer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;

public class Jk2CloudMainPanel extends JPanel {
    public static final int TITLE_HEIGHT = 66;
    public static final int HELP_PANEL_WIDTH = 200;
    private NFeedBackFrame fbFrame = null;

    /**
     * Greeting label, given its text in the constructor from the company name held in
     * ClientContext.
     */
    private JLabel userinfo = new JLabel();
    /**
     * Hosts the navigation container that every tab is added to; it must exist before initTabs
     * runs, because initTabs calls getNavContainer on it.
     */
    private JKWorkplace ncw;
    
    private InventoryInfoMgmtPanel inventoryMgmtPane = null;
    /**
     * Link that shows the inventory warning text; initLinks creates it before initTabs, because
     * the inventory warning listener writes to it.
     */
    private JLinkLabel inventoryLabel = null;

    /*
     * 用于同步操作变化的tab
     */
    private CashierMgmtPanel cashierMgmtPane = null;
    /**
     * Each of these stays null unless initTabs created it for the user's permissions.
     */
    private MonthStatMgmtPanel monthStatMgmtPane = null;
    private WeChatMgmtPanel weChatMgmtPane = null;
    private EmployeeMgmtPanel employeeMgmtPane = null;
    private ServiceMgmtPane serviceMgmtPane = null;

    /**
     * The order matters: ncw must be set before initTabs, and inventoryLabel must be set before
     * the inventory panel can report a warning.
     */
    public Jk2CloudMainPanel() {
        initComponents();
        
        ncw = new JKWorkplace();
        ncw.addCashierModeChangedListener(new CashierModeChangedListener() {
            public void onCashierModeChanged(boolean enable) {
                if (cashierMgmtPane != null) {
                    // The global cashier-mode flag is only updated when a cashier tab exists,
                    // which needs the shopManager or cashier permission.
                    ClientContext.setCashierModeEnabled(enable);
                    cashierMgmtPane.setCashierMgmtVaisable(enable);
                }
            }
        });

        fbFrame = NFeedBackFrame.getInstance();
        
        setLayout(new BorderLayout());
        initLinks();

        userinfo.setForeground(Color.DARK_GRAY);
        // Appends a greeting suffix to the company name.
        userinfo.setText(ClientContext.getUserCompanyMap().getName()+"，您好！");
        
        initTabs();
        
        // Added last, after every permitted tab is already in its navigation container.
        add(ncw, BorderLayout.CENTER);
    }

    /**
     * Clicking the warning link clicks the inventory panel's tab button, so the user is taken to
     * that tab.
     */
    private void initLinks() {
        inventoryLabel = new JLinkLabel("");
        inventoryLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inventoryMgmtPane.getTabButton().doClick();
            }
        });
    }

    /**
     * The listeners read the panel fields when they fire, not when they are registered, so a panel
     * created later in this method (WeChat, cashier) is still reached by a listener registered
     * earlier. The cashier tab is the only one added with true; all the others are added with
     * false.
     */
    private void initTabs() {
        if (ClientContext.getUserCompanyMap().hasPermission(
                UserPermissionEnum.shopManager.name())) {
            // Only a shop manager gets the monthly stats, service and employee tabs.
            monthStatMgmtPane = new MonthStatMgmtPanel();
            ncw.getNavContainer().addNavContent(monthStatMgmtPane, false);
            
            serviceMgmtPane = new ServiceMgmtPane();
            ncw.getNavContainer().addNavContent(serviceMgmtPane, false);
            // Discount changes made in the service tab are passed on to the WeChat tab.
            serviceMgmtPane.addDiscountChangedListener(new DiscountChangedListener() {
                public void onDiscountChanged() {
                    if (weChatMgmtPane != null)
                        weChatMgmtPane.refreshDiscount();
                }
            });

            employeeMgmtPane = new EmployeeMgmtPanel();
            ncw.getNavContainer().addNavContent(employeeMgmtPane, false);
            // The cashier tab receives the changed employee itself for adds, updates and deletes,
            // while the WeChat tab only reloads its employee data.
            employeeMgmtPane.addEmpOperatorListener(new EmployeeOperatorListener() {
                public void onAddEmp(Employee emp) {
                    if (cashierMgmtPane != null)
                        cashierMgmtPane.onAddEmployee(emp);
                    
                    if (weChatMgmtPane != null)
                        weChatMgmtPane.refreshEmployee();
                }
                public void onUpdateEmp(Employee emp) {
                    if (cashierMgmtPane != null)
                        cashierMgmtPane.onUpdateEmployee(emp);
                    
                    if (weChatMgmtPane != null)
                        weChatMgmtPane.refreshEmployee();
                }
                public void onDeleteEmp(Employee emp) {
                    if (cashierMgmtPane != null)
                        cashierMgmtPane.onDeleteEmployee(emp);
                    
                    if (weChatMgmtPane != null)
                        weChatMgmtPane.refreshEmployee();
                }
            });
        }

        // A shop manager or an inventory manager gets the inventory panel.
        if (ClientContext.getUserCompanyMap().hasPermission(
                UserPermissionEnum.shopManager.name())
                || ClientContext.getUserCompanyMap().hasPermission(
                        UserPermissionEnum.inventoryManager.name())) {

            inventoryMgmtPane = new InventoryInfoMgmtPanel();
            inventoryMgmtPane.addWarningLis(new InventoryProductwarningListener() {
                public void onWarning(String warningStr) {
                    // A null warning hides the link, and any other string is shown as its text.
                    if (null != warningStr) {
                        inventoryLabel.setVisible(true);
                        inventoryLabel.setText(warningStr);
                    } else {
                        inventoryLabel.setVisible(false);
                    }
                }
            });
            // In the popular edition the panel and its warning listener are still created, but the
            // panel is never added as a tab.
            if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition()))
                ncw.getNavContainer().addNavContent(inventoryMgmtPane, false);
        }

        if (ClientContext.getUserCompanyMap().hasPermission(
                UserPermissionEnum.shopManager.name())
                || ClientContext.getUserCompanyMap().hasPermission(
                        UserPermissionEnum.cashier.name())) {

            // Kept only as a local variable, so no other method can reach this member panel.
            MemberMgmtPanel customerMgmtPane = new MemberMgmtPanel();
            ncw.getNavContainer().addNavContent(customerMgmtPane, false);
            
            customerMgmtPane.addDelSettlementListener(new DelSettlementListener() {
                public void onDelSettlement(Consumption oldConsumption,
                        Consumption newConsumption, AppointmentInfo oldAppointment,
                        AppointmentInfo newAppointment) {
                    // When a settlement is deleted in the member tab, the cashier tab is given the
                    // old and new consumption and appointment so it can refresh them.
                    if(cashierMgmtPane!=null){
                        cashierMgmtPane.refreshEmployeeAndCustomerAppointment(
                                oldConsumption, newConsumption, oldAppointment, newAppointment);
                    }
                }
            });
        }

        if (ClientContext.getUserCompanyMap().hasPermission(
                UserPermissionEnum.shopManager.name())) {

            // WeChat changes flow back the other way: employee changes go to the employee tab, and
            // server-info and discount changes go to the service tab.
            weChatMgmtPane = new WeChatMgmtPanel();
            ncw.getNavContainer().addNavContent(weChatMgmtPane, false);
            
            weChatMgmtPane.addEmpChangedListener(new EmployeeChangedListener() {
                public void onEmployeeChanged() {
                    if (employeeMgmtPane != null)
                        employeeMgmtPane.refreshEmployee();
                }
            });

            weChatMgmtPane.addServerInfoChangedListener(new ServerInfoChangedListener() {
                public void onServerInfoChanged() {
                    if (serviceMgmtPane != null)
                        serviceMgmtPane.refreshServerInfo();
                }
            });
            
            weChatMgmtPane.addDiscountChangedListener(new DiscountChangedListener() {
                public void onDiscountChanged() {
                    if (serviceMgmtPane != null)
                        serviceMgmtPane.refreshDiscount();
                }
            });
        }

        if (ClientContext.getUserCompanyMap().hasPermission(
                UserPermissionEnum.shopManager.name())
                || ClientContext.getUserCompanyMap().hasPermission(
                        UserPermissionEnum.cashier.name())) {

            // Created for a shop manager or a cashier; for a cashier without shopManager
            // permission, the WeChat and stats fields stay null, so the callbacks above skip them.
            cashierMgmtPane = new CashierMgmtPanel();
            ncw.getNavContainer().addNavContent(cashierMgmtPane, true);

            cashierMgmtPane.addDelSettlementListener(new DelSettlementListener() {
                public void onDelSettlement(Consumption oldConsumption,
                        Consumption newConsumption, AppointmentInfo oldAppointment,
                        AppointmentInfo newAppointment) {

                }
            });

            // Changes to performance items refresh the employee performance in the monthly stats
            // tab, which exists only for a shop manager.
            cashierMgmtPane
                    .addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
                        public void onChanged() {
                            if(monthStatMgmtPane!=null)
                                monthStatMgmtPane.refreshStatEmpPerformance();
                        }
                    });
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Both panels are made transparent; the title panel lays its children out left to right,
        // and the main container shows one card at a time.
        titlePanel = new JXPanel();
        mainContainer = new JXPanel();

        titlePanel.setOpaque(false);
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        mainContainer.setOpaque(false);
        mainContainer.setLayout(new CardLayout());

        setLayout(new BorderLayout());

    } // </editor-fold>
    
    /**
     * Exposes the workplace's navigation container so callers can reach the tabs.
     */
    public NNavContainer getTabContainer(){
        return ncw.getNavContainer();
    }
    
    /**
     * Does nothing when the user has no cashier tab.
     */
    public void stopAndRemoveRealTimeListener(){
        if(cashierMgmtPane!=null)
            cashierMgmtPane.stopAndRemoveRealTimeListener();
    }
    
    /**
     * Does nothing when the user has no WeChat tab, that is, when the user is not a shop manager.
     */
    public void updateCompanyWxInfo(){
        if(weChatMgmtPane!=null)
            weChatMgmtPane.updateCompanyWxInfo();
    }
    
    /**
     * Only the workplace is told to clean up; none of the tab panels is notified directly here.
     */
    public void onDestroy() {
        ncw.onDestroy();
    }
    
    // Variables declaration - do not modify
    protected JXPanel mainContainer;
    protected JXPanel titlePanel;
    // End of variables declaration
}
