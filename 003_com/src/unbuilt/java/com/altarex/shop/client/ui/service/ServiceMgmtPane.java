/*
 * A navigation tab that hosts three sub-panes (services, takeaway products, discount coupons) in
 * one switch panel and chooses among them with a row of grouped toggle buttons. Each button click
 * checks a stored flag to decide whether that section's tips open at once. It then slides the
 * matching pane in and records its position in idx, so later slides go the right way. All three
 * sub-panes share the single tipsLinkLb, and they show it again through tipsLis. Discount changes
 * raised by the coupon pane are passed on to this pane's own listeners, and onInit selects the
 * first section by clicking its button.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NNavToolBar;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ServiceMgmtPane extends NNavContentPanel{
	
	/**
	 * Same glyph in two colours; onShow and onHide swap them, so the tab icon is white while the
	 * tab is shown and gray otherwise.
	 */
	private Icon activeIcon = new NFontIcon("FOUNDATION_ICONS",'\uf19e',Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FOUNDATION_ICONS",'\uf19e',Color.GRAY);
	
	/**
	 * The three sub-panes are built once with the object and reused on every switch, so each one
	 * keeps its state between visits.
	 */
	private ServerProjectMgmtPane serverPane = new ServerProjectMgmtPane();
	private SellProductMgmtPane sellProductMgmtPane = new SellProductMgmtPane();
	private DiscountCouponMgmtPane discountCouponMgmtPane = new DiscountCouponMgmtPane();
	// 0 serverPane  1 sellProductMgmtPane 2 discountCouponMgmtPane
	private int idx = 0;
	
	/**
	 * Listeners that fireOnDiscountChanged notifies; the list is created in the constructor before
	 * initListener wires the coupon pane to it.
	 */
	private List<DiscountChangedListener> discountChangedListeners = null;
	
    public ServiceMgmtPane() {
    	// Must run first, because every later step touches tipsLinkLb or the buttons it creates.
    	initComponents();
    	discountChangedListeners = Collections.synchronizedList(new ArrayList<DiscountChangedListener>());
    	this.setTabText("优惠与外卖");
    	this.tipsLinkLb.setVisible(true);
    	// The sub-pane fields and tipsLis are field initializers, which run before this
    	// constructor body, so they are already non-null here.
    	this.initListener();
    	setCompVisiableBySystemEdition();
    }
    /**
     * 设置根据产品版本，控件显示隐藏
     */
    private void setCompVisiableBySystemEdition() {
    	if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
    		jToggleButton2.setVisible(false);	//普及版没有外卖功能
    	}
    }

    /**
     * All sub-panes share tipsLis, so any of them can bring the tips link back; only the coupon
     * pane reports discount changes, and those are relayed to this pane's listeners.
     */
    private void initListener() {
    	serverPane.addTipsListener(tipsLis);
    	sellProductMgmtPane.addTipsListener(tipsLis);
    	discountCouponMgmtPane.addTipsListener(tipsLis);
    	discountCouponMgmtPane.addDiscountChangedListener(new DiscountChangedListener() {
			@Override
			public void onDiscountChanged() {
				fireOnDiscountChanged();				
			}
    	});
    }
    
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        nNavToolBar1 = new NNavToolBar();
        serverProjBtn = new JToggleButton();
        jToggleButton2 = new JToggleButton();
        jToggleButton1 = new JToggleButton();
        // Zero-size filler whose maximum width of 32767 lets it take up spare toolbar width, so
        // the tips link comes after the blank space.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        tipsLinkLb = new JLinkLabel();
        jPanel1 = new JPanel();
        nSwitchPanel1 = new NSwitchPanel();

        nNavToolBar1.setRollover(true);

        // Grouping the toggles keeps at most one selected, which tipsLinkLbActionPerformed relies
        // on to tell which section is open.
        buttonGroup1.add(serverProjBtn);
        serverProjBtn.setText("服务管理");
        serverProjBtn.setFocusable(false);
        serverProjBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        serverProjBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        serverProjBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	serverProjBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(serverProjBtn);

        buttonGroup1.add(jToggleButton2);
        jToggleButton2.setText("外卖产品");
        jToggleButton2.setFocusable(false);
        jToggleButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton2);

        buttonGroup1.add(jToggleButton1);
        jToggleButton1.setText("优惠卡券管理");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton1);
        nNavToolBar1.add(filler1);

        tipsLinkLb.setHorizontalAlignment(SwingConstants.CENTER);
        tipsLinkLb.setHorizontalTextPosition(SwingConstants.CENTER);
        tipsLinkLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/tips-info-16.png"))); // NOI18N
        tipsLinkLb.setMargin(new Insets(2, 2, 2, 2));
        tipsLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tipsLinkLbActionPerformed(evt);
            }
        });
        nNavToolBar1.add(tipsLinkLb);

        add(nNavToolBar1, BorderLayout.PAGE_START);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(nSwitchPanel1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * All three button handlers follow the same pattern. A true flag for the section opens its
     * tips at once through tipsLinkLbActionPerformed, which hides the link. A false flag only
     * shows the link, so the user can open the tips.
     */
    private void serverProjBtnActionPerformed(ActionEvent evt) {                                              
    	boolean isVisible = PropertyUtils.readProperty("serviceMgmt.service");
    	if(isVisible) {
    		tipsLinkLbActionPerformed(null);
    	}else {
    		this.tipsLinkLb.setVisible(true);
    	}
    	// The service pane always slides in from the left, even when it is already shown.
    	nSwitchPanel1.switchTo(this.serverPane, nSwitchPanel1.FROM_LEFT);
    	idx = 0;
    }                                             

    private void jToggleButton2ActionPerformed(ActionEvent evt) {                                               
    	boolean isVisible = PropertyUtils.readProperty("serviceMgmt.sellProduct");
    	if(isVisible) {
    		tipsLinkLbActionPerformed(null);
    	}else {
    		this.tipsLinkLb.setVisible(true);
    	}
    	
    	// The slide direction follows the old position: coming from the service pane (idx 0), the
    	// takeaway pane enters from the right; coming from the coupon pane (idx 2), it enters from
    	// the left; when idx is already 1, no switch is made.
    	if(idx<1) {
    		nSwitchPanel1.switchTo(this.sellProductMgmtPane, nSwitchPanel1.FROM_RIGHT);
    	}else if(idx>1){
    		nSwitchPanel1.switchTo(this.sellProductMgmtPane, nSwitchPanel1.FROM_LEFT);
    	}
    	idx = 1;
    }                                              

    private void jToggleButton1ActionPerformed(ActionEvent evt) {                                               
    	boolean isVisible = PropertyUtils.readProperty("serviceMgmt.consumption");
    	if(isVisible) {
    		tipsLinkLbActionPerformed(null);
    	}else {
    		this.tipsLinkLb.setVisible(true);
    	}
    	// The coupon pane always enters from the right, even when it is already shown.
    	nSwitchPanel1.switchTo(this.discountCouponMgmtPane, nSwitchPanel1.FROM_RIGHT);
    	idx = 2;
    }                                              

    /**
     * The button handlers call this with null, and the event is never read. By the time a toggle
     * button's action fires, the button is already selected, so the checks below find the clicked
     * section. Saving true makes that section open its tips at once on later clicks.
     */
    private void tipsLinkLbActionPerformed(ActionEvent evt) {                                           
    	this.tipsLinkLb.setVisible(false);
    	if(this.serverProjBtn.isSelected()) {
    		PropertyUtils.saveVisible("serviceMgmt.service", true);
    		serverPane.showTips();
    	}else if(this.jToggleButton2.isSelected()) {
    		PropertyUtils.saveVisible("serviceMgmt.sellProduct", true);
    		sellProductMgmtPane.showTips();
    	}else if(this.jToggleButton1.isSelected()) {
    		PropertyUtils.saveVisible("serviceMgmt.consumption", true);
    		this.discountCouponMgmtPane.showTips();
    	}
    }                                          

    /**
     * Sub-panes raise onKnownLbMouseClick to show the link again, so their tips can be reopened.
     */
    private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener(){

		@Override
		public void onKnownLbMouseClick() {
			tipsLinkLb.setVisible(true);
		}
    	
    };

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private Box.Filler filler1;
    private JPanel jPanel1;
    private JToggleButton jToggleButton1;
    private JToggleButton jToggleButton2;
    private NNavToolBar nNavToolBar1;
    private NSwitchPanel nSwitchPanel1;
    private JToggleButton serverProjBtn;
    private JLinkLabel tipsLinkLb;
    // End of variables declaration
    
	@Override
	public String getComponentUUID() {
		// The class name serves as the id, so every instance reports the same value.
		return ServiceMgmtPane.class.getName();
	}

	@Override
	public void onInit() {
		this.setTabIcon(inactiveIcon);
		// doClick selects the service button and runs its handler, so the first section is shown
		// and idx is 0.
		this.serverProjBtn.doClick();
	}
	
	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onShow() {
		this.setTabIcon(activeIcon);
	}

	@Override
	public void onHide() {
		this.setTabIcon(inactiveIcon);
	}

	/**
	 * Both refresh methods only start a query in the matching sub-pane.
	 */
	public void refreshServerInfo() {
		serverPane.queryStart();
	}
	public void refreshDiscount() {
		discountCouponMgmtPane.startQuery();
	}
	
	public void addDiscountChangedListener(DiscountChangedListener lis) {
		// The contains check keeps a listener from being registered twice.
		if(!discountChangedListeners.contains(lis)) {
			discountChangedListeners.add(lis);
		}
	}
	public void removeDiscountChangedListener(DiscountChangedListener lis) {
		if(discountChangedListeners.contains(lis)) {
			discountChangedListeners.remove(lis);
		}
	}
	/**
	 * Runs on the coupon pane's change event and notifies listeners in registration order.
	 */
	private void fireOnDiscountChanged() {
		for(DiscountChangedListener lis : discountChangedListeners) {
			lis.onDiscountChanged();
		}
	}
}
