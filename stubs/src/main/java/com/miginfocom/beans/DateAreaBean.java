/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.beans;

import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.calendar.datearea.ActivityDragResizeEvent;
import com.miginfocom.calendar.datearea.ActivityDragResizeListener;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.layout.ActivityLayout;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateChangeListener;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.gfx.geometry.PlaceRect;
import com.miginfocom.util.gfx.geometry.numbers.AtNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A date area with its settings and listeners. The DefaultDateArea inside paints it and handles
 * the mouse; mouse listeners added here go to it, so it is their events' source.
 */
public class DateAreaBean extends JPanel {

    private final DefaultDateArea dateArea;
    private final List<DateChangeListener> dateChangeListeners = new CopyOnWriteArrayList<DateChangeListener>();
    private final List<ActivityDragResizeListener> dragResizeListeners = new CopyOnWriteArrayList<ActivityDragResizeListener>();
    private final List<InteractionListener> interactionListeners = new CopyOnWriteArrayList<InteractionListener>();

    private DateHeaderBean northDateHeader;
    private DateHeaderBean westDateHeader;
    private Object secondaryDimensionLayout;
    private GridDimensionLayoutBean primaryDimensionLayout;
    private int primaryDimension;
    private int primaryDimensionCellType = 46;
    private int primaryDimensionCellTypeCount = 30;
    private Object activityDepositoryContext;
    private String activityPaintContext;
    private int selectionBoundaryType = 44;
    private int selectionType;
    private int dragStartDistance = 5;
    private String labelDateFormat;
    private Font labelFont;
    private Color labelForeground;
    private Color labelNowBackground;
    private Color labelNowForeground;
    private Paint selectionPaint;
    private Paint horizontalGridLinePaintEven;
    private Paint horizontalGridLinePaintOdd;
    private Paint verticalGridLinePaint;

    public DateAreaBean() {
        super(new BorderLayout());
        dateArea = new DefaultDateArea(this);
        add(dateArea, BorderLayout.CENTER);
    }

    public DefaultDateArea getDateArea() {
        return dateArea;
    }

