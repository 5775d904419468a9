package com.mitavio.ui.pagination;

/**
 * Told when the user moves to another page, or when the current page is to be loaded again; the
 * session holds the page to load.
 */
public interface PaginationListener {

    void onPageChanged(TablePageSession session);
}
