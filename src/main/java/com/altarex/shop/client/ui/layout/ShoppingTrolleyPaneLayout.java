/*
 * Stacks four components registered under constraint strings in a container. A scroll pane of
 * selected products sits at the top with the total price pane directly beneath it. An invoice
 * checkbox sits at the bottom, and when the checkbox is selected a receipt pane sits below it.
 * layoutContainer first works out the height left for the product list, then shrinks the list to
 * its content height when the content needs less, so the price pane follows the last product.
 */
package com.altarex.shop.client.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ShoppingTrolleyPaneLayout implements LayoutManager2{

	/**
	 * Each key's component is cast to a fixed type when it is registered: JScrollPane for this
	 * key, JPanel for the price and receipt panes, and JCheckBox for the invoice box. A component
	 * of any other type throws ClassCastException.
	 */
	public final static String SELECTED_PRODUCTS_PANE = "SELECTED_PRODUCTS_PANE";		//已选产品信息
	public final static String TOTAL_PRICE_PANE = "TOTAL_PRICE_PANE";					//总价
	public final static String NEED_INVOICECB = "NEED_INVOICECB";
	public final static String RECEIPT_PANE = "RECEIPT_PANE";
	
	private int GAP = 20;
	
	private JScrollPane selProductsSPane;
	private JPanel totalPricePane;
	private JCheckBox needInvoiceCb;
	private JPanel receiptPane;
	
	@Override
	public Dimension maximumLayoutSize(Container target) {
		// The width is unbounded, but the height is capped at the container's current height.
		return new Dimension(Integer.MAX_VALUE, target.getHeight());
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Constraints that are null or not a String are ignored, so the component is never laid
		// out.
		if(constraints == null || constraints instanceof String == false)
			return ;
		// Unknown keys are ignored, and a repeated key replaces the component registered earlier.
		switch((String)constraints){
		case SELECTED_PRODUCTS_PANE:
			selProductsSPane = (JScrollPane) comp;
			break;
		case TOTAL_PRICE_PANE:
			totalPricePane = (JPanel) comp;
			break;
		case NEED_INVOICECB:
			needInvoiceCb = (JCheckBox) comp;
			break;
		case RECEIPT_PANE:
			receiptPane = (JPanel) comp;
			break;
		default : break;
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
		
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// The string-based registration follows the same rules, and a null name is ignored.
		if(name == null)
			return ;
		switch(name){
		case SELECTED_PRODUCTS_PANE:
			selProductsSPane = (JScrollPane) comp;
			break;
		case TOTAL_PRICE_PANE:
			totalPricePane = (JPanel) comp;
			break;
		case NEED_INVOICECB:
			needInvoiceCb = (JCheckBox) comp;
			break;
		case RECEIPT_PANE:
			receiptPane = (JPanel) comp;
			break;
		default : break;
		}
	}

	/**
	 * Nothing is cleared here, so a removed component stays referenced and is still positioned.
	 */
	@Override
	public void removeLayoutComponent(Component comp) {
		
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// The reported width is 0 and the height is the current height, so the parent's layout
		// decides the width.
		return new Dimension(0, parent.getHeight());
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, parent.getHeight());
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int w = parent.getWidth() - in.left - in.right;
		int h = parent.getHeight() - in.top - in.bottom;
		
		// The price pane and the checkbox must both be registered before the first layout, because
		// their sizes are read without a null check.
		int pricePaneHeight = totalPricePane.getPreferredSize().height;
		int needInvoiceHeight = needInvoiceCb.getPreferredSize().height;
		
		// When the box is checked, the receipt pane fills the bottom and the checkbox sits GAP
		// pixels above its top edge. With h = 500 and a receipt pane 100 pixels tall, the checkbox
		// goes at in.top + 380.
		if(needInvoiceCb.isSelected()){
			int invoiceHeight2 = receiptPane.getPreferredSize().height;
			receiptPane.setBounds(in.left, in.top + h- invoiceHeight2, w, invoiceHeight2);
			needInvoiceCb.setBounds(in.left, in.top + h - invoiceHeight2 - GAP, w, needInvoiceHeight);
			selProductsSPane.setPreferredSize(new Dimension(w, h - invoiceHeight2 - needInvoiceHeight - pricePaneHeight));
		}
		else{
			// The receipt pane is not repositioned in this branch, and the checkbox sits flush
			// with the bottom.
			needInvoiceCb.setBounds(in.left, in.top + h - needInvoiceHeight, w, needInvoiceHeight);
			selProductsSPane.setPreferredSize(new Dimension(w, h - needInvoiceHeight - pricePaneHeight));
		}
		
		// This reads back the available height just stored in the scroll pane's preferred size.
		int productsPaneHeight = selProductsSPane.getPreferredSize().height;
		// The viewport's preferred height is the height the product list content needs.
		int height = selProductsSPane.getViewport().getPreferredSize().height;
		//产品列表所需高度小于可用高度时，按列表实际高度布局
		if(productsPaneHeight > height){
			selProductsSPane.setBounds(in.left, in.top, w, height);
			totalPricePane.setBounds(in.left, in.top + height, w, pricePaneHeight);
		}else{
			selProductsSPane.setBounds(in.left, in.top, w, productsPaneHeight);
			totalPricePane.setBounds(in.left, in.top + productsPaneHeight, w, pricePaneHeight);
		}
	}

}
