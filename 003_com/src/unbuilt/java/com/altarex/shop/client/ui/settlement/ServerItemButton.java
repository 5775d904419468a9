/*
 * Shows one ServerInfo as a Swing button with a TimeItemButtonUI look and passes clicks on to
 * registered ServerInfoChooseChangedListener objects. setServerInfo fills the text and tooltip
 * from the server name. An action listener, installed by the constructor, hands the current
 * serverInfo to every listener, but only while the button is enabled. The selected look is set
 * from outside through setUI(boolean), not by a click.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.settlement.ServerInfoChooseChangedListener;
import com.altarex.shop.client.ui.laf.TimeItemButtonUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class ServerItemButton extends JButton {
    private ServerInfo serverInfo = null;
    private List<ServerInfoChooseChangedListener> serverInfoChooseChangedListeners = new ArrayList<ServerInfoChooseChangedListener>();
    /**
     * Kept so that setUI(boolean) can toggle the selected state on the same delegate that initUI
     * installed.
     */
    private TimeItemButtonUI serverItemButtonUI = null;

    public ServerItemButton() {
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        serverItemButtonUI = new TimeItemButtonUI();
        setUI(serverItemButtonUI);
        // 10 is SwingConstants.LEADING and 0 is SwingConstants.CENTER, so the text sits at the
        // leading edge and is centred vertically.
        setHorizontalAlignment(10);
        setHorizontalTextPosition(10);
        setVerticalTextPosition(0);
    }

    private void initAgentAndListener() {
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A click while disabled notifies nobody; serverInfo is still null if
                // setServerInfo was never called.
                if (isEnabled())
                    ServerItemButton.this.fireOnServerInfoChooseChanged(serverInfo);
            }
        });
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        // serverInfo must not be null, since its name is read at once.
        setText(serverInfo.getName());
        setToolTipText(serverInfo.getName());
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public String getServerName() {
        return serverInfo.getName();
    }

    public void setUI(boolean selected) {
        serverItemButtonUI.setSelected(selected);
    }

    public void setCompEnable(boolean flag) {
        setEnabled(flag);
    }

    public void addServerInfoChooseChangedListener(ServerInfoChooseChangedListener lis) {
        // Duplicates are ignored, so a listener registered twice is still notified once per click.
        if (this.serverInfoChooseChangedListeners.contains(lis))
            return;
        this.serverInfoChooseChangedListeners.add(lis);
    }

    public void removeServerInfoChooseChangedListener(ServerInfoChooseChangedListener lis) {
        this.serverInfoChooseChangedListeners.remove(lis);
    }

    public void fireOnServerInfoChooseChanged(ServerInfo serverInfo) {
        // Listeners run in registration order on the calling thread; adding or removing a listener
        // from inside a callback would change the list while this loop walks it.
        for (ServerInfoChooseChangedListener l : this.serverInfoChooseChangedListeners)
            l.onServerInfoChooseChanged(serverInfo);
    }
}
