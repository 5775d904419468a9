/*
 * Renders one service as a clickable row with a name label and a check icon, and tells registered
 * listeners when the row is clicked. A click on the panel or on the name label highlights the row.
 * It then passes the panel itself to every listener in registration order, unless
 * setExsitServerInfoUI has made the row unchoosable. The checked look is set separately through
 * setCheckLbVisible, which shows or hides the icon, switches between the highlight and the
 * inherited background, and narrows or widens the name label.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ServerInfoItemPanel extends JPanel {

    private Color normalC = Color.WHITE;
    private Color selectedC = Color.decode("#98C8EC");
    private List<ChooseChooseServerInfoItemListener> chooseServerInfoItemListeners = new ArrayList<ChooseChooseServerInfoItemListener>();
    private ServerInfo serverInfo;
    private static final Color okIconC = Color.decode("#51BF88");
    /**
     * One glyph icon in the confirm colour, shared by all instances and put on checkLb when a row
     * is marked checked.
     */
    private static NFontIcon imageIcon = new NFontIcon("ION_ICONS", '\uf122', okIconC);
    private final Color disableBgColor = Color.decode("#DBDBDB");
    
    /**
     * Cleared by setExsitServerInfoUI. Nothing in this class sets it back to true, so a disabled
     * row ignores clicks from then on.
     */
    private boolean choosable = true;

    public ServerInfoItemPanel() {
    	initComponents();
    	// initComponents loads a resource icon into checkLb, and it is dropped here so a new row
    	// starts unchecked. The null background makes the panel take its parent's colour.
    	checkLb.setIcon(null);
    	this.setBackground(null);
    }

    public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
		if(serverInfo != null){
			nameLb.setText(serverInfo.getName());
			nameLb.setToolTipText(serverInfo.getName());
		}else{
			// A null service shows '--', while the tooltip keeps whatever it held before.
			nameLb.setText("--");
		}
	}

	public void setCheckLbVisible(boolean flag){
    	if(flag){
    		checkLb.setIcon(imageIcon);
    		this.setBackground(selectedC);
    	}else{
    		checkLb.setIcon(null);
    		this.setBackground(null);
    	}
    	
    	// Checked rows shrink the name label's width from 55 to 40 pixels, so it sits beside the
    	// icon in the same row.
    	if(flag){
    		nameLb.setMaximumSize(new Dimension(40,15));
    		nameLb.setMinimumSize(new Dimension(40,15));
    		nameLb.setPreferredSize(new Dimension(40,15));
    	}else{
    		nameLb.setMaximumSize(new Dimension(55,15));
    		nameLb.setMinimumSize(new Dimension(55,15));
    		nameLb.setPreferredSize(new Dimension(55,15));
    	}
    }

    public void setExsitServerInfoUI(){
    	choosable = false;
    	this.setBackground(disableBgColor);
    }

    private void initComponents() {

        nameLb = new JLabel();
        checkLb = new JLabel();

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        nameLb.setText("潮流烫染");
        // Swing delivers a click on the label to the label's own listener rather than the panel's,
        // so the label needs its own handler doing the same work.
        nameLb.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                nameLbMouseClicked(evt);
            }
        });

        checkLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png")));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nameLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(checkLb)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(nameLb)
                    .addComponent(checkLb))
                .addContainerGap())
        );
    }

    private void nameLbMouseClicked(MouseEvent evt) {
    	if(choosable){
    		// The highlight stays until setCheckLbVisible or setExsitServerInfoUI changes the
    		// background again.
    		this.setBackground(selectedC);
        	fireChooseChooseServerInfoItem(this);
    	}
    }

    private void formMouseClicked(MouseEvent evt) {
    	if(choosable){
    		this.setBackground(selectedC);
        	fireChooseChooseServerInfoItem(this);
    	}
    }

    private JLabel checkLb;
    private JLabel nameLb;

    /**
     * Adding the same listener twice has no effect, so each listener is notified once per click.
     */
    public void addChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis) {
        if (!this.chooseServerInfoItemListeners.contains(lis)) {
            this.chooseServerInfoItemListeners.add(lis);
        }
    }

    public void removeChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis) {
        if (this.chooseServerInfoItemListeners.contains(lis)) {
            this.chooseServerInfoItemListeners.remove(lis);
        }
    }

    private void fireChooseChooseServerInfoItem(ServerInfoItemPanel pane) {
        for (ChooseChooseServerInfoItemListener lis : this.chooseServerInfoItemListeners) {
            lis.onChooseChooseServerInfoItem(pane);
        }
    }
}
