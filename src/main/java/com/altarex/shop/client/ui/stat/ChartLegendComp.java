/*
 * A JavaFX region that draws one legend entry: a colour strip 10 pixels high across its full
 * width, with two text lines stacked below it. The constructor styles the strip with the given CSS
 * colour and binds its width to the region's width. layoutChildren places each label under the
 * content above it, and the preferred-size methods use the same stacking.
 */
package com.altarex.shop.client.ui.stat;

import javafx.scene.control.Label;
import javafx.scene.layout.Region;
import javafx.scene.shape.Rectangle;

/**
 * 显示图表的legend的控件，这个控件包含一个colorpane，它的颜色设置，
 * 以及两个标签信息，第一个标签表述的是第一行文本内容，第二个标签表述的是第二行文本内容。
 */
public class ChartLegendComp extends Region {
	
	/**
	 * The strip's height is the vertical offset for both labels in layout and in the preferred
	 * height.
	 */
	private Rectangle pane = new Rectangle();
	private Label descLb;
	private Label nameLb;

	
	/**
	 * 构造方法
	 * @param descStr 描述信息
	 * @param nameStr 第二行的描述信息
	 * @param colorStr 背景颜色的RGB编号
	 */
	public ChartLegendComp(String descStr, String nameStr, String colorStr) {
		pane.setHeight(10);
		pane.setStyle("-fx-fill:" + colorStr);
		
		descLb = new Label(descStr);
		nameLb = new Label(nameStr);
		
		getChildren().addAll(pane, descLb, nameLb);
		
		// Binding keeps the strip as wide as the region, so it stretches whenever the parent
		// resizes it.
		pane.widthProperty().bind(widthProperty());
	}
	
	@Override
	protected void layoutChildren() {
		descLb.setLayoutX(0);
		descLb.setLayoutX(pane.getHeight());;
		// Rows use the full region width: the first label starts at y=10, and the second starts
		// below the first's preferred height, so a 17-pixel label puts it at y=27.
		descLb.resizeRelocate(0, pane.getHeight(), getWidth(), descLb.prefHeight(-1));
		nameLb.resizeRelocate(0, pane.getHeight() + descLb.prefHeight(-1), getWidth(), nameLb.prefHeight(-1));
	}
	
	/*
     * Setting up default height and width depending upon contents.
     */
     @Override protected double computePrefHeight(double width) {
         
         double h = pane.getHeight();
         h += descLb.prefHeight(-1);
         h += nameLb.prefHeight(-1);
         
         return h;
     }

     /**
      * The strip is left out because it follows the region's width; the wider label wins, and on a
      * tie the second label's width is returned.
      */
     @Override protected double computePrefWidth(double height) {
         double w = descLb.prefWidth(-1);
         double w1 = nameLb.prefWidth(-1);
         
         if (w > w1) {
        	 return w;
         } 
         return w1;
     }
}
