/*
 * Builds an AppointmentCalendarComp in a frame, with two technicians in the employee cache and two
 * appointments, then feeds it synthetic mouse events and checks what reaches its
 * AppointmentOfCalendarListener. The listener writes each callback as a string into events, so a
 * test reads the last entry to see what the calendar reported. Blocks are located by scanning
 * every showing DefaultDateArea for the ActivityView of an appointment id, and their bounds give
 * the points to press and drag. load must run before block, since the calendar gets its
 * appointments only from setData.
 */
package com.altarex.shop.client.ui.appointment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.listener.appointment.AppointmentOfCalendarListener;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.datearea.DefaultDateArea;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The appointment calendar and its time picking: each appointment is a block in its
 * technician's column, a press selects it, and in add mode a drag over free rows or a resize gives the
 * new times to the listeners.
 */
class AppointmentCalendarCompTest {

    /**
     * Created on the event thread in setup and disposed after each test.
     */
    private JFrame frame;
    private AppointmentCalendarComp comp;
    /**
     * Synchronized because callbacks add to it on the event thread while tests read it from the
     * test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<AppointmentInfo> appointments = new ArrayList<AppointmentInfo>();

    /**
     * Today's date at the given time with seconds and milliseconds zeroed, so the millisecond
     * values in event strings compare exactly.
     */
    private static Date today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * One-hour appointment starting on the hour today, with a single service for the given
     * technician; hour 10 gives 10:00 to 11:00.
     */
    private static AppointmentInfo appointment(String id, String customer, String jobNumber, int hour) {
        AppointmentInfo a = new AppointmentInfo();
        a.setId(id);
        a.setCustomerName(customer);
        a.setEstimateStartTime(today(hour, 0));
        a.setEstimateEndTime(today(hour + 1, 0));
        AppointmentServerInfo s = new AppointmentServerInfo();
        s.setJobNumber(jobNumber);
        s.setServerName("洗剪吹");
        List<AppointmentServerInfo> list = new ArrayList<AppointmentServerInfo>();
        list.add(s);
        a.setAppointmentServerInfoList(list);
        return a;
    }