    public synchronized void addMouseListener(MouseListener l) {
        if (dateArea == null) {
            super.addMouseListener(l);
        } else {
            dateArea.addMouseListener(l);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dateArea.setEnabled(enabled);
    }

    public void scrollToShowRange(ImmutableDateRange range, float alignX, float alignY) {
        // Only alignY reaches the date area in this stub; alignX is ignored.
        dateArea.scrollToShow(range, alignY);
    }

    /** A range such as "20070916T000000000-20070920T235959999". */
    public void setVisibleDateRangeString(String range) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS");
            String[] s = range.split("-");
            dateArea.setVisibleDateRange(new ImmutableDateRange(f.parse(s[0]).getTime(), f.parse(s[1]).getTime()));
        } catch (ParseException e) {
            throw new IllegalArgumentException(range, e);
        }
    }

    public void addDateChangeListener(DateChangeListener l) {
        dateChangeListeners.add(l);
    }

    /**
     * The weak flag is ignored in this stub. The listener is held strongly like any other and
     * stays registered for as long as this bean lives.
     */
    public void addDateChangeListener(DateChangeListener l, boolean weak) {
        dateChangeListeners.add(l);
    }

    public void fireDateChange(DateChangeEvent e) {
        for (DateChangeListener l : dateChangeListeners) {
            l.dateRangeChanged(e);
        }
    }

    public void addActivityDragResizeListener(ActivityDragResizeListener l) {
        dragResizeListeners.add(l);
    }

    public void fireActivityDragResized(ActivityDragResizeEvent e) {
        for (ActivityDragResizeListener l : dragResizeListeners) {
            l.activityDragResized(e);
        }
    }

    public void addInteractionListener(InteractionListener l) {
        interactionListeners.add(l);
    }

    public void fireInteraction(InteractionEvent e) {
        for (InteractionListener l : interactionListeners) {
            l.interactionOccured(e);
        }
    }

    public DateHeaderBean getNorthDateHeader() {
        return northDateHeader;
    }

    public void setNorthDateHeader(DateHeaderBean header) {
        this.northDateHeader = header;
    }

    public DateHeaderBean getWestDateHeader() {
        return westDateHeader;
    }

    public void setWestDateHeader(DateHeaderBean header) {
        this.westDateHeader = header;
    }

    public Object getSecondaryDimensionLayout() {
        return secondaryDimensionLayout;
    }

    public void setSecondaryDimensionLayout(Object layout) {
        this.secondaryDimensionLayout = layout;
    }

    public GridDimensionLayoutBean getPrimaryDimensionLayout() {
        return primaryDimensionLayout;
    }

    public void setPrimaryDimensionLayout(GridDimensionLayoutBean layout) {
        this.primaryDimensionLayout = layout;
    }

    /** 1: time runs down and the days (and their categories) are columns; 0: a grid of days. */
    public int getPrimaryDimension() {
        return primaryDimension;
    }

    public void setPrimaryDimension(int dimension) {
        this.primaryDimension = dimension;
    }

    public void setPrimaryDimensionCellType(int rangeType) {
        this.primaryDimensionCellType = rangeType;
    }

    public void setPrimaryDimensionCellTypeCount(int count) {
        this.primaryDimensionCellTypeCount = count;
    }

    /** The minutes of one time row. */
    public int getCellMinutes() {
        return primaryDimensionCellType == 45 ? primaryDimensionCellTypeCount * 60 : primaryDimensionCellTypeCount;
    }

    public Object getActivityDepositoryContext() {
        return activityDepositoryContext;
    }

    public void setActivityDepositoryContext(Object context) {
        this.activityDepositoryContext = context;
        dateArea.repaint();
    }

    public String getActivityPaintContext() {
        return activityPaintContext;
    }

    public void setActivityPaintContext(String context) {
        this.activityPaintContext = context;
    }

    public int getSelectionBoundaryType() {
        return selectionBoundaryType;
    }

    public void setSelectionBoundaryType(int rangeType) {
        this.selectionBoundaryType = rangeType;
    }

    /** 0: the mouse selects nothing. */
    public int getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(int type) {
        this.selectionType = type;
    }

    public int getDragStartDistance() {
        return dragStartDistance;
    }

    public void setDragStartDistance(int distance) {
        this.dragStartDistance = distance;
    }

    public String getLabelDateFormat() {
        return labelDateFormat;
    }

    public void setLabelDateFormat(String format) {
        this.labelDateFormat = format;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font font) {
        this.labelFont = font;
    }

    public Color getLabelForeground() {
        return labelForeground;
    }

    public void setLabelForeground(Color color) {
        this.labelForeground = color;
    }

    public Color getLabelNowBackground() {
        return labelNowBackground;
    }

    public void setLabelNowBackground(Color color) {
        this.labelNowBackground = color;
    }

    public Color getLabelNowForeground() {
        return labelNowForeground;
    }

    public void setLabelNowForeground(Color color) {
        this.labelNowForeground = color;
    }

    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    public void setSelectionPaint(Paint paint) {
        this.selectionPaint = paint;
    }

    public Paint getHorizontalGridLinePaintEven() {
        return horizontalGridLinePaintEven;
    }

    public void setHorizontalGridLinePaintEven(Paint paint) {
        this.horizontalGridLinePaintEven = paint;
    }

    public Paint getHorizontalGridLinePaintOdd() {
        return horizontalGridLinePaintOdd;
    }

    public void setHorizontalGridLinePaintOdd(Paint paint) {
        this.horizontalGridLinePaintOdd = paint;
    }

    public Paint getVerticalGridLinePaint() {
        return verticalGridLinePaint;
    }

    public void setVerticalGridLinePaintEven(Paint paint) {
        this.verticalGridLinePaint = paint;
    }

    /**
     * The odd vertical paint is dropped in this stub; only the even one is kept, as the single
     * vertical grid line paint. From here to the end the setters keep nothing, so these settings
     * have no effect on the date area.
     */
    public void setVerticalGridLinePaintOdd(Paint paint) {
    }

    public void setActivitiesSupported(boolean supported) {
    }

    public void setActivityLayouts(ActivityLayout[] layouts) {
    }

    public void setCategoryHeader(NorthCategoryHeaderBean header) {
    }

    public void setCategoryShowRoot(boolean show) {
    }

    public void setDateAreaInnerBorder(Border border) {
    }

    public void setDateAreaOuterBorder(Border border) {
    }

    public void setDesignTimeHelp(boolean help) {
    }

    public void setDividerPaint(Paint paint) {
    }

    public void setHorizontalGridLineShowFirst(boolean show) {
    }

    public void setHorizontalGridLineShowLast(boolean show) {
    }

    public void setVerticalGridLineShowFirst(boolean show) {
    }

    public void setVerticalGridLineShowLast(boolean show) {
    }

    public void setLabelAlignX(AtNumber align) {
    }

    public void setLabelAlignY(AtNumber align) {
    }

    public void setLabelAntiAlias(int antiAlias) {
    }

    public void setLabelFirstDateFormat(String format) {
    }

    public void setLabelPlaceRect(PlaceRect rect) {
    }

    public void setLayerForGridLines(int layer) {
    }

    public void setLayoutOptimizeBoundary(int rangeType) {
    }

    public void setMouseOverActivitiesOntop(boolean ontop) {
    }

    public void setSelectedActivitiesOntop(boolean ontop) {
    }

    public void setSelectionMousePressedPaint(Paint paint) {
    }

    public void setShowNoFitIcon(boolean show) {
    }

    public void setWrapBoundary(Integer rangeType) {
    }
}
