/*
 * Shows one queue category as a row: a category label on the left and a grid of employee cards on
 * the right, each card holding one employee's queue entry. setInfoToComp loads the entries, and
 * buildItemToGridPanel sorts them by sort order and builds or reuses a card for each. A drag
 * release or a double-click on a card rewrites the sort orders in memory and redraws the grid. It
 * then hands a MoveOrderBrandAgent either to a confirmation dialog or straight to a start.
 * unOrdereDatas keeps the last committed order so a cancelled or failed move can be rolled back,
 * and moveSeq makes sure only the newest agent run's callbacks take effect.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.agent.cashier.MoveOrderBrandAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DropListener;
import com.altarex.shop.client.listener.MouseClickOfWorkingQueueListener;
import com.altarex.shop.client.listener.MouseReleasedListener;
import com.altarex.shop.client.listener.WaterDishListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The host registers WaterDishListener instances for per-employee events and
 * MouseClickOfWorkingQueueListener instances for clicks on the row itself.
 */
public class WorkingQueueItemPanel extends JPanel {

    /**
     * Receives employee selection and move start, success and failure events;
     * addEmpMouseClickListener keeps duplicates out.
     */
    private List<WaterDishListener> wateListener =new ArrayList<WaterDishListener>();
    private MoveOrderBrandAgent agent=null;
    private DropListener dragListener=new DropListener();
    private List<OrderBrandEmployee> orderedDatas;
    private List<WorkingQueueEmployeeItemPanel> itemPanels;
    /**
     * Maps each shown entry to its card so a rebuild can reuse the card and
     * setCurEmpItemPanelSelected can find it; setInfoToComp clears it, so new data always gets
     * fresh cards.
     */
    private Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> paneMap;
    private List<MouseClickOfWorkingQueueListener> itemListeners=new ArrayList<MouseClickOfWorkingQueueListener>();
    private OrderBrandInfo orderBrandInfo=null;
    /**
     * Snapshot of the last committed order, built with copyBrandEmployeesList so later edits to
     * orderedDatas do not reach it; it is restored when a move is cancelled or fails.
     */
    private List<OrderBrandEmployee> unOrdereDatas;
    private Color selectedC=Color.decode("#EDF7FF");
    private Color typeSelectedC=Color.decode("#5E87A8");
    private Color typeBackgroundC;
    private Color rowBackGround;
    /**
     * Look-and-feel scale factor used to size the cards; with a scale of 1.5 a card is 165 by 228
     * pixels.
     */
    private float scale=NazcaLAFTool.getScaleFact();
    /**
     * Entry with the lowest sort order after the last rebuild, or null when the queue is empty.
     */
    private OrderBrandEmployee firstEmployee=null;
    
    /**
     * initComponents must run first because initUI styles the components it creates; the agent
     * built here is replaced by each move.
     */
    public WorkingQueueItemPanel() {
        initComponents();
        paneMap =new HashMap<OrderBrandEmployee, WorkingQueueEmployeeItemPanel>();
        orderedDatas=new ArrayList<OrderBrandEmployee>();
        unOrdereDatas=new ArrayList<OrderBrandEmployee>();
        itemPanels=new ArrayList<WorkingQueueEmployeeItemPanel>();
        initUI();
        agent=new MoveOrderBrandAgent();
    }

    /**
     * Sets the unselected row border; setSelectedBorder(false) puts back the same grey border.
     */
    private void initUI() {
        setBorder(new EmptyBorder(2,2,2,2));
        mgmtPane.setBorder(new LineBorder(Color.decode("#F3F3F3"),2));
        typePane.setBorder(new EmptyBorder(2,2,2,2));
        typeLb.setForeground(Color.WHITE);
    }

    /**
     * A listener that is already registered is ignored, so it is never notified twice.
     */
    public void addEmpMouseClickListener(WaterDishListener l){
        if (wateListener.contains(l)) {
            return;
        }
        wateListener.add(l);
    }
    
    public void removeEmpMouseClickListener(WaterDishListener l){
        wateListener.remove(l);
    }

    /**
     * Unlike addEmpMouseClickListener this does not check for duplicates, so adding the same
     * listener twice makes it fire twice per click.
     */
    public void addItemListener(MouseClickOfWorkingQueueListener lis){
        this.itemListeners.add(lis);
    }
    
