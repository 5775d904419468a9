/*
 * Adapts inventory records to a SwingX tree table of products that is seven read-only columns
 * wide. setDatas hands a map of inventory lists to the root TreeTableCustomItem, which builds the
 * child nodes, and fires remove and add events so an attached JXTreeTable refreshes. getValueAt
 * then reads each node's Inventory to fill the cells. getDatas and getData flatten the tree into
 * lists for callers that address rows by position. initTableHeaderWidth applies column widths, row
 * height and selection settings to the table component that shows this model.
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

/**
 * 卖品树形结构table
 *
 */
public class ProductListTreeTableModel extends DefaultTreeTableModel {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * Column indexes; each one matches the position of its header in columns, so getValueAt and
	 * getColumnName agree.
	 */
	public static final int NAME = 0;
	public static final int QUANTITY = 1;
	public static final int SELL_PRICE = 2;
	public static final int DEADLINE = 3;
	public static final int PRODUCT_TYPE_CODE = 4;

	public static final int SUPPLIER = 5;
	public static final int LAST_PURCHASE_TIME = 6;

	private static String[] columns = { "名称", "库存数量",
			"售价(元)", "过期时间", "分类", "供应商", "采购时间" };

	/**
	 * Screen scale factor that initTableHeaderWidth multiplies pixel sizes by.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Every cell is read-only, whatever the node or column.
	 */
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	/**
	 * 获取列总数
	 *
	 * @return 所有列的总数
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * 获取列名
	 *
	 * @param column 指定列所在的位置
	 * @return 列名
	 */
	public String getColumnName(int column) {
		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return columns[column];
	}

	@Override
	public TreeTableCustomItem getRoot() {
		// Throws ClassCastException if the root was set to anything other than a
		// TreeTableCustomItem; setDatas, getDatas and getData all rely on this cast.
		return (TreeTableCustomItem) super.getRoot();
	}


	/**
	 * 获取指定节点里指定列的数据
	 *
	 * @param node        指定节点
	 * @param columnIndex 要显示的列
	 * @return node对应行中指定列要显示的值
	 */
	public Object getValueAt(Object node, int columnIndex) {
		Inventory inv = ((TreeTableCustomItem) node).getUserObject();


		// A node without an Inventory shows blank in every column. A node whose Inventory has no
		// inventory id shows only its name, and every other column returns an empty string.
		if (inv != null) {
			switch (columnIndex) {
				case NAME:
					return inv.getProductName();
				case QUANTITY:
					return inv.getInventoryId() == null ? "" : inv.getNewestInventoryNum();
				case SELL_PRICE:
					return inv.getInventoryId() == null ? "" : FormatNumberUtil.formatDoubleNumber(inv.getSellPrice(), 2);
				case DEADLINE:
					if (inv.getInventoryId() == null) {
						return "";
					}
					// The expiry date shows the day only, while the purchase time below also
					// includes hours, minutes and seconds; a missing date gives an empty string.
					if (null != inv.getPastDueTime()) {
						return sdf.format(inv.getPastDueTime());
					}
					return "";
				case PRODUCT_TYPE_CODE:
					// The type code is turned into its display name by the basic-code helper on
					// every call for this column.
					return inv.getInventoryId() == null ? "" : helper.getBasicCodeName(ProductType.class, inv.getProductTypeCode());
				case SUPPLIER:
					return inv.getInventoryId() == null ? "" : inv.getDistributorName();
				case LAST_PURCHASE_TIME:
					if (inv.getInventoryId() == null) {
						return "";
					}
					if (null != inv.getLastPurchaseDate()) {
						return sdf2.format(inv.getLastPurchaseDate());
					}
					return "";
				default:
					return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 更新table的内容
	 *
	 * @param result 要显示的每一行数据
	 */
	public void setDatas(Map<String, List<Inventory>> result) {
		TreeTableCustomItem rootNode = (TreeTableCustomItem) getRoot();
		TreePath rootPath = new TreePath(rootNode);
		Object[] children = rootNode.getChildren();
		// Indices 0 to n-1 for the current children are built before removal, because the remove
		// event must describe the children as they stood.
		int[] indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		rootNode.removeAllChindren();
		// Listeners are told of the removal before the root is refilled, so the table drops the
		// old rows before the new ones are announced.
		modelSupport.fireChildrenRemoved(rootPath, indices, children);// 数节点删除后重新添加
		// The root builds its new children from the map, and the add event that follows reports
		// all of them at positions 0 to n-1.
		rootNode.setDatas(result);
		rootPath = new TreePath(rootNode);
		children = rootNode.getChildren();
		indices = new int[children.length];
		for (int i = 0; i < children.length; i++) {
			indices[i] = i;
		}
		modelSupport.fireChildrenAdded(rootPath, indices, rootNode.getChildren());
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public List getDatas() {
		List list = new ArrayList();
		Object[] objs = null;

		// Flattens up to three levels below the root: each top-level node, then all of its
		// children, then the children of those children, so grandchildren come after all of their
		// parent's siblings. For example, top node A with children B and C, where B has child D,
		// yields A, B, C, D.
		Object[] children = this.getRoot().getChildren();
		for (Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem) o;
			if (node.getChildCount() != 0) {
				objs = node.getChildren();
				list.addAll(Arrays.asList(objs));

				for (Object subO : objs) {
					TreeTableCustomItem subNode = (TreeTableCustomItem) subO;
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
	 * Flattens only two levels, each top-level node followed by its children, and returns the
	 * element at idx. A deeper node is never reached, and an idx outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public Object getData(int idx) {
		List list = new ArrayList();
		Object[] children = this.getRoot().getChildren();
		for (Object o : children) {
			list.add(o);
			TreeTableCustomItem node = (TreeTableCustomItem) o;
			if (node.getChildCount() != 0) {
				Object[] objs = node.getChildren();
				list.addAll(Arrays.asList(objs));
			}
		}

		return list.get(idx);
	}


	public void initTableHeaderWidth(JXTreeTable treeTableComp) {
		// Widths are design pixels times scale; at a scale of 1.5 the name column gets 345 and the
		// purchase-time column gets 225. The indexes assume that all seven columns are present in
		// the column model.
		treeTableComp.getTableHeader().getColumnModel().getColumn(0)
				.setPreferredWidth((int) (230 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(1)
				.setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(2)
				.setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(3)
				.setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(4)
				.setPreferredWidth((int) (100 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(5)
				.setPreferredWidth((int) (230 * scale));
		treeTableComp.getTableHeader().getColumnModel().getColumn(6)
				.setPreferredWidth((int) (150 * scale));

		treeTableComp.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		treeTableComp.setRowHeight((int) (22 * scale));
		treeTableComp.setColumnSelectionAllowed(false);


		// The root is hidden and node icons are cleared, so only the top-level nodes and their
		// descendants show, without folder or leaf images.
		treeTableComp.setRootVisible(false);
		treeTableComp.setClosedIcon(null);
		treeTableComp.setOpenIcon(null);
		treeTableComp.setLeafIcon(null);
	}

}
