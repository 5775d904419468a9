/*
 * Holds a component's target rectangle for layout or animation, with an enum of its stages.
 */
package com.mitavio.ui;

import java.awt.Rectangle;

/**
 * 组件在布局或动画中的状态：目标位置与所处阶段。
 */
public class ComponentStatus {

    public enum Status {
        Adding, Normal, Removing
    }

    private Rectangle rect = new Rectangle();

    public Rectangle getRect() {
        return rect;
    }

    public void setRect(Rectangle rect) {
        // Keeps the caller's Rectangle itself, so later changes to it by the caller also change
        // this status.
        this.rect = rect;
    }

    public void setRect(int x, int y, int w, int h) {
        // Creates a new Rectangle, leaving any Rectangle passed earlier untouched.
        this.rect = new Rectangle(x, y, w, h);
    }
}
