/*
 * Counts working employees, or products of a type, for several groups at once, with one pooled
 * background task per group, and reports each result to registered listeners. startStat takes a
 * type constant and a map from group name to panel, and queues a task per entry. Each task
 * announces its start, makes one remote count call, then reports success or failure. Start events
 * run on the pool thread, while success and failure events are posted to the Swing event thread.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatEmployeeOrProductCountListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * 统计分销商商品类型的产品总数量/在职员工数量
 *
 */
public class StatEmployeeOrProductCountAgent {

	/**
	 * Copy-on-write, so a listener added or removed during a fire loop does not disturb a loop
	 * already running.
	 */
	private List<StatEmployeeOrProductCountListener> listeners = null;
	/**
	 * 线程池
	 */
	private ThreadPoolExecutor threadPool;
	
	/**
	 * These type values are compared with equals in StatCount; any other string makes a task fire
	 * only its start event.
	 */
	public static final String EMPLOYEE = "服务人员";
	public static final String PRODUCT = "服务耗材";
	
	public StatEmployeeOrProductCountAgent(){
		listeners = new CopyOnWriteArrayList<>();
		// Because the queue is unbounded, the pool never grows past 5 threads and extra tasks
		// wait. Idle threads, core ones too, end after ten minutes.
		threadPool = new ThreadPoolExecutor(5,10,10,TimeUnit.MINUTES,new LinkedBlockingDeque<Runnable>());
		threadPool.allowCoreThreadTimeOut(true);
	}
	
	public void startStat(String type, Map<String, GroupWithCountItemPanel> map){
		//启动线程
		for(Map.Entry<String, GroupWithCountItemPanel> entry : map.entrySet()){
			String name = entry.getKey(); 
			GroupWithCountItemPanel pane = entry.getValue();
			// Tasks run concurrently and may finish in any order, so listeners must match results
			// by name, not by arrival.
			threadPool.execute(new StatCount(type, name, pane));
		}
	}
	
	class StatCount implements Runnable{
		private String type;
		private String name;
		private GroupWithCountItemPanel pane;
		
		public StatCount(String type, String name, GroupWithCountItemPanel pane){
			this.type = type;
			this.name = name;
			this.pane = pane;
		}
		
		@Override
		public void run() {
			fireOnStart(name);
			try{
				if(type.equals(EMPLOYEE)){
					EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
					// An empty group name means all working employees, regardless of position.
					if(StringUtil.isEmpty(name)){
						int count = service.getAllWorkingEmployeeCount();
						fireOnSuccess(name, count);
					} else {
						int count = service.getWorkingEmployeeCountByPosition(name);
						fireOnSuccess(name, count);
					}
				} else if(type.equals(PRODUCT)){
					DistributorProductService service = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
					int count = service.getDistributorProductCountByProductType(name);
					fireOnSuccess(name, count);
				}
			} catch(HttpRPCException ex){
				// Remote errors pass on the exception's own code and message. Any other exception,
				// such as the one a null type raises in equals, is reported as an unknown error.
				fireOnFailed(name, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			} catch(Exception ex){
				ex.printStackTrace();
				fireOnFailed(name, Jk2cloudErrorCode.UNKNOWN_ERROR, "未知错误");
			}
		}
	}
	
	/**
	 * A listener already added is ignored. The list is a copy-on-write list and is read from both
	 * pool threads and the Swing thread.
	 */
	public void addListener(StatEmployeeOrProductCountListener lis){
		if(!listeners.contains(lis)){
			listeners.add(lis);
		}
	}
	
	public void removeListener(StatEmployeeOrProductCountListener lis){
		if(listeners.contains(lis)){
			listeners.remove(lis);
		}
	}
	
	private void fireOnStart(String name){
		for(StatEmployeeOrProductCountListener listener : listeners){
			listener.onStart(name);
		}
	}
	
	private void fireOnSuccess(final String name, final int count){
		// invokeLater moves the listener calls onto the Swing event thread, where Swing components
		// may be updated. Name and count are final so that the anonymous class can capture them.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				for(StatEmployeeOrProductCountListener listener : listeners){
					listener.onSuccess(name, count);
				}
			}
		});
	}
	
	private void fireOnFailed(final String name, final int code, final String msg){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				for(StatEmployeeOrProductCountListener listener : listeners){
					listener.onFailed(name, code, msg);
				}
			}
		});
	}
}
