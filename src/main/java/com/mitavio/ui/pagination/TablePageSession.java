package com.mitavio.ui.pagination;

/**
 * The paging state of a table: the current page (from 1), the page size and the total number of
 * rows, from which the number of pages follows.
 */
public class TablePageSession {

    private int curPageNum = 1;
    private int pageSize;
    private int totalCount = 0;

    TablePageSession(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurPageNum() {
        return curPageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCurPageNum(int curPageNum) {
        this.curPageNum = curPageNum;
    }

    void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    int getTotalCount() {
        return totalCount;
    }

    void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** Pages needed for the total, at least 1: 45 rows of 20 a page make 3 pages. */
    int getTotalPageNum() {
        if (totalCount <= 0 || pageSize <= 0) {
            return 1;
        }
        return (int) ((totalCount + (long) pageSize - 1) / pageSize);
    }
}
