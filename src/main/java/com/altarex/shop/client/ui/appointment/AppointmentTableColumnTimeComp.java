/*
 * Shows one appointment's time cell as a vertical stack of rows: the estimated start time with its
 * weekday, an optional badge saying the customer does not want the time changed, and an optional
 * conflict badge. setData rebuilds that stack from an AppointmentInfo each time it is called. The
 * two badge labels paint their own rounded background before their text. A selected flag, set
 * through setSelected and cleared by setData, switches the conflict badge between its normal fill
 * and a white fill.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.util.DateUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class AppointmentTableColumnTimeComp extends javax.swing.JPanel {
    
    /**
     * One formatter is shared by every instance; the pattern has no year, so a start of 10 April
     * at 10:00 shows as "04-10 10:00".
     */
    private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    
    /**
     * Text colour of the conflict badge while selected, when paintConflictLabel fills the badge
     * white; otherwise the text is white.
     */
    private static final Color conflictLbColor = Color.decode("#f55753");
    private static final Color normalColor = Color.decode("#9C9C9C");
    private static final Color selectedColor = Color.decode("#333333");
    
    /**
     * Read by paintConflictLabel to choose the badge fill; setData resets it to false.
     */
    private boolean selected = false;
    
    /** Creates new form AppointmentTableColumnTimeComp */
    public AppointmentTableColumnTimeComp() {
        initComponents();
    }
    
    private void setNormal() {
        timeLb.setForeground(normalColor);
        weekLb.setForeground(normalColor);
    }
    
    /**
     * appointmentInfo must not be null. Rows are added in a fixed order (time, then no-change
     * badge, then conflict badge). For example, a start time with isAdjustTime false and no
     * conflict yields two rows.
     */
    public void setData(AppointmentInfo appointmentInfo) {
        // Selection, badge text colour and rows are reset first, so nothing from the previously
        // shown appointment carries over.
        selected = false;
        conflictLb.setForeground(Color.white);
        jPanel2.removeAll();
        // Without a start time the time row is left out entirely; the labels keep their old text
        // but are not displayed.
        if (appointmentInfo.getEstimateStartTime() != null) {
            timeLb.setText(df.format(appointmentInfo.getEstimateStartTime()));
            weekLb.setText(DateUtil.getWeekofDate(appointmentInfo.getEstimateStartTime()));
            timeLb.setToolTipText(df.format(appointmentInfo.getEstimateStartTime()));
            jPanel2.add(timePane);
        }
        // The no-change badge appears only when isAdjustTime is false; the spaces around the text
        // widen the label so the rounded fill extends past the glyphs.
        if (!appointmentInfo.isAdjustTime()) {
            adjustLb.setText(" 不希望修改 ");
            adjustLb.setToolTipText("不希望修改");
            jPanel2.add(adjustPane);
        }
        if (appointmentInfo.isHasConflict()) {
            conflictLb.setText(" 有冲突 ");
            jPanel2.add(conflictPane);
        }
        // The stack must be revalidated after removeAll and add so BoxLayout lays out the new set
        // of rows.
        jPanel2.revalidate();
        jPanel2.repaint();
        revalidate();
        repaint();
    }
    
    /** This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        timePane = new javax.swing.JPanel();
        timeLb = new javax.swing.JLabel();
        weekLb = new javax.swing.JLabel();
        adjustPane = new javax.swing.JPanel();
        // The background is painted before super.paint so the label's text is drawn on top of the
        // rounded fill.
        adjustLb = new javax.swing.JLabel() {
            @Override
            public void paint(Graphics g) {
                paintAdjustLabel(g);
                super.paint(g);
            }

        };
        conflictPane = new javax.swing.JPanel();
        conflictLb = new javax.swing.JLabel() {
            @Override
            public void paint(Graphics g) {
                paintConflictLabel(g);
                super.paint(g);
            }
        };
        jPanel2 = new javax.swing.JPanel();

        timePane.setOpaque(false);

        timeLb.setText("04-10 10:00");

        weekLb.setText("周日");

        GroupLayout timePaneLayout = new GroupLayout(timePane);
        timePane.setLayout(timePaneLayout);
        timePaneLayout.setHorizontalGroup(
            timePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(timePaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(timeLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(weekLb)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        timePaneLayout.setVerticalGroup(
            timePaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, timePaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(timePaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(timeLb)
                    .addComponent(weekLb)))
        );

        adjustPane.setOpaque(false);

        // Badge fonts are two points smaller than the default label font, e.g. 12 pt becomes 10
        // pt.
        adjustLb.setFont(adjustLb.getFont().deriveFont(adjustLb.getFont().getSize()-2f));
        adjustLb.setForeground(new java.awt.Color(255, 255, 255));
        // Placeholder only; setData replaces it whenever the badge is shown.
        adjustLb.setText("不可协调");

        GroupLayout adjustPaneLayout = new GroupLayout(adjustPane);
        adjustPane.setLayout(adjustPaneLayout);
        adjustPaneLayout.setHorizontalGroup(
            adjustPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(adjustPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(adjustLb)
                .addContainerGap(90, Short.MAX_VALUE))
        );
        adjustPaneLayout.setVerticalGroup(
            adjustPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, adjustPaneLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(adjustLb))
        );

        conflictPane.setOpaque(false);

        conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize()-2f));
        conflictLb.setForeground(new java.awt.Color(255, 255, 255));
        conflictLb.setText("有冲突");

        GroupLayout conflictPaneLayout = new GroupLayout(conflictPane);
        conflictPane.setLayout(conflictPaneLayout);
        conflictPaneLayout.setHorizontalGroup(
            conflictPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(conflictPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(conflictLb)
                .addContainerGap(103, Short.MAX_VALUE))
        );
        conflictPaneLayout.setVerticalGroup(
            conflictPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, conflictPaneLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(conflictLb))
        );

        jPanel2.setOpaque(false);
        // Y_AXIS stacks the rows top to bottom in the order setData adds them.
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        // The outer layout keeps 16 px above and below the stack and a preferred stack width of
        // 197 px.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Background fill of the no-change badge.
     */
    private Color adjustBg = Color.decode("#7fb0d5");

    private void paintAdjustLabel(Graphics g) {
        // An empty label gets no background, so no empty rounded box is drawn.
        if (adjustLb.getText().isEmpty()) {
            return;
        }
        // Drawing uses a copy of the Graphics, so colour and hint changes do not leak into
        // super.paint; the copy is disposed once filled.
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(adjustBg);
        // The fill covers the label's full bounds, with corner arcs of 8 px.
        g2d.fillRoundRect(0, 0, adjustLb.getSize().width, adjustLb.getSize().height, 8, 8);
        g2d.dispose();
    }

    private Color conflictBg = Color.decode("#F26F6C");
    private void paintConflictLabel(Graphics g) {
        if (conflictLb.getText().isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        // When selected, the fill is white; setSelected sets the text to conflictLbColor so it
        // stays readable, whereas unselected it is white text on conflictBg.
        if (selected) {
            g2d.setColor(Color.white);
        }
        else {
            g2d.setColor(conflictBg);
        }
        g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
        g2d.dispose();
    }
    
    /**
     * Stores the flag and sets the conflict text colour; the badge takes effect at the next paint
     * and is cleared by setData.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        conflictLb.setForeground(selected ? conflictLbColor : Color.white);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel adjustPane;
    private javax.swing.JLabel adjustLb;
    private javax.swing.JPanel conflictPane;
    private javax.swing.JLabel conflictLb;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel timeLb;
    private javax.swing.JPanel timePane;
    private javax.swing.JLabel weekLb;
    // End of variables declaration//GEN-END:variables
    
}
