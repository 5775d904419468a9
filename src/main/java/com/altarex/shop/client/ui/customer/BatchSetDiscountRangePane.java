/*
 * Lets the user narrow a batch customer discount to chosen service projects and takeout inventory
 * items, then submits that range for a list of customers. showMe opens the dialog with both ranges
 * at the "all" default. Each list pane's listener opens a picker and turns the picks into a
 * semicolon-joined id string. The OK handler validates the two strings and hands them, with the
 * discount wrap and customers, to BatchSetCustomerDiscountRangeAgent. That agent's listener drives
 * the OK panel's wait, success and error modes and closes the dialog on success.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.customer.BatchSetCustomerDiscountRangeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.ui.service.SelectSellInventoryPane;
import com.altarex.shop.client.ui.service.SelectServerProjectPane;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 批量设置适用范围
**/	
public class BatchSetDiscountRangePane extends JPanel {
		
	/**
	 * Neither model is read or written anywhere else in this class.
	 */
	private SimpleObjectListModel<ServerInfo> serverInfoModel = new SimpleObjectListModel<ServerInfo>();
	private SimpleObjectListModel<Inventory> invenoryModel =new SimpleObjectListModel<Inventory>();
	/**
	 * These hold the last picked lists and are passed back to the pickers as their preselection.
	 * showMe resets each to a single "all" entry.
	 */
	private List<ServerInfo> curServerProjectList = null;
	private List<Inventory> curSelectInventoryWarpList = null;
	/**
	 * These strings are what gets submitted. They start as "all" and are replaced by the joined
	 * ids from the pickers, or by "" when no picked item has an id.
	 */
	private String serverNumStr="all";
	private String inventoryWarpStr="all";
	/**
	 * When a flag is false at OK time, its string is sent as null. showMe and a non-empty pick set
	 * the flag to true.
	 */
	private boolean isInventoryEmpty = false;
	private boolean isServerProjectEmpty = false;
	
