/*
 * A single callback from a fold button, carrying one boolean state.
 */
package com.altarex.shop.client.listener;

/**
 * 折叠按钮的监听
 * */
public interface FoldPaneListener {
	public abstract void foldpane(boolean pane);
}
