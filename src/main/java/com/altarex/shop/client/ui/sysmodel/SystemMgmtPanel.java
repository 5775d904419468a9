/*
 * Hosts the settings area: a toolbar of four toggle buttons in one ButtonGroup switches an
 * NSwitchPanel between user, basic data, distributor and system configuration panes, sliding left
 * or right by comparing the previous position kept in idx with the new one. The sub-panes are
 * built in onInit, which then clicks userBtn, so onInit must run before any button handler uses
 * them. Each button reads a stored flag for its module and either shows that pane's tips at once
 * or shows tipsLinkLb so the user can open them. Cashier mode changes from the configuration pane
 * are relayed to listeners registered here.
 */
package com.altarex.shop.client.ui.sysmodel;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.ui.account.StaffInfoMgmtPane;
import com.altarex.shop.client.ui.basiccode.BasicMgmtPanel;
import com.altarex.shop.client.ui.inventory.DistributorInfoMgmtPanel;
import com.altarex.shop.client.ui.systemconfig.SystemConfigurationPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SystemMgmtPanel extends NNavContentPanel {

	/**
	 * Same gear glyph in white and gray; onShow and onHide swap them to mark whether this tab is
	 * active, and onInit starts with the gray one.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf013',Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf013',Color.GRAY);
	private JPanel userPane=null;
	private BasicMgmtPanel basiccodepane = null;
	private SystemConfigurationPanel systemConfiguartionPanle=null;
	private StaffInfoMgmtPane accountMgmPane=null;
	/**
	 * Created here as well as in onInit, so it is not null before onInit runs; onInit replaces it
	 * and adds tipsLis only to the new instance.
	 */
	private DistributorInfoMgmtPanel distributorInfoMgmtPane=new DistributorInfoMgmtPanel();
	
	/**
	 * Position of the pane last switched to: 0 user, 1 basic data, 2 distributor, 3 system
	 * configuration; handlers compare it with their own position to pick the slide direction.
	 */
	private int idx =0;
	
	private List<CashierModeChangedListener> cashierModeChangedListenerList=new ArrayList<CashierModeChangedListener>();
	/**
	 * Creates new form SystemMgmtPanel
	 */
	public SystemMgmtPanel() {
		initComponents();
		setTabText("设置");
		tipsLinkLb.setIcon(Jk2cloudResourceUtil.readIcon("tips-info-16.png"));
		// Only the button is hidden; it stays in buttonGroup1 and its pane is simply not reachable
		// from the toolbar.
		if(SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			// 如果是大众版，隐藏供应商管理模块
			jToggleButton3.setVisible(false);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
        userBtn = new javax.swing.JToggleButton();
        jToggleButton1 = new javax.swing.JToggleButton();
        jToggleButton3 = new javax.swing.JToggleButton();
        jToggleButton2 = new javax.swing.JToggleButton();
        // Zero minimum and preferred width with a 32767 maximum lets the filler take up spare
        // toolbar width, so tipsLinkLb sits after the gap at the far end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        tipsLinkLb = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        nSwitchPanel1 = new com.mitavio.ui.NSwitchPanel();

        nNavToolBar1.setRollover(true);
        buttonGroup1.add(userBtn);
        userBtn.setText("\u7528\u6237\u548c\u6743\u9650\u7ba1\u7406");
        userBtn.setFocusable(false);
        userBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        userBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        userBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SystemMgmtPanel.this.userBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(userBtn);
        buttonGroup1.add(jToggleButton1);
        jToggleButton1.setText("\u57fa\u7840\u6570\u636e\u7ba1\u7406");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SystemMgmtPanel.this.jToggleButton1ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton1);
        buttonGroup1.add(jToggleButton3);
        jToggleButton3.setText("\u4f9b\u5e94\u5546\u7ba1\u7406");
        jToggleButton3.setFocusable(false);
        jToggleButton3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SystemMgmtPanel.this.jToggleButton3ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton3);

        buttonGroup1.add(jToggleButton2);
        jToggleButton2.setText("\u7cfb\u7edf\u53c2\u6570\u914d\u7f6e");
        jToggleButton2.setFocusable(false);
        jToggleButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SystemMgmtPanel.this.jToggleButton2ActionPerformed(evt);
            }
        });
        nNavToolBar1.add(jToggleButton2);
        nNavToolBar1.add(filler1);

        tipsLinkLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tipsLinkLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tipsLinkLb.setMargin(new java.awt.Insets(2, 2, 2, 2));
        tipsLinkLb.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tipsLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SystemMgmtPanel.this.tipsLinkLbActionPerformed(evt);
            }
        });
        nNavToolBar1.add(tipsLinkLb);

        add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.add(nSwitchPanel1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	private void userBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_userBtnActionPerformed
	{// GEN-HEADEREND:event_userBtnActionPerformed
		// A true flag makes tipsLinkLbActionPerformed show the user pane's tips right away;
		// otherwise the link label is shown so the user can ask for them. That method picks the
		// pane from the button group, where userBtn is already selected when this handler runs.
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_SYSTEM_USER);
		if(isVisible) {
            tipsLinkLbActionPerformed(null);
        } else {
		    tipsLinkLb.setVisible(true);
        }
		// User management is the leftmost pane, so it always slides in from the left.
		nSwitchPanel1.switchTo(accountMgmPane,
				NSwitchPanel.FROM_LEFT);
		idx =0;
	}// GEN-LAST:event_userBtnActionPerformed

	private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jToggleButton1ActionPerformed
	{// GEN-HEADEREND:event_jToggleButton1ActionPerformed
        boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_JK2CLOUD_BASICCODABLE);
        if(isVisible) {
            tipsLinkLbActionPerformed(null);
        } else {
            tipsLinkLb.setVisible(true);
        }
		// Coming from the user pane (idx 0) it slides in from the right, and from idx 2 or 3 it
		// slides in from the left; when idx is already 1 no switch is made.
		if(idx<1)
			nSwitchPanel1.switchTo(basiccodepane,
					NSwitchPanel.FROM_RIGHT);
		else if(idx>1)
			nSwitchPanel1.switchTo(basiccodepane,
					NSwitchPanel.FROM_LEFT);
		idx =1;
	}// GEN-LAST:event_jToggleButton1ActionPerformed

	private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jToggleButton2ActionPerformed
	{// GEN-HEADEREND:event_jToggleButton2ActionPerformed
        boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_SYSTEM_CONFIGURATION);
        if(isVisible) {
            tipsLinkLbActionPerformed(null);
        } else {
            tipsLinkLb.setVisible(true);
        }
		// System configuration is treated as the rightmost pane, so it always slides in from the
		// right.
		nSwitchPanel1.switchTo(systemConfiguartionPanle,
				NSwitchPanel.FROM_RIGHT);
		idx =3;
	}// GEN-LAST:event_jToggleButton2ActionPerformed

	private void tipsLinkLbActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_tipsLinkLbActionPerformed
	{// GEN-HEADEREND:event_tipsLinkLbActionPerformed
	    // Runs on a click of the link and also with null from each button handler. It hides the
	    // link, stores true for the module of the selected button and asks that pane to show its
	    // tips; that stored true is what later makes the button handlers skip the link and come
	    // here directly.
	    tipsLinkLb.setVisible(false);
	    if(userBtn.isSelected()) {
	        PropertyUtils.saveVisible(ModuleConst.MOD_SYSTEM_USER, true);
	        accountMgmPane.showTips();
        } else if(jToggleButton2.isSelected()) {
	        PropertyUtils.saveVisible(ModuleConst.MOD_SYSTEM_CONFIGURATION, true);
	        systemConfiguartionPanle.showTips();
        } else if(jToggleButton1.isSelected()) {
	        PropertyUtils.saveVisible(ModuleConst.MOD_JK2CLOUD_BASICCODABLE,true);
	        basiccodepane.showTips();
        } else if(jToggleButton3.isSelected()) {
	        PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR,true);
	        distributorInfoMgmtPane.showTips();
        }
	}// GEN-LAST:event_tipsLinkLbActionPerformed

	private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jToggleButton3ActionPerformed
	{// GEN-HEADEREND:event_jToggleButton3ActionPerformed
        boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR);
        if(isVisible) {
            tipsLinkLbActionPerformed(null);
        } else {
            tipsLinkLb.setVisible(true);
        }
		// Example: from system configuration (idx 3) the distributor pane slides in from the left;
		// from idx 0 or 1 it slides in from the right.
		if(idx<2)
			nSwitchPanel1.switchTo(distributorInfoMgmtPane,
					NSwitchPanel.FROM_RIGHT);
		else if(idx>2)
			nSwitchPanel1.switchTo(distributorInfoMgmtPane,
					NSwitchPanel.FROM_LEFT);
		idx =2;
		// Distributor data is fetched only on the first visit; later visits just switch panes.
		onInitDistributorInfoMgmtPaneData();
	}// GEN-LAST:event_jToggleButton3ActionPerformed

	private boolean isFirstInit=true;

	public void onInitDistributorInfoMgmtPaneData() {
		// fetchStart runs only on the first call; isFirstInit is cleared afterwards, so later
		// calls, from this button or from outside, do nothing.
		if(isFirstInit) {
			distributorInfoMgmtPane.fetchStart();
		}
		isFirstInit=false;
	}

    /**
     * Shared by all four sub-panes: when a pane reports a click on its known label, the link label
     * reappears so the tips can be opened again.
     */
    private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {
        @Override
        public void onKnownLbMouseClick() {
            tipsLinkLb.setVisible(true);
        }
    };

	public void onInit(){
		setTabIcon(inactiveIcon);
		// Sub-panes are created here rather than in the constructor, and each gets tipsLis before
		// the final doClick selects userBtn, runs its handler and sets idx to 0.
		basiccodepane = new BasicMgmtPanel();
		basiccodepane.addTipsListener(tipsLis);
		basiccodepane.onInit();
		systemConfiguartionPanle = new SystemConfigurationPanel();
		systemConfiguartionPanle.addTipsListener(tipsLis);
		accountMgmPane = new StaffInfoMgmtPane();
		accountMgmPane.addTipsListener(tipsLis);
		distributorInfoMgmtPane=new DistributorInfoMgmtPanel();
		distributorInfoMgmtPane.addTipsListener(tipsLis);
		// Forwards cashier mode changes from the configuration pane to the listeners registered on
		// this panel.
		systemConfiguartionPanle.addCashierModeChangedListener(new CashierModeChangedListener() {
			@Override
			public void onCashierModeChanged(boolean enable) {
				fireOnCashierModeChanged(enable);
			}
		});
		userBtn.doClick();
	}

	public String getComponentUUID() {
		// Returns the class name, so every instance of this panel reports the same id.
		return SystemMgmtPanel.class.getName();
	}

	public void onDestroy() {
		// Only the distributor pane receives onDestroy here.
		distributorInfoMgmtPane.onDestroy();
	}

	public void onShow() {
		setTabIcon(activeIcon);
	}

	public void onHide() {
		setTabIcon(inactiveIcon);
	}

	public void addCashierModeChangedListener(CashierModeChangedListener lis){
		// No duplicate check: a listener added twice is notified twice per change.
		cashierModeChangedListenerList.add(lis);
	}

	public void removeCashierModeChangedListener(CashierModeChangedListener lis){
		cashierModeChangedListenerList.remove(lis);
	}

	public void removeAllCashierModeChangedListeners(){
		cashierModeChangedListenerList.clear();
	}

	private void fireOnCashierModeChanged(boolean enable){
		for(CashierModeChangedListener lis : cashierModeChangedListenerList){
			lis.onCashierModeChanged(enable);
		}
	}

	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToggleButton jToggleButton1;
    private javax.swing.JToggleButton jToggleButton2;
    private javax.swing.JToggleButton jToggleButton3;
    private com.mitavio.ui.NNavToolBar nNavToolBar1;
    private com.mitavio.ui.NSwitchPanel nSwitchPanel1;
    private com.mitavio.ui.JLinkLabel tipsLinkLb;
    private javax.swing.JToggleButton userBtn;
    // End of variables declaration//GEN-END:variables
}
