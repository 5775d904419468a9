/*
 * Backs a JXTreeTable of inventory in which each node is a TreeTableCustomItem wrapping an
 * Inventory, and the root is hidden. setDatas replaces the root's children from a map of inventory
 * lists and fires a removal event, then an insertion event, so the tree table updates. getValueAt
 * fills cells from a node's Inventory and leaves blanks for nodes whose inventory id is null.
 * getDatas and getData flatten the upper levels of the tree into lists. initTableHeaderWidth sizes
 * the columns by the look-and-feel scale factor and sets selection, row height, icons and
 * expansion.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.altarex.shop.client.util.FormatNumberUtil;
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
	
	/**
	 * Translates product type codes into names for the category column.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int NAME = 0, 
			QUANTITY = 1, 
			SELL_PRICE = 2, 
			DEADLINE = 3, 
			PRODUCT_TYPE_CODE = 4,
			SUPPLIER = 5,
			LAST_PURCHASE_TIME = 6 ;

	private static String[] columns = new String[] { "名称", "库存数量", "售价(元)", "过期时间", "分类" , "供应商", "采购时间"};

	/**
	 * Read once per instance; widths and row height are multiplied by it, so 230 at scale 1.5
	 * gives 345.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}


	/**
	 * 得到列数
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}


	/**
	 * 得到列名
	 */
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}


	/**
	 * 得到要显示的Root节点
	 */
	@Override
	public TreeTableCustomItem getRoot() {
		return (TreeTableCustomItem) super.getRoot();
	}

	/**
	 * 得到对应列的数据-非Root节点
	 */
	@Override
	public Object getValueAt(Object node, int columnIndex) {

		// Every node is cast to TreeTableCustomItem; a node without an Inventory shows blanks in
		// all columns.
		Inventory inv = ((TreeTableCustomItem) node).getUserObject();

		if(inv != null){

			switch (columnIndex) {
			case NAME:
				return inv.getProductName();
			case QUANTITY:
				// A node whose Inventory has no inventory id shows only its name; every other
				// column is blank for it.
				return inv.getInventoryId()==null?"":inv.getNewestInventoryNum();
			case SELL_PRICE:
				return inv.getInventoryId()==null?"":FormatNumberUtil.formatDoubleNumber(inv.getSellPrice(), 2);
			case DEADLINE:
				if(inv.getInventoryId()==null){
					return "";
				}
				if(null != inv.getPastDueTime()){
					return sdf.format(inv.getPastDueTime());
				}else{
					return "";
				}
			case PRODUCT_TYPE_CODE:
				// The code-to-name lookup runs through the helper on every read of this cell.
				return inv.getInventoryId()==null?"":helper.getBasicCodeName(ProductType.class,inv.getProductTypeCode());
			case SUPPLIER:
				return inv.getInventoryId()==null?"":inv.getDistributorName();
			case LAST_PURCHASE_TIME:
				if(inv.getInventoryId()==null){
					return "";
				}
				if(null != inv.getLastPurchaseDate()){
					return sdf2.format(inv.getLastPurchaseDate());
				}else{
					return "";
				}
			default:
				return "";
			}
		}else{
			return "";
		}
	}

	/**
	 * 设置数据并刷新UI
	 * @param result
	 */
	public void setDatas(Map<String,List<Inventory>> result){
		//移除
		TreeTableCustomItem rootNode = getRoot();
		// The current children and their indices 0..n-1 are captured before clearing, because the
		// removal event must name the removed children and the positions they held.
		TreePath rootPath = new TreePath(rootNode);
		Object[] children = rootNode.getChildren();
		int[] indices = new int[children.length];
		for(int i = 0; i < children.length;i++){
			 indices[i] = i;
		}
		rootNode.removeAllChindren();
		// Removal is fired before the children are rebuilt, so each of the two events describes a
		// change from or to the empty root.
		modelSupport.fireChildrenRemoved(rootPath,indices,children);

		//添加
		rootNode.setDatas(result);
		// Indices are rebuilt for the new children; three groups give 0, 1, 2 in the insertion
		// event.
		rootPath = new TreePath(rootNode);
		children = rootNode.getChildren();
		indices = new int[children.length];
		for(int i = 0; i < children.length;i++){
			 indices[i] = i;
		}
		modelSupport.fireChildrenAdded(rootPath,indices,rootNode.getChildren());
	}

	/**
	 * 获得所有节点的数据（不包括root根）
	 * @return
	 */
	public List getDatas(){
		// For each top-level child, this adds the child, then all its children, then each of those
		// children's own children. The order therefore goes level by level within each branch
		// rather than depth-first, and nodes deeper than three levels below the root are not
		// included.
		List list=new ArrayList();
        Object[] objs=null;
		Object[] children = getRoot().getChildren();
		for(Object o : children){
            list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem)o;
			if(node.getChildCount()!=0){
				Object[] subChildren = node.getChildren();
                list.addAll(Arrays.asList(subChildren));
                for(Object subO : subChildren){
                    TreeTableCustomItem subNode = (TreeTableCustomItem)subO;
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
     * 获取数据
     * @param idx
     * @return
     */
    public Object getData(int idx){
        // Flattens only two levels, each top-level child followed by its children, and returns the
        // entry at idx. An idx at or past the list size throws IndexOutOfBoundsException.
        List list=new ArrayList();

        Object[] children = getRoot().getChildren();
        for(Object o : children){
            list.add(o);
            TreeTableCustomItem node = (TreeTableCustomItem)o;
            if(node.getChildCount()!=0){
                Object[] subChildren = node.getChildren();
                list.addAll(Arrays.asList(subChildren));
            }
        }

        return list.get(idx);
    }

    /**
     * 设置table属性
     */
	public void initTableHeaderWidth(JXTreeTable treeTableComp) {
		 // Each preferred width is a base pixel value times the scale, truncated by the int cast.
		 treeTableComp.getTableHeader().getColumnModel().getColumn(NAME).setPreferredWidth((int) (230 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(QUANTITY).setPreferredWidth((int) (100 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(SELL_PRICE).setPreferredWidth((int) (100 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(DEADLINE).setPreferredWidth((int) (100 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(PRODUCT_TYPE_CODE).setPreferredWidth((int) (100 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(SUPPLIER).setPreferredWidth((int) (230 * scale));
		 treeTableComp.getTableHeader().getColumnModel().getColumn(LAST_PURCHASE_TIME).setPreferredWidth((int) (150 * scale));

		 // Single selection with column selection turned off makes a click select one whole row.
		 treeTableComp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 treeTableComp.setRowHeight((int) (22 * scale));
		 treeTableComp.setColumnSelectionAllowed(false);
		 treeTableComp.setRootVisible(false);//隐藏头节点
		 
		 /* 隐藏treetable自带的节点和叶子的图标 */
		 treeTableComp.setClosedIcon(null);
		 treeTableComp.setOpenIcon(null);
		 treeTableComp.setLeafIcon(null);

		 //默认展开
		 treeTableComp.expandAll();
	}
}
