/*
 * Edits one inventory record in a Swing form: expiry date, purchase price, stock count and,
 * through two linked combo boxes, profession and product type. On construction it fills the
 * profession list from ProfessionTypeEnum and starts an asynchronous load of all ProductType
 * entries. The loaded types are grouped by profession into productMap, and choosing a profession
 * refills the product-type combo from that map. setInventory fills the fields and keeps the
 * record, which the load and the profession listener use to preselect the record's current type.
 * OK runs checkFigure, copies the fields into that same record and sends it through the update
 * agent. That agent's listener closes the enclosing dialog with the result, or opens a follow-up
 * dialog when the server reports a matching batch.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.agent.inventory.GetBasicDataByClassesForShopAgent;
import com.altarex.shop.client.agent.inventory.UpdateInventoryProductAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * 修改商品
 */
public class UpdateInventoryPanel extends javax.swing.JPanel {

	/**
	 * Record under edit, set by setInventory. onOKClicked writes the validated values into this
	 * same object before the update is sent, and nothing in this panel reverts them if the update
	 * then fails.
	 */
	private Inventory inventory;
	private UpdateInventoryProductAgent updateInventoryProductAgent = null;
	/**
	 * Holds the ProfessionTypeEnum values typed as Object. A selected item that is not a
	 * ProfessionTypeEnum makes the profession listener show every loaded product type.
	 */
	private SimpleObjectListModel<Object> professionTypeModel = new SimpleObjectListModel<>();
	private SimpleObjectListModel<ProductType> productTypeModel = new SimpleObjectListModel<>();
	/**
	 * Every ProductType from the last successful load. It is empty until then, and it is the
	 * fallback list for a non-enum profession selection.
	 */
	private List<ProductType> proTypeList = new ArrayList<>();
	private GetBasicDataByClassesForShopAgent getBasicDataAgent = null;
	/**
	 * Product types grouped by their profession, keyed in order of first appearance. It is null
	 * until the basic-data load succeeds, and a profession with no types has no key at all.
	 */
	private Map<ProfessionTypeEnum, List<ProductType>> productMap = null;

	/**
	 * Order matters: components must exist before models and listeners are attached. The
	 * basic-data load is started inside initListener, so any later setInventory call comes after
	 * that request has begun.
	 */
	public UpdateInventoryPanel() {
		initComponents();
		initModel();
		initListener();
		// Swaps in a 9-character limited document before setInventory writes the count. Nine
		// digits, e.g. 999999999, stay below Integer.MAX_VALUE (2147483647), so the parseInt in
		// onOKClicked cannot overflow on such text.
		jTextField2.setDocument(new JTextFieldLimit(9));
	}

	private void initModel() {
		List<Object> professionTypeEnums = new ArrayList<>();
		professionTypeEnums.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionTypeModel.setObjectList(professionTypeEnums);
		professionComBo.setModel(professionTypeModel);
		// Selecting index 0 happens before initListener registers the item listener, so no product
		// types are filled from it. The load's onStarted then clears this selection again.
		professionComBo.setSelectedIndex(0);
	}

	/**
	 * 传过来待修改的Inventory，来初始化面板
	 * 
	 * @param inventory
	 */
	public void setInventory(Inventory inventory) {
		// 先保存下来，不然校验数据时候也没有个数据推入的地方
		this.inventory = inventory;
		jDatePicker1.setSelectedDate(inventory.getPastDueTime());
		// A null price or count is shown as "0". The date is handed to the picker as is, null
		// included.
		jTextField1.setText(inventory.getPurchasePrice() == null ? "0" : inventory.getPurchasePrice().toString());
		jTextField2.setText(inventory.getNewestInventoryNum() == null ? "0" : inventory.getNewestInventoryNum()
				.toString());
	}

	/**
	 * Wires the two agents, OK/Cancel, and the profession listener. The basic-data request asks
	 * only for ProductType.class, and onSucceeded reads that same key from the result map.
	 */
	private void initListener() {
		updateInventoryProductAgent = new UpdateInventoryProductAgent();
		updateInventoryProductAgent.addListener(updateInventoryProductAgentLis);

		getBasicDataAgent = new GetBasicDataByClassesForShopAgent();
		getBasicDataAgent.addListener(getBasicDataAgentLis);
		List<Class> clzList = new ArrayList<>();
		clzList.add(ProductType.class);
		getBasicDataAgent.setArgument(clzList);
		getBasicDataAgent.start();

		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Nothing is written to inventory unless every check passes. The parses below rely
				// on checkFigure having accepted the text.
				if (checkFigure()) {
					inventory.setPastDueTime(jDatePicker1.getSelectedDate());
					inventory.setPurchasePrice(Double.parseDouble(jTextField1.getText().trim()));
					inventory.setNewestInventoryNum(Integer.parseInt(jTextField2.getText().trim()));
					ProductType productType = productTypeModel.getSelectedItem();
					// checkFigure rejects a null selected product type, so getCode is reached only
					// with a selection.
					inventory.setProductTypeCode(productType.getCode());
					updateInventoryProductAgent.setArgument(inventory, null);
					// The outcome arrives in updateInventoryProductAgentLis.
					updateInventoryProductAgent.start();
				}
			}

