/*
 * Shows inventory records in a read-only, five-column tree table. Each node is a
 * TreeTableCustomItem that carries an Inventory, and getValueAt reads its cells from that
 * Inventory. setDatas rebuilds everything under the root and fires removal and insertion events
 * through modelSupport. getDatas and getData flatten the tree for callers that work by row, and
 * initTableHeaderWidth sets up a JXTreeTable that displays this model.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class ProductListTreeTableModel extends DefaultTreeTableModel {
    
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    public final static int NAME = 0;
    public final static int QUANTITY = 1;
    public final static int DEADLINE = 2;
    public final static int PRODUCT_TYPE_CODE = 3;
    public final static int SUPPLIER = 4;
    
    /**
     * Header labels are indexed by the column constants above, so each constant must equal the
     * position of its label; getColumnCount returns 5.
     */
    private static String[] columns = new String[]{"名称","库存数量","过期时间","分类","供应商"};
    
    /**
     * The look-and-feel scale factor is read once when the model is built. initTableHeaderWidth
     * multiplies pixel widths and the row height by it.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    @Override
    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public TreeTableCustomItem getRoot() {
        return (TreeTableCustomItem) super.getRoot();
    }

    @Override
    public Object getValueAt(Object node, int columnIndex) {
        // A node without an Inventory is blank in every column. A node whose Inventory has no
        // inventory id shows only the product name, and its other cells are empty strings.
        Inventory inv = ((TreeTableCustomItem)node).getUserObject();
        if(null!=inv) {
            switch (columnIndex) {
            case PRODUCT_TYPE_CODE:
                // The product type code is turned into its display name through the basic-code
                // helper each time the cell is rendered.
                return inv.getInventoryId()==null?"":helper.getBasicCodeName(ProductType.class, inv.getProductTypeCode());
            case QUANTITY:
                return inv.getInventoryId()==null?"":inv.getNewestInventoryNum();
            case NAME:
                return inv.getProductName();
            case DEADLINE:
                if(inv.getInventoryId()==null) {
                    return "";
                }
                if(null!=inv.getPastDueTime()){
                    return sdf.format(inv.getPastDueTime());
                } else {
                    return "";
                }
                 
            case SUPPLIER:
                return inv.getInventoryId()==null?"":inv.getDistributorName();
            default:
                return "";
            }
        }
        
        return "";
    }
    
    /**
     * The old children and their indices are captured before removeAllChindren runs, because the
     * removal event must name the rows that were there; with three old children it reports indices
     * {0,1,2}. The added event then reports 0..n-1 over the rebuilt children.
     */
    public void setDatas(Map<String,List<Inventory>> result) {
        TreeTableCustomItem rootNode = getRoot();
        TreePath rootPath = new TreePath(rootNode);
        
        Object[] children = rootNode.getChildren();
        int[] indices = new int[children.length];
        for (int j=0; j<children.length; j++) {
            indices[j] = j;
        }
        rootNode.removeAllChindren();
        modelSupport.fireChildrenRemoved(rootPath, indices, children);
        rootNode.setDatas(result);
        
        rootPath = new TreePath(rootNode);
        children = rootNode.getChildren();
        indices = new int[children.length];
        for (int j=0; j<children.length; j++) {
            indices[j] = j;
        }
        
        modelSupport.fireChildrenAdded(rootPath, indices, rootNode.getChildren());
    }
    
    /**
     * Flattens up to three levels. Each top-level child is followed by all of its children and
     * then by their children, so A with a1 and a2 gives A, a1, a2, a1's children, a2's children.
     */
    public List getDatas(){
        List list = new ArrayList();
        Object[] objs = null;
        Object[] children = this.getRoot().getChildren();
        for(Object o : children){
            list.add(o);
            TreeTableCustomItem node = ((TreeTableCustomItem)o);
            if(node.getChildCount()!=0){
                Object[] subChildren = node.getChildren();
                list.addAll(Arrays.asList(subChildren));
                for(Object subO : subChildren) {
                    TreeTableCustomItem subNode = ((TreeTableCustomItem)subO);
                    if(subNode.getChildCount()!=0){
                        Object[] childrens = subNode.getChildren();
                        list.addAll(Arrays.asList(childrens));
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Indexes into a two-level flattening in which each top-level child is followed by its direct
     * children. With A holding a1 and a2, followed by B, idx 3 returns B. An index out of range
     * throws from ArrayList.get.
     */
    public Object getData(int idx){
        List list = new ArrayList();
        Object[] children = this.getRoot().getChildren();
        for(Object o : children){
            list.add(o);
            TreeTableCustomItem node = ((TreeTableCustomItem)o);
            if(node.getChildCount()!=0){
                Object[] subChildren = node.getChildren();
                list.addAll(Arrays.asList(subChildren));
            }
        }
        return list.get(idx);
    }
    
    
    /**
     * This must run after the model is set on treeTableComp, because getColumn needs the columns
     * to exist. Widths are base pixels times scale; at scale 1.5 the name column is
     * (int)(230*1.5)=345.
     */
    public void initTableHeaderWidth(JXTreeTable treeTableComp) {
        
        treeTableComp.getTableHeader().getColumnModel().getColumn(NAME).setPreferredWidth((int) (230 * scale)); // 名称
        treeTableComp.getTableHeader().getColumnModel().getColumn(QUANTITY).setPreferredWidth((int) (100 * scale)); // 数量
        treeTableComp.getTableHeader().getColumnModel().getColumn(DEADLINE).setPreferredWidth((int) (100 * scale)); // 过期时间
        treeTableComp.getTableHeader().getColumnModel().getColumn(PRODUCT_TYPE_CODE).setPreferredWidth((int) (100 * scale)); // 分类
        treeTableComp.getTableHeader().getColumnModel().getColumn(SUPPLIER).setPreferredWidth((int) (230 * scale)); // 供应商

        treeTableComp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        treeTableComp.setRowHeight((int)(22 * scale));
        treeTableComp.setColumnSelectionAllowed(false);
        // The root is hidden so its children form the first rows, node icons are removed, and
        // every level starts expanded.
        treeTableComp.setRootVisible(false);
        treeTableComp.setClosedIcon(null);
        treeTableComp.setOpenIcon(null);
        treeTableComp.setLeafIcon(null);
        treeTableComp.expandAll();
    }   
}
