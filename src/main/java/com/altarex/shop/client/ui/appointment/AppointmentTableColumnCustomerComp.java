/*
 * Shows the customer column of an appointment row as a vertical stack of up to two labels: the
 * customer name above the mobile number. setAppointmentInfo rebuilds the stack on each call. It
 * clears the inner box panel, fills the name and mobile labels from the given AppointmentInfo, and
 * adds each wrapper pane only when its value is non-empty. It then lays out and repaints the
 * column. The wrapper panes and labels are created once in initComponents and reused, so one
 * instance can be re-bound to another appointment any number of times.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ui.JKWorkplace;
import com.altarex.shop.client.ui.customer.MemberMgmtPanel;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppointmentTableColumnCustomerComp extends JPanel {

    private AppointmentInfo info;
    private JKWorkplace workplace;
    private MemberMgmtPanel memberMgmtPanel;
    private final static Color normalColor = Color.decode("#9C9C9C");
    private final static Color selectedColor = Color.decode("#333333");

    /**
     * Creates new form AppointmentTableColumnCustomerComp
     */
    public AppointmentTableColumnCustomerComp() {
        initComponents();
    }

    /**
     * Resets both labels to the gray normal colour; their text and whether their panes are in the
     * stack stay as setAppointmentInfo left them.
     */
    private void setNormal() {
        nameLb.setForeground(normalColor);
        mobileLb.setForeground(normalColor);
    }


    /**
     * info must be non-null, since its getters are called without a check. Example: a customer
     * with a name but an empty mobile gets a stack holding only namePane; with both empty the
     * column shows nothing but its 16 px top and bottom margins.
     */
    public void setAppointmentInfo(AppointmentInfo info) {
        this.info = info;
        // The same namePane and mobilePane instances are re-added on every call, so clearing first
        // stops panes from an earlier appointment staying in the stack when their value is now
        // empty.
        jPanel1.removeAll();

        // StringUtil.isEmpty decides visibility: a pane whose value is empty is left out of the
        // stack entirely rather than shown blank.
        if (!StringUtil.isEmpty(info.getCustomerName())) {
            nameLb.setText(info.getCustomerName());
            jPanel1.add(namePane);
        }
        if (!StringUtil.isEmpty(info.getCustomerMobile())) {
            mobileLb.setText(info.getCustomerMobile());
            jPanel1.add(mobilePane);
        }
        // The children changed after the last layout, so both the inner box and this panel must be
        // laid out and drawn again; otherwise the previous stack can stay on screen.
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

        namePane = new JPanel();
        nameLb = new JLabel();
        mobilePane = new JPanel();
        mobileLb = new JLabel();
        jPanel1 = new JPanel();

        namePane.setOpaque(false);

        // Sample text only; setAppointmentInfo overwrites it whenever namePane is added to the
        // stack.
        nameLb.setText("张三");
        nameLb.setMinimumSize(new Dimension(10, 18));

        GroupLayout namePaneLayout = new GroupLayout(namePane);
        namePane.setLayout(namePaneLayout);
        namePaneLayout.setHorizontalGroup(
            namePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, namePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nameLb, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
        );
        namePaneLayout.setVerticalGroup(
            namePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(namePaneLayout.createSequentialGroup()
                .addComponent(nameLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        mobilePane.setOpaque(false);

        mobileLb.setText("11111111111");
        mobileLb.setMinimumSize(new Dimension(10, 18));

        GroupLayout mobilePaneLayout = new GroupLayout(mobilePane);
        mobilePane.setLayout(mobilePaneLayout);
        mobilePaneLayout.setHorizontalGroup(
            mobilePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mobilePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mobileLb, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
        );
        mobilePaneLayout.setVerticalGroup(
            mobilePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mobilePaneLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(mobileLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        setOpaque(false);

        jPanel1.setOpaque(false);
        // A vertical BoxLayout stacks the panes in the order setAppointmentInfo adds them, name
        // first, then mobile.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Fixed 16 px gaps above and below keep the stack clear of the row edges, while the box
        // panel takes all the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JLabel mobileLb;
    private JPanel mobilePane;
    private JLabel nameLb;
    private JPanel namePane;
    // End of variables declaration//GEN-END:variables
}
