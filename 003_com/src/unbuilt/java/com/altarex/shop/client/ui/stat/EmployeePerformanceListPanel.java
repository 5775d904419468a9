/*
 * Shows one month's employee commission statistics in a split view. The left side is a list of
 * employee cards filtered by position; the right side is a table of the selected employee's
 * performance items with four summary amounts. Loading runs as a chain: positions load first, the
 * position combo's selection loads that month's employees, and the first card (or a clicked card)
 * loads its items using the type, method, basis and search filters. Edits to the final amount
 * column collect in toSaveList, and every action that would reload data first offers to save them.
 * The saveAndRefresh flags tell the save listener which reload to run once the save succeeds.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.employee.GetPositionInfoAgent;
import com.altarex.shop.client.agent.stat.BatchSaveEmpPerformanceItemPayAmountAgent;
import com.altarex.shop.client.agent.stat.GetEmpPerformanceByMonthAndPositionAgent;
import com.altarex.shop.client.agent.stat.GetStatEmployeePerformanceItemAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.EmployeePerformanceStatSelectedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.stat.EmployeePerformanctItemTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.EmpPerformanceItemTbHeaderLabelRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.ProjectAndPricePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.MonthEmployeePerformanceComparator;
import com.altarex.shop.client.util.PlusDoubleDocument;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

/**
 * 员工月度业绩面板
 */
public class EmployeePerformanceListPanel extends JPanel{
	
	
	/**
	 * Switch the left and right card panels between the "WAIT", "EMPTY" and "CONTENT" cards
	 * registered in initComponents. The names passed to show must match those exact strings.
	 */
	private CardLayoutWrapper leftCardWrap;
	private CardLayoutWrapper rightCardWrap;
	
	private GetPositionInfoAgent getPositionInfoAgent = null;		//获取岗位信息代理
	private GetEmpPerformanceByMonthAndPositionAgent getEmpPerformanceAgent = null;	//获取月绩效统计代理
	private GetStatEmployeePerformanceItemAgent getEmpPerformanceItemAgent = null;	//获取绩效统计项代理
	private GetAvatarImageAgent getAvatarImgAgent;
	
	/**
	 * Employee cards grouped by avatar id, so one fetched image can be applied to every card that
	 * shares that id. Cards whose avatar id is empty go into the list below instead and get the
	 * default picture.
	 */
	private Map<String, List<EmployeeItemPanel>> employeeAvatarMap = null;	//有头像的员工map
	private List<EmployeeItemPanel> noAvatarEmployeeItemPaneList = null;//没有头像员工map
	
	/**
	 * Models behind the four combos. Each of the three filter models holds the all-entry string at
	 * index 0, followed by the enum constants. Any selection that is not an enum constant
	 * therefore means no filter.
	 */
	private SimpleObjectListModel<Position> positionModel = new SimpleObjectListModel<Position>();
	private SimpleObjectListModel<Object> scaleTypeModel = new SimpleObjectListModel<Object>();
	private SimpleObjectListModel<Object> scaleMethodModel = new SimpleObjectListModel<Object>();
	private SimpleObjectListModel<Object> scaleBasicModel = new SimpleObjectListModel<Object>();
	/**
	 * Prepended to each loaded position list, with its name set to the all-positions label, so
	 * index 0 of the position combo covers every position.
	 */
	private Position emptyPosition = new Position();
	/**
	 * Last position picked in the combo. It is restored after a position reload and used by the
	 * employee reload that follows a save.
	 */
	private Position selectPosition = null;
	
	/**
	 * Month being shown. It is sent with every employee, item and save request and is replaced
	 * only by setMonth.
	 */
	private Date monthDate;
	
	/**
	 * Sequence of the most recent start of each agent, recorded in that agent's onStarted. Any
	 * callback carrying a different sequence belongs to a superseded request and is ignored, so a
	 * slow old response cannot overwrite newer data.
	 */
	private long getPositionSeq = 0L;
	private long getEmpPerformanceSeq = 0L;
	private long getEmpPerformanceItemSeq = 0L;
	
	/**
	 * Employee whose items the right side shows. It is set to the first card on each employee load
	 * and to the clicked card on a selection, and set to null while a new employee load runs.
	 * fetchPerformanceItem and batchSavePayAmount need it to be non-null.
	 */
	private StatMonthEmployeePerformance curEmpPerformance = null;
	private StatEmployeePerformanceItem selectedEmpPerformanceItem = null;
	
	
	/**
	 * One table model feeds both the checkbox row-header table and statItemTb. The checkbox cell
	 * editor and the header renderer act on column 0 of the row-header table.
	 */
	private EmployeePerformanctItemTableModel tableModel = null;
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
	
	/**
	 * Maps each employee statistic to its card. A lookup with a statistic freshly returned by a
	 * request finds the card only if that statistic's equals and hashCode match it to the stored
	 * key.
	 */
	private Map<StatMonthEmployeePerformance,EmployeeItemPanel> performanceItemPaneMap = null;
	private JTable checkBoxTb;
	/**
	 * Text field behind the final-amount cell editor; initModel gives it a PlusDoubleDocument.
	 */
	private JTextField jf = new JTextField();
	private DefaultCellEditor cellEditor = null;
	
	/**
	 * Items whose final amount was edited but not yet saved. While it is non-empty, every
	 * reloading action first shows the save prompt. It is cleared after a successful save, or
	 * before the reload when the user declines to save.
	 */
	private List<StatEmployeePerformanceItem> toSaveList;//统计项保存的list
	private BatchSaveEmpPerformanceItemPayAmountAgent batchSavePayAmountAgent;
	private long batchSaveSeq = 0L;
	/**
	 * Adds edited items to toSaveList. It is detached while the table is being refilled or saved
	 * and reattached afterwards, so the model's own data loads are never taken for user edits.
	 */
	private TableModelListener tableModelListener;
	
	/**
	 * True until the first employee list has been shown. setLeftPaneData and the type and method
	 * filter listeners use it to decide how the first item fetch is triggered.
	 */
	private boolean firstFetch = true;
	/**
	 * Choose the follow-up after a successful save. batchSaveListener checks them in the order
	 * all, left, right, batch update, and the first true one wins. With all four false, the table
	 * is refilled from the saved result. Each user action sets the combination it needs before it
	 * can trigger a save.
	 */
	private boolean saveAndRefreshRight = true;
	private boolean saveAndRefreshAll = true;
	private boolean saveAndRefreshLeft = true;
	private boolean saveAndBatchUpdate = true;
	
	/**
	 * Look-and-feel scale factor used to size the columns. For example, at 1.5 a 70-pixel column
	 * becomes (int)(70 * 1.5) = 105 pixels.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Employee statistics in left-panel display order, also handed to the export dialog. After a
	 * load the field refers to the agent's result list itself, and saves swap updated entries back
	 * in at the same index.
	 */
	private List<StatMonthEmployeePerformance>statMonthEmpPerformanceList;

	
	/**
     * Creates new form EmployeePerformanceListPanel
     */
    public EmployeePerformanceListPanel(){
    	// Components must exist before the other init steps touch them. The agent listener fields
    	// used by initAgentAndListener are instance initializers, so they are already set when
    	// this constructor body runs.
    	initComponents();
    	employeeAvatarMap = new HashMap<String, List<EmployeeItemPanel>>();
    	noAvatarEmployeeItemPaneList = new ArrayList<EmployeeItemPanel>();
    	performanceItemPaneMap = new HashMap<StatMonthEmployeePerformance, EmployeeItemPanel>();
    	toSaveList = new ArrayList<StatEmployeePerformanceItem>();
    	statMonthEmpPerformanceList = new ArrayList<StatMonthEmployeePerformance>();
    	initUI();
    	initModel();
    	// Runs last because its listeners attach to tableModel and to the tables that initModel
    	// configures.
    	initAgentAndListener();
    }
    
