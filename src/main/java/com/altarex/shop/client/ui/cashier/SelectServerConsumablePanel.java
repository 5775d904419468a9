/*
 * Lets the user pick service consumables inside an NInternalDiag. Choosing a profession type loads
 * product types into the left group list, selecting a group loads that type's products into the
 * middle grid, and clicking a product adds it once to the selected grid on the right. Three agents
 * run these loads and a per-type count, and their listeners switch named CardLayout cards between
 * WAIT, CONTENT, EMPTY and FAIL. One selection list starts from the caller's products and is
 * shared by every add and remove handler; OK hands it to the dialog only when it is non-empty.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.agent.cashier.GetProductByTypeAgent;
import com.altarex.shop.client.agent.cashier.GetProductTypeByProfessionTypeAgent;
import com.altarex.shop.client.agent.cashier.StatEmployeeOrProductCountAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectProductkListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.listener.StatEmployeeOrProductCountListener;
import com.altarex.shop.client.ui.PersonnelAvatarPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SelectProductPanel;
import com.altarex.shop.client.ui.common.SelectToggleButton;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class SelectServerConsumablePanel extends javax.swing.JPanel {

	/**
	 * Holds the "--" placeholder string followed by every ProfessionTypeEnum value, so an item
	 * that is not an enum means no profession was picked.
	 */
	private SimpleObjectListModel<Object> professionTypeModel = new SimpleObjectListModel<Object>();// 行业分类

	private GetProductTypeByProfessionTypeAgent getProductTypeByProfessionTypeAgent = null;
	private GetProductByTypeAgent getProductByTypeAgent = null;

	private CardLayoutWrapper productCardLayout = null;
	private CardLayoutWrapper productTypeCardLayout = null;

	/**
	 * Current selection, kept in step with the avatar panels in selectProductNGridPane; this is
	 * the object handed to the dialog on OK.
	 */
	private List<DistributorProduct> selectDistributorProductList = new ArrayList<DistributorProduct>();
	/**
	 * Products the caller had already chosen; initInfo copies them into the selection list and
	 * grid, so this list itself is not changed by later removals.
	 */
	private List<DistributorProduct> oldDistributorProductList = new ArrayList<DistributorProduct>();

	/**
	 * Sequence number of the latest product load started; product results carrying any other
	 * sequence are dropped as stale.
	 */
	private long curSeq = 0L;

	/**
	 * Maps a product type code to its group row so count results from the stat agent can be
	 * written into the matching row.
	 */
	private Map<String /** 分类code */
	, GroupWithCountItemPanel> itemPaneMap = new HashMap<String, GroupWithCountItemPanel>();
	private StatEmployeeOrProductCountAgent statCountAgent = null;

	/**
	 * Order matters: components must exist before initUI wraps jPanel5 and jPanel1 in card
	 * layouts, and listeners are attached before initModel selects a default so that selection can
	 * reach the item listener.
	 */
	public SelectServerConsumablePanel(
			List<DistributorProduct> oldDistributorProductList) {
		initComponents();
		this.oldDistributorProductList = oldDistributorProductList;
		initUI();
		initAgentAndListener();
		initModel();
		initInfo();
	}

	private void initUI() {
		// Card names used with these wrappers must match the ones given when the cards are added:
		// "CONTENT", "WAIT", "FAIL", "EMPTY".
		productCardLayout = new CardLayoutWrapper(jPanel5);
		productTypeCardLayout = new CardLayoutWrapper(jPanel1);

		jPanel4.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("product-type-32.png"), "产品分类列表"));
		jPanel5.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("server_consumable-list-32.png"), "服务耗材列表"));
		jPanel6.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("select-server_consumable-32.png"), "已选择服务耗材列表"));

		jPanel2.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		productGroupList
				.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
	}

	private void initModel() {
		// The placeholder goes at index 0 ahead of the enum values; selecting it sends a null
		// profession to the product type agent.
		List<Object> professionTypeEnums = new ArrayList<Object>();
		professionTypeEnums.add(0, "--");
		professionTypeEnums.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionTypeModel.setObjectList(professionTypeEnums);
		professionTypeCombo.setModel(professionTypeModel);

		// 初始化行业分类为 美发
		professionTypeCombo.setSelectedItem(ProfessionTypeEnum.hairStyle);
	}

	/**
	 * Creates the three agents and wires every listener; initModel depends on this having run
	 * first.
	 */
	private void initAgentAndListener() {
		getProductTypeByProfessionTypeAgent = new GetProductTypeByProfessionTypeAgent();
		getProductTypeByProfessionTypeAgent
				.addListener(getProductTypeByProfessionTypeAgentLis);

		getProductByTypeAgent = new GetProductByTypeAgent();
		getProductByTypeAgent.addListener(getProductByTypeAgentLis);

		statCountAgent = new StatEmployeeOrProductCountAgent();
		statCountAgent.addListener(statCountListener);

		productGroupList.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(final NListSelectionEvent nlse) {
				// Only a settled selection starts a load. Running it later on the event queue lets
				// the list finish its own selection update first.
				if (!nlse.isAdjusting()) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							@SuppressWarnings("unchecked")
							CellItem<ProductType> item = nlse.getNewItem();
							ProductType productType = item.getT();
							// A selected item with no ProductType attached is ignored, so no
							// product load starts for it.
							if (productType != null) {
								getProductByTypeAgent.setArguments(productType);
								getProductByTypeAgent.start();
							}
						}
					});
				}
			}
		});

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// An empty selection keeps the dialog open and shows a warning instead of
				// returning an empty list.
				if (selectDistributorProductList.size() > 0) {
					NInternalDiag diag = NInternalDiag
							.findNInternalDiag(SelectServerConsumablePanel.this);
					// findNInternalDiag returns null when this panel is not hosted in such a
					// dialog, in which case nothing happens.
					if (diag != null) {
						diag.hideDiag(selectDistributorProductList);
					}
				} else {
					UIUtilities
							.warningDlg(SelectServerConsumablePanel.this, "请选择服务耗材");
				}
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag
						.findNInternalDiag(SelectServerConsumablePanel.this);
				if (diag != null) {
					// Closes without passing a result, unlike OK, so the caller can tell cancel
					// from confirm.
					diag.hideDiag();
				}
			}
		});

		professionTypeCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Combo boxes raise a DESELECTED event for the old item as well; acting only on
				// SELECTED gives one load per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Clears the product grid so products of the previous profession do not linger
					// while the new product types load.
					productGridPane.removeAll();
					Object typeEnum = professionTypeModel.getSelectedItem();
					// The "--" placeholder is a String, so it falls into the else branch and the
					// agent starts with a null argument.
					if (typeEnum instanceof ProfessionTypeEnum) {
						getProductTypeByProfessionTypeAgent
								.setArguments((ProfessionTypeEnum) typeEnum);
						getProductTypeByProfessionTypeAgent.start();
					} else {
						getProductTypeByProfessionTypeAgent.setArguments(null);
						getProductTypeByProfessionTypeAgent.start();
					}
				}
			}
		});
	}

	/**
	 * Rebuilds the caller's earlier choice: each product goes into the selection list and gets a
	 * removable avatar in the selected grid. Nothing is added for a null or empty list.
	 */
	private void initInfo() {
		if (oldDistributorProductList != null
				&& oldDistributorProductList.size() > 0) {
			for (int i = 0; i < oldDistributorProductList.size(); i++) {
				// Final local so each close handler removes its own product, not the last one in
				// the loop.
				final DistributorProduct product = oldDistributorProductList.get(i);
				selectDistributorProductList.add(product);
				PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(
						false);
				BufferedImage b = Jk2cloudResourceUtil
						.readImage("default-product.png");
				avatarPane.setDefaultImage(b);
				avatarPane.setNameObjectItem(product);
				avatarPane.setCloseLbVisible(true);
				avatarPane
						.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

							@Override
							public void onMouseClick(PersonnelAvatarPanel pane) {
								// Clicking an avatar makes it the only highlighted one: every
								// avatar in the grid is cleared before this one is set.
								Component[] cList = selectProductNGridPane
										.getComponents();
								for (Component c : cList) {
									if (c instanceof PersonnelAvatarPanel) {
										PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
										p.setPanelSelected(false);
									}
								}
								pane.setPanelSelected(true);
							}

							@Override
							public void onCloseMouseClick(
									PersonnelAvatarPanel pane) {
								// Removing from both the list and the grid keeps them in step, so
								// OK never returns a product the user has closed.
								selectDistributorProductList.remove(product);
								selectProductNGridPane.remove(pane);
								selectProductNGridPane.revalidate();
								SelectServerConsumablePanel.this.repaint();
							}
						});
				selectProductNGridPane.add(avatarPane);
			}
			selectProductNGridPane.revalidate();
			selectProductNGridPane.repaint();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jButton1 = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		jSplitPane2 = new javax.swing.JSplitPane();
		jPanel5 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		productGridPane = new com.mitavio.ui.NGridPane();
		productWaitingPane = new com.mitavio.ui.WaitingPanel();
		productFailedInfoPane = new com.mitavio.ui.FailedInfoPanel();
		generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel6 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		selectProductNGridPane = new com.mitavio.ui.NGridPane();
		jPanel4 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		jLabel1 = new javax.swing.JLabel();
		professionTypeCombo = new javax.swing.JComboBox<String>();
		jPanel1 = new javax.swing.JPanel();
		failedInfoPane = new com.mitavio.ui.FailedInfoPanel();
		waitingPane = new com.mitavio.ui.WaitingPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		productGroupList = new com.mitavio.ui.NGroupList();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jToolBar2 = new javax.swing.JToolBar();
		jLabel2 = new javax.swing.JLabel();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

		jButton1.setText("jButton1");

		setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(new java.awt.BorderLayout());

		jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jPanel3.setLayout(new java.awt.BorderLayout());

		// Resize weights share extra width: the type list on the left gets 25 percent, and of the
		// rest the product grid gets 60 percent and the selected grid 40.
		jSplitPane1.setResizeWeight(0.25);

		jSplitPane2.setResizeWeight(0.6);
		jSplitPane2.setMinimumSize(new java.awt.Dimension(0, 0));
		jSplitPane2.setPreferredSize(new java.awt.Dimension(0, 0));

		jPanel5.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel5.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel5.setLayout(new java.awt.CardLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Both grids use 200 by 40 cells; the same size is set for the selected grid below.
		productGridPane.setPreferedGridSize(new java.awt.Dimension(200, 40));
		jScrollPane2.setViewportView(productGridPane);

		// These four names are the cards shown by productCardLayout in the agent listeners.
		jPanel5.add(jScrollPane2, "CONTENT");
		jPanel5.add(productWaitingPane, "WAIT");
		jPanel5.add(productFailedInfoPane, "FAIL");

		generalMessagePanel2.setText("暂无服务耗材");
		jPanel5.add(generalMessagePanel2, "EMPTY");

		jSplitPane2.setLeftComponent(jPanel5);

		jPanel6.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel6.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel6.setLayout(new java.awt.BorderLayout());

		jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

		selectProductNGridPane.setPreferedGridSize(new java.awt.Dimension(200, 40));
		jScrollPane3.setViewportView(selectProductNGridPane);

		jPanel6.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		jSplitPane2.setRightComponent(jPanel6);

		jSplitPane1.setRightComponent(jSplitPane2);

		jPanel4.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel4.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel4.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setOpaque(false);
		jToolBar1.add(filler1);

		jLabel1.setText("行业：");
		jToolBar1.add(jLabel1);

		professionTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar1.add(professionTypeCombo);

		jPanel4.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel1.setLayout(new java.awt.CardLayout());
		// Cards for productTypeCardLayout; CONTENT and EMPTY are added further down.
		jPanel1.add(failedInfoPane, "FAIL");
		jPanel1.add(waitingPane, "WAIT");

		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBackground(new java.awt.Color(219, 227, 234));
		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setOpaque(false);

		productGroupList.setBackground(new java.awt.Color(219, 227, 234));
		jScrollPane1.setViewportView(productGroupList);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel2, "CONTENT");

		generalMessagePanel1.setText("暂无产品分类");
		jPanel1.add(generalMessagePanel1, "EMPTY");

		jPanel4.add(jPanel1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel4);

		jPanel3.add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		jLabel2.setText("　提示：点击任意产品分类后，点击产品名称选择服务耗材");
		jToolBar2.add(jLabel2);

		jPanel3.add(jToolBar2, java.awt.BorderLayout.SOUTH);

		add(jPanel3, java.awt.BorderLayout.CENTER);
		add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Handles product type loads. A successful non-empty load fills the group list, selects its
	 * first group (which starts a product load through the selection listener) and starts the
	 * per-type count.
	 */
	private AgentListener<List<ProductType>> getProductTypeByProfessionTypeAgentLis = new AgentListener<List<ProductType>>() {

		@Override
		public void onStarted(long seq) {
			// Clears the group list and shows WAIT on both card panels, since the products on
			// screen belong to the old profession.
			productGroupList.removeAll();
			productGroupList.clear();
			productGroupList.revalidate();
			productGroupList.repaint();
			// The combo stays disabled until this load or a product load finishes, so a second
			// profession change cannot start while one is running.
			professionTypeCombo.setEnabled(false);

			waitingPane.setIndeterminate(true);
			productTypeCardLayout.show("WAIT");
			productWaitingPane.setIndeterminate(true);
			productCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<ProductType> result, long seq) {
			professionTypeCombo.setEnabled(true);
			// With no product types there can be no products either, so both panels show their
			// EMPTY card.
			if (result == null || result.isEmpty()) {
				generalMessagePanel1.showMessage();
				generalMessagePanel2.showMessage();
				productTypeCardLayout.show("EMPTY");
				productCardLayout.show("EMPTY");
			} else {
				for (ProductType pt : result) {
					// 产品分类
					CellItem<ProductType> ci = new CellItem<ProductType>(pt);
					// 渲染分类的JPanel
					GroupWithCountItemPanel productTypeGroupItemPane = new GroupWithCountItemPanel();
					productTypeGroupItemPane.setLeftLabelText(pt.getName());
					// 加入分类
					productGroupList.addGroup(ci, productTypeGroupItemPane,
							1000);
					// The map is keyed by type code, the same key the count listener uses for
					// lookups.
					itemPaneMap.put(pt.getCode(), productTypeGroupItemPane);
				}
				// Takes index 0 without a size check; this branch only runs for a non-empty
				// result, so at least one group exists.
				productGroupList.setSelectedGroupOrItem(productGroupList
						.getGroupList().get(0));
				productGroupList.revalidate();
				productGroupList.repaint();
				// Counts are reported asynchronously through statCountListener, one row at a time.
				statCountAgent.startStat("服务耗材", itemPaneMap);
				waitingPane.setIndeterminate(false);
				productTypeCardLayout.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			professionTypeCombo.setEnabled(true);
			// Only the type panel switches to FAIL here; the product panel keeps the card it
			// already had.
			productTypeCardLayout.show("FAIL");
			failedInfoPane.setFailedInfo(errMsg, errCode);
		}
	};

	/**
	 * Handles product loads for one product type. Results are applied only when their seq equals
	 * curSeq, the sequence recorded in onStarted.
	 */
	private AgentListener<List<DistributorProduct>> getProductByTypeAgentLis = new AgentListener<List<DistributorProduct>>() {

		@Override
		public void onStarted(long seq) {
			// Recording the sequence here is what lets later callbacks spot stale results: if
			// loads 5 and 6 start in turn, curSeq becomes 6 and a late onSucceeded with seq 5
			// returns at once.
			curSeq = seq;
			professionTypeCombo.setEnabled(false);

			productWaitingPane.setIndeterminate(true);
			productCardLayout.show("WAIT");
			productGridPane.removeAll();
			productGridPane.revalidate();
			productGridPane.repaint();
		}

		@Override
		public void onSucceeded(List<DistributorProduct> result, long seq) {
			// A stale result returns before the combo is re-enabled; the newer load's own callback
			// does that.
			if (curSeq != seq) {
				return;
			}
			professionTypeCombo.setEnabled(true);
			if (result == null || result.isEmpty()) {
				generalMessagePanel2.showMessage();
				productCardLayout.show("EMPTY");
			} else {
				productWaitingPane.setIndeterminate(false);
				for (final DistributorProduct product : result) {
					// Each product becomes a clickable avatar; the grid is revalidated once after
					// the loop, not per product.
					initProPanel(product);
				}
				productGridPane.revalidate();
				productGridPane.repaint();
				productCardLayout.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (curSeq != seq) {
				return;
			}
			professionTypeCombo.setEnabled(true);
			productCardLayout.show("FAIL");
			productFailedInfoPane.setFailedInfo(errMsg, errCode);
		}
	};

	/**
	 * Updates the count label of one type row; name is the key used in itemPaneMap, and rows not
	 * found there are ignored.
	 */
	private StatEmployeeOrProductCountListener statCountListener = new StatEmployeeOrProductCountListener() {

		@Override
		public void onStart(String name) {
			GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(true);
			}
		}

		@Override
		public void onSuccess(String name, int count) {
			GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
			if (nodePane != null) {
				nodePane.setLoadingShow(false);
				// A count of zero or below leaves the label blank, so only types with products
				// show a number, for example "3".
				if (count > 0) {
					nodePane.setRightLabelText(count + "");
				} else {
					nodePane.setRightLabelText("");
				}
			}
		}

		@Override
		public void onFailed(String name, int code, String msg) {
			GroupWithCountItemPanel nodePane = itemPaneMap.get(name);
			if (nodePane != null) {
				// On failure the spinner is hidden and the count label is left as it was.
				nodePane.setLoadingShow(false);
			}
		}
	};

	/**
	 * Builds an avatar for one loaded product. Its close label is hidden because it can only be
	 * added, and a click goes through mouseOnSucceeded as a PRODUCT.
	 */
	private void initProPanel(final DistributorProduct pro) {
		PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(false);
		BufferedImage b = Jk2cloudResourceUtil
				.readImage("default-product.png");
		avatarPane.setDefaultImage(b);
		avatarPane.setNameObjectItem(pro);
		avatarPane.setCloseLbVisible(false);
		avatarPane
				.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

					@Override
					public void onMouseClick(PersonnelAvatarPanel pane) {
						mouseOnSucceeded(pro, SelectToggleButton.PRODUCT);
					}

					@Override
					public void onCloseMouseClick(PersonnelAvatarPanel pane) {

					}
				});
		productGridPane.add(avatarPane);
	}

	/**
	 * Shared entry for clicks: PRODUCT_TYPE starts a product load for that type, PRODUCT adds the
	 * product to the selection; any other type only refreshes the selected grid.
	 */
	public void mouseOnSucceeded(final Object result, final int type) {
		if (type == SelectToggleButton.PRODUCT_TYPE) {
			getProductByTypeAgent.setArguments((ProductType) result);
			getProductByTypeAgent.start();
		} else if (type == SelectToggleButton.PRODUCT) {
			// contains uses equals, so clicking a product already selected, including one from the
			// caller's list, adds nothing and shows no second avatar.
			if (!selectDistributorProductList
					.contains((DistributorProduct) result)) {
				selectDistributorProductList.add((DistributorProduct) result);
				PersonnelAvatarPanel avatarPane = new PersonnelAvatarPanel(
						false);
				BufferedImage b = Jk2cloudResourceUtil
						.readImage("default-product.png");
				avatarPane.setDefaultImage(b);
				avatarPane.setNameObjectItem((DistributorProduct) result);
				avatarPane.setCloseLbVisible(true);
				avatarPane
						.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

							@Override
							public void onMouseClick(PersonnelAvatarPanel pane) {
								Component[] cList = selectProductNGridPane
										.getComponents();
								for (Component c : cList) {
									if (c instanceof PersonnelAvatarPanel) {
										PersonnelAvatarPanel p = (PersonnelAvatarPanel) c;
										p.setPanelSelected(false);
									}
								}
								pane.setPanelSelected(true);
							}

							@Override
							public void onCloseMouseClick(
									PersonnelAvatarPanel pane) {
								// result is the same product that was added, so removal finds it
								// in the list.
								selectDistributorProductList
										.remove((DistributorProduct) result);
								selectProductNGridPane.remove(pane);
								selectProductNGridPane.revalidate();
								selectProductNGridPane.repaint();
							}
						});
				selectProductNGridPane.add(avatarPane);
			}
		}
		// Runs for every call, even when nothing was added.
		selectProductNGridPane.revalidate();
		selectProductNGridPane.repaint();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.ui.FailedInfoPanel failedInfoPane;
	private javax.swing.Box.Filler filler1;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
	private javax.swing.JButton jButton1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JSplitPane jSplitPane2;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar2;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private com.mitavio.ui.FailedInfoPanel productFailedInfoPane;
	private com.mitavio.ui.NGridPane productGridPane;
	private com.mitavio.ui.NGroupList productGroupList;
	private com.mitavio.ui.WaitingPanel productWaitingPane;
	private javax.swing.JComboBox<String> professionTypeCombo;
	private com.mitavio.ui.NGridPane selectProductNGridPane;
	private com.mitavio.ui.WaitingPanel waitingPane;
	// End of variables declaration//GEN-END:variables

	private DelSelectProductkListener labelonClicklistenser = new DelSelectProductkListener() {

		@Override
		public void onMouseOnclickSueccess(SelectProductPanel spp) {
			DistributorProduct product = spp.getDistributorProduct();
			selectDistributorProductList.remove(product);
			selectProductNGridPane.remove(spp);

			selectProductNGridPane.revalidate();
			selectProductNGridPane.repaint();
		}

	};
}
