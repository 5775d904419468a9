/*
 * Presents inventory records as a ten-column tree table whose nodes are TreeTableCustomItem
 * objects carrying an Inventory. getValueAt formats each column. A node whose inventory has no id
 * shows only its name and quantity, and a node with no inventory shows blanks. setDatas swaps the
 * root's children and fires removal and then addition events so the tree table refreshes. getDatas
 * and getData flatten the tree into lists. initTableHeaderWidth sets up a JXTreeTable with scaled
 * widths, single selection, a hidden root and every node expanded.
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

	/**
	 * Turns a product type code into its display name for the PRODUCT_TYPE_CODE column.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int NAME = 0;

	public static final int QUANTITY = 1;

	public static final int BUYING_PRICE = 2;

	public static final int SELLING_PRICE = 3;

	public static final int DEADLINE = 4;

	public static final int PRODUCT_TYPE_CODE = 5;

	public static final int SUPPLIER = 6;

	public static final int LAST_PURCHASE_TIME = 7;

	public static final int LAST_PURCHASER = 8;

	public static final int MEMO = 9;

	/**
	 * Header texts in the order of the index constants above; getColumnCount is this array's
	 * length, so adding a column means adding both a constant and an entry here.
	 */
	private static String[] columns = { "名称", "库存数量", "进货单价(元)", "售价(元)",
			"过期时间", "分类", "供应商", "采购时间", "采购人", "备注" };

	/** 缩放比例 **/
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Date-only pattern for the expiry column; sdf2 below adds the time for the last purchase
	 * column.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Every cell of this tree table is read-only.
	 */
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public TreeTableCustomItem getRoot() {
		// The cast expects the root given to this model to be a TreeTableCustomItem; any other
		// root fails with ClassCastException.
		return (TreeTableCustomItem) super.getRoot();
	}

	public Object getValueAt(Object node, int columnIndex) {
		// A node with no Inventory skips the switch and shows "" in every column.
		Inventory inv = ((TreeTableCustomItem) node).getUserObject();
		if (inv != null) {
			switch (columnIndex) {
			case NAME:
				return inv.getProductName();
			case QUANTITY:
				return inv.getNewestInventoryNum();
			case BUYING_PRICE:
				// Rows without an inventory id show "", and all other rows show the purchase price
				// with two decimals.
				return inv.getInventoryId() == null ? "" : FormatNumberUtil.formatDoubleNumber(inv.getPurchasePrice(),2);
			case SELLING_PRICE:
				if(inv.getInventoryId() == null) {
					return "";
				}
				// getIsSellProduct is a Boolean: both null and false show "-" instead of a price.
				if(null != inv.getIsSellProduct() && inv.getIsSellProduct()) {
					return FormatNumberUtil.formatDoubleNumber(inv.getSellPrice(),2);
				}
				return "-";
			case DEADLINE:
				if(inv.getInventoryId() == null) {
					return "";
				}
				if(null != inv.getPastDueTime()) {
					return sdf.format(inv.getPastDueTime());
				}
				// With no expiry date the break falls through to the final return "".
				break;
			case PRODUCT_TYPE_CODE:
				return inv.getInventoryId() == null ? "" : helper
						.getBasicCodeName(ProductType.class, inv.getProductTypeCode());
			case SUPPLIER:
				return inv.getInventoryId() == null ? "" : inv
						.getDistributorName();
			case LAST_PURCHASE_TIME:
				if(inv.getInventoryId() == null) {
					return "";
				}
				if(null != inv.getLastPurchaseDate()) {
					return sdf2.format(inv.getLastPurchaseDate());
				}
				return "";
			case LAST_PURCHASER:
				// A missing id or purchaser breaks out to the final return "", so no cache lookup
				// is made.
				if(inv.getInventoryId() == null || inv.getLastPurchaser() == null) {
					break;
				}
				// Looks the purchaser's job number up in the employee cache; an unknown number
				// shows "".
				Employee emp = EmployeeCacheTool.getEmployeeByJobNumber(inv.getLastPurchaser());
				return emp == null ? "" : emp.getName();
			case MEMO:
				return inv.getInventoryId() == null ? "" : inv.getMemo();
			default:
				break;
			}
		}
		return "";
	}

	/**
	 * Takes the old children and their indices before clearing, because the removal event must
	 * name the nodes that were there. For example, three old groups give indices {0,1,2}. The new
	 * children are then built from result and announced with a fresh index array.
	 */
	public void setDatas(Map<String, List<Inventory>> result) {
		TreeTableCustomItem rootNode = getRoot();
		TreePath rootPath = new TreePath(rootNode);
		Object[] children = rootNode.getChildren();
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		rootNode.removeAllChindren();
		super.modelSupport.fireChildrenRemoved(rootPath, indices, children);

		rootNode.setDatas(result);
		rootPath = new TreePath(rootNode);
		children = rootNode.getChildren();
		indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		super.modelSupport.fireChildrenAdded(rootPath, indices, rootNode
				.getChildren());
	}
	
	/**
	 * Flattens up to three levels, but groups each level together, not in display order. Top node
	 * A with children a1 and a2, where a1 has child x, gives A, a1, a2, x.
	 */
	public List getDatas() {
		List list = new ArrayList();
		Object[] objs = null;
		Object[] children = getRoot().getChildren();
		for(Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem)o;
			if(node.getChildCount() != 0) {
				Object[] subChildren = node.getChildren();
				list.addAll(Arrays.asList(subChildren));
				for(Object subO : subChildren) {
					TreeTableCustomItem subNode = (TreeTableCustomItem)subO;
					if(subNode.getChildCount() != 0) {
						Object[] childrens = subNode.getChildren();
						list.addAll(Arrays.asList(childrens));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Flattens only two levels, top nodes each followed by their children, and rebuilds the list
	 * on each call. An idx outside that list throws IndexOutOfBoundsException.
	 */
	public Object getData(int idx) {
		List list = new ArrayList();
		Object[] children = getRoot().getChildren();
		for(Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem)o;
			if(node.getChildCount() != 0) {
				Object[] subChildren = node.getChildren();
				list.addAll(Arrays.asList(subChildren));
			}
		}
		
		return list.get(idx);
	}

	/**
	 * The table's column model must already hold all ten columns, or getColumn throws. Widths are
	 * multiplied by the look-and-feel scale, so at 1.5 the name column gets 375.
	 */
	public void initTableHeaderWidth(JXTreeTable treeTableComp) {
		treeTableComp.getTableHeader().getColumnModel().getColumn(NAME)
				.setPreferredWidth((int) (250 * scale));

		treeTableComp.getTableHeader().getColumnModel().getColumn(QUANTITY)
				.setPreferredWidth((int) (100 * scale));
		
		treeTableComp.getTableHeader().getColumnModel().getColumn(BUYING_PRICE)
				.setPreferredWidth((int) (100 * scale));
		
		treeTableComp.getTableHeader().getColumnModel().getColumn(SELLING_PRICE)
				.setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(
				DEADLINE).setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(
				PRODUCT_TYPE_CODE).setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(SUPPLIER)
				.setPreferredWidth((int) (250 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(
				LAST_PURCHASE_TIME).setPreferredWidth((int) (200 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(
				LAST_PURCHASER).setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(MEMO)
				.setPreferredWidth((int) (250 * scale));

		treeTableComp.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		treeTableComp.setRowHeight((int) (22 * scale));
		treeTableComp.setColumnSelectionAllowed(false);
		// With the root hidden, the top-level groups become the first rows, and expandAll then
		// opens every level.
		treeTableComp.setRootVisible(false);
		treeTableComp.expandAll();
	}
}
