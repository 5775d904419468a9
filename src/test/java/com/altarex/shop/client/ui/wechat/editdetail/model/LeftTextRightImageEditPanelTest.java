package com.altarex.shop.client.ui.wechat.editdetail.model;

import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.shop.client.ui.wechat.editdetail.DetailConst;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Setting the content and the image size of a detail block tells the listeners the new size with
 * the new text, for the left-text and the left-image blocks alike.
 */
class LeftTextRightImageEditPanelTest {

    @Test
    void newContentIsReportedWithTheNewImageSize() throws Exception {
        onEdt(() -> {
            List<Double> textRight = new ArrayList<Double>();
            LeftTextRightImageEditPanel left = new LeftTextRightImageEditPanel();
            left.addPaneSelectedListener((path, title, content, size, html) -> textRight.add(size));
            left.setImageAndContent(null, "新品上市", DetailConst.LARGE_IMAGE_SIZE);
            assertEquals(DetailConst.LARGE_IMAGE_SIZE, textRight.get(textRight.size() - 1));

            List<Double> imageRight = new ArrayList<Double>();
            LeftImageRightTextEditPanel right = new LeftImageRightTextEditPanel();
            right.addPaneSelectedListener((path, title, content, size, html) -> imageRight.add(size));
            right.setImageAndContent(null, "新品上市", DetailConst.MIDDLE_IMAGE_SIZE);
            assertEquals(DetailConst.MIDDLE_IMAGE_SIZE, imageRight.get(imageRight.size() - 1));
            return null;
        });
    }
}
