/*
 * Shows a content panel as a modal-looking layer inside its JFrame rather than as a separate
 * window. The panel is wrapped in an NGuideDiagContentWrapper, which this component carries and
 * which is capped at 40 pixels smaller than the frame's JLayeredPane; this component is added to
 * that pane one layer above the highest one in use and sized to fill the pane. showInternalDiag
 * then blocks the caller until hideDiag releases it, either through an EventQueue SecondaryLoop
 * reached by reflection or by pushing a private event queue and waiting on lock. Afterwards the
 * layer is queued for removal, onClosed listeners run and focus returns to the parent component;
 * the static diags map records each wrapper's layer so the right layer is cleared.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.UIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * 内部（向导）对话框，这个对话框跟普通对话框不同，是依附于当前窗口内部的一层组件（添加在窗口的 JLayeredPane 中），并不是独立窗口，
 * 对话框的内容也属于窗口内容。
 * <p>
 * 一般来说，NGuideDiag 的大小由内容面板决定，如果要缩放，请使用 setResizable(true);
 * <p>
 * showInternalDiag 方法是阻塞的，直到调用 hideDiag 之后才返回。
 */
public class NGuideDiag<P extends JComponent> extends JComponent implements ComponentListener {

    private Shape sharpMask = null;
    //装载内容的面板
    private P contentComp = null;
    //发信号量
    private final Object lock = new Object();
    //hideDiag 已请求关闭（受 lock 保护）
    private boolean hideRequested = false;
    //内容面板包装器
    private NGuideDiagContentWrapper contentWrapper = null;
    //记录每个对话框的内容包装器所在的 JLayeredPane 层，隐藏时按层移除
    private static Map<NGuideDiagContentWrapper, Integer> diags = new Hashtable<NGuideDiagContentWrapper, Integer>();
    //布局管理器
    private NGuideDiagLayout layout = null;
    //自动大小设置最小值
    private boolean autoFitWindowMinSize = false;
    //Diag监听器
    private EventListenerList listeners = new EventListenerList();
    /**
     * 通过反射调用 EventQueue.createSecondaryLoop 得到的 SecondaryLoop 对象
     */
    private Object loop = null;
    /**
     * 是否使用静态背景
     */
    private boolean useStaticBG = false;
    //Diag的初始大小模式
    public static final int INIT_SIZE_MODE_PREFERED = 10;
    public static final int INIT_SIZE_MODE_MAX = 20;
    public static final int INIT_SIZE_MODE_FILL_HEIGHT = 30;
    public static final int INIT_SIZE_MODE_FILL_WIDTH = 40;
    /**
     * The close button only hides the dialog for DISPOSE_ON_CLOSE; with this default or any other
     * value it just fires onClosing, and a listener or caller must invoke hideDiag.
     */
    private int defaultCloseOperation = JInternalFrame.DO_NOTHING_ON_CLOSE;
    private boolean useOptimizedPainting = true;
    private boolean useESCKeyToClose = false;
    /**
     * Parent passed to the last showInternalDiag call; focus is requested on it once the blocking
     * call returns.
     */
    private JComponent source = null;
    private NGuideDiagUI dui;

    /**
     * 创建一个对话框，@param comp {对话框的内容}
     * @param w 自定义宽度
     * @param h 自定义高度 注意，这个带高度、宽度的构造函数，我们直接设置了{@link javax.swing.JComponent#setPreferredSize(java.awt.Dimension) } 请注意
     */
    public NGuideDiag(P comp, int w, int h) {
        initNGuideDiag(comp, w, h);
    }

