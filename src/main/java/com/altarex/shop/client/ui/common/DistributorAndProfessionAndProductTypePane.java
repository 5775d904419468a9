/*
 * Provides a row of three linked combo boxes for picking a distributor, a profession and a product
 * type, each headed by a "全部" entry, and reports choices to registered ComboxValueChangedListener
 * objects. Profession entries are fixed, product types are loaded from BasicCodeDBHelper for the
 * chosen profession, and distributors arrive asynchronously from QueryDistributorAgent. Each
 * selection change rebuilds the shared selectItem wrapper and fires onValueChanged unless a
 * refresh is running. A query starts from initData or refreshCombox. Its onStarted, onSucceeded
 * and onFailed callbacks lock and unlock the boxes and the processing indicator, and callbacks
 * whose sequence number is not the latest are dropped.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.agent.service.QueryDistributorAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.util.ComboxPopupUI;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 行业 供应商select
 */
public class DistributorAndProfessionAndProductTypePane extends javax.swing.JPanel
{

	/**
	 * Filled once in initCombox: "全部" first, then the toString values of three ProfessionTypeEnum
	 * constants.
	 */
	private SimpleObjectListModel<String> professionModel = new SimpleObjectListModel<String>();

	private SimpleObjectListModel<Distributor> distributorModel = new SimpleObjectListModel<Distributor>();

	/**
	 * Backed by productTypelList; each rebuild in this class inserts emptyproductType at index 0
	 * before installing the list.
	 */
	private SimpleObjectListModel<ProductType> productTypeModel = new SimpleObjectListModel<ProductType>();

	/**
	 * Sentinel product type named "全部" that heads the product list; the same instance is reused on
	 * every rebuild.
	 */
	private ProductType emptyproductType = new ProductType();

	private static final String EMPTY_STR = "全部";

	/**
	 * Replaced, not refilled, by getSelectedProfessionType whenever a real profession is selected,
	 * so a reference captured earlier will not see later loads.
	 */
	private List<ProductType> productTypelList = new ArrayList<ProductType>();

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	// 定义ComboxValueChangedListener的list
	private List<ComboxValueChangedListener> listeners = new ArrayList<ComboxValueChangedListener>();

	/**
	 * Sequence number of the most recently started distributor query; onSucceeded and onFailed
	 * ignore callbacks carrying any other value, so only the latest query updates the boxes.
	 */
	private long seqNum = 0L;

	// 当三个下拉框的值改变后的combex对象
	private ComboxDistributorProfessionProductTypeWarp selectItem = new ComboxDistributorProfessionProductTypeWarp();

	// 供应商的查询
	private QueryDistributorAgent queryDistributorAgent = null;
	
	/**
	 * Sentinel heading the distributor box; its name is reset to "全部" on each successful query.
	 */
	private Distributor emptyDistributor = new Distributor();
	
	private ComboxPopupUI comboxUi = new ComboxPopupUI();
	
	private String ALL = "全部";
	
	/**
	 * True from refreshCombox until a query finishes; while set, selection changes do not fire
	 * onValueChanged.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Null until the first successful query, then the list delivered by the agent, without the
	 * sentinel; onFailed leaves it unchanged.
	 */
	private List<Distributor> distributors = null;
	
	/**
	 * Creates new form DistributorAndProfessionAndProductTypePane
	 */
	public DistributorAndProfessionAndProductTypePane()
	{
		// initComponents must run first because initCombox installs models and listeners on the
		// combo boxes it creates. The agent listener field is set during field initialisation,
		// before this body, so initAgentLis can register it.
		initComponents();
		initCombox();
		initAgentLis();
	}

	public void initData()
	{
		// Until this or refreshCombox runs, distributorModel is empty and the distributor box
		// shows nothing.
		queryDistributorAgent.start();
	}

	private void initAgentLis()
	{
		queryDistributorAgent = new QueryDistributorAgent();
		queryDistributorAgent.addListener(getdistributorAgentLis);
	}

