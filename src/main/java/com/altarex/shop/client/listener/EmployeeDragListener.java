/*
 * Mouse handler that lets a user drag employee panes inside an NGridPane and reorders them. A
 * press records where the pane and the pointer started. Each drag event moves the pane by the
 * pointer's offset, clamped to the grid, and, when all children fit in one row, shifts the panes
 * it crosses into new slots. The release snaps the pane to the last slot it took, rebuilds the
 * components array in row-then-x order and, when a reorder happened away from the start slot,
 * passes that array to the pane's fireMouseReleased. setnGridPane must be called first, and events
 * must come in press, drag, release order.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.cashier.WorkingQueueEmployeeItemPanel;
import com.mitavio.ui.NGridPane;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeDragListener extends MouseAdapter {

    /**
     * 当前组件
     */
    private NGridPane nGridPane;
    /**
     * 当前组件下面的当前所有对象
     */
    private Component[] components = null;
    /**
     * 移动类型
     */
    private String moveType=null;
    /**
     * after(向后移动)
     */
    private final String AFTER_MOVE="after";
    /**
     * before(向前面移动)
     */
    private final String BEFORE_MOVE="before";
    /**
     * 鼠标按下时面板的x坐标
     */
    private int  startX;
    /**
     * 鼠标按下时面板的y坐标
     */
    private int  startY;
    /**
     * 鼠标按下时的屏幕X坐标
     */
    private int startScreenX;
    /**
     * 鼠标按下时的屏幕Y坐标
     */
    private int startScreenY;
    /**
     * 当前时间拖动鼠标的x坐标
     */
    private int curScreenX;
    /**
     * 上一次拖动鼠标的X坐标
     */
    private Integer lastScreenX;
    /**
     * 上一次拖动鼠标的Y坐标
     */
    private Integer lastScreenY;
    /**
     * 当前时间拖动鼠标的y坐标
     */
    private int curScreenY;

    /**
     * Pixels of a dragged pane that stay inside the grid when setCurEmployeePaneBounds clamps it
     * on the left, right or bottom.
     */
    private final int EMPLOYEE_PANE_BORDER=12;
    /**
     * 判断是否是单行拖动
     */
    private boolean isRowSinger=true;
    /**
     * 判断是否移动当前对象
     */
    private boolean isMoveSinger=true;
    /**
     * 需要移动的员工面板组
     */
    private List<WorkingQueueEmployeeItemPanel> needMoveEmployeePanes=null;
    /**
     * 记录每次移动的x坐标
     */
    private Integer lastMoveToX;
    /**
     * 记录每次移动的y坐标
     */
    private Integer lastMoveToY;
    /**
     * 记录当前移动的x坐标
     */
    private Integer curMoveToX;
    /**
     * 记录当前移动的Y坐标
     */
    private Integer curmoveToY;

    /**
     * 拖动前一刻面板
     */
    private Component[] beforeMoveComps =null;

    /**
     * 更新当前组件
     * @param nGridPane
     */
    public void setnGridPane(NGridPane nGridPane) {
        // Both arrays take the grid's current child order; every mouse handler dereferences
        // nGridPane, so this must run before any event arrives.
        this.nGridPane = nGridPane;
        components = nGridPane.getComponents();
        beforeMoveComps= nGridPane.getComponents();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Climbs from the event source up to three parent levels to find the employee pane; the
        // last branch casts the great-grandparent unchecked, so a source nested deeper throws.
        Component cp = (Component) e.getSource();
        WorkingQueueEmployeeItemPanel curEmployeePane=null;
        if(cp instanceof WorkingQueueEmployeeItemPanel) {
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp;
        }else if(cp.getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent();
        }else if(cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent();
        }else{
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent().getParent();
        };
        // The moveSelf flag is how the reorder loops tell the dragged pane apart from the panes it
        // displaces.
        curEmployeePane.setMoveSelf(true);
        //更新当前面板，免得影响第二面板分布
        if(needMoveEmployeePanes==null){
            // Created on the first press and only cleared afterwards, so every drag reuses the
            // same list.
            needMoveEmployeePanes=new ArrayList<>();
        }
        // Start positions of the pane and the pointer; each drag offset is measured from these,
        // not from the previous event.
        this.startX = curEmployeePane.getX();
        this.startY = curEmployeePane.getY();
        this.startScreenX = e.getXOnScreen();
        this.startScreenY = e.getYOnScreen();
    }
    @Override
    public void mouseDragged(MouseEvent e) {
        Component cp = (Component) e.getSource();
        WorkingQueueEmployeeItemPanel curEmployeePane=null;
        if(cp instanceof WorkingQueueEmployeeItemPanel) {
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp;
        }else if(cp.getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent();
        }else if(cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent();
        }else{
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent().getParent();
        };
        curEmployeePane.setMoveSelf(true);
        //更新当前面板，免得影响第二面板分布
        if(lastScreenX==null){
            // On the first drag event the previous pointer x is the press point; after that it is
            // the prior event's x, so direction is judged step by step.
            lastScreenX=startScreenX;
        }else{
            lastScreenX=curScreenX;
        }
        if(lastScreenY==null){
            lastScreenY=startScreenY;
        }else{
            lastScreenY = curScreenY;
        }
        curScreenX = e.getXOnScreen();
        curScreenY = e.getYOnScreen();
        // The pane is moved before the crossing tests, so those tests compare against its new
        // position.
        setCurEmployeePaneBounds(curEmployeePane);
        int startMoveIdx =0;
        int endMoveIdx=0;
        List<WorkingQueueEmployeeItemPanel> beforePanes=new ArrayList<>();
        // Reordering runs only when all children fit in one row. A 500 px grid with 100 px panes
        // holds 5, so up to 5 children count as one row; integer division drops any partial
        // column.
        if((nGridPane.getWidth()/curEmployeePane.getWidth())>=nGridPane.getComponentCount()){
            isRowSinger=true;
            int idx=0;
            // Iterates the order captured in setnGridPane, so indices here refer to that snapshot,
            // not to the current layout.
            for(Component comp:beforeMoveComps){
                if(comp instanceof WorkingQueueEmployeeItemPanel){
                    WorkingQueueEmployeeItemPanel pane = (WorkingQueueEmployeeItemPanel)comp;
                    // Moving left: the dragged pane, plus each pane whose centre lies right of the
                    // dragged pane's right edge and which sits at or left of the last slot, is
                    // collected in snapshot order.
                    if(curScreenX<lastScreenX){
                        initMoveToXY();
                        if(pane.isMoveSelf()){
                            beforePanes.add(pane);
                        }else if(curEmployeePane.getX()+curEmployeePane.getWidth()< (pane.getX()+pane.getWidth()/2)){
                            if(pane.getX()<=lastMoveToX){
                                beforePanes.add(pane);
                                moveType=BEFORE_MOVE;
                            }
                        }
                    }else if(curScreenX>lastScreenX){
                        // Moving right: startMoveIdx becomes the dragged pane's index, and
                        // endMoveIdx the last index of a pane whose centre is at or left of the
                        // dragged pane's left edge and which sits at or right of the last slot.
                        // Equal x falls into neither branch, so purely vertical motion reorders
                        // nothing.
                        initMoveToXY();
                        System.out.println(idx+"--- curX:" + curEmployeePane.getX() + " ,lastMoveToX: " + lastMoveToX + "---, paneX: " + pane.getX() + "--- paneWidth: " + pane.getWidth());
                        if(pane.isMoveSelf()){
                            startMoveIdx=idx;
                            System.out.println(idx+"+++++++++++++");
                        }else if(curEmployeePane.getX()>= (pane.getX()+pane.getWidth()/2)){
                            if(pane.getX()>=lastMoveToX){
                                endMoveIdx=idx;
                                System.out.println(idx+"===========");
                                moveType=AFTER_MOVE;
                            }
                        }
                    }
                }
                idx++;
            }
        }else{
            // In a grid of several rows the pane only follows the pointer, and the order is
            // settled on release.
            isRowSinger=false;
        }
        // moveType is set only when some pane was crossed, so a drag event that crosses nothing
        // moves no other pane.
        if(this.moveType!=null&&this.moveType.equals(BEFORE_MOVE)&&isRowSinger){
            this.needMoveEmployeePanes.clear();
            needMoveEmployeePanes.addAll(beforePanes);
            moveBeforeSingleRow();
        }else if(this.moveType!=null&&this.moveType.equals(AFTER_MOVE)&&isRowSinger){
            this.needMoveEmployeePanes.clear();
            // Takes the snapshot range from the dragged pane up to the last crossed pane; each
            // element is cast, so every child in that range must be a
            // WorkingQueueEmployeeItemPanel.
            for(int i=startMoveIdx;i<=endMoveIdx;i++){
                needMoveEmployeePanes.add((WorkingQueueEmployeeItemPanel)beforeMoveComps[i]);
            }
            moveAfterSingleRow();
        }
        // The slot the dragged pane was given becomes the reference for the next event, so later
        // crossings are measured from the slot it now holds.
        if(curMoveToX!=null){
            lastMoveToX=curMoveToX;
        }
        if(lastMoveToY!=null){
            lastMoveToY=curmoveToY;
        }
        isMoveSinger=true;
        // Reset on each event, so a reorder needs a fresh crossing.
        this.moveType=null;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Component cp = (Component) e.getSource();
        WorkingQueueEmployeeItemPanel curEmployeePane=null;
        if(cp instanceof WorkingQueueEmployeeItemPanel) {
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp;
        }else if(cp.getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent();
        }else if(cp.getParent().getParent() instanceof WorkingQueueEmployeeItemPanel){
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent();
        }else{
            curEmployeePane =(WorkingQueueEmployeeItemPanel)cp.getParent().getParent().getParent();
        };
        // Clearing the flag lets later drags treat this pane like the others until it is pressed
        // again.
        curEmployeePane.setMoveSelf(false);
        // Snaps to the slot from the last reorder, or back to the start if a single-row drag
        // crossed no pane; in a multi-row grid both stay null and the pane stays where it was
        // dropped.
        if(lastMoveToX!=null&&lastMoveToY!=null){
            curEmployeePane.setBounds(lastMoveToX,lastMoveToY,curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }

        //获取面板行数
        int rows = (nGridPane.getHeight()%curEmployeePane.getHeight())==0?(nGridPane.getHeight()/curEmployeePane.getHeight()):(nGridPane.getHeight()/curEmployeePane.getHeight()+1);

        //获取每行面板
        Map<Integer,List<Component>> map=new HashMap<>();
        // Groups the children held in components by row index y / paneHeight.
        for(int i=0;i<rows;i++){
            List<Component> coms = new ArrayList<>();
            for (Component component : components) {
                // A child joins the row its top edge lies in, so a pane left between rows (not
                // snapped after a drag in a grid of several rows) still takes part in the reorder.
                if(component.getY()/curEmployeePane.getHeight()==i){
                    coms.add(component);
                }
            }
            map.put(i,coms);
        }

        //重新排序
        List newLis=new ArrayList<>();
        // Each row is sorted by x, then the rows are appended in the map's iteration order; the
        // comparator casts every child, so a non-employee child throws ClassCastException.
        for(Map.Entry<Integer,List<Component>> entry: map.entrySet()){
            List<Component> value = entry.getValue();
            Collections.sort(value, new Comparator<Component>() {
                @Override
                public int compare(Component o1, Component o2) {
                    WorkingQueueEmployeeItemPanel p1 = (WorkingQueueEmployeeItemPanel)o1;
                    WorkingQueueEmployeeItemPanel p2 = (WorkingQueueEmployeeItemPanel)o2;
                    return (new Double(p1.getX()).compareTo(new Double(p2.getX())));
                }
            });
            for (Component component : value) {
                newLis.add(component);
            }
        }
        // Writes the new order back into the shared components array, which the move helpers
        // iterate on the next drag.
        for(int i=0;i<newLis.size();i++){
            components[i]=(Component)newLis.get(i);
        }
        // needMoveEmployeePanes still holds the list from the last reorder. It is filled only in
        // single-row mode, so only a single-row drag that crossed a pane and ended off its start
        // slot reaches fireMouseReleased.
        if(needMoveEmployeePanes.size()>1){
            if(lastMoveToY!=null&&lastMoveToX!=null){
                if(startY!=lastMoveToY||startX!=lastMoveToX){
                    curEmployeePane.fireMouseReleased(components,curEmployeePane);
                }
            }
        }
        // Clearing every tracking field makes the next drag start from its own press coordinates.
        lastScreenX=null;
        lastScreenY=null;
        curMoveToX=null;
        curmoveToY=null;
        lastMoveToX=null;
        lastMoveToY=null;
        this.moveType=null;
        needMoveEmployeePanes.clear();
    }
    /**
     * 更新移动记录坐标
     */
    private void initMoveToXY(){
        // Seeds the reference slot and the current slot with the press position only while they
        // are unset, so repeated calls in one drag keep the values set by later reorders.
        if(lastMoveToX==null){
            lastMoveToX=startX;
            curMoveToX=startX;
        }
        if(lastMoveToY==null){
            lastMoveToY=startY;
            curmoveToY=startY;
        }
    }
    /**
     * 设置当前面板位置
     * @param curEmployeePane
     */
    private void setCurEmployeePaneBounds(WorkingQueueEmployeeItemPanel curEmployeePane){
        // In a single row the pane slides only horizontally with y pinned to 0; otherwise it
        // follows the pointer on both axes.
        if((nGridPane.getWidth()/curEmployeePane.getWidth())>=nGridPane.getComponentCount()){
            curEmployeePane.setBounds(startX+(curScreenX-startScreenX),0,curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }else{
            curEmployeePane.setBounds(startX+(curScreenX-startScreenX),startY+(curScreenY-startScreenY),curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }
        // Left clamp: at least EMPLOYEE_PANE_BORDER px stay visible, so a 100 px pane cannot go
        // left of x = -88.
        if(curEmployeePane.getX()+curEmployeePane.getWidth()-EMPLOYEE_PANE_BORDER<0){
            curEmployeePane.setBounds(-(curEmployeePane.getWidth()-EMPLOYEE_PANE_BORDER),curEmployeePane.getY(),curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }
        // The right clamp uses the width of whole columns: a 450 px grid with 100 px panes gives
        // 400, so x stops at 388.
        if(curEmployeePane.getX()>nGridPane.getWidth()/curEmployeePane.getWidth()*curEmployeePane.getWidth()-EMPLOYEE_PANE_BORDER){
            curEmployeePane.setBounds(nGridPane.getWidth()/curEmployeePane.getWidth()*curEmployeePane.getWidth()-EMPLOYEE_PANE_BORDER,curEmployeePane.getY(),curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }
        // Top and bottom clamps; the bottom one lets the pane hang below the grid with 12 px still
        // inside.
        if(curEmployeePane.getY()<0){
            curEmployeePane.setBounds(curEmployeePane.getX(),0,curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }
        if(curEmployeePane.getY()>nGridPane.getHeight()-EMPLOYEE_PANE_BORDER){
            curEmployeePane.setBounds(curEmployeePane.getX(),nGridPane.getHeight()-EMPLOYEE_PANE_BORDER,curEmployeePane.getWidth(),curEmployeePane.getHeight());
        }
    }
    /**
     * 单行向前移动
     */
    private void moveBeforeSingleRow(){
        // Needs the dragged pane plus at least one crossed pane. The dragged pane takes the slot
        // of the first listed pane, and each other listed pane except the last takes the slot of
        // the pane after it.
        if(needMoveEmployeePanes.size()>1){
            for(Component component:components){
                if(component instanceof WorkingQueueEmployeeItemPanel){
                    WorkingQueueEmployeeItemPanel employeePane = (WorkingQueueEmployeeItemPanel)component;
                    // Target coordinates are read while panes are being moved, so the order of
                    // components decides which positions are seen.
                    if(employeePane.isMoveSelf()){
                        WorkingQueueEmployeeItemPanel moveToPane = needMoveEmployeePanes.get(0);
                        // The new slot is kept in curMoveToX and curmoveToY so mouseDragged can
                        // make it the next reference slot.
                        curMoveToX=moveToPane.getX();
                        curmoveToY=moveToPane.getY();
                        employeePane.setBounds(curMoveToX,curmoveToY,employeePane.getWidth(),employeePane.getHeight());
                    }else if(needMoveEmployeePanes.contains(employeePane)){
                        int idx = needMoveEmployeePanes.indexOf(employeePane);
                        if(idx>=0&&idx<needMoveEmployeePanes.size()-1){
                            WorkingQueueEmployeeItemPanel moveToPane = needMoveEmployeePanes.get(idx+1);
                            employeePane.setBounds(moveToPane.getX(),moveToPane.getY(),employeePane.getWidth(),employeePane.getHeight());
                        }
                    }
                }
            }
        }
    }
    /**
     ** 单行向后移动
     */
    private void moveAfterSingleRow(){
        // Mirror of moveBeforeSingleRow: the dragged pane takes the last listed pane's slot, and
        // each other listed pane from index 1 takes the slot of the pane before it.
        if(needMoveEmployeePanes.size()>1) {
            for (Component component : components) {
                if (component instanceof WorkingQueueEmployeeItemPanel) {
                    WorkingQueueEmployeeItemPanel employeePane = (WorkingQueueEmployeeItemPanel) component;
                    if (employeePane.isMoveSelf()) {
                        WorkingQueueEmployeeItemPanel moveToPane = needMoveEmployeePanes.get(needMoveEmployeePanes.size()-1);
                        curMoveToX = moveToPane.getX();
                        curmoveToY = moveToPane.getY();
                        employeePane.setBounds(curMoveToX, curmoveToY, employeePane.getWidth(), employeePane.getHeight());
                    } else{
                        if(needMoveEmployeePanes.contains(employeePane)){
                            int needMoveIdx = needMoveEmployeePanes.indexOf(employeePane);
                            System.out.println(needMoveIdx+"---------------");
                            // Index 0 is skipped because the range built in mouseDragged starts at
                            // the dragged pane's index, and the branch above handles that pane.
                            if(needMoveIdx>0&&needMoveIdx<needMoveEmployeePanes.size()){
                                WorkingQueueEmployeeItemPanel moveToPane = needMoveEmployeePanes.get(needMoveIdx-1);
                                employeePane.setBounds(moveToPane.getX(), moveToPane.getY(), employeePane.getWidth(), employeePane.getHeight());
                            }

                        }
                    }
                }
            }
        }
    }
}
