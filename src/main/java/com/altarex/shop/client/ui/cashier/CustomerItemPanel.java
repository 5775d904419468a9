/*
 * Shows one customer row with a name line and a right-aligned time, a line of services or order
 * items beneath, and the operation label on the right. Each setCurInstitution method stores its
 * model object in curObj and fills the labels. Both mouse handlers hand that same object to the
 * registered listeners, so clicks report null until one of those setters has run. Selection colour
 * and state are pushed in from outside through setPanelSelected, and the state is only read back
 * when a double-click is reported.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.listener.MouseClickOfAppointmentInfoListener;
import com.altarex.shop.client.listener.MouseDoubleClickListener;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One customer on the technician board: an appointment (set by setCurInstitution1), a waiting
 * service order (setCurInstitution2) or one in progress (setCurInstitution3). A click selects it, a
 * double-click opens it; a click on the "操作" label asks for its operation menu at the pointer.
 */
public class CustomerItemPanel extends JPanel {

    private static final Color LINE_COLOR = new Color(225, 225, 225);

    private final List<MouseDoubleClickListener> cusListeners = new ArrayList<>();
    private final List<MouseClickOfAppointmentInfoListener> appointmentListeners = new ArrayList<>();
    /**
     * The "HH:mm" pattern keeps only the clock time, so an order created at 14:05 on any day shows
     * as 14:05.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private final JLabel nameLab = new JLabel();
    private final JLabel timeLab = new JLabel();
    private final JLabel itemLab = new JLabel();
    private final JLabel operateLab = new JLabel("操作");

    /**
     * Holds an AppointmentInfo or a Consumption, whichever setter ran last, and is null before
     * either runs.
     */
    private Object curObj;
    /**
     * Changed only by setPanelSelected and passed along with every double-click.
     */
    private boolean selected;

    public CustomerItemPanel() {
        super(new BorderLayout(5, 0));
        // The 1-pixel bottom line separates stacked rows; the empty border pads the content inside
        // it.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, LINE_COLOR),
                BorderFactory.createEmptyBorder(6, 10, 6, 10)));
        timeLab.setForeground(new Color(153, 153, 153));
        itemLab.setForeground(new Color(102, 102, 102));
        operateLab.setForeground(Color.decode("#3e91d4"));
        operateLab.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JPanel textPane = new JPanel(new GridLayout(2, 1));
        // Nested panels are transparent so the background set by setPanelSelected shows behind the
        // labels.
        textPane.setOpaque(false);
        JPanel firstLine = new JPanel(new BorderLayout(5, 0));
        firstLine.setOpaque(false);
        firstLine.add(nameLab, BorderLayout.CENTER);
        firstLine.add(timeLab, BorderLayout.EAST);
        textPane.add(firstLine);
        textPane.add(itemLab);
        add(textPane, BorderLayout.CENTER);
        add(operateLab, BorderLayout.EAST);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Swing first delivers a click with count 1 before the one with count 2, so by the
                // time a double-click arrives the else branch has already selected the row.
                if (e.getClickCount() == 2) {
                    // Iterating over a copy keeps the loop intact if a listener registers another
                    // listener while being notified.
                    for (MouseDoubleClickListener l : new ArrayList<>(cusListeners)) {
                        l.onMouseDoubleClick(curObj, selected);
                    }
                } else {
                    curCusDoMouseClick();
                }
            }
        });
        operateLab.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The label has its own mouse listener, so clicks on it never reach the panel's
                // handler and selection has to be triggered here before the screen coordinates are
                // sent.
                curCusDoMouseClick();
                for (MouseClickOfAppointmentInfoListener l : new ArrayList<>(appointmentListeners)) {
                    l.onMouseClick(curObj, e.getXOnScreen(), e.getYOnScreen());
                }
            }
        });
    }

    /** An appointment: customer, appointed time and services. */
    public void setCurInstitution1(AppointmentInfo info) {
        curObj = info;
        setCustomer(info.getCustomerName(), info.getCustomerMobile());
        timeLab.setText(formatTime("预约 ", info.getEstimateStartTime()));
        StringBuilder sb = new StringBuilder();
        // A null service list, or one whose names are all empty, leaves the builder empty and
        // falls through to the placeholder text.
        if (info.getAppointmentServerInfoList() != null) {
            for (AppointmentServerInfo s : info.getAppointmentServerInfoList()) {
                if (!StringUtil.isEmpty(s.getServerName())) {
                    // The separator goes only between kept names: for names "A", "" and "B" the
                    // text is "A、B".
                    sb.append(sb.length() > 0 ? "、" : "").append(s.getServerName());
                }
            }
        }
        itemLab.setText(sb.length() > 0 ? sb.toString() : "未选服务项目");
    }

    /** A service order waiting to start. */
    public void setCurInstitution2(Consumption consumption) {
        setConsumption(consumption, formatTime("开单 ", consumption.getCreateTime()));
    }

    /** A service order in progress. */
    public void setCurInstitution3(Consumption consumption) {
        // When an order has no start time, its create time is shown instead, still under the "开始"
        // prefix.
        setConsumption(consumption, formatTime("开始 ", consumption.getStartTime() != null
                ? consumption.getStartTime() : consumption.getCreateTime()));
    }

    private void setConsumption(Consumption consumption, String time) {
        curObj = consumption;
        // A linked customer object takes precedence over the name and mobile copied onto the
        // consumption.
        if (consumption.getCustomer() != null) {
            setCustomer(consumption.getCustomer().getName(), consumption.getCustomer().getMobile());
        } else {
            setCustomer(consumption.getCustomerName(), consumption.getCustomerMobile());
        }
        timeLab.setText(time);
        // Falls back to the order number when the item text is empty.
        itemLab.setText(StringUtil.isEmpty(consumption.getConsumptionItems()) ? consumption.getConsumptionNum()
                : consumption.getConsumptionItems());
    }

    private void setCustomer(String name, String mobile) {
        // An empty name becomes the fixed "散客" placeholder. A non-empty mobile is added after two
        // spaces, so an empty name with mobile "123" shows "散客  123".
        String text = StringUtil.isEmpty(name) ? "散客" : name;
        if (!StringUtil.isEmpty(mobile)) {
            text += "  " + mobile;
        }
        nameLab.setText(text);
    }

    private String formatTime(String prefix, Date date) {
        // A null date blanks the whole label, prefix included.
        return date == null ? "" : prefix + timeFormat.format(date);
    }

    /** Selects this customer as a click would. */
    public void curCusDoMouseClick() {
        for (MouseDoubleClickListener l : new ArrayList<>(cusListeners)) {
            l.onMouseClick(curObj);
        }
    }

    public void setPanelSelected(boolean selected, Color c) {
        this.selected = selected;
        setBackground(c);
        repaint();
    }

    public void setCompWidth(int width) {
        // Fixes the width of the preferred and maximum sizes while keeping the current preferred
        // height; the maximum height is left unbounded.
        setPreferredSize(new Dimension(width, getPreferredSize().height));
        setMaximumSize(new Dimension(width, Integer.MAX_VALUE));
    }

    public void addCusListener(MouseDoubleClickListener l) {
        // Duplicate registrations are ignored, so a listener added twice is notified once.
        if (!cusListeners.contains(l)) {
            cusListeners.add(l);
        }
    }

    public void addAppointmentLis(MouseClickOfAppointmentInfoListener l) {
        if (!appointmentListeners.contains(l)) {
            appointmentListeners.add(l);
        }
    }
}
