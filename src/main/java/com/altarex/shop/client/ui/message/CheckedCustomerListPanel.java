/*
 * Shows a list of customers in a sortable table, with an icon legend toolbar below it.
 * initComponents builds the widgets with a placeholder model. initMode then replaces that model
 * with a CustomersTableModel, installs a row sorter, sets column widths and assigns renderers by
 * column index. Callers fill the table through setData, which hands the list to that model.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.model.wechat.CustomersTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.CustomerWechatRenderer;
import com.altarex.shop.client.renderer.cashier.MemberLevelRenderer;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 显示选中的客户
 */
public class CheckedCustomerListPanel extends JPanel {

	/**
	 * Created once in initMode and kept for the panel's lifetime; setData feeds rows into it
	 * without replacing it.
	 */
	private CustomersTableModel customerInfoTableModel = null;
	
	public CheckedCustomerListPanel() {
		initComponents();
		// Must follow initComponents, because it configures customerTb, which does not exist
		// before then.
		initMode();
	}
	
	private void initMode() {
		customerInfoTableModel = new CustomersTableModel();
		customerTb.setModel(customerInfoTableModel);
		// With a sorter installed, view row indices can differ from model indices. Code that reads
		// a selected row should convert it with convertRowIndexToModel.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(customerTb, customerInfoTableModel);
		customerTb.setRowSorter(rs);
		customerTb.getTableHeader().setReorderingAllowed(false);
		customerTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Columns 0 and 1 hold the icon renderers and get both a preferred and a fixed width of
		// 24.
		UIUtilities.setTableColumnPreferSize(customerTb, 0, 24);
		UIUtilities.setTableColumnPreferSize(customerTb, 1, 24);
		UIUtilities.setTableColumnFixedSize(customerTb, 0, 24);
		UIUtilities.setTableColumnFixedSize(customerTb, 1, 24);
		UIUtilities.setTableColumnPreferSize(customerTb, 2, 100);
		UIUtilities.setTableColumnPreferSize(customerTb, 3, 130);
		UIUtilities.setTableColumnPreferSize(customerTb, 4, 50);
		UIUtilities.setTableColumnPreferSize(customerTb, 5, 200);
		// Scaled by the look-and-feel factor; for example, a factor of 1.5 gives 150. The other
		// widths are not scaled.
		UIUtilities.setTableColumnPreferSize(customerTb, 6, (int)(100f*NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(customerTb, 7, 100);
		UIUtilities.setTableColumnPreferSize(customerTb, 8, 100);
		UIUtilities.setTableColumnPreferSize(customerTb, 9, 100);
		
		// getColumnModel().getColumn throws ArrayIndexOutOfBoundsException if the model yields
		// fewer than seven columns. Columns 3, 4 and 6 are centered.
		customerTb.getColumnModel().getColumn(6).setCellRenderer(new CenterTableRenderer());
		customerTb.getColumnModel().getColumn(4).setCellRenderer(new CenterTableRenderer());
		customerTb.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
		// Each icon renderer receives its own column index as a constructor argument.
		customerTb.getColumnModel().getColumn(0).setCellRenderer(new MemberLevelRenderer(0));
		customerTb.getColumnModel().getColumn(1).setCellRenderer(new CustomerWechatRenderer(1));
	}
	
	public void setData(List<Customer> customers) {
		customerInfoTableModel.setDatas(customers);
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTable customerTb;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar3; // End of variables declaration//GEN-END:variables
    private void initComponents() {

    	jScrollPane1 = new JScrollPane();
        customerTb = new JTable();
        jToolBar3 = new JToolBar();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();

        setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Horizontal scrolling is disabled, so with JTable's default auto-resize mode the columns
        // are fitted to the viewport width around their preferred sizes.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Placeholder model only; initMode swaps in the CustomersTableModel right after
        // construction.
        customerTb.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(customerTb);

        this.add(jScrollPane1, BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        jLabel1.setText(" 图标释义：");
        jToolBar3.add(jLabel1);

        // Legend icons load from the classpath. A missing resource makes getResource return null,
        // and the ImageIcon constructor then throws.
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/preparation-16.png"))); // NOI18N
        jLabel2.setText("普通会员  ");
        jToolBar3.add(jLabel2);

        jLabel4.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/member-16.png"))); // NOI18N
        jLabel4.setText("常会员  ");
        jToolBar3.add(jLabel4);

        jLabel7.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/wechat-16.png"))); // NOI18N
        jLabel7.setText("绑定微信公众号");
        jToolBar3.add(jLabel7);

        this.add(jToolBar3, BorderLayout.PAGE_END);
    }
}
