/*
 * Checks that the hint label is the field's first child and shows only while the field is empty.
 * It must keep following the text after the field's document is replaced. destoryMe must remove it
 * again.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NTextHinterTest {

    @Test
    void hintShowsOnlyWhileTheFieldIsEmpty() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField(20);
            NTextHinter hinter = NTextHinter.attach("手机号/姓名", field);
            assertSame(hinter, field.getComponent(0));
            assertEquals("手机号/姓名", ((JLabel) field.getComponent(0)).getText());
            assertTrue(hinter.isVisible());

            field.setText("138");
            assertFalse(hinter.isVisible());
            field.setText("");
            assertTrue(hinter.isVisible());

            // Search fields get their limiting document after the hint is attached.
            field.setDocument(new javax.swing.text.PlainDocument());
            field.setText("138");
            assertFalse(hinter.isVisible());

            // After destoryMe the field must have no child components left.
            hinter.destoryMe();
            assertEquals(0, field.getComponentCount());
        });
    }
}
