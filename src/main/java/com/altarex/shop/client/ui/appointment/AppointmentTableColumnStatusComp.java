/*
 * Shows an appointment's status as text framed by a rounded box in the status colour. setStatus
 * sets the text and colour and clears the selected flag; paintComponent then draws the box from
 * the current status and selection. A selected row gets a white filled box, an unselected one an
 * outline in the status colour. Because setStatus resets the flag, setSelected must be called
 * after setStatus, and a repaint is needed for the change to show.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppointmentTableColumnStatusComp extends JPanel {

    private final static Color whiteColor = Color.white;

    private AppointmentStatusEnum status;
    private boolean selected = false;

    /**
     * Creates new form AppointmentTableColumnStatusComp
     */
    public AppointmentTableColumnStatusComp() {
        initComponents();
    }

    /**
     * A null status clears the text and suppresses the box in paintComponent. The expired value
     * dated gets its own fixed text, and any other status uses its toString. The surrounding
     * spaces widen the label so the box edges clear the text.
     */
    public void setStatus(AppointmentStatusEnum status) {
        this.status = status;
        this.selected = false;
        if (status == null) {
            statusLb.setText("");
        } else {

            if(status == AppointmentStatusEnum.dated){
                statusLb.setText(" 待确认(已过期) ");
            }
            else{
                statusLb.setText(" " + status.toString() + " ");
            }

            statusLb.setForeground(status.getColor());
        }

    }


    /**
     * The box origin (25, 16) equals the layout's 25 px left gap and 16 px top gap, so sizing it
     * from statusLb makes it match the label's bounds. Changing those gaps without changing these
     * numbers would misplace the box.
     */
    protected void paintComponent(Graphics g) {
        if (status != null) {
            Graphics2D g2d = (Graphics2D) g.create();
            GraphicsTool.setQuanlifiedGraphics(g2d);

            if (selected) {
                g2d.setColor(whiteColor);
                g2d.fillRoundRect(25, 16, statusLb.getSize().width, statusLb.getSize().height, 8, 8);
            } else {
                Color statusBg = status.getColor();
                g2d.setColor(statusBg);
                g2d.drawRoundRect(25, 16, statusLb.getSize().width, statusLb.getSize().height, 8, 8);
            }
            g2d.dispose();
        }
        super.paintComponent(g);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        statusLb = new JLabel();

        statusLb.setText("待确认");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(statusLb)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(statusLb)
                .addGap(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only stores the flag; the box changes on the next paint.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel statusLb;
    // End of variables declaration//GEN-END:variables
}