	@SuppressWarnings("unchecked")
	private void initCombox()
	{
		distributorCombox.setModel(distributorModel);
		List<String> pflist = new ArrayList<String>();
		
		// Index 0 maps to a null ProfessionTypeEnum in getSelectedProfessionType.
		pflist.add(0, ALL);
		pflist.add(ProfessionTypeEnum.hairdressing.toString());
		pflist.add(ProfessionTypeEnum.hairStyle.toString());
		pflist.add(ProfessionTypeEnum.bodybuilding.toString());
		professionModel.setObjectList(pflist);
		professionCombox.setModel(professionModel);
		// 设置选中第0个
		professionCombox.setSelectedIndex(0);
		emptyproductType.setName( EMPTY_STR);
		productTypelList.add(0,emptyproductType);
		productTypeModel.setObjectList(productTypelList);
		productCombox.setModel(productTypeModel);
		productCombox.setSelectedIndex(0);
		
		// Listeners are attached only after the initial setSelectedIndex(0) calls, so building the
		// boxes fires no onValueChanged.
		professionCombox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				if (ItemEvent.SELECTED == e.getStateChange())
				{
					// The call to getSelectedProfessionType swaps in the helper's list for the new
					// profession. For example, choosing hairStyle loads its types and the sentinel
					// is then inserted at 0, while choosing "全部" leaves the cleared list holding
					// only the sentinel.
					productTypeModel.clear();
					productTypelList.clear();
					ProfessionTypeEnum pt = getSelectedProfessionType();
					productTypelList.add(0,emptyproductType);
					productTypeModel.setObjectList(productTypelList);
					productCombox.setModel(productTypeModel);
					// 设置选中第0个
					productCombox.setSelectedIndex(0);
					// selectItem is one shared object updated in place, so listeners receive the
					// same instance each time.
					selectItem.setProfessionTypeEnum( pt);
					selectItem.setProductType( productTypeModel.getSelectedItem());
					selectItem.setDistributor( distributorModel.getSelectedItem());
					if( !isRefresh )
					{
						fireOnValueChanged( selectItem);
					}
				}
			}
		});
		productCombox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				// A change raises DESELECTED for the old item and SELECTED for the new one;
				// reacting only to SELECTED gives one notification per change.
				if (ItemEvent.SELECTED == e.getStateChange())
				{
					selectItem.setProfessionTypeEnum( getSelectedProfessionType());
					selectItem.setProductType( productTypeModel.getSelectedItem());
					selectItem.setDistributor( distributorModel.getSelectedItem());
					if( !isRefresh )
					{
						fireOnValueChanged( selectItem);
					}
				}
			}
		});
		
		// Also reached when onSucceeded selects the sentinel, which fires onValueChanged then
		// unless a refresh is running.
		distributorCombox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				if (ItemEvent.SELECTED == e.getStateChange())
				{
					selectItem.setProfessionTypeEnum( getSelectedProfessionType());
					selectItem.setProductType(productTypeModel.getSelectedItem());
					selectItem.setDistributor( distributorModel.getSelectedItem());
					if( !isRefresh )
					{
						fireOnValueChanged( selectItem);
					}
				}
			}
		});
		
	}

	/**
	 * Matches the selected string against each enum's toString value and returns null for "全部" or
	 * any unmatched string. For a non-null result it also replaces productTypelList with the
	 * helper's list, so each caller, including the item listeners, reloads product types from the
	 * database.
	 */
	private ProfessionTypeEnum getSelectedProfessionType()
	{
		ProfessionTypeEnum pt =null;
		String selectedValue = professionModel.getSelectedItem();
		if( selectedValue.equals( ProfessionTypeEnum.hairdressing.toString()))
		{
			pt = ProfessionTypeEnum.hairdressing;
		}else if( selectedValue.equals( ProfessionTypeEnum.hairStyle.toString()))
		{
			pt = ProfessionTypeEnum.hairStyle;
		}else if( selectedValue.equals( ProfessionTypeEnum.bodybuilding.toString()))
		{
			pt = ProfessionTypeEnum.bodybuilding;
		}
		if (null != pt)
		{
			productTypelList = helper.getProductTypeByProfession( pt);
		}
		return pt;
	}

	/**
	 * Reloads product types for the current profession, then requeries distributors.
	 * onValueChanged stays silent until onSucceeded or onFailed clears isRefresh.
	 */
	public void refreshCombox()
	{
		// Set before any selection change, so resetting the product box below fires no
		// onValueChanged; it is cleared only in onSucceeded or onFailed.
		isRefresh = true;
		productTypeModel.clear();
		productTypelList.clear();
		ProfessionTypeEnum pt = getSelectedProfessionType();
		if (null != pt)
		{
			productTypelList = helper.getProductTypeByProfession( pt);
		}
		// Inserted after the reload, so the sentinel sits at index 0 ahead of the loaded types.
		productTypelList.add(0,emptyproductType);
		productTypeModel.setObjectList(productTypelList);
		productCombox.setModel(productTypeModel);
		// 设置选中第0个
		productCombox.setSelectedIndex(0);
		// The callbacks of this query unlock the boxes and end the refresh.
		queryDistributorAgent.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings( "unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		// The "Item" models set in this method are replaced in initCombox. In the grid the three
		// combo boxes carry weightx 1.0 and share extra width, while labels, indicator and filler
		// keep their preferred size.
		java.awt.GridBagConstraints gridBagConstraints;

		jLabel1 = new javax.swing.JLabel();
		distributorCombox = new javax.swing.JComboBox( );
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel( );
		jLabel2 = new javax.swing.JLabel();
		professionCombox = new javax.swing.JComboBox( );
		jLabel3 = new javax.swing.JLabel();
		productCombox = new javax.swing.JComboBox( );
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(5, 0), new java.awt.Dimension(5, 0), new java.awt
				.Dimension(5, 32767));

		setBorder( javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setOpaque( false);
		setLayout( new java.awt.GridBagLayout( ));

		jLabel1.setText( " 供应商：");
		add( jLabel1, new java.awt.GridBagConstraints( ));

		distributorCombox.setModel( new javax.swing.DefaultComboBoxModel( new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4"}));
		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		add( distributorCombox, gridBagConstraints);

		nProcessingPanel1.setMaximumSize( new java.awt.Dimension(20, 20));

		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout( nProcessingPanel1);
		nProcessingPanel1.setLayout( nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup( nProcessingPanel1Layout.createParallelGroup( javax.swing.GroupLayout
				.Alignment.LEADING).addGap( 0, 0, Short.MAX_VALUE));
		nProcessingPanel1Layout.setVerticalGroup( nProcessingPanel1Layout.createParallelGroup( javax.swing.GroupLayout
				.Alignment.LEADING).addGap( 0, 0, Short.MAX_VALUE));

		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		add( nProcessingPanel1, gridBagConstraints);

		jLabel2.setText( " 行业：");
		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		add( jLabel2, gridBagConstraints);

		professionCombox.setModel( new javax.swing.DefaultComboBoxModel( new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4"}));
		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		add( professionCombox, gridBagConstraints);

		jLabel3.setText( " 分类：");
		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		add( jLabel3, gridBagConstraints);

		productCombox.setModel( new javax.swing.DefaultComboBoxModel( new String[]
		{ "Item 1", "Item 2", "Item 3", "Item 4"}));
		gridBagConstraints = new java.awt.GridBagConstraints( );
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.weightx = 1.0;
		add( productCombox, gridBagConstraints);
		add( filler1, new java.awt.GridBagConstraints( ));
	}// </editor-fold>//GEN-END:initComponents

	// add listener
	public void addListener(ComboxValueChangedListener listener)
	{
		// No duplicate check: a listener added twice is notified twice.
		listeners.add( listener);
	}

	public void removeListener(ComboxValueChangedListener listener)
	{
		listeners.remove( listener);
	}

	/**
	 * 删除所有的监听对象
	 */
	public void removeAllListeners()
	{
		listeners.clear();
	}

	/**
	 * 得到listener list
	 */
	public List<ComboxValueChangedListener> getListeners()
	{
		// Returns the live list, so additions or removals through it change who is notified.
		return this.listeners;
	}

	protected void fireOnStartQuery(long seq)
	{
		// Each fire method notifies listeners in registration order.
		for (ComboxValueChangedListener l : listeners)
		{
			l.onStartQuery( seq);
		}
	}

	protected void fireOnQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq)
	{
		for (ComboxValueChangedListener l : listeners)
		{
			l.onQuerySuccess( wrap, seq);
		}
	}

	protected void fireOnValueChanged(ComboxDistributorProfessionProductTypeWarp wrap)
	{
		for (ComboxValueChangedListener l : listeners)
		{
			l.onValueChanged( wrap);
		}
	}

	protected void fireOnQueryFailed(String msg, int errorCode, long seq)
	{
		for (ComboxValueChangedListener l : listeners)
		{
			l.onQueryFailed( msg, errorCode, seq);
		}
	}

	/**
	 * Used to lock all three boxes while a distributor query runs.
	 */
	public void setComboxEnable(boolean b)
	{
		distributorCombox.setEnabled( b);
		professionCombox.setEnabled( b);
		productCombox.setEnabled( b);
	}

	// 供应商相关的后台操作监听器
	private AgentListener<List<Distributor>> getdistributorAgentLis = new AgentListener<List<Distributor>>()
	{

		@Override
		public void onStarted(long seq)
		{
			// Recorded first so this query's later callbacks pass the sequence check.
			seqNum = seq;
			fireOnStartQuery( seq);
			setComboxEnable( false);
			nProcessingPanel1.setVisible( true);
			nProcessingPanel1.setIndeterminate( true);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSucceeded(List<Distributor> result, long seq)
		{
			// A callback from an older query is discarded, leaving the boxes locked until the
			// latest one answers.
			if( seqNum != seq ){
				return;
			}
			
			setComboxEnable( true);
			nProcessingPanel1.setVisible( false);
			nProcessingPanel1.setIndeterminate( false);

			distributors = result;

			List<Distributor> list = new ArrayList<Distributor>();
			//处理下拉框     将列表中取到的供应商数据放入相应的下拉框
			distributorCombox.setSelectedIndex(-1);
			// Copying into a new list keeps the sentinel out of distributors. For example, result
			// [A, B] shows as [全部, A, B] while distributors stays [A, B].
			list.addAll( result);
			emptyDistributor.setName( "全部");
			list.add(0,emptyDistributor);
			distributorModel.setObjectList( list);
			distributorCombox.setSelectedIndex( 0);
			
			// The custom popup UI is installed again after every successful query.
			distributorCombox.setUI( comboxUi);
			
			// Rebuilt from the current boxes; getSelectedProfessionType also reloads
			// productTypelList here.
			selectItem.setProfessionTypeEnum( getSelectedProfessionType());
			selectItem.setProductType(productTypeModel.getSelectedItem());
			selectItem.setDistributor( distributorModel.getSelectedItem());

			fireOnQuerySuccess( selectItem, seq);
			// Cleared only after listeners have seen the success, so selection events raised while
			// filling the box stay silent during a refresh.
			isRefresh = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			if( seqNum != seq ){
				return;
			}
			
			// Same effect as setComboxEnable(true).
			distributorCombox.setEnabled(true);
			professionCombox.setEnabled(true);
			productCombox.setEnabled(true);
			nProcessingPanel1.setVisible( false);
			nProcessingPanel1.setIndeterminate( false);
			// The distributor box keeps the entries of the previous successful query.
			fireOnQueryFailed( errMsg, errCode, seq);
			isRefresh = false;
		}

	};

	/**
	 * Linear search for the first distributor whose name equals name exactly, returning its id or
	 * null if none matches. The sentinel is not in distributors, so "全部" matches only a real
	 * distributor of that name.
	 */
	public String getDistributorIdByName(String name)
	{
		for (Distributor distributor : distributors)
		{
			if( name.equals( distributor.getName()))
			{
				return distributor.getId();
			}
		}
		return null;
	}
	/**
	 * The distributors of the last successful query, without the "全部" sentinel.
	 */
	public List<Distributor> getDistributors()
	{
		return distributors;
	}

	/**
	 * Adds a distributor created elsewhere to the list and the combo box.
	 */
	public void appendDistributorComboxData(Distributor distributor)
	{
		// Before the first successful query only the combo model receives the distributor.
		if( distributors != null)
		{
			distributors.add( distributor);
		}
		// Appended after the existing entries. The next successful query rebuilds the model from
		// its own result alone.
		distributorModel.add( distributor);
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox distributorCombox;

	private javax.swing.Box.Filler filler1;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	/**
	 * Visible with an indeterminate animation from onStarted until the latest query succeeds or
	 * fails.
	 */
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;

	private javax.swing.JComboBox productCombox;

	private javax.swing.JComboBox professionCombox;
	// End of variables declaration//GEN-END:variables

}
