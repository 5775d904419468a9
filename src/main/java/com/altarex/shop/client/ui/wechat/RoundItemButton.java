/*
 * Wraps a value of type T in a leading-aligned button painted by TimeItemButtonUI, and turns
 * clicks into choose-changed notifications. A click does not change the button's own state.
 * Listeners receive the opposite of the current selection flag and must call setCompSelected to
 * apply it, which updates both the flag and the UI delegate's painted state.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.shop.client.listener.RoundBtnChooseChangedListener;
import com.altarex.shop.client.ui.laf.TimeItemButtonUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class RoundItemButton<T> extends JButton {

    private T obj = null;
    private List<RoundBtnChooseChangedListener> itemChooseChangedListeners = new ArrayList<>();
    /**
     * Kept so setCompSelected can push the selection state into the delegate that paints this
     * button.
     */
    private TimeItemButtonUI serverItemButtonUI = null;
    /**
     * Separate from the button model's own selection; only setCompSelected changes it.
     */
    private boolean selected = false;

    public RoundItemButton() {
        super();
        initUI();
        initAgentAndListener();
    }

    private void initUI() {
        serverItemButtonUI = new TimeItemButtonUI();
        this.setUI(serverItemButtonUI);
        this.setHorizontalAlignment(SwingConstants.LEADING);
        this.setHorizontalTextPosition(SwingConstants.LEADING);
        this.setVerticalTextPosition(SwingConstants.CENTER);
    }

    private void initAgentAndListener() {
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (isEnabled()) {
                    // Requests the toggled state without storing it here; for example, a current
                    // false is sent as true.
                    fireOnItemChooseChanged(RoundItemButton.this, !selected);
                }
            }
        });
    }
    
    public void setContent(T obj, String name) {
        this.obj = obj;
        this.setText(name);
        this.setToolTipText(name);
    }

    public T getT() {
        return obj;
    }

    public void setCompSelected(boolean selected) {
        this.selected = selected;
        this.serverItemButtonUI.setSelected(selected);
    }

    public void setCompEnable(boolean flag) {
        this.setEnabled(flag);
    }

    public void addItemChooseChangedListener(RoundBtnChooseChangedListener lis) {
        // Duplicate registrations are ignored, so one listener is not notified twice per click.
        if (itemChooseChangedListeners.contains(lis)) {
            return;
        }
        itemChooseChangedListeners.add(lis);
    }

    public void removeItemChooseChangedListener(RoundBtnChooseChangedListener lis) {
        itemChooseChangedListeners.remove(lis);
    }

    public void fireOnItemChooseChanged(RoundItemButton itemButton, boolean selected) {
        for (RoundBtnChooseChangedListener l : itemChooseChangedListeners) {
            l.onItemChooseChanged(itemButton, selected);
        }
    }
}
