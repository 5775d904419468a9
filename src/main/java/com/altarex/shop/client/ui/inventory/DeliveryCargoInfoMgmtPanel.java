/*
 * Shows outbound stock records in a paged, sortable top table and the product lines of the
 * selected record in a bottom table, with toolbar actions to reload, add a new outbound entry and
 * delete the selected record. The constructor builds the widgets, wires the tables, sorters and
 * agents, then clicks refresh so the first page loads at once. A finished record query selects the
 * first row, and that selection starts the detail query for it. Each table sits in a card panel
 * that switches between a waiting card, the table and an empty message as the agents report start,
 * success or failure. A dismissible tips banner sits above both tables and tells registered
 * listeners when the user acknowledges it.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.DeleteOutBoundRecordAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.DeliveryCargoInfoDetailTabelModel;
import com.altarex.shop.client.model.inventory.DeliveryCargoInfoTabelModel;
import com.altarex.shop.client.renderer.DeliveryCargoInfoDetailTabelRenderer;
import com.altarex.shop.client.renderer.DeliveryCargoInfoTabelRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class DeliveryCargoInfoMgmtPanel extends javax.swing.JPanel {

	/**
	 * Wrap the card panels of the top and bottom tables, and each switches between the "CONTENT",
	 * "WAIT" and "EMPTY" cards added in initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;
	private CardLayoutWrapper cardLayout1 = null;
	
	/**
	 * Both query agents are created once in initAgentLis and reused for every query, so their
	 * listeners stay attached for the life of the panel.
	 */
	private QueryDeliveryCargoInfoAgent queryDeliveryCargoInfoAgent = null;
	private QueryDeliveryCargoInfoDetailAgent queryDeliveryCargoInfoProductAgent = null;
	
	/**
	 * The models are owned by this panel for its whole life; initAgentLis installs them in place
	 * of the placeholder models set in initComponents.
	 */
	private DeliveryCargoInfoTabelModel deliveryCargoInfoTabelModel = new DeliveryCargoInfoTabelModel();
	private DeliveryCargoInfoDetailTabelModel deliveryCargoProductInfoTabelModel = new DeliveryCargoInfoDetailTabelModel();

	/**
	 * The record behind the selected top row, or null when no row is selected; the detail refresh
	 * and the delete action both do nothing while it is null.
	 */
	private InventoryAlteration curInventoryAlteration = null;
	
	/**
	 * Shown in the top empty card when a query returns no records.
	 */
	private String orderEmptyMsg = "暂无出库记录";
	
	/**
	 * Shown in the bottom empty card when there are no product lines, including when the top table
	 * itself is empty.
	 */
	private String productEmptyMsg = "暂无产品";
	
	/**
	 * 提示监听器
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	/**
	 * Read once at construction and used to scale the table column widths in initAgentLis.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	/**
	 * Replaced by a new agent on each delete, so it holds only the most recent delete request.
	 */
	private DeleteOutBoundRecordAgent deleteAgent = null;
	
	/**
	 * The order matters: refreshBtn.doClick runs refreshBtnActionPerformed, which uses the query
	 * agent that initAgentLis creates, so clicking before that call would hit a null agent.
	 */
	public DeliveryCargoInfoMgmtPanel() {
		initComponents();
		initUI();
		initAgentLis();
		//调用刷新按钮，查询出库记录。
		refreshBtn.doClick();
	}

	/**
	 * The list accepts duplicates, so a listener added twice is notified twice per click; remove
	 * drops only one occurrence.
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	/**
	 * The banner starts hidden in initUI, so it appears only when a caller asks for it here.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}
	/**
	 * Notifies listeners in the order they were added, after the banner has already hidden itself.
	 */
	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	
	private void initUI() {
		// These vector icons replace the PNG icons set in initComponents, which works only because
		// initUI runs after it.
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		jButton2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
		refreshBtn2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		// Minimum, preferred and maximum are set to the same width so the toolbar neither grows
		// nor shrinks the field; at a scale of 1.5 the width is ceil(200 × 1.5) = 300 pixels, and
		// the height stays the field's preferred height.
		keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200 * NazcaLAFTool.getScaleFact()),keywordTxt.getPreferredSize().height));
		NTextHinter.attach("输入单号并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		keywordTxt.setVisible(false);
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// The wrappers must be built after initComponents, because jPanel3 and jPanel5 are created
		// there.
		this.cardLayout = new CardLayoutWrapper(jPanel3);
		this.cardLayout1 = new CardLayoutWrapper(jPanel5);
		//引导图
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Acknowledging the tip hides the banner, tells outside listeners, and stores the hidden
		// state under the outbound module key.
		subModuleTipsComp1
				.addCompListener(new SubModuleTipsCompListener() {
					@Override
					public void onKnownLbMouseClick() {
						subModuleTipsComp1.setVisible(false);
						fireOnKnownLbMouseClick();
						PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND, false);
					}
				});
		// Hidden until showTips is called; the image and text below are still loaded now, so a
		// later showTips needs no more setup.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND);
		subModuleTipsComp1.setInfos(info);
	}
	
	private void initAgentLis() {
		// Single selection ensures getSelectedRow in the listener below names the one record whose
		// details should load.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		jTable1.setModel(deliveryCargoInfoTabelModel);
		// The tri-state sorter lets a header cycle through ascending, descending and unsorted; the
		// comparators make column 2 sort by double value and column 1 by integer value instead of
		// the default ordering.
		javax.swing.table.TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1,deliveryCargoInfoTabelModel);		
		jTable1.setRowSorter(rs);
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(1, ComparatorTool.getIntComparator());
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new DeliveryCargoInfoTabelRenderer());
		// Widths are truncated, not rounded up: at a scale of 1.25, column 0 gets (int)(120 ×
		// 1.25) = 150 and column 1 gets (int)(100 × 1.25) = 125.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(120*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(120*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int)(250*scale));
		
		
		jTable2.setModel(deliveryCargoProductInfoTabelModel);
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2,deliveryCargoProductInfoTabelModel);
		jTable2.setRowSorter(rs1);
		// In the product table, columns 1 and 4 sort as doubles and column 2 as integers.
		rs1.setComparator(1, ComparatorTool.getDoubleComparator());
		rs1.setComparator(2, ComparatorTool.getIntComparator());
		rs1.setComparator(4, ComparatorTool.getDoubleComparator());
		jTable2.getTableHeader().setReorderingAllowed(false);
		
		jTable2.setDefaultRenderer(Object.class, new DeliveryCargoInfoDetailTabelRenderer());
		UIUtilities.setTableColumnPreferSize(jTable2, 0, (int)(250*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 1, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 2, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 3, (int)(60*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 4, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 5, (int)(250*scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 6, (int)(120*scale));

		queryDeliveryCargoInfoAgent = new QueryDeliveryCargoInfoAgent();
		queryDeliveryCargoInfoAgent.addListener(queryDeliveryCargoInfoAgentLis);
		
		queryDeliveryCargoInfoProductAgent = new QueryDeliveryCargoInfoDetailAgent();
		queryDeliveryCargoInfoProductAgent.addListener(queryDeliveryCargoInfoProductAgentLis);
		// Drives the bottom table from the top selection: selecting a row loads its product lines,
		// and clearing the selection empties the bottom table and disables delete.
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events of a mouse drag so the detail query runs once per
				// final selection.
				if(!e.getValueIsAdjusting()){
					// Reset first, so curInventoryAlteration is left null whenever the branch
					// below finds no selection.
					curInventoryAlteration = null;
					int idx = jTable1.getSelectedRow();
					if(idx > -1){
						// With sorting on, view and model order differ; view row 0 may be model
						// row 3, so the model index is needed to fetch the right record.
						idx = jTable1.convertRowIndexToModel(idx);
						delBtn.setEnabled(true);
						curInventoryAlteration = deliveryCargoInfoTabelModel.getData(idx);
						// The record's receipts number is passed as the id the detail query uses.
						queryDeliveryCargoInfoProductAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
						queryDeliveryCargoInfoProductAgent.start();
					}else{
						delBtn.setEnabled(false);
						deliveryCargoProductInfoTabelModel.clear();
					}
				}
			}
		});
		// A page change reloads the list with the new page number and size read from the
		// pagination session.
		paginationPane.addPaginationListener(new PaginationListener(){
			public void onPageChanged(TablePageSession page) {
				refreshBtnActionPerformed(null);
			}
		});
	}

	/**
	 * Builds the widget tree: a vertical split with the record toolbar and card panel on top, the
	 * product toolbar and card panel below, and the tips banner above the split.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        refreshBtn = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        // With a maximum width of 32767 the filler takes all spare toolbar space, pushing the
        // keyword field to the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel2 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        nTitle2 = new com.mitavio.ui.NTitle();
        refreshBtn2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel6 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.5 gives each half an equal share of any extra height when the panel is
        // resized.
        jSplitPane1.setResizeWeight(0.5);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("出库单列表");
        jToolBar1.add(nTitle1);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/outbound_enter.png"))); // NOI18N
        jButton2.setText("出库录入");
        jButton2.setFocusable(false);
        jButton2.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除出库记录");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);
        jToolBar1.add(filler1);

        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.CardLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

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

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel4.add(paginationPane, java.awt.BorderLayout.PAGE_END);

        // These card names must match the strings passed to cardLayout.show in the agent
        // listeners.
        jPanel3.add(jPanel4, "CONTENT");
        jPanel3.add(nWaitingPanel1, "WAIT");
        jPanel3.add(generalMessagePanel1, "EMPTY");

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        nTitle2.setText("产品列表");
        jToolBar2.add(nTitle2);

        refreshBtn2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn2.setText("刷新");
        refreshBtn2.setFocusable(false);
        refreshBtn2.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtn2ActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshBtn2);

        jPanel2.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jTable2.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable2);

        jPanel5.add(jScrollPane2, "CONTENT");
        jPanel5.add(nWaitingPanel2, "WAIT");
        jPanel5.add(generalMessagePanel2, "EMPTY");

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        // In a vertical split the right component is placed at the bottom.
        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel6.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        add(jPanel6, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Also called with a null event by the pagination listener; the event is never read.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// A blank or whitespace-only keyword is sent as null rather than as an empty string.
		String keyword = keywordTxt.getText().trim();
		if(StringUtil.isEmpty(keyword)){
			keyword = null;
		}
		TablePageSession page = paginationPane.getPageSession();
		
		queryDeliveryCargoInfoAgent.setType(ReceiptsTypeEnum.outbound);
		//设置查询条件
		queryDeliveryCargoInfoAgent.setKeywords(keyword);
		// The page number and size come from the pagination session, so a refresh reloads the
		// current page rather than page one.
		queryDeliveryCargoInfoAgent.setCurPage(page.getCurPageNum());
		queryDeliveryCargoInfoAgent.setPageSize(page.getPageSize());
		queryDeliveryCargoInfoAgent.start();
	}//GEN-LAST:event_refreshBtnActionPerformed

	private void refreshBtn2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtn2ActionPerformed
		// Reloads the product lines for the record already selected; with no selection the button
		// does nothing.
		if(curInventoryAlteration != null){
	        queryDeliveryCargoInfoProductAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
	        queryDeliveryCargoInfoProductAgent.start();
		}
	}//GEN-LAST:event_refreshBtn2ActionPerformed

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
		OutboundRecordPane addSellProjectPane = new OutboundRecordPane();
		Object obj = null;
		NInternalDiag dialog = new NInternalDiag("出库录入", addSellProjectPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Opens the entry form maximised inside this panel's root pane; a non-null result reloads
		// the record list, and a null result leaves it as it was.
		obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);

		if (obj != null) {
			refreshBtn.doClick();
		}
	}//GEN-LAST:event_jButton2ActionPerformed

	private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
		String keyword = keywordTxt.getText().trim();
		if(StringUtil.isEmpty(keyword)){
			keyword = null;
		}
		TablePageSession page = paginationPane.getPageSession();
		queryDeliveryCargoInfoAgent.setType(ReceiptsTypeEnum.outbound);
		//设置查询条件
		queryDeliveryCargoInfoAgent.setKeywords(keyword);
		queryDeliveryCargoInfoAgent.setCurPage(page.getCurPageNum());
		queryDeliveryCargoInfoAgent.setPageSize(page.getPageSize());
		queryDeliveryCargoInfoAgent.start();
	}//GEN-LAST:event_keywordTxtActionPerformed

	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
		// Only acts when a row is selected; delBtn is also disabled when the selection is empty.
		if (curInventoryAlteration != null) {
			// The receipts number identifies the record to delete; SimpleOperationPanel runs the
			// agent after the user confirms.
			deleteAgent = new DeleteOutBoundRecordAgent();
			deleteAgent.setArguments(curInventoryAlteration.getReceiptsNum());
			SimpleOperationPanel opPane = new SimpleOperationPanel(deleteAgent);
			String str = "<html><font color=#000000\">确定删除选中的出库记录吗？</font><br/><font color=#c47f2d\">提示：删除后出库记录将无法恢复，并且可能导致出库单中的商品库存数量不准确。</font></html>";
			opPane.configDeteleMsg(str);
			opPane.getOKCancelPanel().setOKText("删除");
			// A non-null result reloads the list, and that reload clears the selection and then
			// reselects the first row.
			Object obj = opPane.showMe(this, null,"删除选中信息");
			if(obj != null){
				refreshBtn.doClick();
			}
		}
	}// GEN-LAST:event_delBtnActionPerformed

/**
 * Handles the paged record query and also switches the bottom card panel, since the product table
 * depends on which record is selected.
 */
