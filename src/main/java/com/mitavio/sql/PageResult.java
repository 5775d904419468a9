/*
 * Holds one page of query rows together with the total number of rows matching the query, the page
 * number and the page size. It implements Serializable so it can be written as an object.
 */
package com.mitavio.sql;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询结果:一页的数据及查询条件下的总条数。
 */
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 4271706409217315536L;

    private int totalCount;
    private int curPage;
    private int pageSize;
    private List<T> pageList;

    /**
     * @param totalCount 总条数
     * @param curPage    当前页号
     * @param pageSize   每页条数
     * @param pageList   当前页的数据
     */
    public PageResult(int totalCount, int curPage, int pageSize, List<T> pageList) {
        this.totalCount = totalCount;
        this.curPage = curPage;
        this.pageSize = pageSize;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getPageList.
        this.pageList = pageList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getPageList() {
        return pageList;
    }
}
