package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A toolbar button naming the chosen take-out product; a click opens an NInventoryListPanel below
 * it to choose another. Listeners hear the change.
 */
public class NInventoryListPicker extends JButton {

	private final NInventoryListPanel listPane = new NInventoryListPanel();
	private final JPopupMenu popup = new JPopupMenu();
	private final List<NInventoryListPickerListener> listeners = new ArrayList<NInventoryListPickerListener>();
	private Inventory curInventory;

	public NInventoryListPicker() {
		super("全部");
		popup.add(listPane);
		addActionListener(e -> {
			listPane.setCurInventorySelected();
			popup.show(this, 0, getHeight());
		});
		listPane.addNLocationPickerListener(new NInventoryListPickerListener() {
			public void onLocationChanged(Inventory inventory) {
				curInventory = inventory;
				setText(inventory == null ? "全部" : inventory.getProductName());
				popup.setVisible(false);
				for (NInventoryListPickerListener lis : new ArrayList<NInventoryListPickerListener>(listeners)) {
					lis.onLocationChanged(inventory);
				}
			}

			public void onOK() {
				popup.setVisible(false);
				for (NInventoryListPickerListener lis : new ArrayList<NInventoryListPickerListener>(listeners)) {
					lis.onOK();
				}
			}
		});
	}

	public void initDatas(Map<Distributor, List<Inventory>> map) {
		listPane.initDatas(map);
	}

	public void addNLocationPickerListener(NInventoryListPickerListener listener) {
		listeners.add(listener);
	}

	/** The chosen product; the 全部 entry (no product id) or null means every product. */
	public Inventory getCurInventory() {
		return curInventory;
	}
}