    private void initNGuideDiag(P comp, int w, int h) {
        // Overwrites the preferred size of the caller's own component; the one-argument
        // constructor passes that component's current preferred size, so there it stays the same.
        comp.setPreferredSize(new Dimension(w, h));
        this.contentComp = comp;
        initContentWrapper();
        layout = new NGuideDiagLayout();
        setLayout(layout);
        dui = new NGuideDiagUI(this);
        setUI(dui);
        this.addKeyListener(new KeyAdapter() {
        });
        // Registering a mouse listener, even an empty one, makes this full-pane component receive
        // mouse events over its area, so they are not delivered to components beneath it.
        this.addMouseListener(new MouseAdapter() {
        });
        add("CONTENT", contentWrapper);//添加Diag的面板容器
        // onClosing always fires first, so listeners see the close request even when
        // defaultCloseOperation leaves the dialog open.
        contentWrapper.getCloseButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fireOnClosing();
                if (defaultCloseOperation == JInternalFrame.DISPOSE_ON_CLOSE) {
                    hideDiag();
                }
            }
        });
        KeyCloser.initKeyCloser();
    }

    /**
     * 创建一个对话框，@param comp{对话框的内容},长度由comp.getPreferedsize决定
     */
    public NGuideDiag(P comp) {
        this(comp, comp.getPreferredSize().width, comp.getPreferredSize().height);
    }

    private void initContentWrapper() {
        contentWrapper = new NGuideDiagContentWrapper(this);
        contentWrapper.setContentComp(getContentComp());
    }

    /**
     * 显示内部窗口
     * @param parent 父亲组件
     * @param sizeMode 设置大小的模式，有四中，INIT_SIZE_MODE_PREFERED{contentpane的大小决定diag大小} , INIT_SIZE_MODE_MAX{充满整个窗口}
     * INIT_SIZE_MODE_FILL_HEIGHT{填满高度},INIT_SIZE_MODE_FILL_WIDTH
     * {填满宽度},parent 必须位于 JFrame 中
     */
    public void showInternalDiag(JComponent parent, int sizeMode) {
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();
            // Each mode changes only the wrapper's preferred size before the blocking call;
            // INIT_SIZE_MODE_PREFERED and unknown values leave it as is. With an 800x600 pane,
            // FILL_WIDTH gives width 760 and keeps the current height.
            switch (sizeMode) {
                case INIT_SIZE_MODE_MAX:
                    int limitH = max.getSize().height;
                    contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 40, max.getSize().height - 40));
                    break;
                case INIT_SIZE_MODE_FILL_HEIGHT:
                    contentWrapper.setPreferredSize(new Dimension(contentWrapper.getPreferredSize().width, max.getSize().height - 40));
                    break;
                case INIT_SIZE_MODE_FILL_WIDTH:
                    int limitW = max.getSize().width;
                    if (limitW - 40 > max.width) {
                        limitW = max.width - 40;
                    }
                    contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 40, contentWrapper.getPreferredSize().height));
                    break;
            }
            // The one-argument variant clamps the size set here again and then blocks until the
            // dialog is hidden.
            this.showInternalDiag(parent);
            return;
        }
        throw new RuntimeException("can't find parent window!");
    }

    /**
     * 显示内部窗口
     * @param parent 父亲组件
     * @param sizeMode 设置大小的模式，只能是 INIT_SIZE_MODE_FILL_HEIGHT{填满高度} 或 INIT_SIZE_MODE_FILL_WIDTH{填满宽度},
     * parent 必须位于 JFrame 中
     * @param useHorW 填满高度时使用的宽度，或填满宽度时使用的高度
     */
    public void showInternalDiag(JComponent parent, int sizeMode, int useHorW) {
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();
            // Only the two fill modes are accepted here; any value other than the four constants
            // passes through with no size change.
            if (sizeMode == NGuideDiag.INIT_SIZE_MODE_MAX || sizeMode == NGuideDiag.INIT_SIZE_MODE_PREFERED) {
                throw new RuntimeException("please use INIT_SIZE_MODE_FILL_HEIGHT or INIT_SIZE_MODE_FILL_WEIGHT");
            } else if (NGuideDiag.INIT_SIZE_MODE_FILL_HEIGHT == sizeMode) {
                contentWrapper.setPreferredSize(new Dimension(useHorW, max.getSize().height - 40));
            } else if (NGuideDiag.INIT_SIZE_MODE_FILL_WIDTH == sizeMode) {
                contentWrapper.setPreferredSize(new Dimension(max.getSize().width - 40, useHorW));
            }
            this.showInternalDiag(parent);
            return;
        }
        throw new RuntimeException("can't find parent window!");
    }

    /**
     * 显示内部窗口，阻塞直到对话框被隐藏
     * @param parent 父亲组件
     */
    public void showInternalDiag(JComponent parent) {
        this.source = parent;
        Component root = SwingUtilities.getRoot(parent);
        Dimension max = null;
        if (root instanceof JFrame) {
            JFrame jw = (JFrame) root;
            max = jw.getLayeredPane().getSize();
            // Clamps the wrapper to the pane minus 40 in each direction: a 900x300 wrapper in an
            // 800x600 pane becomes 760x300.
            int limitW = contentWrapper.getPreferredSize().width;
            int limitH = contentWrapper.getPreferredSize().height;
            if (limitW > max.width - 40) {
                limitW = max.width - 40;
            }
            if (limitH > max.height - 40) {
                limitH = max.height - 40;
            }
            contentWrapper.setPreferredSize(new Dimension(limitW, limitH));
            showDiagInLayeredPane(parent);
            // The same test is made in hideDiag, so the mechanism that blocks here is the one that
            // gets released.
            if (UIUtilities.isEventQueueSecondaryLoopUsable()) {
                showInternalDiagQueueUseSecondaryQueue();
                // Reached only after the loop ends; the removal is queued on the EDT, so onClosed
                // listeners run before the layer is actually removed.
                hideDiagFromLayeredPane();
                fireOnClosed();
                source.requestFocus();
            } else {
                showInternalDiagQueueUseCustomQueue();
                hideDiagFromLayeredPane();
                fireOnClosed();
                source.requestFocus();
            }
            return;
        }
        System.out.println("root instance:" + (root == null ? null : root.getClass()));
        throw new RuntimeException("can't find parent window!" + "root instance:" + (root == null ? null : root.getClass()));
    }

    /**
     * Blocks the calling thread on lock while the pushed queue takes over event dispatch, then
     * pops it so the previous queue resumes.
     */
    private void showInternalDiagQueueUseCustomQueue() {
        NIDEventQueue nidQ = new NIDEventQueue();
        final EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        synchronized (lock) {
            // Cleared before pushing so a request left from an earlier showing does not end this
            // one at once.
            hideRequested = false;
        }
        systemEventQueue.push(nidQ);
        synchronized (lock) {
            try {
                // The loop re-checks the flag, so a hideDiag that runs before wait is reached is
                // not lost, and spurious wakeups do not end the wait.
                while (!hideRequested) {
                    lock.wait();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        nidQ.pop();
        contentWrapper.hideMe();
    }

    private void hideInternalDiagUseSecondaryQueue() {
        // If showInternalDiag has not yet entered a loop, hideDiag has nothing to exit and does
        // nothing.
        if (loop != null) {
            try {
                Class sl = Class.forName("java.awt.SecondaryLoop");
                Object dloop = loop;
                Method loopm = sl.getMethod("exit");
                loopm.invoke(dloop);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * SecondaryLoop is resolved by name through reflection; enter blocks while events keep being
     * dispatched, until exit is called on the same object.
     */
    private void showInternalDiagQueueUseSecondaryQueue() {
        final EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            Class sl = Class.forName("java.awt.SecondaryLoop");
            Method slm = EventQueue.class.getMethod("createSecondaryLoop");
            Object dloop = slm.invoke(systemEventQueue);
            // Stored before enter blocks, so hideDiag, running as an event inside the loop, can
            // find and exit it.
            loop = dloop;
            Method loopm = sl.getMethod("enter");
            loopm.invoke(dloop);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDiagInLayeredPane(JComponent parent) {
        // Layer scan and insertion run under the AWT tree lock so the chosen layer is computed and
        // used without changes to the pane in between.
        synchronized (parent.getTreeLock()) {
            JFrame f = (JFrame) SwingUtilities.getRoot(parent);
            JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
            // Starts at 0, so layers below 0 never raise it: with only the frame's content layer
            // present the dialog goes on layer 1, and a second dialog shown over it goes on layer
            // 2.
            int count = 0;
            for (Component c : layeredPane.getComponents()) {
                int i = layeredPane.getLayer(c);
                if (i > count) {
                    count = i;
                }
            }
            count++;
            diags.put(this.contentWrapper, count);
            layeredPane.add(NGuideDiag.this, new Integer(count));
            // Fills the whole layered pane; the resize listener added next keeps it that size when
            // the window changes.
            setSize(layeredPane.getWidth(), layeredPane.getHeight());
            layeredPane.addComponentListener(this);
            validate();
            requestFocusInWindow();
        }
        contentWrapper.showMe();
    }

    private void hideDiagFromLayeredPane() {
        //获取内容所在的窗口
        final Window w = SwingUtilities.getWindowAncestor(NGuideDiag.this.getContentComp());
        if (!(w instanceof RootPaneContainer)) {
            return;
        }
        final JLayeredPane layeredPane = ((RootPaneContainer) w).getRootPane().getLayeredPane();
        //在EDT中移除对话框所在的层
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int i = diags.get(NGuideDiag.this.contentWrapper);
                // Removes every component on the recorded layer, which is this dialog since it was
                // given a layer above all others.
                Component[] cs = layeredPane.getComponentsInLayer(i);
                for (Component c : cs) {
                    layeredPane.remove(c);
                }
                diags.remove(NGuideDiag.this.contentWrapper);
                // Undoes the listener added in showDiagInLayeredPane, so a hidden dialog no longer
                // follows window resizes.
                layeredPane.removeComponentListener(NGuideDiag.this);
                layeredPane.revalidate();
                layeredPane.repaint();
            }
        });
    }

    /**
     * 隐藏当前的Diag，如果是采用的 EventQueue的SecondaryLoop，一定通知SecondaryLoop。如果是自己创建的（依靠锁实现），使用notify
     */
    public void hideDiag() {
        if (UIUtilities.isEventQueueSecondaryLoopUsable()) {
            hideInternalDiagUseSecondaryQueue();
        } else {
            synchronized (lock) {
                hideRequested = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Returns the nearest enclosing wrapper of the given component, or null when it is not inside
     * one.
     */
    public static NGuideDiagContentWrapper findGuideDiagWrapper(JComponent jPanel1) {
        //向上查找包含该组件的内容包装器
        NGuideDiagContentWrapper wrapper = (NGuideDiagContentWrapper) SwingUtilities.getAncestorOfClass(NGuideDiagContentWrapper.class, jPanel1);
        if (wrapper != null) {
            return wrapper;
        }
        return null;
    }

    /**
     * Same ancestor search as findGuideDiagWrapper, but returns the owning dialog, or null when
     * the component is not inside a wrapper.
     */
    public static NGuideDiag findNGuideDiag(JComponent jPanel1) {
        //向上查找包含该组件的内容包装器
        NGuideDiagContentWrapper wrapper = (NGuideDiagContentWrapper) SwingUtilities.getAncestorOfClass(NGuideDiagContentWrapper.class, jPanel1);
        if (wrapper != null) {
            return wrapper.getDiag();
        }
        return null;
    }

    public static NGuideDiag getMostTopInternalDiag() {
        return null;
    }

    public Shape getSharpMask() {
        return sharpMask;
    }

    public void setSharpMask(Shape sharpMask) {
        this.sharpMask = sharpMask;
        throw new UnsupportedOperationException();
    }

    public NGuideDiagContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    public void componentResized(ComponentEvent e) {
        // Keeps this component the size of the layered pane. With autoFitWindowMinSize, a wrapper
        // 495 wide in a 500-wide pane is reduced to 490, ten pixels inside.
        setSize(e.getComponent().getWidth(), e.getComponent().getHeight());
        if (autoFitWindowMinSize) {
            Dimension ws = contentWrapper.getSize();
            if (ws.width >= e.getComponent().getWidth() - 10) {
                ws.width = e.getComponent().getWidth() - 10;
            }
            if (ws.height >= e.getComponent().getHeight() - 10) {
                ws.height = e.getComponent().getHeight() - 10;
            }
            contentWrapper.setPreferredSize(ws);
        }
        contentWrapper.invalidate();
        this.validate();
        repaint();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Resizability is held only in the visibility of the wrapper's resizer control.
     */
    public boolean isResizable() {
        return contentWrapper.getResizer().isVisible();
    }

    public void setResizable(boolean resizable) {
        contentWrapper.getResizer().setVisible(resizable);
    }

    public boolean isAnimationRunning() {
        return contentWrapper.isAnimationRunning();
    }

    public boolean isCloseButtonVisible() {
        return this.contentWrapper.getCloseButton().isVisible();
    }

    public void setCloseButtonVisible(boolean showCloseButton) {
        contentWrapper.getCloseButton().setVisible(showCloseButton);
    }

    public boolean isAutoFitWindowMinSize() {
        return autoFitWindowMinSize;
    }

    public void setAutoFitWindowMinSize(boolean autoFitWindowMinSize) {
        this.autoFitWindowMinSize = autoFitWindowMinSize;
    }

    public void addNGuideDiagListener(NGuideDiagListener lis) {
        listeners.add(NGuideDiagListener.class, lis);
    }

    /**
     * Listeners are called in the order they were added; closing, closed and showing-done all
     * share this one list.
     */
    public void fireOnClosed() {
        for (NGuideDiagListener lis : listeners.getListeners(NGuideDiagListener.class)) {
            lis.onClosed(this);
        }
    }

    public void fireOnClosing() {
        for (NGuideDiagListener lis : listeners.getListeners(NGuideDiagListener.class)) {
            lis.onClosing(this);
        }
    }

    public boolean isUseStaticBG() {
        return useStaticBG;
    }

    public void setUseStaticBG(boolean useStaticBG) {
        this.useStaticBG = useStaticBG;
    }

    public P getContentComp() {
        return contentComp;
    }

    public void fireOnShowingDone() {
        for (NGuideDiagListener lis : listeners.getListeners(NGuideDiagListener.class)) {
            lis.onShowingDone(this);
        }
    }

    public void setDefaultCloseOperation(int opt) {
        defaultCloseOperation = opt;
    }

    public int getDefaultCloseOperation() {
        return defaultCloseOperation;
    }

    public boolean isUseOptimizedPainting() {
        return useOptimizedPainting;
    }

    public void setUseOptimizedPainting(boolean useOptimizedPainting) {
        this.useOptimizedPainting = useOptimizedPainting;
    }

    /**
     * 是否使用ESC键来关闭当前的NGuideDiag，默认情况下是不采用的
     */
    public boolean isUseESCKeyToClose() {
        return useESCKeyToClose;
    }

    public void setUseESCKeyToClose(boolean useESCKeyToClose) {
        this.useESCKeyToClose = useESCKeyToClose;
    }

    /**
     * 扩展EventQueue，pop 失败时再重试一次
     */
    class NIDEventQueue extends EventQueue {

        /**
         * A failed pop is retried once; if the retry also fails the exception is discarded.
         */
        @Override
        protected void pop() {
            try {
                super.pop();
            } catch (Exception ex) {
                System.out.println("event queue pop failed");
                try {
                    super.pop();
                } catch (Exception e) {
                }
            }
        }
    }
}
