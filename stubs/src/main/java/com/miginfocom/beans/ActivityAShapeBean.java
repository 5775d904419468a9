/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.ashape.interaction.MouseInteractionListener;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.util.gfx.geometry.PlaceRect;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;

/**
 * The look of the activities of one paint context: corner radius, text font, background and
 * outline, the shape name prefix that overrides are keyed by, and whether they can be dragged or
 * resized.
 */
public class ActivityAShapeBean {

    private static final Map<String, ActivityAShapeBean> BY_CONTEXT = new HashMap<String, ActivityAShapeBean>();

    private String shapeNamePrefix = "";
    private boolean draggable = true;
    private int resizeHandles = -1;
    private double cornerRadius;
    private Font textFont;
    private Paint background;
    private Paint outlinePaint;

    /** The bean of a paint context, or null. */
    public static synchronized ActivityAShapeBean getForContext(String context) {
        return BY_CONTEXT.get(context);
    }

    public void setPaintContext(String context) {
        synchronized (ActivityAShapeBean.class) {
            BY_CONTEXT.put(context, this);
        }
    }

    public void setShapeNamePrefix(String prefix) {
        this.shapeNamePrefix = prefix;
    }

    public String getShapeNamePrefix() {
        return shapeNamePrefix;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** 0 is no resize handles. */
    public void setResizeHandles(int handles) {
        this.resizeHandles = handles;
    }

    public int getResizeHandles() {
        return resizeHandles;
    }

    public void setCornerRadius(double radius) {
        this.cornerRadius = radius;
    }

    public double getCornerRadius() {
        return cornerRadius;
    }

    public void setTextFont(Font font) {
        this.textFont = font;
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setBackground(Paint paint) {
        this.background = paint;
    }

    public Paint getBackground() {
        return background;
    }

    public void setOutlinePaint(Paint paint) {
        this.outlinePaint = paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    /**
     * In this stub the added shape is kept nowhere, and so are the values passed to every empty
     * setter below, so none of them changes how activities look; in MiG Calendar they become part
     * of the activity's look.
     */
    public void addSubShape(AShape shape) {
    }

    /**
     * The listener is dropped in this stub, so it is never called on a mouse interaction with an
     * activity.
     */
    public void addMouseInteractionListener(MouseInteractionListener l) {
    }

    public void setBackgroundPlaceRect(PlaceRect r) {
    }

    public void setMouseOverCursor(Cursor cursor) {
    }

    public void setOutlineStrokeWidth(float width) {
    }

    public void setRepaintPadding(Insets insets) {
    }

    public void setShadowCornerRadius(double radius) {
    }

    public void setShadowPaint(Paint paint) {
    }

    public void setShadowPlaceRect(PlaceRect r) {
    }

    public void setShadowSliceSize(int size) {
    }

    public void setTextForeground(Paint paint) {
    }

    public void setTextPlaceRect(PlaceRect r) {
    }

    public void setTextTemplate(String template) {
    }

    public void setTitleAlignX(AtNumber align) {
    }

    public void setTitleAlignY(AtNumber align) {
    }

    public void setTitleFont(Font font) {
    }

    public void setTitleForeground(Paint paint) {
    }

    public void setTitleKeepVisible(boolean keep) {
    }

    public void setTitlePlaceRect(PlaceRect r) {
    }

    public void setTitleTemplate(String template) {
    }
}