    public void removeItemListener(MouseClickOfWorkingQueueListener lis){
        this.itemListeners.remove(lis);
    }
    
    /**
     * The colour is also kept so setSelectedBorder(false) can restore it; if this is never called
     * the restore passes null, and a Swing component then takes its parent's background.
     */
    public void setTypeBackground(Color color) {
        this.typePane.setBackground(color);
        typeBackgroundC=color;
    }
    
    /**
     * Kept as the colour to restore when the row is deselected.
     */
    public void setRowBackGround(Color color){
        this.mgmtPane.setBackground(color);
        rowBackGround=color;
    }
    
    /**
     * Selection swaps the border, row background and label background together and restores the
     * stored colours on deselect, then repaints so the change shows at once.
     */
    public void setSelectedBorder(boolean isSelect) {
        if (isSelect) {
            mgmtPane.setBorder(new LineBorder(Color.decode("#9EB8CC"),2));
            mgmtPane.setBackground(selectedC);
            typePane.setBackground(typeSelectedC);
        }else {
            mgmtPane.setBorder(new LineBorder(Color.decode("#F3F3F3"),2));
            mgmtPane.setBackground(rowBackGround);
            typePane.setBackground(typeBackgroundC);
        }
        repaint();
    }
    
    /**
     * Must be called before any move or click on the row, since the listeners read orderBrandInfo
     * and its category.
     */
    public void setInfoToComp(OrderBrandInfo info) {
        orderBrandInfo=info;
        // getStr inserts line breaks for a long category name, and the html wrapper makes the
        // label render them.
        typeLb.setText("<html>"+getStr(typeLb,info.getCategory().getCategoryName())+"</html>");
        // Keeps the caller's list itself, not a copy, so the in-place sort and the sort-order
        // rewrites of later moves also change the list held by info.
        this.orderedDatas=info.getEmployeeLis();
        // The snapshot is taken before the grid sorts the list, so it holds the entries in the
        // order they arrived.
        unOrdereDatas=copyBrandEmployeesList(orderedDatas);
        paneMap.clear();
        buildItemToGridPanel();
    }
    
    public OrderBrandInfo getOrderBrandInfo() {
        return orderBrandInfo;
    }
    
    
    public NGridPane getnGridPane1() {
        return nGridPane1;
    }

    /**
     * Builds the fixed layout: typePane at its 50 by 45 preferred width, a one-pixel-gapped
     * vertical separator, then employeePane, which takes all remaining width and holds the card
     * grid.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {
        serverPane = new JPanel();
        serverLb = new JLabel();
        mgmtPane = new JPanel();
        typePane = new JPanel();
        typeLb = new JLabel();
        jSeparator2 = new JSeparator();
        employeePane = new JPanel();
        nGridPane1 = new NGridPane();

        serverPane.setMaximumSize(new java.awt.Dimension(60, 45));
        serverPane.setMinimumSize(new java.awt.Dimension(60, 45));
        serverPane.setOpaque(false);
        serverPane.setPreferredSize(new java.awt.Dimension(60, 45));
        serverPane.setLayout(new java.awt.GridBagLayout());

        serverLb.setFont(serverLb.getFont().deriveFont(serverLb.getFont().getSize()+2f));
        serverLb.setText("洗剪吹");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(15, 15, 15, 15);
        serverPane.add(serverLb, gridBagConstraints);

        setOpaque(false);

        // A click anywhere on the row background reports this row's OrderBrandInfo to the item
        // listeners.
        mgmtPane.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
                mgmtPaneMouseClicked(evt);
            }
        });

        typePane.setMaximumSize(new java.awt.Dimension(50, 45));
        typePane.setMinimumSize(new java.awt.Dimension(50, 45));
        typePane.setPreferredSize(new java.awt.Dimension(50, 45));
        typePane.setLayout(new java.awt.GridBagLayout());

        typeLb.setFont(typeLb.getFont().deriveFont(typeLb.getFont().getStyle() | java.awt.Font.BOLD, typeLb.getFont().getSize()+3));
        typeLb.setForeground(new java.awt.Color(255, 255, 255));
        typeLb.setText("美发师");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(15, 15, 15, 15);
        typePane.add(typeLb, gridBagConstraints);

        jSeparator2.setForeground(new java.awt.Color(216, 216, 216));
        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);

        employeePane.setBorder(BorderFactory.createEmptyBorder(0, 4, 12, 4));
        employeePane.setOpaque(false);
        employeePane.setLayout(new java.awt.BorderLayout());

        nGridPane1.setOpaque(false);
        employeePane.add(nGridPane1, java.awt.BorderLayout.CENTER);

        GroupLayout mgmtPaneLayout = new GroupLayout(mgmtPane);
        mgmtPane.setLayout(mgmtPaneLayout);
        mgmtPaneLayout.setHorizontalGroup(
            mgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mgmtPaneLayout.createSequentialGroup()
                .addComponent(typePane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(employeePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        mgmtPaneLayout.setVerticalGroup(
            mgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(typePane, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
            .addComponent(jSeparator2, GroupLayout.Alignment.TRAILING)
            .addComponent(employeePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 290, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(mgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 127, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(mgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
    }

    /**
     * Passes orderBrandInfo on as it stands, which is null until setInfoToComp has run.
     */
    private void mgmtPaneMouseClicked(java.awt.event.MouseEvent evt) {
        fireOnMouseClick(orderBrandInfo);
    }
    
