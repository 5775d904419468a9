/*
 * Shows a "wait" checkbox above a grid holding one TimeItemButton per SelectionTimeTypeEnum value,
 * and keeps the checkbox, the highlighted button, selectedTimeType and the waiting time in the
 * shared ConsumptionContext in step. A click on a time button ticks the checkbox, highlights only
 * that button and writes its type to the context. Unticking the checkbox clears the choice and
 * writes null. Changes coming from the context through a SettlementListener redraw the panel from
 * context.getWaitingTime(). The constructor must run initComponents before initUI and
 * initListener, because both use waitCkBox and nGridPane1, and the listeners read timePaneMap,
 * which initUI fills.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.shop.client.listener.settlement.MouseClickOfTimeItemListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

public class SettlementWaitingTimePanel extends javax.swing.JPanel {

    /**
     * Maps each enum value to its button. It is filled once in initUI and used to find a button by
     * type and to reset all buttons.
     */
    private Map<SelectionTimeTypeEnum, TimeItemButton> timePaneMap;
    /**
     * Look-and-feel scale factor. It multiplies the base grid cell size, so 1.5 turns 110x40 into
     * 165x60.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Current choice, where null means no waiting time. It is meant to be non-null exactly when
     * the checkbox is ticked.
     */
    private SelectionTimeTypeEnum selectedTimeType = null;
    /**
     * Shared singleton. The waiting time written here is the one reported back through the
     * listener added in initListener.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();

    public SettlementWaitingTimePanel() {
        initComponents();
        initUI();
        initListener();
    }

    private void initUI() {
        timePaneMap = new HashMap<SelectionTimeTypeEnum, TimeItemButton>();

        // The int casts truncate the scaled size, so a scale of 1.25 gives 137x50.
        nGridPane1.setPreferedGridSize(new Dimension(
                (int) (110f * scale),
                (int) (40f * scale)));
        // One button is created for every enum value, in declaration order, so the grid order
        // follows the enum.
        SelectionTimeTypeEnum[] timeTypes = SelectionTimeTypeEnum.values();
        for (SelectionTimeTypeEnum type : timeTypes) {
            final TimeItemButton pane = new TimeItemButton();
            pane.setTimeType(type);
            // Every button starts unhighlighted, so nothing is selected until a click or a context
            // change.
            pane.setNormalMode();

            // The anonymous listener captures the final local pane, so each listener can highlight
            // its own button after all are reset.
            pane.addTimeItemListener(new MouseClickOfTimeItemListener() {
                @Override
                public void onMouseClick(SelectionTimeTypeEnum timeType) {
                    selectedTimeType = timeType;
                    // Choosing a time implies waiting. setSelected does not fire an ActionEvent,
                    // so waitCkBoxActionPerformed is not run here and cannot substitute its
                    // default type.
                    if (!waitCkBox.isSelected()) {
                        waitCkBox.setSelected(true);
                    }
                    // Resets every TimeItemButton in the grid before highlighting the clicked one,
                    // so at most one stays highlighted.
                    Component[] comps = nGridPane1.getComponents();
                    for (Component comp : comps) {
                        if (comp instanceof TimeItemButton) {
                            TimeItemButton itemPane = (TimeItemButton) comp;
                            itemPane.setNormalMode();
                        }
                    }
                    pane.setSelectedMode();
                    // The context is written after the UI is updated, and it receives the same
                    // type that was just highlighted.
                    context.setWaitingTime(selectedTimeType);
                    nGridPane1.revalidate();
                    nGridPane1.repaint();
                    SettlementWaitingTimePanel.this.revalidate();
                    SettlementWaitingTimePanel.this.repaint();
                }
            });
            nGridPane1.add(pane);
            nGridPane1.revalidate();
            nGridPane1.repaint();
            SettlementWaitingTimePanel.this.revalidate();
            SettlementWaitingTimePanel.this.repaint();
            // Registers the button so the context listener and the checkbox handler can find it by
            // type.
            timePaneMap.put(type, pane);
        }

    }

    private void initListener() {
        context.addListener(new SettlementListener() {
            @Override
            public void onContextChange() {
                // The context value is the source of truth here. The local field and the checkbox
                // are overwritten to match it.
                SelectionTimeTypeEnum type = context.getWaitingTime();

                // Every button is reset to normal first.
                for (Map.Entry<SelectionTimeTypeEnum, TimeItemButton> entry : timePaneMap.entrySet()) {
                    TimeItemButton pane = entry.getValue();
                    pane.setNormalMode();
                }
                // A null waiting time from the context unticks the checkbox and leaves no
                // highlight.
                if (type == null) {//取消
                    waitCkBox.setSelected(false);
                    selectedTimeType = null;
                } else {
                    // Only the given type is highlighted.
                    waitCkBox.setSelected(true);
                    selectedTimeType = type;
                    TimeItemButton selectedPane = timePaneMap.get(selectedTimeType);
                    selectedPane.setSelectedMode();
                }


            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        waitCkBox = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        nGridPane1 = new com.mitavio.ui.NGridPane();

        waitCkBox.setForeground(new java.awt.Color(119, 119, 119));
        waitCkBox.setText("需要等待");
        waitCkBox.setMargin(new java.awt.Insets(0, 2, 0, 2));
        waitCkBox.setOpaque(false);
        waitCkBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waitCkBoxActionPerformed(evt);
            }
        });

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        nGridPane1.setOpaque(false);
        jPanel1.add(nGridPane1, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(waitCkBox)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(40, 40, 40)));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(waitCkBox)
                .addGap(2, 2, 2)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20, 20, 20)));
    }

    /**
     * Runs on user toggles of the checkbox. Ticking with no current choice selects
     * THIRTY_MINUTES_INNER and highlights it; ticking while a choice exists changes nothing.
     * Unticking clears the choice, resets all buttons and writes null to the context.
     */
    private void waitCkBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (waitCkBox.isSelected()) {
            if (selectedTimeType == null) {
                selectedTimeType = SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
                TimeItemButton selectedPane = timePaneMap.get(selectedTimeType);
                selectedPane.setSelectedMode();
                context.setWaitingTime(selectedTimeType);
            }
        } else {
            selectedTimeType = null;
            for (Map.Entry<SelectionTimeTypeEnum, TimeItemButton> entry : timePaneMap.entrySet()) {
                TimeItemButton pane = entry.getValue();
                pane.setNormalMode();
            }
            // selectedTimeType was set to null just above, so the context receives null here.
            context.setWaitingTime(selectedTimeType);

        }
    }

    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NGridPane nGridPane1;
    private javax.swing.JCheckBox waitCkBox;

    /**
     * Returns the panel's own copy of the choice, which may be null when waiting is off.
     */
    public SelectionTimeTypeEnum getSelectedTimeType() {
        return selectedTimeType;
    }

    /**
     * The checkbox always follows b, and false always disables every button. True re-enables the
     * buttons only while the checkbox is ticked, so enabling an unticked panel leaves the buttons
     * in their earlier state.
     */
    public void setPaneEnabled(boolean b) {
        waitCkBox.setEnabled(b);
        if (b) {
            if (waitCkBox.isSelected()) {
                for (Map.Entry<SelectionTimeTypeEnum, TimeItemButton> entry : timePaneMap.entrySet()) {
                    TimeItemButton pane = entry.getValue();
                    pane.setPaneEnabled(b);
                }
            }
        } else {
            for (Map.Entry<SelectionTimeTypeEnum, TimeItemButton> entry : timePaneMap.entrySet()) {
                TimeItemButton pane = entry.getValue();
                pane.setPaneEnabled(b);
            }

        }
    }
}
