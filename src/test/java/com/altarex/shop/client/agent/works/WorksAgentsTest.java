/*
 * Drives the works agents and the works list panel against one stub login and one store shared by
 * every case. Because of that sharing, the cases run in a fixed order. The first case has no
 * @Order, so it gets JUnit's default order value and runs first, adding two works. The next case
 * only lists those two, and the last adds two more and expects four rows. names() reads page 1,
 * holding up to 20 works, by keyword and shown state, and returns the names in list order. Every
 * move check compares against that order.
 */
package com.altarex.shop.client.agent.works;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.altarex.common.pojo.Works;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.wechat.WeChatWorksListTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.works.WeChatWorksListPanel;
import com.altarex.shop.common.model.WorksWrap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Works added with an image, listed newest first, moved, hidden and filtered by shown state and name.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorksAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Every work is added as shown; the image may be null. The agent returns the stored work,
     * whose number and image id later steps use.
     */
    static Works add(String name, File img) throws Exception {
        Works w = new Works();
        w.setWorksName(name);
        w.setIsShow(true);
        AddWeChatWorksAgent agent = new AddWeChatWorksAgent();
        agent.setArguments(w, img);
        return agent.doExecute();
    }

    static List<String> names(String keywords, Boolean shown) throws Exception {
        GetWorksWrapByPageAgent agent = new GetWorksWrapByPageAgent();
        // A null shown state matches shown and hidden works alike, and an empty keyword matches
        // every name, as the first case's checks rely on.
        agent.setArgument(keywords, shown, 1, 20);
        return agent.doExecute().getPageList().stream().map(WorksWrap::getWroks).map(Works::getWorksName)
                .collect(Collectors.toList());
    }

    @Test
    void worksAreAddedWithImageMovedHiddenAndFiltered(@TempDir File dir) throws Exception {
        File img = new File(dir, "works.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
        Works bob = add("波波头", img);
        Works curl = add("大波浪卷", null);
        // The newest work is listed first, so the second one added comes before the first.
        assertEquals(Arrays.asList("大波浪卷", "波波头"), names("", null));

        GetWorksImageAgent image = new GetWorksImageAgent();
        image.setWorksImgID(bob.getWorksImg());
        // Only the first work was added with an image, so only it has an image id to fetch.
        assertNotNull(image.doExecute());

        WorksMoveUpAgent up = new WorksMoveUpAgent();
        up.setArguments(bob, curl);
        // The move returns a map whose 'works' entry is the work that was moved up.
        assertEquals(bob.getWorksNumber(), up.doExecute().get("works").getWorksNumber());
        // Moving the lower work up swaps the two names.
        assertEquals(Arrays.asList("波波头", "大波浪卷"), names("", null));

        BatchHideWorksAgent hide = new BatchHideWorksAgent();
        // Only the second work is hidden; the first stays shown.
        hide.setWorkses(Arrays.asList(curl));
        hide.doExecute();
        assertEquals(Arrays.asList("波波头"), names("", true));
        assertEquals(Arrays.asList("大波浪卷"), names("", false));
        // The keyword matches part of a name, and with a null state it also finds the hidden work.
        assertEquals(Arrays.asList("大波浪卷"), names("波浪", null));
    }

    @Test
    @Order(Integer.MAX_VALUE - 1) // lists the works of the first case and adds none, before the case below counts them
    void noWorkIsMovedOnceTheSelectedRowIsDeselected() throws Exception {
        WeChatWorksListPanel list = DialogRunner.onEdt(WeChatWorksListPanel::new);
        DialogRunner dialog = new DialogRunner("作品管理", list);
        JTable table = DialogRunner.find(list, JTable.class).get(0);
        // The panel loads in the background and selects the first row; both are awaited before the
        // selection is changed.
        DialogRunner.waitFor(() -> table.getRowCount() == 2 && table.getSelectedRow() == 0);
        List<String> before = names("", null);
        DialogRunner.onEdt(() -> {
            // the second row is chosen, then a control-click on it leaves no row selected
            table.changeSelection(1, WeChatWorksListTableModel.WORKS_NAME, false, false);
            table.changeSelection(1, WeChatWorksListTableModel.WORKS_NAME, true, false);
            // Both move buttons are clicked while no row is selected, and neither may move any
            // work.
            DialogRunner.find(list, JButton.class).stream().filter(b -> "上移".equals(b.getText()) || "下移".equals(b.getText()))
                    .forEach(JButton::doClick);
            return null;
        });
        assertEquals(before, names("", null));
        dialog.dispose();
    }

    @Test
    @Order(Integer.MAX_VALUE) // after the case above, whose lists would hold these works
    void aWorkMovedUpInTheSortedListIsTheOneSelected() throws Exception {
        add("短发", null);
        add("卷发", null);
        WeChatWorksListPanel list = DialogRunner.onEdt(WeChatWorksListPanel::new);
        DialogRunner dialog = new DialogRunner("作品管理", list);
        JTable table = DialogRunner.find(list, JTable.class).get(0);
        // The two works from the first case plus the two just added.
        DialogRunner.waitFor(() -> table.getRowCount() == 4);
        String chosen = DialogRunner.onEdt(() -> {
            // sorted by name, descending: a row is chosen whose view and model places differ
            table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(WeChatWorksListTableModel.WORKS_NAME, SortOrder.DESCENDING)));
            int row = 0;
            // Skips model row 0 and any row whose view and model indexes are equal. Moving the
            // chosen row by its view index would then pick a different work than moving it by its
            // model index. With four names sorted descending, such a row exists.
            while (table.convertRowIndexToModel(row) == 0 || table.convertRowIndexToModel(row) == row) {
                row++;
            }
            table.setRowSelectionInterval(row, row);
            // The name is read by view row, which is the work shown as selected.
            String name = (String) table.getValueAt(row, WeChatWorksListTableModel.WORKS_NAME);
            DialogRunner.find(list, JButton.class).stream().filter(b -> "上移".equals(b.getText())).findFirst().get().doClick();
            return name;
        });
        // The order before the move: the two newest works first, then the first case's works after
        // their swap.
        List<String> before = Arrays.asList("卷发", "短发", "波波头", "大波浪卷");
        // Polls up to 50 times at 100 ms, about five seconds, until the list differs from its
        // order before the move.
        for (int i = 0; i < 50 && names("", null).equals(before); i++) {
            Thread.sleep(100);
        }
        // The chosen work must rise exactly one place, for example from index 2 to index 1.
        assertEquals(before.indexOf(chosen) - 1, names("", null).indexOf(chosen));
        dialog.dispose();
    }
}
