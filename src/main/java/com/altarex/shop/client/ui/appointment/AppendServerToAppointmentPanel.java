/*
 * Shows a dialog for adding one service to an appointment and returns the chosen
 * AppointmentServerInfo, or null on cancel. The constructor first puts an item panel with an empty
 * server list in place. It then starts an agent that loads the server list, and the agent listener
 * swaps in a new item panel built from that list. On failure the listener hands the error to the
 * OK/Cancel pane.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.customer.QuerySelectServerProjectAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * 为预约单追加一项服务：选择服务项目和技师，确定后返回新的预约服务信息，取消返回null。
 */
public class AppendServerToAppointmentPanel extends javax.swing.JPanel {

    private AppointmentInfo appointmentInfo;

    private AppointmentServerItemPanel itemPane;

    private QuerySelectServerProjectAgent querySelectServerProjectAgent;

    public AppendServerToAppointmentPanel() {
        // initComponents must run first because it installs the BorderLayout that the later add
        // call relies on.
        initComponents();
        // The empty list lets the dialog appear before the server list loads.
        itemPane = new AppointmentServerItemPanel(null, new ArrayList<ServerInfo>());
        itemPane.setCloseBtnVisiable(false);
        add(itemPane, BorderLayout.CENTER);

        querySelectServerProjectAgent = new QuerySelectServerProjectAgent();
        // The listener field is initialised before this constructor body runs, so it is already
        // non-null here. It is registered before start so no callback is missed.
        querySelectServerProjectAgent.addListener(querySelectServerProjectAgentLis);
        querySelectServerProjectAgent.start();

        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // The itemPane field is read at click time, so OK returns the rebuilt panel's info
                // once the list has loaded.
                NInternalDiag.findNInternalDiag(AppendServerToAppointmentPanel.this).hideDiag(itemPane.getAppointmentServerInfo());
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag.findNInternalDiag(AppendServerToAppointmentPanel.this).hideDiag(null);
            }
        });
    }

    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    public AppointmentServerInfo showMe(JComponent parent) {
        NInternalDiag<AppointmentServerInfo, JComponent> d = new NInternalDiag<AppointmentServerInfo, JComponent>("追加服务", null, this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The value returned is whatever hideDiag receives.
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * The server list arrives after the panel is built, so the item panel is rebuilt with it.
     */
    private AgentListener<List<ServerInfo>> querySelectServerProjectAgentLis = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            itemPane.showWait(true);
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            // The old panel is removed so CENTER holds only the new one. revalidate and repaint
            // are needed because the layout changes after the panel is shown.
            remove(itemPane);
            itemPane = new AppointmentServerItemPanel(null, result);
            itemPane.setCloseBtnVisiable(false);
            add(itemPane, BorderLayout.CENTER);
            revalidate();
            repaint();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            oKCancelPane.gotoErrorMode(errMsg, errCode);
        }
    };

    private void initComponents() {
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        setLayout(new BorderLayout());
        add(oKCancelPane, BorderLayout.SOUTH);
    }

    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
}
