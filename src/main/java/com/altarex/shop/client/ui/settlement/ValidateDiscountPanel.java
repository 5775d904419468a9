/*
 * Dialog content that shows a customer's discount configurations in a single-selection, sortable
 * table with OK and Cancel. OK returns the selected config as the dialog result through
 * hideDiag(dc). For stored-value cards, OK first checks that the card covers the current service
 * number and inventory number, and asks for confirmation when it does not. Cancel closes the
 * dialog with no result.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.model.ValidateDiscountModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

public class ValidateDiscountPanel extends JPanel {
	private List<CustomerDiscountConfig> discountCoupons = null;
	private ValidateDiscountModel validateDiscountModel = null;
	private String serverNum = null;
	private String inventoryNum = null;

	public ValidateDiscountPanel(List<CustomerDiscountConfig> discountCoupons,
			String serverNum, String inventoryNum) {
		// The fields are assigned after the widgets exist but before initUI and initModel, which
		// both read discountCoupons. A null list would fail at size().
		initComponents();
		this.discountCoupons = discountCoupons;
		this.serverNum = serverNum;
		this.inventoryNum = inventoryNum;
		initUI();
		initModel();
		initAgentAndListener();
	}

	private void initUI() {
		oKCancelPanel1.setOKText("使用");
		oKCancelPanel1.setCancelText("不使用");
		// Replaces the placeholder label text from initComponents with the real coupon count.
		jLabel1.setText("该会员有" + discountCoupons.size() + "个优惠可以使用，是否使用？");
	}

	private void initModel() {
		validateDiscountModel = new ValidateDiscountModel();
		// Replaces the placeholder DefaultTableModel built in initComponents.
		jTable1.setModel(validateDiscountModel);
		validateDiscountModel.setDatas(discountCoupons);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.getTableHeader().setReorderingAllowed(false);

		// Columns 1 and 2 get numeric comparators, so they sort by value rather than as text.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, validateDiscountModel);
		jTable1.setRowSorter(rs);
		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		rs.setComparator(2, ComparatorTool.getIntComparator());

		jTable1.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
		jTable1.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
		jTable1.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
		jTable1.getColumnModel().getColumn(0).setPreferredWidth((int) (250 * NazcaLAFTool.getScaleFact()));

		// Preselects the first row so OK works at once. With an empty list no row is selected, and
		// OK shows the error message instead.
		if (discountCoupons.size() > 0) {
			jTable1.setRowSelectionInterval(0, 0);
		}
	}

	private void initAgentAndListener() {
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				int idx = jTable1.getSelectedRow();
				if (idx >= 0) {
					// The sorter can reorder rows, so the view index must be mapped back before
					// reading the model. For example, view row 0 may be model row 2 after a sort.
					idx = jTable1.convertRowIndexToModel(idx);
					CustomerDiscountConfig dc = validateDiscountModel.getData(idx);
					boolean b = false;
					// Runs only when a service number was given and the coupon is a stored-value
					// card. The card applies if its service list contains "all" or contains
					// serverNum as a substring. Otherwise judge is set to true and the user is
					// asked; declining returns and leaves the dialog open.
					if (!StringUtil.isEmpty(serverNum)
							&& dc.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
							if (StringUtil.isEmpty(dc.getServerNum()) || (!dc.getServerNum().contains("all") && !dc.getServerNum().contains(serverNum))) {
								dc.setJudge(true);
								b = UIUtilities.yesNoDlg(ValidateDiscountPanel.this, "询问", "该优惠不适用于本服务，继续使用将以服务原价进行金额扣除", "继续使用", "取消", false);
								if(!b) return;
							}else{
								dc.setJudge(false);
							}
					}

					// Runs the same check against the inventory number. When both checks run,
					// judge ends with the value set by this later one.
					if (!StringUtil.isEmpty(inventoryNum)
							&& (dc.getCouponType() == DiscountCouponTypeEnum.storedValueCard )) {
							if (StringUtil.isEmpty(dc.getInventoryId()) || (!dc.getInventoryId().contains("all") && !dc.getInventoryId().contains(inventoryNum))) {
								dc.setJudge(true);
								b = UIUtilities.yesNoDlg(ValidateDiscountPanel.this, "询问", "该优惠不适用于本外卖产品，继续使用将以外卖产品原价进行金额扣除", "继续使用", "取消", false);
								if(!b) return;
							}else{
								dc.setJudge(false);
							}
					}

					// Closes the dialog, passing the chosen config back as its result.
					NInternalDiag<CustomerDiscountConfig, JComponent> dialog = NInternalDiag.findNInternalDiag(ValidateDiscountPanel.this);
					dialog.hideDiag(dc);
				} else {
					oKCancelPanel1.gotoErrorMode("请先选择一个优惠");
				}
			}

			@Override
			public void onCancelClicked() {
				// Closes without a value, so the caller gets no config.
				NInternalDiag<CustomerDiscountConfig, JComponent> dialog = NInternalDiag.findNInternalDiag(ValidateDiscountPanel.this);
				dialog.hideDiag();
			}

		});
	}

	/** Creates the panel's components and lays them out. */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

		setLayout(new java.awt.BorderLayout());

		jLabel1.setText("该会员有3个优惠可以使用，是否使用？");

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Placeholder model that initModel replaces with ValidateDiscountModel.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPane1.setViewportView(jTable1);

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(jLabel1)
				.addContainerGap(545, Short.MAX_VALUE))
			.addComponent(jScrollPane1)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(jLabel1)
				.addGap(20, 20, 20)
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
				.addGap(0, 0, 0))
		);

		add(jPanel1, java.awt.BorderLayout.CENTER);
		add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);
	}


	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
}
