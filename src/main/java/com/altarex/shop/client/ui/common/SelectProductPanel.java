package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.listener.DelSelectProductkListener;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A chosen product shown as a name with a ×; a click on it tells the listener to take the
 * product off the choice.
 */
public class SelectProductPanel extends JLabel {

	private final DistributorProduct distributorProduct;

	public SelectProductPanel(DistributorProduct distributorProduct, final DelSelectProductkListener listener) {
		super(distributorProduct.getName() + " ×");
		this.distributorProduct = distributorProduct;
		setToolTipText("点击移除");
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				listener.onMouseOnclickSueccess(SelectProductPanel.this);
			}
		});
	}

	public DistributorProduct getDistributorProduct() {
		return distributorProduct;
	}
}
