/*
 * Shows one month's commission statistics for a shop's staff in a two-sided Swing panel. The left
 * side is a list of employee cards filtered by position. The right side is a table of one
 * employee's performance items, with six category totals and a text that explains how the selected
 * row's estimated commission is computed. Control runs from setMonth or refresh through the
 * position agent and a position selection, then the monthly performance agent that builds the
 * cards, then the item agent that fills the table. Edits to the manual pay column collect in
 * toSaveList, and the reload paths offer to save them first; when the user saves, the
 * saveAndRefresh flags tell the save listener which reload to run afterwards.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.stat.BatchSaveEmpPerformanceItemPayAmountAgent;
import com.altarex.shop.client.agent.stat.GetEmpPerformanceByMonthAndPositionAgent;
import com.altarex.shop.client.agent.stat.GetStatEmployeePerformanceItemAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.EmployeePerformanceStatSelectedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.stat.EmployeePerformanctItemTableModel;
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.EmpPerformanceItemTbHeaderLabelRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.ProjectAndPricePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.DoubleDocument;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.MonthEmployeePerformanceComparator;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.layout.NActionPaneLayout;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

/**
 * setMonth, refresh, showWait, showEmpty, showFailed and setRefresBtnEnabled are the container's
 * controls. The panel's own listeners and agent callbacks drive everything else.
 */
public class EmployeePerformanceListPanel extends JPanel {
	/**
	 * Switch the left and right card panes between the "WAIT", "EMPTY" and "CONTENT" cards added
	 * in initComponents; the names passed to show must match those.
	 */
	private CardLayoutWrapper leftCardWrap;
	private CardLayoutWrapper rightCardWrap;
	
	/**
	 * One agent per request type, each created once in initAgentAndListener and restarted for
	 * every reload.
	 */
	private GetPositionInfoAgent getPositionInfoAgent=null;
	private GetEmpPerformanceByMonthAndPositionAgent getEmpPerformanceAgent=null;
	private GetStatEmployeePerformanceItemAgent getEmpPerformanceItemAgent=null;
	
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Maps an avatar id to the cards showing that avatar, so one fetch result paints every
	 * employee who shares the id; setLeftPaneData rebuilds it.
	 */
	private Map<String, List<EmployeeItemPanel>> employeeAvatarMap=null;
	/**
	 * Cards whose employee has an empty avatar id; startFetchImg gives them the level-based
	 * default image without fetching anything.
	 */
	private List<EmployeeItemPanel> noAvatarEmployeeItemPaneList=null;
	private SimpleObjectListModel<Position> positionModel=new SimpleObjectListModel<Position>();
	/**
	 * Holds the string "全部" followed by every PositionScaleTypeEnum value for typeCmBox; when the
	 * string is selected, no type filter is sent.
	 */
	private SimpleObjectListModel<Object> scaleTypeModel=new SimpleObjectListModel<Object>();
	private SimpleObjectListModel<Object> scaleMethodModel=new SimpleObjectListModel<Object>();
	private SimpleObjectListModel<Object> scaleBasicModel=new SimpleObjectListModel<Object>();
	/**
	 * A reused entry named "全部" that is inserted at index 0 of each position list, so the combo
	 * offers an unfiltered choice; its code is what the performance agent receives when it is
	 * chosen.
	 */
	private Position emptyPosition=new Position();
	/**
	 * The last chosen position, kept so that a reload of the position list reselects it instead of
	 * falling back to index 0.
	 */
	private Position selectPosition=null;
	private Date monthDate;
	/**
	 * Sequence numbers of the newest request per agent, set in onStarted; a callback whose seq
	 * differs belongs to a superseded request and returns early.
	 */
	private long getPositionSeq=0;
	private long getEmpPerformanceSeq=0;
	private long getEmpPerformanceItemSeq=0;
	/**
	 * The employee whose items the right table shows. It is set to the first card on each list
	 * build, changed by card clicks and batch updates, and read by fetchPerformanceItem and
	 * batchSavePayAmount.
	 */
	private StatMonthEmployeePerformance curEmpPerformance=null;
	/**
	 * The employee whose unsaved edits are in toSaveList. It lags behind curEmpPerformance when a
	 * card click starts a save, and it is passed to the save agent alongside the current one.
	 */
	private StatMonthEmployeePerformance lastSelectedEmpPerformance=null;
	/**
	 * The item behind the selected table row; the buildEmpPerformanceMsg methods read only this
	 * field.
	 */
	private StatEmployeePerformanceItem selectedEmpPerformanceItem=null;
	private EmployeePerformanctItemTableModel tableModel=null;
	private TableCheckBoxCellEditor tableCheckBoxCellEditor=null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer=null;
	/**
	 * Maps each record to its card. A lookup with an object returned by an agent finds a card only
	 * when it equals a key put here, since HashMap matches keys by equals and hashCode.
	 */
	private Map<StatMonthEmployeePerformance, EmployeeItemPanel> performanceItemPaneMap=null;
	/**
	 * The text field behind cellEditor, the editor of column 10; its DoubleDocument governs what
	 * can be typed into it.
	 */
	private JTextField jf=new JTextField();
	private DefaultCellEditor cellEditor=null;
	
	/**
	 * Items whose column-10 value changed since the last load or save, each held once, most recent
	 * last. A non-empty list triggers the save prompt; the list is cleared after a save or when
	 * the user declines.
	 */
	private List<StatEmployeePerformanceItem> toSaveList;
	private BatchSaveEmpPerformanceItemPayAmountAgent batchSavePayAmountAgent;
	private long batchSaveSeq=0;
	/**
	 * Attached only after a table load completes and detached when a load or save starts, so rows
	 * the model writes during a reload are not taken for user edits.
	 */
	private TableModelListener tableModelListener;
	
	/**
	 * True until the first card list is built. That first build selects index 0 in typeCmBox and
	 * the two scale combos instead of calling fetchPerformanceItem, leaving the fetch to
	 * typeCmBox's item listener when its selection changes.
	 */
	private boolean firstFetch=true;
	/**
	 * Chooses the follow-up after a successful save; batchSaveListener checks the flags in the
	 * order all, left, right, batch update, and when all four are false it refills the table from
	 * the saved result.
	 */
	private boolean saveAndRefreshRight=true;
	private boolean saveAndRefreshAll=true;
	private boolean saveAndRefreshLeft=true;
	private boolean saveAndBatchUpdate=true;
	
	/**
	 * The look-and-feel scale factor, used for the table column widths.
	 */
	private float scale=NazcaLAFTool.getScaleFact();
	/**
	 * Records behind the left cards, in display order. Save and batch update swap the returned
	 * record in at the same index and rebuild the cards from this list; export sorts it.
	 */
	private List<StatMonthEmployeePerformance> statMonthEmpPerformanceList;
	
	/**
	 * Creates new form EmployeePerformanceListPanel
	 */
	public EmployeePerformanceListPanel() {
		// The components must exist before anything below touches them, and the collections must
		// exist before the listeners that fill them are registered.
		initComponents();
		employeeAvatarMap=new HashMap<String, List<EmployeeItemPanel>>();
		noAvatarEmployeeItemPaneList=new ArrayList<EmployeeItemPanel>();
		performanceItemPaneMap=new HashMap<StatMonthEmployeePerformance, EmployeeItemPanel>();
		toSaveList=new ArrayList<StatEmployeePerformanceItem>();
		statMonthEmpPerformanceList=new ArrayList<StatMonthEmployeePerformance>();
		
		// initModel must run before initAgentAndListener, which registers a checkbox listener on
		// tableModel and reads cellEditor; both are created in initModel.
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	/**
	 * Replaces the design-time icons with SVG icons, sets sizes and layouts the generated code
	 * does not express, and resets the six category summary panels to zero.
	 */
	private void initUI(){
		jLabel6.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		exportBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("export.svg"));
		batchUpdateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		saveBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("ok.svg"));
		jLabel8.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		jLabel5.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		
		// The minimum, preferred and maximum widths are all 200 times the scale factor, rounded
		// up, so the toolbar filler can neither stretch nor squeeze the search box; at a factor of
		// 1.5 it stays 300 pixels wide.
		searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		
		leftCardWrap=new CardLayoutWrapper(leftCardPane);
		rightCardWrap=new CardLayoutWrapper(rightCardPane);
		// Axis 1 stacks the employee cards vertically, and the VIEWPORT width setting makes them
		// follow the scroll pane's width instead of their own.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		jScrollPane1.getViewport().setOpaque(false);
		jScrollPane3.getViewport().setOpaque(false);
		
