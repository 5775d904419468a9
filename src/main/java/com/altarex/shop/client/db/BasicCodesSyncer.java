package com.altarex.shop.client.db;

import com.altarex.aspi.common.model.ServerSyncQuery;
import com.altarex.aspi.common.model.ServerSyncResult;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.SyncServerListener;
import com.altarex.shop.common.rpc.Jk2cloudSyncService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * 基础代码同步：把店铺服务器上比本地新的基础代码（品牌、会员标签、产品类别、系列、单位、服务类别、职位）
 * 写入本地缓存数据库。
 */
public class BasicCodesSyncer {

	private static BasicCodesSyncer instance = null;

	@SuppressWarnings("rawtypes")
	private static final List<Class> SYNC_CLASSES = Arrays.<Class>asList(Brand.class, MemberLabel.class,
			ProductType.class, Series.class, Unit.class, ServerType.class, Position.class);

	private final CopyOnWriteArrayList<SyncServerListener> listeners = new CopyOnWriteArrayList<SyncServerListener>();

	/** Runs with a number up to this one were stopped: their outcome is not handed on. */
	private volatile long stoppedUpTo = 0;
	private long lastRun = 0;

	/** One sync at a time writes the local tables. */
	private final Object syncLock = new Object();

	private BasicCodesSyncer() {
	}

	public static synchronized BasicCodesSyncer getInstance() {
		if (instance == null) {
			instance = new BasicCodesSyncer();
		}
		return instance;
	}

	/**
	 * A listener added twice is told once.
	 */
	public void addListener(SyncServerListener lis) {
		listeners.addIfAbsent(lis);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Syncs on a background thread and tells the listeners the outcome on the Swing thread:
	 * onSyncDone(true) when some code was written, onSyncDone(false) when all were up to date.
	 */
	public synchronized void start() {
		final long run = ++lastRun;
		Thread thd = new Thread("BasicCodesSyncer") {
			public void run() {
				fire(run, new Notice() {
					public void tell(SyncServerListener lis) {
						lis.onSyncStart();
					}
				});
				try {
					final boolean synced = syncNow0();
					fire(run, new Notice() {
						public void tell(SyncServerListener lis) {
							lis.onSyncDone(synced);
						}
					});
				} catch (final HttpRPCException ex) {
					ex.printStackTrace();
					fire(run, new Notice() {
						public void tell(SyncServerListener lis) {
							lis.onSyncFailed(ex.getCode(), ex.getMessage());
						}
					});
				} catch (final Exception ex) {
					ex.printStackTrace();
					fire(run, new Notice() {
						public void tell(SyncServerListener lis) {
							lis.onSyncFailed(HttpRPCException.UNKNOWN_ERROR, "基础数据同步失败");
						}
					});
				}
			}
		};
		thd.setDaemon(true);
		thd.start();
	}

	/**
	 * The outcome of the runs started so far is no longer handed to the listeners.
	 */
	public synchronized void stop() {
		stoppedUpTo = lastRun;
	}

	/**
	 * Syncs at once on the caller's thread, so the local tables are up to date when it returns.
	 * A failure is only printed; the listeners are not told.
	 */
	public void syncNow() {
		try {
			syncNow0();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One run writes all its codes in one transaction. Returns true when some code was written.
	 */
	private boolean syncNow0() throws Exception {
		synchronized (syncLock) {
			return syncAll();
		}
	}

	private boolean syncAll() throws Exception {
		Connection conn = ConnectionFactoryControler.createConnection();
		try {
			conn.setAutoCommit(false);
			SyncServiceDBHelper syncHelper = new SyncServiceDBHelper(conn);
			List<ServerSyncQuery> queries = syncHelper.getObjectLastModifyTimes(SYNC_CLASSES);
			Jk2cloudSyncService serv = HttpRPC.getService(Jk2cloudSyncService.class, ClientContext.getJk2cloudServerRPCURL());
			List<ServerSyncResult> results = serv.syncDatas(queries);
			BasicCodeDBHelper codeHelper = new BasicCodeDBHelper();
			boolean synced = false;
			for (ServerSyncResult result : results) {
				for (Object data : result.getDatas()) {
					save(conn, syncHelper, codeHelper, data);
					synced = true;
				}
			}
			conn.commit();
			return synced;
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		} finally {
			DBTool.closeConnection(conn);
		}
	}

	/**
	 * A code that is already stored is updated, a new one added. Deleted codes come with their
	 * record state and are stored like the others.
	 */
	private void save(Connection conn, SyncServiceDBHelper syncHelper, BasicCodeDBHelper codeHelper, Object data)
			throws SQLException {
		if (data instanceof Brand) {
			Brand code = (Brand) data;
			if (codeHelper.getBrandById(conn, code.getCode()) == null) {
				syncHelper.addBrand(code);
			} else {
				syncHelper.updateBrand(code);
			}
		} else if (data instanceof MemberLabel) {
			MemberLabel code = (MemberLabel) data;
			if (codeHelper.getMemberLabelById(conn, code.getCode()) == null) {
				syncHelper.addMemberLabel(code);
			} else {
				syncHelper.updateMemberLabel(code);
			}
		} else if (data instanceof ProductType) {
			ProductType code = (ProductType) data;
			if (codeHelper.getProductTypeById(conn, code.getCode()) == null) {
				syncHelper.addProductType(code);
			} else {
				syncHelper.updateProductType(code);
			}
		} else if (data instanceof Series) {
			Series code = (Series) data;
			if (codeHelper.getSeriesById(conn, code.getCode()) == null) {
				syncHelper.addSeries(code);
			} else {
				syncHelper.updateSeries(code);
			}
		} else if (data instanceof Unit) {
			Unit code = (Unit) data;
			if (codeHelper.getUnitById(conn, code.getCode()) == null) {
				syncHelper.addUnit(code);
			} else {
				syncHelper.updateUnit(code);
			}
		} else if (data instanceof ServerType) {
			ServerType code = (ServerType) data;
			if (codeHelper.getServerTypeById(conn, code.getCode()) == null) {
				syncHelper.addServerType(code);
			} else {
				syncHelper.updateServerType(code);
			}
		} else if (data instanceof Position) {
			Position code = (Position) data;
			if (codeHelper.getPositionById(conn, code.getCode()) == null) {
				syncHelper.addPosition(code);
			} else {
				syncHelper.updatePosition(code);
			}
		}
	}

	private interface Notice {
		void tell(SyncServerListener lis);
	}

	private void fire(final long run, final Notice notice) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (run <= stoppedUpTo) {
					return;
				}
				for (SyncServerListener lis : listeners) {
					notice.tell(lis);
				}
			}
		});
	}
}
