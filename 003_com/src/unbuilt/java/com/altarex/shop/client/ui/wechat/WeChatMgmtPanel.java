/*
 * Gives a navigation tab with a toolbar of two exclusive toggle buttons that slide a central
 * switch panel between a shop-front panel and a member message panel. The shop-front panel's
 * employee, server-info and discount change events are relayed to listeners registered on this
 * panel, so outside code never has to reach the child panel. The refresh and update methods pass
 * calls down to the shop-front panel. Lifecycle callbacks change the tab icon, and onInit clicks
 * the shop-front button so that panel is shown first.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.mitavio.ui.NSVGIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 *
 * 微信管理面板类
 *
 */
public class WeChatMgmtPanel extends NNavContentPanel {

    /**
     * Both icons resolve from absolute resource paths. The active icon is set on show, and the
     * inactive one on init and on hide.
     */
    private Icon activeIcon = new NSVGIcon(NNavContentPanel.class.getResource("/com/altarex/shop/client/ui/res/activeYJK.svg"));
    private Icon inactiveIcon = new NSVGIcon(NNavContentPanel.class.getResource("/com/altarex/shop/client/ui/res/inactiveYJK.svg"));

    private ShopFrontMgmtPanel shopFront;
    private MemberMsgSendMgmtPanel msgSendPane;

    /**
     * Holds 0 while the shop-front panel is shown and 1 while the message panel is shown. The
     * button handlers compare against it to choose the slide direction.
     */
    private int idx = 0; // 当前显示的是哪一个面板正在显示,idx: the index of current panel

    private List<EmployeeChangedListener> empChangedListeners;
    private List<ServerInfoChangedListener> serverInfoChangedListeners;
    private List<DiscountChangedListener> discountChangedListeners;

    /** Creates new form WeChatMgmtPanel */
    public WeChatMgmtPanel() {
        // Must run first so the buttons and switch panel exist before anything else refers to
        // them.
        initComponents();

        // Each list keeps listeners in registration order. The add methods skip duplicates, so
        // each listener is called once per event.
        this.empChangedListeners = Collections.synchronizedList(new ArrayList<EmployeeChangedListener>());
        this.serverInfoChangedListeners = Collections.synchronizedList(new ArrayList<ServerInfoChangedListener>());
        this.discountChangedListeners = Collections.synchronizedList(new ArrayList<DiscountChangedListener>());

        this.setTabText("云集卡与拓客");

        // The shop-front panel is built after initComponents but before any button can be clicked;
        // onInit's doClick is the first use of it.
        this.shopFront = new ShopFrontMgmtPanel();
        // Each of the three anonymous listeners forwards one shop-front event to the matching fire
        // method, re-broadcasting it to this panel's own listeners.
        this.shopFront.addEmpChangedListener(new EmployeeChangedListener() {
			@Override
			public void onEmployeeChanged() {
				WeChatMgmtPanel.this.fireOnEmployeeChanged();
			}
        });
        this.shopFront.addServerInfoChangedListener(new ServerInfoChangedListener() {
			@Override
			public void onServerInfoChanged() {
				WeChatMgmtPanel.this.fireOnServerInfoChanged();
			}
        });
        this.shopFront.addDiscountChangedListener(new DiscountChangedListener(){
			@Override
			public void onDiscountChanged() {
			    WeChatMgmtPanel.this.fireOnDiscountChanged();
			}
        });
        // Built eagerly but only shown once sendMsgBtn is selected.
        this.msgSendPane = new MemberMsgSendMgmtPanel();
    }

    // GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Adding both toggle buttons to one ButtonGroup keeps exactly one selected.
        buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
        shopFrontBtn = new javax.swing.JToggleButton();
        sendMsgBtn = new javax.swing.JToggleButton();
        nSwitchPanel1 = new com.mitavio.ui.NSwitchPanel();

        nNavToolBar1.setRollover(true);

        buttonGroup1.add(shopFrontBtn);
        shopFrontBtn.setText("微信店面");
        shopFrontBtn.setFocusable(false);
        shopFrontBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        shopFrontBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        shopFrontBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shopFrontBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(shopFrontBtn);

        buttonGroup1.add(sendMsgBtn);
        sendMsgBtn.setText("短信营销");
        sendMsgBtn.setFocusable(false);
        sendMsgBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        sendMsgBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        sendMsgBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendMsgBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(sendMsgBtn);

