/*
 * Runs a background loop that checks two components for updates and then waits a configurable
 * number of seconds before checking again. Each check gets an updater, keeps it in the static
 * updaterMap and reports start, success or failure to every registered listener. delayUpdateCheck
 * resets the shared wait counter, and stopMe ends the loop during a wait.
 */
package com.altarex.shop.client.agent;

import com.altarex.shop.client.ClientCompNames;
import com.altarex.shop.client.JK2CServerAddrConfig;
import com.altarex.shop.client.StartClient;
import com.altarex.shop.client.listener.UpdateCheckAgentListener;
import com.mitavio.service.update.AbstractUpdater;
import com.mitavio.service.update.UpdateInfo;
import com.mitavio.service.update.VersionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UpdateCheckAgent {

	private List<UpdateCheckAgentListener> listeners = null;
	
	/**
	 * Shared by all instances. checkComp puts one entry per component on each check, and whether a
	 * later check replaces the earlier entry depends on how UpdateInfo defines equality.
	 */
	public static Map<UpdateInfo,AbstractUpdater> updaterMap = new HashMap<UpdateInfo,AbstractUpdater>();
	
	public UpdateCheckAgent() {
		listeners = new Vector<UpdateCheckAgentListener>();
	}
	
	private volatile boolean stopped = false;
	private volatile int waitSeconds = 300; //5 mins
	private volatile int waitedSecond = 0;
	
	public void stopMe() {
		this.stopped = true;
	}
	
	/**
	 * Restarts the wait with a new length. After 250 of 300 seconds, a call with 60 puts the next
	 * check about 60 seconds away, not 50. With zero or less the wait loop never runs, so checks
	 * follow each other back to back.
	 */
	public synchronized void delayUpdateCheck(int second) {
		this.waitSeconds = second;
		waitedSecond = 0;
	}
	
	public void addListener(UpdateCheckAgentListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Each call starts another thread with its own loop, and all such loops share the same
	 * counters and flags.
	 */
	public void startCheckUpdate() {
		Thread thd = new Thread(new Runnable(){

			@Override
			public void run() {
				while(true) {
					waitedSecond = 0;
					System.out.println("start ckeck update!");
					doCheckUpdate();
					while(waitedSecond < waitSeconds) {
						if(stopped) {
							return;
						}
						try {
							// An interrupt is only printed, and that second still counts toward
							// the wait.
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						// Takes the same lock as delayUpdateCheck, so its reset cannot be lost to
						// this read-and-increment.
						synchronized(UpdateCheckAgent.this) {
							waitedSecond++;
						}
					}
				}
			}
			
		});
		thd.start();
	}
	
	/**
	 * Each component has its own try, so if building one UpdateInfo fails, that component is
	 * reported with code 103 and the other is still checked. checkComp reports its own failures
	 * with code 0.
	 */
	private void doCheckUpdate() {
		System.out.println("start check");
		List<UpdateInfo> infos = new Vector<UpdateInfo>();
		try {
			UpdateInfo updInfo = new UpdateInfo(JK2CServerAddrConfig.INSTALL_SVN_UPDATE,
					JK2CServerAddrConfig.INSTALL_USERNAME,
					JK2CServerAddrConfig.INSTALL_PWD,
					StartClient.updPath.getAbsolutePath());
			updInfo.setUpdateComponentID(ClientCompNames.UPD_COMP_ID);
			checkComp(ClientCompNames.UPD_COMP_ID,updInfo);						
		} catch(Exception ex){
			ex.printStackTrace();
			this.fireOnCheckFailed(ClientCompNames.UPD_COMP_ID, ex.getMessage(), 103);
		}
		try {
			UpdateInfo oaInfo = new UpdateInfo(JK2CServerAddrConfig.INSTALL_SVN_OA,
					JK2CServerAddrConfig.INSTALL_USERNAME,
					JK2CServerAddrConfig.INSTALL_PWD,
					StartClient.oaPath.getAbsolutePath());
			oaInfo.setUpdateComponentID(ClientCompNames.OA_COMP_ID);
			checkComp(ClientCompNames.OA_COMP_ID,oaInfo);	
		} catch(Exception ex){
			ex.printStackTrace();
			this.fireOnCheckFailed(ClientCompNames.OA_COMP_ID, ex.getMessage(), 103);
		}
		fireOnAllDone(infos);
	} 
	
	private void checkComp(String compID,UpdateInfo info) {
		try {
			this.fireOnCheckStart(compID);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				
			}
			AbstractUpdater updater = AbstractUpdater.getUpdater(info);
			// Stored before checkUpdate, so the map keeps the updater even when the check then
			// throws.
			updaterMap.put(info, updater);
			boolean b = updater.checkUpdate();
			if(b) {
				VersionInfo vinfo = updater.getVersionInfo();
				this.fireOnCheckSuc(compID,b,vinfo,info);
			}else{
				this.fireOnCheckSuc(compID,b,null,info);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			this.fireOnCheckFailed(compID,"网络连接失败！",0);
		}
	}
	
	private void fireOnCheckSuc(String ID,boolean b,VersionInfo info,UpdateInfo uinfo) {
		for(UpdateCheckAgentListener lis : listeners) {
			lis.onComponentCheckSuc(ID,b,info,uinfo);
		}
	}
	
	private void fireOnCheckStart(String compID) {
		for(UpdateCheckAgentListener lis : listeners) {
			lis.onComponentCheckStart(compID);
		}
	}
	
	/**
	 * A listener that throws stops the remaining ones. When this runs from checkComp's catch, that
	 * exception reaches doCheckUpdate, which reports the same component again with code 103.
	 */
	private void fireOnCheckFailed(String id,String msg,int code) {
		for(UpdateCheckAgentListener lis : listeners) {
			lis.onComponentCheckFailed(id, msg, code);
		}
	}
	
	private void fireOnAllDone(List<UpdateInfo> infos) {
		for(UpdateCheckAgentListener lis : listeners) {
			lis.onAllCheckDone(infos);
		}
	}
	
}
