/*
 * Shows consigned products in a paged table, with refresh, add and delete buttons and a search
 * box. The constructor builds the components, sizes the search field and sets up the tips strip,
 * installs the table model, sorter and renderer, then wires the listeners and loads the first
 * page. Every reload (first load, page change, search, add, delete) goes through refBtn.doClick().
 * The refresh action reads the page number, page size and trimmed search text and starts the
 * paging agent. The agent's listener switches jPanel1 between its WAIT, CONTENT, EMPTY and FAIL
 * cards and sets which buttons are enabled. The selection listener keeps consignProduct in step
 * with the selected row, and the delete action reads that field.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.agent.customer.DeleteConsignInfoAgent;
import com.altarex.shop.client.agent.inventory.GetConsignProductInfoByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.ConsignProductTableModel;
import com.altarex.shop.client.renderer.ConsignProductTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddConsignInfoPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 寄存商品信息管理面板.
 */
public class ConsignProductInfoMgmtPanel extends JPanel {
	/**
	 * Holds the rows of the current page; the selection listener indexes it with model indexes,
	 * not view indexes.
	 */
	private ConsignProductTableModel productTableModel = null;
	private GetConsignProductInfoByPageAgent getConsignProductInfoByPageAgent = null;
	private DeleteConsignInfoAgent deleteConsignInfoAgent = null;
	
	/**
	 * Wraps jPanel1, whose cards are registered in initComponents under the names CONTENT, FAIL,
	 * WAIT and EMPTY that are passed to show().
	 */
	private CardLayoutWrapper cardLayout = null;
	
	/**
	 * The product of the selected row, or null when no row is selected; the delete action acts on
	 * this value and not on the table directly.
	 */
	private ConsignProduct consignProduct = null;
	
