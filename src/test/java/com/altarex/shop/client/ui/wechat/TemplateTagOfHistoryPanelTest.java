/*
 * Builds the tag panel, records each list its change listener receives, and gives it an empty tag
 * list, after which two TemplateTagButtons must remain.
 */
package com.altarex.shop.client.ui.wechat;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.aspi.common.pojo.TemplateTag;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The send history's tag filter offers "all" and "custom" even when the shop has no tags, and
 * choosing "custom" filters by it.
 */
class TemplateTagOfHistoryPanelTest {

    @Test
    void withNoTagsAllAndCustomStillShowAndCustomCanBeChosen() throws Exception {
        onEdt(() -> {
            TemplateTagOfHistoryPanel panel = new TemplateTagOfHistoryPanel();
            List<List<TemplateTag>> changes = new ArrayList<List<TemplateTag>>();
            panel.addTemplateTagChangedListener(changes::add);
            panel.setTemplateTags(new ArrayList<TemplateTag>());
            List<TemplateTagButton> buttons = find(panel, TemplateTagButton.class);
            assertEquals(2, buttons.size());
            // The second button is the one that must carry the "custom" tag.
            buttons.get(1).doClick();
            // Taking the last recorded change ignores any earlier one that setTemplateTags may
            // have sent.
            assertEquals("custom", changes.get(changes.size() - 1).get(0).getTagId());
            return null;
        });
    }
}