    /**
     * Rebuilds the whole grid from orderedDatas, so every move, rollback and reload goes through
     * here, and the card order always follows the current sort orders.
     */
    private void buildItemToGridPanel(){
        // Sorts orderedDatas in place and returns the same list, so later index-based code in
        // insertBrandEmployee can treat list position as sort rank.
        List<OrderBrandEmployee> result=orderEmployeeSort(orderedDatas);
        firstEmployee=null;
        nGridPane1.removeAll();
        itemPanels.clear();
        // On an empty list the grid stays cleared and firstEmployee stays null.
        if (result==null || result.isEmpty()) {
            return;
        }
        firstEmployee=result.get(0);
        int idx=0;
        // Both indices are -1 when no entry has a working employee; they feed the move-first and
        // move-last flags given to each card.
        int canMoveFistIdx=getMoveFirstIdx(result);
        int canMoveLastIdx=getMoveLastIdx(result);
        nGridPane1.setPreferedGridSize(new Dimension((int)(110*scale),(int)(152*scale)));
        for (OrderBrandEmployee em: result) {
            // A card found here keeps its state across a move, and otherwise a new one is made.
            WorkingQueueEmployeeItemPanel itemPane=paneMap.get(em);
            if (itemPane==null) {
                itemPane=new WorkingQueueEmployeeItemPanel();
            }
            itemPane.setPreferredSize(new Dimension((int)(110*scale),(int)(152*scale)));
            itemPane.setFetchImage(88);
            // Must run before the listeners are attached, because the double-click listener
            // receives these canMoveFist and canMoveLast flags from the card.
            setFirstOrLast(idx,itemPane,result,canMoveFistIdx,canMoveLastIdx);
            itemPane.setCurEmployee(em);
            // A reused card still carries the listeners of the previous build, so they are all
            // stripped, including drag listeners on its children, before new ones are attached;
            // without this each rebuild would stack another handler.
            itemPane.removeAllEmpMouseClickListener();
            itemPane.removeAllReleasedListener();
            removeDragListener(itemPane);
            itemPane.addEmpMouseClickListener(waterDishListener(result));
            // Entries in the category with id OTHER_CATEGORY get no release or drag handling, so
            // they cannot be reordered by dragging.
            if (!"OTHER_CATEGORY".equals(this.orderBrandInfo.getCategory().getId())) {
                itemPane.addReleasedListener(mouseReleasedListener);
                // Dragging is only enabled when there are at least two entries and this employee
                // is in the working state; addDragListener2Comps also hooks the card's inner
                // components so a drag starting on them still moves the card.
                if (result.size()>1 && em.getEmployee()!=null && em.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                    itemPane.addMouseListener(dragListener);
                    itemPane.addMouseMotionListener(dragListener);
                    itemPane.addDragListener2Comps(dragListener);//item中其它的控件也加移动监听
                }
            }
            itemPane.setContentToComp(em);
            itemPane.addPaneMouseListener();
            nGridPane1.add(itemPane);
            itemPanels.add(itemPane);
            dragListener.setnGridPane(nGridPane1);
            idx++;
            paneMap.put(em, itemPane);
        }
    }
    
