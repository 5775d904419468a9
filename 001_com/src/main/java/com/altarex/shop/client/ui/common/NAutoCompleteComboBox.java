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
