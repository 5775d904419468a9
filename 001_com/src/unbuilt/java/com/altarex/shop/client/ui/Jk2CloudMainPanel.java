/*
 * Builds the shop client's main screen as a JKWorkplace whose navigation tabs are chosen from the
 * logged-in user's permissions and the system edition. The constructor creates the workplace and
 * its cashier-mode listener, then prepares the inventory warning link in initLinks, then fills the
 * tabs in initTabs. Listeners reach panels created later through shared fields. Employee add,
 * update and delete events and cashier-mode changes are forwarded to the cashier panel only when
 * that panel exists. Inventory warnings show or hide the link label.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.EmployeeOperatorListener;
import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.ui.cashier.CashierMgmtPanel;
import com.altarex.shop.client.ui.customer.MemberMgmtPanel;
import com.altarex.shop.client.ui.employee.EmployeeMgmtPanel;
import com.altarex.shop.client.ui.inventory.InventoryInfoMgmtPanel;
import com.altarex.shop.client.ui.service.ServiceMgmtPane;
import com.altarex.shop.client.ui.stat.MonthStatMgmtPanel;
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

public class Jk2CloudMainPanel extends JPanel
{
    public final static int TITLE_HEIGHT = 66;
    public final static int HELP_PANEL_WIDTH = 200;

    private NFeedBackFrame fbFrame = null;

    private JLabel userinfo = new JLabel();

    /**
     * Navigation workplace placed in the centre; it is created in the constructor before initTabs,
     * which adds every tab to its nav container.
     */
    private JKWorkplace ncw;

    /** 库存管理 */
    private InventoryInfoMgmtPanel inventoryMgmtPane = null;
    /**
     * Created by initLinks before initTabs runs; the inventory warning listener registered in
     * initTabs writes its text and visibility.
     */
    private JLinkLabel inventoryLabel = null;

    /** 收银 */
    private CashierMgmtPanel cashierMgmtPane = null;

    public Jk2CloudMainPanel()
    {
        // initComponents already installs a BorderLayout, and the constructor sets another one a
        // few steps later.
        initComponents();

        ncw = new JKWorkplace();
        // The listener acts only once initTabs has created the cashier panel. Changes before that,
        // or for users without cashier access, update neither the context flag nor any panel.
        ncw.addCashierModeChangedListener(new CashierModeChangedListener() {
            @Override
            public void onCashierModeChanged(boolean enable) {
                if (cashierMgmtPane != null) {
                    ClientContext.setCashierModeEnabled(enable);
                    cashierMgmtPane.setCashierMgmtVaisable(enable);
                }
            }
        });
        fbFrame = NFeedBackFrame.getInstance();

        setLayout(new BorderLayout());

        // Must run before initTabs, because the inventory warning listener registered there writes
        // to inventoryLabel.
        initLinks();
        userinfo.setForeground(Color.DARK_GRAY);
        // Greets the user by the company map's name followed by a fixed greeting suffix.
        userinfo.setText(ClientContext.getUserCompanyMap().getName() + "，您好！");

        initTabs();
        // Added after the tabs are filled, so the workplace is complete when it enters this panel.
        add(ncw, BorderLayout.CENTER);
    }

    /**
     * 初始化库存警告链接
     */
    private void initLinks(){
        inventoryLabel = new JLinkLabel("");
        inventoryLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clicking the warning link selects the inventory tab through its tab button.
                // inventoryMgmtPane is assigned only in initTabs, and only for shopManager or
                // inventoryManager users.
                inventoryMgmtPane.getTabButton().doClick();
            }
        });
    }

    /**
     * Checks permissions once per tab and adds panels in a fixed order: monthly stats, services,
     * employees, inventory, members, cashier. For example, a user with only cashier permission
     * gets the members and cashier tabs. The cashier panel is the only one added with true as the
     * last argument.
     */
    private void initTabs(){
        //销售统计
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
            MonthStatMgmtPanel monthStatMgmtPane = new MonthStatMgmtPanel();
            ncw.getNavContainer().addNavContent(monthStatMgmtPane, false);
        }
        //服务项目管理，只有管理员能操作
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
            ServiceMgmtPane serviceMgmtPane = new ServiceMgmtPane();
            ncw.getNavContainer().addNavContent(serviceMgmtPane, false);
        }
        //员工管理，只有管理员能操作
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
            EmployeeMgmtPanel employeeMgmtPane = new EmployeeMgmtPanel();
            ncw.getNavContainer().addNavContent(employeeMgmtPane, false);
            // Keeps the cashier panel's employee data in step with edits made on the employee tab,
            // as long as the cashier panel exists.
            employeeMgmtPane.addEmpOperatorListener(new EmployeeOperatorListener() {
                @Override
                public void onAddEmp(Employee emp) {
                    if(cashierMgmtPane!=null){
                        cashierMgmtPane.onAddEmployee(emp);
                    }
                }
                @Override
                public void onUpdateEmp(Employee emp) {
                    if(cashierMgmtPane!=null){
                        cashierMgmtPane.onUpdateEmployee(emp);
                    }
                }
                @Override
                public void onDeleteEmp(Employee emp) {
                    if(cashierMgmtPane!=null){
                        cashierMgmtPane.onDeleteEmployee(emp);
                    }
                }
            });
        }

        //库存管理： 管理员和库存管理员能看到
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())
                ||ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.inventoryManager.name())){
            inventoryMgmtPane = new InventoryInfoMgmtPanel();
            // A null warning hides the link; any non-null string, even an empty one, shows the
            // link with that text.
            inventoryMgmtPane.addWarningLis(new InventoryProductwarningListener() {
                @Override
                public void onWarning(String warningStr) {
                    if( null != warningStr ){
                        inventoryLabel.setVisible(true);
                        inventoryLabel.setText(warningStr);
                    }else{
                        inventoryLabel.setVisible(false);
                    }
                }
            });
            // In popularEdition the inventory panel and its warning listener are still created,
            // but no tab is added for it.
            if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
                ncw.getNavContainer().addNavContent(inventoryMgmtPane, false);
            }
        }

        //客户管理， 管理员和收银员能看到
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())
                ||ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.cashier.name())){
            MemberMgmtPanel customerMgmtPane = new MemberMgmtPanel();
            ncw.getNavContainer().addNavContent(customerMgmtPane, false);
        }

        //收银，只有管理员和收银员能看到
        if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())
                ||ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.cashier.name())){
            cashierMgmtPane = new CashierMgmtPanel();
            ncw.getNavContainer().addNavContent(cashierMgmtPane, true);
        }
    }



    protected JXPanel mainContainer;
    protected JXPanel titlePanel;
    /**
     * Creates the title panel with a horizontal box layout and the main container with a card
     * layout. Neither is added to this panel here.
     */
    private void initComponents() {
        titlePanel = new JXPanel();
        mainContainer = new JXPanel();

        titlePanel.setOpaque(false);
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        mainContainer.setOpaque(false);
        mainContainer.setLayout(new CardLayout());

        setLayout(new BorderLayout());
    }

    /**
     * 获取系统主布局所有Tab标签
     * @return 导航容器
     */
    public NNavContainer getTabContainer() {
        // Hands out the workplace's own nav container, so callers add or select tabs on the live
        // navigation.
        return ncw.getNavContainer();
    }
}