private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {
	@Override
	public void onFailed(String errMsg, int errCode, long seq) {
		// Re-enables all three buttons and then disables entry and delete again, so after a
		// failure only refresh stays usable for a retry.
		setBtnsAndCmBoxesEnabled(true);
		jButton2.setEnabled(false);
		delBtn.setEnabled(false);
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
		// Both halves show the error, because the bottom table has no record to show details for.
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
	}

	@Override
	public void onStarted(long seq) {
		// Disables the toolbar while the query runs so no second query or delete can start before
		// it finishes.
		setBtnsAndCmBoxesEnabled(false);
		refreshBtn2.setEnabled(false);
		nWaitingPanel1.setIndeterminate(true);
		nWaitingPanel2.setIndeterminate(true);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		cardLayout.show("WAIT");
		cardLayout1.show("WAIT");
	}

	@Override
	public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
		setBtnsAndCmBoxesEnabled(true);
		//刷新按钮后，清除选中的行
		jTable1.getSelectionModel().clearSelection();
		if (result != null && !result.getPageList().isEmpty()) {
			deliveryCargoInfoTabelModel.setDatas(result.getPageList());
			// Updates the total count and page size but keeps the current page number of the
			// session.
			paginationPane.initPageButKeepSession(result.getTotalCount(),result.getPageSize());
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
			cardLayout.show("CONTENT");
		} else {
			// With no records there is no selection to query details for, so the product refresh
			// stays disabled and both halves show their empty messages.
			refreshBtn2.setEnabled(false);
			deliveryCargoInfoTabelModel.clear();
			generalMessagePanel1.setText(orderEmptyMsg);
			generalMessagePanel1.showMessage();
			generalMessagePanel2.setText(productEmptyMsg);
			generalMessagePanel2.showMessage();
			cardLayout.show("EMPTY");
			cardLayout1.show("EMPTY");
		}
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
	}
};

