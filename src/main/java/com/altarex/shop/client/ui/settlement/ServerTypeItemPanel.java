/*
 * A panel holding a single link label that stands for a service type. The label shows the text
 * given to setCompContent, while the type code is only stored. Clicking the label passes the
 * stored code to each registered choose-changed listener. The selected state is shown only by
 * switching the label's foreground between two fixed colours.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.listener.settlement.ServerTypeChooseChangedListener;
import com.mitavio.ui.JLinkLabel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class ServerTypeItemPanel extends JPanel {
	
	/**
	 * Foreground for the unselected state; SelectedC is used when selected.
	 */
	private final static Color normalC = Color.decode("#768088");
	private final static Color SelectedC = Color.decode("#3E91D4");
	
	/**
	 * Null until setServerTypeCode runs; fire passes it on as it is.
	 */
	private String serverTypeCode;
	
	private List<ServerTypeChooseChangedListener> serverTypeChooseChangedListeners = new ArrayList<ServerTypeChooseChangedListener>();
	
	public ServerTypeItemPanel(){
		initComponents();
		// Starts in the unselected colour.
		jLinkLabel1.setForeground(normalC);
		
	}
	
	public void setServerTypeCode(String serverTypeCode){
		this.serverTypeCode = serverTypeCode;
	}
	public String getServerTypeCode(){
		return serverTypeCode;
	}
	
	
	
	public void setCompContent(String typeName){
		jLinkLabel1.setText(typeName);
	}
	
	public void setSelectedItemUI(boolean flag){
		if(flag){
			jLinkLabel1.setForeground(SelectedC);
		}else{
			jLinkLabel1.setForeground(normalC);
		}
	}
	/**
	 * Enables or disables only the label, not the panel itself.
	 */
	public void setCompEnable(boolean flag){
		jLinkLabel1.setEnabled(flag);
		
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLinkLabel1 = new JLinkLabel();

        jLinkLabel1.setText("jLinkLabel1");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jLinkLabel1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jLinkLabel1ActionPerformed
			// Notifies listeners with the code held now, not the text on the label.
			fireOnServerTypeChooseChanged(serverTypeCode);
    }//GEN-LAST:event_jLinkLabel1ActionPerformed

    private JLinkLabel jLinkLabel1;
    
	
	public void addServerTypeChooseChangedListener(ServerTypeChooseChangedListener lis){
		// A listener that is already registered is ignored, so each is notified once per fire.
		if(serverTypeChooseChangedListeners.contains(lis)){
			return;
		}
		serverTypeChooseChangedListeners.add(lis);
	}
	
	public void removeServerTypeChooseChangedListener(ServerTypeChooseChangedListener lis){
		serverTypeChooseChangedListeners.remove(lis);
	}
	
	/**
	 * Public, so callers can notify listeners without a click.
	 */
	public void fireOnServerTypeChooseChanged(String serverTypeCode){
		for(ServerTypeChooseChangedListener l : serverTypeChooseChangedListeners){
			l.onServerTypeChooseChanged(serverTypeCode);
		}
	}

    // End of variables declaration//GEN-END:variables
}
