/*
 * An NProcessingPanel that is set to its turning arc as soon as it is built.
 */
package com.mitavio.ui;

/**
 * 加载中指示器：显示时一直转动。
 */
public class NLoading extends NProcessingPanel {

    public NLoading() {
        setIndeterminate(true);
    }
}
