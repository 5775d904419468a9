/*
 * Displays an appointment's source as a single label. The constructor builds the layout once, and
 * setSouce only swaps the text, so the same panel can show a new source without being rebuilt.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.wechat.AppointmentSource;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Source cell of the appointment table: the source's label (微信, 电话, 进店), laid out like the
 * status cell.
 */
public class AppointmentTableColumnSourceComp extends JPanel {

    public AppointmentTableColumnSourceComp() {
        // Must run first, because it creates sourceLb, which setSouce writes to.
        initComponents();
    }

    /**
     * A null source clears the text.
     */
    public void setSouce(AppointmentSource souce) {
        // The shown wording is whatever the enum's toString returns.
        sourceLb.setText(souce == null ? "" : souce.toString());
    }

    private void initComponents() {

        sourceLb = new JLabel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A fixed 25px left gap, the same one the status cell uses, then the label at its
        // preferred width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(sourceLb)
                .addContainerGap())
        );
        // The fixed 16px gaps above and below make the panel's height the label height plus 32.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(sourceLb)
                .addGap(16, 16, 16))
        );
    }

    private JLabel sourceLb;
}
