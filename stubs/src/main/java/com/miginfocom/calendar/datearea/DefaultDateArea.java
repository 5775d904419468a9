/*
 * Stand-in for MiG Calendar (com.miginfocom), which no registry serves: only the members the
 * appointment calendar (AppointmentCalPanel, AppointmentCalendarComp) calls.
 */
package com.miginfocom.calendar.datearea;

import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.beans.ActivityAShapeBean;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.beans.DateHeaderBean;
import com.miginfocom.beans.GridDimensionLayoutBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.ActivityInteractor;
import com.miginfocom.calendar.activity.ActivityList;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.category.Category;
import com.miginfocom.calendar.category.CategoryDepository;
import com.miginfocom.calendar.category.CategoryFilter;
import com.miginfocom.calendar.decorators.GridCellRangeDecorator;
import com.miginfocom.calendar.grid.GridRow;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateRange;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.dates.MutableDateRange;
import com.miginfocom.util.filter.Filter;
import com.miginfocom.util.states.ToolTipProvider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.RoundRectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

/**
 * Paints a date area and handles its mouse. With primary dimension 1 time runs down and each
 * visible day has one column per category (technician) that has activities there; the
 * activities are labelled blocks in their category's column and time rows. A press on a block
 * sends "selectedPressed" to the interaction listeners; dragging its lower edge resizes it and,
 * where its shape is draggable, dragging it moves it; dragging over empty rows selects a range
 * (date change type 1 while dragging, type 2 when released). Otherwise the area is a grid of
 * days, seven a row, where a press selects the unit of the selection boundary type that holds
 * the day.
 */
public class DefaultDateArea extends JComponent {