/**
 * 设置刷新、出库录入和删除按钮是否可用
 * @param flag
 */
private void setBtnsAndCmBoxesEnabled(boolean flag) {
	// Toggles the record refresh, the outbound entry and the delete buttons together.
	refreshBtn.setEnabled(flag);
	jButton2.setEnabled(flag);
	delBtn.setEnabled(flag);
}

/**
 * Handles the detail query for the selected record and drives only the bottom card panel.
 */
private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis = new AgentListener<List<InventoryAlterationDetail>>(){
	@Override
	public void onFailed(String errMsg, int errCode, long seq) {
		// Re-enabled so the user can retry the failed detail query.
		refreshBtn2.setEnabled(true);
		nWaitingPanel2.setIndeterminate(false);
		// The error replaces the waiting text in the bottom waiting card, which stays the visible
		// card.
		nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
	}

	@Override
	public void onStarted(long seq) {
		// Switches to the waiting card before the query runs, so the old product rows are hidden
		// while it loads.
		cardLayout1.show("WAIT");
		refreshBtn2.setEnabled(false);
		nWaitingPanel2.setIndeterminate(true);
		nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
	}

	@Override
	public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
		refreshBtn2.setEnabled(true);
		// The model is replaced before the empty check, so an empty result also clears the old
		// rows.
		deliveryCargoProductInfoTabelModel.setDatas(result);
		jTable2.getSelectionModel().clearSelection();
		// A non-empty result selects the first product row and shows the table; an empty one shows
		// the product empty message.
		if(!result.isEmpty()){
			jTable2.getSelectionModel().setSelectionInterval(0, 0);
			cardLayout1.show("CONTENT");
		}else{
			generalMessagePanel2.setText(productEmptyMsg);
			generalMessagePanel2.showMessage();
			cardLayout1.show("EMPTY");
		}
		nWaitingPanel2.setIndeterminate(false);
	}
};

