/*
 * Shows DiscountGroupRecordDetailPanel in a DialogRunner for a record with an empty item list. A
 * click on OK must close the dialog and hand back that very list as the result.
 */
package com.altarex.shop.client.ui.settlement;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The detail of a discount group record in an order: OK hands the item list back and closes.
 */
class DiscountGroupRecordDetailPanelTest {

    @Test
    void okClosesWithTheItemListWhenNoItemHasAPane() throws Exception {
        DiscountGroupRecord record = new DiscountGroupRecord();
        record.setSellPrice(50d);
        // Practical price equals sell price.
        record.setPracticalPrice(50d);
        DiscountGroupRecordWrap wrap = new DiscountGroupRecordWrap();
        wrap.setDiscountGroupRecord(record);
        // The list stays empty, so no item has a pane for OK to deal with.
        List<DiscountGroupRecordItemWrap> items = new ArrayList<DiscountGroupRecordItemWrap>();
        wrap.setItemWraps(items);
        DiscountGroupRecordDetailPanel panel = onEdt(() -> {
            DiscountGroupRecordDetailPanel p = new DiscountGroupRecordDetailPanel();
            p.setDiscountGroupRecordWrap(wrap);
            return p;
        });
        DialogRunner dlg = new DialogRunner("套餐详情", panel);
        // finally disposes the dialog even when an assertion fails.
        try {
            OKCancelPanel ok = onEdt(() -> find(panel, OKCancelPanel.class).get(0));
            waitFor(ok::isShowing);
            onEdt(() -> {
                ok.getOKButton().doClick();
                return null;
            });
            waitFor(() -> dlg.closed);
            // assertSame requires the same list object, not an equal copy.
            assertSame(items, dlg.result);
        } finally {
            dlg.dispose();
        }
    }
}