    /**
     * 初始化UI
     */
    private void initUI() {
    	//搜索框
    	searchTxFd.setMaximumSize(new Dimension(
    		(int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()),
    				searchTxFd.getPreferredSize().height));
    	// The same width goes into the maximum, preferred and minimum size, so the toolbar can
    	// neither stretch nor shrink the search field. At a scale of 1.25 the width is ceil(200 *
    	// 1.25) = 250 pixels.
    	searchTxFd.setPreferredSize(new Dimension(
    			(int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()),
    					searchTxFd.getPreferredSize().height));
    	searchTxFd.setMinimumSize(new Dimension(
    			(int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()), 
    					searchTxFd.getPreferredSize().height));
    	
    	leftCardWrap = new CardLayoutWrapper(leftCardPane);
    	rightCardWrap = new CardLayoutWrapper(rightCardPane);
    	// The scrollable panel follows the viewport width, so the card list fills the width and
    	// scrolls only vertically.
    	nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
    	nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
    	// With the viewport, scroll pane and inner panel all non-opaque, jPanel3's background
    	// shows behind the cards.
    	jScrollPane1.getViewport().setOpaque(false);
    	
    	
    	NTextHinter.attach("请输入项目名称并回车", searchTxFd);//提示
    	UIUtilities.attachSearchIcon(searchTxFd);//搜索图标
    	checkBoxTb = new JTable();
    	
    	// The save progress indicator and the message label are shown only while a save runs;
    	// batchSaveListener turns them on and off.
    	nProcessingPanel2.setVisible(false);
    	msgLb.setVisible(false);
    	
    	// The four summary panels go into jPanel5 in order 0 to 3: service, takeout, discount and
    	// recharge. The agent listeners reset them to 0 and fill them from curEmpPerformance.
    	NActionPaneLayout napl = new NActionPaneLayout();
    	jPanel5.setLayout(napl);
    	jPanel5.add(projectAndPricePanel1);
    	jPanel5.add(projectAndPricePanel2);
    	jPanel5.add(projectAndPricePanel3);
    	jPanel5.add(projectAndPricePanel4);
    	napl.setCompPosition(projectAndPricePanel1, 1f, 0);
    	napl.setCompPosition(projectAndPricePanel2, 1f, 1);
    	napl.setCompPosition(projectAndPricePanel3, 1f, 2);
    	napl.setCompPosition(projectAndPricePanel4, 1f, 3);
    	
    	projectAndPricePanel1.setProjectColor(Color.decode("#C5C5C5"));
    	projectAndPricePanel2.setProjectColor(Color.decode("#C5C5C5"));
    	projectAndPricePanel3.setProjectColor(Color.decode("#C5C5C5"));
    	projectAndPricePanel4.setProjectColor(Color.decode("#C5C5C5"));
    	
    	projectAndPricePanel1.setPriceColor(Color.decode("#3E3E3E"));
    	projectAndPricePanel2.setPriceColor(Color.decode("#3E3E3E"));
    	projectAndPricePanel3.setPriceColor(Color.decode("#3E3E3E"));
    	projectAndPricePanel4.setPriceColor(Color.decode("#3E3E3E"));
    	
    	projectAndPricePanel1.setProjectInfo("服务");
    	projectAndPricePanel2.setProjectInfo("外卖");
    	projectAndPricePanel3.setProjectInfo("优惠");
    	projectAndPricePanel4.setProjectInfo("充值");
    	
    	projectAndPricePanel1.setPriceInfo(0d);
    	projectAndPricePanel1.setPriceUnit("元");
    	projectAndPricePanel2.setPriceInfo(0d);
    	projectAndPricePanel2.setPriceUnit("元");
    	projectAndPricePanel3.setPriceInfo(0d);
    	projectAndPricePanel3.setPriceUnit("元");
    	projectAndPricePanel4.setPriceInfo(0d);
    	projectAndPricePanel4.setPriceUnit("元");
    	
    	// The refresh button stays hidden. Reloads reach this panel through the public refresh and
    	// setMonth methods, although the button's enabled state is still toggled by the listeners.
    	refreshBtn.setVisible(false);
    	
    	
    }
    /**
     * 模型初始化
     */
    private void initModel(){
    	
    	// Replaces the combo models built in initComponents with this panel's own models.
    	positionCmBox.setModel(positionModel);
    	//类别
    	List<Object> scaleTypeList = new ArrayList<Object>();
    	// fetchPerformanceItem maps any non-enum selection to null, so choosing this index-0 entry
    	// sends no filter for that field.
    	scaleTypeList.add(0, "全部");
    	scaleTypeList.addAll(Arrays.asList(PositionScaleTypeEnum.values()));
    	scaleTypeModel.setObjectList(scaleTypeList);
    	typeCmBox.setModel(scaleTypeModel);
    	//提成方式
    	List<Object> scaleMethodList = new ArrayList<Object>();
    	scaleMethodList.add(0, "全部");
    	scaleMethodList.addAll(Arrays.asList(ScaleMethodEnum.values()));
    	scaleMethodModel.setObjectList(scaleMethodList);
    	scaleMethodCmBox.setModel(scaleMethodModel);
    	//提成基数
    	List<Object> scaleBasicList = new ArrayList<Object>();
    	scaleBasicList.add(0, "全部");
    	scaleBasicList.addAll(Arrays.asList(ScaleBasicEnum.values()));
    	scaleBasicModel.setObjectList(scaleBasicList);
    	scaleBasicCmBox.setModel(scaleBasicModel);
    	tableModel = new EmployeePerformanctItemTableModel();
		statItemTb.setModel(tableModel);
		
		// Both tables share tableModel, so a checkbox change or an amount edit made through either
		// table is seen by both.
		checkBoxTb.setModel(tableModel);
		
		// One sorter shared by both tables keeps their rows in the same order. After any sort, row
		// i of the checkbox table and row i of statItemTb still show the same item.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(statItemTb, tableModel);
		checkBoxTb.setRowSorter(rs);
		statItemTb.setRowSorter(rs);
		// Model columns 6 to 10 hold numbers and are compared as doubles. For example, 9.5 then
		// sorts before 10.0, whereas text comparison would put "10.0" first.
		rs.setComparator(6, ComparatorTool.getDoubleComparator());//排序 
		rs.setComparator(7, ComparatorTool.getDoubleComparator());
		rs.setComparator(8, ComparatorTool.getDoubleComparator());
		rs.setComparator(9, ComparatorTool.getDoubleComparator());
		rs.setComparator(10, ComparatorTool.getDoubleComparator());
		
		// With auto resize off, the row-header table keeps the fixed column width set below
		// instead of stretching.
		checkBoxTb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTb.getTableHeader().setReorderingAllowed(false);
        checkBoxTb.getTableHeader().setResizingAllowed(false);
        statItemTb.getTableHeader().setReorderingAllowed(false);
        
        //第10列表头渲染
        statItemTb.getColumnModel().getColumn(10).setHeaderRenderer(
        		new EmpPerformanceItemTbHeaderLabelRenderer(10));
        
        //编辑器
        jf.setDocument(new PlusDoubleDocument(9));
        // Focusing the editor selects its whole text, so typing a new amount replaces the old one
        // instead of appending to it.
        cellEditor = new DefaultCellEditor(jf);
        final Component c = cellEditor.getComponent();
        c.addFocusListener(new FocusListener() {
        	@Override
			public void focusGained(final FocusEvent e) {
				if (c instanceof JTextComponent)
					((JTextComponent) c).selectAll();
			}
			
			@Override
			public void focusLost(final FocusEvent e) {
				
			}
		});
        
        // Column 10 is configured while statItemTb still shows every model column. After column 0
        // is removed below, this same column is view column 9, which is the column
        // tableModelListener checks.
        statItemTb.getColumnModel().getColumn(10).setCellEditor(cellEditor);
        
        //复选框
        statItemTb.setSelectionMode(0);
        // Mode 0 is single selection. In that mode, a DefaultListSelectionModel's
        // setSelectionInterval(0, idx) selects only row idx, which the selection-mirroring
        // listeners below rely on.
        checkBoxTb.setSelectionMode(0);
        // The checkbox column is 24 pixels and not scaled, matching the 24-pixel row header width
        // set at the end of this method.
        UIUtilities.setTableColumnPreferSize(checkBoxTb, 0, 24);
        UIUtilities.setTableColumnPreferSize(statItemTb, 2, (int)(70f * scale));
        UIUtilities.setTableColumnPreferSize(statItemTb, 3, (int)(50f * scale));
        UIUtilities.setTableColumnPreferSize(statItemTb, 4, (int)(110f * scale));
        UIUtilities.setTableColumnPreferSize(statItemTb, 5, (int)(50f * scale));
        UIUtilities.setTableColumnPreferSize(statItemTb, 10, (int)(100f * scale));
        statItemTb.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
        statItemTb.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
        statItemTb.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
        statItemTb.getColumnModel().getColumn(5).setCellRenderer(new CenterTableRenderer());
        
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        checkBoxTb.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
		
		final TableColumnModel columnModel1 = checkBoxTb.getColumnModel();
		
		// A click on the header checkbox first ends any open checkbox edit, so that edit cannot
		// write back over the new values. It then sets column 0 of every model row to the header's
		// new state; an empty model simply leaves nothing to change.
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent e) {
				tableCheckBoxCellEditor.stopCellEditing();
		        final Object source = e.getSource();
		        if (!(source instanceof AbstractButton)) {
		            return;
		        }
		        final boolean checked = e.getStateChange() == ItemEvent.SELECTED;
		        for (int i = 0; i < tableModel.getRowCount(); i++) {
		            tableModel.setValueAt(Boolean.valueOf(checked), i, 0);
		        }
			}
		}, checkBoxTb);
		checkBoxTb.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		final TableColumnModel columnModel2 = statItemTb.getColumnModel();
		// Columns are removed from the views only; the model keeps all of them. The row-header
		// table keeps view columns 0 and 1, and statItemTb drops column 0. Removing from the last
		// index down keeps lower indexes stable: with 12 columns, the loop removes 11 through 2.
		for (int i = columnModel1.getColumnCount() - 1; i > 1; i--) {
			columnModel1.removeColumn(columnModel1.getColumn(i));
		}
		columnModel2.removeColumn(columnModel2.getColumn(0));
		
		// The checkbox table becomes the row header, and its header goes in the upper-left corner.
		// The checkbox column therefore stays fixed while statItemTb scrolls horizontally, and
		// both scroll together vertically.
		jScrollPane3.setRowHeaderView(checkBoxTb);
		jScrollPane3.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTb.getTableHeader());
		jScrollPane3.setViewportView(statItemTb);
		jScrollPane3.getRowHeader().setPreferredSize(new Dimension(24, 24));
    }
    /**
     * 初始化代理和监听
     */
    private void initAgentAndListener(){
    	//岗位代理
    	getPositionInfoAgent = new GetPositionInfoAgent();
    	// Each agent reports to a single listener field that compares sequence numbers; see the
    	// listener fields further down.
    	getPositionInfoAgent.addListener(getPositionInfoAgentLis);
    	//绩效统计代理
    	getEmpPerformanceAgent = new GetEmpPerformanceByMonthAndPositionAgent();
    	getEmpPerformanceAgent.addListener(getEmpPerformanceListener);
    	//绩效统计项代理
    	getEmpPerformanceItemAgent = new GetStatEmployeePerformanceItemAgent();
    	getEmpPerformanceItemAgent.addListener(getEmpPerformanceItemListener);
    	//图片获取代理
    	getAvatarImgAgent = new GetAvatarImageAgent();
    	getAvatarImgAgent.addListener(imgAgentLis);
    	
    	batchSavePayAmountAgent = new BatchSaveEmpPerformanceItemPayAmountAgent();
		batchSavePayAmountAgent.addListener(batchSaveListener);
    	//岗位事件监听
    	positionCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//如果岗位修改
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// Only SELECTED events are handled, so a change acts once instead of also
					// reacting to the deselected item. The flags make a chosen save reload the
					// employee list for the new position. Without pending edits, or when saving is
					// declined, the employee list is requested at once.
					cellEditor.stopCellEditing();
					saveAndRefreshAll = false;
					saveAndRefreshLeft = true;
					saveAndBatchUpdate = false;
					saveAndRefreshRight = false;
					// Stored before the prompt, so both the post-save employee reload and later
					// position reloads use the newly chosen position.
					selectPosition = (Position) positionModel.getSelectedItem();
					boolean isContinue = true;
					if (toSaveList.size() > 0 ) {
						//提示是否保存
						boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
								"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
						if (flag) {
							isContinue = false;
							//直接保存
							batchSavePayAmount();
						} else {//不保存
							saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
						}
					} 
					if (isContinue) {
						toSaveList.clear();
						getEmpPerformanceAgent.setMonthDate(monthDate);
						getEmpPerformanceAgent.setPositionID(selectPosition.getCode());
						getEmpPerformanceAgent.start(); 
					}
				}
			}
		});
    	//类别事件监听
    	typeCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//如果类别修改
				if (ItemEvent.SELECTED == e.getStateChange()) {
					cellEditor.stopCellEditing();
					saveAndRefreshRight = true;
					saveAndRefreshAll = false;
					saveAndRefreshLeft = false;
					saveAndBatchUpdate = false;
					// While firstFetch is true nothing is fetched here. Resetting the filters to
					// index 0 during the first employee load therefore does not start extra
					// requests.
					if (!firstFetch) {
						fetchPerformanceItem();
					}
				}
			}
		});
    	//提成方式事件监听
    	scaleMethodCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//如果提成方式修改
				if (ItemEvent.SELECTED == e.getStateChange()) {
					cellEditor.stopCellEditing();
					saveAndRefreshRight = true;
					saveAndRefreshAll = false;
					saveAndRefreshLeft = false;
					saveAndBatchUpdate = false;
					if (!firstFetch) {
						fetchPerformanceItem();
					}
				}
			}
		});
    	//提成基数事件监听
    	scaleBasicCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				//如果提成基数修改
				if (ItemEvent.SELECTED == e.getStateChange()) {
					cellEditor.stopCellEditing();
					saveAndRefreshRight= true;
					saveAndRefreshAll = false;
					saveAndRefreshLeft = false;
					saveAndBatchUpdate = false;
					// Unlike the type and method listeners, this one fetches even while firstFetch
					// is true. A SELECTED event from its reset in setLeftPaneData is therefore
					// what loads the first employee's items.
					fetchPerformanceItem();
				}
			}
		});
    	//checkBoxTb表格监听
    	checkBoxTb.addMouseListener(new MouseAdapter() {
			// Pressing a row in either table copies its selection to the other table, so the two
			// tables behave as a single row.
			@Override
			public void mousePressed(final MouseEvent e) {
				final int idx = checkBoxTb.getSelectedRow();
				if (idx != -1) {
					statItemTb.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
    	//statItemTb表格监听
    	statItemTb.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				final int idx = statItemTb.getSelectedRow();
				if (idx != -1) {
					checkBoxTb.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
    	
    	// Only settled selections are handled; events flagged as still adjusting are skipped, so a
    	// drag does not copy every intermediate row.
    	checkBoxTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {//调整中不处理
					return;
				}
				int idx = checkBoxTb.getSelectedRow();
				if (idx != -1) {
					statItemTb.getSelectionModel().setSelectionInterval(0, idx);
				} 
			}
		});
    	// The view row is converted to a model index because the shared sorter may reorder rows.
    	// After a descending sort, for example, view row 0 can be the model's last row.
    	statItemTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {//调整中不处理
					return;
				}
				int idx = statItemTb.getSelectedRow();
				if (idx != -1) {
					checkBoxTb.getSelectionModel().setSelectionInterval(0, idx);
					idx = statItemTb.convertRowIndexToModel(idx);
					CheckableItem<StatEmployeePerformanceItem> statItem = 
							tableModel.getData(idx);
					selectedEmpPerformanceItem = statItem.getItem();
										
					// Any selected row enables batch update, even with nothing checked, because
					// batchUpdatePayAmount falls back to the selected row.
					batchUpdateBtn.setEnabled(true);
				}
			}
		});
    	tableModelListener = new TableModelListener() {
            public void tableChanged(final TableModelEvent e) {

                final int type = e.getType();
                int row = statItemTb.getSelectedRow();
                final int column = statItemTb.getSelectedColumn();
                // Only an UPDATE of the final amount's cell while view column 9 is selected counts
                // as an edit of it; a checkbox write updates a whole row. The row comes from the
                // current selection, not from the event, and is converted to a model index before
                // the item is read.
                if (row > -1 && column == 9
                		&& e.getColumn() == EmployeePerformanctItemTableModel.REAL_PAY_AMOUNT) {
                    if (type == TableModelEvent.UPDATE) {
                    	//有修改才能点击
                    	saveBtn.setEnabled(true);
                        row = statItemTb.convertRowIndexToModel(row);
                        CheckableItem<StatEmployeePerformanceItem> statItem =
                            tableModel.getData(row);
                        StatEmployeePerformanceItem item = statItem.getItem();
                        
                        // An item edited twice is kept only once. Removing it and adding it again
                        // moves it to the end, so the list is ordered by each item's latest edit.
                        // The membership test uses the item's equals.
                        if (toSaveList.contains(item)) {//如果已存在
                        	
                        	toSaveList.remove(item);
                        	toSaveList.add(item);
                        } else {
                            toSaveList.add(item);
                        }
                    }

                }
            }
        };
        
        // Keeps the header checkbox in step with the rows. The header shows as checked only when
        // every row is checked and there is at least one row, so an empty table never shows a
        // checked header.
        tableModel.addListener(new CheckBoxTableCheckListener() {
			
			@Override
			public void checkStateChanged(final boolean checked) {
				
			}
			
			@Override
			public void checkedCountChanged(final int count) {
				
				if (count == tableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // The checked items are copied and their model rows collected before the
                    // header is cleared. Column 0 is then set to true again for each of those
                    // rows, so the rows checked when this ran stay checked.
                    final List<CheckableItem<StatEmployeePerformanceItem>> checkedDataList =
                        new ArrayList<CheckableItem<StatEmployeePerformanceItem>>();
                    checkedDataList.addAll(tableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);

                    final List<Integer> list = new ArrayList<Integer>();

                    for (final CheckableItem<StatEmployeePerformanceItem> item : checkedDataList) {
                        list.add(tableModel.getDataRow(item));
                    }

                    for (final Integer integer : list) {
                        final int idx = integer.intValue();
                        tableModel.setValueAt(true, idx, 0);
                    }

                    revalidate();
                    repaint();
                }
				
			}
		});
    	
    	
    }
    /**
     * 点击了某个月份的时候，刷新页面
     * @param monthDate
     */
    public void setMonth(final Date monthDate){
    	// Ending the edit commits a typed but unconfirmed amount through the table model. While
    	// the edit listener is attached, that commit reaches toSaveList before the check below.
    	cellEditor.stopCellEditing();
    	boolean isContinue = true;
    	if (toSaveList.size() > 0 ) {
			//提示是否保存
			final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
					"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			// The save request reads monthDate before it is replaced here, so pending edits are
			// saved under the month they were made in. saveAndRefreshAll then reloads positions
			// for the new month once the save succeeds.
			if (flag) {
				isContinue = false;
				saveAndRefreshAll = true;
				//直接保存
				batchSavePayAmount();
				this.monthDate = monthDate;
			} else {//不保存
				// Declining discards the pending edits: toSaveList is cleared below, and the save
				// button stays off until the next edit.
				saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
			}
		} 
		if (isContinue) {
			toSaveList.clear();
			this.monthDate = monthDate;
	    	getPositionInfoAgent.start();
		}
    	
    }
    /**
     * 刷新页面
     */
    public void refresh(){
    	// Follows the same save-or-discard steps as setMonth but keeps the month.
    	// saveAndRefreshAll is set before the prompt, so a chosen save ends in a full reload
    	// starting with positions.
    	cellEditor.stopCellEditing();
    	boolean isContinue = true;
    	saveAndRefreshAll = true;
    	if (toSaveList.size() > 0 ) {
			//提示是否保存
			final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
					"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if (flag) {
				isContinue = false;
				//直接保存
				batchSavePayAmount();
			} else {//不保存
				saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
			}
		} 
		if (isContinue) {
			toSaveList.clear();
			getPositionInfoAgent.start();
		}
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        projectAndPricePanel1 = new ProjectAndPricePanel();
        projectAndPricePanel2 = new ProjectAndPricePanel();
        projectAndPricePanel3 = new ProjectAndPricePanel();
        projectAndPricePanel4 = new ProjectAndPricePanel();
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        exportBtn = new JButton();
        filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jLabel1 = new JLabel();
        positionCmBox = new JComboBox<String>();
        nProcessingPanel1 = new NProcessingPanel();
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
        typeCmBox = new JComboBox<String>();
        jLabel4 = new JLabel();
        scaleMethodCmBox = new JComboBox<String>();
        jLabel3 = new JLabel();
        scaleBasicCmBox = new JComboBox<String>();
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
        jToolBar4 = new JToolBar();
        jLabel6 = new JLabel();

        setLayout(new BorderLayout());

        // The divider starts at 370 pixels, the same as the left pane's minimum width.
        jSplitPane1.setDividerLocation(370);
        jSplitPane1.setLastDividerLocation(370);

        leftPane.setMinimumSize(new Dimension(370, 10));
        leftPane.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        exportBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/export-16.png")));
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

        positionCmBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(positionCmBox);

        nProcessingPanel1.setMaximumSize(new Dimension(16, 16));

        GroupLayout nProcessingPanel1Layout = new GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        jToolBar1.add(nProcessingPanel1);

        leftPane.add(jToolBar1, BorderLayout.PAGE_START);

        leftCardPane.setLayout(new CardLayout());
        // These card names are the ones leftCardWrap and rightCardWrap switch between.
        leftCardPane.add(nWaitingPanel1, "WAIT");

        generalMessagePanel1.setText("暂无统计数据");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 370, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 474, Short.MAX_VALUE)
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
            nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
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
            generalMessagePanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 746, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 431, Short.MAX_VALUE)
        );

        rightCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // initModel replaces this model with tableModel.
        statItemTb.setModel(new DefaultTableModel(
            new Object[][] {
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

        typeCmBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(typeCmBox);

        jLabel4.setText("  提成方式：");
        jToolBar2.add(jLabel4);

        scaleMethodCmBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(scaleMethodCmBox);

        jLabel3.setText("  提成基数：");
        jToolBar2.add(jLabel3);

        scaleBasicCmBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(scaleBasicCmBox);
        jToolBar2.add(filler2);

        batchUpdateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));
        batchUpdateBtn.setText("批量修改");
        batchUpdateBtn.setFocusable(false);
        batchUpdateBtn.setMargin(new Insets(2, 5, 2, 5));
        batchUpdateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchUpdateBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(batchUpdateBtn);

        saveBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/save-16.png")));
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
            nProcessingPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        nProcessingPanel2Layout.setVerticalGroup(
            nProcessingPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        jToolBar2.add(nProcessingPanel2);

        msgLb.setText("jLabel7");
        jToolBar2.add(msgLb);

        jPanel1.add(jToolBar2, BorderLayout.SOUTH);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        // Two points larger than the label's default font; fetchPerformanceItem writes the current
        // employee's name into this label.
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
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 746, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel4.add(jPanel5, BorderLayout.CENTER);

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));
        jLabel6.setText("<html><font color=\"red\">提示：双击最终提成列直接修改最终提成金额，修改后需点击【保存】按钮完成操作</font></htnl>");
        jToolBar4.add(jLabel6);

        jPanel4.add(jToolBar4, BorderLayout.SOUTH);

        rightPane.add(jPanel4, BorderLayout.SOUTH);

        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * 点击刷新按钮，刷新岗位信息
     * @param evt
     */
    private void refreshBtnActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// Runs the same steps as refresh(): commit the open edit, ask about unsaved amounts, then
    	// either save and fully reload afterwards, or discard the edits and reload positions at
    	// once.
    	cellEditor.stopCellEditing();
    	boolean isContinue = true;
    	saveAndRefreshAll = true;
    	if (toSaveList.size() > 0 ) {
			//提示是否保存
			final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
					"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if (flag) {
				isContinue = false;
				//直接保存
				batchSavePayAmount();
			} else {//不保存
				saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
			}
		}
		if (isContinue) {
			toSaveList.clear();
			getPositionInfoAgent.start();
		}
    }//GEN-LAST:event_refreshBtnActionPerformed
    /**
     * 点击批量修改按钮
     * @param evt
     */
    private void batchUpdateBtnActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_batchUpdateBtnActionPerformed
    	// Only saveAndBatchUpdate is set. A chosen save therefore opens the batch dialog from the
    	// save listener once the edits are stored; otherwise the dialog opens right away.
    	cellEditor.stopCellEditing();
    	saveAndRefreshAll = false;
    	saveAndRefreshLeft = false;
    	saveAndRefreshRight = false;
    	saveAndBatchUpdate = true;
    	boolean isContinue = true;
    	if (toSaveList.size() > 0 ) {
    		//提示是否保存
    		final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
					"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if (flag) {
				isContinue = false;
				//直接保存
				batchSavePayAmount();
			} else {//不保存
				saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
			}
    	}
    	if (isContinue) {
    		toSaveList.clear();
    		
    		this.batchUpdatePayAmount();
    	}
    }//GEN-LAST:event_batchUpdateBtnActionPerformed
    /**
     * 批量修改
     */
    private void batchUpdatePayAmount(){
    	//选中的项
    	List<StatEmployeePerformanceItem> list  = tableModel.getCheckedEmpPerformanceItem();
    	
    	// With nothing checked, the selected row is used instead. The list returned by the model
    	// is appended to here, so it has to be mutable. With neither checked nor selected rows,
    	// a warning is shown instead of the dialog.
    	if (list.isEmpty()) {//如果没有选中项
    		int idx = statItemTb.getSelectedRow();
            if (idx != -1) {
                checkBoxTb.getSelectionModel().setSelectionInterval(0, idx);
                idx = statItemTb.convertRowIndexToModel(idx);
                final CheckableItem<StatEmployeePerformanceItem> statItem = 
                        tableModel.getData(idx);
                if (statItem != null) {
                	StatEmployeePerformanceItem item = statItem.getItem();
                	if (item != null) {
                		list.add(item);
                	} else {
                		UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
                		return;
                	}
				} else {
					UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
					return;
				}
            } else {
            	UIUtilities.warningDlg(EmployeePerformanceListPanel.this, "请先勾选绩效项");
            	return;
            }
		}
    	//弹出批量修改的界面
    	BatchUpdateEmpPerformancePayAmountPanel pane = new BatchUpdateEmpPerformancePayAmountPanel();
    	
    	// The dialog receives the current employee and the items to change. A non-null return is
    	// that employee's updated statistic, which replaces the old one in the card map, the list
    	// and the left panel, after which the items are reloaded. A null return leaves everything
    	// unchanged.
    	StatMonthEmployeePerformance performance = pane.showMe(EmployeePerformanceListPanel.this, curEmpPerformance, list);
    	if (performance != null) {
    		EmployeeItemPanel itemPane = performanceItemPaneMap.get(performance); 
    		curEmpPerformance = performance;
    		if (itemPane != null) {
    			itemPane.setData2Pane(performance);
    			performanceItemPaneMap.put(performance, itemPane);
    		}
    		//替换列表中的统计
    		int idx = statMonthEmpPerformanceList.indexOf(performance);
    		// Removing by equality and inserting at the old index swaps in the new object without
    		// moving it. For example, an entry at index 3 stays at index 3.
    		statMonthEmpPerformanceList.remove(performance);
    		statMonthEmpPerformanceList.add(idx, performance);
    		
    		// The left panel is rebuilt in list order from the card map, so every statistic in the
    		// list needs a card in the map.
    		nScrollablePanel1.removeAll();
        	for (StatMonthEmployeePerformance info : statMonthEmpPerformanceList) {
        		EmployeeItemPanel empItemPane = performanceItemPaneMap.get(info);
        		nScrollablePanel1.add(empItemPane);
    		}
    		nScrollablePanel1.revalidate();
    		nScrollablePanel1.repaint();
    		
    		revalidate();
    		repaint();
    		// toSaveList is already empty on both paths into the dialog, so this reload goes out
    		// without a save prompt.
    		fetchPerformanceItem();
    	}
    }
    /**
     * 点击搜索框
     *
     * @param evt
     */
    private void searchTxFdActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
    	// Commits any open edit, then reloads the items with the trimmed search text, offering the
    	// save prompt first if edits are pending. Focus then returns to the field for the next
    	// search.
    	cellEditor.stopCellEditing();
    	fetchPerformanceItem();

        searchTxFd.requestFocus(true);
    }//GEN-LAST:event_searchTxFdActionPerformed
    /**
     * 点击保存按钮
     * @param evt
     */
    private void saveBtnActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
    	cellEditor.stopCellEditing();
    	// With every follow-up flag false, the table is refilled after the save from the statistic
    	// the save returns, with no further request.
    	saveAndRefreshRight = false;
    	saveAndRefreshAll = false;
    	saveAndRefreshLeft = false;
    	saveAndBatchUpdate = false;
    	//批量保存
    	batchSavePayAmount();
    	
    	
    }//GEN-LAST:event_saveBtnActionPerformed
    /**
     * 导出
     * @param evt
     */
    private void exportBtnActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_exportBtnActionPerformed
        //弹出导出面板
    	final ExportMonthEmployeePerformancePanel exportPane = new ExportMonthEmployeePerformancePanel();
    	// Export receives the displayed list and month. The export button is turned off wherever
    	// the listeners clear that list.
    	exportPane.setStatMonthEmpPerformances(statMonthEmpPerformanceList,monthDate);
    	exportPane.showMe(EmployeePerformanceListPanel.this);
    }//GEN-LAST:event_exportBtnActionPerformed
    /**
     * 设置左边栏面板的值
     */
    private void setLeftPaneData(final List<StatMonthEmployeePerformance> list){
    	// Clears the lookup structures and builds one card per statistic, in list order. The card
    	// panel itself was already emptied when this load started, in
    	// getEmpPerformanceListener.onStarted.
    	employeeAvatarMap.clear();
    	noAvatarEmployeeItemPaneList.clear();
    	performanceItemPaneMap.clear();
    	//如果有值,需要分组
    	for (int i = 0; i < list.size(); i++) {
			final StatMonthEmployeePerformance statEmployeePerformance = list.get(i);
			//批量设置值。就行了
			final EmployeeItemPanel pane = new EmployeeItemPanel();
			pane.setOpaque(false);
			pane.setData2Pane(statEmployeePerformance);
			pane.setNormal();
			performanceItemPaneMap.put(statEmployeePerformance, pane);
			//pane添加选中事件
			pane.addPaneSelectedListener(new EmployeePerformanceStatSelectedListener() {
				
				@Override
				public void onSelected(final EmployeeItemPanel pane,
						final StatMonthEmployeePerformance statEmpPerformance) {
					
					// Every card is reset to normal and only the clicked one is marked selected,
					// so at most one card looks selected at a time.
					cellEditor.stopCellEditing();
					final Component[] coms = nScrollablePanel1.getComponents();
					for (final Component com : coms) {
						if (com instanceof EmployeeItemPanel) {
							final EmployeeItemPanel empItemPane = (EmployeeItemPanel)com;
							empItemPane.setNormal();
						}
					}
					pane.setSelected();
					//如果选中，则需要去刷新右边栏
					if (!curEmpPerformance.equals(statEmpPerformance)) {
						// A click on the already current employee changes only the highlight. For
						// a different employee, saveAndRefreshRight makes a chosen save reload the
						// items afterwards. Because the save listener checks it before
						// saveAndBatchUpdate, a leftover batch flag does not take over.
						saveAndRefreshRight = true;
						saveAndRefreshAll = false;
						saveAndRefreshLeft = false;
						boolean isContinue = true;
						if (toSaveList.size() > 0 ) {
							//提示是否保存
							final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
									"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
							if (flag) {
								isContinue = false;
								//直接保存
								batchSavePayAmount();
								// Switched only after the save has started, so the save is sent
								// for the previous employee and the follow-up fetch loads the
								// newly clicked one.
								curEmpPerformance = statEmpPerformance;
							} else {//不保存
								saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
							}
						}
						if (isContinue) {	
							//取模型，重新设置值
							toSaveList.clear();
							curEmpPerformance = statEmpPerformance;
							
							fetchPerformanceItem();
						}
					}
				}
			});
			// Cards with an empty avatar id get the default picture later. The rest are grouped by
			// id so that one fetch serves every card with that id.
			if (StringUtil.isEmpty(statEmployeePerformance.getEmployee().getHeadPortraitId())) {
				noAvatarEmployeeItemPaneList.add(pane);
			} else {
				List<EmployeeItemPanel> panes = 
						employeeAvatarMap.get(statEmployeePerformance.getEmployee().getHeadPortraitId());
				if (panes == null) {
					panes = new ArrayList<EmployeeItemPanel>();
					employeeAvatarMap.put(statEmployeePerformance.getEmployee().getHeadPortraitId(), panes);
				} 
				
				panes.add(pane);
			}
			// The first statistic becomes the current employee. On the very first load, the three
			// filters are reset to index 0 and their listeners trigger the item fetch. On later
			// loads the filters keep their values and the items are fetched directly.
			if (i == 0) {
				curEmpPerformance = statEmployeePerformance;
				pane.setSelected();
				if (firstFetch) {
					typeCmBox.setSelectedIndex(0);
					scaleMethodCmBox.setSelectedIndex(0);
					scaleBasicCmBox.setSelectedIndex(0);
					firstFetch = false;
				} else {
					fetchPerformanceItem();
				}
			}
			
			// Each card is added and laid out as soon as it is built.
			nScrollablePanel1.add(pane);
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
		}

    }
    /**
     * 取绩效统计项
     */
    private void fetchPerformanceItem(){
    	//先看看已有修改是否有保存
    	saveAndRefreshRight = true;
    	// The flags are set before the prompt so that, if the user saves, the save listener ends
    	// by calling this method again. By then toSaveList is empty, so the second call goes
    	// straight to the request.
    	saveAndRefreshAll = false;
    	saveAndRefreshLeft = false;
    	saveAndBatchUpdate = false;
    	boolean isContinue = true;
    	if (toSaveList.size() > 0 ) {
    		//提示是否保存
    		final boolean flag = UIUtilities.yesNoDlg(EmployeePerformanceListPanel.this, "询问",
					"您修改的实际提成金额尚未生效，确定保存？", "保存", "不保存", true);
			if (flag) {
				isContinue = false;
				//直接保存
				batchSavePayAmount();
			} else {//不保存
				saveBtn.setEnabled(false);//刷新后再设置保存按钮是否有效
			}
    	} 
    	if (isContinue) {
    		toSaveList.clear();
    		//修改标题
            nameLb.setText(curEmpPerformance.getEmployee().getName() + "的绩效");
    		//取值
    		PositionScaleTypeEnum type = null;
            if (scaleMethodModel.getSelectedItem() != null) {
                if (scaleTypeModel.getSelectedItem() instanceof PositionScaleTypeEnum) {
                    type = (PositionScaleTypeEnum) scaleTypeModel.getSelectedItem();
                }
            } 
            // Each filter becomes null unless an enum constant is selected. With the all entries
            // selected, all three are null and no filter is sent for those fields.
            ScaleMethodEnum method = null;
            if (scaleMethodModel.getSelectedItem() != null) {
                if (scaleMethodModel.getSelectedItem() instanceof ScaleMethodEnum) {
                    method = (ScaleMethodEnum) scaleMethodModel.getSelectedItem();
                }
            }
            ScaleBasicEnum basic = null;
            if (scaleBasicModel.getSelectedItem() != null) {
                if (scaleBasicModel.getSelectedItem() instanceof ScaleBasicEnum) {
                    basic = (ScaleBasicEnum) scaleBasicModel.getSelectedItem();
                }
            } 
            // Leading and trailing spaces are removed from the search text before it is sent.
            final String key = searchTxFd.getText().trim();
			// Items are requested by month and by the current employee's job number, so
			// curEmpPerformance must be set when this runs.
			getEmpPerformanceItemAgent.setParam(monthDate,curEmpPerformance.getEmpJobNumber(),type,basic,method, key);
			getEmpPerformanceItemAgent.start();
    	}
    	
    	
    }
    /**
     * 批量保存实际提成数量
     */
    private void batchSavePayAmount(){
    	//直接保存
    	PositionScaleTypeEnum type = null;
        if (scaleMethodModel.getSelectedItem() != null) {
            if (scaleTypeModel.getSelectedItem() instanceof PositionScaleTypeEnum) {
                type = (PositionScaleTypeEnum) scaleTypeModel.getSelectedItem();
            }
        } 
        ScaleMethodEnum method = null;
        if (scaleMethodModel.getSelectedItem() != null) {
            if (scaleMethodModel.getSelectedItem() instanceof ScaleMethodEnum) {
                method = (ScaleMethodEnum) scaleMethodModel.getSelectedItem();
            }
        }
        ScaleBasicEnum basic = null;
        if (scaleBasicModel.getSelectedItem() != null) {
            if (scaleBasicModel.getSelectedItem() instanceof ScaleBasicEnum) {
                basic = (ScaleBasicEnum) scaleBasicModel.getSelectedItem();
            }
        } 
        final String key = searchTxFd.getText().trim();
    	// The save carries the current employee, the pending list and the same filters and search
    	// text as the item view. batchSaveListener handles the statistic it returns.
    	batchSavePayAmountAgent.setParam(curEmpPerformance,toSaveList,
				monthDate,type,basic,method,key);
    	batchSavePayAmountAgent.start();
    }
    private void startFetchImg(){
    	//启动获取图片
    	for (final Map.Entry<String, List<EmployeeItemPanel>> entry : employeeAvatarMap.entrySet()) {
    		final String avatarID = entry.getKey();
    		final List<EmployeeItemPanel> panes = entry.getValue();
    		// A 32 by 32 image already held by ImageUtil is applied at once. Otherwise a fetch is
    		// started, and imgAgentLis applies its result to every card under that id.
    		final BufferedImage bi = ImageUtil.getImg(avatarID, 32, 32);
			if (bi == null) {
				getAvatarImgAgent.startFetchImage(null, avatarID, 32, 32,0);
			} else {
				for (final EmployeeItemPanel pane : panes) {
					pane.setFetchImage(32);
					pane.setAvatar(bi);
				}
			}
		}
    	//给没有头像的item设置默认头像
    	for (final EmployeeItemPanel itemPane : noAvatarEmployeeItemPaneList) {
			itemPane.setDefaultImgByLevel();
		}
    }
    /**
     * Covers the left controls: refresh, export and position. setRightPaneEnabled includes the
     * save button, so disabling the right side also turns saving off until the next edit.
     */
    private void setLeftPaneEnabled(final boolean b){
    	refreshBtn.setEnabled(b);
        exportBtn.setEnabled(b);
        positionCmBox.setEnabled(b);
    }
    private void setRightPaneEnabled(final boolean b){
    	saveBtn.setEnabled(b);
    	batchUpdateBtn.setEnabled(b);
    	typeCmBox.setEnabled(b);
        scaleBasicCmBox.setEnabled(b);
    	scaleMethodCmBox.setEnabled(b);
    	searchTxFd.setEnabled(b);
    }
    private AgentListener<List<Position>> getPositionInfoAgentLis = new AgentListener<List<Position>>() {

		@Override
		public void onStarted(final long sequence) {
			// A position reload resets both sides: controls are disabled, the list is cleared,
			// both cards show WAIT and the summary amounts drop to 0.
			getPositionSeq = sequence;
			nameLb.setText("");
			setLeftPaneEnabled(false);
			setRightPaneEnabled(false);
			statMonthEmpPerformanceList.clear();
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			leftCardWrap.show("WAIT");
			rightCardWrap.show("WAIT");
			
			projectAndPricePanel1.setPriceInfo(0d);
	    	projectAndPricePanel1.setPriceUnit("元");
	    	projectAndPricePanel2.setPriceInfo(0d);
	    	projectAndPricePanel2.setPriceUnit("元");
	    	projectAndPricePanel3.setPriceInfo(0d);
	    	projectAndPricePanel3.setPriceUnit("元");
	    	projectAndPricePanel4.setPriceInfo(0d);
	    	projectAndPricePanel4.setPriceUnit("元");
		}

		@Override
		public void onSucceeded(final List<Position> result, final long sequence) {
			if (getPositionSeq != sequence) {
				return;
			}
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			
			emptyPosition.setName("全部");
			// Adding at index 0 changes the list the agent delivered, so that list must be
			// mutable. The all entry always comes first.
			result.add(0, emptyPosition);
			positionModel.setObjectList(result);
			// When this changes the combo's selection, positionCmBox's listener loads the
			// employees. The previous choice is restored if there was one.
			if (selectPosition == null) {
				positionCmBox.setSelectedIndex(0);
			} else {
				positionCmBox.setSelectedItem(selectPosition);
			}
			
		}

		@Override
		public void onFailed(final String errMsg, final int errCode, final long sequence) {
			if (getPositionSeq != sequence) {
				return;
			}
			// After a failure only the refresh button is enabled, so the user can retry.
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
	private AgentListener<List<StatMonthEmployeePerformance>> getEmpPerformanceListener = 
			new AgentListener<List<StatMonthEmployeePerformance>>() {
		@Override
		public void onStarted(final long sequence) {
			// A new employee load empties the card panel and the list, and clears
			// curEmpPerformance until setLeftPaneData sets it to the first result.
			getEmpPerformanceSeq = sequence;
			nameLb.setText("");//标题
			nScrollablePanel1.removeAll();
			statMonthEmpPerformanceList.clear();
			curEmpPerformance = null;
			
			exportBtn.setEnabled(false);
			setRightPaneEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			leftCardWrap.show("WAIT");
			rightCardWrap.show("WAIT");
			
			projectAndPricePanel1.setPriceInfo(0d);
	    	projectAndPricePanel1.setPriceUnit("元");
	    	projectAndPricePanel2.setPriceInfo(0d);
	    	projectAndPricePanel2.setPriceUnit("元");
	    	projectAndPricePanel3.setPriceInfo(0d);
	    	projectAndPricePanel3.setPriceUnit("元");
	    	projectAndPricePanel4.setPriceInfo(0d);
	    	projectAndPricePanel4.setPriceUnit("元");
		}

		@Override
		public void onSucceeded(final List<StatMonthEmployeePerformance> result, final long sequence) {
			if (getEmpPerformanceSeq != sequence) {
				return;
			}
			// The right controls stay disabled here; the item load that follows enables them.
			setLeftPaneEnabled(true);
			setRightPaneEnabled(false);
			
			nWaitingPanel1.setIndeterminate(false);
			// With no employees, both sides show the EMPTY card and export stays off.
			if (result == null || result.isEmpty()) {
				//没有数据，提示
				statMonthEmpPerformanceList.clear();
				nameLb.setText("");//标题
				exportBtn.setEnabled(false);
				nWaitingPanel2.setIndeterminate(false);
				generalMessagePanel1.showMessage();
				generalMessagePanel2.showMessage();
				leftCardWrap.show("EMPTY");
				rightCardWrap.show("EMPTY");
			} else {
				statMonthEmpPerformanceList = result;
				//设置左边栏数据
				setLeftPaneData(result);
				// Images are requested only after setLeftPaneData has filled the avatar map and
				// the list of cards without an avatar.
				leftCardWrap.show("CONTENT");
				
				//启动加载图片
				startFetchImg();
			}
		}

		@Override
		public void onFailed(final String errMsg, final int errCode, final long sequence) {
			if (getEmpPerformanceSeq != sequence) {
				return;
			}
			setLeftPaneEnabled(true);
			exportBtn.setEnabled(false);
			setRightPaneEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
	};
	private AgentListener<List<StatEmployeePerformanceItem>> getEmpPerformanceItemListener = 
			new AgentListener<List<StatEmployeePerformanceItem>>() {
		@Override
		public void onStarted(final long sequence) {
			getEmpPerformanceItemSeq = sequence;
			
			// The edit listener is detached before the table is refilled, so rows loaded by
			// setEmpPerformanceItem are not queued for saving.
			statItemTb.getModel().removeTableModelListener(tableModelListener);
			
			setRightPaneEnabled(false);//右边暂时禁用
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			rightCardWrap.show("WAIT");
			
			projectAndPricePanel1.setPriceInfo(0d);
	    	projectAndPricePanel1.setPriceUnit("元");
	    	projectAndPricePanel2.setPriceInfo(0d);
	    	projectAndPricePanel2.setPriceUnit("元");
	    	projectAndPricePanel3.setPriceInfo(0d);
	    	projectAndPricePanel3.setPriceUnit("元");
	    	projectAndPricePanel4.setPriceInfo(0d);
	    	projectAndPricePanel4.setPriceUnit("元");
		}

		@Override
		public void onSucceeded(final List<StatEmployeePerformanceItem> result, final long sequence) {
			if (getEmpPerformanceItemSeq != sequence) {
				return;
			}
			nWaitingPanel2.setIndeterminate(false);
			// Filters and search are re-enabled on both success and failure, so the query can be
			// changed. saveBtn stays disabled until an edit is made.
			typeCmBox.setEnabled(true);
			scaleMethodCmBox.setEnabled(true);
			scaleBasicCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			
			if (result != null && !result.isEmpty()) {//更新表格数据
				batchUpdateBtn.setEnabled(true);
				tableModel.setEmpPerformanceItem(result);
				
				// Selecting row 0 goes through the selection listener, which sets
				// selectedEmpPerformanceItem and mirrors the row to the checkbox table.
				statItemTb.setRowSelectionInterval(0, 0);
				
				if (curEmpPerformance != null) {
					//设置金额数字，需要员工信息
					projectAndPricePanel1.setPriceInfo(curEmpPerformance.getServiceProjectScale());
					projectAndPricePanel1.setPriceUnit("元");
					projectAndPricePanel2.setPriceInfo(curEmpPerformance.getTakeoutProductScale());
					projectAndPricePanel2.setPriceUnit("元");
					projectAndPricePanel3.setPriceInfo(curEmpPerformance.getDiscountScale());
					projectAndPricePanel3.setPriceUnit("元");
					projectAndPricePanel4.setPriceInfo(curEmpPerformance.getSupplementScale());
					projectAndPricePanel4.setPriceUnit("元");
				}
				
				// The listener is reattached only after the data and selection are in place. An
				// empty result leaves it detached; the next successful load reattaches it.
				statItemTb.getModel().addTableModelListener(tableModelListener);
				
				rightCardWrap.show("CONTENT");
			} else {
				//没有数据
				generalMessagePanel2.showMessage();
				rightCardWrap.show("EMPTY");
			}
		}

		@Override
		public void onFailed(final String errMsg, final int errCode, final long sequence) {
			if (getEmpPerformanceItemSeq != sequence) {
				return;
			}
			saveBtn.setEnabled(false);//默认不可点击
			batchUpdateBtn.setEnabled(false);
			typeCmBox.setEnabled(true);
			scaleBasicCmBox.setEnabled(true);
			scaleMethodCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	private AgentListener<StatMonthEmployeePerformance> batchSaveListener = new AgentListener<StatMonthEmployeePerformance>() {

		@Override
		public void onStarted(final long sequence) {
			// During a save, both sides and both tables are disabled and the edit listener is
			// removed, so no new edit can arrive while the pending list is being sent.
			batchSaveSeq = sequence;
			statItemTb.getModel().removeTableModelListener(tableModelListener);
			
			setLeftPaneEnabled(false);
			setRightPaneEnabled(false);
			
			statItemTb.setEnabled(false);
			checkBoxTb.setEnabled(false);
			nProcessingPanel2.setVisible(true);
            nProcessingPanel2.setIndeterminate(true);
            msgLb.setVisible(true);
            NLabelMessageTool.infoMessage(msgLb, "正在保存...");
		}

		@Override
		public void onSucceeded(final StatMonthEmployeePerformance result, final long sequence) {
			if (batchSaveSeq != sequence) {
				return;
			}
			// Pending edits are dropped after success. saveBtn, disabled when the save started,
			// stays off until the next edit.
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
			checkBoxTb.setEnabled(true);
			
			// The message is hidden one second later.
			hideMsgLbLater();
			
			if (result != null) {
				// The rest runs only when the returned statistic matches a card. The card, the
				// summary amounts and the left list are refreshed, then the flags pick the
				// follow-up.
				EmployeeItemPanel itemPane = performanceItemPaneMap.get(result); 
				if (itemPane != null) {
					itemPane.setData2Pane(result);
					performanceItemPaneMap.put(result, itemPane);
					// curEmpPerformance is replaced only when the result is the same employee by
					// equals. The summary amounts below are then read from curEmpPerformance.
					if (result.equals(curEmpPerformance)) {
						curEmpPerformance = result;
					}
					
					//重新设置值
					projectAndPricePanel1.setPriceInfo(curEmpPerformance.getServiceProjectScale());
					projectAndPricePanel1.setPriceUnit("元");
					projectAndPricePanel2.setPriceInfo(curEmpPerformance.getTakeoutProductScale());
					projectAndPricePanel2.setPriceUnit("元");
					projectAndPricePanel3.setPriceInfo(curEmpPerformance.getDiscountScale());
					projectAndPricePanel3.setPriceUnit("元");
					projectAndPricePanel4.setPriceInfo(curEmpPerformance.getSupplementScale());
					projectAndPricePanel4.setPriceUnit("元");
					
					int idx = statMonthEmpPerformanceList.indexOf(result);
					statMonthEmpPerformanceList.remove(result);
					statMonthEmpPerformanceList.add(idx, result);

					nScrollablePanel1.removeAll();
                	for (StatMonthEmployeePerformance info : statMonthEmpPerformanceList) {
                		EmployeeItemPanel empItemPane = performanceItemPaneMap.get(info);
                		nScrollablePanel1.add(empItemPane);
            		}
            		nScrollablePanel1.revalidate();
            		nScrollablePanel1.repaint();
            		
            		revalidate();
            		repaint();
					if (saveAndRefreshAll) {
				    	getPositionInfoAgent.start();
					} else if (saveAndRefreshLeft) {
						//刷新左边的
						getEmpPerformanceAgent.setMonthDate(monthDate);
						// Reloads the employees for the position stored in selectPosition, for the
						// current month.
						getEmpPerformanceAgent.setPositionID(selectPosition.getCode());
						getEmpPerformanceAgent.start();
					} else if (saveAndRefreshRight) {
						//刷新右边绩效项的
						fetchPerformanceItem();
					} else if (saveAndBatchUpdate) {
						batchUpdatePayAmount();
					} else {
						// No follow-up was requested: the table is refilled from the items carried
						// in the saved statistic, row 0 is selected and the edit listener is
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
		public void onFailed(final String errMsg, final int errCode, final long sequence) {
			if (batchSaveSeq != sequence) {
				return;
			}
			// After a failed save everything is re-enabled and the pending list is kept, so
			// pressing save again resends the same edits.
			setLeftPaneEnabled(true);
			setRightPaneEnabled(true);
			statItemTb.setEnabled(true);
			checkBoxTb.setEnabled(true);
			statItemTb.getModel().addTableModelListener(tableModelListener);
			nProcessingPanel2.setVisible(false);
            nProcessingPanel2.setIndeterminate(false);
            NLabelMessageTool.errorMessage(msgLb, "保存失败");
			hideMsgLbLater();
		}
	};
	
	/** Hides msgLb one second later, on the event thread. */
	private void hideMsgLbLater() {
		final Timer hideTimer = new Timer(1000, new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent evt) {
				msgLb.setVisible(false);
			}
		});
		// Fires once; without setRepeats(false) the timer would hide the label again every second.
		hideTimer.setRepeats(false);
		hideTimer.start();
	}
	
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		
		@Override
		public void onImageFetchStart(final String id) {
		}
		
		@Override
		public void onImageFetched(final BufferedImage bi, final String id) {
			// Ids that are no longer in the map are ignored, for example after setLeftPaneData
			// cleared it during a reload.
			final List<EmployeeItemPanel> panes = employeeAvatarMap.get(id);
			if (panes == null) {
				return;
			}
			for (final EmployeeItemPanel pane : panes) {
				// Each card sharing the id gets the image, or the default picture when the fetch
				// delivered none.
				pane.setFetchImage(32);
				//默认图片设置
				if (null == bi) {
					pane.setDefaultImgByLevel();
				} else {
					pane.setAvatar(bi);
				}
			}
		}
		
		@Override
		public void onImageFetchProgress(final String id, final int current, final int total) {
		}
		
		@Override
		public void onImageFetchFailed(final String id, final int code, final String message) {
			final List<EmployeeItemPanel> panes = employeeAvatarMap.get(id);
			if (panes == null) {
				return;
			}
			for (final EmployeeItemPanel pane : panes) {
				pane.setFetchImage(32);
				//默认图片设置
				pane.setDefaultImgByLevel();
			}
		}
	};
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private Box.Filler filler1;
    private Box.Filler filler2;
    private Box.Filler filler3;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JPanel leftCardPane;
    private JPanel leftPane;
    private JLabel msgLb;
    private NProcessingPanel nProcessingPanel1;
    private NProcessingPanel nProcessingPanel2;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private JLabel nameLb;
    private JButton exportBtn;
    private JComboBox<String> positionCmBox;
    private ProjectAndPricePanel projectAndPricePanel1;
    private ProjectAndPricePanel projectAndPricePanel2;
    private ProjectAndPricePanel projectAndPricePanel3;
    private ProjectAndPricePanel projectAndPricePanel4;
    private JButton refreshBtn;
    private JPanel rightCardPane;
    private JPanel rightPane;
    private JButton saveBtn;
    private JComboBox<String> scaleBasicCmBox;
    private JComboBox<String> scaleMethodCmBox;
    private JTextField searchTxFd;
    private JTable statItemTb;
    private JComboBox<String> typeCmBox;
    private JButton batchUpdateBtn;
    // End of variables declaration//GEN-END:variables

    /**
     * 计算员工总工资并排序，返回排序后的集合
     * @param list
     * @return
     */
    private List<StatMonthEmployeePerformance> sort(final List<StatMonthEmployeePerformance> list){
    	
		for (final StatMonthEmployeePerformance info : list) {
			double totalScale = 0;
			if (info.getServiceProjectScale() != null) {
				totalScale += info.getServiceProjectScale();
			}
			if (info.getTakeoutProductScale() != null) {
				totalScale += info.getTakeoutProductScale();
			}
			if (info.getDiscountScale() != null) {
				totalScale += info.getDiscountScale();
			}
			if (info.getSupplementScale() != null) {
				totalScale += info.getSupplementScale();
			}
			if (info.getSalaryType() == null) {
				//没有工资类型，直接就是内提成
				info.setTotalSalary(totalScale);
			} else if (info.getSalaryType() == SalaryTypeEnum.guaranteeMinimum) {
				if (totalScale > info.getBasicSalary()) {
					//员工提成数量如果大于底薪
					info.setTotalSalary(totalScale);
				} else {
					//员工提成数量如果小于或等于底薪
					info.setTotalSalary(info.getBasicSalary());
				}
			} else if (info.getSalaryType() == SalaryTypeEnum.basicSalary) {
				totalScale += info.getBasicSalary();
				info.setTotalSalary(totalScale);
			}
		}
		Collections.sort(list, new MonthEmployeePerformanceComparator());
		return list;
	
    }

	/**
	 * 显示等待界面
	 */
	public void showWait() {
		// Lets a caller show the loading state: both sides are disabled and the WAIT cards shown,
		// without starting any request.
		setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		nWaitingPanel1.setIndeterminate(true);
		nWaitingPanel2.setIndeterminate(true);
		nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
		nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
		leftCardWrap.show("WAIT");
		rightCardWrap.show("WAIT");
	}
	/**
	 * 显示空页面
	 */
	public void showEmpty() {
		// Shows the EMPTY cards with every control disabled except refresh, and hides the left
		// progress indicator.
		nameLb.setText("");//标题
		setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		
		nProcessingPanel1.setVisible(false);//隐藏进度条
		refreshBtn.setEnabled(true);
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
		
		generalMessagePanel1.showMessage();
		generalMessagePanel2.showMessage();
		leftCardWrap.show("EMPTY");
		rightCardWrap.show("EMPTY");
	}
	/**
	 * 设置左右两栏的控件是否可用
	 *
	 * @param b
	 */
	public void setRefresBtnEnabled(final boolean b) {
		// Enables or disables every control covered by setLeftPaneEnabled and setRightPaneEnabled,
		// including export, position, filters and save.
		this.setLeftPaneEnabled(b);
		setRightPaneEnabled(b);
	}
	/**
	 * 显示失败画面
	 * @param errMsg
	 * @param errCode
	 */
	public void showFailed(final String errMsg, final int errCode) {
		
		// Shows the error on both waiting panels, leaving only refresh enabled so the user can
		// retry.
		setLeftPaneEnabled(false);
		setRightPaneEnabled(false);
		nProcessingPanel1.setVisible(false);//隐藏进度条
		refreshBtn.setEnabled(true);
		nWaitingPanel1.setIndeterminate(false);
		nWaitingPanel2.setIndeterminate(false);
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
	
	}
}
