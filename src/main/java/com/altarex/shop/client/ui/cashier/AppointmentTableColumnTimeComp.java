/*
 * Renders an appointment's time cell as a vertical stack of up to three rows: the formatted start
 * time with its weekday, a pill when the time may not be adjusted, and a pill when the appointment
 * has a conflict. setData rebuilds the stack from an AppointmentInfo on each call, adding only the
 * rows that apply, in that fixed order. The two pill labels override paint to fill a rounded
 * background before their text is drawn. The conflict pill also reads the selected flag, which
 * setData clears and setSelected sets.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.util.DateUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class AppointmentTableColumnTimeComp extends javax.swing.JPanel {
    /**
     * Shared by all instances; it formats month, day and 24-hour time, so a start of 10 April at
     * 10:00 becomes 04-10 10:00 and the year is dropped.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    private static final Color conflictLbColor = Color.decode("#f55753");
    private static final Color normalColor =  Color.decode("#9C9C9C");
    private static final Color selectedColor =  Color.decode("#333333");
    /**
     * Only the conflict pill reads this; the adjust pill draws the same whether or not the row is
     * selected.
     */
    private boolean selected = false;
    /** Creates new form AppointmentTableColumnTimeComp */
    public AppointmentTableColumnTimeComp() {
        initComponents();
    }

    private void setNormal(){
        timeLb.setForeground(normalColor);
        weekLb.setForeground(normalColor);
    }
    /**
     * info must not be null. Clearing jPanel2 first lets the same component be reused for another
     * row without stacking rows from the last call. For example, a start time that is set,
     * adjustTime false and no conflict give two rows: the time first, then the adjust pill.
     */
    public void setData(AppointmentInfo info){
        selected = false;
        jPanel2.removeAll();
        if(info.getEstimateStartTime() != null){
            timeLb.setText(df.format(info.getEstimateStartTime()));
            weekLb.setText(DateUtil.getWeekofDate(info.getEstimateStartTime()));
            timeLb.setToolTipText(df.format(info.getEstimateStartTime()));
            jPanel2.add(timePane);
        }
        // The adjust pill appears when adjustment is not allowed, so a false flag adds a row.
        if(!info.isAdjustTime()){
            adjustLb.setText(" 不希望修改 ");
            adjustLb.setToolTipText("不希望修改");
            jPanel2.add(adjustPane);
        }
        if(info.isHasConflict()){
            conflictLb.setText(" 有冲突 ");
            jPanel2.add(conflictPane);
        }
        // The children changed after layout, so both the stack and this panel are revalidated and
        // repainted to show the new rows.
        jPanel2.revalidate();
        jPanel2.repaint();
        this.revalidate();
        this.repaint();
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        timePane = new JPanel();
        timeLb = new JLabel();
        weekLb = new JLabel();
        adjustPane = new JPanel();
        // The rounded fill is drawn before super.paint, so the label's text lands on top of it.
        adjustLb = new JLabel() {
            public void paint(Graphics g) {
                paintAdjustLabel(g);
                super.paint(g);
            }
        };
        conflictPane = new JPanel();
        conflictLb = new JLabel() {
            public void paint(Graphics g) {
                paintConflictLabel(g);
                super.paint(g);
            }
        };
        jPanel2 = new JPanel();

        // Sub-panels are transparent so the table row's background shows through around them.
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

        // The pills use a font two points smaller than the default label font, with white text
        // over the coloured fill.
        adjustLb.setFont(adjustLb.getFont().deriveFont(adjustLb.getFont().getSize()-2f));
        adjustLb.setForeground(new Color(255, 255, 255));
        adjustLb.setText("不可协调");

        GroupLayout adjustPaneLayout = new GroupLayout(adjustPane);
        adjustPane.setLayout(adjustPaneLayout);
        // The trailing gap absorbs extra width, so the label keeps its preferred size and the fill
        // hugs the padded text.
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
        conflictLb.setForeground(new Color(255, 255, 255));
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
        // Y_AXIS stacks the added rows top to bottom in the order setData adds them.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The 16-pixel top and bottom gaps are the same as in AppointmentTableColumnStatusComp, so
        // both cells line up vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Instance initializers run before the constructor body, so this colour is set before the
     * label can be painted, even though it is declared after initComponents.
     */
    private Color adjustBg = Color.decode("#7fb0d5");
    private void paintAdjustLabel(Graphics g) {
        // A cleared label draws no fill.
        if(adjustLb.getText().isEmpty()){
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        //高质量输出
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(adjustBg);
       // The fill covers the label's full bounds from its own origin, including the padding spaces
       // set in setData.
       g2d.fillRoundRect(0, 0, adjustLb.getSize().width, adjustLb.getSize().height, 8, 8);
       g2d.dispose();
    }
    private Color conflictBg = Color.decode("#F26F6C");
    private void paintConflictLabel(Graphics g) {
        if(conflictLb.getText().isEmpty()){
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        //高质量输出
        GraphicsTool.setQuanlifiedGraphics(g2d);
        // A selected row gets a white fill instead of the red one.
        if(selected){
            g2d.setColor(Color.white);
        } else{
            g2d.setColor(conflictBg);
        }
       g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
       g2d.dispose();
    }

    /**
     * Only stores the flag; the next repaint picks it up, and setData resets it to false.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel adjustLb;
    private JPanel adjustPane;
    private JLabel conflictLb;
    private JPanel conflictPane;
    private JPanel jPanel2;
    private JLabel timeLb;
    private JPanel timePane;
    private JLabel weekLb;
    // End of variables declaration//GEN-END:variables

}
