/*
 * Builds an always-on-top borderless window that holds a message and a close button, and reports
 * each stage of its life to listeners. showBoard places the window near the bottom right of the
 * usable screen area, shows it and starts a one-shot timer. The close button and that timer both
 * call closeBoard, which returns at once when the window is no longer visible, so a second call
 * does nothing. Every callback loop walks a copy of the listener list.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A small message window at the bottom right of the screen. It closes when its close button is
 * pressed or after {@link #SHOW_SECONDS} seconds.
 */
public class NDesktopNotifyBoard extends JWindow {

    static final int SHOW_SECONDS = 10;

    private final List<NDesktopNotifyBoardListener> listeners = new ArrayList<NDesktopNotifyBoardListener>();

    NDesktopNotifyBoard(String msg, int width) {
        setAlwaysOnTop(true);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBackground(Color.WHITE);
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        JLabel msgLabel = new JLabel(msg);
        content.add(msgLabel, BorderLayout.CENTER);
        JButton closeBtn = new JButton("×");
        closeBtn.setBorderPainted(false);
        closeBtn.setContentAreaFilled(false);
        closeBtn.addActionListener(e -> closeBoard());
        content.add(closeBtn, BorderLayout.EAST);
        content.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                for (NDesktopNotifyBoardListener l : copy()) {
                    l.onContentMouseClicked(NDesktopNotifyBoard.this);
                }
            }
        });
        setContentPane(content);
        pack();
        // Keeps the packed width when it is larger: asking for 300 with a packed width of 220
        // gives 300, and with a packed width of 350 gives 350.
        setSize(Math.max(width, getWidth()), getHeight());
        for (NDesktopNotifyBoardListener l : copy()) {
            l.onInit(this);
        }
    }

    private List<NDesktopNotifyBoardListener> copy() {
        return new ArrayList<NDesktopNotifyBoardListener>(listeners);
    }

    public void addDesktopNotifyBoardListener(NDesktopNotifyBoardListener l) {
        listeners.add(l);
    }

    void showBoard() {
        for (NDesktopNotifyBoardListener l : copy()) {
            l.onShowing(this);
        }
        // Maximum window bounds leave out areas such as taskbars; the board sits 10 pixels in from
        // the right and bottom edges of that area.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        setLocation(screen.x + screen.width - getWidth() - 10, screen.y + screen.height - getHeight() - 10);
        setVisible(true);
        for (NDesktopNotifyBoardListener l : copy()) {
            l.onShowed(this);
        }
        // SHOW_SECONDS * 1000 is 10000 ms. The timer fires once on the event thread; if the button
        // has already closed the board, closeBoard returns at once.
        Timer timer = new Timer(SHOW_SECONDS * 1000, e -> closeBoard());
        timer.setRepeats(false);
        timer.start();
    }

    void closeBoard() {
        if (!isVisible()) {
            return;
        }
        for (NDesktopNotifyBoardListener l : copy()) {
            l.onClosing(this);
        }
        setVisible(false);
        dispose();
        for (NDesktopNotifyBoardListener l : copy()) {
            l.onClosed(this);
        }
    }
}
