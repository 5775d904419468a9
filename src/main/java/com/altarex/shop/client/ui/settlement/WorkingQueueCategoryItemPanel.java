/*
 * Shows one working-queue category as a row: a colored label panel with the category name, a
 * vertical separator, and a grid of employee item panels. setInfoToComp stores the queue info,
 * takes its employee list and rebuilds the grid. move swaps in a new list and rebuilds, reusing
 * item panels through paneMap, which is keyed by employee. A click on the row fires the stored
 * queue info to the item listeners, and an employee selection from any item panel is forwarded to
 * the registered WaterDishListener instances. setSelectedBorder(false) restores the colors
 * remembered by setTypeBackground and setRowBackGround, which are null until those setters run.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.listener.MouseClickOfWorkingQueueListener;
import com.altarex.shop.client.listener.WaterDishListener;
import com.altarex.shop.client.ui.cashier.WorkingQueueEmployeeItemPanel;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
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
 * 单个工作队列例子实体工作员工类型显示面板
 */
public class WorkingQueueCategoryItemPanel extends javax.swing.JPanel {
    // 员工选中监听器

    private java.util.List<WaterDishListener> wateListener = new ArrayList<WaterDishListener>();
    // 选中时填充的颜色
    private Color selectedC = java.awt.Color.decode("#EDF7FF");
    /**
     * Fill used for typePane in selected mode, in place of the caller's type color.
     */
    private Color typeSelectedC = java.awt.Color.decode("#5E87A8");
    /**
     * These two remember the caller's colors so that unselecting can restore them.
     */
    private Color typeBackgroundC;
    private Color rowBackGround;
    /**
     * Look-and-feel scale factor, multiplied into the 110x152 cell size, for example 1.5 gives
     * 165x228.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Receives the queue info on a row click; unlike wateListener, duplicates are not filtered.
     */
    private java.util.List<MouseClickOfWorkingQueueListener> itemListeners = new ArrayList<MouseClickOfWorkingQueueListener>();
    /**
     * The last info passed to setInfoToComp; before the first call, a row click fires null.
     */
    private OrderBrandInfo orderBrandInfo;
    /*当前显示的员工数据*/
    private java.util.List<OrderBrandEmployee> orderedDatas;
    /**
     * LinkedHashMap keeps grid order; lookups depend on OrderBrandEmployee equals and hashCode.
     */
    private java.util.Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> paneMap;

    /**
     * 构造
     */
    public WorkingQueueCategoryItemPanel() {
        // Must run first, because initUI and the rebuild methods use the components it creates.
        initComponents();
        // Both start empty so that getPaneMap and a rebuild before any data never meet null.
        orderedDatas = new ArrayList<OrderBrandEmployee>();
        paneMap = new LinkedHashMap<OrderBrandEmployee, WorkingQueueEmployeeItemPanel>();
        // Replaces the generated borders; the 2px light line matches the unselected border in
        // setSelectedBorder.
        initUI();
    }

    private void initUI() {
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
        mgmtPane.setBorder(new LineBorder(Color.decode("#F3F3F3"), 2));
        typePane.setBorder(new EmptyBorder(2, 2, 2, 2));
        typeLb.setForeground(Color.WHITE);
    }

    /**
     * 设置美发师类型背景颜色
     *
     * @param color
     */
    public void setTypeBackground(Color color) {
        typePane.setBackground(color);
        this.typeBackgroundC = color;
    }

    /**
     * 设置当前面板背景颜色
     *
     * @param color
     */
    public void setRowBackGround(Color color) {
        mgmtPane.setBackground(color);
        this.rowBackGround = color;
    }

    /**
     * 当前行的选中状态
     *
     * @param isSelect true选中显示模式，false非选中显示模式
     */
    public void setSelectedBorder(boolean isSelect) {
        // ---> 如果已被选中，则设置当前行选中颜色
        if (isSelect) {
            // Selected mode uses fixed highlight colors and ignores the row colors set by callers.
            mgmtPane.setBorder(new LineBorder(Color.decode("#9EB8CC"), 2));
            mgmtPane.setBackground(selectedC);
            typePane.setBackground(typeSelectedC);
        } // ---> 否则设置当前行未被选中颜色
        else {
            mgmtPane.setBorder(new LineBorder(Color.decode("#F3F3F3"), 2));
            mgmtPane.setBackground(this.rowBackGround);
            typePane.setBackground(this.typeBackgroundC);
        }
        // Repaint so the border and background change shows at once.
        this.repaint();
    }

    /**
     * 展示单个工作队列数据
     *
     * @param info
     */
    public void setInfoToComp(OrderBrandInfo info) {
        this.orderBrandInfo = info;
        // Cleared so that a new queue never reuses item panels from the previous one; move does
        // not clear, so it keeps them.
        paneMap.clear();
        // If this list is null, buildItemToGridPanel leaves the grid empty.
        orderedDatas = info.getEmployeeLis();
        // The HTML wrapper makes the <br/> tags from getStr act as line breaks; getCategory must
        // not return null.
        typeLb.setText("<html>" + getStr(typeLb, info.getCategory().getCategoryName()) + "</html>");
        buildItemToGridPanel();
    }

