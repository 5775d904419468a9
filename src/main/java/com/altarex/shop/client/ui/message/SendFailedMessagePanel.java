/*
 * Shows the messages whose sending failed in a titled panel, lets the user tick rows and queue
 * them again, and switches between a table view, a waiting or error view and an empty view. The
 * constructor builds the child components, then lays them out, installs the checkable table model
 * and wires the check listeners. The public show methods and setDatas each pick one card and set
 * whether the resend link is visible. One table model is shared by the header checkbox, the
 * checked-count listener and the resend action, which all read or change its check column 0. The
 * panel is also its own layout manager and places the card panel and the resend link by hand.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.shop.client.agent.message.ResendMessagesAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.message.SendFailedMessageModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.cashier.NullServerPanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

/**
 * 发送失败 消息面板
 */
public class SendFailedMessagePanel extends JPanel implements LayoutManager {

	private SendFailedMessageModel failedMessageModel = null;
	private ResendMessagesAgent resendMessagesAgent = null;
	/**
	 * Switches jPanel1's cards; the names passed to show must match the names given when the cards
	 * were added in initComponents.
	 */
	private CardLayoutWrapper rightCard = null;
	
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
	
	public SendFailedMessagePanel() {
		// initComponents must run first: initUI replaces the BorderLayout it sets with this
		// panel's own layout, and initModel replaces the placeholder model it gives the table.
		initComponents();
		
		initUI();
		initModel();
		initAgentAndListener();
	}

	private void initUI() {
		// Children are placed by the LayoutManager methods below, so the BorderLayout constraints
		// used in initComponents no longer decide where they go.
		this.setLayout(this);
		this.setUI(new NTitledPanelUI("发送失败列表", null, new Insets(0, 10, 10, 10)));
        resendLkBtn.setShowUnderline(true);
		rightCard = new CardLayoutWrapper(jPanel1);
		
		// The table sits in tbPane rather than in a JScrollPane, and a JTable only adds its header
		// by itself inside a scroll pane, so the header is stacked above the table by hand in a
		// vertical box.
		jTable1.getTableHeader().setVisible(true);
		tbPane.setLayout(new BoxLayout2(tbPane, BoxLayout.Y_AXIS));
		tbPane.add(jTable1.getTableHeader());
		tbPane.add(jTable1);
	}
	
	private void initModel() {
		// Replaces the placeholder DefaultTableModel; the row sorter below is built for this
		// model, so it must be created after it.
		this.failedMessageModel = new SendFailedMessageModel();
		jTable1.setModel(this.failedMessageModel);
		
        //排序功能使用三态排序(普通-倒序-升序)
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, this.failedMessageModel);
        jTable1.setRowSorter(rs);
        
		jTable1.getTableHeader().setReorderingAllowed(false);

		//单选
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		
		//[行头]打钩... begin
		UIUtilities.setTableColumnPreferSize(jTable1, 0, 24);
		//固定
		UIUtilities.setTableColumnFixedSize(jTable1, 0, 24);
		
		// Column 0 holds each row's check flag, which this editor changes in place.
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		jTable1.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Ends any cell edit in progress first, so the editor cannot write a stale value
				// over the bulk change below.
				tableCheckBoxCellEditor.stopCellEditing();
				
				Object source = e.getSource();
				if (!(source instanceof AbstractButton)) {
					return;
				}
				
				boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
				// Writes through the model by model row index, so every row gets the header's
				// state whatever the sort order.
				for(int i = 0; i < failedMessageModel.getRowCount(); i++) {
					failedMessageModel.setValueAt(checked, i, 0);
				}
				
			}
		}, jTable1);
		jTable1.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		
        

        //[发送状态] 居中
        jTable1.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
	}
	
	private void initAgentAndListener() {
		this.resendMessagesAgent = new ResendMessagesAgent();
		
		// Keeps the header checkbox in step with the rows: it is ticked only when every row is
		// checked and at least one row exists.
		failedMessageModel.addListener(new CheckBoxTableCheckListener() {
			public void checkStateChanged(boolean checked) {
				
			}
			public void checkedCountChanged(int count) {
				// With 3 rows, checking the third gives count 3 and ticks the header. With an
				// empty table both counts are 0, and the count > 0 test keeps the header clear.
				if (count == failedMessageModel.getRowCount() && count > 0) {
					//全选
					tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true);
					revalidate();
					repaint();
				}
				else {
					//取消所有
					List<CheckableItem<MsgWaitingPool>> checkedDataList = new ArrayList<CheckableItem<MsgWaitingPool>>();
					// The checked items are copied before the header is cleared. If clearing it
					// runs the header's item listener, which sets every row to the header's state,
					// this copy lets the rows that were checked be ticked again below.
					checkedDataList.addAll(failedMessageModel.getCheckedItemList());
					
					
					tableCheckBoxHeaderRenderer.setSelected(false);
					
					List<Integer> list = new ArrayList<Integer>();
					for(CheckableItem<MsgWaitingPool> item : checkedDataList) {
						// getDataRow gives each item's model row index, which is the index
						// setValueAt expects.
						list.add(failedMessageModel.getDataRow(item));
					}
					
					for(Integer integer : list) {
						int idx = integer.intValue();
						failedMessageModel.setValueAt(true, idx, 0);
					}
					
					
					revalidate();
					repaint();
					
				}
			}
		});
		
	}
	
	
	public void modelDataClear() {
		failedMessageModel.clear();
	}
	
	/**
	 * Loads the rows, selects the first one when any exist, and shows the table card with the
	 * resend link. An empty list still shows the table card, not the EMPTY card.
	 */
	public void setDatas(List<MsgWaitingPool> datas) {
		this.failedMessageModel.setMsgWaitingPools(datas);
		
		if (this.failedMessageModel.getDatas().size() > 0) {
			// Selects the first row as displayed, which under a sort may be a different model row.
			jTable1.setRowSelectionInterval(0, 0);
		}
		rightCard.show("CONTENT");
		resendLkBtn.setVisible(true);
	}
	
	/**
	 * Clears the rows and shows an indeterminate progress message on the WAIT card; the resend
	 * link is hidden while loading.
	 */
	public void showWaiting() {
		failedMessageModel.clear();
		nWaitingPanel2.setIndeterminate(true);
		nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		rightCard.show("WAIT");
		resendLkBtn.setVisible(false);
	}
	
	/**
	 * Reuses the WAIT card, switched from progress mode to a message with the error text and code.
	 */
	public void showFailed(String errMsg, int errCode) {
		nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel2.setIndeterminate(false);
        rightCard.show("WAIT");
        resendLkBtn.setVisible(false);
	}
	
	public void showEmpty() {
		nullServerPanel1.setMsg("暂无发送失败会员");
		rightCard.show("EMPTY");
		resendLkBtn.setVisible(false);
	}
	

    private NullServerPanel nullServerPanel1;
    private NWaitingPanel nWaitingPanel2;
    private GeneralMessagePanel generalMessagePanel2;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLinkLabel resendLkBtn;
    private JPanel tbPane;
    private JPanel jPanel1;
    private JPanel jPanel2;

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        resendLkBtn = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        tbPane = new JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        nullServerPanel1 = new com.altarex.shop.client.ui.cashier.NullServerPanel();

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // These four empty rows only fill the table until initModel installs the real model.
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

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
                generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 324, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
                generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 214, Short.MAX_VALUE)
        );

        setLayout(new java.awt.BorderLayout());

        resendLkBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 5));
        resendLkBtn.setForeground(new java.awt.Color(37, 129, 237));
        resendLkBtn.setText("重发");
        resendLkBtn.setToolTipText("");
        resendLkBtn.setActiveColor(new java.awt.Color(37, 129, 237));
        resendLkBtn.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        resendLkBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resendLkBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resendLkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resendLkBtnActionPerformed(evt);
            }
        });
        // The NORTH constraint stops mattering once initUI sets the panel's own layout;
        // layoutContainer then places the link at the top right.
        add(resendLkBtn, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.CardLayout());

        tbPane.setOpaque(false);
        tbPane.setLayout(new com.mitavio.ui.layout.BoxLayout2());

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(tbPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(tbPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
        );

        // These card names are the ones rightCard.show uses; renaming one needs the same change
        // there.
        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(nWaitingPanel2, "WAIT");
        jPanel1.add(nullServerPanel1, "EMPTY");

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void resendLkBtnActionPerformed(ActionEvent evt) {
    	// Collects the message ids of the checked rows, passes them to the resend agent and asks
    	// for confirmation in a dialog built on that agent. If no row is checked it only shows a
    	// warning.
    	List<CheckableItem<MsgWaitingPool>> checkedItemList = failedMessageModel.getCheckedItemList();
    	if (checkedItemList.isEmpty()) {
    		UIUtilities.warningDlg(this, "请先选择要重发的会员");
    		return;
    	}

    	
    	List<String> ids = new ArrayList<String>();
    	for(CheckableItem<MsgWaitingPool> checkableItem : checkedItemList) {
    		ids.add(checkableItem.getItem().getMsgId());
    	}
    	resendMessagesAgent.setArguments(ids);
    	
    	SimpleOperationPanel<List<MsgWaitingPool>> opPane = new SimpleOperationPanel<List<MsgWaitingPool>>(resendMessagesAgent);
    	String str ="<html>确定要进行重发吗？<br /><font color=\"#c47f2d\">提示：确定后将会批量添加到待发送队列中。</font></html>";
    	opPane.configDeteleMsg(str);
    	//设置按钮样式
    	opPane.getOKCancelPanel().toAddButtonStyle();
    	opPane.getOKCancelPanel().setOKText("确定");
    	// A null result leaves the table unchanged. Otherwise each returned message is removed
    	// from the model; if rows remain the first is selected, and if none remain the panel
    	// switches to the EMPTY view.
    	List<MsgWaitingPool> result = opPane.showMe(this, null, "重发短信", 530, 200);
    	if (result != null) {
    		
    		for(MsgWaitingPool data : result) {
    			failedMessageModel.deleteData(new CheckableItem<MsgWaitingPool>(data));
    		}
    		if (failedMessageModel.getDatas().size() > 0) {
    			jTable1.setRowSelectionInterval(0, 0);
    		}
    		else {
    			//没数据了
                showEmpty();
    		}
    		
    	}
    }                                        



	@Override
	public void addLayoutComponent(String name, Component comp) {
	}
	@Override
	public void removeLayoutComponent(Component comp) {
	}
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Width is left at 0 for the parent to decide. Height is the card panel's preferred height
		// plus the border's top and bottom insets, for example 200 + 30 + 10 = 240.
		Dimension dim = jPanel1.getPreferredSize();
		return new Dimension(0, dim.height + this.getBorder().getBorderInsets(this).bottom + this.getBorder().getBorderInsets(this).top);
	}
	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}
	@Override
	public void layoutContainer(Container parent) {
		// Holds the AWT tree lock while setting child bounds, as layout managers do during
		// validation.
		synchronized (parent.getTreeLock()) {
			Insets is = parent.getInsets();
			int width = parent.getWidth();
			int height = parent.getHeight();
			
			// The card panel fills the whole area inside the insets.
			jPanel1.setBounds(is.left, is.top, width - is.left - is.right, height -
					is.top - is.bottom);
			
            //[重发标签]
            Dimension dim = resendLkBtn.getPreferredSize();
            // The link is right-aligned against the right inset at a fixed y of 10, so it overlaps
            // the top of the panel instead of taking space from the cards. For example, width 400,
            // right inset 10 and link width 40 give x = 350.
            resendLkBtn.setBounds(width - dim.width - is.right, 10, dim.width, dim.height);
		}
	}
	


    
    /**
     * Disables the table and the link when a resend starts, and enables them again only on
     * failure. On success it removes the returned messages from the model and selects the first
     * remaining row, if any.
     */
    private AgentListener<List<MsgWaitingPool>> resendListener = new AgentListener<List<MsgWaitingPool>>() {
		public void onStarted(long seq) {
			jTable1.setEnabled(false);
			resendLkBtn.setEnabled(false);
		}
		
		public void onSucceeded(List<MsgWaitingPool> result, long seq) {
			jTable1.setEnabled(false);
			resendLkBtn.setEnabled(false);
			
    		for(MsgWaitingPool data : result) {
    			failedMessageModel.deleteData(new CheckableItem<MsgWaitingPool>(data));
    		}
    		if (failedMessageModel.getDatas().size() > 0) {
    			jTable1.setRowSelectionInterval(0, 0);
    		}
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			jTable1.setEnabled(true);
			resendLkBtn.setEnabled(true);
		}
		
	};
}
