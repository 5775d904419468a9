/*
 * Displays the commission items of one service order in a table and, only when the order's status
 * is debt or totalpayamount, lets the user edit column 10 and save the edited rows as a batch.
 * After construction, setParam must be called to fill the table and to decide whether the edit
 * path is connected. Edited rows collect in toSaveList through a table-model listener. OK, or a
 * cancel the user confirms, passes that list and the consumption number to the batch agent. The
 * agent's listener keeps the latest request sequence, ignores older results, notifies the
 * registered change listeners and closes the enclosing internal dialog with the result.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.cashier.BatchUpdateEmpPerformanceItemAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.model.cashier.EmployeePerformanceDetailTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.cashier.EmpPerformanceDetailTbHeaderLabelRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.PlusDoubleDocument;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

/**
 * 员工提成详情面板
 */
public class EmployeePerformanceDetailPanel extends javax.swing.JPanel {
	
	
	/**
	 * Shared by the selection listener, the table-model listener and setParam; callers convert
	 * view row indexes to model indexes before getData.
	 */
	private EmployeePerformanceDetailTableModel tableModel;
	
	/**
	 * Editor component for the final-commission column; initModel gives it a PlusDoubleDocument
	 * and wraps it in cellEditor.
	 */
	private JTextField jf = new JTextField();
	/**
	 * Created in initModel but installed on column 10 only when setParam takes the editable
	 * branch; OK and cancel call stopCellEditing so a value still in the editor reaches the model
	 * before toSaveList is read.
	 */
	private DefaultCellEditor cellEditor = null;
		
	/**待保存的员工提成项列表 */
	private List<StatEmployeePerformanceItem> toSaveList; 
	/**
	 * Model row of the last settled, non-empty selection, refreshed by the selection listener.
	 */
	private StatEmployeePerformanceItem selectedEmpPerformanceItem = null;
	/**
	 * Built in initAgentAndListener; setParam registers it on the table model only in the editable
	 * branch, so read-only orders never fill toSaveList.
	 */
	private TableModelListener tableModelListener;  
	
	
	/**
	 * One agent for both the OK path and the confirmed-cancel path; batchSaveListener is its only
	 * listener here.
	 */
	private BatchUpdateEmpPerformanceItemAgent agent = null;
	 
	/** 服务单ID*/
	private String consumptionID;  
	/**
	 * Synchronized list; addEmpPerformanceItemChangedListener checks contains first, so a listener
	 * is held at most once.
	 */
	private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;
	
	/**
	 * Shared by every instance and set on tooltipLb in initUI.
	 */
	private static final Icon tooltipIcon = new NFontIcon("ION_ICONS", '\uf44d' , Color.decode("#286289"));  //informationicon
	/**
	 * Creates new form EmployeePerformanceDetailPanel
	 */
	public EmployeePerformanceDetailPanel() {
		// Must run first: initUI, initModel and initAgentAndListener all use the generated fields.
		initComponents(); 
		empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		
		// Created before any listener is attached, so the first table change already has a list to
		// write to.
		toSaveList = new ArrayList<StatEmployeePerformanceItem>();
		 
		initUI();
		initModel();
		
		initAgentAndListener();
		
	}
    
	
	private void initUI() {
		oKCancelPanel1.setOKText("保存");
		oKCancelPanel1.setCancelText("关闭"); 
		// OK starts disabled; a settled row selection or an edit to column 10 enables it.
		oKCancelPanel1.getOKButton().setEnabled(false);
		
		tooltipLb.setIcon(tooltipIcon);
		
	}
	