	private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "",new ArrayList<String>());
	private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表","",new ArrayList<String>());

	
	private BatchSetCustomerDiscountRangeAgent agent=new BatchSetCustomerDiscountRangeAgent();
	
	private CustomerDiscountWrap wrap;
	private List<Customer> customers;
	

	
	/**
	 * Field initializers, including the three listeners, run before this body, so initUI can
	 * register them. initComponents must run first because initUI and initAgentLis use the panels
	 * it creates.
	 */
	public BatchSetDiscountRangePane() {
		initComponents();
		initUI();
		initAgentLis();
	}
	
	/**
	 * Blocks in showInternalDiag and returns its String result. Each call stores the wrap and
	 * customers that the OK handler will submit.
	 */
	public String showMe(JComponent parent,CustomerDiscountWrap wrap,List<Customer> customers){
	
		this.customers=customers;
		this.wrap=wrap;
		NInternalDiag<String, JComponent> d = null;
		d = new NInternalDiag("批量设置适用范围", this);

		{
			oKCancelPanel1.setOKText("确定");
			// Resets the service range display to "全适用", backed by a ServerInfo built from "all",
			// so the next picker opens with that preselection.
			curServerProjectList=new ArrayList<ServerInfo>();
			curServerProjectList.add(new ServerInfo("all"));
			if(curServerProjectList!=null && !curServerProjectList.isEmpty()){
				List<String> serverNameList=new ArrayList<String>();
				serverNameList.add("全适用");
				serverListPane.generateData(serverNameList);
				isServerProjectEmpty = true;
			}
		}
		
		{
			// Does the same for takeout, using an Inventory whose id is "all".
			curSelectInventoryWarpList=new ArrayList<Inventory>();
			Inventory inventory=new Inventory();
			inventory.setInventoryId("all");
			curSelectInventoryWarpList.add(inventory);
			if(curSelectInventoryWarpList!=null && !curSelectInventoryWarpList.isEmpty()){
				List<String> inventryNameList=new ArrayList<String>();
				inventryNameList.add("全适用");
				isInventoryEmpty=true;
				inventoryListPane.generateData(inventryNameList);
			}
		}

		d.setCloseButtonVisible(true);
		d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	private void initUI() {
		jPanel4.setLayout(new BoxLayout2(jPanel4, BoxLayout.Y_AXIS));
		jPanel4.add(serverListPane);
		jPanel4.add(inventoryListPane);
		serverListPane.setLabelV(true, "选择适用服务");
		inventoryListPane.setLabelV(true, "选择适用外卖");
		
		
		serverListPane.addListener(serverlistenser);
		inventoryListPane.addListener(inventorylistenser);
	
		
	}
	
	/**
	 * Replaces the agent created at field initialization, so the listener is attached to the
	 * instance that setParam and start use.
	 */
	private void initAgentLis(){
		
		agent=new BatchSetCustomerDiscountRangeAgent();
		agent.addListener(listener);
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener(){
			public void onOKClicked() {
				
				if(checkFigure()){
					
					// Null here stands apart from "", which is what the picker listeners store
					// when nothing with an id was picked.
					if(!isServerProjectEmpty)
					{
						serverNumStr=null;
					}
					if(!isInventoryEmpty)
					{
						inventoryWarpStr=null;
					}
					// setParam must come before start, since the agent runs with the values set
					// here.
					agent.setParam(wrap, customers,serverNumStr,inventoryWarpStr);
					agent.start();
				}
			}
			// Closes without a result, unlike the success path, which passes the agent's result to
			// hideDiag.
			public void onCancelClicked() {
				NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag.findNInternalDiag(BatchSetDiscountRangePane.this);
				diag.hideDiag();
				
			}
		});

		
	}
	
	/**
	 * 检查适用服务和外卖不能同为“不适用”状态
	 */
	private boolean checkFigure(){
		
		// StringUtil.isEmpty covers the "" that a picker leaves when no id was chosen. Both ranges
		// empty puts the OK panel into error mode and blocks submission.
		if(StringUtil.isEmpty(serverNumStr) && StringUtil.isEmpty(inventoryWarpStr)){
			oKCancelPanel1.gotoErrorMode("适用服务和适用外卖只能一个为“不适用”");
			return false;
		}
		
		return true;
		
	}
	
	
  
	

	private void initComponents() {
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		jPanel3 = new JPanel();
		jScrollPane3 = new JScrollPane();
		jPanel4 = new JPanel();
		
		this.setLayout(new BorderLayout());
		this.add(oKCancelPanel1, BorderLayout.SOUTH);

		jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		jPanel4.setLayout(new BoxLayout2());
		
		jScrollPane3.setViewportView(jPanel4);
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The preferred sizes 932 by 538 give the scroll pane its starting dialog size.
		// Short.MAX_VALUE lets it grow.
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						
						.addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE,	932, Short.MAX_VALUE));
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						
						.addComponent(jScrollPane3, GroupLayout.Alignment.TRAILING,	GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE));
		
		this.add(jPanel3, BorderLayout.CENTER);
	}

	private AgentListener<String> listener = new AgentListener<String>() {
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在批量设置...");
		}

		// The success message is shown first. A separate thread then waits via TimeFairy before
		// closing, so the message stays visible briefly.
		public void onSucceeded(final String result, long seq) {
			oKCancelPanel1.gotoSuccessMode("设置成功！");
			new Thread() {
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(BatchSetDiscountRangePane.this);
					diag.hideDiag(result);
				}
			}.start();
		}
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
	//下拉选项面板的监听，专门用于“服务项目”选项
	private AgentListener<Object> serverlistenser = new AgentListener<Object>() {
		public void onStarted(long seq) {
		}
		// Fires on an event from the service list pane. It opens a nested picker, preselected with
		// the current list, and blocks until that picker is closed.
		public void onSucceeded(Object result, long seq) {
			SelectServerProjectPane serverProjectPane=new SelectServerProjectPane();		
			serverProjectPane.setSelectItem(curServerProjectList);
			NInternalDiag<List<ServerInfo>, JComponent> dialog = new NInternalDiag<List<ServerInfo>, JComponent>("选择服务项目", serverProjectPane);
			dialog.setResizable(true);
			dialog.setCloseButtonVisible(true);
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			List<ServerInfo> slit=dialog.showInternalDiag(BatchSetDiscountRangePane.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
			// A null result leaves the current range untouched.
			if(slit!=null){
				
				// Clearing the old list before replacing it empties the same list object that was
				// given to the picker as its preselection.
				if(slit.size()>0 && curServerProjectList!=null){
					curServerProjectList.clear();
				}
				
				curServerProjectList=slit;
				List<String> serNameList=new ArrayList<String>();
				StringBuilder serverNumsb =new StringBuilder();
				if(slit!=null && !slit.isEmpty()){
					for(ServerInfo sinfo:slit){
						serNameList.add(sinfo.getName());
						if(StringUtil.isEmpty(sinfo.getServerNum())){
							serverNumsb.append("");
						}else{
							serverNumsb.append(sinfo.getServerNum()+";");
						}
					}
					isServerProjectEmpty = true;
				}
				serverListPane.generateData(serNameList);
				// Ids with an empty server number are skipped, and the trailing ';' is removed.
				// For example, numbers "S1", "" and "S2" build "S1;S2;", which becomes "S1;S2".
				if(!StringUtil.isEmpty(serverNumsb.toString())){
					serverNumStr=serverNumsb.toString().substring(0, serverNumsb.toString().length()-1);
				}else{
					serverNumStr="";
				}
			}
		}
		public void onFailed(String errMsg, int errCode, long seq) {
		}
	};
	
	
	//外卖项目的监听
	private AgentListener<Object> inventorylistenser = new AgentListener<Object>() {
		public void onStarted(long seq) {

		}
		// Mirrors the service listener for takeout items, using the product name for display and
		// the inventory id for the submitted string.
		public void onSucceeded(Object result, long seq) {
			SelectSellInventoryPane serverProjectPane=new SelectSellInventoryPane();
			
			serverProjectPane.setSelectItem(curSelectInventoryWarpList);
			NInternalDiag<List<Inventory>, JComponent> dialog = new NInternalDiag<List<Inventory>, JComponent>("选择外卖产品", serverProjectPane);
			dialog.setResizable(true);
			dialog.setCloseButtonVisible(true);
			dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			List<Inventory> slit=dialog.showInternalDiag(BatchSetDiscountRangePane.this, NInternalDiag.INIT_SIZE_MODE_PREFERED);
			if(slit!=null){
				
				if(slit.size()>0 && curSelectInventoryWarpList!=null){
					curSelectInventoryWarpList.clear();
				}
				curSelectInventoryWarpList=slit;
				List<String> inventroyNameList=new ArrayList<String>();
				StringBuilder inventorysb=new StringBuilder();
				if(slit!=null && !slit.isEmpty()){
					for(Inventory sinfo:slit){
						inventroyNameList.add(sinfo.getProductName());
						if(StringUtil.isEmpty(sinfo.getInventoryId())){
							inventorysb.append("");
						}else{
							inventorysb.append(sinfo.getInventoryId()+";");
						}
					}
					isInventoryEmpty=true;
				}
				inventoryListPane.generateData(inventroyNameList);
				// Returns the same shape as the service string. Ids "7" and "9" become "7;9", and
				// no ids gives "", which checkFigure counts as not applicable.
				if(!StringUtil.isEmpty(inventorysb.toString())){
					inventoryWarpStr=inventorysb.toString().substring(0, inventorysb.toString().length()-1);
				}else{
					inventoryWarpStr="";
				}
			}
		}
		public void onFailed(String errMsg, int errCode, long seq) {		
		}
	};
	
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane3;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;

}
