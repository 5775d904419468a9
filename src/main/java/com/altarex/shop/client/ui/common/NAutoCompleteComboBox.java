package com.altarex.shop.client.ui.common;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box whose list narrows, as the user types, to the items whose pinyin
 * initials match the text (AutoCompleter).
 */
public class NAutoCompleteComboBox extends JComboBox {

	private AutoCompleter completer;

	public NAutoCompleteComboBox() {
		setEditable(true);
	}

	/** Sets the full list the typing filters. */
	public void setComboBoxModel(ComboBoxModel model) {
		setModel(model);
		if (completer != null) {
			getEditorText().removeKeyListener(completer);
			removeItemListener(completer);
		}
		completer = new AutoCompleter(this);
	}

	/**
	 * Text the user typed and entered (Enter, or leaving the field) stays the selection, as callers read a
	 * new item, when a list with no selection comes in: AutoCompleter swaps in the list of matches on
	 * each key release, Enter's included, and that list is empty when the text matches nothing.
	 */
	@Override
	public void setModel(ComboBoxModel model) {
		if (completer != null && getSelectedItem() instanceof String && model.getSelectedItem() == null) {
			model.setSelectedItem(getSelectedItem());
		}
		super.setModel(model);
	}

	/** Selects the list's item equal to the one given (callers pass a key-only copy), else the object itself. */
	@Override
	public void setSelectedItem(Object item) {
		for (int i = 0; item != null && i < getModel().getSize(); i++) {
			if (item.equals(getModel().getElementAt(i))) {
				item = getModel().getElementAt(i);
				break;
			}
		}
		super.setSelectedItem(item);
	}

	/** The text in the editor, typed or selected. */
	public String getText() {
		return getEditorText().getText();
	}

	public void setText(String text) {
		getEditorText().setText(text);
	}

	private JTextComponent getEditorText() {
		return (JTextComponent) getEditor().getEditorComponent();
	}
}