    private static final Set<DefaultDateArea> AREAS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DefaultDateArea, Boolean>()));
    private static final long DAY = 24 * 3600000L;
    private static final int CATEGORY_ROW = 18;
    /** Kept free at the right, as the top area keeps its end spacer, so day columns line up. */
    private static final int GUTTER = 13;

    private final DateAreaBean bean;
    private final List<ActivityMoveListener> moveListeners = new ArrayList<ActivityMoveListener>();
    private final List<GridCellRangeDecorator> decorators = new ArrayList<GridCellRangeDecorator>();
    private ImmutableDateRange visibleRange = new DateRange(System.currentTimeMillis(), 43, 1, null, null);
    private ImmutableDateRange selectedRange;
    private int selectedColumn = -1;
    private Filter viewFilter;
    private ToolTipProvider toolTipProvider;
    private Activity pressedActivity;

    // mouse drag state
    private ActivityView dragView;
    private boolean resizing;
    private Point pressPoint;
    private int pressSlot = -1;
    private int pressColumn = -1;
    private MutableDateRange dragRange;

    public DefaultDateArea(DateAreaBean bean) {
        this.bean = bean;
        AREAS.add(this);
        setOpaque(true);
        setBackground(Color.WHITE);
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    pressed(e);
                }
            }

            public void mouseDragged(MouseEvent e) {
                if (isEnabled()) {
                    dragged(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (isEnabled()) {
                    released(e);
                }
            }

            public void mouseWheelMoved(MouseWheelEvent e) {
                if (isEnabled() && fixedRowHeight() > 0) {
                    scrollWeeks(e.getWheelRotation());
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    /** Repaints every date area, after the activities changed. */
    public static void repaintAll() {
        synchronized (AREAS) {
            for (DefaultDateArea a : AREAS) {
                a.repaint();
            }
        }
    }

    public DefaultDateArea getDateGrid() {
        return this;
    }

    public void addDecorator(GridCellRangeDecorator decorator) {
        decorators.add(decorator);
    }

    public void addActivityMoveListener(ActivityMoveListener l) {
        moveListeners.add(l);
    }

    public void setActivityViewFilter(Filter filter) {
        this.viewFilter = filter;
        repaint();
    }

    public void setToolTipProvider(ToolTipProvider provider) {
        this.toolTipProvider = provider;
    }

    /**
     * The delay is ignored in this stub: views are worked out anew from the depository on every
     * paint and mouse event. In MiG Calendar, by contrast, the value sets how long the area waits
     * before laying its activities out again.
     */
    public void setActivityLayoutDelay(int delay) {
    }

    /**
     * In this stub this only repaints, since no views are kept between paints. MiG Calendar, by
     * contrast, rebuilds the area's activity views here.
     */
    public void recreateActivityViews() {
        repaint();
    }

    public void doLayout() {
        super.doLayout();
        repaint();
    }

    public ImmutableDateRange getVisibleDateRange() {
        if (fixedRowHeight() > 0) {
            long first = ImmutableDateRange.floor(visibleRange.getStartMillis(), 43);
            return new ImmutableDateRange(first, ImmutableDateRange.add(first, 43, Math.max(1, dayGridRows())) - 1);
        }
        return visibleRange;
    }

    public void setVisibleDateRange(ImmutableDateRange range) {
        this.visibleRange = range;
        repaint();
    }

    public ImmutableDateRange getSelectedRange() {
        return selectedRange;
    }

    /** Selects the range, shows it and tells the date change listeners (type 2). */
    public void setSelectedRange(ImmutableDateRange range) {
        this.selectedRange = range;
        if (fixedRowHeight() > 0) {
            ImmutableDateRange vis = getVisibleDateRange();
            if (range.getStartMillis() < vis.getStartMillis() || range.getStartMillis() > vis.getEndMillis()) {
                visibleRange = new ImmutableDateRange(range.getStartMillis(), range.getStartMillis());
            }
        }
        repaint();
        bean.fireDateChange(new DateChangeEvent(bean, range.getDateRangeClone(), 2));
    }

    /** Scrolls a grid of days so the range's week is at the fraction of its height. */
    public void scrollToShow(ImmutableDateRange range, float align) {
        if (fixedRowHeight() > 0) {
            int rows = getHeight() > 0 ? dayGridRows() : 6;
            long first = ImmutableDateRange.add(ImmutableDateRange.floor(range.getStartMillis(), 43), 43, -Math.round(align * (rows - 1)));
            setVisibleDateRange(new ImmutableDateRange(first, first));
        }
    }

    public void scrollWeeks(int weeks) {
        long first = ImmutableDateRange.floor(visibleRange.getStartMillis(), 43);
        setVisibleDateRange(new ImmutableDateRange(ImmutableDateRange.add(first, 43, weeks), ImmutableDateRange.add(first, 43, weeks)));
    }

    // =========================== time columns (primary dimension 1) ===========================

    private boolean isTimeMode() {
        return bean.getPrimaryDimension() == 1;
    }

    private List<Activity> shownActivities() {
        List<Activity> acts = new ArrayList<Activity>();
        for (Activity a : ActivityDepository.getInstance(bean.getActivityDepositoryContext()).getActivities()) {
            if (viewFilter == null || viewFilter.accept(a)) {
                acts.add(a);
            }
        }
        return acts;
    }

    private static Object firstCategory(Activity a) {
        Object[] ids = a.getCategoryIDs();
        return ids.length > 0 ? ids[0] : null;
    }

    /** The grid of a time area as it is now: days, category columns, x and y of the rows. */
    private class TimeGrid {
        final List<Long> days = new ArrayList<Long>();
        final List<Object> categories = new ArrayList<Object>();
        final List<Activity> activities = shownActivities();
        final int slotMinutes = bean.getCellMinutes();
        final int slots = 1440 / slotMinutes;
        final int x0;
        final int top;
        final double colWidth;
        final double[] ys = new double[slots + 1];

        TimeGrid() {
            long d = ImmutableDateRange.floor(visibleRange.getStartMillis(), 44);
            while (d <= visibleRange.getEndMillis() && days.size() < 31) {
                days.add(d);
                d = ImmutableDateRange.add(d, 44, 1);
            }
            List<Object> used = new ArrayList<Object>();
            for (Activity a : activities) {
                if (a.getBaseDateRange().getEndMillis() > days.get(0) && a.getBaseDateRange().getStartMillis() < d) {
                    used.add(firstCategory(a));
                }
            }
            for (Category c : CategoryDepository.getCategories()) {
                if (used.contains(c.getId())) {
                    categories.add(c.getId());
                }
            }
            for (Object id : used) {
                if (!categories.contains(id)) {
                    categories.add(id);
                }
            }
            if (categories.isEmpty()) {
                categories.add(null);
            }
            x0 = headerSize(bean.getWestDateHeader(), 46);
            top = headerSize(bean.getNorthDateHeader(), 20) + (categories.get(0) == null ? 0 : CATEGORY_ROW);
            colWidth = Math.max(1, getWidth() - x0 - GUTTER) / (double) (days.size() * categories.size());
            GridDimensionLayoutBean layout = bean.getPrimaryDimensionLayout();
            float normal = layout == null || layout.getRowSizeNormal() <= 0 ? 20 : layout.getRowSizeNormal();
            for (int i = 0; i < slots; i++) {
                ys[i + 1] = ys[i] + (layout == null ? normal : layout.getRowSize(i * slotMinutes, normal));
            }
            // The rows are stretched or squeezed to fill the height, so the whole day shows.
            double scale = (getHeight() - top - 1) / ys[slots];
            for (int i = 0; i <= slots; i++) {
                ys[i] = top + ys[i] * scale;
            }
        }

        int columnAt(int x) {
            int c = (int) Math.floor((x - x0) / colWidth);
            return x < x0 || c >= days.size() * categories.size() ? -1 : c;
        }

        int slotAt(int y) {
            for (int i = 0; i < slots; i++) {
                if (y < ys[i + 1]) {
                    return i;
                }
            }
            return slots - 1;
        }

        long dayOf(int column) {
            return days.get(column / categories.size());
        }

        long slotStart(int column, int slot) {
            return dayOf(column) + slot * slotMinutes * 60000L;
        }

        double yOf(long dayStart, long millis) {
            double minutes = Math.max(0, Math.min(1440, (millis - dayStart) / 60000.0));
            int slot = Math.min(slots - 1, (int) (minutes / slotMinutes));
            return ys[slot] + (ys[slot + 1] - ys[slot]) * (minutes - slot * slotMinutes) / slotMinutes;
        }

        /** The rectangle of the range in the column, or null where it is not in the column's day. */
        Rectangle rectOf(ImmutableDateRange r, int column) {
            long day = dayOf(column);
            if (r.getEndMillis() <= day || r.getStartMillis() >= day + DAY) {
                return null;
            }
            int x = (int) Math.round(x0 + column * colWidth);
            int y = (int) Math.round(yOf(day, r.getStartMillis()));
            int y2 = (int) Math.round(yOf(day, r.getEndMillis()));
            return new Rectangle(x + 1, y, (int) Math.round(x0 + (column + 1) * colWidth) - x - 3, Math.max(4, y2 - y));
        }

        List<ActivityView> views() {
            List<ActivityView> views = new ArrayList<ActivityView>();
            for (Activity a : activities) {
                int cat = Math.max(0, categories.indexOf(firstCategory(a)));
                for (int d = 0; d < days.size(); d++) {
                    Rectangle r = rectOf(a.getBaseDateRange(), d * categories.size() + cat);
                    if (r != null) {
                        views.add(new ActivityView(a, r, DefaultDateArea.this));
                    }
                }
            }
            return views;
        }
    }

    private static int headerSize(DateHeaderBean header, int otherwise) {
        int size = 0;
        if (header != null) {
            for (CellDecorationRow row : header.getHeaderRows()) {
                size += row.getSize(otherwise);
            }
        }
        return size;
    }

    public ActivityView getActivityViewAt(int x, int y) {
        if (!isTimeMode()) {
            return null;
        }
        List<ActivityView> views = new TimeGrid().views();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getBounds()[0].contains(x, y)) {
                return views.get(i);
            }
        }
        return null;
    }

    /** The column at the point, with the categories it shows (dimension 1 is the category columns). */
    public GridRow getRowAt(int dimension, Point p, int maxDistance) {
        if (!isTimeMode()) {
            return null;
        }
        TimeGrid g = new TimeGrid();
        int c = g.columnAt(p.x);
        if (c < 0) {
            return null;
        }
        Category cat = CategoryDepository.getCategory(g.categories.get(c % g.categories.size()));
        return new GridRow(new CategoryFilter(cat == null ? new Category[0] : new Category[]{cat}));
    }

    /** The day of the grid cell at the rectangle's corner, or null outside the grid. */
    public MutableDateRange getDateRangeForRect(Rectangle r) {
        long day = dayAt(r.x, r.y);
        return day < 0 ? null : new DateRange(day, 44, 1, null, null);
    }

    public String getToolTipText(MouseEvent e) {
        ActivityView view = getActivityViewAt(e.getX(), e.getY());
        if (view == null || toolTipProvider == null) {
            return null;
        }
        JToolTip tip = createToolTip();
        return toolTipProvider.configureToolTip(tip, e, view) != 0 ? tip.getTipText() : null;
    }

    private void pressed(MouseEvent e) {
        pressPoint = e.getPoint();
        if (!isTimeMode()) {
            long day = dayAt(e.getX(), e.getY());
            if (day >= 0 && bean.getSelectionType() > 0) {
                setSelectedRange(new DateRange(day, bean.getSelectionBoundaryType(), 1, null, null));
            }
            return;
        }
        ActivityView view = getActivityViewAt(e.getX(), e.getY());
        if (view != null) {
            pressedActivity = view.getModel();
            repaint();
            bean.fireInteraction(new InteractionEvent(view, "selectedPressed", e));
            ActivityAShapeBean shape = ActivityAShapeBean.getForContext(bean.getActivityPaintContext());
            Rectangle b = view.getBounds()[0];
            resizing = (shape == null || shape.getResizeHandles() != 0) && e.getY() >= b.y + b.height - 5;
            if (resizing || shape == null || shape.isDraggable()) {
                dragView = view;
                pressColumn = new TimeGrid().columnAt(e.getX());
            }
            return;
        }
        pressedActivity = null;
        TimeGrid g = new TimeGrid();
        int column = g.columnAt(e.getX());
        if (column >= 0 && e.getY() >= g.top && bean.getSelectionType() > 0) {
            pressColumn = column;
            pressSlot = g.slotAt(e.getY());
            selectSlots(g, pressSlot, 1);
        }
    }

    private void selectSlots(TimeGrid g, int slot, int type) {
        int from = Math.min(pressSlot, slot);
        int to = Math.max(pressSlot, slot) + 1;
        selectedColumn = pressColumn;
        selectedRange = new DateRange(g.slotStart(pressColumn, from), g.slotStart(pressColumn, to), true);
        repaint();
        bean.fireDateChange(new DateChangeEvent(bean, selectedRange.getDateRangeClone(), type));
    }

    private void dragged(MouseEvent e) {
        if (!isTimeMode()) {
            return;
        }
        TimeGrid g = new TimeGrid();
        if (pressSlot >= 0) {
            selectSlots(g, g.slotAt(e.getY()), 1);
        } else if (dragView != null && pressPoint.distance(e.getPoint()) >= bean.getDragStartDistance()) {
            ImmutableDateRange old = dragView.getModel().getBaseDateRange();
            long slotMillis = g.slotMinutes * 60000L;
            if (resizing) {
                long day = g.dayOf(pressColumn);
                long end = day + Math.round((g.slotAt(e.getY()) + 1) * slotMillis);
                dragRange = new DateRange(old.getStartMillis(), Math.max(end, old.getStartMillis() + slotMillis), true);
            } else {
                int column = g.columnAt(e.getX());
                if (column < 0) {
                    return;
                }
                long shift = (g.slotAt(e.getY()) - g.slotAt(pressPoint.y)) * slotMillis + g.dayOf(column) - g.dayOf(pressColumn);
                dragRange = new DateRange(old.getStartMillis() + shift, old.getEndMillis() + shift, true);
            }
            repaint();
        }
    }

    private void released(MouseEvent e) {
        ActivityView view = dragView;
        MutableDateRange range = dragRange;
        boolean selecting = pressSlot >= 0;
        dragView = null;
        dragRange = null;
        pressSlot = -1;
        pressColumn = -1;
        repaintAll();
        if (selecting && selectedRange != null) {
            bean.fireDateChange(new DateChangeEvent(bean, selectedRange.getDateRangeClone(), 2));
        } else if (view != null && range != null) {
            Activity act = view.getModel();
            if (!resizing) {
                ActivityMoveEvent ev = new ActivityMoveEvent(this, act, range, e);
                for (ActivityMoveListener l : moveListeners) {
                    l.activityMoved(ev);
                }
            }
            try {
                act.setBaseDateRange(range);
            } catch (Exception ex) {
                // a vetoed range leaves the activity where it was
            }
            ActivityList list = new ActivityList();
            list.add(act);
            bean.fireActivityDragResized(new ActivityDragResizeEvent(list));
        }
    }

    // =========================== grid of days ===========================

    private int fixedRowHeight() {
        Object layout = bean.getSecondaryDimensionLayout();
        return isTimeMode() || !(layout instanceof GridDimensionLayoutBean) ? 0 : Math.round(((GridDimensionLayoutBean) layout).getRowSizeNormal());
    }

    private int dayGridColumns() {
        if (fixedRowHeight() > 0) {
            return 7;
        }
        long days = (ImmutableDateRange.floor(visibleRange.getEndMillis(), 44) - ImmutableDateRange.floor(visibleRange.getStartMillis(), 44)) / DAY + 1;
        return (int) Math.max(1, Math.min(7, days));
    }

    private int dayGridRows() {
        int h = fixedRowHeight();
        if (h > 0) {
            return Math.max(1, (getHeight() - headerSize(bean.getNorthDateHeader(), 20)) / h);
        }
        long days = (ImmutableDateRange.floor(visibleRange.getEndMillis(), 44) - ImmutableDateRange.floor(visibleRange.getStartMillis(), 44)) / DAY + 1;
        return (int) Math.max(1, (days + 6) / 7);
    }

    private long firstDay() {
        return ImmutableDateRange.floor(visibleRange.getStartMillis(), fixedRowHeight() > 0 ? 43 : 44);
    }

    private Rectangle cellRect(int index) {
        int x0 = headerSize(bean.getWestDateHeader(), 30);
        int y0 = headerSize(bean.getNorthDateHeader(), 20);
        int cols = dayGridColumns();
        int rowH = fixedRowHeight() > 0 ? fixedRowHeight() : (getHeight() - y0) / dayGridRows();
        double w = (getWidth() - x0) / (double) cols;
        int x = (int) Math.round(x0 + (index % cols) * w);
        return new Rectangle(x, y0 + index / cols * rowH, (int) Math.round(x0 + (index % cols + 1) * w) - x, rowH);
    }

    private long dayAt(int x, int y) {
        int n = dayGridColumns() * dayGridRows();
        for (int i = 0; i < n; i++) {
            if (cellRect(i).contains(x, y)) {
                return ImmutableDateRange.add(firstDay(), 44, i);
            }
        }
        return -1;
    }

    // =========================== painting ===========================

    public Dimension getPreferredSize() {
        int rows = isTimeMode() ? 600 : fixedRowHeight() > 0 ? 7 * fixedRowHeight() : 20;
        return new Dimension(100, headerSize(bean.getNorthDateHeader(), 20) + rows);
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (isTimeMode()) {
            paintTimeArea(g);
        } else {
            paintDayGrid(g);
        }
        g.dispose();
    }

    private static Paint or(Paint p, Paint otherwise) {
        return p != null ? p : otherwise;
    }

    private Font labelFont() {
        return bean.getLabelFont() != null ? bean.getLabelFont() : getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
    }

    private static String label(CellDecorationRow row, long millis, int width, FontMetrics fm) {
        String[] texts = row.getFormat().format(Locale.getDefault(), TimeZone.getDefault(), new Date(millis));
        for (String t : texts) {
            if (fm.stringWidth(t) <= width) {
                return t;
            }
        }
        return texts[texts.length - 1];
    }

    /** Labels of a north header row, one per column of the given width from x. */
    private void paintNorthLabels(Graphics2D g, long[] dates, double x, double width, int y, int height) {
        DateHeaderBean header = bean.getNorthDateHeader();
        if (header == null || header.getHeaderRows().length == 0) {
            return;
        }
        CellDecorationRow row = header.getHeaderRows()[header.getHeaderRows().length - 1];
        g.setFont(row.getFont() != null ? row.getFont() : labelFont());
        g.setPaint(or(row.getForeground(), Color.DARK_GRAY));
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < dates.length; i++) {
            String t = label(row, dates[i], (int) width - 4, fm);
            g.drawString(t, (int) (x + i * width + (width - fm.stringWidth(t)) / 2), y + (height + fm.getAscent() - fm.getDescent()) / 2);
        }
    }

    private void paintTimeArea(Graphics2D g) {
        TimeGrid t = new TimeGrid();
        int cats = t.categories.size();
        int columns = t.days.size() * cats;
        int right = (int) Math.round(t.x0 + columns * t.colWidth);
        for (GridCellRangeDecorator d : decorators) {
            int[] rows = d.getCells().getRows(t.slots);
            g.setPaint(d.getPaint());
            g.fillRect(t.x0, (int) t.ys[Math.max(0, rows[0])], right - t.x0, (int) (t.ys[Math.min(t.slots, rows[1])] - t.ys[Math.max(0, rows[0])]));
        }
        // Rows, with the hour labels in the west header.
        DateHeaderBean west = bean.getWestDateHeader();
        CellDecorationRow westRow = west == null || west.getHeaderRows().length == 0 ? null : west.getHeaderRows()[0];
        g.setFont(westRow != null && westRow.getFont() != null ? westRow.getFont() : labelFont());
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i <= t.slots; i++) {
            int y = (int) Math.round(t.ys[i]);
            boolean hour = i * t.slotMinutes % 60 == 0;
            g.setPaint(or(hour ? bean.getHorizontalGridLinePaintEven() : bean.getHorizontalGridLinePaintOdd(), Color.LIGHT_GRAY));
            g.drawLine(t.x0, y, right, y);
            if (westRow != null && hour && i < t.slots && t.ys[i + 1] - t.ys[i] >= 10) {
                String s = label(westRow, t.days.get(0) + i * t.slotMinutes * 60000L, t.x0, fm);
                g.setPaint(or(westRow.getForeground(), Color.DARK_GRAY));
                g.drawString(s, t.x0 - 4 - fm.stringWidth(s), y + fm.getAscent() / 2);
            }
        }
        for (int c = 0; c <= columns; c++) {
            int x = (int) Math.round(t.x0 + c * t.colWidth);
            g.setPaint(c % cats == 0 ? Color.GRAY : or(bean.getVerticalGridLinePaint(), Color.LIGHT_GRAY));
            g.drawLine(x, t.top - (c % cats == 0 ? t.top : CATEGORY_ROW), x, getHeight());
        }
        long[] days = new long[t.days.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = t.days.get(i);
        }
        paintNorthLabels(g, days, t.x0, t.colWidth * cats, 0, headerSize(bean.getNorthDateHeader(), 20));
        // The category (technician) of each column.
        g.setFont(labelFont());
        fm = g.getFontMetrics();
        for (int c = 0; c < columns && t.categories.get(0) != null; c++) {
            Object id = t.categories.get(c % cats);
            Category cat = CategoryDepository.getCategory(id);
            String name = cat != null ? String.valueOf(cat) : String.valueOf(id);
            Object color = CategoryDepository.getOverride(id, "defaultOutline", AShape.A_PAINT);
            g.setPaint(color instanceof Paint ? (Paint) color : Color.DARK_GRAY);
            Graphics2D cg = (Graphics2D) g.create((int) Math.round(t.x0 + c * t.colWidth) + 2, t.top - CATEGORY_ROW, (int) t.colWidth - 4, CATEGORY_ROW);
            cg.drawString(name, Math.max(0, ((int) t.colWidth - 4 - fm.stringWidth(name)) / 2), (CATEGORY_ROW + fm.getAscent() - fm.getDescent()) / 2);
            cg.dispose();
        }
        if (selectedRange != null && selectedColumn >= 0 && selectedColumn < columns) {
            Rectangle r = t.rectOf(selectedRange, selectedColumn);
            if (r != null) {
                g.setPaint(or(bean.getSelectionPaint(), new Color(95, 172, 234, 70)));
                g.fill(r);
            }
        }
        for (ActivityView v : t.views()) {
            paintActivity(g, v);
        }
        if (dragView != null && dragRange != null) {
            int column = resizing ? pressColumn : t.columnAt(pressPoint.x);
            for (int d = 0; d < t.days.size() && column >= 0; d++) {
                Rectangle r = t.rectOf(dragRange, d * cats + column % cats);
                if (r != null) {
                    g.setPaint(Color.DARK_GRAY);
                    g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{4, 3}, 0));
                    g.draw(r);
                }
            }
        }
    }

    /** A block in the colors its category and the activity overrides give, with the summary as its label. */
    private void paintActivity(Graphics2D g0, ActivityView v) {
        ActivityAShapeBean shape = ActivityAShapeBean.getForContext(bean.getActivityPaintContext());
        String prefix = shape == null ? "" : shape.getShapeNamePrefix();
        Object cat = firstCategory(v.getModel());
        Object bg = CategoryDepository.getOverride(cat, prefix + "defaultBackground", AShape.A_PAINT);
        bg = ActivityInteractor.getOverride(prefix + "defaultBackground", AShape.A_PAINT, v, or((Paint) bg, or(shape == null ? null : shape.getBackground(), Color.LIGHT_GRAY)));
        Object outline = CategoryDepository.getOverride(cat, prefix + "defaultOutline", AShape.A_PAINT);
        outline = ActivityInteractor.getOverride(prefix + "defaultOutline", AShape.A_PAINT, v, or((Paint) outline, shape == null ? null : shape.getOutlinePaint()));
        Object text = CategoryDepository.getOverride(cat, prefix + "defaultMainText", AShape.A_PAINT);
        text = ActivityInteractor.getOverride(prefix + "defaultMainText", AShape.A_PAINT, v, or((Paint) text, Color.DARK_GRAY));

        Rectangle r = v.getBounds()[0];
        double radius = shape == null ? 6 : Math.min(shape.getCornerRadius(), Math.min(r.width, r.height));
        RoundRectangle2D block = new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, radius, radius);
        Graphics2D g = (Graphics2D) g0.create();
        if (bg != null) {
            g.setPaint((Paint) bg);
            g.fill(block);
        }
        if (outline != null || v.getModel() == pressedActivity) {
            g.setPaint(v.getModel() == pressedActivity ? Color.DARK_GRAY : (Paint) outline);
            g.setStroke(new BasicStroke(v.getModel() == pressedActivity ? 2 : 1));
            g.draw(block);
        }
        g.clip(block);
        g.setPaint((Paint) text);
        g.setFont(shape != null && shape.getTextFont() != null ? shape.getTextFont() : labelFont());
        FontMetrics fm = g.getFontMetrics();
        String summary = v.getModel().getSummary();
        int y = r.y + 2 + fm.getAscent();
        for (String line : (summary == null ? "" : summary).split("\n")) {
            g.drawString(line, r.x + 4, y);
            y += fm.getHeight();
        }
        g.dispose();
    }

    private void paintDayGrid(Graphics2D g) {
        int cols = dayGridColumns();
        int n = cols * dayGridRows();
        long first = firstDay();
        long now = System.currentTimeMillis();
        Font font = labelFont();
        Rectangle c0 = cellRect(0);
        long[] weekDays = new long[cols];
        for (int i = 0; i < cols; i++) {
            weekDays[i] = ImmutableDateRange.add(first, 44, i);
        }
        paintNorthLabels(g, weekDays, c0.x, c0.width, 0, c0.y);
        DateHeaderBean west = bean.getWestDateHeader();
        CellDecorationRow westRow = west == null || west.getHeaderRows().length == 0 ? null : west.getHeaderRows()[0];
        if (west != null && west.getBackgroundPaint() != null) {
            g.setPaint(west.getBackgroundPaint());
            g.fillRect(0, c0.y, c0.x, getHeight() - c0.y);
        }
        for (int i = 0; i < n; i++) {
            long day = ImmutableDateRange.add(first, 44, i);
            Rectangle r = cellRect(i);
            if (selectedRange != null && day >= ImmutableDateRange.floor(selectedRange.getStartMillis(), 44) && day <= selectedRange.getEndMillis()) {
                g.setPaint(or(bean.getSelectionPaint(), new Color(239, 247, 253)));
                g.fill(r);
            }
            g.setPaint(or(bean.getHorizontalGridLinePaintEven(), Color.LIGHT_GRAY));
            g.draw(r);
            String text = bean.getLabelDateFormat() == null ? "" : new SimpleDateFormat(bean.getLabelDateFormat()).format(new Date(day));
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            int tx = r.x + (r.width - fm.stringWidth(text)) / 2;
            int ty = r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2;
            boolean today = day == ImmutableDateRange.floor(now, 44);
            if (today && bean.getLabelNowBackground() != null) {
                g.setPaint(bean.getLabelNowBackground());
                g.fillOval(r.x + r.width / 2 - r.height / 2 + 2, r.y + 2, r.height - 4, r.height - 4);
            }
            g.setPaint(today && bean.getLabelNowForeground() != null ? bean.getLabelNowForeground() : or(bean.getLabelForeground(), Color.DARK_GRAY));
            g.drawString(text, tx, ty);
            // The month's name beside the row that holds its first day, or the first row.
            if (westRow != null && i % cols == 0) {
                long monthStart = ImmutableDateRange.floor(ImmutableDateRange.add(day, 44, 6), 42);
                if (i == 0 || monthStart >= day) {
                    g.setPaint(or(westRow.getForeground(), Color.GRAY));
                    String m = label(westRow, monthStart, r.x, fm);
                    g.drawString(m, Math.max(0, (r.x - fm.stringWidth(m)) / 2), ty);
                }
            }
        }
    }
}
