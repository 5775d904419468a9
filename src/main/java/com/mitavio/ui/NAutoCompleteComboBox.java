package com.mitavio.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * An editable combo box that completes typed text to the first matching entry (swingx
 * {@link AutoCompleteDecorator}); text matching no entry stays as typed.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NAutoCompleteComboBox extends JComboBox {

    public NAutoCompleteComboBox() {
        setEditable(true);
        AutoCompleteDecorator.decorate(this);
    }

    public void setComboBoxModel(ComboBoxModel model) {
        setModel(model);
    }
}
