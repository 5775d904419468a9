/*
 * Counts members for several member-level groups in parallel and reports each result to registered
 * listeners. startStat turns every map entry into a StatCount task on a private thread pool. Each
 * task resolves its key to a MemberLevelEnum, asks the customer service for a count, and fires
 * start, success or failure events. Start events run on the pool thread. Success and failure
 * events are posted to the Swing event thread with invokeLater. The listener list is shared across
 * these threads, so it is a copy-on-write list.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatMemberCountListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * 计算会员的个数
 */
public class StatMembersCountByLevelAgent {

    /**
     * Pool shared by all tasks that this instance's startStat calls submit.
     */
    private ThreadPoolExecutor threadPool;

    /**
     * Copy-on-write so pool threads and the event thread can iterate it while listeners are added
     * or removed without a ConcurrentModificationException.
     */
    private List<StatMemberCountListener> listeners = null;

    public StatMembersCountByLevelAgent() {
        listeners = new CopyOnWriteArrayList<>();
        // With an unbounded LinkedBlockingDeque the queue never fills, so the pool never grows
        // past its 5 core threads and the maximum of 10 has no effect.
        threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        // Lets even core threads end after 10 idle minutes, so an unused agent stops holding
        // threads.
        threadPool.allowCoreThreadTimeOut(true);
    }

    /**
     * The keys must be MemberLevelEnum constant names. Any other key makes valueOf throw inside
     * the task, and that task then reports UNKNOWN_ERROR.
     */
    public void startStat(final Map<String, GroupWithCountItemPanel> map, boolean sendCouponMode) {
        Set<Map.Entry<String, GroupWithCountItemPanel>> entrys = map.entrySet();
        Iterator<Map.Entry<String, GroupWithCountItemPanel>> it = entrys.iterator();
        while (it.hasNext()) {
            Map.Entry<String, GroupWithCountItemPanel> entry = it.next();
            String name = entry.getKey();
            GroupWithCountItemPanel pane = entry.getValue();
            // One task per group, so results arrive in completion order, not in map order.
            threadPool.execute(new StatCount(name, pane, sendCouponMode));
        }
    }

    /**
     * Inner class, so each task reaches the outer listener list and fire methods directly.
     */
    class StatCount implements Runnable {

        private String name;
        private GroupWithCountItemPanel pane;
        private boolean sendCouponMode;

        public StatCount(String name, GroupWithCountItemPanel pane, boolean sendCouponMode) {
            this.name = name;
            this.pane = pane;
            this.sendCouponMode = sendCouponMode;
        }

        @Override
        public void run() {
            // Called directly on the pool thread, unlike success and failure; listeners must not
            // touch Swing components in onStart.
            fireOnStart(name);
            try {
                CustomerService service
                        = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
                MemberLevelEnum level = MemberLevelEnum.valueOf(name);
                int count = 0;
                // For the all group the count spans several levels: with sendCouponMode true it
                // asks for normal, preparation and latent with flag false; with it false it asks
                // for normal and preparation with flag true.
                if (level == MemberLevelEnum.all) { //统计所有会员
                    List<MemberLevelEnum> levels = new ArrayList<>();
                    levels.add(MemberLevelEnum.normal);
                    levels.add(MemberLevelEnum.preparation);
                    if (sendCouponMode) {
                        levels.add(MemberLevelEnum.latent);
                    }
                    count = service.getCustomerCountByLevels(levels, !sendCouponMode);
                } else {
                    count = service.getCustomerCountByLevel(level, !sendCouponMode);
                }
                fireOnSuccess(name, count);
            } catch (HttpRPCException ex) {
                fireOnFailed(name, ex.getCode(), ex.getMessage());
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                fireOnFailed(name, Jk2cloudErrorCode.UNKNOWN_ERROR, "未知错误");
            }
        }
    }

    /**
     * Ignores a listener already present, so the same one is never notified twice.
     */
    public void addListener(StatMemberCountListener lis) {
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    /**
     * The contains check only skips a removal that would find nothing.
     */
    public void removeListener(StatMemberCountListener lis) {
        if (listeners.contains(lis)) {
            listeners.remove(lis);
        }
    }

    private void fireOnStart(String name) {
        for (StatMemberCountListener listener : listeners) {
            listener.onStart(name);
        }
    }

    private void fireOnSuccess(final String name, final int count) {
        // Delivers results on the Swing event thread, so listeners can update UI components
        // directly.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (StatMemberCountListener listener : listeners) {
                    listener.onSuccess(name, count);
                }
            }
        });
    }

    private void fireOnFailed(final String name, final int code, final String msg) {
        // Same event-thread delivery as success, so onFailed can also safely update the UI.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (StatMemberCountListener listener : listeners) {
                    listener.onFailed(name, code, msg);
                }
            }
        });
    }
}
