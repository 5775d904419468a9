/*
 * Shows one page of employees in a table with their WeChat visibility flag, a visibility filter
 * and a phone-style preview of the selected row, and offers batch show/hide, reordering and edit
 * dialogs. fetchData reads the pagination session and the filter and starts the query agent;
 * queryEmployeeListener switches both card panes between WAIT, EMPTY and CONTENT, fills the table
 * model and selects the first row. That selection drives the preview, the portrait lookup and the
 * button states. Each agent listener keeps the sequence number from onStarted and drops replies
 * carrying another number, so only the latest request changes the screen. Dialogs that succeed
 * notify the registered EmployeeChangedListeners and then reload the page.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.agent.wechat.BatchUpdateEmployeeShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetEmpHeadPortraitAgent;
import com.altarex.shop.client.agent.wechat.GetEmployeeInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.WechatEmployeeMoveDownAgent;
import com.altarex.shop.client.agent.wechat.WechatEmployeeMoveUpAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.wechat.WeChatEmployeeListTableModel;
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.EmployeeIsShowComBoxRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.renderer.wechat.IsShowWechatRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * @Description: 微信预约技师列表面板
 */
public class WeChatEmployeeListPanel extends JPanel {
    
    /**
     * Text shown in both the left and right EMPTY cards when a query returns no rows.
     */
    private String serverEmptyMsg = "暂无技师";

    /**
     * Switches cardPane between the "WAIT", "CONTENT" and "EMPTY" cards that initComponents
     * registers.
     */
    private CardLayoutWrapper wrap; 
    /**
     * Uses the same three card names on rightMgmtPane; the query listener always switches it
     * together with wrap.
     */
    private CardLayoutWrapper rightWrap;  // 右侧布局包装
    /**
     * Sits in rightPane, the CONTENT card of rightMgmtPane, and shows HTML built from
     * selectedEmployee.
     */
    private PhoneViewPanel phoneViewPane;
    /**
     * Rows of the current page as checkable items, with column 0 as the check box; its row indices
     * are model indices, which differ from view indices once the table is sorted.
     */
    private WeChatEmployeeListTableModel employeeTableModel;
    /**
     * Kept as a field so the code can stop an open edit in column 0 before it changes check states
     * itself.
     */
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	/**
	 * Display scale used to size fixed columns; at a factor of 1.5, a width of 24 becomes 36
	 * pixels.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Its selected state is kept in step with the checked-row count by the model's check listener.
     */
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null; // 表格全选/反选头部
    /**
     * Replies are handled by queryEmployeeListener.
     */
    private GetEmployeeInfoByPageAndShowInWeChatAgent getEmployeesAgent;
    
    /**
     * Employee of the selected row; set by the selection listener, reset to null each time a query
     * starts, and read by the edit buttons and by the portrait reply.
     */
    private Employee selectedEmployee = null;
    /**
     * Gets no listener of its own; SimpleOperationPanel runs it after the user confirms and
     * returns the outcome.
     */
    private BatchUpdateEmployeeShowInWeChatAgent batchUpdateShowInWeChatAgent = null;
    /**
     * Listeners told by fireOnEmployeeChanged when a dialog has changed employee data.
     */
    private List<EmployeeChangedListener> empChangedListeners;
    /**
     * Fetches a portrait URL when no local one is found; replies go to getEmpHeadImgUrlListener.
     */
    private GetEmpHeadPortraitAgent  getEmpHeadPortraitAgent;
    
    /**
     * Filter entries null, true and false; the selected value goes to the query agent unchanged.
     */
    private SimpleObjectListModel<Boolean> isShowModel = null;
    /**
     * Agents that swap the selected employee with the row above or below it; replies are applied
     * to the table by the matching listener.
     */
    private WechatEmployeeMoveUpAgent  wechatEmployeeMoveUpAgent = null;
    private WechatEmployeeMoveDownAgent wechatEmployeeMoveDownAgent = null;

    /**
     * 构造方法
     */
    public WeChatEmployeeListPanel() {
        // Must run first, because every later init step uses the components it creates.
        initComponents();
        // Created before any listener can be registered through addEmpChangedListener.
        empChangedListeners = Collections.synchronizedList(new ArrayList<EmployeeChangedListener>());
        
        initUI();
        // Replaces the placeholder table and combo models; fetchData reads isShowModel, so this
        // has to run before it.
        initModel();
        // Agents and their listeners must exist before fetchData starts the query agent.
        initAgentAndListener();
        fetchData();
        
        // The detail-edit button is shown only when ClientConfig.isTestModule is set.
        if (ClientConfig.isTestModule) {
        	editDetailBtn.setVisible(true);
        	
        } else {
        	editDetailBtn.setVisible(false);
        }
    }


