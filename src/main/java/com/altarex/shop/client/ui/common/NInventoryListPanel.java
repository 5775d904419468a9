/*
 * Lets the user pick an inventory item through two linked combo boxes. The first lists
 * distributors under a "全部" placeholder, and the second lists inventories taken from the
 * distributor-to-inventory map given to initDatas. Choosing a distributor refills the inventory
 * combo with that distributor's list, or, for a distributor whose id is null, with every list
 * joined behind an inventory placeholder. The OK button compares the choice with the last
 * confirmed inventory, calls onLocationChanged or onOK on each NInventoryListPickerListener, and
 * then records the choice. setCurInventorySelected puts the combos back to that recorded choice.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.cashier.GetSellInventorysAgent;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class NInventoryListPanel extends JPanel {

	private SimpleObjectListModel<Distributor> distributorModel = new SimpleObjectListModel<Distributor>();
	private SimpleObjectListModel<Inventory> InventoryModel = new SimpleObjectListModel<Inventory>();
	private List<NInventoryListPickerListener> pickerListeners = new ArrayList<NInventoryListPickerListener>();

	/**
	 * The constructor names both placeholders "全部" and sets nothing else on them. The item handler
	 * treats any selected distributor whose getId() is null as the all-inventories case.
	 */
	private Distributor emptyDistributor = new Distributor();
	private Inventory emptyInventory = new Inventory();
	private static final String emptyStr = "全部";
	/**
	 * initDatas replaces this map outright, and the item handler reads it. It must therefore not
	 * be null, and its iteration order sets the order of the combined list.
	 */
	private Map<Distributor, List<Inventory>> map = new LinkedHashMap<Distributor, List<Inventory>>();
	private GetSellInventorysAgent getSellInventorysAgent = null;

	/**
	 * initComponents installs a one-entry model on the distributor combo. initModel then swaps in
	 * the shared models, so it has to run after initComponents.
	 */
	public NInventoryListPanel() {
		initComponents();
		emptyDistributor.setName(emptyStr);
		emptyInventory.setProductName(emptyStr);
		initModel();
	}

	/**
	 * map must be non-null. Rebuilds the distributor list in the map's iteration order with the
	 * placeholder at index 0 and selects it. It then records the current pair and fires
	 * onLocationChanged with the inventory model's selection, which may be null.
	 */
	public void initDatas(Map<Distributor, List<Inventory>> map) {

		this.map = map;

		List<Distributor> allDistributors = new ArrayList<Distributor>();

		Iterator<Entry<Distributor, List<Inventory>>> it = map.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<Distributor, List<Inventory>> entry = it.next();
			Distributor key = entry.getKey();
			allDistributors.add(key);
		}
		distributorModel.setObjectList(allDistributors);
		distributorModel.add(0, emptyDistributor);

		// curInventory below is read from the inventory model, so it reflects whatever
		// distributorComBoxItemStateChanged last loaded there.
		distributorComBox.setSelectedIndex(0);

		curDistributor = distributorModel.getSelectedItem();
		curInventory = InventoryModel.getSelectedItem();
		fireOnLocationChanged(curInventory);
	}

	private void initModel() {
		distributorComBox.setModel(distributorModel);
		inventoryComBox.setModel(InventoryModel);
	}

	/**
	 * The last confirmed selections. initDatas and the OK button write them; the OK comparison and
	 * setCurInventorySelected read them.
	 */
	private Distributor curDistributor = null;
	private Inventory curInventory = null;
	
	/**
	 * The distributor is set first, so any inventory refill that selection triggers happens before
	 * the inventory selection is restored.
	 */
	public void setCurInventorySelected(){
		distributorModel.setSelectedItem(curDistributor);
		InventoryModel.setSelectedItem(curInventory);
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		okBtn = new javax.swing.JButton();
		inventoryComBox = new javax.swing.JComboBox();
		distributorComBox = new javax.swing.JComboBox();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();

		okBtn.setText("确定");
		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});

		distributorComBox.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { " " }));
		distributorComBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				distributorComBoxItemStateChanged(evt);
			}
		});

		jLabel1.setText("供应商：");

		jLabel2.setText("外卖产品：");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.TRAILING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup()
														.addGap(162, 175,
																Short.MAX_VALUE)
														.addComponent(okBtn))
										.addGroup(
												layout.createSequentialGroup()
														.addContainerGap()
														.addGroup(
																layout.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(
																				jLabel1,
																				javax.swing.GroupLayout.Alignment.TRAILING)
																		.addComponent(
																				jLabel2,
																				javax.swing.GroupLayout.Alignment.TRAILING))
														.addGap(1, 1, 1)
														.addGroup(
																layout.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(
																				distributorComBox,
																				0,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(
																				inventoryComBox,
																				0,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel1)
										.addComponent(
												distributorComBox,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel2)
										.addComponent(
												inventoryComBox,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(okBtn).addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Example: the last confirmed inventory is A and B is now selected, so onLocationChanged(B)
	 * fires; pressing OK again with B still selected calls onOK. If either value is null, onOK is
	 * called. In every case the choice is recorded afterwards.
	 */
	private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okBtnActionPerformed

		Inventory inventory = InventoryModel.getSelectedItem();
		if (curInventory != null && inventory != null) {
			if (!curInventory.equals(inventory)) {
				fireOnLocationChanged(inventory);
			} else {
				fireOnOK();
			}
		} else {
			fireOnOK();
		}
		curDistributor = distributorModel.getSelectedItem();
		curInventory = inventory;

	}// GEN-LAST:event_okBtnActionPerformed

	/**
	 * Only SELECTED events are handled. A change of selection also produces a DESELECTED event for
	 * the old item, which would otherwise refill the list twice.
	 */
	private void distributorComBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_distributorComBoxItemStateChanged

		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// This local shadows the curDistributor field, so browsing distributors leaves the
			// recorded choice alone; only OK and initDatas change it.
			Distributor curDistributor = distributorModel
					.getSelectedItem();
			List<Inventory> inventorys = null;
			// All case: joins every distributor's list in map order. For example, lists [a,b] and
			// [c] give [全部,a,b,c]. When there are no inventories at all, the placeholder is left
			// out and the list stays empty.
			if (curDistributor == null || curDistributor.getId() == null) {
				inventorys = new ArrayList<Inventory>();
				List<List<Inventory>> lists = new ArrayList<List<Inventory>>();
				lists.addAll(map.values());
				for (List<Inventory> list : lists) {
					inventorys.addAll(list);
				}
				InventoryModel.setObjectList(inventorys);
				if (inventorys.size() > 0) {
					InventoryModel.add(0, emptyInventory);
				}
			} else {
				// A distributor missing from the map yields null, and the size check below allows
				// for that.
				inventorys = map.get(curDistributor);
				InventoryModel.setObjectList(inventorys);
			}

			// Index 0 is the inventory placeholder in the all case and the distributor's first
			// inventory otherwise.
			if (InventoryModel.getObjectList() != null
					&& InventoryModel.getObjectList().size() > 0) {
				inventoryComBox.setSelectedIndex(0);
			}
		}
	}// GEN-LAST:event_distributorComBoxItemStateChanged

	/**
	 * There is no duplicate check: a listener added twice is notified twice, and each remove takes
	 * out one registration.
	 */
	public void addNLocationPickerListener(NInventoryListPickerListener lis) {
		pickerListeners.add(lis);
	}

	public void removeNLocationPickerListener(NInventoryListPickerListener lis) {
		pickerListeners.remove(lis);
	}

	/**
	 * inventory may be null when initDatas finds nothing selected in the inventory model.
	 */
	private void fireOnLocationChanged(Inventory inventory) {
		for (NInventoryListPickerListener lis : pickerListeners) {
			lis.onLocationChanged(inventory);
		}
	}

	private void fireOnOK() {
		for (NInventoryListPickerListener lis : pickerListeners) {
			lis.onOK();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox distributorComBox;
	private javax.swing.JComboBox inventoryComBox;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JButton okBtn;
	// End of variables declaration//GEN-END:variables
}
