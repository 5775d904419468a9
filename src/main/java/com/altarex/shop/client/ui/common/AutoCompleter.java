/*
 * Adds type-ahead filtering to an editable JComboBox. After each key release it matches the typed
 * text against the items by pinyin initials and installs the matches as a new combo model. The
 * combo's starting model is kept in comboBoxModel, and model is reset to it before each filtering
 * pass, so every pass searches the full item set. A single match fills the editor, while several
 * matches keep the typed text and open the popup.
 */
package com.altarex.shop.client.ui.common;

import com.mitavio.util.PinYinTool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

class AutoCompleter implements KeyListener, ItemListener {

    private javax.swing.JComboBox owner = null;
    private javax.swing.text.JTextComponent editor = null;
    private ComboBoxModel model = null;
    /**
     * The combo's model at construction time. It is never replaced, unlike model, which points at
     * the latest filtered list.
     */
    private ComboBoxModel comboBoxModel = null;

    public AutoCompleter(javax.swing.JComboBox comboBox) {
        this.owner = comboBox;
        editor = (javax.swing.text.JTextComponent)
                comboBox.getEditor().getEditorComponent();
        editor.addKeyListener(this);
        model = comboBox.getModel();
        comboBoxModel = comboBox.getModel();
        owner.addItemListener(this);
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        char ch = e.getKeyChar();
        // Keys that produce no character, such as the arrow keys, do not re-filter, and neither
        // does Delete.
        if (ch == KeyEvent.CHAR_UNDEFINED
                || ch == KeyEvent.VK_DELETE) {
            return;
        }
        String text = editor.getText();
        // A control key that leaves the editor empty brings back every item, because an empty
        // keyword matches everything.
        if (Character.isISOControl(ch) && text.length() == 0) {
            model = comboBoxModel;
            autoComplete(text);
        }
        model = comboBoxModel;
        // Backspace goes to autoCompletex, which never writes a single match into the editor.
        // Otherwise completion would put back the characters the user just deleted.
        if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
            autoComplete(text);
        } else {
            autoCompletex(text);
        }
    }

    protected void autoCompletex(String text) {
        Object[] opts = getMatchingOptions(text);
        if ((owner != null) && (opts != null)) {
            model = new DefaultComboBoxModel(opts);
            owner.setModel(model);
        }
        editor.setText(text);
        owner.showPopup();
    }

    protected void autoComplete(String text) {
        Object[] opts = getMatchingOptions(text);
        if (null != opts) {
            if (owner != null) {
                model = new DefaultComboBoxModel(opts);
                owner.setModel(model);
            }

            if (opts.length > 0 && owner != null) {
                // A single match replaces the typed text with that item's text. The part after what
                // was typed stays selected, so further typing replaces it rather than adding to it.
                if (opts.length == 1) {
                    editor.setText(opts[0].toString());
                    if (opts[0].toString().regionMatches(true, 0, text, 0, text.length())) {
                        editor.select(text.length(), editor.getText().length());
                    }
                } else {
                    try {
                        editor.setText(text);
                        owner.showPopup();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // When nothing matches, the popup opens over an empty model and the typed text is
            // kept.
            if (owner != null) {
                model = new DefaultComboBoxModel();
                owner.setModel(model);
            }
            editor.setText(text);
            owner.showPopup();
        }
    }

    // Items whose pinyin initials contain those of the keyword; every item when the keyword is empty.
    protected Object[] getMatchingOptions(String  keyword) {
        List matchingItems = new Vector();
        if(keyword.length() != 0) {
            for (int k = 0; k < model.getSize(); ++k) {
                Object itemObj = model.getElementAt(k);
                // Null items are skipped here but kept by the empty-keyword branch below.
                if(itemObj != null) {
                    String item = itemObj.toString();
                    String itemCaps = PinYinTool.getPinYinCaps(item);
                    String keywordCaps = PinYinTool.getPinYinCaps(keyword);
                    //首字母匹配
                    if (itemCaps.toUpperCase().contains(keywordCaps.toUpperCase())) {
                        matchingItems.add(model.getElementAt(k));
                    }
                }
            }
        }else {
            for (int k = 0; k < model.getSize(); ++k) {
                Object itemObj = model.getElementAt(k);
                matchingItems.add(itemObj);
            }
        }
        // Null means no match, including an empty model; both completers treat null as an empty
        // result.
        if (matchingItems.isEmpty()) {
            return null;
        }
        return matchingItems.toArray();
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events are handled. An IllegalArgumentException from moving the caret is
        // printed and not passed on.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int caretPosition = editor.getCaretPosition();
            if (caretPosition != -1) {
                try {
                    editor.moveCaretPosition(caretPosition);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