	/**
     * UI初始化
     * @description
     */
    private void initUI() {
    	// Overwrites the PNG icons set in initComponents with SVG icons.
    	refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		updateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		batchHideBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("hide.svg"));
		batchShowBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("show.svg"));
		editDetailBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		moveBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-emp-or-serverinfo.svg"));
		
		// Card names used with these wrappers are those added in initComponents.
		wrap = new CardLayoutWrapper(cardPane);
        rightWrap = new CardLayoutWrapper(rightMgmtPane);
        
        // Preview goes into rightPane, so it is visible only while rightMgmtPane shows its CONTENT
        // card.
        phoneViewPane = new  PhoneViewPanel();
        rightPane.add(phoneViewPane,BorderLayout.CENTER);
        
        jScrollPane1.getViewport().setOpaque(false);  // 透明
	}
	
	/**
     * 表视图初始化
     */
    private void initModel() {
        // Replaces the four-column placeholder DefaultTableModel from initComponents.
        employeeTableModel = new WeChatEmployeeListTableModel();
        employeeComp.setModel(employeeTableModel);
        employeeComp.getTableHeader().setReorderingAllowed(false);
        
        TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(employeeComp, employeeTableModel);
        employeeComp.setRowSorter(sorter);
        // Column 0 holds the check boxes and is left out of sorting.
        sorter.setSortable(0, false);
        // Column 5 is compared numerically, so for example 9 sorts before 10 instead of after it.
        sorter.setComparator(5, ComparatorTool.getOnlyDoubleComparator());
        
        // Single selection, so the selection listener, the preview and the move buttons each deal
        // with exactly one row.
        employeeComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Check-box and visibility-icon columns keep a fixed scaled width; column 4 only gets a
        // preferred width.
        UIUtilities.setTableColumnFixedSize(employeeComp,0,(int)(24 * scale));
        UIUtilities.setTableColumnFixedSize(employeeComp,1,(int)(24 * scale));
        UIUtilities.setTableColumnPreferSize(employeeComp,4,(int)(110 * NazcaLAFTool.getScaleFact()));
	      
	    // The editor instance is the one stopped by the header listener; a separate instance is
	    // used as the renderer.
	    tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        employeeComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
        employeeComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        // Column 4 gets an alignment renderer, column 1 the WeChat visibility renderer, and every
        // other column the default checkable renderer.
        employeeComp.getColumnModel().getColumn(4).setCellRenderer(new CheckableTableAlignmentRenderder(0));
        employeeComp.getColumnModel().getColumn(1).setCellRenderer(new IsShowWechatRenderer(1));
        employeeComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());
        
        // Header check box that checks or unchecks every row of the current page.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				
				// Stops an open cell edit first, so the editor cannot write its old value back
				// over the values set below.
				tableCheckBoxCellEditor.stopCellEditing();
				
				Object source = e.getSource();
				
				// Only events raised by a button carry a usable selected state.
				if(!(source instanceof AbstractButton))
				{
					return;
				}
				
				// SELECTED checks every model row and DESELECTED unchecks every one, e.g. all 20
				// rows of a 20-row page.
				boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
				for (int i = 0; i < employeeTableModel.getRowCount();i++) {
					employeeTableModel.setValueAt(checked,i,0);
				}
			}
		},employeeComp);
        
        employeeComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		
        //状态数据过滤
        isShowModel = new SimpleObjectListModel<Boolean>();  
        List<Boolean> isShowModelList = new ArrayList<Boolean>();
        // Index 0 is null, meaning no filter, followed by shown only and hidden only.
        isShowModelList.add(0,null);
        isShowModelList.add(1,true);
        isShowModelList.add(2,false);
        isShowModel.setObjectList(isShowModelList);
        isShowCombox.setModel(isShowModel);
        isShowCombox.setRenderer(new EmployeeIsShowComBoxRenderer());
        // Runs before initAgentAndListener adds the combo's item listener, so this initial
        // selection starts no fetch.
        isShowCombox.setSelectedIndex(0);
	}
    
    /**
     * 初始化代办对象及监听器
     * @description
     */
    private void initAgentAndListener() {
        getEmployeesAgent = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        getEmployeesAgent.addListener(queryEmployeeListener);
        
        getEmpHeadPortraitAgent = new GetEmpHeadPortraitAgent();  // 获取技师头像URL
        getEmpHeadPortraitAgent.addListener(getEmpHeadImgUrlListener);  
        
        batchUpdateShowInWeChatAgent = new BatchUpdateEmployeeShowInWeChatAgent();
        
        wechatEmployeeMoveUpAgent = new WechatEmployeeMoveUpAgent();
        wechatEmployeeMoveUpAgent.addListener(wechatEmployeeMoveUpAgentLis);
        
        wechatEmployeeMoveDownAgent = new WechatEmployeeMoveDownAgent();
        wechatEmployeeMoveDownAgent.addListener(wechatEmployeeMoveDownAgentLis);
        
        
        // A page change reloads with the new page number and size.
        paginationPane.addPaginationListener(new PaginationListener(){

            @Override
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });
        
        // Drives the preview, the portrait lookup and the button states from the selected row.
        employeeComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
            	
                // Ignores intermediate events while the selection is still moving.
                if (!e.getValueIsAdjusting()) { 
                	
                	int idx = employeeComp.getSelectedRow();
                    // An index of -1 means the selection was cleared, for example by the model
                    // being emptied; nothing is updated then.
                    if (idx != -1) {
                        // From here on idx is a model index, so the first/last checks below test
                        // positions in the model order.
                        idx = employeeComp.convertRowIndexToModel(idx);
                        
                        CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
                        selectedEmployee = rowItem.getItem();

                        // 获取技师头像信息
                    	if (StringUtil.isEmpty(selectedEmployee.getHeadPortraitId()) == false) {
                    		// With no URL yet, a local lookup by id is tried first and the agent
                    		// is started only when that returns nothing.
                    		if (StringUtil.isEmpty(selectedEmployee.getHeadPortraitUrl())) {
                    			
                    			String headImgUrl = ImageUtil.getEmpImg(selectedEmployee.getHeadPortraitId());
                        		if (StringUtil.isEmpty(headImgUrl)) {
                        			getEmpHeadPortraitAgent.setHeadPortraitID(selectedEmployee.getHeadPortraitId());
                        			getEmpHeadPortraitAgent.start();
                        			
                        		} else {
                        			// Replacing getHeadImgSeq makes a pending portrait reply for
                        			// an earlier selection stop matching, so
                        			// getEmpHeadImgUrlListener drops it.
                        			getHeadImgSeq = System.currentTimeMillis();
                        			selectedEmployee.setHeadPortraitUrl(headImgUrl);   // 设置头像的URL
                        		}
                    			
                    		} else {  // 比较URL是否一致
                    			
                    			// A URL that does not end with the current id belongs to another
                    			// portrait and is fetched again; for id "b7" and a URL ending in
                    			// "a1" the agent starts.
                    			if (selectedEmployee.getHeadPortraitUrl().endsWith(selectedEmployee.getHeadPortraitId()) == false) {
                    				getEmpHeadPortraitAgent.setHeadPortraitID(selectedEmployee.getHeadPortraitId());
                    				getEmpHeadPortraitAgent.start();
                    			} else {
                    				getHeadImgSeq = System.currentTimeMillis();
                    			}
                    		}
                    	} else {
                    		// No portrait: a pending portrait reply for an earlier selection is ignored.
                    		getHeadImgSeq = System.currentTimeMillis();
                    	}
                    	
                    	
                    	// 批量按钮设置
                    	if (employeeTableModel.getCheckedItemList() == null ||employeeTableModel.getCheckedItemList().size() <= 0 ) {
                    		if (selectedEmployee != null && selectedEmployee.isShowInWechat()) {
                    			batchShowBtn.setEnabled(false);
            					batchHideBtn.setEnabled(true);
            				}  else if(selectedEmployee != null && selectedEmployee.isShowInWechat() == false){
            					batchHideBtn.setEnabled(false);
            					batchShowBtn.setEnabled(true);
            				}
                    	}
                    	
                    	
                    	// 上下移动按钮设置
                    	if (idx == 0) {
                    		moveUpBtn.setEnabled(false);
                    	} else {
                    		moveUpBtn.setEnabled(true);
                    	}
                    	
                    	if (idx == employeeTableModel.getRowCount() -1) {
                    		moveDownBtn.setEnabled(false);
                    	} else {
                    		moveDownBtn.setEnabled(true);
                    	}
                    	
                    	// Preview is built now; when a portrait reply arrives later, the portrait
                    	// listener rebuilds it with the URL.
                    	phoneViewPane.setContent(HtmlUtil.convertEmployeeInfoHtml(selectedEmployee));
        	            updateBtn.setEnabled(true);
        	            moveBtn.setEnabled(true);
        	            editDetailBtn.setEnabled(true);
        	            
        	            // Revalidate and repaint so the changed preview is laid out and drawn.
        	            rightMgmtPane.revalidate();
        	            rightMgmtPane.repaint();
        	            WeChatEmployeeListPanel.this.revalidate();
        	            WeChatEmployeeListPanel.this.repaint();
                    }
                }
            }
            
        });
        
        
        // Keeps the header box and the batch buttons in step with the number of checked rows.
        this.employeeTableModel.addListener(new CheckBoxTableCheckListener() {

            @Override
            public void checkStateChanged(boolean checked) {
            	
            }

            @Override
            public void checkedCountChanged(int count) {
            	// Header shows selected only when every row is checked; the count > 0 test keeps
            	// an empty page from showing it checked.
            	if (count == employeeTableModel.getRowCount() && count > 0) {
            		tableCheckBoxCellEditor.stopCellEditing();
            		tableCheckBoxHeaderRenderer.setSelected(true);
            		WeChatEmployeeListPanel.this.revalidate();
            		WeChatEmployeeListPanel.this.repaint();
            		
            	}else {
            		 // The checked rows are copied before the header box is cleared and set back
            		 // to checked afterwards, so if clearing the header runs the uncheck-all
            		 // listener from initModel, the user's checks survive it.
            		 List<CheckableItem<Employee>> checkedDataList = new ArrayList<CheckableItem<Employee>>();
            		 checkedDataList.addAll(employeeTableModel.getCheckedItemList());
            		 
            		 tableCheckBoxHeaderRenderer.setSelected(false);
            		 // Row numbers are all collected before any setValueAt call, so changes to the
            		 // checked list during the loop cannot disturb the iteration.
            		 List<Integer> rowIndexes = new ArrayList<Integer>();
            		 for (CheckableItem<Employee> item : checkedDataList) {
                         rowIndexes.add(employeeTableModel.getDataRow(item));
                     }
            		 
            		 for(Integer rowIndex :rowIndexes)
            		 {
            			 int idx = rowIndex;
            			 employeeTableModel.setValueAt(true,idx,0);
            		 }
            		 
            		 WeChatEmployeeListPanel.this.revalidate();
            		 WeChatEmployeeListPanel.this.repaint();
            		 
            	}
            	
            	// 批量按钮设置
            	if (employeeTableModel.getCheckedItemList() != null && employeeTableModel.getCheckedItemList().size() > 0) {
            		batchShowBtn.setEnabled(true);
            		batchHideBtn.setEnabled(true);
            	} else {
            		if (selectedEmployee != null && selectedEmployee.isShowInWechat()) {
            			batchShowBtn.setEnabled(false);
    					batchHideBtn.setEnabled(true);
    				}  else if(selectedEmployee != null && selectedEmployee.isShowInWechat() == false) {
    					batchHideBtn.setEnabled(false);
    					batchShowBtn.setEnabled(true);
    				}  
            	}
            }
        });
        
        
        // JComboBox sends one event for the deselected entry and one for the selected entry, so
        // one change can start two fetches; the sequence check keeps only the last reply.
        isShowCombox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				fetchData();
			}
		});
       
    }
    
    /**
     * 获取数据
     * @description
     */
    public void fetchData() {
        // Uses the current page number and size plus the filter value; the rows arrive through
        // queryEmployeeListener.
        TablePageSession page = paginationPane.getPageSession();
        Boolean  isShow = isShowModel.getSelectedItem();
        getEmployeesAgent.setParam(isShow,page.getCurPageNum(),page.getPageSize());
        getEmployeesAgent.start();
    }
    

    @SuppressWarnings("unchecked")
	private void initComponents() {//GEN-BEGIN:initComponents
        moveUpBtn = new javax.swing.JButton();
        moveDownBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        cardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        employeePane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        employeeComp = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        jToolBar2 = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightMgmtPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        batchHideBtn = new javax.swing.JButton();
        batchShowBtn = new javax.swing.JButton();
        moveBtn = new javax.swing.JButton();
        editDetailBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        isShowCombox = new javax.swing.JComboBox<java.lang.String>();

        moveUpBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });

        moveDownBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        // The left side receives 80% of any extra width when the split pane is resized.
        jSplitPane1.setResizeWeight(0.8);

        leftPane.setMinimumSize(new java.awt.Dimension(456, 86));
        leftPane.setPreferredSize(new java.awt.Dimension(456, 481));
        leftPane.setRequestFocusEnabled(false);
        leftPane.setLayout(new java.awt.BorderLayout());

        cardPane.setLayout(new java.awt.CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");

        employeePane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model; initModel replaces it with WeChatEmployeeListTableModel.
        employeeComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(employeeComp);

        employeePane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(paginationPane, java.awt.BorderLayout.NORTH);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jLabel2.setText("图标释义：");
        jToolBar2.add(jLabel2);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        jLabel3.setText("在微信中显示  ");
        jToolBar2.add(jLabel3);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        jLabel4.setText("在微信中隐藏");
        jToolBar2.add(jLabel4);

        jPanel1.add(jToolBar2, java.awt.BorderLayout.SOUTH);

        employeePane.add(jPanel1, java.awt.BorderLayout.SOUTH);

        cardPane.add(employeePane, "CONTENT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        leftPane.add(cardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightMgmtPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 10, 10));
        rightMgmtPane.setMinimumSize(new java.awt.Dimension(450, 90));
        rightMgmtPane.setName(""); // NOI18N
        rightMgmtPane.setPreferredSize(new java.awt.Dimension(91, 90));
        rightMgmtPane.setRequestFocusEnabled(false);
        rightMgmtPane.setLayout(new java.awt.CardLayout());
        rightMgmtPane.add(nWaitingPanel2, "WAIT");
        rightMgmtPane.add(generalMessagePanel2, "EMPTY");

        rightPane.setLayout(new java.awt.BorderLayout());
        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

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

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改技师");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        batchHideBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        batchHideBtn.setText("批量设置微信隐藏");
        batchHideBtn.setFocusable(false);
        batchHideBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        batchHideBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchHideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchHideBtn);

        batchShowBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        batchShowBtn.setText("批量设置微信显示");
        batchShowBtn.setFocusable(false);
        batchShowBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        batchShowBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchShowBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchShowBtn);

        moveBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        moveBtn.setText("调整技师");
        moveBtn.setFocusable(false);
        moveBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveBtn);

        editDetailBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        editDetailBtn.setText("编辑详细");
        editDetailBtn.setFocusable(false);
        editDetailBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        editDetailBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDetailBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(editDetailBtn);

        jLabel1.setText("状态：");
        jToolBar1.add(jLabel1);

        // Placeholder items; initModel replaces this model with isShowModel.
        isShowCombox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(isShowCombox);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);
    }// </GEN-END:initComponents

    /**
     * Reloads the current page with the current filter.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
        fetchData(); // 获取数据
    }
    /**
     * 批量设置在微信中隐藏
     * @param evt
     */
    private void batchHideBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Uses the checked rows of the current page; with none checked it falls back to the
    	// selected row, adding it to the returned list, which therefore must be modifiable.
    	List<Employee> empList = employeeTableModel.getCheckedDataList(); // 获取选择的员工信息
		if (empList.isEmpty()) {
			int idx = employeeComp.getSelectedRow();
            if (idx > -1) {
                // getData expects a model index, so the view row is converted first.
                idx = employeeComp.convertRowIndexToModel(idx);
                CheckableItem<Employee> item = employeeTableModel.getData(idx);
                if (item != null) {
                    Employee employee = item.getItem();
                    if (employee != null) {
                        empList.add(employee);
                    }
                    else {
                        UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                        return;
                    }
                }
                else {
                    UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                    return;
                }
            }
            else {
                UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                return;
            }
		}
		
		// false means hide; the agent runs only if the user confirms in the dialog.
		batchUpdateShowInWeChatAgent.setParam(empList,false);
		SimpleOperationPanel opPane = new SimpleOperationPanel<Boolean>(batchUpdateShowInWeChatAgent);
		// Confirmation names the count, e.g. 3 checked rows give a message about 3 employees.
		String confirmMsg = "<html><font color=#000000\">确定要将选中的" + empList.size() + "个技师设置在微信中隐藏吗？</font><br/><font color=#c47f2d\">提示：确定后顾客在微信预约选择技师列表将不能查看到已隐藏的技师。</font></html>";
		opPane.configDeteleMsg(confirmMsg);
		opPane.getOKCancelPanel().setOKText("确定");
		
		Object result = opPane.showMe(this, null, "批量设置微信隐藏");
		// Only a non-null result notifies listeners and reloads the page.
		if (result != null) {
			fireOnEmployeeChanged();
			fetchData();
		}
   
 
    }

    /**
     * 修改技师详细信息
     * @param evt
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {
       // Edits selectedEmployee; listeners are notified and the page reloads only on a non-null
       // result.
       UpdateEmployee4WechatPanel updateEmployee4WechatPanel = new UpdateEmployee4WechatPanel();
       Object result = updateEmployee4WechatPanel.showMe(updateBtn.getRootPane(), selectedEmployee);
       if(result != null) {
    	   fireOnEmployeeChanged();
    	   fetchData();
       }
    }

    /**
     * 批量设置在微信中显示
     * @param evt
     */
    private void batchShowBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	List<Employee> empList = employeeTableModel.getCheckedDataList(); // 获取选择的员工信息
		if (empList.isEmpty()) {
			int idx = employeeComp.getSelectedRow();
            if (idx > -1) {
                idx = employeeComp.convertRowIndexToModel(idx);
                CheckableItem<Employee> item = employeeTableModel.getData(idx);
                if (item != null) {
                    Employee employee = item.getItem();
                    if (employee != null) {
                        empList.add(employee);
                    }
                    else {
                        UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                        return;
                    }
                }
                else {
                    UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                    return;
                }
            }
            else {
                UIUtilities.warningDlg(WeChatEmployeeListPanel.this, "请先勾选员工");
                return;
            }
		}
		
		batchUpdateShowInWeChatAgent.setParam(empList,true);
		SimpleOperationPanel opPane = new SimpleOperationPanel<Boolean>(batchUpdateShowInWeChatAgent);
		String confirmMsg = "<html><font color=#000000\">确定要将选中的" + empList.size() + "个技师设置在微信中显示吗？</font><br/><font color=#c47f2d\">提示：确定后顾客在微信预约选择技师列表将能够查看到已显示的技师。</font></html>";
		opPane.configDeteleMsg(confirmMsg);
		opPane.getOKCancelPanel().setOKText("确定");
		
		Object result = opPane.showMe(this, null, "批量设置微信显示");
		if (result != null) {
			fireOnEmployeeChanged();
			fetchData();
		}
    }

    /**
     * 编辑技师详细信息
     * @param evt
     */
    private void editDetailBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// Passes a clone, so changes made in the dialog do not touch the row's employee; the table
    	// picks up saved changes from the reload.
    	EditDetail4WechatPanel editDetail4WechatPane = new EditDetail4WechatPanel(EditDetail4WechatPanel.EMPLOYEE,selectedEmployee.clone());
    	// Static image lists are shared by all detail dialogs and are reset before each one opens.
    	EditDetail4WechatPanel.waitUploadImages = new ArrayList<>();
    	EditDetail4WechatPanel.waitRemoveImages = new ArrayList<>();
		Object result = editDetail4WechatPane.showMe(editDetailBtn.getRootPane());
		if(result != null) {
			fireOnEmployeeChanged();
	    	fetchData();	
	    }
    }
    
    /**
     * Package-private pair shared by the move handlers and handed to the move agents.
     */
    Employee employee = null;   //要移动的员工
    Employee moveEmployee = null;      //要移动至的员工
    
    private javax.swing.JButton batchHideBtn;
    private javax.swing.JButton batchShowBtn;
    private javax.swing.JPanel cardPane;
    private javax.swing.JButton editDetailBtn;
    private javax.swing.JTable employeeComp;
    private javax.swing.JPanel employeePane;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JComboBox<java.lang.String> isShowCombox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel leftPane;
    private javax.swing.JButton moveBtn;
    private javax.swing.JButton moveDownBtn;
    private javax.swing.JButton moveUpBtn;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightMgmtPane;
    private javax.swing.JPanel rightPane;
    private javax.swing.JButton updateBtn;

    /**
     * 上移按钮事件
     * @param evt
     */
    private void moveUpBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_moveUpBtnActionPerformed
    	// Reads the selected row and the row above it; the move-up button is disabled on the first
    	// row, so the row above exists when the button is used.
    	int idx = employeeComp.getSelectedRow();
        if (idx > -1) {
            CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
            employee = rowItem.getItem();
        }
        
        idx = employeeComp.getSelectedRow() - 1;
        if (idx > -1) {
        	CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
        	moveEmployee = rowItem.getItem();
        }
        
        // Agent swaps the two employees on the server; the listener then swaps them in the table.
        wechatEmployeeMoveUpAgent.setArguments(employee, moveEmployee);
        wechatEmployeeMoveUpAgent.start();
    }// GEN-LAST:event_moveUpBtnActionPerformed

    /**
     * 下移按钮事件
     * @param evt
     */
    private void moveDownBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_moveDownBtnActionPerformed
    	// Reset so that a row that cannot be read leaves null instead of the previous pair.
    	employee = null;
    	moveEmployee = null;
    	
    	int idx = employeeComp.getSelectedRow();
        if (idx > -1) {
            CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
            employee = rowItem.getItem();
        }
        
        // Row below the selection; the move-down button is disabled on the last row.
        idx = employeeComp.getSelectedRow() + 1;
        if (idx > -1) {
        	CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
        	moveEmployee = rowItem.getItem();
        }
        
        wechatEmployeeMoveDownAgent.setArguments(employee, moveEmployee);
        wechatEmployeeMoveDownAgent.start();
    }// GEN-LAST:event_moveDownBtnActionPerformed

    /**
     * 调整技师按钮事件
     * @param evt
     */
	private void moveBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_moveBtnActionPerformed
		// Dialog receives every row of the current page; a non-null result only reloads the page
		// and does not notify listeners.
		MoveEmployeePanel moveEmployeePane = new MoveEmployeePanel();
		Object result = moveEmployeePane.showMe(WeChatEmployeeListPanel.this, employeeTableModel.getAllDataList());
		if (result != null) {
            this.fetchData();
        }
	}// GEN-LAST:event_moveBtnActionPerformed

           
    /**
     * 设置pane或对应的组件是否可用
     * @param enabled
     */
    private void setPaneEnabled(boolean enabled) {
    	// Enables or disables all toolbar actions and the filter together; the query and move
    	// listeners use it to block input while a request runs.
    	refreshBtn.setEnabled(enabled);
        updateBtn.setEnabled(enabled);
        batchHideBtn.setEnabled(enabled);
        batchShowBtn.setEnabled(enabled);
        editDetailBtn.setEnabled(enabled);
        isShowCombox.setEnabled(enabled);
        moveUpBtn.setEnabled(enabled);
        moveDownBtn.setEnabled(enabled);
        moveBtn.setEnabled(enabled);
    }
   
    /**
     * Sequence number of the latest started query; replies with any other number are dropped.
     */
    private long fetchSeq = 0;
    /**
     * Shows the waiting cards on start, fills the table or shows the empty cards on success, and
     * shows the error in the waiting cards on failure.
     */
    private AgentListener<PageResult<Employee>> queryEmployeeListener = new AgentListener<PageResult<Employee>>() {

        @Override
        public void onStarted(long seq) {
            fetchSeq = seq; 
            setPaneEnabled(false);
            // Cleared so that a portrait reply arriving during the query is ignored.
            selectedEmployee = null;
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            wrap.show("WAIT");
            
            nWaitingPanel2.setIndeterminate(true);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            rightWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(final PageResult<Employee> result, long seq) {
            if (fetchSeq != seq) {
                return;
            }
            // Cleared before either branch, so an empty result leaves an empty table.
            employeeTableModel.clear();
            if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
                // Only refresh and the filter are re-enabled, since there are no rows to act on;
                // the rest stay disabled from onStarted.
                refreshBtn.setEnabled(true);
                isShowCombox.setEnabled(true);
                generalMessagePanel1.setText(serverEmptyMsg);
                generalMessagePanel1.showMessage();
                wrap.show("EMPTY");
                
                generalMessagePanel2.setText(serverEmptyMsg);
                generalMessagePanel2.showMessage();
                rightWrap.show("EMPTY");
            }
            else {
                setPaneEnabled(true);
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel2.setIndeterminate(false);
                rightWrap.show("CONTENT");
                employeeTableModel.setDataList(result.getPageList());
                // Updates the page count from the totals while keeping the current page.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                // Selecting view row 0 fires the selection listener, so the preview shows the
                // first employee.
                employeeComp.getSelectionModel().setSelectionInterval(0, 0);
                wrap.show("CONTENT");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (fetchSeq != seq) {
                return;
            }
            // Only refresh is re-enabled; both panes stay on WAIT and show the error, with 10
            // passed through to showMsgMode.
            refreshBtn.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
        }
    };
    
    /**
     * 增加员工变更监听器
     * @param lis
     * @description
     */
    public void addEmpChangedListener(EmployeeChangedListener lis) {
        // contains check keeps one listener from being registered twice and notified twice.
        if (!empChangedListeners.contains(lis)) {
            empChangedListeners.add(lis);
        }
    }
    
    /**
     * 移除员工变更监听器
     * @param lis
     * @description
     */
    public void removeEmpChangedListener(EmployeeChangedListener lis) {
        if (empChangedListeners.contains(lis)) {
            empChangedListeners.remove(lis);
        }
    }
    
    /**
     * 员工变更事件
     * @description
     */
    private void fireOnEmployeeChanged() {
        // Notifies every registered listener, in registration order.
        for (EmployeeChangedListener lis : empChangedListeners) {
            lis.onEmployeeChanged();
        }
    }
    
    /**
     * Sequence number of the latest portrait request; the selection listener also overwrites it to
     * invalidate pending replies.
     */
    private long getHeadImgSeq = 0;
    private AgentListener<String> getEmpHeadImgUrlListener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
        	getHeadImgSeq = seq;
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // Drops stale replies and replies arriving after a new query cleared the selection.
            if (getHeadImgSeq != seq || selectedEmployee == null) {
                return;
            }
            
            // URL is kept on the employee, so selecting it again skips the fetch while the URL
            // still ends with its id.
            selectedEmployee.setHeadPortraitUrl(result);
            phoneViewPane.setContent(HtmlUtil.convertEmployeeInfoHtml(selectedEmployee));
            rightMgmtPane.revalidate();
    		rightMgmtPane.repaint();
    		WeChatEmployeeListPanel.this.revalidate();
    		WeChatEmployeeListPanel.this.repaint();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Failure is ignored; the preview stays without a portrait.
            if (getHeadImgSeq != seq) {
                return;
            }
        }
    };
    
    
    /**
     * 上移技师的回调监听器
     */
     private AgentListener<Map<String, Employee>> wechatEmployeeMoveUpAgentLis = new AgentListener<Map<String, Employee>>() {

        @Override
        public void onStarted(long seq) {
           // Locks the toolbar, the table and the pagination while the move runs.
           setPaneEnabled(false);
           employeeComp.setEnabled(false);
           paginationPane.setEnabled(false);
           
        }

        @Override
        public void onSucceeded(Map<String, Employee> result, long seq) {
        	
        	setPaneEnabled(true);
        	employeeComp.setEnabled(true);
        	paginationPane.setEnabled(true);
        	
            // Result carries the keys "employee" and "moveEmployee"; the rows are swapped locally
            // instead of reloading the page.
            if (result != null) {  
                Employee employee = result.get("employee");
                Employee moveEmployee = result.get("moveEmployee");
                
                if (employee != null && moveEmployee != null) {
                	 // 交换两行的顺序
                	 int idx = employeeComp.getSelectedRow();
                	 CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
                	 if (rowItem != null) {
                		 rowItem.setItem(moveEmployee);
                       employeeTableModel.updateDataAt(idx, rowItem);
                	}
                    
                	idx = idx - 1;
                	rowItem = employeeTableModel.getData(idx);
                	if (rowItem != null) {
                		 rowItem.setItem(employee);
                        employeeTableModel.updateDataAt(idx, rowItem);
                    }
                    
                    employeeComp.setRowSelectionInterval(idx,idx);
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Only refresh, the table and pagination are re-enabled; the other toolbar actions
        	// stay disabled from onStarted.
        	refreshBtn.setEnabled(true);
          	employeeComp.setEnabled(true);
            paginationPane.setEnabled(true);
        }
    };
    
    /**
     * 下移技师的回调监听器
     */
    private AgentListener<Map<String, Employee>> wechatEmployeeMoveDownAgentLis = new AgentListener<Map<String, Employee>>() {

        @Override
        public void onStarted(long seq) {
           setPaneEnabled(false);
           employeeComp.setEnabled(false);
           paginationPane.setEnabled(false);
        }

        @Override
        public void onSucceeded(Map<String, Employee> result, long seq) {
        	
        	setPaneEnabled(true);
        	employeeComp.setEnabled(true);
        	paginationPane.setEnabled(true);
        	
            // Result carries the keys "employee" and "moveEmployee"; the rows are swapped locally
            // instead of reloading the page.
            if (result != null) {  
                Employee employee = result.get("employee");
                Employee moveEmployee = result.get("moveEmployee");
                
                if (employee != null && moveEmployee != null) {
                	 // 交换两行的顺序
                	int idx = employeeComp.getSelectedRow();
                    CheckableItem<Employee> rowItem = employeeTableModel.getData(idx);
                    if (rowItem != null) {
                    	rowItem.setItem(moveEmployee);
                    	employeeTableModel.updateDataAt(idx, rowItem);
                    }
                    
                	idx = idx + 1;
                	rowItem = employeeTableModel.getData(idx);
                	if (rowItem != null) {
                		rowItem.setItem(employee);
                		employeeTableModel.updateDataAt(idx, rowItem);
                    }
                	
                	employeeComp.setRowSelectionInterval(idx,idx);
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Only refresh, the table and pagination are re-enabled; the other toolbar actions
        	// stay disabled from onStarted.
        	refreshBtn.setEnabled(true);
          	employeeComp.setEnabled(true);
            paginationPane.setEnabled(true);
        }
    };
}