		// Shows a prompt while the field is empty; the search runs when Enter fires
		// searchTxFdActionPerformed, not on each keystroke.
		NTextHinter.attach("请输入项目名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		
		// The spinner and message label next to the save button stay hidden until
		// batchSaveListener shows them during a save.
		nProcessingPanel2.setVisible(false);
		msgLb.setVisible(false);
		
		// The six summary panels sit in slots 0 to 5 of an NActionPaneLayout.
		NActionPaneLayout napl=new NActionPaneLayout();
		jPanel5.setLayout(napl);
		jPanel5.add(projectAndPricePanel1);
		jPanel5.add(projectAndPricePanel2);
		jPanel5.add(projectAndPricePanel3);
		jPanel5.add(projectAndPricePanel4);
		jPanel5.add(projectAndPricePanel5);
		jPanel5.add(projectAndPricePanel6);
		
		napl.setCompPosition(projectAndPricePanel1,1.0f,0);
		napl.setCompPosition(projectAndPricePanel2,1.0f,1);
		napl.setCompPosition(projectAndPricePanel3,1.0f,2);
		napl.setCompPosition(projectAndPricePanel4,1.0f,3);
		napl.setCompPosition(projectAndPricePanel5,1.0f,4);
		napl.setCompPosition(projectAndPricePanel6,1.0f,5);
		
		projectAndPricePanel1.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel2.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel3.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel4.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel5.setProjectColor(Color.decode("#C5C5C5"));
		projectAndPricePanel6.setProjectColor(Color.decode("#C5C5C5"));
		
		projectAndPricePanel1.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel2.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel3.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel4.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel5.setPriceColor(Color.decode("#3E3E3E"));
		projectAndPricePanel6.setPriceColor(Color.decode("#3E3E3E"));
		
		// Panel 1 pairs with getServiceProjectScale, 2 with getTakeoutProductScale, 3 with
		// getDiscountScale, 4 with getSupplementScale, 5 with getAppendTimesScale and 6 with
		// getDiscountGroupScale in the agent listeners.
		projectAndPricePanel1.setProjectInfo("服务");
		projectAndPricePanel2.setProjectInfo("外卖");
		projectAndPricePanel3.setProjectInfo("优惠");
		projectAndPricePanel4.setProjectInfo("充值");
		projectAndPricePanel5.setProjectInfo("充次");
		projectAndPricePanel6.setProjectInfo("套餐");
		
		projectAndPricePanel1.setPriceInfo(0.00);
		projectAndPricePanel1.setPriceUnit("元");
		projectAndPricePanel2.setPriceInfo(0.00);
		projectAndPricePanel2.setPriceUnit("元");
		projectAndPricePanel3.setPriceInfo(0.00);
		projectAndPricePanel3.setPriceUnit("元");
		projectAndPricePanel4.setPriceInfo(0.00);
		projectAndPricePanel4.setPriceUnit("元");
		projectAndPricePanel5.setPriceInfo(0.00);
		projectAndPricePanel5.setPriceUnit("元");
		projectAndPricePanel6.setPriceInfo(0.00);
		projectAndPricePanel6.setPriceUnit("元");
		
		// Hidden; reloads come through the public refresh method, though setLeftPaneEnabled still
		// toggles the button.
		refreshBtn.setVisible(false);
		// The default formula text, shown when no item is selected or the selected item has no
		// scale method.
		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
	}
	
