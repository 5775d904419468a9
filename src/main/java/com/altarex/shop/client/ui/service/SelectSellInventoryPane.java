/*
 * Presents a pane for choosing which inventory products apply, with three modes: all products,
 * none, or a custom pick from a checkbox tree. On construction and on each refresh, one agent
 * loads the inventory list. Its listener groups the items by product type code into category
 * nodes, pre-checks items whose IDs appear in the list given through setSelectItem, and clicks the
 * matching radio button. On OK, getCheckList turns the chosen mode into a list, either a single
 * marker item or the checked leaf items, and hands it to a second agent whose success hides the
 * enclosing internal dialog with the result; Cancel hides it without one.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.service.SelectSellInventoryListAgent;
import com.altarex.shop.client.agent.service.SellInvenoryListAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.renderer.SellInventoryTreeCellRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.tree.SelectableTreeModel;
import com.mitavio.ui.tree.SelectableTreeNode;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SelectSellInventoryPane extends JPanel {
	/**
	 * Agent that loads the full inventory list; started by the constructor and by the refresh
	 * button, and its results go to serverInfoListAgentLis.
	 */
	private SellInvenoryListAgent serverInfoListAgent = null;
	private CardLayoutWrapper cardLayout = null;
	/**
	 * Agent that receives the list built by getCheckList on OK; its listener closes the dialog
	 * when it succeeds.
	 */
	private SelectSellInventoryListAgent selectSellInventoryList = null;
	/**
	 * Items to pre-check, set through setSelectItem; read only when a load succeeds, so it must be
	 * set before that load finishes to take effect.
	 */
	private List<Inventory> slist = null;
	/**
	 * Root node kept across refreshes and emptied in initSelectableTree; it is hidden in the tree,
	 * so its children show as the top level.
	 */
	private SelectableTreeNode selectRoot = null;
	private SelectableTreeModel selectMode = null;

	public SelectSellInventoryPane() {
		// Order matters: initUI wraps jPanel1 and configures the tree that initComponents creates,
		// and initAgentLis creates serverInfoListAgent, which must exist before start is called.
		initComponents();
		initUI();
		initAgentLis();
		serverInfoListAgent.start();
	}

	private void initUI() {
		cardLayout = new CardLayoutWrapper(jPanel1);
		selectRoot = new SelectableTreeNode("全部");
		selectMode = new SelectableTreeModel(selectRoot);
		selectableTree1.setModel(selectMode);
		selectableTree1.setSelectionInterval(0, 0);
		selectableTree1.setSelectionMode(0);
		selectableTree1.setShowsRootHandles(false);
		selectableTree1.setRootVisible(false);
		jScrollPane2.setViewportView(selectableTree1);
		selectableTree1.setCellRenderer(new SellInventoryTreeCellRenderer());
	}

	private void initAgentLis() {
		serverInfoListAgent = new SellInvenoryListAgent();
		serverInfoListAgent.addListener(serverInfoListAgentLis);
		selectSellInventoryList = new SelectSellInventoryListAgent();
		selectSellInventoryList
				.addListener(selectServerInfoListAgentLis);
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
					@Override
					public void onCancelClicked() {
						NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag
								.findNInternalDiag(SelectSellInventoryPane.this);
						diag.hideDiag();
					}

					@Override
					public void onOKClicked() {
						// flag blocks submission when custom mode is on but no item is checked;
						// the all and none modes always yield one marker item, so they never raise
						// the warning.
						boolean flag = false;
						if (jRadioButton3.isSelected()) {
							if (getCheckList() == null
									|| getCheckList().isEmpty()) {
								UIUtilities.warningDlg(oKCancelPanel1,
										"请选择外卖产品");
								flag = true;
							}
						}
						if (!flag) {
							// The agent gets the list from getCheckList; its listener then shows
							// progress in the OK/Cancel panel and closes the dialog on success.
							selectSellInventoryList.setSlist(getCheckList());
							selectSellInventoryList.start();
						}
					}
				});
	}

	/**
	 *	设置已经选择的产品
	 * @param slist
	 */
	public void setSelectItem(List<Inventory> slist) {
		this.slist = slist;
	}

	/**
	 * 获取选中的产品列表
	 * @return
	 */
	private List<Inventory> getCheckList() {
		// The radio buttons decide the result: all gives one marker item, none gives another, and
		// custom gives the checked leaves, possibly an empty list.
		if (jRadioButton1.isSelected()) {
			List<Inventory> list = new ArrayList<Inventory>();
			Inventory allsinfo = new Inventory();
			// The id "all" is the marker that onSucceeded recognises when restoring an earlier
			// choice as all-products mode.
			allsinfo.setInventoryId("all");
			allsinfo.setProductName("全适用");
			list.add(allsinfo);
			return list;
		} else if (jRadioButton2.isSelected()) {
			List<Inventory> list = new ArrayList<Inventory>();
			Inventory emptysinfo = new Inventory();
			// A null id marks none mode; onSucceeded maps a single item with an empty id back to
			// jRadioButton2.
			emptysinfo.setInventoryId(null);
			emptysinfo.setProductName("不适用");
			list.add(emptysinfo);
			return list;
		} else {
			List<Inventory> list = new ArrayList<Inventory>();
			List<SelectableTreeNode> nodeList = selectableTree1
					.getSelectedLeaves();
			if (nodeList != null && !nodeList.isEmpty()) {
				for (SelectableTreeNode object : nodeList) {
					// Only nodes carrying an Inventory are kept; category nodes built in
					// initSelectableTree hold a String key instead.
					if (object.getUserObject() instanceof Inventory) {
						Inventory ds = (Inventory) object.getUserObject();
						list.add(ds);
					}
				}

			}
			return list;
		}
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jToolBar1 = new javax.swing.JToolBar();
		refreshBtn = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
		jLinkLabel2 = new com.mitavio.ui.JLinkLabel();
		jRadioButton1 = new javax.swing.JRadioButton();
		jRadioButton2 = new javax.swing.JRadioButton();
		jRadioButton3 = new javax.swing.JRadioButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		selectableTree1 = new com.mitavio.ui.tree.SelectableTree();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

		setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel1.setLayout(new java.awt.CardLayout());

		jLinkLabel1.setText("全选");
		jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jLinkLabel1ActionPerformed(evt);
			}
		});

		jLinkLabel2.setText("反选");
		jLinkLabel2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jLinkLabel2ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton1);
		jRadioButton1.setText("全适用");
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton1ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("不适用");
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton2ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton3);
		jRadioButton3.setSelected(true);
		jRadioButton3.setText("自定义选择");
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton3ActionPerformed(evt);
			}
		});

		jScrollPane2.setViewportView(selectableTree1);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel2Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												jPanel2Layout
														.createSequentialGroup()
														.addComponent(
																jScrollPane2)
														.addContainerGap())
										.addGroup(
												jPanel2Layout
														.createSequentialGroup()
														.addGap(10, 10, 10)
														.addComponent(
																jLinkLabel1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																-1,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(
																jLinkLabel2,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																-1,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addContainerGap(-1,
																Short.MAX_VALUE))
										.addGroup(
												jPanel2Layout
														.createSequentialGroup()
														.addComponent(
																jRadioButton1)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																jRadioButton2)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																jRadioButton3)
														.addGap(0, 214,
																Short.MAX_VALUE)))));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel2Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jRadioButton1)
										.addComponent(jRadioButton2)
										.addComponent(jRadioButton3))
						.addGap(12, 12, 12)
						.addComponent(jScrollPane2,
								javax.swing.GroupLayout.DEFAULT_SIZE, 374,
								Short.MAX_VALUE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								jPanel2Layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(
												jLinkLabel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												-1,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(
												jLinkLabel2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												-1,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		// Card names used by cardLayout.show: CONTENT holds the radio buttons and tree, WAIT holds
		// the waiting panel.
		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(nWaitingPanel1, "WAIT");

		add(jPanel1, java.awt.BorderLayout.CENTER);
		add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Reloads the list; when the result is not empty, the listener rebuilds the tree from slist
	 * again, so checks made since the last load are replaced.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refreshBtnActionPerformed
		serverInfoListAgent.start();
	}// GEN-LAST:event_refreshBtnActionPerformed

	private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jLinkLabel1ActionPerformed
		selectAll();
	}// GEN-LAST:event_jLinkLabel1ActionPerformed

	private void jLinkLabel2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jLinkLabel2ActionPerformed
		reverseSelect(selectableTree1);
	}// GEN-LAST:event_jLinkLabel2ActionPerformed

	private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton1ActionPerformed
		if (jRadioButton1.isSelected()) {
			// Clears every check so a later switch back to custom starts from an empty selection,
			// and locks the tree because the marker item replaces it.
			deselectAll();
			selectableTree1.setEnabled(false);
			jLinkLabel1.setEnabled(false);
			jLinkLabel2.setEnabled(false);
		}
	}// GEN-LAST:event_jRadioButton1ActionPerformed

	private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton2ActionPerformed
		if (jRadioButton2.isSelected()) {
			deselectAll();
			selectableTree1.setEnabled(false);
			jLinkLabel1.setEnabled(false);
			jLinkLabel2.setEnabled(false);
		}
	}// GEN-LAST:event_jRadioButton2ActionPerformed

	private void jRadioButton3ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton3ActionPerformed
		// Only unlocks the tree and link labels; checks cleared by the other modes are not
		// restored.
		if (jRadioButton3.isSelected()) {
			selectableTree1.setEnabled(true);
			jLinkLabel1.setEnabled(true);
			jLinkLabel2.setEnabled(true);
		}
	}// GEN-LAST:event_jRadioButton3ActionPerformed

	private AgentListener<List<Inventory>> serverInfoListAgentLis = new AgentListener<List<Inventory>>() {

		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			// Shows the waiting card until onSucceeded switches back to CONTENT.
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<Inventory> result, long seq) {
			nWaitingPanel1.setIndeterminate(false);
			refreshBtn.setEnabled(true);
			// With a null or empty result the tree is not rebuilt and keeps its previous nodes.
			if (result != null && !result.isEmpty()) {
				Map<String, List<Inventory>> map = calInventoryInfoTreeDataMap(result);
				initSelectableTree(map);
			}
			if (slist != null) {
				// Restores the mode from the preselected list: one item with an empty id selects
				// none, one item with id all selects all, and anything else selects custom.
				// doClick fires the radio handlers, so the tree's enabled state follows the mode.
				if (slist.size() == 1) {
					Inventory sinfo = slist.get(0);
					if (StringUtil.isEmpty(sinfo.getInventoryId())) {
						jRadioButton2.doClick();
					} else if (sinfo.getInventoryId().equals("all")) {
						jRadioButton1.doClick();
					} else {
						jRadioButton3.doClick();
					}
				} else {
					jRadioButton3.doClick();
				}
			}
			cardLayout.show("CONTENT");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			// The pane stays on the waiting card showing the error; refresh is enabled again so
			// the load can be retried.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	private AgentListener<List<Inventory>> selectServerInfoListAgentLis = new AgentListener<List<Inventory>>() {

		@Override
		public void onStarted(long seq) {
			// Locks the inputs while the chosen list is being submitted, so the selection cannot
			// change mid-request.
			setPaneEnabled(false);
			oKCancelPanel1.gotoWaitMode("正在添加...");
		}

		@Override
		public void onSucceeded(final List<Inventory> result, long seq) {
			setPaneEnabled(true);
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// Closing runs on a separate thread after TimeFairy.sleepIfNecessary, so the listener
			// returns without blocking while the success message is shown; the dialog is then
			// hidden with the agent's result.
			new Thread() {
				@Override
				public void run() {
					TimeFairy tf = new TimeFairy();
					tf.sleepIfNecessary();
					NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag
							.findNInternalDiag(SelectSellInventoryPane.this);
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setPaneEnabled(true);
			// Inputs are unlocked and the error is shown in the OK/Cancel panel, leaving the
			// dialog open for another attempt.
			oKCancelPanel1.gotoErrorMode(errMsg);
		}

	};

	private Map<String, List<Inventory>> calInventoryInfoTreeDataMap(
			List<Inventory> serverList) {
		// LinkedHashMap keeps categories in first-seen order: items typed A, B, A give {A: [first,
		// third], B: [second]}.
		Map<String, List<Inventory>> map = new LinkedHashMap<String, List<Inventory>>();
		for (Inventory info : serverList) {
			String name = info.getProductTypeCode();
			if (map.containsKey(name)) {
				List<Inventory> list = map.get(name);
				list.add(info);
				map.put(name, list);
			} else {
				List<Inventory> list = new ArrayList<Inventory>();
				list.add(info);
				map.put(name, list);
			}
		}
		return map;
	}

	private void initSelectableTree(Map<String, List<Inventory>> map) {
		selectRoot.removeAllChildren();
		int selectedCount = 0;
		int nodeCount = 0;
		for (Map.Entry<String, List<Inventory>> entry : map.entrySet()) {
			String key = entry.getKey();
			List<Inventory> value = entry.getValue();
			SelectableTreeNode node = null;
			// An empty type code gets no category node: its items go straight under the root, and
			// node stays null, so no category state is set for them.
			if (!StringUtil.isEmpty(key)) {
				node = new SelectableTreeNode(key);
			}
			int count = 0;
			for (Inventory info : value) {
				nodeCount++;
				SelectableTreeNode selectableTreeNode = new SelectableTreeNode(
						info);
				if (StringUtil.isEmpty(key)) {
					selectRoot.add(selectableTreeNode);
				} else {
					node.add(selectableTreeNode);
				}
				// An item is checked when its id equals an id in slist, with two null ids counting
				// as equal; count tracks matches in this category and selectedCount across the
				// whole tree.
				if (slist != null && !slist.isEmpty()) {
					for (Inventory sInfo : slist) {
						if (info.getInventoryId() == null ? sInfo.getInventoryId() == null
								: info.getInventoryId().equals(
										sInfo.getInventoryId())) {
							selectableTreeNode
									.setState(TristateCheckBox.State.CHECKED);
							selectedCount++;
							count++;
						}
					}
				}
			}
			if (node != null) {
				selectRoot.add(node);
				// Category state from its matches: 3 items with 2 matched gives PARTIAL, all 3
				// gives CHECKED, and none gives UNCHECKED.
				if (count == value.size() && count > 0) {
					node.setState(TristateCheckBox.State.CHECKED);
				} else if (count > 0) {
					node.setState(TristateCheckBox.State.PARTIAL);
				} else {
					node.setState(TristateCheckBox.State.UNCHECKED);
				}
			}
		}
		// The root follows the same rule over all items, e.g. 2 checked out of 5 gives PARTIAL and
		// 5 out of 5 gives CHECKED.
		if (selectedCount == nodeCount) {
			selectRoot.setState(TristateCheckBox.State.CHECKED);
		} else if (selectedCount > 0) {
			selectRoot.setState(TristateCheckBox.State.PARTIAL);
		} else {
			selectRoot.setState(TristateCheckBox.State.UNCHECKED);
		}
		// Sets the rebuilt root on the model again and then expands, so the new category nodes
		// appear with their leaves showing.
		selectableTree1.getModel().setRoot(selectRoot);
		expandTree(selectableTree1);
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Sets only the root's state here; validate and repaint then redraw the tree so the change
		// shows.
		selectableTree1.getModel().getRoot()
				.setState(TristateCheckBox.State.CHECKED);
		selectableTree1.validate();
		selectableTree1.repaint();
	}

	/**
	 * 全不选
	 */
	public void deselectAll() {
		selectableTree1.getModel().getRoot()
				.setState(TristateCheckBox.State.UNCHECKED);
		selectableTree1.validate();
		selectableTree1.repaint();
	}

	private void expandTree(JTree tree) {
		// Starts from the hidden model root, so expanding its children opens each category node.
		TreeNode node = (TreeNode) tree.getModel().getRoot();
		this.expandAll(tree, new TreePath(node), true);
	}

	/**
	 * 展开和关闭树节点的操作方法
	 * 
	 * @param tree
	 * @param parent
	 * @param expand
	 */
	public void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// Acts on the direct children of parent only: with the root passed in, the category nodes
		// are expanded and their leaves shown, while deeper nodes are left as they are.
		if (node.getChildCount() > 0) {
			for (@SuppressWarnings("rawtypes")
			Enumeration e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				if (expand) {
					tree.expandPath(path);
				} else {
					tree.collapsePath(path);
				}
			}
		}
	}

	/**
	 * 反选
	 * 
	 * @param tree
	 */
	private void reverseSelect(JTree tree) {
		javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode) tree
				.getModel().getRoot();
		this.doReverseSelect(tree, new TreePath(node));
		tree.validate();
		tree.repaint();
	}

	/**
	 * 反选
	 * 
	 * @param tree
	 * @param parent
	 */
	public void doReverseSelect(JTree tree, TreePath parent) {
		// Every node is cast to SelectableTreeNode, so the model must hold only such nodes.
		SelectableTreeNode node = (SelectableTreeNode) parent
				.getLastPathComponent();
		// Traverse children
		if (node.getChildCount() > 0) {
			for (@SuppressWarnings("rawtypes")
			Enumeration e = node.children(); e.hasMoreElements();) {
				SelectableTreeNode n = (SelectableTreeNode) e.nextElement();
				// Each child is reached through a fresh one-element path; only its last component
				// is used, so the full path is not needed.
				this.doReverseSelect(tree, new TreePath(n));
			}
		} else {
			// Reverse state...
			if (node.getState().equals(TristateCheckBox.State.CHECKED)) {
				node.setState(TristateCheckBox.State.UNCHECKED);
			} else if (node.getState().equals(TristateCheckBox.State.UNCHECKED)) {
				node.setState(TristateCheckBox.State.CHECKED);
			}
		}
	}

	/**
	 * 设置面板是否可用
	 * 
	 * @param b
	 */
	private void setPaneEnabled(boolean b) {
		jRadioButton1.setEnabled(b);
		jRadioButton2.setEnabled(b);
		jRadioButton3.setEnabled(b);
		// The tree and link labels follow b only in custom mode; in all or none mode they stay
		// disabled when the pane is re-enabled.
		if (jRadioButton3.isSelected()) {
			selectableTree1.setEnabled(b);
			jLinkLabel1.setEnabled(b);
			jLinkLabel2.setEnabled(b);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private com.mitavio.ui.JLinkLabel jLinkLabel1;
	private com.mitavio.ui.JLinkLabel jLinkLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JRadioButton jRadioButton3;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JToolBar jToolBar1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private javax.swing.JButton refreshBtn;
	private com.mitavio.ui.tree.SelectableTree selectableTree1;
	// End of variables declaration//GEN-END:variables
}
