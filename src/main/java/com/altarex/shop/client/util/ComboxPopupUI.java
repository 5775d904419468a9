/*
 * Installs ComboxPopup as the popup of a NazcaComboBoxUI combo box and sizes it to the widest item
 * text. getPopupWidth measures each non-null item's toString with the combo font's metrics, and
 * createPopup passes the largest value to setWidth.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.laf.blueocean.NazcaComboBoxUI;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.FontMetrics;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

public class ComboxPopupUI extends NazcaComboBoxUI{
	  protected ComboPopup createPopup() {
		      ComboxPopup bc = new ComboxPopup(comboBox);
		      // The width is measured only when createPopup runs, so items added later do not
		      // change it.
		      bc.setWidth(getPopupWidth(comboBox)); 
		      return bc;
		  }

	private int getPopupWidth(JComboBox comboBox) {
		
		FontMetrics fm = comboBox.getFontMetrics(comboBox.getFont());
		// The cast needs the combo's model to be a SimpleObjectListModel.
		SimpleObjectListModel<Object> model = (SimpleObjectListModel<Object>) comboBox.getModel();
		List<Object> olist = model.getObjectList();
		int comboxwidth = 0;
		for (Object obj : olist) {
			if (obj!=null && fm.stringWidth(obj.toString())>comboxwidth){
				comboxwidth = fm.stringWidth(obj.toString());
			}
		}
		return comboxwidth;
	}
	  
}