    /**
     * Walks the whole component tree under c, because the drag listener is attached to the card's
     * children as well as the card.
     */
    private void removeDragListener(Component c){
        c.removeMouseListener(dragListener);
        c.removeMouseMotionListener(dragListener);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                removeDragListener(child);
            }
        }
    }
    
    /**
     * Runs when a dragged card is dropped: components is the grid's cards in the order given, and
     * p is the dragged card.
     */
    private MouseReleasedListener mouseReleasedListener=new MouseReleasedListener() {

        public void getMouseReleased(Component[] components,WorkingQueueEmployeeItemPanel p) {
            boolean isMoveToLast=false;
            if (agent!=null) {
                // Detaches the previous agent's listeners before replacing it, so a late callback
                // from an older run cannot act on this panel.
                agent.removeAllListeners();
            }
            agent=new MoveOrderBrandAgent();
            OrderBrandEmployee curOrderEmployee=null;
            OrderBrandEmployee orderEmployee=null;
            int curMoveIdx=-1;
            // Finds the dragged card by entry id and stops at the first match; curMoveIdx stays -1
            // if no card matches.
            for (int j = 0; j < components.length; j++) {
                Component component=components[j];
                if (component instanceof WorkingQueueEmployeeItemPanel) {
                    WorkingQueueEmployeeItemPanel p1=(WorkingQueueEmployeeItemPanel) component;
                    if (p1.getCurEmployee().getId().equals(p.getCurEmployee().getId())) {
                        curOrderEmployee=p1.getCurEmployee();
                        curMoveIdx=j;
                        break;
                    }
                }
            }
            // The card just before the dropped one becomes the target, so the moved entry lands
            // right after it; if the dropped card is first, the target stays null and
            // insertBrandEmployee moves the entry to the front.
            if (curMoveIdx>0) {//当前拖动的item不是第一个
                Component component1=components[curMoveIdx-1];
                if (component1!=null && component1 instanceof WorkingQueueEmployeeItemPanel) {
                    WorkingQueueEmployeeItemPanel p2=(WorkingQueueEmployeeItemPanel) component1;
                    orderEmployee=p2.getCurEmployee();
                }
            }
            // The order is rewritten and redrawn before the server is asked, so the user sees the
            // new position while confirming.
            orderedDatas=insertBrandEmployee(curOrderEmployee,orderEmployee,orderedDatas);
            // The agent only gets its arguments here; it is started through the confirmation
            // dialog, which also decides between commit and rollback.
            agent.setArguments(curOrderEmployee, OrderBrandMoveType.insert,orderedDatas);
            buildItemToGridPanel();
            p.setSelectedItemPanelUI();
            if (isMoveToLast) {
                agent.addListener(moveDishAgentLis);
                agent.start();
            }else {
                String msg="<html><font color=#000000\">确定移动该员工吗？</font><br/><font color=#c47f2d\">提示：确定移动后排序号将会发生变化。</font></html>";
                buildTooltipPane(msg,"移动员工排位");
            }
        }

    };
    
    /**
     * result is the sorted list from the build that created this listener, so its size reflects
     * the queue as it was drawn.
     */
    private WaterDishListener waterDishListener(final List<OrderBrandEmployee> result){
        WaterDishListener lis=new WaterDishListener() {
            
            public void onMoveSuccess(List<OrderBrandEmployee> lis) {
                
            }
            
            public void onMoveStart() {
                
            }
            
            public void onMoveFailed(List<OrderBrandEmployee> list) {

            }
            
            // The flags come from setFirstOrLast through the card; entries in the category with id
            // OTHER_CATEGORY and queues with a single entry ignore double-clicks.
            public void onMouseDoubleClick(final OrderBrandEmployee curEmployee,boolean canMoveFist,boolean canMoveLast) {
                if ("OTHER_CATEGORY".equals(orderBrandInfo.getCategory().getId())) {
                    return;
                }
                if (result.size()>1) {
                    // With canMoveFist set, the entry is moved to just after the entry on the last
                    // card and the agent starts at once without a dialog, reporting through
                    // moveDishAgentLis.
                    if (canMoveFist && curEmployee.getEmployee()!=null && curEmployee.getEmployee().getWorkState().equals(WorkStateEnum.working)) {//排队靠前
                        if (agent!=null) {
                            agent.removeAllListeners();
                        }
                        agent=new MoveOrderBrandAgent();
                        agent.addListener(moveDishAgentLis);
                        // Takes the target from the last card of the current grid, read before the
                        // rebuild below replaces the cards.
                        OrderBrandEmployee orderEmployee=itemPanels.get(itemPanels.size()-1).getCurEmployee();
                        orderedDatas=insertBrandEmployee(curEmployee,orderEmployee,orderedDatas);
                        agent.setArguments(curEmployee, OrderBrandMoveType.backwards,orderedDatas);
                        buildItemToGridPanel();
                        agent.start();
                    }else if (canMoveLast && curEmployee.getEmployee()!=null && curEmployee.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                        if (agent!=null) {
                            agent.removeAllListeners();
                        }
                        agent=new MoveOrderBrandAgent();
                        orderedDatas=insertBrandEmployee(curEmployee,null,orderedDatas);
                        agent.setArguments(curEmployee, OrderBrandMoveType.forward,orderedDatas);
                        buildItemToGridPanel();
                        // After the rebuild the moved entry is the first card, so it is
                        // highlighted before the confirmation dialog opens.
                        Component[] comps=nGridPane1.getComponents();
                        WorkingQueueEmployeeItemPanel p=null;
                        Component cp=comps[0];
                        if (cp instanceof WorkingQueueEmployeeItemPanel) {
                            p=(WorkingQueueEmployeeItemPanel) cp;
                        }
                        if (p!=null) {
                            p.setSelectedItemPanelUI();
                        }
                        String str="<html>确定要将员工“"+curEmployee.getEmployee().getName()+"”前移到第一个排位吗？<br /><font color=\"#c47f2d\">提示：确定移动后排序号将发生变化。</font></html>";
                        buildTooltipPane(str,"员工排位前移");
                    }
                }
            }
            
            public void employeeSelectd(OrderBrandEmployee curEmployee) {
                fireOnEmployeeSelectd(curEmployee);
            }
        };
        return lis;
    }
    
    /**
     * Shows a modal confirmation that runs the current agent; a non-null result commits the
     * in-memory order as the new snapshot, and null restores the snapshot and redraws.
     */
    private void buildTooltipPane(String msg, String title) {
        SimpleOperationPanel<List<OrderBrandEmployee>> opPane=new SimpleOperationPanel<List<OrderBrandEmployee>>(agent);
        opPane.configDeteleMsg(msg);
        opPane.getOKCancelPanel().setOKText("确定");
        // tooltipPaneListener records the sequence number of the run the dialog starts, so
        // moveDishAgentLis ignores results from any earlier run.
        opPane.addPaneListener(tooltipPaneListener);
        List<OrderBrandEmployee> obj=opPane.showMe(this, null, title);
        if (obj!=null) {
            unOrdereDatas=copyBrandEmployeesList(orderedDatas);
            fireOnMoveSuccess(obj);
        }else { 
            orderedDatas=copyBrandEmployeesList(unOrdereDatas);
            buildItemToGridPanel();
        }
    }
    
  /**
   * Sets the position flags (first, last) and the movability flags (canMoveFist, canMoveLast) for
   * the card at idx.
   */
  private void setFirstOrLast(int idx,WorkingQueueEmployeeItemPanel itemPane,List<OrderBrandEmployee> result,int canMoveFistIdx,int canMoveLastIdx){
        if (idx==0) {
            itemPane.setFist(true);
            itemPane.setLast(false);
        }else if (idx==result.size()-1) {
            itemPane.setFist(false);
            itemPane.setLast(true);
        }else {
            itemPane.setFist(false);
            itemPane.setLast(false);
        }

        // Equal indices mean one working entry or none (both -1); then every card except the last
        // may use the first action and only the last card gets the second one.
        if (canMoveFistIdx==canMoveLastIdx) {
            if (idx==result.size()-1) {
                itemPane.setCanMoveFist(false);
                itemPane.setCanMoveLast(true);
            }else {
                itemPane.setCanMoveFist(true);
                itemPane.setCanMoveLast(false);
            }
            
        }else if (idx==canMoveFistIdx) {//只有当前可移动的起始位置，排除排队中的操作员工之后的第一个可移动的
            itemPane.setCanMoveFist(true);
            itemPane.setCanMoveLast(false);
        }else if (idx==canMoveLastIdx) {//当前可移动的结束位置，排除排队中的操作员工之后的最后一个可移动的
            itemPane.setCanMoveFist(false);
            itemPane.setCanMoveLast(true);
        }else {
            itemPane.setCanMoveFist(false);
            itemPane.setCanMoveLast(false);
        }
    }
    
    /**
     * Sorts ascending by sort order in place; when either sort order is null the comparator
     * returns 1 for that pair.
     */
    private List<OrderBrandEmployee> orderEmployeeSort(List<OrderBrandEmployee> lis){
        Collections.sort(lis, new Comparator<OrderBrandEmployee>() {

            public int compare(OrderBrandEmployee o1, OrderBrandEmployee o2) {
                if (o1.getSortOrder()!=null && o2.getSortOrder()!=null) {
                    return o1.getSortOrder().compareTo(o2.getSortOrder());
                }else {
                    return 1;
                }
            }});
        return lis;
    }
    
    /**
     * 拖动排序
     * @param moveOrderBrandEmployee   当前拖动的员工
     * @param orderBrandEmployee  往哪个员工的index拖动
     * @param elist   排序之前的员工集合
     * @return
     */
    private List<OrderBrandEmployee> insertBrandEmployee(OrderBrandEmployee moveOrderBrandEmployee,OrderBrandEmployee orderBrandEmployee,List<OrderBrandEmployee> elist){
        // newList keeps the sort orders from before the move, and the loops below write new values
        // into the objects of elist itself and return it. The index arithmetic assumes elist is
        // sorted ascending by sort order, which buildItemToGridPanel ensures.
        List<OrderBrandEmployee> newList=copyBrandEmployeesList(elist);
        Double moveOrder=moveOrderBrandEmployee.getSortOrder();
        int idx=0;
        // With a target, the moved entry takes a slot right after the target and the entries in
        // between shift by one slot.
        if (orderBrandEmployee!=null){
            Double order=orderBrandEmployee.getSortOrder();
            for (int j = 0; j < elist.size(); j++) {
                OrderBrandEmployee ob=elist.get(j);
                if (ob.getSortOrder().equals(order)) {
                    idx=j;
                    break;
                }
            }
            // Example for moving down: orders 1,2,3,4, moving order 1 after order 3 gives idx 2;
            // the mover gets 3, and orders 2 and 3 take their predecessors' values 1 and 2, so the
            // sorted queue becomes 2,3,mover,4.
            for (int j = 0; j < elist.size(); j++) {
                OrderBrandEmployee ob=elist.get(j);
                if(moveOrder<order){
                    if (ob.getId().equals(moveOrderBrandEmployee.getId())) {
                        ob.setSortOrder(newList.get(idx).getSortOrder());
                    }else if (ob.getSortOrder()>moveOrder  &&  ob.getSortOrder()<=order) {
                        ob.setSortOrder(newList.get(j-1).getSortOrder());
                    }
                }else if (moveOrder>order) {
                    if (ob.getId().equals(moveOrderBrandEmployee.getId())) {
                        ob.setSortOrder(newList.get(idx+1).getSortOrder());
                    }else if (ob.getSortOrder()>order  &&  ob.getSortOrder()<moveOrder) {
                        ob.setSortOrder(newList.get(j+1).getSortOrder());
                    }
                }
            }
            return elist;
        }else {
            // Without a target the mover takes the lowest order. Example: orders 1,2,3, moving
            // order 3 gives the mover 1, while old 1 and 2 take 2 and 3.
            for (int j = 0; j < elist.size(); j++) {
                OrderBrandEmployee ob=elist.get(j);
                if (ob.getId().equals(moveOrderBrandEmployee.getId())) {
                    ob.setSortOrder(newList.get(0).getSortOrder());
                }else if (ob.getSortOrder()>=newList.get(0).getSortOrder()  &&  ob.getSortOrder()<moveOrder) {
                    ob.setSortOrder(newList.get(j+1).getSortOrder());
                }
            }
        }
        return elist;
    }
    
    /**
     * Makes new OrderBrandEmployee objects with the listed fields copied, so changing a copy's
     * sort order leaves the source list alone; the employee object itself is shared.
     */
    private List<OrderBrandEmployee> copyBrandEmployeesList(List<OrderBrandEmployee> elist){
        List<OrderBrandEmployee> newList=new ArrayList<OrderBrandEmployee>();
        for (OrderBrandEmployee order : elist) {
            OrderBrandEmployee o=new OrderBrandEmployee();
            o.setEmployee(order.getEmployee());
            o.setEmployeeId(order.getEmployeeId());
            o.setId(order.getId());
            o.setOrderBrandCategoryId(order.getOrderBrandCategoryId());
            o.setSortOrder(order.getSortOrder());
            o.setLatestMoveTime(order.getLatestMoveTime());
            newList.add(o);
        }
        return newList;
    }
    
    /**
     * Sequence number of the latest run that reported onStarted; both agent listeners set it and
     * compare against it.
     */
    private long moveSeq=0;
    /**
     * Handles a move started without a dialog: it reports the start, commits the server's list on
     * success, and on failure warns, restores the snapshot and redraws.
     */
    private AgentListener<List<OrderBrandEmployee>> moveDishAgentLis=new AgentListener<List<OrderBrandEmployee>>() {
        
        public void onStarted(long seq) {
            moveSeq=seq;
            fireOnMoveStart();
        }
        
        public void onSucceeded(List<OrderBrandEmployee> result, long seq) {
            // A result whose sequence number differs from the latest start comes from a superseded
            // run and is dropped.
            if (moveSeq!=seq) {
                return;
            }
            if (result!=null) {
                // The server's list replaces the in-memory order and becomes the new snapshot; the
                // grid is not rebuilt here.
                orderedDatas=result;
                unOrdereDatas=copyBrandEmployeesList(orderedDatas);
                fireOnMoveSuccess(result);
            }
        }
        
        public void onFailed(String errMsg, int errCode, long seq) {
            if (moveSeq!=seq) {
                return;
            }
            // The rollback needs a snapshot; without one only the warning is shown.
            UIUtilities.warningDlg(WorkingQueueItemPanel.this, "更改员工排位顺序失败，界面将恢复排位前的顺序。");
            if (unOrdereDatas!=null) {
                orderedDatas=copyBrandEmployeesList(unOrdereDatas);
                buildItemToGridPanel();
                fireOnMoveFailed(unOrdereDatas);
            }
        }
    };
    
    /**
     * Used by the confirmation dialog; it only records the run's sequence number, since the
     * dialog's return value drives the commit or rollback.
     */
    private AgentListener tooltipPaneListener=new AgentListener() {
        
        
        public void onSucceeded(Object result, long seq) {
            if (moveSeq!=seq) {
                return;
            }
        }
        
        
        public void onStarted(long seq) {
            moveSeq=seq;
        }
        
        
        public void onFailed(String errMsg, int errCode, long seq) {
            if (moveSeq!=seq) {
                return;
            }
        }
    };
    
    /**
     * Returns the position of the first entry whose employee is present and working, or -1 if
     * there is none.
     */
    private int getMoveFirstIdx(List<OrderBrandEmployee> result){
        for (int i = 0; i < result.size(); i++) {
            OrderBrandEmployee em=result.get(i);
            if (em.getEmployee()!=null && em.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Scans the whole list and keeps the last match, returning -1 if no employee is working; with
     * a single working entry it equals getMoveFirstIdx.
     */
    private int getMoveLastIdx(List<OrderBrandEmployee> result){
        int idx=-1;
        for (int i = 0; i < result.size(); i++) {
            OrderBrandEmployee em=result.get(i);
            if (em.getEmployee()!=null && em.getEmployee().getWorkState().equals(WorkStateEnum.working)) {
                idx=i;
            }
        }
        return idx;
    }
    /**
     * Listeners are called in the order they were added.
     */
    private void fireOnEmployeeSelectd(OrderBrandEmployee curEmployee){
        for (WaterDishListener lis : this.wateListener) {
            lis.employeeSelectd(curEmployee);
        }
    }
    
    private void fireOnMoveSuccess(List<OrderBrandEmployee> emLis){
        for (WaterDishListener lis : this.wateListener) {
            lis.onMoveSuccess(emLis);
        }
    }
    
    private void fireOnMoveStart(){
        for (WaterDishListener lis : this.wateListener) {
            lis.onMoveStart();
        }
    }
    
    private void fireOnMoveFailed(List<OrderBrandEmployee> emLis){
        for (WaterDishListener lis : this.wateListener) {
            lis.onMoveFailed(emLis);
        }
    }
    
    private void fireOnMouseClick(OrderBrandInfo info){
        for (MouseClickOfWorkingQueueListener lis : this.itemListeners) {
            lis.onMouseOnclickSueccess(info);
        }
    }
    
    /**
     * Returns the name unchanged if it fits the label pane's preferred width, and otherwise
     * inserts html breaks so it wraps.
     */
    private String getStr(JLabel label, String name) {
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        int textW = metrics.stringWidth(name);
        double perWidth = typePane.getPreferredSize().getWidth();
        String typeStr = new String();
        String newTypeStr = "";
        if (textW <= perWidth) {
            typeStr = name;
        } else {
            
            for (char c : name.toCharArray()) {
                typeStr += c;
                newTypeStr += c;
                boolean line = false;
                // Only characters outside the range 0x4E00 to 0x9FBB measure the current line and
                // can trigger a break; characters inside that range are only appended.
                if (c < 0x4e00 || c > 0x9fbb) {
                    int w = metrics.stringWidth(newTypeStr);
                    // A break is added once the current line is wider than the pane minus 10
                    // pixels, which is 40 pixels at the default 50-pixel width; newTypeStr then
                    // restarts to measure the next line.
                    if (w > perWidth-10) {
                        typeStr+= "<br/>";
                        newTypeStr+="<br/>";
                        line = true;
                    }
                }

                if (line) {
                    newTypeStr = "";
                }
            }
        }
        return typeStr;
    }
    
    public Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> getPaneMap() {
        return paneMap;
    }
    
    /**
     * o must be an entry shown by the current build, since a missing key gives null and the call
     * below would fail.
     */
    public void setCurEmpItemPanelSelected(OrderBrandEmployee o){
        WorkingQueueEmployeeItemPanel itemPanel=paneMap.get(o);
        itemPanel.setSelectedItemPanelUI();
    }
    
    /**
     * Does not change any card's look; it only notifies the employee listeners, passing null when
     * the queue is empty.
     */
    public void setFirstEmpItemPanelSelected(){
        fireOnEmployeeSelectd(firstEmployee);
    }
    
    /**
     * Resets every card in the grid to its unselected look; other components in the grid are
     * skipped.
     */
    public void clearAllItemPanelSelected(){
        Component[] emItemComps=nGridPane1.getComponents();
        Component component1=null;
        WorkingQueueEmployeeItemPanel c1=null;
        for (int i = 0; i < emItemComps.length; i++) {
            component1=emItemComps[i];
            if (component1 instanceof WorkingQueueEmployeeItemPanel) {
                c1=(WorkingQueueEmployeeItemPanel) component1;
                c1.setCommonUI();
            }
        }
    }
    
    /**
     * Passes the given entry and true to the card whose entry has the same id, and each other card
     * its own entry and false.
     */
    public void replaceWaitInfo(OrderBrandEmployee curEmployee){
        Component[] emItemComps=nGridPane1.getComponents();
        Component component1=null;
        WorkingQueueEmployeeItemPanel c1=null;
        for (int i = 0; i < emItemComps.length; i++) {
            component1=emItemComps[i];
            if (component1 instanceof WorkingQueueEmployeeItemPanel) {
                c1=(WorkingQueueEmployeeItemPanel) component1;
                boolean flag=c1.getCurEmployee().getId().equals(curEmployee.getId());
                if (flag) {
                    c1.replaceWaitInfo(curEmployee, flag);
                }else {
                    c1.replaceWaitInfo(c1.getCurEmployee(), flag);
                }
            }
        }
        
    }

    private JPanel employeePane;
    private JSeparator jSeparator2;
    private JPanel mgmtPane;
    private NGridPane nGridPane1;
    private JLabel serverLb;
    private JPanel serverPane;
    private JLabel typeLb;
    private JPanel typePane;
}
