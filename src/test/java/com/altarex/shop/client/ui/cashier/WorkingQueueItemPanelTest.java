/*
 * Checks the employee queue board against ShopStore data. Before each test, category c1 (洗发) is
 * stored. queue() then stores entries whose sortOrder follows argument order, and order() reads
 * them back sorted by sortOrder as a comma-joined list of job numbers. queueOfThree() loads the
 * queue info through GetWaterDishInfoAgent and shows the first result in a WorkingQueueItemPanel
 * on the frame. The tests cover a double-click sending the head of the queue to the end, a
 * confirmed drop reordering the entries, a board filling around a missing employee record, and
 * EmployeeDragListener drops on an NGridPane that changes its layout between drags.
 */
package com.altarex.shop.client.ui.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.agent.cashier.GetWaterDishInfoAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.EmployeeDragListener;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.stubs.ShopStore;
import com.mitavio.ui.NGridPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A double-click on the employee first in the queue sends them to its end, on the stand-in shop server. */
class WorkingQueueItemPanelTest {

    /**
     * Started fresh before each test and stopped after it, once the frame has been disposed on the
     * event thread.
     */
    private StubShopLogin shop;
    private ShopStore store;
    /**
     * JUnit creates a new instance for each test, so each test gets its own frame, which is
     * disposed in stop().
     */
    private final JFrame frame = new JFrame();