// Variables declaration - do not modify//GEN-BEGIN:variables
private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
private javax.swing.JButton jButton2;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel2;
/**
 * Hosts the card panel of the record table; its layout is replaced by cardLayout in initUI.
 */
private javax.swing.JPanel jPanel3;
private javax.swing.JPanel jPanel4;
/**
 * Hosts the card panel of the product table; its layout is replaced by cardLayout1 in initUI.
 */
private javax.swing.JPanel jPanel5;
private javax.swing.JPanel jPanel6;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JScrollPane jScrollPane2;
private javax.swing.JSplitPane jSplitPane1;
private javax.swing.JTable jTable1;
private javax.swing.JTable jTable2;
private javax.swing.JToolBar jToolBar1;
private javax.swing.JToolBar jToolBar2;
private javax.swing.JTextField keywordTxt;
private com.mitavio.ui.NTitle nTitle1;
private com.mitavio.ui.NTitle nTitle2;
private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
private com.mitavio.ui.pagination.PaginationPanel paginationPane;
private javax.swing.JButton refreshBtn;
private javax.swing.JButton refreshBtn2;
private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
/**
 * Enabled only while a record row is selected and no record query is running.
 */
private javax.swing.JButton delBtn;
private Box.Filler filler1;
// End of variables declaration//GEN-END:variables

}
