/*
 * Shows modal content inside a window rather than as a separate one. The dialog is added to the
 * root pane's layered pane, covers it with a translucent veil that takes the mouse clicks, and
 * lays out a bordered wrapper with a title bar, the content and an optional resize handle in its
 * middle. showInternalDiag adds it, then blocks in a secondary event loop while events keep being
 * dispatched. hideDiag sets the hidden flag and exits that loop, after which showInternalDiag
 * removes the dialog and returns the stored result. The wrapper size comes from wrapperSize when a
 * size mode or a drag has set it, else from its preferred size, and doLayout always clamps it to
 * the window minus MARGIN.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.ResizerUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

/**
 * 内部对话框：不是独立窗口，而是放在所属窗口 JLayeredPane 中的一层。它盖住整个窗口（半透明遮罩，
 * 挡住下面组件的鼠标操作），在中间显示带标题栏的内容面板。
 * <p>
 * showInternalDiag 是阻塞的（期间事件照常派发），直到 hideDiag 被调用才返回，返回值是 hideDiag(R) 给出的结果。
 *
 * @param <R> 对话框返回的结果类型
 * @param <C> 内容面板类型
 */
public class NInternalDiag<R, C extends JComponent> extends JComponent {

    /**
     * Size modes read by the three-argument showInternalDiag; any other value keeps the current
     * wrapper size.
     */
    public static final int INIT_SIZE_MODE_PREFERED = 10;
    public static final int INIT_SIZE_MODE_MAX = 20;
    public static final int INIT_SIZE_MODE_FILL_HEIGHT = 30;
    public static final int INIT_SIZE_MODE_FILL_WIDTH = 40;

    /**
     * Gap in pixels, both sides together, kept between the wrapper and the dialog's edges;
     * centring leaves half of it on each side.
     */
    private static final int MARGIN = 40;

    /**
     * Black at alpha 70 of 255, a light shade over the window.
     */
    private static final Color VEIL = new Color(0, 0, 0, 70);

    private final C contentComp;

    private final JPanel wrapper = new JPanel(new BorderLayout());

    private final JLabel titleLabel = new JLabel();

    private final JButton closeButton = new JButton();

    private final JPanel resizer = new JPanel();

    private final EventListenerList listeners = new EventListenerList();

    /**
     * Null until a size mode or a resize drag sets it; after that it stays for later shows of the
     * same dialog.
     */
    private Dimension wrapperSize = null;

    /**
     * With this default the close button only fires onClosing and leaves the closing to listeners;
     * DISPOSE_ON_CLOSE also hides the dialog.
     */
    private int defaultCloseOperation = WindowConstants.DO_NOTHING_ON_CLOSE;

    private boolean useESCKeyToClose = false;

    private R result = null;

    /**
     * Non-null only while showInternalDiag is blocked, so hideDiag knows whether there is a loop
     * to exit.
     */
    private SecondaryLoop loop = null;

    /**
     * Set by hideDiag and reset on each show; it skips the deferred focus step and the blocking
     * wait when the dialog was hidden early.
     */
    private boolean hidden = false;

    private JLayeredPane layeredPane = null;