	private void initModel() {
		
		tableModel = new EmployeePerformanceDetailTableModel();
		statItemTb.setModel(tableModel);
		
		// Header reordering is off, so columns 3 to 5 and 10 stay where this code expects them.
		statItemTb.getTableHeader().setReorderingAllowed(false);  //防止拖动
		statItemTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //禁止多选
		
		statItemTb.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer()); 
		statItemTb.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer()); 
		statItemTb.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer()); 
		// Editor set up once here and reused whenever setParam installs it on column 10.
		jf.setDocument(new PlusDoubleDocument(9));
		cellEditor = new DefaultCellEditor(jf);
		
		
		// Selecting all the text on focus means a typed amount replaces the old one instead of
		// being appended to it.
		Component c =  cellEditor.getComponent();
		c.addFocusListener(new FocusListener() { 
			@Override
			public void focusLost(FocusEvent e) {
			    
			} 
			@Override
			public void focusGained(FocusEvent e) { 
				if(c instanceof JTextComponent) {  
		        	((JTextComponent)c).selectAll();
		        }
			}
		});
		
		
		 
	}
	
	private void initAgentAndListener() {
		
		agent = new BatchUpdateEmpPerformanceItemAgent();
		agent.addListener(batchSaveListener);
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() { 
			@Override
			public void onOKClicked() { 
				
				// Commits any open edit first, so the last change fires tableChanged and joins
				// toSaveList before the agent reads it.
				cellEditor.stopCellEditing();
				
				// The whole pending list goes in one request; the outcome comes back through
				// batchSaveListener, which closes the dialog on success.
				agent.setConsumptionID(consumptionID);
				agent.setPerformanceItems(toSaveList);
				agent.start(); 
				  
				
			}

			@Override
			public void onCancelClicked() {
				
				cellEditor.stopCellEditing();
				
				// Pending edits prompt a save question: yes runs the same save as OK, no closes
				// the dialog and drops the edits.
				if(toSaveList.size() > 0) {
					  
					boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceDetailPanel.this, 
							"询问", 
							"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
					
					if(flag) {
						
						agent.setConsumptionID(consumptionID);
						agent.setPerformanceItems(toSaveList);
						agent.start(); 
						  
					} else {
						// Closes the enclosing internal dialog without a result, so no change
						// listener is fired on this path.
						NInternalDiag<?, ?> diag = NInternalDiag.findNInternalDiag(
								EmployeePerformanceDetailPanel.this);
						diag.hideDiag();
					}
				}else {
					
					NInternalDiag<?, ?> diag = NInternalDiag.findNInternalDiag(
							EmployeePerformanceDetailPanel.this);
					diag.hideDiag();
				}
				
			}
			
		});
		
		//选中行时记录选中的提成项并启用保存按钮
		statItemTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) { 
			    // Adjusting events are skipped; a row index of -1 means the selection was cleared,
			    // which leaves the earlier selected item and the OK button unchanged.
			    if(!e.getValueIsAdjusting()) {
			    	int idx = statItemTb.getSelectedRow();
			    	if(idx != -1) {
			    		
			    		// The view index is converted so getData returns the right row even if the
			    		// view order differs from the model order.
			    		idx = statItemTb.convertRowIndexToModel(idx);
			    		selectedEmpPerformanceItem = tableModel.getData(idx);
			    		oKCancelPanel1.getOKButton().setEnabled(true);
			    		  
			    	}
			    } 
			}
		});
		
		//双击修改提成金额后，将修改的提成项加入待保存列表
		tableModelListener = new TableModelListener() { 
			@Override
			public void tableChanged(TableModelEvent e) {
				// The row and column come from the table's current selection, not from the event;
				// only UPDATE events while a column 10 cell is selected are counted.
				int type = e.getType();
				int row = statItemTb.getSelectedRow();
				int column = statItemTb.getSelectedColumn();
				if(row > -1 && column == 10  && (type == TableModelEvent.UPDATE)) {  
					oKCancelPanel1.getOKButton().setEnabled(true);
					row = statItemTb.convertRowIndexToModel(row);
					StatEmployeePerformanceItem item = tableModel.getData(row);
					// The item is moved to the end, so the list holds each item once, in order of
					// last edit: editing A, then B, then A again leaves [B, A].
					if(toSaveList.contains(item)) {
						toSaveList.remove(item);
						toSaveList.add(item);
					}else {
						toSaveList.add(item);
					}
				} 
			} 
		};
	}
	
	
	/**
	 * Must be called before the panel is shown; it picks read-only or editable mode from the
	 * consumption status, then reloads every row.
	 */
	public void setParam(List<StatMonthEmployeePerformance> empPerformanceList,
			Consumption consumption) {
		
		// The consumption number is what the agent receives as its consumption ID.
		consumptionID = consumption.getConsumptionNum();
		 
		// Any status other than debt or totalpayamount is read-only: the banner in jPanel3 is
		// shown, and the OK button and the editing hint are hidden.
		if(consumption.getStatus() != ConsumptionStatusEnum.debt 
				&& consumption.getStatus() != ConsumptionStatusEnum.totalpayamount) {
			jPanel3.setVisible(true);
			
			
			oKCancelPanel1.getOKButton().setVisible(false);
			jPanel2.setVisible(false);
			
		}else {
			//欠款和付清状态，才可以修改最终提成金额
			jPanel3.setVisible(false);
			
			// Editable mode: the model is told column editing is allowed, column 10 gets its own
			// header renderer and the numeric editor, and edits are tracked.
			tableModel.setIsPayCellEditor(true);
			statItemTb.getColumnModel().getColumn(10).setHeaderRenderer(new EmpPerformanceDetailTbHeaderLabelRenderer(10));
			statItemTb.getColumnModel().getColumn(10).setCellEditor(cellEditor); 
			
			statItemTb.getModel().addTableModelListener(tableModelListener); 
		}
		 
		 
		
		// Clears old rows before refilling; stats whose item list is null or empty add nothing.
		tableModel.clear();
		 
		for (StatMonthEmployeePerformance stat : empPerformanceList) {
			
			List<StatEmployeePerformanceItem> items = stat.getEmpPerformanceItems();
			
			if(items != null && items.size() > 0) {
				
				for (StatEmployeePerformanceItem item : items) {
					// Each row holds item.clone() rather than the item passed in.
					tableModel.addData(item.clone());
				}
				
			}
			
		}
		
		
		
		
		
		
	}
    
	
	
	

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        statItemTb = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        tooltipLb = new javax.swing.JLabel();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Placeholder model; initModel replaces it with the real table model.
        statItemTb.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(statItemTb);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // Icon loaded from the classpath; getResource returns null if the path is absent.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        jLabel1.setText("<html><font color=\"red\">提示：双击最终提成列直接修改最终提成金额，修改后需点击【保存】按钮完成操作</font></htnl>");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(163, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The editing hint sits below the table; setParam hides it in read-only mode.
        jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);

        jPanel3.setBackground(new java.awt.Color(210, 232, 255));

        tooltipLb.setForeground(new java.awt.Color(40, 98, 137));
        tooltipLb.setText("服务单结算后方可修改绩效");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(739, Short.MAX_VALUE)
                .addComponent(tooltipLb)
                .addGap(20, 20, 20))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tooltipLb)
                .addContainerGap())
        );

        // The status banner sits above the table; setParam shows it only in read-only mode.
        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Sequence number of the latest save that started; results tagged with any other number are
     * dropped.
     */
    private long batchSaveSeq = 0;
    private AgentListener<List<StatMonthEmployeePerformance>> batchSaveListener = new AgentListener<List<StatMonthEmployeePerformance>>() {
		
		@Override
		public void onStarted(long seq) { 
			// Records the sequence, then locks the table and shows the saving message until a
			// result arrives.
			EmployeePerformanceDetailPanel.this.batchSaveSeq = seq;
			  
			EmployeePerformanceDetailPanel.this.statItemTb.setEnabled(false);
			EmployeePerformanceDetailPanel.this.oKCancelPanel1.gotoWaitMode("正在保存...");
		}
		  
		@Override
		public void onSucceeded(List<StatMonthEmployeePerformance> result, long seq) { 
			
			//忽略非本次请求的结果
			if(EmployeePerformanceDetailPanel.this.batchSaveSeq != seq) {
				return;
			}
			
			// A null result counts as a failure: the table is enabled again and an error message
			// is shown, while the dialog stays open.
			if(result != null) {
				
				// Change listeners are told before the dialog closes, so they run while the panel
				// is still attached.
				fireOnChanged();
				
				
				EmployeePerformanceDetailPanel.this.oKCancelPanel1.gotoWaitMode("保存成功");
				
				EmployeePerformanceDetailPanel.this.oKCancelPanel1.getOKButton().setEnabled(true);
				EmployeePerformanceDetailPanel.this.oKCancelPanel1.getCancelButton().setEnabled(true);
				
				// The dialog is found from this panel's component ancestry; hideDiag(result)
				// passes the saved stats to whoever opened it.
				NInternalDiag<List<StatMonthEmployeePerformance>, JComponent> diag = NInternalDiag.findNInternalDiag(
						EmployeePerformanceDetailPanel.this);
				diag.hideDiag(result);
						
				
				
			}else {
				EmployeePerformanceDetailPanel.this.statItemTb.setEnabled(true);
				EmployeePerformanceDetailPanel.this.oKCancelPanel1.gotoErrorMode("保存失败");
			} 
		}
		
		// Only the current request's failure is shown; the table is enabled again so the user can
		// retry, and the message comes from the agent.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			
			//忽略非本次请求的结果
			if(EmployeePerformanceDetailPanel.this.batchSaveSeq != seq) {
				return;
			}
			
			EmployeePerformanceDetailPanel.this.statItemTb.setEnabled(true);
			
			EmployeePerformanceDetailPanel.this.oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
    
	//绩效项变化的监听器
	
    public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
    	// A listener that is already registered is ignored instead of being called twice.
    	if(!empPerformanceItemChangedListeners.contains(lis)) {
    		empPerformanceItemChangedListeners.add(lis);
    	}
    }
    
    public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
    	if(empPerformanceItemChangedListeners.contains(lis)) {
    		empPerformanceItemChangedListeners.remove(lis);
    	}
    }
    
    /**
     * Public, but in the shown code it is called only from onSucceeded; it calls onChanged on each
     * listener in the order they were added.
     */
    public void fireOnChanged() {
    	
    	for (EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners) {
			lis.onChanged();
		}
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds the save and close buttons; its wait and error modes show save progress.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    /**
     * Main table; its model is replaced in initModel, and it is disabled while a save runs.
     */
    private javax.swing.JTable statItemTb;
    private javax.swing.JLabel tooltipLb;
    // End of variables declaration//GEN-END:variables
}
