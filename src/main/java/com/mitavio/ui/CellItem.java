package com.mitavio.ui;

/**
 * One entry of an {@link NGroupList}: the object the entry stands for.
 */
public class CellItem<T> {

    private final T t;

    public CellItem(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
