package com.mitavio.ui;

/**
 * An entry component that shows whether its list has selected it.
 */
public interface NSelectable {

    void setSelected(boolean b);

    boolean isSelected();
}
