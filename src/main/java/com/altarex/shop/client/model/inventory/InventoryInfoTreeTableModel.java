/*
 * Serves inventory to a JXTreeTable, with TreeTableCustomItem nodes that each hold an Inventory.
 * getValueAt maps a node and column to display text, and only nodes whose inventory has an id show
 * more than the name and quantity. setDatas rebuilds the tree from a map and fires removal then
 * insertion events. getDatas and getData flatten nodes into lists. initTableHeaderWidth sets up
 * the view component.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.EmployeeCacheTool;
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

public class InventoryInfoTreeTableModel extends DefaultTreeTableModel {
	
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	/**
	 * Column indexes follow the order of the titles in columns, which getColumnName reads by these
	 * same indexes.
	 */
	public final static int NAME = 0;
	public final static int QUANTITY = 1;
	public final static int BUYING_PRICE = 2;
	public final static int SELLING_PRICE = 3;
	public final static int DEADLINE = 4;
	public final static int PRODUCT_TYPE_CODE = 5;
	public final static int SUPPLIER = 6;
	public final static int LAST_PURCHASE_TIME = 7;
	public final static int LAST_PURCHASER = 8;
	public final static int MEMO = 9;
	
	private static String[] columns = new String[] {
		"名称", "库存数量","进货单价(元)","售价(元)", "过期时间", "分类", "供应商", "采购时间", "采购人", "备注"
	};
	/**
	 * Display scale read once at construction; it multiplies the column widths and row height in
	 * initTableHeaderWidth.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Every cell is read-only, whatever the node or column.
	 */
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

	/**
	 * Narrows the return type; a root of any other class makes this cast fail.
	 */
	@Override
	public TreeTableCustomItem getRoot() {
		return (TreeTableCustomItem)super.getRoot();
	}
	
	
	@Override
	public Object getValueAt(Object node, int columnIndex) {
		// A node whose user object is null renders empty in every column.
		Inventory inv = ((TreeTableCustomItem)node).getUserObject();
		if (inv != null) {
			switch(columnIndex) {
			case NAME:
				return inv.getProductName();
			// Name and quantity show for every node; each later column returns empty when the
			// inventory id is null, so such rows show only these two.
			case QUANTITY:
				return inv.getNewestInventoryNum();
			case BUYING_PRICE:
				return inv.getInventoryId() == null ? "" : FormatNumberUtil.formatDoubleNumber(inv.getPurchasePrice(), 2);
			case SELLING_PRICE:
				if (inv.getInventoryId() == null) {
					return "";
				}
				// The null check comes first so an unset flag shows the dash instead of failing on
				// unboxing.
				if (null != inv.getIsSellProduct() && inv.getIsSellProduct() ) { //如果商品可以销售
					return FormatNumberUtil.formatDoubleNumber(inv.getSellPrice(), 2);
				} else {
					return "-"; 
				}
			case DEADLINE:
				if (inv.getInventoryId() == null) {
					return "";
				}
				if (null != inv.getPastDueTime()) {
					return sdf.format(inv.getPastDueTime());
				} else {
					return "";
				}
			case PRODUCT_TYPE_CODE:
				return inv.getInventoryId() == null ? "" : helper.getBasicCodeName(ProductType.class, inv.getProductTypeCode());
			case SUPPLIER:
				return inv.getInventoryId() == null ? "" : inv.getDistributorName();
			case LAST_PURCHASE_TIME:
				if (inv.getInventoryId() == null) {
					return "";
				}
				if (null != inv.getLastPurchaseDate()) {
					return sdf2.format(inv.getLastPurchaseDate());
				} else {
					return "";
				}
			case LAST_PURCHASER:
				// The purchaser is stored as a job number and resolved through the employee cache;
				// an unknown number shows empty.
				if (inv.getInventoryId() == null || inv.getLastPurchaser() == null) {
					return "";
				}
				
				Employee emp = EmployeeCacheTool.getCache().getEmployeeByJobNumber(inv.getLastPurchaser());
				return emp == null ? "" : emp.getName();
			case MEMO:
				return inv.getInventoryId() == null ? "" : inv.getMemo();
			default:
				return "";
			}
		}
		return "";
		
	}


	/**
	 * Replaces the tree in two steps so listeners see matching events: the current children are
	 * captured, removed and reported, then the root's setDatas builds new children from the map
	 * and those are reported as added, e.g. three old children fire a removal with indices
	 * {0,1,2}.
	 */
	public void setDatas(Map<String, List<Inventory>> result) {
		TreeTableCustomItem rootNode = this.getRoot();
		TreePath rootPath = new TreePath(rootNode);
		Object[] children = rootNode.getChildren();
		// Children and indexes are captured before removeAllChindren, because the removal event
		// needs the old nodes and positions.
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		rootNode.removeAllChindren();
		this.modelSupport.fireChildrenRemoved(rootPath, indices,
				children);
		rootNode.setDatas(result);
		
		// The child array is read again because the root's setDatas has replaced it.
		rootPath = new TreePath(rootNode);
		children = rootNode.getChildren();
		indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		this.modelSupport.fireChildrenAdded(rootPath, indices,
				rootNode.getChildren());
	}
	
	
	/**
	 * Flattens up to three levels below the root: each top-level node, then all its children, then
	 * each child's own children. With top node A holding a1 and a2, where a1 holds x, the list is
	 * A, a1, a2, x.
	 */
	public List getDatas() {
		List list = new ArrayList();
		Object[] objs = null;
		Object[] children = this.getRoot().getChildren();
		for (Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem)o;
			if (node.getChildCount() != 0) {
				Object[] subChildren = node.getChildren();
				list.addAll(Arrays.asList(subChildren));
				for (Object subO : subChildren) {
					TreeTableCustomItem subNode = (TreeTableCustomItem)subO;
					if (subNode.getChildCount() != 0) {
						Object[] childrens = subNode.getChildren();
						list.addAll(Arrays.asList(childrens));
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Builds a flat list of top-level nodes, each followed by its direct children only; deeper
	 * nodes are not counted. The list is rebuilt on every call, and an index past its end throws
	 * IndexOutOfBoundsException.
	 */
	public Object getData(int idx) {
		List list = new ArrayList();
		Object[] children = this.getRoot().getChildren();
		for (Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem)o;
			if (node.getChildCount() != 0) {
				Object[] subChildren = node.getChildren();
				list.addAll(Arrays.asList(subChildren));	
			}
		}
		
		return list.get(idx);
	}
	
	
	
	/**
	 * Widths are base pixel sizes times scale, e.g. scale 1.5 gives the name column 375.
	 */
	public void initTableHeaderWidth(JXTreeTable treeTableComp) {
		treeTableComp.getTableHeader().getColumnModel().getColumn(NAME).setPreferredWidth((int)(250*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(QUANTITY).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(BUYING_PRICE).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(SELLING_PRICE).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(DEADLINE).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(PRODUCT_TYPE_CODE).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(SUPPLIER).setPreferredWidth((int)(250*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(LAST_PURCHASE_TIME).setPreferredWidth((int)(200*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(LAST_PURCHASER).setPreferredWidth((int)(100*scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(MEMO).setPreferredWidth((int)(250*scale));
		// Allows only one row at a time to be selected, sets a scaled row height, hides the root
		// and expands every node.
		treeTableComp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeTableComp.setRowHeight((int)(22*scale));
		treeTableComp.setColumnSelectionAllowed(false);
		treeTableComp.setRootVisible(false);//根结点不显示
		treeTableComp.expandAll();
	}
}