    @BeforeEach
    void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
        OrderBrandCategory c = new OrderBrandCategory();
        c.setId("c1");
        c.setCategoryName("洗发");
        store.add(OrderBrandCategory.class, "c1", c);
    }

    @AfterEach
    void stop() throws Exception {
        DialogRunner.onEdt(() -> {
            frame.dispose();
            return null;
        });
        shop.stop();
    }

    /** Queues the job numbers in the category 洗发, in that order. */
    private void queue(String... jobNumbers) {
        // Entry ids are q0, q1 and so on, with sortOrder 0.0, 1.0, …, so ("001", "002") queues 001
        // ahead of 002. Calling it twice in one test reuses the ids q0, q1.
        for (int i = 0; i < jobNumbers.length; i++) {
            OrderBrandEmployee o = new OrderBrandEmployee();
            o.setId("q" + i);
            o.setEmployeeId(jobNumbers[i]);
            o.setOrderBrandCategoryId("c1");
            o.setSortOrder((double) i);
            store.add(OrderBrandEmployee.class, o.getId(), o);
        }
    }

    /** 小王, 小李 and 小张 (001 to 003) queued in 洗发, whose panel the frame shows as the shop server hands it. */
    private WorkingQueueItemPanel queueOfThree() throws Exception {
        String[][] staff = { { "001", "小王" }, { "002", "小李" }, { "003", "小张" } };
        for (String[] s : staff) {
            Employee e = new Employee();
            e.setJobNumber(s[0]);
            e.setName(s[1]);
            e.setWorkState(WorkStateEnum.working);
            store.add(Employee.class, e.getJobNumber(), e);
        }
        queue("001", "002", "003");
        // The test thread polls this list while the agent's listener adds to it, hence a
        // copy-on-write list. Failures are ignored, so a failed load surfaces only as waitFor
        // never seeing data.
        List<OrderBrandInfo> infos = new java.util.concurrent.CopyOnWriteArrayList<>();
        GetWaterDishInfoAgent agent = new GetWaterDishInfoAgent();
        agent.addListener(new AgentListener<List<OrderBrandInfo>>() {
            public void onStarted(long seq) {
            }

            public void onSucceeded(List<OrderBrandInfo> result, long seq) {
                infos.addAll(result);
            }

            public void onFailed(String error, int code, long seq) {
            }
        });
        agent.start();
        DialogRunner.waitFor(() -> !infos.isEmpty());
        // Only the first queue info is shown, which is the single category c1 stored in start().
        OrderBrandInfo info = infos.get(0);

        return DialogRunner.onEdt(() -> {
            WorkingQueueItemPanel p = new WorkingQueueItemPanel();
            p.setInfoToComp(info);
            frame.add(p);
            frame.setSize(600, 300);
            frame.setVisible(true);
            return p;
        });
    }

    @Test
    void doubleClickOnTheFirstSendsThemToTheEnd() throws Exception {
        WorkingQueueItemPanel pane = queueOfThree();
        // The first JPanel, in search order, with a preferred size of 76×130 is taken as the card
        // to double-click.
        JPanel first = DialogRunner.onEdt(() -> DialogRunner.find(pane, JPanel.class).stream()
                .filter(p -> new Dimension(76, 130).equals(p.getPreferredSize())).findFirst().get());
        DialogRunner.onEdt(() -> {
            // The click count of 2 makes this a double-click, sent straight to the card.
            first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            return null;
        });
        // 001 moves from the head to the tail, and the others keep their order.
        DialogRunner.waitFor(() -> order(store).equals("002,003,001"));
    }

    /** An employee dropped toward the front lands right after the panel now before them. */
    @Test
    void aDropTowardTheFrontLandsAfterTheNewPredecessor() throws Exception {
        WorkingQueueItemPanel pane = queueOfThree();
        // The drop leaves the grid as 001, 003, 002: 003 now follows 001.
        List<WorkingQueueEmployeeItemPanel> items = DialogRunner.onEdt(() -> DialogRunner.find(pane, WorkingQueueEmployeeItemPanel.class));
        // The array holds the cards in their new order (001, 003, 002), handed to the 003 card as
        // if it had just been dropped.
        Component[] dropped = { items.get(0), items.get(2), items.get(1) };
        // Queued, because the release opens a SimpleOperationPanel that the test confirms once it
        // shows.
        SwingUtilities.invokeLater(() -> items.get(2).fireMouseReleased(dropped, items.get(2)));
        DialogRunner.waitFor(() -> !DialogRunner.find(frame.getLayeredPane(), SimpleOperationPanel.class).isEmpty());
        SimpleOperationPanel<?> confirm = DialogRunner.find(frame.getLayeredPane(), SimpleOperationPanel.class).get(0);
        SwingUtilities.invokeLater(() -> confirm.getOKCancelPanel().getOKButton().doClick());
        // Waiting for any change first means the exact check below reads the order after the save,
        // not before it.
        DialogRunner.waitFor(() -> !order(store).equals("001,002,003"));
        assertEquals("001,003,002", order(store));
    }

    /** The board still fills when a queue entry's employee record is gone. */
    @Test
    void aQueueEntryWithoutItsEmployeeStillShowsTheBoard() throws Exception {
        Employee e = new Employee();
        e.setJobNumber("001");
        e.setName("小王");
        e.setWorkState(WorkStateEnum.working);
        e.setLevel(EmployeeLevelEnum.basicRank);
        store.add(Employee.class, "001", e);
        // Entry 009 has no Employee record, yet the board must still build a card for both
        // entries.
        queue("001", "009");
        WorkingQueueMgmtPanel board = DialogRunner.onEdt(() -> {
            WorkingQueueMgmtPanel p = new WorkingQueueMgmtPanel();
            frame.add(p);
            frame.setSize(1000, 600);
            frame.setVisible(true);
            return p;
        });
        DialogRunner.waitFor(() -> DialogRunner.find(board, WorkingQueueEmployeeItemPanel.class).size() == 2);
    }

    /**
     * With the older drag listener, a card let go between two rows still counts: once the grid is one row, a drop
     * hands on every employee once.
     */
    @Test
    void aCardLeftBetweenRowsIsStillHandedOnAfterTheNextDrop() throws Exception {
        // Collects the id of every card that any card's release listener is handed, across both
        // drags.
        List<String> handedOn = new ArrayList<>();
        DialogRunner.onEdt(() -> {
            NGridPane grid = new NGridPane();
            // With 110×152 cells, 250×304 fits two cards to a row over two rows: 001 and 002, then
            // 003. 400×152 later fits all three in one row.
            grid.setPreferedGridSize(new Dimension(110, 152));
            EmployeeDragListener drag = new EmployeeDragListener();
            List<WorkingQueueEmployeeItemPanel> cards = new ArrayList<>();
            for (String id : new String[] { "001", "002", "003" }) {
                WorkingQueueEmployeeItemPanel card = new WorkingQueueEmployeeItemPanel();
                OrderBrandEmployee o = new OrderBrandEmployee();
                o.setId(id);
                card.setCurEmployee(o);
                card.addReleasedListener((comps, self) -> {
                    for (Component c : comps) {
                        handedOn.add(((WorkingQueueEmployeeItemPanel) c).getCurEmployee().getId());
                    }
                });
                card.addMouseListener(drag);
                card.addMouseMotionListener(drag);
                grid.add(card);
                cards.add(card);
            }
            // Two to a row: 002 is dragged 60 px down and let go between the rows.
            grid.setSize(250, 304);
            grid.doLayout();
            drag.setnGridPane(grid);
            drag(cards.get(1), 0, 60);
            // The window widened to one row: 003 is dragged left over 002.
            grid.setSize(400, 152);
            grid.doLayout();
            drag(cards.get(2), -170, 0);
            return null;
        });
        // Sorted, so the check ignores hand-on order but still needs each id exactly once.
        handedOn.sort(null);
        assertEquals(List.of("001", "002", "003"), handedOn);
    }

    /** Presses the card, drags it by (dx, dy) one pixel a step and lets it go. */
    private static void drag(Component card, int dx, int dy) {
        // One drag event per pixel along the longer axis, so dx = 0 and dy = 0 together would
        // divide by zero below. Event 0 is the press, 1 to steps are drags, and steps + 1 is the
        // release at the end point.
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int i = 0; i <= steps + 1; i++) {
            int id = i == 0 ? MouseEvent.MOUSE_PRESSED : i > steps ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
            int step = Math.min(i, steps);
            // Only the screen coordinates move, starting from 500,500. For dx = −170, step 85
            // gives 500 + (−170·85/170) = 415. The component coordinates stay at 5,5.
            card.dispatchEvent(new MouseEvent(card, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5,
                    500 + dx * step / steps, 500 + dy * step / steps, 1, false, MouseEvent.BUTTON1));
        }
    }

    private static String order(ShopStore store) {
        // Only entries in category c1 count, sorted by sortOrder.
        List<OrderBrandEmployee> l = store.list(OrderBrandEmployee.class, o -> "c1".equals(o.getOrderBrandCategoryId()));
        l.sort((a, b) -> Double.compare(a.getSortOrder(), b.getSortOrder()));
        return l.stream().map(OrderBrandEmployee::getEmployeeId).collect(Collectors.joining(","));
    }
}
