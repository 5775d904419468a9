/*
 * Lets the user pick an expected duration for the current consumption from six segmented buttons,
 * and keeps that choice in step with the shared ConsumptionContext. A click computes an end time
 * equal to the consumption's start plus the chosen minutes, then writes both the range and the
 * SelectionTimeTypeEnum to the context. In the other direction, a context listener buckets the
 * consumption's span into a SelectionTimeTypeEnum and highlights the matching button. The span
 * runs to the end time for most statuses and to the settlement time for debt and totalpayamount,
 * where the caption also changes. The unit label gets a grey rounded background painted under its
 * text.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NSegmentButtonGroup;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SettlementExpectTimePanel extends JPanel {
    /**
     * Last duration picked by a button click; stays null until the first click and is not updated
     * when onContextChange selects a button.
     */
    private SelectionTimeTypeEnum selectedTimeType = null;
    private ConsumptionContext context = ConsumptionContext.getInstance();
    private JButton halfOfHourBtn = null;
    private JButton oneHourBtn = null;
    private JButton oneAndHalfHourBtn = null;
    private JButton twoHoursBtn = null;
    private JButton twoAndHalfHoursBtn = null;
    private JButton threeHoursBtn = null;

    /**
     * Look-and-feel scale factor applied to the fixed 38-pixel height of the button group, so the
     * segments grow with display scaling.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form SettlementExpectTimePanel
     */
    public SettlementExpectTimePanel() {
        // initComponents must run first, because initUI adds buttons to nSegmentButtonGroup1 and
        // initListener writes to descLb, and both are created there.
        initComponents();
        initUI();
        initListener();
    }

    private void initUI() {
        this.halfOfHourBtn = new JButton("0.5");
        this.nSegmentButtonGroup1.add(this.halfOfHourBtn);
        // The height is fixed at 38 scaled pixels for preferred, minimum and maximum size; a scale
        // of 1.5 gives (int)57.0 = 57. The width is whatever the group prefers at this moment.
        this.nSegmentButtonGroup1.setPreferredSize(new Dimension(this.nSegmentButtonGroup1.getPreferredSize().width, (int)(38 * this.scale)));
        this.nSegmentButtonGroup1.setMinimumSize(new Dimension(this.nSegmentButtonGroup1.getPreferredSize().width, (int)(38 * this.scale)));
        this.nSegmentButtonGroup1.setMaximumSize(new Dimension(this.nSegmentButtonGroup1.getPreferredSize().width, (int)(38 * this.scale)));
        this.halfOfHourBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each handler clears the group and then marks its own button.
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
                selectedTimeType = SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
                // This needs a basic consumption in the context. The end time is start plus the
                // enum's minutes, so if getMinutes() returned 30, a 10:00 start would give a 10:30
                // end.
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                // Every click writes the time range first and then the expect time; the handlers
                // below differ only in their button and enum constant.
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });

        this.oneHourBtn = new JButton("1");
        this.nSegmentButtonGroup1.add(this.oneHourBtn);
        this.oneHourBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(oneHourBtn);
                selectedTimeType = SelectionTimeTypeEnum.ONE_HOUR;
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });

        this.oneAndHalfHourBtn = new JButton("1.5");
        this.nSegmentButtonGroup1.add(this.oneAndHalfHourBtn);
        this.oneAndHalfHourBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(oneAndHalfHourBtn);
                selectedTimeType = SelectionTimeTypeEnum.ONE_AND_HALF_AN_HOUR;
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });

        this.twoHoursBtn = new JButton("2");
        this.nSegmentButtonGroup1.add(this.twoHoursBtn);
        this.twoHoursBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(twoHoursBtn);
                selectedTimeType = SelectionTimeTypeEnum.TWO_HOURS;
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });

        this.twoAndHalfHoursBtn = new JButton("2.5");
        this.nSegmentButtonGroup1.add(this.twoAndHalfHoursBtn);
        this.twoAndHalfHoursBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(twoAndHalfHoursBtn);
                selectedTimeType = SelectionTimeTypeEnum.TWO_AND_HALF_AN_HOUR;
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });

        // The "3+" segment maps to THREE_HOURS, which calDate2SelectionTimeType also returns for
        // any span over 150 minutes.
        this.threeHoursBtn = new JButton("3+");
        this.nSegmentButtonGroup1.add(this.threeHoursBtn);
        this.threeHoursBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nSegmentButtonGroup1.clearSelected();
                nSegmentButtonGroup1.setBtnSelected(threeHoursBtn);
                selectedTimeType = SelectionTimeTypeEnum.THREE_HOURS;
                Date startTime = context.getBasicConsumption().getStartTime();
                Date endTime = DateUtil.addMinute2Date(startTime, selectedTimeType.getMinutes());
                context.setConsumptionTimeRange(startTime, endTime);
                context.setExpectTime(selectedTimeType);
            }
        });
    }

    private void initListener() {
        this.context.addListener(new SettlementListener() {

            @Override
            public void onContextChange() {
                Consumption consumption = context.getBasicConsumption();

                // With no consumption there is nothing to show, so the current selection is left
                // as it is.
                if (consumption == null)
                    return;

                // Only debt and totalpayamount consumptions are measured up to settlement time;
                // every other status uses the planned end time and gets the expected-time caption.
                if (!(consumption.getStatus() == ConsumptionStatusEnum.debt || consumption.getStatus() == ConsumptionStatusEnum.totalpayamount)) {
                    descLb.setText("预计用时");
                    // The span from start to end is bucketed and written back as the expect time,
                    // which is null when the span is zero or negative.
                    SelectionTimeTypeEnum type = calDate2SelectionTimeType(consumption.getStartTime(), consumption.getEndTime());
                    context.setExpectTime(type);

                    // When the span gives no bucket, this branch keeps the previous selection.
                    if (type != null) {

                        nSegmentButtonGroup1.clearSelected();

                        // Each enum constant maps to its own segment; the settled branch below
                        // repeats the same mapping.
                        switch (type) {
                            case THIRTY_MINUTES_INNER:
                                nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
                                break;
                            case ONE_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(oneHourBtn);
                                break;
                            case ONE_AND_HALF_AN_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(oneAndHalfHourBtn);
                                break;
                            case TWO_HOURS:
                                nSegmentButtonGroup1.setBtnSelected(twoHoursBtn);
                                break;
                            case TWO_AND_HALF_AN_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(twoAndHalfHoursBtn);
                                break;
                            case THREE_HOURS:
                                nSegmentButtonGroup1.setBtnSelected(threeHoursBtn);
                                break;
                        }
                    }
                } else {
                    // The caption switches to the actual-time text for settled statuses.
                    descLb.setText("实际用时");
                    // Here the span ends at settlement time, and unlike the other branch the
                    // result is not written to the context.
                    SelectionTimeTypeEnum type = calDate2SelectionTimeType(consumption.getStartTime(), consumption.getSettlementTime());

                    if (type != null) {
                        nSegmentButtonGroup1.clearSelected();

                        switch (type) {
                            case THIRTY_MINUTES_INNER:
                                nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
                                break;
                            case ONE_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(oneHourBtn);
                                break;
                            case ONE_AND_HALF_AN_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(oneAndHalfHourBtn);
                                break;
                            case TWO_HOURS:
                                nSegmentButtonGroup1.setBtnSelected(twoHoursBtn);
                                break;
                            case TWO_AND_HALF_AN_HOUR:
                                nSegmentButtonGroup1.setBtnSelected(twoAndHalfHoursBtn);
                                break;
                            case THREE_HOURS:
                                nSegmentButtonGroup1.setBtnSelected(threeHoursBtn);
                                break;
                        }

                    } else {
                        // With no bucket (no positive span), the first segment is marked instead
                        // of keeping the previous selection.
                        nSegmentButtonGroup1.clearSelected();
                        nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
                    }
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        descLb = new JLabel();
        // jLabel1 paints its rounded background before the normal label painting, so the white
        // text lands on top of it.
        jLabel1 = new JLabel() {
            @Override
            public void paint(Graphics g) {
                paintLbBg(g);
                super.paint(g);
            }
        };
        nSegmentButtonGroup1 = new NSegmentButtonGroup();

        descLb.setForeground(new Color(119, 119, 119));
        descLb.setText("预计用时");

        // One point smaller than the default label font.
        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()-1f));
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText(" 小时 ");

        nSegmentButtonGroup1.setLayout(new BoxLayout(nSegmentButtonGroup1, BoxLayout.LINE_AXIS));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The segment row spans the width between a 25-pixel left gap and a 5-pixel right gap. The
        // -1 values (GroupLayout.DEFAULT_SIZE) and the Short.MAX_VALUE maximum let it stretch. The
        // caption and unit label sit side by side above it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nSegmentButtonGroup1, -1, -1, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(descLb)
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1)
                        .addGap(0, 88, Short.MAX_VALUE)))
                .addGap(5, 5, 5))
        );
        // Vertically, the two labels are centred on each other. The -2 values
        // (GroupLayout.PREFERRED_SIZE) for minimum and maximum pin the segment row to its
        // preferred height, which is the scaled 38 pixels set in initUI.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(descLb))
                .addGap(14, 14, 14)
                .addComponent(nSegmentButtonGroup1, -2, -1, -2)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reflects clicks only; after onContextChange, the context's expect time can differ from this
     * value.
     */
    public SelectionTimeTypeEnum getSelectedTimeType() {
        return selectedTimeType;
    }

    /**
     * Enables or disables the segments through the group, not through this panel's own enabled
     * flag.
     */
    public void setPaneEnabled(boolean b) {
        this.nSegmentButtonGroup1.setPaneEnabled(b);
    }

    /**
     * Buckets the minute difference into half-hour steps with an inclusive upper bound: 30 gives
     * THIRTY_MINUTES_INNER, 31 gives ONE_HOUR, 80 falls in (60, 90] and gives
     * ONE_AND_HALF_AN_HOUR, and 151 or more gives THREE_HOURS.
     */
    private SelectionTimeTypeEnum calDate2SelectionTimeType(Date startTime, Date endTime) {
        int diffMinute = DateUtil.getMinuteDiffByDates(endTime, startTime);
        if (diffMinute > 0 && diffMinute <= 30)
            return SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
        if (diffMinute > 30 && diffMinute <= 60)
            return SelectionTimeTypeEnum.ONE_HOUR;
        if (diffMinute > 60 && diffMinute <= 90)
            return SelectionTimeTypeEnum.ONE_AND_HALF_AN_HOUR;
        if (diffMinute > 90 && diffMinute <= 120)
            return SelectionTimeTypeEnum.TWO_HOURS;
        if (diffMinute > 120 && diffMinute <= 150)
            return SelectionTimeTypeEnum.TWO_AND_HALF_AN_HOUR;
        if (diffMinute > 150)
            return SelectionTimeTypeEnum.THREE_HOURS;
        // A difference of zero or less matches no range and gives null, which both branches of
        // onContextChange check before selecting.
        return null;
    }

    /**
     * Fill colour of the rounded badge behind the unit label.
     */
    private Color lbBg  = Color.decode("#C5C5C5");
    private void paintLbBg(Graphics g) {
        // Nothing is drawn for an empty label, so clearing the text also hides the badge.
        if (jLabel1.getText().isEmpty()) return;
        // Works on a copy of the Graphics, so the colour and settings made here do not carry into
        // super.paint; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D)g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(lbBg);
        // Fills the label's whole bounds with corners of arc width and height 8.
        g2d.fillRoundRect(0, 0, jLabel1.getSize().width,
                jLabel1.getSize().height, 8, 8);
        g2d.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel descLb;
    private JLabel jLabel1;
    private NSegmentButtonGroup nSegmentButtonGroup1;
    // End of variables declaration//GEN-END:variables
}