    /**
     * Keeps the veil the size of the layered pane while the window is resized; it is registered
     * only during a show.
     */
    private final ComponentListener followSize = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            setBounds(0, 0, e.getComponent().getWidth(), e.getComponent().getHeight());
            revalidate();
        }
    };

    public NInternalDiag(String title, C comp) {
        this(title, null, comp);
    }

    public NInternalDiag(String title, Icon icon, C comp) {
        this.contentComp = comp;
        setLayout(null);
        setOpaque(false);
        // Keeps Tab traversal cycling inside the dialog instead of moving into the covered window.
        setFocusCycleRoot(true);
        // An empty mouse listener makes the veil take the clicks meant for the window below.
        addMouseListener(new MouseAdapter() {
        });

        titleLabel.setText(title);
        titleLabel.setIcon(icon);
        titleLabel.setFont(NazcaLAFTool.getDefaultFont().deriveFont(Font.BOLD, NazcaLAFTool.getDefaultFont().getSize2D() + 1));
        titleLabel.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);

        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(NLAFTheme.THEME_COLOR_ERROR_DARK);
        cui.setShadowBG(Color.WHITE);
        closeButton.setUI(cui);
        closeButton.setToolTipText("关闭");
        closeButton.setVisible(false);
        // onClosing is fired before any hiding, so a listener can itself call hideDiag with a
        // result.
        closeButton.addActionListener(e -> {
            fireOnClosing();
            if (defaultCloseOperation == WindowConstants.DISPOSE_ON_CLOSE) {
                hideDiag();
            }
        });

        JPanel titleBar = new JPanel(new BorderLayout());
        titleBar.setOpaque(false);
        titleBar.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 2, 0, NLAFTheme.THEME_COLOR_DEFAULT),
                BorderFactory.createEmptyBorder(6, 10, 6, 6)));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.add(closeButton, BorderLayout.EAST);

        resizer.setUI(new ResizerUI());
        int rs = NazcaLAFTool.calScaleInteger(14);
        resizer.setPreferredSize(new Dimension(rs, rs));
        resizer.setVisible(false);
        MouseAdapter drag = new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // The drag point is converted to the dialog's coordinates, where resizeTo measures
                // it from the centre.
                resizeTo(SwingUtilities.convertPoint(resizer, e.getPoint(), NInternalDiag.this));
            }
        };
        resizer.addMouseMotionListener(drag);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        south.setOpaque(false);
        south.add(resizer);

        wrapper.setBackground(Color.WHITE);
        wrapper.setBorder(BorderFactory.createLineBorder(NLAFTheme.GRAY_COLOR_B4));
        wrapper.add(titleBar, BorderLayout.NORTH);
        wrapper.add(comp, BorderLayout.CENTER);
        wrapper.add(south, BorderLayout.SOUTH);
        add(wrapper);

        // Bound on the dialog as an ancestor of the focused component, so ESC works wherever the
        // focus is inside it, but it acts only after setUseESCKeyToClose(true).
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "nid-esc");
        getActionMap().put("nid-esc", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (useESCKeyToClose) {
                    hideDiag();
                }
            }
        });
    }

    /**
     * 创建对话框，内容面板的首选大小设为 w x h。
     */
    public NInternalDiag(String title, Icon icon, C comp, int w, int h) {
        this(title, icon, comp);
        // Set on the content itself, so the wrapper's preferred size also adds the title bar,
        // resize row and border.
        comp.setPreferredSize(new Dimension(w, h));
    }

    /**
     * Returns the dialog that holds the component, or null when it is in none.
     */
    @SuppressWarnings("rawtypes")
    public static NInternalDiag findNInternalDiag(Component comp) {
        return (NInternalDiag) SwingUtilities.getAncestorOfClass(NInternalDiag.class, comp);
    }

    /**
     * 按首选大小显示（不超过窗口减去边距），阻塞直到 hideDiag。
     *
     * @param parent 所属窗口中的任一组件（或其 JRootPane）
     * @return hideDiag(R) 给出的结果，直接 hideDiag() 则为 null
     */
    public R showInternalDiag(JComponent parent) {
        JRootPane rp = parent instanceof JRootPane ? (JRootPane) parent : SwingUtilities.getRootPane(parent);
        if (rp == null) {
            throw new RuntimeException("can't find parent window!");
        }
        layeredPane = rp.getLayeredPane();
        int layer = JLayeredPane.MODAL_LAYER;
        // Each other dialog already in the layered pane raises the layer, so a dialog opened from
        // inside another lands one layer above it; with none, the modal layer is used.
        for (Component c : layeredPane.getComponents()) {
            if (c instanceof NInternalDiag && c != this) {
                layer = Math.max(layer, layeredPane.getLayer(c) + 1);
            }
        }
        // Reset so a reused dialog does not return an old result or start out hidden.
        result = null;
        hidden = false;
        layeredPane.add(this, Integer.valueOf(layer));
        setBounds(0, 0, layeredPane.getWidth(), layeredPane.getHeight());
        layeredPane.addComponentListener(followSize);
        revalidate();
        repaint();
        // Queued so it runs inside the secondary loop after the dialog has been laid out; a
        // hideDiag called before then skips the focus step and onShowingDone.
        SwingUtilities.invokeLater(() -> {
            if (!hidden) {
                focusContent();
                fireOnShowingDone();
            }
        });

        // enter blocks here while the event queue keeps running, so buttons in the content still
        // work; it returns when hideDiag calls exit.
        loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // If hideDiag has already run, entering would leave nothing to call exit, so the wait is
        // skipped.
        if (!hidden) {
            loop.enter();
        }
        // Cleared so a later hideDiag does not call exit on a loop that has ended.
        loop = null;

        // Tear-down runs after the loop ends and before onClosed, so listeners see the dialog
        // already removed; focus then returns to the component it was opened from.
        layeredPane.removeComponentListener(followSize);
        layeredPane.remove(this);
        layeredPane.revalidate();
        layeredPane.repaint();
        fireOnClosed();
        parent.requestFocusInWindow();
        return result;
    }

    /**
     * 按大小模式显示：INIT_SIZE_MODE_PREFERED（内容决定）、INIT_SIZE_MODE_MAX（充满窗口）、
     * INIT_SIZE_MODE_FILL_HEIGHT（填满高度）、INIT_SIZE_MODE_FILL_WIDTH（填满宽度）。
     */
    public R showInternalDiag(JComponent parent, int sizeMode) {
        return showInternalDiag(parent, sizeMode, -1);
    }

    /**
     * @param useHorW 填满高度时使用的宽度，或填满宽度时使用的高度；小于 0 时用首选值
     */
    public R showInternalDiag(JComponent parent, int sizeMode, int useHorW) {
        JRootPane rp = parent instanceof JRootPane ? (JRootPane) parent : SwingUtilities.getRootPane(parent);
        if (rp != null) {
            // With a 1000 x 700 layered pane, INIT_SIZE_MODE_MAX gives 960 x 660, and
            // INIT_SIZE_MODE_FILL_HEIGHT with useHorW 500 gives 500 x 660. Without a root pane no
            // size is set, and the plain show below throws.
            Dimension max = rp.getLayeredPane().getSize();
            Dimension pref = wrapper.getPreferredSize();
            switch (sizeMode) {
                case INIT_SIZE_MODE_MAX:
                    wrapperSize = new Dimension(max.width - MARGIN, max.height - MARGIN);
                    break;
                case INIT_SIZE_MODE_FILL_HEIGHT:
                    wrapperSize = new Dimension(useHorW < 0 ? pref.width : useHorW, max.height - MARGIN);
                    break;
                case INIT_SIZE_MODE_FILL_WIDTH:
                    wrapperSize = new Dimension(max.width - MARGIN, useHorW < 0 ? pref.height : useHorW);
                    break;
                // INIT_SIZE_MODE_PREFERED lands here too, keeping any size set by an earlier call
                // or drag.
                default:
                    break;
            }
        }
        return showInternalDiag(parent);
    }

    /**
     * 隐藏对话框，showInternalDiag 返回 null（或之前 hideDiag(R) 给出的结果）。
     */
    public void hideDiag() {
        // Called before a show, the flag has no effect, because showInternalDiag resets it.
        hidden = true;
        if (loop != null) {
            loop.exit();
        }
    }

    /**
     * 隐藏对话框，showInternalDiag 返回 r。
     */
    public void hideDiag(R r) {
        this.result = r;
        hideDiag();
    }

    private void focusContent() {
        // The focus policy picks the first focusable component in the content; without one the
        // dialog itself takes focus, so the ESC binding still applies.
        Component first = getFocusTraversalPolicy().getFirstComponent(contentComp);
        if (first != null) {
            first.requestFocusInWindow();
        } else {
            requestFocusInWindow();
        }
    }

    private void resizeTo(Point pt) {
        // The wrapper is centred, so the pointer's distance from the centre is doubled: on a 1000
        // x 700 dialog a drag to (800, 500) gives 600 x 300. The size is capped at 10 pixels less
        // than the dialog, then raised to at least 180 x 100, and doLayout clamps it again.
        int w = Math.min((pt.x - getWidth() / 2) * 2, getWidth() - 10);
        int h = Math.min((pt.y - getHeight() / 2) * 2, getHeight() - 10);
        wrapperSize = new Dimension(Math.max(w, 180), Math.max(h, 100));
        revalidate();
        repaint();
    }

    @Override
    public void doLayout() {
        // A 960 x 660 size on a 1000 x 700 dialog fits exactly and sits at (20, 20); the minimum
        // of 1 keeps the bounds positive in a window smaller than MARGIN.
        Dimension d = wrapperSize != null ? new Dimension(wrapperSize) : wrapper.getPreferredSize();
        d.width = Math.max(1, Math.min(d.width, getWidth() - MARGIN));
        d.height = Math.max(1, Math.min(d.height, getHeight() - MARGIN));
        wrapper.setBounds((getWidth() - d.width) / 2, (getHeight() - d.height) / 2, d.width, d.height);
        wrapper.validate();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Only the veil is painted here; the wrapper paints itself as a child.
        g.setColor(VEIL);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public C getContentComp() {
        return contentComp;
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisible(visible);
    }

    public void setResizable(boolean resizable) {
        resizer.setVisible(resizable);
    }

    public void setDefaultCloseOperation(int opt) {
        this.defaultCloseOperation = opt;
    }

    /**
     * 是否可用 ESC 键关闭，默认否。
     */
    public void setUseESCKeyToClose(boolean useESCKeyToClose) {
        this.useESCKeyToClose = useESCKeyToClose;
    }

    public void addNInternalDiagListener(NInternalDiagListener lis) {
        listeners.add(NInternalDiagListener.class, lis);
    }

    private void fireOnClosing() {
        // getListeners returns an array, so listeners added or removed during a callback do not
        // change this loop.
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            lis.onClosing(this);
        }
    }

    private void fireOnClosed() {
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            lis.onClosed(this);
        }
    }

    private void fireOnShowingDone() {
        for (NInternalDiagListener lis : listeners.getListeners(NInternalDiagListener.class)) {
            lis.onShowingDone(this);
        }
    }
}