    /**
     * 向显示面板添加团队小组单个成员数据
     */
    public void buildItemToGridPanel() {
        // Each rebuild starts from an empty grid; when orderedDatas is null, paneMap keeps its old
        // entries.
        nGridPane1.removeAll();
        if (orderedDatas != null) {
            nGridPane1.setPreferedGridSize(new Dimension((int) (110 * scale), (int) (152 * scale)));
            // Holds only employees in the current list, so panels for employees that left are
            // dropped when paneMap is replaced.
            Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> empPaneMap = new LinkedHashMap<OrderBrandEmployee, WorkingQueueEmployeeItemPanel>();
            for (OrderBrandEmployee em : orderedDatas) {
                // Reuse an existing panel when the same employee was already shown.
                WorkingQueueEmployeeItemPanel itemPane = paneMap.get(em);
                if (itemPane == null) {
                    itemPane = new WorkingQueueEmployeeItemPanel();
                    paneMap.put(em, itemPane);
                }
                itemPane.setClickOrDrag(false);
                itemPane.setPreferredSize(new Dimension((int) (110 * scale), (int) (152 * scale)));
                itemPane.setFetchImage(88);
                itemPane.setCurEmployee(em);
                // Listeners are cleared before being re-added below, so a reused panel does not
                // build up duplicates that would fire one selection several times.
                itemPane.removeAllEmpMouseClickListener();
                itemPane.removeAllReleasedListener();
                // 员工状态为空时使用普通样式
                if (em.getState() == null) {
                    itemPane.setCommonUI();
                }
                // Every item panel shares the one waterDishListener, which forwards selections to
                // wateListener.
                itemPane.addEmpMouseClickListener(waterDishListener);
                itemPane.setContentToComp(em);
                itemPane.addPaneMouseListener();

                nGridPane1.add(itemPane);
                empPaneMap.put(em, itemPane);
            }
            paneMap = empPaneMap;
        }
    }

    public OrderBrandInfo getOrderBrandInfo() {
        return orderBrandInfo;
    }

