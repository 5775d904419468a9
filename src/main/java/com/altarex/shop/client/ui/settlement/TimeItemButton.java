/*
 * Defines a JButton for one SelectionTimeTypeEnum value, painted by TimeItemButtonUI. Its normal
 * and selected modes switch the text color and the UI's selected flag. Button actions are passed
 * on to the registered MouseClickOfTimeItemListener instances with the button's time type, but
 * only while isPaneEnabled is true.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.shop.client.listener.settlement.MouseClickOfTimeItemListener;
import com.altarex.shop.client.ui.laf.TimeItemButtonUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class TimeItemButton extends JButton {

    private static final Color normalFontColor = Color.decode("#747474");
    private static final Color selectedFontColor = Color.WHITE;
    //固有
    private SelectionTimeTypeEnum timeType;
    /**
     * Synchronized list that refuses duplicates. It must exist before initListener or any add call
     * runs.
     */
    private List<MouseClickOfTimeItemListener> timeItemListeners;
    //表现值
    private boolean isPaneEnabled = true;
    //ui
    private TimeItemButtonUI buttonUI;

    public TimeItemButton() {
        timeItemListeners = Collections.synchronizedList(new ArrayList<MouseClickOfTimeItemListener>());
        initUI();
        initListener();
    }

    private void initUI() {
        buttonUI = new TimeItemButtonUI();

        // The UI is kept in a field so the mode methods can flip its selected flag directly.
        setUI(buttonUI);
        setHorizontalAlignment(SwingConstants.LEADING);
        setHorizontalTextPosition(SwingConstants.LEADING);
        setVerticalTextPosition(SwingConstants.CENTER);
    }

    private void initListener() {
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicks are dropped while the pane is disabled, even if the button itself still
                // reports actions.
                if (isPaneEnabled) {
                    fireOnMouseClick(timeType);
                }
            }
        });
    }

    public void setNormalMode() {
        setForeground(normalFontColor);
        buttonUI.setSelected(false);
    }

    public void setSelectedMode() {
        setForeground(selectedFontColor);
        buttonUI.setSelected(true);
    }

    public SelectionTimeTypeEnum getTimeType() {
        return timeType;
    }

    /**
     * Text and tooltip both come from the enum's toString. Until this is called, the type is null
     * and a click passes null to listeners.
     */
    public void setTimeType(SelectionTimeTypeEnum timeType) {
        this.timeType = timeType;
        setText(timeType.toString());
        setToolTipText(timeType.toString());
    }

    public void addTimeItemListener(MouseClickOfTimeItemListener lis) {
        // The contains check ensures each listener is called once per click even when added twice.
        if (!timeItemListeners.contains(lis)) {
            timeItemListeners.add(lis);
        }
    }

    public void removeTimeItemListener(MouseClickOfTimeItemListener lis) {
        if (timeItemListeners.contains(lis)) {
            timeItemListeners.remove(lis);
        }
    }

    private void fireOnMouseClick(SelectionTimeTypeEnum timeType) {
        for (MouseClickOfTimeItemListener lis : timeItemListeners) {
            lis.onMouseClick(timeType);
        }
    }

    /**
     * Sets both the gating flag and the Swing enabled state, so listener calls and button
     * appearance stay in step.
     */
    public void setPaneEnabled(boolean b) {
        isPaneEnabled = b;
        setEnabled(b);
    }
}