	/**
	 * Outer listeners that are told when the user clicks the tips strip's label.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	/**
	 * Read once when the panel is built and used to scale the table column widths.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	/** Creates new form ConsignProductInfoMgmtPanel */
	public ConsignProductInfoMgmtPanel() {
		// Order matters: initComponents creates every widget that the later steps use, and
		// initModel must come before initAgentLis, whose final refresh fills productTableModel.
		initComponents();
		
		initUI();
		initModel();
		initAgentLis();
	}
	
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
	 * The strip starts hidden (see initUI), so it appears only when a caller invokes this.
	 */
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}
	
	/**
	 * Runs after the strip's own listener has hidden it, calling the outer listeners in the order
	 * they were added.
	 */
	private void fireOnKnownLbMouseClick() {
		for(SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	
	private void initUI() {
		// Width is 320 times the scale factor, rounded up: 1.5 gives 480. Height keeps the
		// preferred height. Setting max, preferred and min to the same size keeps the toolbar from
		// stretching the field, so the filler takes the spare width.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		
		generalMessagePanel1.setText("暂无寄存商品");
		
		cardLayout = new CardLayoutWrapper(this.jPanel1);
		
		NTextHinter.attach("请输入顾客姓名/产品名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// Replaces the field's document with one from TextFieldLimiterFactory that limits what can
		// be typed; refresh then sends the text trimmed.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		
		jPanel3.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("consign-list2-32.png"), "寄存商品信息"));
		
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// On a click the strip hides itself, notifies the outer listeners, and saves its
		// visibility as false under this module's key.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				
				PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT, false);
			}
			
		});
		subModuleTipsComp1.setVisible(false);
		// The icon and text are looked up by the same module key that the click handler saves
		// under.
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT);
		subModuleTipsComp1.setInfos(info);
	}
	
	/**
	 * 初始化model.
	 */
	private void initModel() {
		// Only one row can be selected, which matches the delete action's use of a single
		// consignProduct.
		componentComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		productTableModel = new ConsignProductTableModel();
		componentComp.setModel(productTableModel);
		
		// The tri-state sorter lets a column cycle through ascending, descending and unsorted.
		// Because it can reorder rows, view indexes must be converted before they are used on the
		// model.
		TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(this.componentComp, this.productTableModel);
		componentComp.setRowSorter(rowSorter);
		// Column 2 uses the comparator from ComparatorTool.getDoubleComparator() instead of the
		// sorter's default ordering.
		rowSorter.setComparator(2, ComparatorTool.getDoubleComparator());
		
		// Columns cannot be dragged, so the view column indexes used for the widths below stay the
		// same as the model's.
		componentComp.getTableHeader().setReorderingAllowed(false);
		
		//样式渲染.
		componentComp.setDefaultRenderer(Object.class, new ConsignProductTableRenderer());
		
		// Widths scale with the display and are truncated by the cast: at 1.5, column 0 is 375 and
		// column 3 is 90.
		UIUtilities.setTableColumnPreferSize(componentComp, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(componentComp, 1, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(componentComp, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(componentComp, 3, (int) (60 * scale));
		UIUtilities.setTableColumnPreferSize(componentComp, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(componentComp, 5, (int) (100 * scale));
	}
	
	/**
	 * 初始化代理监听.
	 */
	private void initAgentLis() {
		// A page change only updates the session; the refresh button then reads the new page
		// number from it.
		paginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession tps) {
				refBtn.doClick();
			}
			
		});
		
		componentComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped; only the settled selection is
				// used.
				if(!e.getValueIsAdjusting()) {
					int row = componentComp.getSelectedRow();
					if(row > -1) {
						// Maps the view row to the model row so the sorted view still picks the
						// right product.
						row = componentComp.convertRowIndexToModel(row);
						
						// This field is what delBtnActionPerformed deletes, so it always follows
						// the selected row, and is cleared when none is.
						consignProduct = productTableModel.getData(row);
						if(consignProduct != null) {
							int rowCount = componentComp.getSelectedRowCount();
							// With single selection this is normally 1; the check keeps delete
							// disabled if more rows are ever selected.
							if(rowCount == 1) {
								delBtn.setEnabled(true);
							}else {
								delBtn.setEnabled(false);
							}
						}else {
							delBtn.setEnabled(false);
						}
					} else {
						// With no selection the field is cleared, but delBtn keeps its current
						// state; the delete action then shows a warning instead.
						consignProduct = null;
					}
				}
			}
			
		});
		
		getConsignProductInfoByPageAgent = new GetConsignProductInfoByPageAgent();
		getConsignProductInfoByPageAgent.addListener(getConsignProductInfoByPageAgentLis);
		
		// The first load uses the session's current page and, because the field is still empty, an
		// empty search string.
		this.refBtn.doClick();
	}
	
	/**
	 * Builds the widget tree: a toolbar above a CardLayout panel whose cards are the table with
	 * pagination, a failure panel, a waiting panel and an empty-list message, with the tips strip
	 * above everything.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {
		jPanel3 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		refBtn = new javax.swing.JButton();
		addBtn = new javax.swing.JButton();
		delBtn = new javax.swing.JButton();
		// The filler's maximum width of 32767 takes the spare toolbar space and pushes the search
		// field to the right end.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		searchTxFd = new javax.swing.JTextField();
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		componentComp = new javax.swing.JTable();
		jToolBar2 = new javax.swing.JToolBar();
		jPanel6 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
		failedInfoPane = new com.mitavio.ui.FailedInfoPanel();
		waitingPane = new com.mitavio.ui.WaitingPanel();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel4 = new javax.swing.JPanel();
		subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();
		
		setLayout(new java.awt.BorderLayout());
		
		jPanel3.setLayout(new java.awt.BorderLayout());
		
		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		
		refBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refBtn.setText("刷新");
		refBtn.setFocusable(false);
		refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refBtn);
		
		addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
		addBtn.setText("添加寄存商品");
		addBtn.setFocusable(false);
		addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addBtn);
		
		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
		delBtn.setText("删除寄存商品");
		delBtn.setFocusable(false);
		delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);
		jToolBar1.add(filler1);
		
		// Pressing Enter in the field triggers the search handler.
		searchTxFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});
		jToolBar1.add(searchTxFd);
		
		jPanel3.add(jToolBar1, java.awt.BorderLayout.PAGE_START);
		
		jPanel1.setLayout(new java.awt.CardLayout());
		
		jPanel2.setLayout(new java.awt.BorderLayout());
		
		jPanel5.setLayout(new java.awt.BorderLayout());
		
		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		// Placeholder model; initModel replaces it with productTableModel.
		componentComp.setModel(new javax.swing.table.DefaultTableModel(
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
		jScrollPane1.setViewportView(componentComp);
		
		jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		
		jToolBar2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		
		// A 10x10 gray swatch followed by the label text acts as a legend for rows whose customer
		// has been deleted.
		jPanel6.setBackground(new java.awt.Color(194, 194, 194));
		jPanel6.setMaximumSize(new java.awt.Dimension(10, 10));
		jToolBar2.add(jPanel6);
		
		jLabel1.setText(" 表示顾客已删除");
		jToolBar2.add(jLabel1);
		
		jPanel5.add(jToolBar2, java.awt.BorderLayout.SOUTH);
		
		jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);
		jPanel2.add(paginationPane, java.awt.BorderLayout.PAGE_END);
		
		// These card names must match the strings passed to cardLayout.show in the agent listener.
		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(failedInfoPane, "FAIL");
		jPanel1.add(waitingPane, "WAIT");
		jPanel1.add(generalMessagePanel1, "EMPTY");
		
		jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);
		
		add(jPanel3, java.awt.BorderLayout.CENTER);
		
		jPanel4.setLayout(new java.awt.BorderLayout());
		jPanel4.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);
		
		add(jPanel4, java.awt.BorderLayout.NORTH);
	}// </editor-fold>                        
	
    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {                                       
		// Page number and size come from the pagination session, so any change made to the session
		// before doClick() applies to this request.
		int curPageNum = paginationPane.getPageSession().getCurPageNum();
		int pageSize = paginationPane.getPageSession().getPageSize();
		String searchStr = searchTxFd.getText().trim();
		getConsignProductInfoByPageAgent.setArguments(curPageNum, pageSize, searchStr);
		// Starts the request and returns; the results arrive in
		// getConsignProductInfoByPageAgentLis.
		getConsignProductInfoByPageAgent.start();
    }                                      

    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {                                           
		// A new search is listed from page 1.
		paginationPane.getPageSession().setCurPageNum(1);
		// Page 1 is set in the session first, so this reload requests page 1 with the new search
		// text.
		refBtn.doClick();
    }                                          

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {                                       
		AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(null);
		NInternalDiag dialog = new NInternalDiag("添加寄存商品信息", addConsignInfoPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Only a non-null dialog result triggers a reload; closing the dialog without a result
		// leaves the list unchanged.
		Object diagResult = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if(diagResult != null) {
			refBtn.doClick();
		}
    }                                      

	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {                                       
		if(consignProduct != null) {
			// A new agent is created for each delete, with the selected row's product and customer
			// ids as arguments.
			deleteConsignInfoAgent = new DeleteConsignInfoAgent();
			deleteConsignInfoAgent.setArguments(consignProduct.getProductId(), consignProduct.getCustomerId());
			@SuppressWarnings("unchecked")
			SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteConsignInfoAgent);
			// The message shows the product name of the selected row so the user confirms the
			// right item.
			String deleteMsg = "<html><font color=#000000\">确定删除产品名称为“" + consignProduct.getProductName() + "”的寄存商品信息吗？</font><br/>" +
			"<font color=#c47f2d\">提示：删除后的寄存商品信息将无法恢复。</font></html>";
			opPane.configDeteleMsg(deleteMsg);
			opPane.getOKCancelPanel().setOKText("删除");
			// The list is reloaded only when the operation dialog returns a result, from the page
			// before when the deleted row was a later page's only one.
			Object diagResult = opPane.showMe(this, null, "删除选中信息");
			if(diagResult != null) {
				TablePageSession tps = paginationPane.getPageSession();
				// Example: when page 3 shows a single row and it is deleted, the session moves to
				// page 2 before the reload. On page 1 the page number stays as it is.
				if(productTableModel.getRowCount() == 1 && tps.getCurPageNum() > 1) {
					tps.setCurPageNum(tps.getCurPageNum() - 1);
				}
				refBtn.doClick();
			}
		}else {
			// Reached when no row is selected.
			UIUtilities.warningDlg(this, "请选择寄存商品后删除");
		}
	}                                      

	/**
	 * Receives the paging results. While a request runs every control is disabled; when it ends
	 * the state of delBtn depends on whether rows came back.
	 */
	private AgentListener<PageResult<ConsignProduct>> getConsignProductInfoByPageAgentLis = new AgentListener<PageResult<ConsignProduct>>() {
	    	
	    	public void onStarted(long seq) {
	    		refBtn.setEnabled(false);
    			addBtn.setEnabled(false);
    			delBtn.setEnabled(false);
    			searchTxFd.setEditable(false);
    			
    			// The waiting card covers the table until the request succeeds or fails.
    			cardLayout.show("WAIT");
    			waitingPane.setIndeterminate(true);
	    	}
	    	
	    	public void onSucceeded(PageResult<ConsignProduct> result, long seq) {
	    		waitingPane.setIndeterminate(false);
    			refBtn.setEnabled(true);
    			addBtn.setEnabled(true);
    			searchTxFd.setEditable(true);
    			
    			if(result!=null) {
    				if(result.getPageList()!=null&&result.getPageList().size()>0) {
    					// The new page replaces the model's rows only when the list is non-empty.
    					productTableModel.setDatas(result.getPageList());
    					
    					// Selecting the first row fires the selection listener, which sets
    					// consignProduct to that row's product.
    					componentComp.getSelectionModel().setSelectionInterval(0, 0);
    					
    					cardLayout.show("CONTENT");
    					
    					delBtn.setEnabled(true);
    				}else {
    					// An empty page or a null result shows the EMPTY card. The model keeps its
    					// earlier rows, but they are hidden.
    					generalMessagePanel1.showMessage();
    					
    					cardLayout.show("EMPTY");
    					
    					delBtn.setEnabled(false);
    				}
    				
    				// Updates the page count from the total count and page size while keeping the
    				// current page number in the session. A null result skips this step.
    				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
    			}else {
    				generalMessagePanel1.showMessage();
    				
    				cardLayout.show("EMPTY");
    				
    				delBtn.setEnabled(false);
    			}
	    	}
	    	
	    	// delBtn is not re-enabled here; it stays disabled from onStarted until a later load
	    	// succeeds with rows.
	    	public void onFailed(String errMsg, int errCode, long seq) {
	    		waitingPane.setIndeterminate(false);
	    		refBtn.setEnabled(true);
    			addBtn.setEnabled(true);
    			searchTxFd.setEditable(true);
    			
    			// Switches to the failure card and shows the agent's message and code.
    			cardLayout.show("FAIL");
    			failedInfoPane.setFailedInfo(errMsg, errCode);
	    	}
	        
	    };
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton addBtn;
    /**
     * The product table; its selection drives consignProduct and the state of delBtn.
     */
    private javax.swing.JTable componentComp;
    private javax.swing.JButton delBtn;
    private com.mitavio.ui.FailedInfoPanel failedInfoPane;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Its page session holds the current page number and page size that each refresh reads.
     */
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refBtn;
    private javax.swing.JTextField searchTxFd;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private com.mitavio.ui.WaitingPanel waitingPane;
    // End of variables declaration
}