	/**
	 * Binds the combo and table models and configures the table: sorting, column widths,
	 * renderers, the numeric editor for column 10 and the check-all header on column 0.
	 */
	private void initModel(){
		// Replaces the placeholder strings set in initComponents; the position list itself arrives
		// in getPositionInfoAgentLis.onSucceeded.
		positionCmBox.setModel(positionModel);
		
		List<Object> scaleTypeList=new ArrayList<Object>();
		// Index 0 is a plain string, so after their instanceof check, fetchPerformanceItem and
		// batchSavePayAmount pass a null type when it is selected.
		scaleTypeList.add(0,"全部");
		scaleTypeList.addAll(Arrays.asList(PositionScaleTypeEnum.values()));
		scaleTypeModel.setObjectList(scaleTypeList);
		typeCmBox.setModel(scaleTypeModel);
		
		// Model rows are CheckableItem wrappers around StatEmployeePerformanceItem; column 0 holds
		// the check state.
		tableModel=new EmployeePerformanctItemTableModel();
		statItemTb.setModel(tableModel);
		// Columns are addressed by fixed view index: 0 and 10 here, and 10 again in
		// tableModelListener through getSelectedColumn. Dragging columns would break those checks.
		statItemTb.getTableHeader().  setReorderingAllowed(false);  
		
		//排序
		TableRowSorter rs=UIUtilities.generateAndSetTriStateRowSorter(statItemTb, tableModel);
		// Column 0, the checkbox, does not sort. Columns 5 to 11 get numeric comparators, so 9
		// sorts before 10 instead of after it as it would as text.
		statItemTb.setRowSorter(rs);
		rs.setSortable(0, false);
		rs.setComparator(  5, ComparatorTool.getIntComparator() );
		rs.setComparator(  6, ComparatorTool.getDoubleComparator());
		rs.setComparator(  7, ComparatorTool.getDoubleComparator());
		rs.setComparator(  8, ComparatorTool.getDoubleComparator());
		rs.setComparator(  9, ComparatorTool.getDoubleComparator());
		rs.setComparator( 10, ComparatorTool.getDoubleComparator());
		rs.setComparator( 11, ComparatorTool.getDoubleComparator());
		statItemTb.getTableHeader().  setReorderingAllowed(false);  
		// Column 10 gets its own header label renderer; it is also the only column given the
		// numeric cell editor below.
		statItemTb.getColumnModel().getColumn(10).setHeaderRenderer(new EmpPerformanceItemTbHeaderLabelRenderer(10));
		
		jf.setDocument(new DoubleDocument(9));
		// DefaultCellEditor commits the field's text through setValueAt when stopCellEditing is
		// called, which is why every reload path calls stopCellEditing before it checks
		// toSaveList.
		cellEditor= new DefaultCellEditor(jf);
		
		final Component c= cellEditor.getComponent();
        // Selecting all the text on focus lets a typed number replace the old value instead of
        // being appended to it.
        c.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				if(c instanceof JTextComponent){
					((JTextComponent)c).selectAll();
				}
			}	
			@Override
			public void focusLost(FocusEvent e) {
				
			}
		});
		
		statItemTb.getColumnModel().getColumn(10).setCellEditor(cellEditor);
		
		// Single selection keeps one selectedEmpPerformanceItem behind the formula text and one
		// fallback row for batch update.
		statItemTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Widths scale with the look and feel; at a factor of 1.25 the checkbox column is fixed at
		// 30 pixels and column 4 prefers 137.
		UIUtilities.setTableColumnFixedSize(statItemTb, 0,(int)(24*scale));
    	UIUtilities.setTableColumnPreferSize(statItemTb, 2,(int)(50*scale));
    	UIUtilities.setTableColumnPreferSize(statItemTb, 3,(int)(50*scale));
    	UIUtilities.setTableColumnPreferSize(statItemTb, 4,(int)(110*scale));
    	UIUtilities.setTableColumnPreferSize(statItemTb, 10,(int)(100*scale));
    	UIUtilities.setTableColumnPreferSize(statItemTb, 11,(int)(100*scale));
    	
    	statItemTb.getColumnModel().getColumn(2).setCellRenderer(new CheckableTableAlignmentRenderder(SwingUtilities.CENTER));
    	statItemTb.getColumnModel().getColumn(3).setCellRenderer(new CheckableTableAlignmentRenderder(SwingUtilities.CENTER));
        
        tableCheckBoxCellEditor=new TableCheckBoxCellEditor();
        // Column 0 is rendered and edited by separate instances; the editing instance is kept in
        // tableCheckBoxCellEditor so the header and check listeners can stop its editing.
        statItemTb.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor()); 
        statItemTb.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        // The default renderer for all other columns; columns 2 and 3 were given centered
        // renderers above.
        statItemTb.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());        
        
        // Toggling the header box first stops any open checkbox edit, so that edit cannot write
        // its old value back afterwards. It then sets column 0 of every row to the header's new
        // state.
        tableCheckBoxHeaderRenderer=new TableCheckBoxHeaderRenderer(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				tableCheckBoxCellEditor.stopCellEditing();
				Object source=e.getSource();
				if (!(source instanceof AbstractButton)) { 
					return;
		        }
		        boolean checked=e.getStateChange() == ItemEvent.SELECTED;
		        // Iterates model rows, not view rows, so every row is set whatever the sort order.
		        for(int i=0;i<tableModel.getRowCount();i++){
		            tableModel.setValueAt(checked, i, 0);
		        }       
			}           
        }, statItemTb);
        statItemTb.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer); 
	}
	
	/**
	 * Creates the agents, attaches their listeners, and connects the combos, table selection,
	 * table edits and checkbox counts to the panel's reload and save logic.
	 */
	private void initAgentAndListener(){
		getPositionInfoAgent=new GetPositionInfoAgent();
		getPositionInfoAgent.addListener(getPositionInfoAgentLis);
		getEmpPerformanceAgent=new GetEmpPerformanceByMonthAndPositionAgent();
		getEmpPerformanceAgent.addListener(getEmpPerformanceListener);
		getEmpPerformanceItemAgent=new GetStatEmployeePerformanceItemAgent();
		getEmpPerformanceItemAgent.addListener(getEmpPerformanceItemListener);
		
		getAvatarImgAgent=new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);
		
		batchSavePayAmountAgent=new BatchSaveEmpPerformanceItemPayAmountAgent();
		batchSavePayAmountAgent.addListener(batchSaveListener);
		
		// Reacts only to SELECTED, because a selection change also fires a DESELECTED event for
		// the old item.
		positionCmBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(ItemEvent.SELECTED==e.getStateChange()){
					// Commits any open pay edit first, so it lands in toSaveList before the check
					// below.
					cellEditor.stopCellEditing();
					// Only saveAndRefreshLeft is set, so a save started here is followed by a
					// reload of the employee list for the newly chosen position.
					saveAndRefreshAll=false;
					saveAndRefreshLeft=true;
					saveAndBatchUpdate=false;
					saveAndRefreshRight=false;
					// Read before the prompt, so both the direct reload and the reload after a
					// save use the new position.
					selectPosition=positionModel.getSelectedItem();
					boolean isContinue=true;
					if(toSaveList.size()>0){
						boolean flag=UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
						// Choosing save defers the reload to batchSaveListener; declining drops
						// the pending edits through the clear below and disables the save button.
						if(flag){
							isContinue=false;
							batchSavePayAmount();
						}else{
							saveBtn.setEnabled(false);
						}
					}
					if(isContinue){
						toSaveList.clear();
						getEmpPerformanceAgent.setMonthDate(monthDate);
						getEmpPerformanceAgent.setPositionID(selectPosition.getCode());
						getEmpPerformanceAgent.start();
					}
				}
			}	
		});
		
		// Changing the category filter refetches the current employee's items;
		// fetchPerformanceItem sets the same flags itself and prompts for unsaved edits.
		typeCmBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(ItemEvent.SELECTED==e.getStateChange()){
					cellEditor.stopCellEditing();
					saveAndRefreshRight=true;
					saveAndRefreshAll=false;
					saveAndRefreshLeft=false;
					saveAndBatchUpdate=false;
					fetchPerformanceItem();
				}
			}	
		});
		
		statItemTb.getSelectionModel( ).addListSelectionListener( new ListSelectionListener( ) {
            public void valueChanged( ListSelectionEvent e ) {
            	// Skips the intermediate events while a selection is still changing, so the
            	// formula text is built once.
            	if(!e.getValueIsAdjusting()){
            		int idx=statItemTb.getSelectedRow();
            		if(idx!=-1){
            			// The table may be sorted, so the view row is converted before it indexes
            			// the model.
            			idx=statItemTb.convertRowIndexToModel(idx);
                    	CheckableItem<StatEmployeePerformanceItem> statItem=tableModel.getData( idx);
                    	selectedEmpPerformanceItem=statItem.getItem();
                    	batchUpdateBtn.setEnabled(true);
                    	// Cleared first, so an item type that matches none of the branches leaves
                    	// the label empty rather than showing the previous row's formula.
                    	msgLbl.setText("");
                    	// An item without a scale method shows the zero formula whatever its type.
                    	// Otherwise the item's type picks the builder, and supplement and
                    	// appendTimes share one builder.
                    	if(selectedEmpPerformanceItem.getScaleMethod()==null){
                    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
                    	}else if(selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.server){
                    		buildEmpPerformanceMsgByServer();
                    	}else if(selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.product){
                    		buildEmpPerformanceMsgByTakeOut();
                    	}else if(selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.openActivateCard){
                    		buildEmpPerformanceMsgByWalletRecord();
                    	}else if(selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.supplement || selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.appendTimes){
                    		buildEmpPerformanceMsgBySupplement();
                    	}else if(selectedEmpPerformanceItem.getType()==PositionScaleTypeEnum.discountGroup){
                    		buildEmpPerformanceMsgByCreateDiscountGroup();
                    	}
            		}
            	}
            }
        } );
		
		// Collects edits for saving. It acts on UPDATE events only while a row is selected and the
		// selected column is 10, the one given the numeric editor, and only for the whole-table
		// update that a pay edit fires; a checkbox write updates one row. The row is converted to model
		// order because the table is sorted. An item already pending is moved to the end, so
		// toSaveList holds each item once, in order of last edit. saveBtn is turned on.
		tableModelListener=new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				int type=e.getType();
				int row=statItemTb.getSelectedRow();
				int column=statItemTb.getSelectedColumn();
				if(row>-1){
					if(column==10 && e.getLastRow()==Integer.MAX_VALUE){
						if(type==TableModelEvent.UPDATE){
							saveBtn.setEnabled(true);
							row=statItemTb.convertRowIndexToModel(row);
			            	CheckableItem<StatEmployeePerformanceItem> statItem=tableModel.getData( row);
			            	StatEmployeePerformanceItem item=statItem.getItem();
			            	if(toSaveList.contains(item)){
			            		toSaveList.remove(item);
			            		toSaveList.add(item);
			            	}else{
			            		toSaveList.add(item);
			            	}
						}
					}
				}
			}
		};
		
		// Keeps the header checkbox in step with the row checks as the count of checked rows
		// changes.
		tableModel.addListener(new CheckBoxTableCheckListener(){
			@Override
			public void checkStateChanged(boolean checked){
				
			}

			@Override
			public void checkedCountChanged(int count) {
				// The header is ticked only when every row is checked and there is at least one
				// row, so an empty table never shows it ticked.
				if(count==tableModel.getRowCount() && count>0){
					tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true); 
		            revalidate();
		            repaint();
				}else{
					// Captures the checked items before unticking the header and re-checks their
					// rows afterwards. A header listener that sets every row to the header's state
					// therefore cannot leave a partial selection cleared.
					List<CheckableItem<StatEmployeePerformanceItem>> checkedDataList=new ArrayList<CheckableItem<StatEmployeePerformanceItem>>();
					checkedDataList.addAll(tableModel.getCheckedItemList());
			        tableCheckBoxHeaderRenderer.setSelected(false);
			        List<Integer> list=new ArrayList<Integer>();
			        for(CheckableItem<StatEmployeePerformanceItem> item:checkedDataList){
			        	// getDataRow maps each item back to its model row, which setValueAt
			        	// expects.
			        	list.add(tableModel.getDataRow(item));
			        }
			        for(int idx:list){
			            tableModel.setValueAt(true, idx, 0);
			        }
			        revalidate();
			        repaint();
				}
			}
		});
	}
	
	/**
	 * Sets the month for the whole panel and reloads everything from the position list down. If
	 * the user saves pending edits, the save starts before monthDate is assigned, so it is sent
	 * with the old month; only the follow-up reload, chosen by saveAndRefreshAll, uses the new
	 * one.
	 */
	public void setMonth(Date monthDate){
		cellEditor.stopCellEditing();
		boolean isContinue=true;
		if(toSaveList.size()>0){
			boolean flag=UIUtilities.yesNoDlg(this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if(flag){
				isContinue=false;
				saveAndRefreshAll=true;
				batchSavePayAmount();
				this.monthDate=monthDate;
			}else{
				// Declining leaves the pending edits to be dropped by the clear below and disables
				// save.
				saveBtn.setEnabled(false);
			}
		}
		if(isContinue){
			toSaveList.clear();
			this.monthDate=monthDate;
			getPositionInfoAgent.start();
		}
	}
	
	/**
	 * Reloads everything for the current month. saveAndRefreshAll is set first, so a save chosen
	 * at the prompt is followed by the full reload.
	 */
	public void refresh(){
		cellEditor.stopCellEditing();
		boolean isContinue=true;
		saveAndRefreshAll=true;
		if(toSaveList.size()>0){
			boolean flag=UIUtilities.yesNoDlg(this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if(flag){
				isContinue=false;
				batchSavePayAmount();
			}else{
				saveBtn.setEnabled(false);
			}
		}
		if(isContinue){
			toSaveList.clear();
			getPositionInfoAgent.start();	
		}
	}
	
	/**
	 * Builds the component tree: a split pane with the position toolbar and employee cards on the
	 * left. The right holds the name and search bar, the item table, the category and action
	 * toolbar, the summary panels and the hint area. initUI and initModel replace the placeholder
	 * models and texts.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        exportBtn = new JButton();
        filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jLabel1 = new JLabel();
        positionCmBox = new JComboBox<>();
        nProcessingPanel1 = new NProcessingPanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        leftCardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        rightPane = new JPanel();
        rightCardPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        jScrollPane3 = new JScrollPane();
        statItemTb = new JTable();
        jPanel1 = new JPanel();
        jToolBar2 = new JToolBar();
        jLabel2 = new JLabel();
        typeCmBox = new JComboBox<>();
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        batchUpdateBtn = new JButton();
        saveBtn = new JButton();
        nProcessingPanel2 = new NProcessingPanel();
        msgLb = new JLabel();
        jToolBar3 = new JToolBar();
        nameLb = new JLabel();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new JTextField();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel8 = new JLabel();
        jLabel5 = new JLabel();
        msgLbl = new JLabel();

        projectAndPricePanel1 = new ProjectAndPricePanel();
        projectAndPricePanel2 = new ProjectAndPricePanel();
        projectAndPricePanel3 = new ProjectAndPricePanel();
        projectAndPricePanel4 = new ProjectAndPricePanel();
        jLabel4 = new JLabel();
        scaleMethodCmBox = new JComboBox<>();
        jLabel3 = new JLabel();
        scaleBasicCmBox = new JComboBox<>();
        projectAndPricePanel5 = new ProjectAndPricePanel();
        projectAndPricePanel6 = new ProjectAndPricePanel();
        jToolBar4 = new JToolBar();
        jLabel6 = new JLabel();
        jLabel4.setText("  提成方式：");

        scaleMethodCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel3.setText("  提成基数：");

        scaleBasicCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        
        jToolBar4.setFloatable(false);//不允许拖动
        jToolBar4.setRollover(true);
        
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));//NOI18N
        jLabel6.setText("<html><font color=\"red\">提示：双击手动调整列，最终提成金额为概算提成值+手动调整列的值，修改后需点击【保存】按钮完成操作</font></htnl>");
        jToolBar4.add(jLabel6);
        
        setLayout(new BorderLayout());
        
        // The divider at 370 matches the left pane's minimum width of 370, set below.
        jSplitPane1.setDividerLocation(370);
        jSplitPane1.setLastDividerLocation(370);

        leftPane.setMinimumSize(new Dimension(370, 10));
        leftPane.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));//NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        exportBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/export-16.png")));//NOI18N
        exportBtn.setText("导出");
        exportBtn.setFocusable(false);
        exportBtn.setMargin(new Insets(2, 5, 2, 5));
        exportBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	exportBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(exportBtn);
        jToolBar1.add(filler3);

        jLabel1.setText("岗位：");
        jToolBar1.add(jLabel1);

        // Placeholder; initModel replaces it with positionModel.
        positionCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(positionCmBox);

        nProcessingPanel1.setMaximumSize(new Dimension(16, 16));

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, 32767)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, 32767)
        );

        jToolBar1.add(nProcessingPanel1);

        leftPane.add(jToolBar1, BorderLayout.PAGE_START);

        // Each card pane holds three cards named "WAIT", "EMPTY" and "CONTENT"; the
        // CardLayoutWrapper calls switch between them by these names.
        leftCardPane.setLayout(new CardLayout());

        leftCardPane.add(nWaitingPanel1, "WAIT");

        // The message shown when a load returns no records.
        generalMessagePanel1.setText("暂无统计数据");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 370, 32767)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 474, 32767)
        );

        leftCardPane.add(generalMessagePanel1, "EMPTY");

        jPanel3.setBackground(new Color(241, 241, 247));
        jPanel3.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setOpaque(false);

        nScrollablePanel1.setOpaque(false);

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, 32767)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, 32767)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        leftCardPane.add(jPanel3, "CONTENT");

        leftPane.add(leftCardPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);
        
        rightPane.setName(""); // NOI18N
        rightPane.setLayout(new BorderLayout());

        rightCardPane.setLayout(new CardLayout());

        rightCardPane.add(nWaitingPanel2, "WAIT");

        generalMessagePanel2.setText("暂无统计数据");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 746, 32767)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 384, 32767)
        );

        rightCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model; initModel installs EmployeePerformanctItemTableModel.
        statItemTb.setModel(new DefaultTableModel(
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
        jScrollPane3.setViewportView(statItemTb);

        jPanel2.add(jScrollPane3, BorderLayout.CENTER);

        rightCardPane.add(jPanel2, "CONTENT");

        rightPane.add(rightCardPane, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jLabel2.setText(" 类别：");
        jToolBar2.add(jLabel2);

        typeCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(typeCmBox);
        jToolBar2.add(filler2);

        batchUpdateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));//NOI18N
        batchUpdateBtn.setText("批量修改");
        batchUpdateBtn.setFocusable(false);
        batchUpdateBtn.setMargin(new Insets(2, 5, 2, 5));
        batchUpdateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	batchUpdateBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(batchUpdateBtn);

        saveBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/save-16.png")));//NOI18N
        saveBtn.setText("保存");
        saveBtn.setFocusable(false);
        saveBtn.setMargin(new Insets(2, 5, 2, 5));
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	saveBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(saveBtn);

        nProcessingPanel2.setMaximumSize(new Dimension(16, 16));

        GroupLayout nProcessingPanel2Layout = new GroupLayout(nProcessingPanel2);
        nProcessingPanel2.setLayout(nProcessingPanel2Layout);
        nProcessingPanel2Layout.setHorizontalGroup(
            nProcessingPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, 32767)
        );
        nProcessingPanel2Layout.setVerticalGroup(
            nProcessingPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, 32767)
        );

        jToolBar2.add(nProcessingPanel2);

        msgLb.setText("jLabel7");
        jToolBar2.add(msgLb);

        // The filter and action toolbar goes below the name and search toolbar, which is added to
        // the north of the same panel further down.
        jPanel1.add(jToolBar2, BorderLayout.SOUTH);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        // The name label is two points larger than the default font and starts with sample text
        // that the agent listeners overwrite.
        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize()+2f));
        nameLb.setForeground(new Color(172, 174, 180));
        nameLb.setText("张三的绩效");
        jToolBar3.add(nameLb);
        jToolBar3.add(filler1);

        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	searchTxFdActionPerformed(evt);
            }
        });
        jToolBar3.add(searchTxFd);

        jPanel1.add(jToolBar3, BorderLayout.NORTH);

        rightPane.add(jPanel1, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 746, 32767)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, 32767)
        );

        jPanel4.add(jPanel5, BorderLayout.CENTER);

        jLabel8.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));//NOI18N

        jLabel5.setText("<html>提示：双击手动调整列，最终提成金额为概算提成值+手动调整列的值，修改后需点击【保存】按钮完成操作</htnl>");

        // Sample text; initUI and the agent listeners replace it.
        msgLbl.setText("<html><font color=\"red\">提示：总提成=固定提成+利润提成=1元 【固定提成：0 元  利润提成：（60-40）X 5% = 1元】</font></html>");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(msgLbl)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 706, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(msgLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel4.add(jPanel6, BorderLayout.SOUTH);

        rightPane.add(jPanel4, BorderLayout.SOUTH);

        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }

	@SuppressWarnings("unused")
	private JButton batchUpdateBtn;
    @SuppressWarnings("unused")
	private JButton exportBtn;
    @SuppressWarnings("unused")
	private Box.Filler filler1;
    @SuppressWarnings("unused")
	private Box.Filler filler2;
    @SuppressWarnings("unused")
	private Box.Filler filler3;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    @SuppressWarnings("unused")
	private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JPanel leftCardPane;
    private JPanel leftPane;
    private JLabel msgLb;
    private JLabel msgLbl;
    private NProcessingPanel nProcessingPanel1;
    private NProcessingPanel nProcessingPanel2;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private JLabel nameLb;
    private JComboBox<String> positionCmBox;
    private ProjectAndPricePanel projectAndPricePanel1;
    private ProjectAndPricePanel projectAndPricePanel2;
    private ProjectAndPricePanel projectAndPricePanel3;
    private ProjectAndPricePanel projectAndPricePanel4;
    private ProjectAndPricePanel projectAndPricePanel5;
    private ProjectAndPricePanel projectAndPricePanel6;
    private JButton refreshBtn;
    private JPanel rightCardPane;
    private JPanel rightPane;
    private JButton saveBtn;
    private JComboBox<String> scaleBasicCmBox;
    private JComboBox<String> scaleMethodCmBox;
    private JTextField searchTxFd;
    private JTable statItemTb;
    private JComboBox<String> typeCmBox;
    
    /**
     * Loads the position list. Starting the load blanks both sides and the summaries; success
     * fills the combo and selects an entry; failure shows the error on both sides and re-enables
     * refresh.
     */
    private AgentListener<List<Position>> getPositionInfoAgentLis=new AgentListener<List<Position>>(){

		@Override
		public void onStarted(long seq) {
			getPositionSeq=seq;
			nameLb.setText("");
			// Both sides stay disabled until the employee list, and then the item table, report
			// back.
			setLeftPaneEnabled(false);
			setRightPaneEnabled(false);
			statMonthEmpPerformanceList.clear();
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardWrap.show("WAIT");
			rightCardWrap.show("WAIT");
			projectAndPricePanel1.setPriceInfo(0.00);
			projectAndPricePanel1.setPriceUnit("元");
			projectAndPricePanel2.setPriceInfo(0.00);
			projectAndPricePanel2.setPriceUnit("元");
			projectAndPricePanel3.setPriceInfo(0.00);
			projectAndPricePanel3.setPriceUnit("元");
			projectAndPricePanel4.setPriceInfo(0.00);
			projectAndPricePanel4.setPriceUnit("元");
			projectAndPricePanel5.setPriceInfo(0.00);
			projectAndPricePanel5.setPriceUnit("元");
			projectAndPricePanel6.setPriceInfo(0.00);
			projectAndPricePanel6.setPriceUnit("元");
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
		}

		@Override
		public void onSucceeded(List<Position> result, long seq) {
			if(getPositionSeq!=seq)
				return;
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// emptyPosition is inserted at index 0 of the list the agent returned, so the "全部"
			// entry leads the list.
			emptyPosition.setName("全部");
			result.add(0, emptyPosition);
			positionModel.setObjectList(result);
			
			// With no earlier choice, index 0 is selected; otherwise the remembered position is
			// reselected, so a refresh keeps the filter.
			if(selectPosition==null){
				positionCmBox.setSelectedIndex(0);
			}else{
				positionCmBox.setSelectedItem(selectPosition);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getPositionSeq!=seq)
				return;
			setLeftPaneEnabled(false);
			setRightPaneEnabled(false);
			refreshBtn.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
    	
    };
    
    /**
     * Loads the month's performance records for the selected position and builds the left cards
     * from them.
     */
    private AgentListener<List<StatMonthEmployeePerformance>> getEmpPerformanceListener=new AgentListener<List<StatMonthEmployeePerformance>>(){

		@Override
		public void onStarted(long seq) {
			getEmpPerformanceSeq=seq;
			nameLb.setText("");
			// The old cards and records are dropped and curEmpPerformance is reset, so no stale
			// employee stays current while the new list loads.
			nScrollablePanel1.removeAll();
			statMonthEmpPerformanceList.clear();
			curEmpPerformance=null;
			exportBtn.setEnabled(false);
			setRightPaneEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardWrap.show("WAIT");
			rightCardWrap.show("WAIT");
			projectAndPricePanel1.setPriceInfo(0.00);
			projectAndPricePanel1.setPriceUnit("元");
			projectAndPricePanel2.setPriceInfo(0.00);
			projectAndPricePanel2.setPriceUnit("元");
			projectAndPricePanel3.setPriceInfo(0.00);
			projectAndPricePanel3.setPriceUnit("元");
			projectAndPricePanel4.setPriceInfo(0.00);
			projectAndPricePanel4.setPriceUnit("元");
			projectAndPricePanel5.setPriceInfo(0.00);
			projectAndPricePanel5.setPriceUnit("元");
			projectAndPricePanel6.setPriceInfo(0.00);
			projectAndPricePanel6.setPriceUnit("元");
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
		}

		@Override
		public void onSucceeded(List<StatMonthEmployeePerformance> result, long seq) {
			if(getEmpPerformanceSeq!=seq)
				return;
			// The left side is usable again, but the right stays disabled until the item load
			// reports back.
			setLeftPaneEnabled(true);
			setRightPaneEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			// A null or empty result shows the empty card on both sides, since the right side has
			// nothing to load.
			if(result==null || result.isEmpty()){
				statMonthEmpPerformanceList.clear();
				nameLb.setText("");
				exportBtn.setEnabled(false);
				nWaitingPanel2.setIndeterminate(false);
				generalMessagePanel1.showMessage();
				generalMessagePanel2.showMessage();
				leftCardWrap.show("EMPTY");
				rightCardWrap.show("EMPTY");
			}else{
				// The result list itself becomes the panel's list, so later in-place swaps and
				// export sorts act on it.
				statMonthEmpPerformanceList=result;
				setLeftPaneData(result);
				leftCardWrap.show("CONTENT");
				// Runs after setLeftPaneData because it walks employeeAvatarMap, which that call
				// rebuilds.
				startFetchImg();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getEmpPerformanceSeq!=seq)
				return;
			setLeftPaneEnabled(true);
			exportBtn.setEnabled(false);
			setRightPaneEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
    };
    
    /**
     * Loads the current employee's items into the table and fills the six summary panels from
     * curEmpPerformance.
     */
    private AgentListener<List<StatEmployeePerformanceItem>> getEmpPerformanceItemListener=new AgentListener<List<StatEmployeePerformanceItem>>(){

		@Override
		public void onStarted(long seq) {
			getEmpPerformanceItemSeq=seq;
			// Detached so that setEmpPerformanceItem cannot be recorded as user edits; it is
			// reattached only after a non-empty result has been loaded.
			statItemTb.getModel().removeTableModelListener(tableModelListener);
			setRightPaneEnabled(false);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightCardWrap.show("WAIT");
			projectAndPricePanel1.setPriceInfo(0.00);
			projectAndPricePanel1.setPriceUnit("元");
			projectAndPricePanel2.setPriceInfo(0.00);
			projectAndPricePanel2.setPriceUnit("元");
			projectAndPricePanel3.setPriceInfo(0.00);
			projectAndPricePanel3.setPriceUnit("元");
			projectAndPricePanel4.setPriceInfo(0.00);
			projectAndPricePanel4.setPriceUnit("元");
			projectAndPricePanel5.setPriceInfo(0.00);
			projectAndPricePanel5.setPriceUnit("元");
			projectAndPricePanel6.setPriceInfo(0.00);
			projectAndPricePanel6.setPriceUnit("元");
			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 0元</font></html>");
		}

		@Override
		public void onSucceeded(List<StatEmployeePerformanceItem> result, long seq) {
			if(getEmpPerformanceItemSeq!=seq)
				return;
			nWaitingPanel2.setIndeterminate(false);
			// The filters and search come back, but the save button stays disabled from onStarted
			// until an edit enables it through tableModelListener.
			typeCmBox.setEnabled(true);
			scaleMethodCmBox.setEnabled(true);
			scaleBasicCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			if(result==null || result.isEmpty()){
				generalMessagePanel2.showMessage();
				rightCardWrap.show("EMPTY");
			}else{
				batchUpdateBtn.setEnabled(true);
				tableModel.setEmpPerformanceItem(result);
				// Selecting row 0 fires the selection listener, which builds the formula text for
				// the first item.
				statItemTb.setRowSelectionInterval(0, 0);
				// When curEmpPerformance is null, as it is after an employee list load starts, the
				// summaries keep the zeros set in onStarted.
				if(curEmpPerformance!=null){
					projectAndPricePanel1.setPriceInfo(curEmpPerformance.getServiceProjectScale());
					projectAndPricePanel1.setPriceUnit("元");
					projectAndPricePanel2.setPriceInfo(curEmpPerformance.getTakeoutProductScale());
					projectAndPricePanel2.setPriceUnit("元");
					projectAndPricePanel3.setPriceInfo(curEmpPerformance.getDiscountScale());
					projectAndPricePanel3.setPriceUnit("元");
					projectAndPricePanel4.setPriceInfo(curEmpPerformance.getSupplementScale());
					projectAndPricePanel4.setPriceUnit("元");
					projectAndPricePanel5.setPriceInfo(curEmpPerformance.getAppendTimesScale());
					projectAndPricePanel5.setPriceUnit("元");
					projectAndPricePanel6.setPriceInfo(curEmpPerformance.getDiscountGroupScale());
					projectAndPricePanel6.setPriceUnit("元");
				}
				statItemTb.getModel().addTableModelListener(tableModelListener);
				rightCardWrap.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getEmpPerformanceItemSeq!=seq)
				return;
			// Save and batch update stay off, while the filters and search come back so the user
			// can retry with other criteria.
			saveBtn.setEnabled(false);
			batchUpdateBtn.setEnabled(false);
			typeCmBox.setEnabled(true);
			scaleBasicCmBox.setEnabled(true);
			scaleMethodCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
    	
    };
    
    /**
     * Saves the edited pay amounts. Starting locks both sides and the table. Success clears the
     * pending list, updates the saved employee's card and summaries, then runs the follow-up the
     * flags choose; failure unlocks the panel and keeps the pending edits.
     */
    private AgentListener<StatMonthEmployeePerformance> batchSaveListener=new AgentListener<StatMonthEmployeePerformance>(){

		@Override
		public void onStarted(long seq) {
			batchSaveSeq=seq;
			// Detached while the save runs so that model writes are not recorded as edits;
			// onFailed and the table refill at the end of onSucceeded reattach it.
			statItemTb.getModel().removeTableModelListener(tableModelListener);
			setLeftPaneEnabled(false);
			setRightPaneEnabled(false);
			statItemTb.setEnabled(false);
			nProcessingPanel2.setVisible(true);
			nProcessingPanel2.setIndeterminate(true);
			msgLb.setVisible(true);
			NLabelMessageTool.infoMessage(msgLb, "正在保存...");
		}

		@Override
		public void onSucceeded(StatMonthEmployeePerformance result, long seq) {
			if(batchSaveSeq!=seq){
				return;
			}
			// Cleared before the follow-up runs, so the reload paths it calls find nothing pending
			// and do not prompt again.
			toSaveList.clear();
			NLabelMessageTool.goodNewsMessage(msgLb, "保存成功");
			setLeftPaneEnabled(true);
			nProcessingPanel2.setVisible(false);
			nProcessingPanel2.setIndeterminate(false);
			typeCmBox.setEnabled(true);
			scaleMethodCmBox.setEnabled(true);
			scaleBasicCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			batchUpdateBtn.setEnabled(true);
			statItemTb.setEnabled(true);
			hideMsgLbLater();
			// The work below needs the returned record and its card; a null result, or one
			// matching no card, keeps the controls re-enabled above but runs no follow-up.
			if(result!=null){
				EmployeeItemPanel itemPane=performanceItemPaneMap.get(result);
				if(itemPane!=null){
					itemPane.setData2Pane(result);
					performanceItemPaneMap.put(result, itemPane);
					// The save is done, so the pending-edit owner catches up with the employee now
					// shown.
					lastSelectedEmpPerformance=curEmpPerformance;
					projectAndPricePanel1.setPriceInfo(result.getServiceProjectScale());
					projectAndPricePanel1.setPriceUnit("元");
					projectAndPricePanel2.setPriceInfo(result.getTakeoutProductScale());
					projectAndPricePanel2.setPriceUnit("元");
					projectAndPricePanel3.setPriceInfo(result.getDiscountScale());
					projectAndPricePanel3.setPriceUnit("元");
					projectAndPricePanel4.setPriceInfo(result.getSupplementScale());
					projectAndPricePanel4.setPriceUnit("元");
					projectAndPricePanel5.setPriceInfo(result.getAppendTimesScale());
					projectAndPricePanel5.setPriceUnit("元");
					projectAndPricePanel6.setPriceInfo(result.getDiscountGroupScale());
					projectAndPricePanel6.setPriceUnit("元");
					
					// Swaps the returned record into the same position, so later lookups and
					// export see the saved values; for a list A, B, C and a result equal to B, idx
					// is 1 and the list becomes A, new B, C.
					int idx=statMonthEmpPerformanceList.indexOf(result);
					statMonthEmpPerformanceList.remove(result);
					statMonthEmpPerformanceList.add(idx, result);
					
					// Rebuilds the card column in list order, taking each card from
					// performanceItemPaneMap.
					nScrollablePanel1.removeAll();
					for(StatMonthEmployeePerformance info:statMonthEmpPerformanceList){
						EmployeeItemPanel empItemPane=performanceItemPaneMap.get(info);
						nScrollablePanel1.add(empItemPane);
					}
					nScrollablePanel1.revalidate();
					nScrollablePanel1.repaint();
					revalidate();
					repaint();
					
					// Only the first true flag acts. A card click, for example, sets right and
					// clears all and left, so the new employee's items are fetched.
					if(saveAndRefreshAll){
						getPositionInfoAgent.start();	
					} else if (saveAndRefreshLeft) {
						getEmpPerformanceAgent.setMonthDate(monthDate);
						getEmpPerformanceAgent.setPositionID(selectPosition.getCode());
						getEmpPerformanceAgent.start();
					}else if(saveAndRefreshRight){
						fetchPerformanceItem();
					}else if(saveAndBatchUpdate){
						batchUpdatePayAmount();
					}else{
						// Reached from the save button, which clears all four flags; the table is
						// refilled from the items in the returned record and the edit listener is
						// reattached.
						tableModel.clear();
						tableModel.setEmpPerformanceItem(result.getEmpPerformanceItems());
						statItemTb.setRowSelectionInterval(0, 0);
						statItemTb.getModel().addTableModelListener(tableModelListener);
					}
				}
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(batchSaveSeq!=seq)
				return;
			// Both sides and the table come back with the listener reattached; toSaveList is kept,
			// so the edits can be saved again.
			setLeftPaneEnabled(true);
			setRightPaneEnabled(true);
			statItemTb.setEnabled(true);
			statItemTb.getModel().addTableModelListener(tableModelListener);
			nProcessingPanel2.setVisible(false);
			nProcessingPanel2.setIndeterminate(false);
			NLabelMessageTool.errorMessage(msgLb, "保存失败");
			hideMsgLbLater();
		}
    	
    };
    
    /** Hides msgLb one second later, on the event thread. */
    private void hideMsgLbLater(){
    	Timer hideTimer=new Timer(1000, new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent evt) {
    			msgLb.setVisible(false);
    		}
    	});
    	// The timer fires once; with repeats left on, a Swing Timer would keep firing every
    	// second.
    	hideTimer.setRepeats(false);
    	hideTimer.start();
    }
    
    /**
     * Applies fetched avatars to every card registered under the image id.
     */
    private ImageAgentListener imgAgentLis=new ImageAgentListener(){
        @Override
        public void onImageFetchStart(String id) {
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {
		}
		
        @Override
        public void onImageFetched(BufferedImage bi,String id) {
        	List<EmployeeItemPanel> panes=employeeAvatarMap.get(id);
        	// An id that is not in the map, such as one from a list replaced since the fetch
        	// began, is ignored.
        	if(panes==null){
        		return;
        	}
        	for(EmployeeItemPanel pane:panes){
        		// 32 is the size that startFetchImg requests.
        		pane.setFetchImage(32);
        		// A null image is treated like a failure and gets the level-based default.
        		if(null==bi){
        			pane.setDefaultImgByLevel();
        		}else{
        			pane.setAvatar(bi);
        		}
        	}
        }
        
        @Override
        public void onImageFetchFailed(String id, int code, String message) {
        	List<EmployeeItemPanel> panes=employeeAvatarMap.get(id);
        	if(panes==null){
        		return;
        	}
        	for(EmployeeItemPanel pane:panes){
        		pane.setFetchImage(32);
        		pane.setDefaultImgByLevel();
        	}
		}
    };
    
    /**
     * Rebuilds the left side from a record list. It clears the three maps, creates one card per
     * record, registers each card by record and by avatar id, attaches its click handling, and
     * adds it to the panel in list order. The first record becomes the current employee and its
     * items are loaded.
     */
    private void setLeftPaneData(List<StatMonthEmployeePerformance> list){
    	employeeAvatarMap.clear();
    	noAvatarEmployeeItemPaneList.clear();
    	performanceItemPaneMap.clear();
    	for(int i=0;i<list.size();i++){
    		StatMonthEmployeePerformance statEmployeePerformance=list.get(i);
    		EmployeeItemPanel pane=new EmployeeItemPanel();
    		pane.setOpaque(false);
			pane.setData2Pane(statEmployeePerformance);
			pane.setNormal();
			performanceItemPaneMap.put(statEmployeePerformance, pane);
    		pane.addPaneSelectedListener(new EmployeePerformanceStatSelectedListener(){

				@Override
				public void onSelected(EmployeeItemPanel pane,StatMonthEmployeePerformance statEmpPerformance) {
					// Commits an open pay edit so it is counted by the check below, then resets
					// every card and highlights the clicked one.
					cellEditor.stopCellEditing();
					Component[] coms=nScrollablePanel1.getComponents();
					for(Component com1:coms){
						if(com1 instanceof EmployeeItemPanel){
							EmployeeItemPanel empItemPane=(EmployeeItemPanel)com1;
							empItemPane.setNormal();
						}
					}
					pane.setSelected();
					
					// Clicking the card already shown only re-highlights it.
					if(!curEmpPerformance.equals(statEmpPerformance)){
						// curEmpPerformance moves to the clicked employee before any save, while
						// lastSelectedEmpPerformance still names the employee whose edits are
						// pending; the save agent receives both.
						curEmpPerformance=statEmpPerformance;
						saveAndRefreshRight=true;
						saveAndRefreshAll=false;
						saveAndRefreshLeft=false;
						
						boolean isContinue=true;
						if(toSaveList.size()>0){
							boolean flag=UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
							// If the user saves, the item fetch waits for batchSaveListener, where
							// saveAndRefreshRight triggers it. Otherwise the new employee is
							// marked as the owner of future edits and its items are fetched now.
							if(flag){
								isContinue=false;
								batchSavePayAmount();
							}else{
								lastSelectedEmpPerformance=statEmpPerformance;
								saveBtn.setEnabled(false);
							}
						}else{
							lastSelectedEmpPerformance=statEmpPerformance;
						}
						
						if(isContinue){
							toSaveList.clear();
							fetchPerformanceItem();
						}
					}
				}
    		});
    		
    		// Empty avatar ids get the default image later; non-empty ids are grouped, so
    		// employees who share one image need only one fetch.
    		if(StringUtil.isEmpty(statEmployeePerformance.getEmployee().getHeadPortraitId())){
    			noAvatarEmployeeItemPaneList.add(pane);
    		}else{
    			List<EmployeeItemPanel> panes=employeeAvatarMap.get(statEmployeePerformance.getEmployee().getHeadPortraitId());
    			if(panes==null){
    				panes=new ArrayList<EmployeeItemPanel>();
    				employeeAvatarMap.put(statEmployeePerformance.getEmployee().getHeadPortraitId(), panes);
    			}
    			panes.add(pane);
    		}
    		
    		// The first record is selected and becomes both the current employee and the edit
    		// owner.
    		if(i==0){
    			curEmpPerformance=statEmployeePerformance;
    			lastSelectedEmpPerformance=statEmployeePerformance;
    			pane.setSelected();
    			// On the very first build the type combo's selection listener does the fetch;
    			// later builds keep the combo's selection and fetch directly.
    			if(firstFetch){
    				typeCmBox.setSelectedIndex(0);
    				scaleMethodCmBox.setSelectedIndex(0);
    				scaleBasicCmBox.setSelectedIndex(0);
    				firstFetch=false;
    			}else{
    				fetchPerformanceItem();
    			}
    		}
    		
    		nScrollablePanel1.add(pane);
    		nScrollablePanel1.revalidate();
    		nScrollablePanel1.repaint();
    	}
    }
    
    /**
     * Behaves like refresh: a full reload from the positions, with a prompt for pending edits.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
    	cellEditor.stopCellEditing();
    	boolean isContinue=true;
    	saveAndRefreshAll=true;
    	if(toSaveList.size()>0){
			boolean flag=UIUtilities.yesNoDlg(this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if(flag){
				isContinue=false;
				batchSavePayAmount();
			}else{
				saveBtn.setEnabled(false);
			}
		}
    	if(isContinue){
    		toSaveList.clear();
    		getPositionInfoAgent.start();
    	}
    }
    
    /**
     * The flags are set so that, if the user saves pending edits first, the save listener opens
     * the batch dialog afterwards.
     */
    private void batchUpdateBtnActionPerformed(ActionEvent evt) {
    	cellEditor.stopCellEditing();
    	saveAndRefreshAll=false;
		saveAndRefreshLeft=false;
		saveAndRefreshRight=false;
		saveAndBatchUpdate=true;
		boolean isContinue=true;
		if(toSaveList.size()>0){
			boolean flag=UIUtilities.yesNoDlg(this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if(flag){
				isContinue=false;
				batchSavePayAmount();
			}else{
				saveBtn.setEnabled(false);
			}
		}
		if(isContinue){
			toSaveList.clear();
			batchUpdatePayAmount();
		}
    }
    
    /**
     * Opens the batch dialog for the checked items, or for the selected row if none is checked;
     * with neither, it warns and stops. When the dialog returns a record, it becomes the current
     * employee, its card and list position are updated as after a save, and the items are
     * refetched.
     */
    private void batchUpdatePayAmount(){
    	// The list returned here is also extended with the fallback item below.
    	List<StatEmployeePerformanceItem> list=tableModel.getCheckedEmpPerformanceItem();
    	if(list.isEmpty()){
    		int idx=statItemTb.getSelectedRow();
    		if(idx!=-1){
    			idx=statItemTb.convertRowIndexToModel(idx);
            	CheckableItem<StatEmployeePerformanceItem> statItem=tableModel.getData( idx);
            	if(statItem!=null){
            		StatEmployeePerformanceItem item=statItem.getItem();
            		if(item!=null){
            			list.add(item);
            		}else{
            			UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
            			return;
            		}
            	}else{
            		UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
            		return;
            	}
    		}else{
    			UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
    			return;
    		}
    	}
    	BatchUpdateEmpPerformancePayAmountPanel pane=new BatchUpdateEmpPerformancePayAmountPanel();
    	StatMonthEmployeePerformance performance=pane.showMe(EmployeePerformanceListPanel.this, curEmpPerformance, list);
    	// A null result leaves the panel as it is and skips the refetch.
    	if(performance!=null){
    		EmployeeItemPanel itemPane=performanceItemPaneMap.get(performance);
    		curEmpPerformance=performance;
    		if(itemPane!=null){
    			itemPane.setData2Pane(performance);
    			performanceItemPaneMap.put(performance, itemPane);
    		}
    		
    		int idx=statMonthEmpPerformanceList.indexOf(performance);
    		statMonthEmpPerformanceList.remove(performance);
    		statMonthEmpPerformanceList.add(idx, performance);
    		
    		nScrollablePanel1.removeAll();
    		for(StatMonthEmployeePerformance info:statMonthEmpPerformanceList){
    			EmployeeItemPanel empItemPane=performanceItemPaneMap.get(info);
    			nScrollablePanel1.add(empItemPane);
    		}
    		nScrollablePanel1.revalidate();
    		nScrollablePanel1.repaint();
    		revalidate();
    		repaint();
    		
    		fetchPerformanceItem();
    	}
    }

    /**
     * Enter in the search field refetches with the trimmed text as the key and returns focus to
     * the field for the next search.
     */
    private void searchTxFdActionPerformed(ActionEvent evt) {
    	cellEditor.stopCellEditing();
    	fetchPerformanceItem();
    	searchTxFd.requestFocus(true);
    }
    
    /**
     * Clears every follow-up flag, so the save listener just refills the table from the saved
     * record.
     */
    private void saveBtnActionPerformed(ActionEvent evt) {
    	cellEditor.stopCellEditing();
    	saveAndRefreshRight=false;
    	saveAndRefreshAll=false;
    	saveAndRefreshLeft=false;
    	saveAndBatchUpdate=false;
    	batchSavePayAmount();
    }
    
    /**
     * sort computes the totals and sorts statMonthEmpPerformanceList itself, so the panel's list
     * keeps that order afterwards and later card rebuilds follow it.
     */
    private void exportBtnActionPerformed(ActionEvent evt) {
    	ExportMonthEmployeePerformancePanel exportPane=new ExportMonthEmployeePerformancePanel();
    	List<StatMonthEmployeePerformance> list = sort(statMonthEmpPerformanceList);
    	exportPane.setStatMonthEmpPerformances(list, monthDate);
    	exportPane.showMe(this);
    }
    
    /**
     * Loads the current employee's items with the current filters, after offering to save pending
     * edits; if the user saves, saveAndRefreshRight defers the load to batchSaveListener.
     */
    private void fetchPerformanceItem(){
    	saveAndRefreshRight=true;
    	saveAndRefreshAll=false;
    	saveAndRefreshLeft=false;
    	saveAndBatchUpdate=false;
    	boolean isContinue=true;
    	if(toSaveList.size()>0){
			boolean flag=UIUtilities.yesNoDlg(this, "询问", "您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if(flag){
				isContinue=false;
				batchSavePayAmount();
			}else{
				saveBtn.setEnabled(false);
			}
		}
    	if(isContinue){
    		toSaveList.clear();
    		nameLb.setText(curEmpPerformance.getEmployee().getName()+"的绩效");
    		PositionScaleTypeEnum type=null;
    		// A PositionScaleTypeEnum selection filters by that type; the leading string selection
    		// leaves type null.
    		if(scaleTypeModel.getSelectedItem()!=null){
    			if(scaleTypeModel.getSelectedItem() instanceof PositionScaleTypeEnum){
    				type=(PositionScaleTypeEnum)scaleTypeModel.getSelectedItem();
    			}
    		}
    		// Method and basic are always sent as null, so only the type and the key filter the
    		// items.
    		ScaleMethodEnum method=null;
    		ScaleBasicEnum basic=null;
    		String key=searchTxFd.getText().trim();
    		getEmpPerformanceItemAgent.setParam(monthDate, curEmpPerformance.getEmpJobNumber(), type, basic, method, key);
    		getEmpPerformanceItemAgent.start();
    	}
    }
    
    /**
     * Sends the pending items to the save agent with the same filters as fetchPerformanceItem,
     * plus the current and the last selected employee.
     */
    private void batchSavePayAmount(){
    	PositionScaleTypeEnum type=null;
		if(scaleTypeModel.getSelectedItem()!=null){
			if(scaleTypeModel.getSelectedItem() instanceof PositionScaleTypeEnum){
				type=(PositionScaleTypeEnum)scaleTypeModel.getSelectedItem();
			}
		}
		ScaleMethodEnum method=null;
		ScaleBasicEnum basic=null;
		String key=searchTxFd.getText().trim();
		batchSavePayAmountAgent.setParam(curEmpPerformance, toSaveList, monthDate, type, basic, method, key, lastSelectedEmpPerformance);
		batchSavePayAmountAgent.start();
    }
    
    /**
     * Takes avatars from the ImageUtil cache when they are present and fetches the rest
     * asynchronously, one request per distinct image id.
     */
    private void startFetchImg(){
    	for(Map.Entry<String, List<EmployeeItemPanel>> entry:employeeAvatarMap.entrySet()){
    		String avatarID=entry.getKey();
        	List<EmployeeItemPanel> panes=entry.getValue();
    		BufferedImage bi=ImageUtil.getImg(avatarID, 32, 32);
    		if(bi==null){
    			// A cache miss is fetched at 32 by 32; imgAgentLis paints the cards when the image
    			// arrives.
    			getAvatarImgAgent.startFetchImage(null, avatarID, 32, 32, 0);
			}else{
				for(EmployeeItemPanel pane:panes){
					pane.setFetchImage(32);
					pane.setAvatar(bi);
				}
			}
    	}
    	
    	for(EmployeeItemPanel itemPane:noAvatarEmployeeItemPaneList){
			itemPane.setDefaultImgByLevel();
		}
    }
    
    /**
     * The left-side controls: refresh, export and the position combo.
     */
    private void setLeftPaneEnabled(boolean b) {
    	refreshBtn.setEnabled(b);
    	exportBtn.setEnabled(b);
    	positionCmBox.setEnabled(b);
	}
    
    /**
     * The right-side controls include save, so enabling this side also enables save even when
     * nothing is pending.
     */
    private void setRightPaneEnabled(boolean b){
		saveBtn.setEnabled(b);
		batchUpdateBtn.setEnabled(b);
		typeCmBox.setEnabled(b);
		scaleBasicCmBox.setEnabled(b);
		scaleMethodCmBox.setEnabled(b);
		searchTxFd.setEnabled(b);
	}
    
    /**
     * Lets the containing view show both sides waiting, with their controls disabled.
     */
    public void showWait(){
    	setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		nWaitingPanel1.setIndeterminate(true);
		nWaitingPanel2.setIndeterminate(true);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		leftCardWrap.show("WAIT");
		rightCardWrap.show("WAIT");
    }
    
    /**
     * Shows the empty message on both sides, leaving only refresh enabled.
     */
    public void showEmpty(){
    	nameLb.setText("");
    	setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		nProcessingPanel1.setVisible(false);
		refreshBtn.setEnabled(true);
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
		generalMessagePanel1.showMessage();
		generalMessagePanel2.showMessage();
		leftCardWrap.show("EMPTY");
		rightCardWrap.show("EMPTY");
    }
    
    /**
     * Enables or disables the controls of both sides together, not only refresh.
     */
    public void setRefresBtnEnabled(boolean b) {
    	setLeftPaneEnabled(b);
    	setRightPaneEnabled(b);
	}
    
    /**
     * Shows an error on both waiting panels, leaving only refresh enabled.
     */
    public void showFailed(String errMsg,int errCode){
    	setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		nProcessingPanel1.setVisible(false);
		refreshBtn.setEnabled(true);
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
    }
    
    /**
     * Sets each record's total salary from its six commission parts and its salary type, then
     * sorts the list in place with MonthEmployeePerformanceComparator and returns the same list.
     */
    private List<StatMonthEmployeePerformance> sort(List<StatMonthEmployeePerformance> list){
		for (StatMonthEmployeePerformance info : list) {
			double totalScale = 0.0d;
			// Null parts count as zero.
			if(info.getServiceProjectScale()!=null){
				totalScale += info.getServiceProjectScale();
			}if(info.getTakeoutProductScale()!=null){
				totalScale += info.getTakeoutProductScale();
			}if(info.getDiscountScale()!=null){
				totalScale += info.getDiscountScale();
			}if(info.getSupplementScale()!=null){
				totalScale += info.getSupplementScale();
			}if(info.getAppendTimesScale()!=null){
				totalScale += info.getAppendTimesScale();
			}if(info.getDiscountGroupScale()!=null){
				totalScale += info.getDiscountGroupScale();
			}
			// With no salary type the total is the commission; guaranteeMinimum pays the larger of
			// the commission and the basic salary; basicSalary adds them. For parts summing 500
			// and a basic salary of 1000, these give 1000 and 1500; any other type leaves the
			// total unchanged.
			if(info.getSalaryType()==null){
				info.setTotalSalary(totalScale);
			}else if(info.getSalaryType()==SalaryTypeEnum.guaranteeMinimum){
				if(totalScale>info.getBasicSalary()){
					info.setTotalSalary(totalScale);
				}else{
					info.setTotalSalary(info.getBasicSalary());
				}
			}else if(info.getSalaryType()==SalaryTypeEnum.basicSalary){
				double amount = totalScale + info.getBasicSalary();
				info.setTotalSalary(amount);
			}
		}
		Collections.sort(list, new MonthEmployeePerformanceComparator());
		return list;
	}
    
    /**
     * Builds the formula text for a service item. A fixed method shows the fixed part alone.
     * Otherwise the base is the price, or on the profit basis the price minus the cost, floored at
     * zero. A coupon on the record replaces the price with the per-use card value or the cash
     * used, and an unlimited-times coupon reduces the total to the fixed part.
     */
    private void buildEmpPerformanceMsgByServer(){
    	ServerConsumptionRecord serverRecord=selectedEmpPerformanceItem.getServerConsumptionRecord();
    	CustomerDiscountConfig customerDiscountConfig=serverRecord==null?null:serverRecord.getCustomerDiscountConfig();
		// Amounts pass through formatDoubleNumber with 2 before they are used and shown.
		double fixAmount=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue();
    	if(selectedEmpPerformanceItem.getScaleMethod()==ScaleMethodEnum.fixation){
    		//总提成 = 固定提成
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    	}else{
    		double scaleNum = selectedEmpPerformanceItem.getScaleNum();
    		// scaleNum is a fraction and is shown multiplied by 100 with a percent sign, so 0.05
    		// displays as 5 percent.
    		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
    		if(selectedEmpPerformanceItem.getScaleBasic()==ScaleBasicEnum.price){
    			// 总提成 = 固定提成+成交价 * 提成比例(* 数量)
    			if(serverRecord!=null && customerDiscountConfig!=null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())){
    				// A times-count coupon spreads its sell price over its total uses; with 1000
    				// over 10 uses, a 5 percent rate and a fixed part of 2, the total is 2 + 100 *
    				// 0.05 = 7.
    				if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
        				double avgPrice=FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice()/customerDiscountConfig.getTotalDegree(), 2).doubleValue();
        				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+avgPrice*scaleNum, 2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 单次卡耗 * 提成比例 = "+fixAmount+" + "+avgPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
    					double useCashAmount=FormatNumberUtil.formatDoubleNumber(serverRecord.getUseCashAmount(),2).doubleValue();
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+useCashAmount*scaleNum,2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 现金消耗 * 提成比例 = "+fixAmount+" + "+useCashAmount+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    				}else{
    					double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
						double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum,2).doubleValue();
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}
    			}else{
    				// Without a coupon, the item's practical price is the base.
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum,2).doubleValue();
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}
    		}else{
    			// 总提成 = 固定提成 + 利润价 * 提成比例(* 数量)
    			if(serverRecord!=null && serverRecord.getCost()==null){
    				// When the service record has no cost, the cost counts as zero and the
    				// record's own practical price is used; this case is checked before the coupon
    				// cases.
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(serverRecord.getPracticalPrice(),2).doubleValue();
    				double cost=0;
    				double profit=(practicalPrice-cost)<0?0:(practicalPrice-cost);
    				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
    				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + （成交价 - 成本价） * 提成比例 = "+fixAmount+" +（"+practicalPrice+"- "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}else if(serverRecord!=null && customerDiscountConfig!=null && !StringUtil.isEmpty(serverRecord.getDiscountCouponId())){
    				if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
        				double avgPrice=FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice()/customerDiscountConfig.getTotalDegree(), 2).doubleValue();
        				double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
        				double profit=(avgPrice-cost)<0?0:(avgPrice-cost);
        				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（单次卡耗 - 成本价）* 提成比例 = "+fixAmount+" +（"+avgPrice+" - "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
    					double useCashAmount=FormatNumberUtil.formatDoubleNumber(serverRecord.getUseCashAmount(),2).doubleValue();
    					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
    					double profit=(useCashAmount-cost)<0?0:(useCashAmount-cost);
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（现金消耗 - 成本价）* 提成比例 = "+fixAmount+" +（"+useCashAmount+" - "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    				}else{
    					double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
    					double profit=(practicalPrice-cost)<0?0:(practicalPrice-cost);
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 = "+fixAmount+" +（"+practicalPrice+" - "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}
    			}else{
    				// The default profit case: for a price of 80, a cost of 50, a rate of 10
    				// percent and a fixed part of 3, the total is 3 + 30 * 0.1 = 6.
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
					double profit=(practicalPrice-cost)<0?0:(practicalPrice-cost);
					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 = "+fixAmount+" +（"+practicalPrice+" - "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}
    		}
    	}
    }
    
    /**
     * Builds the formula text for a takeout product item, where the quantity enters most formulas.
     * A fixed method, or an unlimited-times coupon, multiplies the fixed part by the count, so a
     * fixed part of 2 and a count of 3 give 6.
     */
    private void buildEmpPerformanceMsgByTakeOut(){
    	TakeOutProductRecord takeOutRecord=selectedEmpPerformanceItem.getTakeOutProductRecord();
		CustomerDiscountConfig customerDiscountConfig=takeOutRecord==null?null:takeOutRecord.getCustomerDiscountConfig();
		double fixAmount=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue();
    	if(selectedEmpPerformanceItem.getScaleMethod()==ScaleMethodEnum.fixation){
    		//总提成 = 固定提成 * 数量
    		int count = selectedEmpPerformanceItem.getCount();
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = "+fixAmount+" * "+count+" = "+fixAmount*count+"元</font></html>");
    	}else{
    		double scaleNum = selectedEmpPerformanceItem.getScaleNum();
    		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
    		if(selectedEmpPerformanceItem.getScaleBasic()==ScaleBasicEnum.price){
    			// 总提成 = 固定提成+成交价 * 提成比例(* 数量)
    			if(takeOutRecord!=null && customerDiscountConfig!=null && !StringUtil.isEmpty(takeOutRecord.getDiscountCouponId())){
    				// On the price basis, the coupon cases do not multiply by the count.
    				if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
        				double avgPrice=FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice()/customerDiscountConfig.getTotalDegree(),2).doubleValue();
        				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+avgPrice*scaleNum,2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 单次卡耗 * 提成比例 = "+fixAmount+" + "+avgPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
    					double useCashAmount=FormatNumberUtil.formatDoubleNumber(takeOutRecord.getUseCashAmount(),2).doubleValue();
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+useCashAmount*scaleNum,2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 现金消耗 * 提成比例 = "+fixAmount+" + "+useCashAmount+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
    					int count = selectedEmpPerformanceItem.getCount();
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = "+fixAmount+" * "+count+" = "+fixAmount*count+"元</font></html>");
    				}else{
    					double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
						double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum,2).doubleValue();
						msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}
    			}else{
    				// Without a coupon the count multiplies the price term: a price of 20, a rate
    				// of 10 percent, a count of 3 and a fixed part of 1 give 1 + 20 * 0.1 * 3 = 7.
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    				int count = selectedEmpPerformanceItem.getCount();
    				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+(practicalPrice*scaleNum*count),2).doubleValue();
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 * 数量 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" * "+count+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}
    		}else{
    			// 总提成 = 固定提成 + 利润价 * 提成比例(* 数量)
    			if(takeOutRecord!=null && takeOutRecord.getPurchasePrice()==null){
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(takeOutRecord.getPracticalPrice(),2).doubleValue();
    				double cost=0;
    				int count = selectedEmpPerformanceItem.getCount();
    				double profit=(practicalPrice-cost)<0?0:(practicalPrice-cost);
    				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum*count, 2).doubleValue();
    				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 - 成本价）* 提成比例 * 数量 = "+fixAmount+" +（"+practicalPrice+" - "+cost+"）* "+scaleNumStr+" * "+count+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}else if(takeOutRecord!=null && customerDiscountConfig!=null && !StringUtil.isEmpty(takeOutRecord.getDiscountCouponId())){
    				// On the profit basis, the coupon cases subtract the unit cost times the count
    				// from the card value or cash before the rate is applied, floored at zero.
    				if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
        				double avgPrice=FormatNumberUtil.formatDoubleNumber(customerDiscountConfig.getSellPrice()/customerDiscountConfig.getTotalDegree(), 2).doubleValue();
        				double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
        				int count = selectedEmpPerformanceItem.getCount();
        				double profit=(avgPrice-cost*count)<0?0:(avgPrice-cost*count);
        				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum, 2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（单次卡耗 - 成本价 * 数量）* 提成比例 = "+fixAmount+" +（"+avgPrice+" - "+cost+" * "+count+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
    					double useCashAmount=FormatNumberUtil.formatDoubleNumber(takeOutRecord.getUseCashAmount(),2).doubleValue();
    					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
    					int count = selectedEmpPerformanceItem.getCount();
    					double profit=(useCashAmount-cost*count)<0?0:(useCashAmount-cost*count);
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum, 2).doubleValue();
        				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（现金消耗 - 成本价 * 数量）* 提成比例 = "+fixAmount+" +（"+useCashAmount+" - "+cost+" * "+count+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}else if(customerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
    					int count = selectedEmpPerformanceItem.getCount();
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 * 数量 = "+fixAmount+" * "+count+" = "+fixAmount*count+"元</font></html>");
    				}else{
    					// Coupon types not matched above use the same unit-price formula as the
    					// default case below.
    					double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();	
    					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
    					int count = selectedEmpPerformanceItem.getCount();
    					double profit=(practicalPrice/count-cost)<0?0:(practicalPrice/count-cost);
    					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum*count,2).doubleValue();
    					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 / 数量 - 成本价）* 提成比例 * 数量 = "+fixAmount+" +（"+practicalPrice+" / "+count+" - "+cost+"）* "+scaleNumStr+" * "+count+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    				}
    			}else{
    				// The unit price is the price divided by the count: for a price of 90, a count
    				// of 3, a cost of 20, a rate of 10 percent and no fixed part, the total is (30
    				// - 20) * 0.1 * 3 = 3.
    				double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();	
					double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
					int count = selectedEmpPerformanceItem.getCount();
					double profit=(practicalPrice/count-cost)<0?0:(practicalPrice/count-cost);
					double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum*count,2).doubleValue();
					msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 +（成交价 / 数量 - 成本价）* 提成比例 * 数量 = "+fixAmount+" +（"+practicalPrice+" / "+count+" - "+cost+"）* "+scaleNumStr+" * "+count+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    			}
    		}
    	}
    }
    
    /**
     * Builds the formula text for an openActivateCard item. A fixed method, or an unlimited-times
     * coupon on the wallet record, shows the fixed part alone. Every other case shows the fixed
     * part plus the item's practical price times the rate, with no cost or count.
     */
    private void buildEmpPerformanceMsgByWalletRecord(){
    	WalletConsumptionRecord walletRecord=selectedEmpPerformanceItem.getWalletConsumptionRecord();
    	double fixAmount=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue();
    	if(selectedEmpPerformanceItem.getScaleMethod()==ScaleMethodEnum.fixation){
    		//总提成 = 固定提成
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    	}else if(walletRecord!=null && walletRecord.getCustomerDiscountConfig()!=null && !StringUtil.isEmpty(walletRecord.getCustomerDiscountConfigId())){
    		if(walletRecord.getCustomerDiscountConfig().getCouponType()==DiscountCouponTypeEnum.unlimitedTimesCoupon){
    			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    		}else{
    			double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    			double scaleNum = selectedEmpPerformanceItem.getScaleNum();
        		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
        		double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum, 2).doubleValue();
        		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    		}
    	}else{
    		double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    		double scaleNum = selectedEmpPerformanceItem.getScaleNum();
    		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
    		double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum, 2).doubleValue();
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    	}
    }
    
    /**
     * Builds the formula text for supplement and appendTimes items: the fixed part alone for a
     * fixed method, otherwise the fixed part plus the practical price times the rate.
     */
    private void buildEmpPerformanceMsgBySupplement(){
    	double fixAmount=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getFixedScaleNum(), 2).doubleValue();
    	if(selectedEmpPerformanceItem.getScaleMethod()==ScaleMethodEnum.fixation){
    		//总提成 = 固定提成
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    	}else{
    		double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    		double scaleNum = selectedEmpPerformanceItem.getScaleNum();
    		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
    		double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum, 2).doubleValue();
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    	}
    }
    
    /**
     * Builds the formula text for a discountGroup item on the price or profit basis, with no
     * coupon or count handling; the fixed part is used as stored rather than passed through
     * formatDoubleNumber.
     */
    private void buildEmpPerformanceMsgByCreateDiscountGroup(){
    	double fixAmount=selectedEmpPerformanceItem.getFixedScaleNum();
    	if(selectedEmpPerformanceItem.getScaleMethod()==ScaleMethodEnum.fixation){
    		//总提成 = 固定提成
    		msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 = "+fixAmount+"元</font></html>");
    	}else{
    		double practicalPrice=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getPracticalPrice(),2).doubleValue();
    		double scaleNum = selectedEmpPerformanceItem.getScaleNum();
    		String scaleNumStr=FormatNumberUtil.formatDoubleToString(scaleNum*100, 2)+"%";//提成比例
    		if(selectedEmpPerformanceItem.getScaleBasic()==ScaleBasicEnum.price){
    			// 总提成 = 固定提成+成交价 * 提成比例(* 数量)
    			double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+practicalPrice*scaleNum,2).doubleValue();
    			msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + 成交价 * 提成比例 = "+fixAmount+" + "+practicalPrice+" * "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    		}else{
    			// 总提成 = 固定提成+利润价 * 提成比例(* 数量)
    			double cost=FormatNumberUtil.formatDoubleNumber(selectedEmpPerformanceItem.getCost(),2).doubleValue();
				// A negative profit is floored to zero, so a price below cost leaves only the
				// fixed part.
				double profit=(practicalPrice-cost)<0?0:(practicalPrice-cost);
				double amount=FormatNumberUtil.formatDoubleNumber(fixAmount+profit*scaleNum,2).doubleValue();
				msgLbl.setText("<html><font color=\"red\">概算提成计算方法：总提成 = 固定提成 + （成交价 - 成本价） * 提成比例 = "+fixAmount+" +（"+practicalPrice+" - "+cost+"）* "+scaleNumStr+" = "+FormatNumberUtil.formatDoubleToString(amount, 2)+"元</font></html>");
    		}
    	}
    }

}