        // Toolbar goes along the top and the switch panel fills the remaining centre.
        add(nNavToolBar1, BorderLayout.PAGE_START);
        add(nSwitchPanel1, BorderLayout.CENTER);
    }
    // </editor-fold>
    // GEN-END:initComponents

    private void shopFrontBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // The shop-front button is the left one, so its panel always slides in from the left.
        this.nSwitchPanel1.switchTo(this.shopFront, NSwitchPanel.FROM_LEFT);
        this.idx = 0;
    }

    private void sendMsgBtnActionPerformed(ActionEvent evt) {
        // Coming from the shop-front panel (idx 0), the message panel slides in from the right.
        // When idx is already 1, neither branch runs, so clicking the selected button again leaves
        // the view alone.
        if(this.idx < 1) {
            this.nSwitchPanel1.switchTo(this.msgSendPane, NSwitchPanel.FROM_RIGHT);
        }
        else if(this.idx > 1) {
            this.nSwitchPanel1.switchTo(this.msgSendPane, NSwitchPanel.FROM_LEFT);
        }
        this.idx = 1;
    }
    // GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup1;
    private com.mitavio.ui.NNavToolBar nNavToolBar1;
    private com.mitavio.ui.NSwitchPanel nSwitchPanel1;
    private javax.swing.JToggleButton sendMsgBtn;
    private javax.swing.JToggleButton shopFrontBtn;
    // End of variables declaration//GEN-END:variables

    @Override
    public void onInit() {
        // doClick selects the button and runs shopFrontBtnActionPerformed, which shows the
        // shop-front panel and sets idx to 0.
        this.setTabIcon(this.inactiveIcon);
        this.shopFrontBtn.doClick();
    }

    @Override
    public String getComponentUUID() {
        // The fully qualified class name serves as the identifier, so it is the same for every
        // instance of this class.
        return WeChatMgmtPanel.class.getName();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onHide() {
        this.setTabIcon(this.inactiveIcon);
    }

    @Override
    public void onShow() {
        this.setTabIcon(this.activeIcon);
    }

    /**
     * 更新企业微信信息 <br>
     * Update the company information.<br>
     */
    public void updateCompanyWxInfo() {
        this.shopFront.updateCompanyWxInfo();
    }

    /**
     * 添加EmployeeChangedListener监听器
     * @param lis the EmployeeChangedListener to be added
     */
    public void addEmpChangedListener(EmployeeChangedListener lis) {
        // contains uses equals, so a listener equal to one already registered is not added again.
        if(! this.empChangedListeners.contains(lis)) this.empChangedListeners.add(lis);
    }

    /**
     * 移除EmployeeChangedListener监听器
     * @param lis the EmployeeChangedListener to be removed
     */
    public void removeEmpChangedListener(EmployeeChangedListener lis) {
        if(this.empChangedListeners.contains(lis)) this.empChangedListeners.remove(lis);
    }

    /**
     * 激活所有的EmployeeChangedListener
     */
    private void fireOnEmployeeChanged() {
        // Runs synchronously on the caller's thread, in registration order, each time the
        // shop-front panel reports an employee change.
        for(EmployeeChangedListener lis : this.empChangedListeners) {
            lis.onEmployeeChanged();
        }
    }

    /**
     * 添加ServerInfoChangedListener监听器
     * @param lis the ServerInfoChangedListener to be added
     */
    public void addServerInfoChangedListener(ServerInfoChangedListener lis) {
        if(! this.serverInfoChangedListeners.contains(lis)) this.serverInfoChangedListeners.add(lis);
    }

    /**
     * 移除ServerInfoChangedListener监听器
     * @param lis the ServerInfoChangedListener to be removed
     */
    public void removeServerInfoChangedListener(ServerInfoChangedListener lis) {
        if(this.serverInfoChangedListeners.contains(lis)) this.serverInfoChangedListeners.remove(lis);
    }

    /**
     * 激活所有的ServerInfoChangedListener
     */
    private void fireOnServerInfoChanged() {
        for(ServerInfoChangedListener lis : this.serverInfoChangedListeners) {
            lis.onServerInfoChanged();
        }
    }

    /**
     * 添加DiscountChangedListener监听器
     * @param lis the DiscountChangedListener to be added
     */
    public void addDiscountChangedListener(DiscountChangedListener lis) {
        if(! this.discountChangedListeners.contains(lis)) this.discountChangedListeners.add(lis);
    }

    /**
     * 移除DiscountChangedListener监听器
     * @param lis the DiscountChangedListener to be removed
     */
    public void removeDiscountChangedListener(DiscountChangedListener lis) {
        if(this.discountChangedListeners.contains(lis)) this.discountChangedListeners.remove(lis);
    }

    /**
     * 激活所有的DiscountChangedListener
     */
    private void fireOnDiscountChanged() {
        for(DiscountChangedListener lis : this.discountChangedListeners) {
            lis.onDiscountChanged();
        }
    }

    /**
     * 刷新商品折扣
     */
    public void refreshDiscount() {
        this.shopFront.refreshDiscount();
    }

    /**
     * 刷新员工
     */
    public void refreshEmployee() {
        this.shopFront.refreshEmployee();
    }

}