			@Override
			public void onCancelClicked() {
				// Closes the hosting dialog without a value. When the panel sits in no
				// NInternalDiag, nothing happens.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(UpdateInventoryPanel.this);
				if (diag != null)
					diag.hideDiag();
			}
		});

		professionComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, and the DESELECTED event for the old item is ignored,
				// so each change refills the list once.
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// Clearing first means a null profession selection leaves the product-type
					// list empty.
					productTypeModel.clear();
					if (professionTypeModel.getSelectedItem() != null) {
						List<ProductType> productTypelList = new ArrayList<>();
						ProfessionTypeEnum pt = null;
						if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
							pt = (ProfessionTypeEnum) professionTypeModel.getSelectedItem();
						}
						if (null != pt) {
							// a profession without any product type has no entry in the map
							List<ProductType> mappedList = productMap.get(pt);
							if (mappedList != null) {
								productTypelList = mappedList;
							}
						} else {
							// A selected item that is not a ProfessionTypeEnum lists every loaded
							// type.
							productTypelList.addAll(proTypeList);
						}

						// The map's own list object is handed to the model.
						productTypeModel.setObjectList(productTypelList);
						productTypeComBo.setModel(productTypeModel);

						// Preselects the type whose code equals the record's productTypeCode. With
						// no record, no code or no match, the first entry is picked instead. An
						// empty list leaves nothing selected, which checkFigure then rejects.
						if (!productTypelList.isEmpty()) {
							ProductType selectedProductType = null;
							if (inventory != null && inventory.getProductTypeCode() != null) {
								for (ProductType productType : productTypelList) {
									if (inventory.getProductTypeCode().equals(productType.getCode())) {
										selectedProductType = productType;
										break;
									}
								}
							}
							if (selectedProductType != null)
								productTypeModel.setSelectedItem(selectedProductType);
							else
								productTypeComBo.setSelectedIndex(0);
						}
					}
				}
			}
		});
	}

	// 数据校验
	private boolean checkFigure() {
		// Fields are checked top to bottom. Each check styles its field as error or normal and
		// shows its message through oKCancelPane.
		boolean result = true;

		if (jDatePicker1.getSelectedDate() == null) {
			oKCancelPane.gotoErrorMode("过期日期不能为空");
			NComponentStyleTool.errorStyle(jDatePicker1);
			return false;
		} else {
			// before(new Date()) compares against the current instant, so any date earlier than
			// now is rejected.
			if (jDatePicker1.getSelectedDate().before(new Date())) {
				oKCancelPane.gotoErrorMode("过期日期应大于当前时间");
				NComponentStyleTool.errorStyle(jDatePicker1);
				return false;
			} else {
				NComponentStyleTool.normalStyle(jDatePicker1);
			}
		}

		if (StringUtil.isEmpty(jTextField1.getText().trim())) {
			oKCancelPane.gotoErrorMode("进货单价不能为空");
			NComponentStyleTool.errorStyle(jTextField1);
			return false;
		} else {
			// Unlike the other checks, a bad price format does not return at once. Later checks
			// still run, and a later failure replaces the shown message. If they all pass, the
			// price message stays and result carries the failure to the end.
			if (!CommonValidationTool.isDouble2(jTextField1.getText().trim())) {
				oKCancelPane.gotoErrorMode("进货单价应该填写整数或2位小数");
				NComponentStyleTool.errorStyle(jTextField1);
				result = false;
			} else {
				NComponentStyleTool.normalStyle(jTextField1);
			}
		}

		if (StringUtil.isEmpty(jTextField2.getText().trim())) {
			oKCancelPane.gotoErrorMode("数量不能为空");
			NComponentStyleTool.errorStyle(jTextField2);
			return false;
		} else {
			// Accepts zero, negative and positive whole numbers, matching the message shown on
			// failure.
			if (!CommonValidationTool.isIntegerNumber(jTextField2.getText().trim())) {
				oKCancelPane.gotoErrorMode("库存数量只能是0、负数、正数中的一种");
				NComponentStyleTool.errorStyle(jTextField2);
				return false;
			} else {
				NComponentStyleTool.normalStyle(jTextField2);
			}
		}

		// The index is -1 when nothing is selected, for example after the load found no profession
		// for the record's code.
		if (professionComBo.getSelectedIndex() < 0) {
			oKCancelPane.gotoErrorMode("请选择行业");
			NComponentStyleTool.errorStyle(professionComBo);
			return false;
		} else {
			NComponentStyleTool.normalStyle(professionComBo);
		}

		// A non-null product type here is also what onOKClicked reads its code from.
		ProductType productType = productTypeModel.getSelectedItem();
		if (productType == null) {
			oKCancelPane.gotoErrorMode("请选择分类");
			NComponentStyleTool.errorStyle(productTypeComBo);
			return false;
		} else {
			NComponentStyleTool.normalStyle(productTypeComBo);
		}

		return result;
	}

	/**
	 * Builds the form: four label rows, with red asterisks marking required fields. Profession and
	 * product type share the last row, each combo followed by a 10x10 NProcessingPanel that is
	 * shown while types load. The OK/Cancel panel stretches along the bottom.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		jDatePicker1 = new com.mitavio.ui.JDatePicker();
		jLabel2 = new javax.swing.JLabel();
		jTextField1 = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jTextField2 = new javax.swing.JTextField();
		oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		professionComBo = new javax.swing.JComboBox<>();
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
		jLabel18 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		productTypeComBo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
		nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("过期时间：");

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("进货单价：");

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("库存数量：");

		jLabel4.setForeground(new java.awt.Color(255, 0, 0));
		jLabel4.setText("*");

		jLabel5.setForeground(new java.awt.Color(255, 0, 0));
		jLabel5.setText("*");

		jLabel6.setForeground(new java.awt.Color(255, 0, 0));
		jLabel6.setText("*");

		jLabel13.setForeground(new java.awt.Color(253, 0, 0));
		jLabel13.setText("*");

		jLabel7.setText("行业：");

		professionComBo.setMinimumSize(new java.awt.Dimension(0, 0));
		nProcessingPanel1.setPreferredSize(new java.awt.Dimension(10, 10));

		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup(nProcessingPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));
		nProcessingPanel1Layout.setVerticalGroup(nProcessingPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));

		jLabel18.setForeground(new java.awt.Color(253, 0, 0));
		jLabel18.setText("*");

		jLabel8.setText("分类：");

		productTypeComBo.setMinimumSize(new java.awt.Dimension(0, 0));
		nProcessingPanel2.setPreferredSize(new java.awt.Dimension(10, 10));

		javax.swing.GroupLayout nProcessingPanel2Layout = new javax.swing.GroupLayout(nProcessingPanel2);
		nProcessingPanel2.setLayout(nProcessingPanel2Layout);
		nProcessingPanel2Layout.setHorizontalGroup(nProcessingPanel2Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));
		nProcessingPanel2Layout.setVerticalGroup(nProcessingPanel2Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 10, Short.MAX_VALUE));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup().addComponent(jLabel4).addGap(1, 1, 1)
														.addComponent(jLabel1))
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup().addComponent(jLabel5).addGap(1, 1, 1)
														.addComponent(jLabel2))
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup().addComponent(jLabel13).addGap(1, 1, 1)
														.addComponent(jLabel7))
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup().addComponent(jLabel6).addGap(1, 1, 1)
														.addComponent(jLabel3))).addGap(1, 1, 1)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jDatePicker1, javax.swing.GroupLayout.DEFAULT_SIZE, 346,
												Short.MAX_VALUE).addComponent(jTextField1).addComponent(jTextField2)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(professionComBo, 0,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(nProcessingPanel1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel18).addGap(1, 1, 1).addComponent(jLabel8)
														.addGap(1, 1, 1)
														.addComponent(productTypeComBo,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(nProcessingPanel2,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))).addGap(11,
								11, 11))
				.addComponent(oKCancelPane, javax.swing.GroupLayout.Alignment.TRAILING,
						javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel4).addComponent(jLabel1)
										.addComponent(jDatePicker1, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel5)
										.addComponent(jLabel2)
										.addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel6)
										.addComponent(jLabel3)
										.addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(professionComBo, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel18)
										.addComponent(jLabel8)
										.addComponent(productTypeComBo, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel7)
										.addComponent(jLabel13))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(oKCancelPane, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Receives the update result. A non-null string closes the dialog with that string as its
	 * value, and an INVENTORY_EXIT failure hands off to OperateInventoryNumJPanel.
	 */
	private AgentListener<String> updateInventoryProductAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			// Locks the inputs while the request runs. Wait mode replaces any earlier validation
			// message.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在修改...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			// Inputs are re-enabled before the result is checked, so both outcomes leave the form
			// editable.
			setBtnEnabled(true);
			if (result != null) {
				oKCancelPane.gotoSuccessMode("修改成功");
				// The OK and Cancel buttons are enabled explicitly after switching to success
				// mode.
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				
				// The result string becomes the return value for whatever opened this dialog.
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateInventoryPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("修改失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			// another batch of the product has the same purchase price and expiry; errMsg carries its stock
			if (errCode == Jk2cloudErrorCode.INVENTORY_EXIT) {
				// Clears the wait message before the follow-up dialog opens over this panel.
				oKCancelPane.gotoNormalMode();

				OperateInventoryNumJPanel operateInventoryNumJPanel = new OperateInventoryNumJPanel();
				// errMsg is parsed as the existing batch's stock count, so this branch needs it to
				// be an integer string.
				operateInventoryNumJPanel.setInventory(inventory, Integer.parseInt(errMsg));
				NInternalDiag dialog = new NInternalDiag("修改库存产品", operateInventoryNumJPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				// The returned value is read right away. A non-null value also closes this dialog,
				// passing its text on as the result, while null leaves this dialog open for
				// further edits.
				Object obj = dialog.showInternalDiag(UpdateInventoryPanel.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);

				if (obj != null) {
					NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateInventoryPanel.this);
					diag.hideDiag(obj.toString());
				}
			} else {
				// Any other failure shows the server's message as is.
				oKCancelPane.gotoErrorMode(errMsg);
			}
		}
	};

	/**
	 * Fills proTypeList and productMap from the ProductType load and picks the record's
	 * profession.
	 */
	private AgentListener<Map<Class, List>> getBasicDataAgentLis = new AgentListener<Map<Class, List>>() {

		@Override
		public void onStarted(long seq) {
			// Clearing the profession and product types and disabling both combos keeps the user
			// from choosing before productMap exists.
			professionTypeModel.setSelectedItem(null);
			productTypeModel.clear();
			professionComBo.setEnabled(false);
			productTypeComBo.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel2.setVisible(true);
		}

		@Override
		public void onSucceeded(Map<Class, List> result, long seq) {
			professionComBo.setEnabled(true);
			productTypeComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel2.setVisible(false);
			// The list stored under ProductType.class in the result map is used directly as
			// proTypeList.
			proTypeList = result.get(ProductType.class);

			// Groups in one pass. For example, types P1(A), P2(B), P3(A) give {A:[P1,P3], B:[P2]}.
			productMap = new LinkedHashMap<>();
			ProfessionTypeEnum selectedProfession = null;
			for (ProductType productType : proTypeList) {
				ProfessionTypeEnum profession = productType.getProfession();
				if (productMap.containsKey(profession)) {
					List<ProductType> list1 = productMap.get(profession);
					list1.add(productType);
				} else {
					List<ProductType> list1 = new ArrayList<>();
					list1.add(productType);
					productMap.put(profession, list1);
				}
				// Applies only if setInventory already ran. If several types share the record's
				// code, the last one's profession wins.
				if (inventory != null && !StringUtil.isEmpty(inventory.getProductTypeCode())
						&& inventory.getProductTypeCode().equals(productType.getCode())) {
					selectedProfession = profession;
				}
			}
			// A null here leaves no profession selected. Otherwise, when the combo reports the
			// change as a selection, the profession listener fills the product types and
			// preselects the record's type.
			professionTypeModel.setSelectedItem(selectedProfession);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The combos stay disabled from onStarted and productMap stays null; only the error
			// message is shown.
			nProcessingPanel1.setVisible(false);
			nProcessingPanel2.setVisible(false);
			oKCancelPane.gotoErrorMode(errMsg);

		}
	};

	/**
	 * Toggles the editing inputs only. The OK and Cancel buttons are governed by oKCancelPane's
	 * modes.
	 */
	private void setBtnEnabled(boolean b) {
		jDatePicker1.setEnabled(b);
		jTextField1.setEnabled(b);
		jTextField2.setEnabled(b);
		professionComBo.setEnabled(b);
		productTypeComBo.setEnabled(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.ui.JDatePicker jDatePicker1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JTextField jTextField1;
	private javax.swing.JTextField jTextField2;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel2;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
	private com.altarex.shop.client.ui.common.NAutoCompleteComboBox productTypeComBo;
	/**
	 * Raw JComboBox whose model is professionTypeModel, set in initModel.
	 */
	private javax.swing.JComboBox professionComBo;
	// End of variables declaration//GEN-END:variables
}
