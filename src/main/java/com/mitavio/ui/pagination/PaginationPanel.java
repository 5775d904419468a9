package com.mitavio.ui.pagination;

import java.awt.FlowLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Paging bar under a table: first, previous, "page x/y", next, last and the row total. Moving to
 * another page updates the session and tells the listeners, which load that page and then report
 * the new total with {@link #initPageButKeepSession(int, int)}.
 */
public class PaginationPanel extends JPanel {

    /** Page size until a result reports its own. */
    public static final int DEFAULT_PAGE_SIZE = 20;

    private final TablePageSession session = new TablePageSession(DEFAULT_PAGE_SIZE);
    private final List<PaginationListener> listeners = new CopyOnWriteArrayList<PaginationListener>();

    private final JButton firstBtn = new JButton("首页");
    private final JButton prevBtn = new JButton("上一页");
    private final JLabel pageLb = new JLabel();
    private final JButton nextBtn = new JButton("下一页");
    private final JButton lastBtn = new JButton("末页");
    private final JLabel totalLb = new JLabel();

    public PaginationPanel() {
        super(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        setOpaque(false);
        add(totalLb);
        add(firstBtn);
        add(prevBtn);
        add(pageLb);
        add(nextBtn);
        add(lastBtn);
        firstBtn.addActionListener(e -> gotoPage(1));
        prevBtn.addActionListener(e -> gotoPage(session.getCurPageNum() - 1));
        nextBtn.addActionListener(e -> gotoPage(session.getCurPageNum() + 1));
        lastBtn.addActionListener(e -> gotoPage(session.getTotalPageNum()));
        refreshPageStatus();
    }

    public void addPaginationListener(PaginationListener lis) {
        listeners.add(lis);
    }

    public TablePageSession getPageSession() {
        return session;
    }

    /**
     * Takes the total and page size of a loaded page and recounts the pages, keeping the current
     * page number. A page size below 1 keeps the present one.
     */
    public void initPageButKeepSession(int totalCount, int pageSize) {
        session.setTotalCount(totalCount);
        if (pageSize > 0) {
            session.setPageSize(pageSize);
        }
        refreshPageStatus();
    }

    /** Moves to the page, when it is another page within range, and tells the listeners. */
    void gotoPage(int page) {
        if (page < 1 || page > session.getTotalPageNum() || page == session.getCurPageNum()) {
            return;
        }
        session.setCurPageNum(page);
        refreshPageStatus();
        firePageChanged();
    }

    /** Tells the listeners to load the current page again. */
    public void reloadCurrentPage() {
        firePageChanged();
    }

    private void firePageChanged() {
        for (PaginationListener lis : listeners) {
            lis.onPageChanged(session);
        }
    }

    /** Updates the texts and enables the buttons that lead to an existing page. */
    public void refreshPageStatus() {
        int cur = session.getCurPageNum();
        int total = session.getTotalPageNum();
        pageLb.setText("第 " + cur + "/" + total + " 页");
        totalLb.setText("共 " + session.getTotalCount() + " 条");
        boolean on = isEnabled();
        firstBtn.setEnabled(on && cur > 1);
        prevBtn.setEnabled(on && cur > 1);
        nextBtn.setEnabled(on && cur < total);
        lastBtn.setEnabled(on && cur < total);
    }

    /** Disables every button, e.g. while a page loads. */
    public void lock() {
        firstBtn.setEnabled(false);
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        lastBtn.setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            refreshPageStatus();
        } else {
            lock();
        }
    }
}