    @BeforeEach
    void showCalendar() throws Exception {
        // Both technicians go into the global EmployeeCacheTool cache before the calendar is
        // built.
        for (String[] e : new String[][]{{"T01", "王芳"}, {"T02", "李强"}}) {
            Employee emp = new Employee();
            emp.setJobNumber(e[0]);
            emp.setName(e[1]);
            EmployeeCacheTool.getCache().addEmployee(emp);
        }
        appointments.add(appointment("A1", "张三", "T01", 10));
        appointments.add(appointment("A2", "赵六", "T02", 14));
        SwingUtilities.invokeAndWait(() -> {
            comp = new AppointmentCalendarComp();
            comp.showAll(false, null);
            comp.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener() {
                public void onSelectedAppointment(AppointmentInfo info) {
                    events.add("selected " + (info == null ? null : info.getId()));
                }

                public void onAddAppointment(Date startTime, Date endTime) {
                    // Start and end are logged as epoch milliseconds, matched against today()
                    // values.
                    events.add("add " + startTime.getTime() + "-" + endTime.getTime());
                }

                public void onUpdateAppointment(AppointmentInfo info) {
                    // Only the new end time is logged, which is what a resize changes.
                    events.add("update " + info.getId() + " " + info.getEstimateEndTime().getTime());
                }

                public void onDoubleClickAppointment(AppointmentInfo info) {
                    events.add("double " + info.getId());
                }
            });
            frame = new JFrame();
            frame.add(comp);
            frame.setSize(1200, 800);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * A non-null curOperate puts the calendar in add mode for that appointment before the data is
     * set; null only shows the list.
     */
    private void load(AppointmentInfo curOperate) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (curOperate != null) {
                comp.setCurCustomer(null, true);
                comp.setCurOperateAppointmentInfo(curOperate);
            }
            // Hands over a copy of the list, so the calendar does not hold the test's own list.
            comp.setData(new ArrayList<AppointmentInfo>(appointments), false, null, "test");
            comp.showSuccess();
            frame.validate();
        });
        // An empty task queued after the load returns only once everything posted during the load
        // has run, so layout is finished before blocks are searched.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static List<DefaultDateArea> areas(Component c, List<DefaultDateArea> found) {
        // Only showing areas are collected, so hidden day areas cannot supply blocks.
        if (c instanceof DefaultDateArea && c.isShowing()) {
            found.add((DefaultDateArea) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                areas(child, found);
            }
        }
        return found;
    }

    /** The day area and the block of the appointment in it. */
    private Object[] block(String id) throws Exception {
        Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            for (DefaultDateArea area : areas(frame.getContentPane(), new ArrayList<DefaultDateArea>())) {
                // Samples every 4 pixels and takes the first view hit; the first rectangle of its
                // bounds is the block, and return leaves only the runnable.
                for (int y = 0; y < area.getHeight(); y += 4) {
                    for (int x = 0; x < area.getWidth(); x += 4) {
                        ActivityView v = area.getActivityViewAt(x, y);
                        if (v != null && id.equals(v.getModel().getID())) {
                            result[0] = area;
                            result[1] = v.getBounds()[0];
                            return;
                        }
                    }
                }
            }
        });
        // Fails the test when the appointment is drawn nowhere.
        assertNotNull(result[0], "appointment " + id + " is shown");
        return result;
    }

    private static void mouse(DefaultDateArea area, int id, Point p, int clicks) throws Exception {
        // Dispatched straight to the area on the event thread with button 1 held, so its mouse
        // listeners have run when this returns.
        SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, clicks, false, MouseEvent.BUTTON1)));
    }

    private static void drag(DefaultDateArea area, Point from, Point to) throws Exception {
        mouse(area, MouseEvent.MOUSE_PRESSED, from, 1);
        // A drag goes press, move to the halfway point, move to the end, release; from y 100 to y
        // 140 the middle move is at y 120.
        mouse(area, MouseEvent.MOUSE_DRAGGED, new Point(to.x, (from.y + to.y) / 2), 0);
        mouse(area, MouseEvent.MOUSE_DRAGGED, to, 0);
        mouse(area, MouseEvent.MOUSE_RELEASED, to, 1);
    }

    @Test
    void eachAppointmentIsABlockInItsTechniciansColumnAndAPressSelectsIt() throws Exception {
        load(null);
        Object[] a1 = block("A1");
        Object[] a2 = block("A2");
        Rectangle r1 = (Rectangle) a1[1];
        Rectangle r2 = (Rectangle) a2[1];
        // Different x means the two appointments sit in different technician columns.
        assertTrue(r1.x != r2.x, "two technicians, two columns");
        assertTrue(r1.y < r2.y, "10:00 above 14:00");

        DefaultDateArea area = (DefaultDateArea) a1[0];
        Point inA1 = new Point(r1.x + r1.width / 2, r1.y + r1.height / 2);
        mouse(area, MouseEvent.MOUSE_PRESSED, inA1, 1);
        mouse(area, MouseEvent.MOUSE_RELEASED, inA1, 1);
        mouse(area, MouseEvent.MOUSE_CLICKED, inA1, 1);
        assertEquals("selected A1", events.get(events.size() - 1));
        // The same point with click count 2 is the double click.
        mouse(area, MouseEvent.MOUSE_CLICKED, inA1, 2);
        assertEquals("double A1", events.get(events.size() - 1), "a double click opens the appointment");

        // A point in A1's column 20 pixels below A2's block, where no appointment is drawn.
        Point free = new Point(r1.x + r1.width / 2, r2.y + r2.height + 20);
        mouse(area, MouseEvent.MOUSE_PRESSED, free, 1);
        mouse(area, MouseEvent.MOUSE_RELEASED, free, 1);
        mouse(area, MouseEvent.MOUSE_CLICKED, free, 1);
        assertEquals("selected null", events.get(events.size() - 1), "a click on a free row clears the selection");
    }

    @Test
    void inAddModeDraggingFreeRowsGivesTheNewTimeAndResizingTheNewEnd() throws Exception {
        // The appointment being added, 9:00 to 10:00 for T01, is in the data as well as set as the
        // current one.
        AppointmentInfo edited = appointment("NEW", "散客", "T01", 9);
        appointments.add(edited);
        load(edited);
        Object[] a1 = block("A1");
        Rectangle r1 = (Rectangle) a1[1];
        DefaultDateArea area = (DefaultDateArea) a1[0];

        // from the row under A1 (11:00) down to the end of the 12:00 row: 11:00 to 12:30
        int rowHeight = r1.height / 2;
        // A1 spans one hour in two rows, so a row is half its height and half an hour; with a
        // 40-pixel block the rows are 20 pixels, and the drag runs from 10 to 50 pixels below A1's
        // bottom, the middles of the 11:00 and 12:00 rows.
        drag(area, new Point(r1.x + r1.width / 2, r1.y + r1.height + rowHeight / 2),
                new Point(r1.x + r1.width / 2, r1.y + r1.height + 2 * rowHeight + rowHeight / 2));
        assertEquals("add " + today(11, 0).getTime() + "-" + today(12, 30).getTime(), events.get(events.size() - 1));

        // A1's lower edge dragged down by one row: it ends at 11:30
        drag(area, new Point(r1.x + r1.width / 2, r1.y + r1.height - 2), new Point(r1.x + r1.width / 2, r1.y + r1.height + rowHeight / 2));
        // The edge drag is reported as an update of A1 carrying its new end, not as an add.
        assertEquals("update A1 " + today(11, 30).getTime(), events.get(events.size() - 1));
    }

    @Test
    void aSecondLoadBeforeAnyChangeStillSelectsOnceAPress() throws Exception {
        // Loading twice must not change how a press is reported.
        load(null);
        load(null);
        Object[] a1 = block("A1");
        Rectangle r1 = (Rectangle) a1[1];
        Point inA1 = new Point(r1.x + r1.width / 2, r1.y + r1.height / 2);
        // Cleared so callbacks caused by the loads do not count.
        events.clear();
        mouse((DefaultDateArea) a1[0], MouseEvent.MOUSE_PRESSED, inA1, 1);
        mouse((DefaultDateArea) a1[0], MouseEvent.MOUSE_RELEASED, inA1, 1);
        // No MOUSE_CLICKED is sent here, so the one selection comes from the press and release
        // alone.
        assertEquals(Collections.singletonList("selected A1"), events, "one press selects the appointment once");
    }

    @Test
    void aTechnicianOnTwoServicesIsNamedOnceInTheBlock() throws Exception {
        Employee wang = EmployeeCacheTool.getCache().getEmployeeByJobNumber("T01");
        AppointmentInfo a1 = appointments.get(0);
        AppointmentServerInfo second = new AppointmentServerInfo();
        second.setJobNumber("T01");
        second.setServerName("染发");
        // A1 gets a second service with the same technician, and every service carries the same
        // cached Employee.
        a1.getAppointmentServerInfoList().add(second);
        for (AppointmentServerInfo s : a1.getAppointmentServerInfoList()) {
            s.setEmployee(wang);
        }
        load(null);
        Object[] block = block("A1");
        Rectangle r = (Rectangle) block[1];
        // The summary of the activity under the block's centre, read from its model.
        String summary = ((DefaultDateArea) block[0]).getActivityViewAt(r.x + r.width / 2, r.y + r.height / 2).getModel().getSummary();
        assertTrue(summary.contains("技师：王芳；"), "the technician line names 王芳 once: " + summary);
    }
}
