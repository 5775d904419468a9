/*
 * Fills the service column of an appointment row with one AppointmentTableColumnProjectItemPanel
 * per server entry of an AppointmentInfo, stacked vertically. setAppointment discards the previous
 * item panels and builds new ones, so each call creates one fresh panel per entry. setNormal and
 * setSelected pass the row's selection state to every item panel currently in the stack. They
 * therefore act only on the panels built by the latest setAppointment.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;

import java.awt.Component;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * 预约 - 服务/项目 - 列组件
 */
public class AppointmentTableColumnProjectComp extends JPanel {

    private String tooltipMsg = "";

    /**
     * Creates new form AppointmentTableColumnProjectComp
     */
    public AppointmentTableColumnProjectComp() {
        initComponents();
    }


    public void setAppointment(AppointmentInfo info) {
        // Old item panels must go before the new ones are added; otherwise entries from the
        // previous appointment would remain above them.
        jPanel1.removeAll();

        List<AppointmentServerInfo> servers = info.getAppointmentServerInfoList();
        // A null or empty server list leaves the stack empty, so the column shows only its 16 px
        // top and 12 px bottom margins.
        if (servers != null && !servers.isEmpty()) {
            for (AppointmentServerInfo server : servers) {
                AppointmentTableColumnProjectItemPanel pane = new AppointmentTableColumnProjectItemPanel();
                // Each item gets the whole appointment as well as its own entry, because its badge
                // depends on the appointment-level technician flag.
                pane.setAppointmentServerInfo(info, server);
                jPanel1.add(pane);
            }
        }

        // Children were replaced, so the layout is recomputed and the column repainted for the new
        // number of items.
        jPanel1.revalidate();
        jPanel1.repaint();
        this.revalidate();
        this.repaint();
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(12, 12, 12))
        );
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Only children that are item panels are touched; the instanceof check skips anything else in
     * the stack.
     */
    public void setNormal() {
        Component[] comps = jPanel1.getComponents();
        for (Component comp : comps) {
            if (comp instanceof AppointmentTableColumnProjectItemPanel) {
                AppointmentTableColumnProjectItemPanel pane = (AppointmentTableColumnProjectItemPanel) comp;
                pane.setNormal();
            }
        }
    }


    public void setSelected() {
        Component[] comps = jPanel1.getComponents();
        for (Component comp : comps) {
            if (comp instanceof AppointmentTableColumnProjectItemPanel) {
                AppointmentTableColumnProjectItemPanel pane = (AppointmentTableColumnProjectItemPanel) comp;
                pane.setSelected();
            }
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
