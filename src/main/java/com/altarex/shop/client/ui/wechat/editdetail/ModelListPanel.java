/*
 * Builds a grid with one ModelItemPanel for each entry of ModelTypeEnum.ALL_MODEL_TYPE. A click on
 * any item passes that item's type to every registered EditModelSelectedListener. The click
 * handler reads the listener list when the click happens, so listeners added after construction
 * are still notified.
 */
package com.altarex.shop.client.ui.wechat.editdetail;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.shop.client.listener.wechat.editditail.EditModelSelectedListener;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 可插入的详情模块列表: 每种模块类型一项, 点击一项即新建该类型的模块.
 *
 */
public class ModelListPanel extends JPanel {

	private final List<EditModelSelectedListener> listeners = new ArrayList<EditModelSelectedListener>();

	public ModelListPanel() {
		// Because the row count is non-zero, GridLayout works out the columns itself: seven types
		// give 2 rows of 4 columns, and none are dropped.
		setLayout(new GridLayout(2, 3, 8, 8));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		for (final ModelTypeEnum type : ModelTypeEnum.ALL_MODEL_TYPE) {
			final ModelItemPanel item = new ModelItemPanel(type);
			item.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					// Listeners are called in the order they were added. With none registered, a
					// click does nothing.
					for (EditModelSelectedListener l : listeners) {
						l.onBtnAction(type);
					}
				}
			});
			add(item);
		}
	}

	public void addPaneSelectedListener(EditModelSelectedListener listener) {
		listeners.add(listener);
	}
}
