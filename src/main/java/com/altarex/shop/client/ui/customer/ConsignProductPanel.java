/*
 * Shows one customer's consigned products in a sortable, single-selection table inside a card
 * panel that switches between a waiting view, an empty-message view and the table while a
 * background fetch runs. setCustomer must be called before fetchData, refresh, add or delete,
 * because each of them reads the customer's id. fetchData starts the fetch agent. Its listener
 * clears the table and disables the buttons on start, then fills the table or shows a message, and
 * it drops any callback whose sequence differs from the one recorded by the last onStarted. A
 * delete confirmed through the operation panel first notifies the registered delete listeners with
 * the returned list and then reloads.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.customer.DeleteConsignInfoAgent;
import com.altarex.shop.client.agent.customer.GetConsignProductByCusIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelConsignProductListener;
import com.altarex.shop.client.model.customer.ConsignInfoTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class ConsignProductPanel extends JPanel
{
	/**
	 * Switches cardPane between the cards named "WAIT", "EMPTY" and "CONTENT" in initComponents;
	 * it is built only after initComponents has created cardPane.
	 */
	private CardLayoutWrapper wrap = null;
	private ConsignInfoTableModel consignInfoTableModel = null;
	private GetConsignProductByCusIdAgent getConsignProductByCusIdAgent = null;
	private DeleteConsignInfoAgent deleteConsignInfoAgent = null;
	private Customer customer; // 存放客户信息
	/**
	 * Set by the selection listener each time a selection settles on a row. It keeps its last
	 * value when the selection becomes empty, for example when onStarted clears the table.
	 */
	private ConsignProduct selectedProduct; // 选中的寄存商品
	
	/**
	 * Synchronized list; addDelProductListener keeps out duplicates and fireOnDelProduct calls
	 * listeners in the order they were added.
	 */
	private List<DelConsignProductListener> delProductListeners = null;
	
	/**
	 * Multiplies the preferred column widths in initModel; with a factor of 1.5, the 250 width of
	 * column 1 becomes 375.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	public ConsignProductPanel()
	{
		// initComponents must run first, because wrap, initModel and initAgentAndListener all use
		// the components it creates.
		initComponents();
		delProductListeners = Collections.synchronizedList(new ArrayList<DelConsignProductListener> ());
		// The add button is hidden, yet its handler stays wired and fetch callbacks still toggle
		// its enabled state.
		addBtn.setVisible(false);
		wrap = new CardLayoutWrapper(cardPane);
		initModel();
		initAgentAndListener();
	}

	private void initModel()
	{
		// 单选
		consignInfoComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		consignInfoComp.getTableHeader().setReorderingAllowed(false);
		// Replaces the four-column placeholder DefaultTableModel installed by initComponents, so
		// the renderers and widths below apply to this model's columns.
		consignInfoTableModel = new ConsignInfoTableModel();
		consignInfoComp.setModel(consignInfoTableModel);
		
		TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(consignInfoComp, consignInfoTableModel);
		consignInfoComp.setRowSorter(sorter);
		
		// Column 3 sorts with ComparatorTool's double comparator instead of the sorter's default;
		// it is also the column that is right-aligned below.
		sorter.setComparator(3, ComparatorTool.getDoubleComparator());
		
		// Widths are set by column index and scaled by scale; the order of these calls does not
		// matter.
		UIUtilities.setTableColumnPreferSize(consignInfoComp, 1, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(consignInfoComp, 0, (int) (130 * scale));
		UIUtilities.setTableColumnPreferSize(consignInfoComp, 2, (int) (130 * scale));
		UIUtilities.setTableColumnPreferSize(consignInfoComp, 4, (int) (50 * scale));
		UIUtilities.setTableColumnPreferSize(consignInfoComp, 3, (int) (50 * scale));
		
		// 居中: 0, 2
		consignInfoComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
		consignInfoComp.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
		// 右对齐: 3
		consignInfoComp.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());

	}
	
	private void initAgentAndListener()
	{
		getConsignProductByCusIdAgent = new GetConsignProductByCusIdAgent();
		getConsignProductByCusIdAgent.addListener(getConsignProductByCusIdAgentLis);
		
		deleteConsignInfoAgent = new DeleteConsignInfoAgent();
		
		consignInfoComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events of a drag or keyboard move, so selectedProduct is
				// set once per settled selection.
				if (e.getValueIsAdjusting())
				{
					return;
				}
				
				int idx = consignInfoComp.getSelectedRow();
				if (idx != -1)
				{
					// The view row must be mapped to the model row because the sorter reorders the
					// view; after sorting, view row 0 may be model row 3.
					idx = consignInfoComp.convertRowIndexToModel(idx);
					ConsignProduct product = consignInfoTableModel.getData(idx);
					selectedProduct = product;
				}
				
			}
		});
	}
	
	/**
	 * 设置传入的客户信息
	 */
	public void setCustomer(Customer customer)
	{
		// Only stores the customer; no fetch starts until fetchData is called.
		this.customer = customer;
	}
	
	/**
	 * 加载当前客户的寄存商品
	 */
	public void fetchData()
	{
		// Reads customer's id, so setCustomer must have been called. The listener records the
		// sequence passed to onStarted and ignores results that carry any other sequence.
		getConsignProductByCusIdAgent.setArguments(customer.getId());
		getConsignProductByCusIdAgent.start();
	}

	@SuppressWarnings("serial")
	private void initComponents() {
        // Builds the toolbar with refresh, add and delete buttons, and the card panel holding the
        // waiting, message and table cards.
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addBtn = new JButton();
        delBtn = new JButton();
        cardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jScrollPane1 = new JScrollPane();
        consignInfoComp = new JTable();

        setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("\u5237\u65b0");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("\u6dfb\u52a0");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("\u5220\u9664");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        add(jToolBar1, BorderLayout.PAGE_START);

        // CardLayout shows the first card added, so the panel starts on "WAIT" until a fetch
        // result switches it.
        cardPane.setLayout(new CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        // The 858 by 534 gaps give the message card a preferred size while still letting it grow
        // to Short.MAX_VALUE.
        generalMessagePanel1Layout.setHorizontalGroup(
        	generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 858, Short.MAX_VALUE)
        		);
        generalMessagePanel1Layout.setVerticalGroup(
        	generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 534, Short.MAX_VALUE)
        		);

        cardPane.add(generalMessagePanel1, "EMPTY");

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model only; initModel swaps it out in the constructor.
        consignInfoComp.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(consignInfoComp);

        cardPane.add(jScrollPane1, "CONTENT");

        add(cardPane, BorderLayout.CENTER);
    }

    private JButton addBtn;
	private JPanel cardPane;
    private JTable consignInfoComp;
    private JButton delBtn;
    private GeneralMessagePanel generalMessagePanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private NWaitingPanel nWaitingPanel1;
    private JButton refreshBtn;
    
    private void refreshBtnActionPerformed(ActionEvent evt) {
    	fetchData();
    }
                                           

	private void addBtnActionPerformed(ActionEvent evt) {
		// A non-null dialog result reloads the list; closing the dialog without a result leaves
		// the table as it is.
		AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(customer.getId());
		NInternalDiag dialog = new NInternalDiag("添加寄存商品信息", addConsignInfoPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		Object result = dialog.showInternalDiag(this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (result != null)
		{
			fetchData();
		}
	}                                       

	private void delBtnActionPerformed(ActionEvent evt) {
		// Both ids are set on the agent before it is handed to the operation panel that runs it.
		deleteConsignInfoAgent.setArguments(selectedProduct.getProductId(), customer.getId());
		SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteConsignInfoAgent);
		String deleteMsg = "<html>" + "<font color=#000000\">确定删除选中的寄存商品信息吗？</font><br/>"
				+ "<font color=#c47f2d\">提示：删除后的寄存商品信息将无法恢复。</font></html>";
		opPane.configDeteleMsg(deleteMsg);
		opPane.getOKCancelPanel().setOKText("删除");
		Object result = opPane.showMe(this, null, "删除选中信息");
		// A non-null result is cast to the deleted products and passed to the delete listeners
		// before the reload, so listeners see it before the table clears.
		if (result != null)
			
		{
			List<ConsignProduct> list = (List<ConsignProduct>) result;
			fireOnDelProduct(list);
			fetchData();
		}
	}
	
	/**
	 * Toggles all three toolbar buttons together; the fetch callbacks enable only refresh and add
	 * when there is nothing to delete.
	 */
	private void setConBtnEnabled(boolean b)
	{
		refreshBtn.setEnabled(b);
		addBtn.setEnabled(b);
		delBtn.setEnabled(b);
	}
	
	/**
	 * Sequence of the latest started fetch. If fetch 5 starts and then fetch 6 starts, a late
	 * result for 5 is dropped because timeSeq is already 6.
	 */
	private long timeSeq = 0L;
	private AgentListener<List<ConsignProduct>> getConsignProductByCusIdAgentLis = new AgentListener<List<ConsignProduct>>()
	{
		@Override
		public void onStarted(long seq)
		{
			// The sequence is recorded before anything else, so results from earlier fetches are
			// rejected from this point on.
			timeSeq = seq;
			consignInfoTableModel.clear();
			setConBtnEnabled(false);
			wrap.show("WAIT");
			nWaitingPanel1.showWaitingMode();
			nWaitingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<ConsignProduct> result, long seq)
		{
			if (timeSeq != seq) return;
			
			if (result != null && !result.isEmpty())
			{
				// With at least one product, all buttons are enabled and view row 0 is selected,
				// which fires the selection listener and sets selectedProduct.
				setConBtnEnabled(true);
				consignInfoTableModel.setDatas(result);
				consignInfoComp.getSelectionModel().setSelectionInterval(0, 0);
				wrap.show("CONTENT");
			}
			else
			{
				// 刷新和添加键可用
				refreshBtn.setEnabled(true);
				addBtn.setEnabled(true);
				// A null or empty result leaves delete disabled and shows the message card instead
				// of the table.
				generalMessagePanel1.setText("暂无寄存商品");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			}
			
			// Runs after either branch so the indeterminate animation stops once a result has been
			// handled.
			nWaitingPanel1.setIndeterminate(false);
		}


		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			// On failure, refresh and add are re-enabled while delete stays disabled; the waiting
			// card stays visible and switches to message mode with the error text and code.
			if (timeSeq != seq) return;
			
			refreshBtn.setEnabled(true);
			addBtn.setEnabled(true);
			
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			wrap.show("WAIT");
		}
		
	};
	
	public void addDelProductListener(DelConsignProductListener lis)
	{
		// contains uses equals, so adding a listener equal to one already registered is ignored.
		if (!delProductListeners.contains(lis))
		{
			delProductListeners.add(lis);
		}
	}
	
	private void fireOnDelProduct(List<ConsignProduct> products)
	{
		for (DelConsignProductListener listener : delProductListeners)
		{
			listener.onDelProduct(products);
		}
	}

}