    /**
     * Returns the name unchanged when it fits typePane's preferred width; otherwise it copies the
     * name character by character and adds <br/> after the character whose line segment grows too
     * wide.
     */
    private String getStr(JLabel label, String name) {

        FontMetrics metrics = label.getFontMetrics(label.getFont());
        int textW = metrics.stringWidth(name);
        // typePane's preferred width is fixed at 50 in initComponents, so this is 50.
        double perWidth = typePane.getPreferredSize().getWidth();

        // typeStr collects the whole result, and newTypeStr holds only the current line segment.
        String typeStr = new String();
        String newTypeStr = "";

        if (textW <= perWidth) {

            typeStr = name;

        } else {
            // 当文字宽度大于类型面板宽度时，逐字拼接并按需换行
            for (char c : name.toCharArray()) {
                typeStr = typeStr + c;
                newTypeStr = newTypeStr + c;
                boolean line = false;
                // 非汉字字符才判断宽度
                if (c < 0x4e00 || c > 0x9fbb) {
                    int w = metrics.stringWidth(newTypeStr);
                    // The 10 px margin means a break comes once a segment passes 40 px when the
                    // width is 50; the overflowing character stays on the line before the break.
                    if (w > perWidth - 10) {
                        typeStr = typeStr + "<br/>";
                        newTypeStr = newTypeStr + "<br/>";
                        line = true;
                    }
                }
                // Reset after a break so that widths are measured from the start of the new line.
                if (line) {
                    newTypeStr = "";
                }
            }
        }

        return typeStr;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mgmtPane = new javax.swing.JPanel();
        typePane = new javax.swing.JPanel();
        typeLb = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        employeePane = new javax.swing.JPanel();
        nGridPane1 = new com.mitavio.ui.NGridPane();

        // Only clicks that reach mgmtPane itself fire the row-click event.
        mgmtPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                mgmtPaneMouseClicked(evt);
            }
        });

        // The fixed 50x45 size also sets the wrap width that getStr uses.
        typePane.setMaximumSize(new Dimension(50, 45));
        typePane.setMinimumSize(new Dimension(50, 45));
        typePane.setPreferredSize(new Dimension(50, 45));
        typePane.setLayout(new GridBagLayout());

        // Bold, and 3 points larger than the default label font.
        typeLb.setFont(typeLb.getFont().deriveFont(typeLb.getFont().getStyle() | Font.BOLD, typeLb.getFont().getSize() + 3));
        typeLb.setForeground(new Color(255, 255, 255));
        typeLb.setText("美发师");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(15, 15, 15, 15);
        typePane.add(typeLb, gridBagConstraints);

        jSeparator2.setForeground(new Color(216, 216, 216));
        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);

        employeePane.setBorder(BorderFactory.createEmptyBorder(0, 4, 12, 4));
        employeePane.setOpaque(false);
        employeePane.setLayout(new BorderLayout());

        nGridPane1.setOpaque(false);
        employeePane.add(nGridPane1, "Center");

        GroupLayout mgmtPaneLayout = new GroupLayout(mgmtPane);
        mgmtPane.setLayout(mgmtPaneLayout);
        // Horizontal order: type panel, 1px gap, separator, 1px gap, then the employee pane, which
        // takes all the extra width.
        mgmtPaneLayout.setHorizontalGroup(
                mgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mgmtPaneLayout.createSequentialGroup()
                        .addComponent(typePane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addComponent(jSeparator2,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addComponent(employeePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The type panel prefers a height of 149 and can stretch, and the employee pane stretches
        // with it.
        mgmtPaneLayout.setVerticalGroup(
                mgmtPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(typePane, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addComponent(jSeparator2, GroupLayout.Alignment.TRAILING)
                .addComponent(employeePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(mgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 149, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(mgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void mgmtPaneMouseClicked(MouseEvent evt) {//GEN-FIRST:event_mgmtPaneMouseClicked
        // Fires the stored info, not anything read from the click event.
        fireOnMouseClick(orderBrandInfo);
    }//GEN-LAST:event_mgmtPaneMouseClicked

    /**
     * Unlike setInfoToComp, this keeps paneMap, so employees in both lists keep their panels, and
     * the grid order follows the new list.
     */
    public void move(List<OrderBrandEmployee> list) {
        orderedDatas = list;
        buildItemToGridPanel();
    }

    /**
     * Only employeeSelectd is forwarded; the move and double-click callbacks are ignored here.
     */
    private WaterDishListener waterDishListener = new WaterDishListener() {
        public void employeeSelectd(OrderBrandEmployee curEmployee) {
            fireOnEmployeeSelectd(curEmployee);
        }

        public void onMouseDoubleClick(OrderBrandEmployee curEmployee, boolean canMoveFist, boolean canMoveLast) {
        }

        public void onMoveStart() {
        }

        public void onMoveSuccess(java.util.List<OrderBrandEmployee> employees) {
        }

        public void onMoveFailed(java.util.List<OrderBrandEmployee> employees) {
        }
    };

    public void addEmpMouseClickListener(WaterDishListener l) {

        // Duplicates, judged by equals, are ignored, so a listener is notified once per selection.
        if (wateListener.contains(l)) {
            return;
        }
        wateListener.add(l);
    }

    public void removeEmpMouseClickListener(WaterDishListener l) {
        wateListener.remove(l);
    }

    public void addItemListener(MouseClickOfWorkingQueueListener lis) {
        itemListeners.add(lis);
    }

    public void removeItemListener(MouseClickOfWorkingQueueListener lis) {
        itemListeners.remove(lis);
    }

    /**
     * Listeners are notified in registration order.
     */
    private void fireOnEmployeeSelectd(OrderBrandEmployee curEmployee) {
        for (WaterDishListener lis : wateListener) {
            lis.employeeSelectd(curEmployee);
        }
    }

    private void fireOnMouseClick(OrderBrandInfo info) {
        for (MouseClickOfWorkingQueueListener lis : itemListeners) {
            lis.onMouseOnclickSueccess(info);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel employeePane;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel mgmtPane;
    private com.mitavio.ui.NGridPane nGridPane1;
    private javax.swing.JLabel typeLb;
    private javax.swing.JPanel typePane;
    // End of variables declaration//GEN-END:variables
    public Map<OrderBrandEmployee, WorkingQueueEmployeeItemPanel> getPaneMap() {
        // Returns the live map, which is replaced on each rebuild, so a reference kept from
        // earlier goes stale.
        return paneMap;
    }

    /**
     * 隐藏除指定员工外其它员工面板的遮罩层
     */
    public void layeredPaneHideGlassPanel(OrderBrandEmployee curEmployee) {
        // Walks the grid's actual children rather than paneMap and skips anything that is not an
        // item panel; getCurEmployee must not return null.
        Component[] emItemComps = nGridPane1.getComponents();
        for (Component component1 : emItemComps) {
            if (component1 instanceof WorkingQueueEmployeeItemPanel) {
                WorkingQueueEmployeeItemPanel c1 = (WorkingQueueEmployeeItemPanel) component1;
                if (!c1.getCurEmployee().equals(curEmployee)) {
                    c1.layeredPaneHideGlassPanel();
                }
            }
        }
    }

    public void layeredPaneGlassPanelHideAll() {
        // Unlike the method above, this hides the layer on every item panel.
        Component[] emItemComps = nGridPane1.getComponents();
        for (Component component1 : emItemComps) {
            if (component1 instanceof WorkingQueueEmployeeItemPanel) {
                WorkingQueueEmployeeItemPanel c1 = (WorkingQueueEmployeeItemPanel) component1;
                c1.layeredPaneHideGlassPanel();
            }
        }
    }
}
