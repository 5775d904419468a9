/*
 * Puts a clear-button border inside a text field's existing outer border, sized to the field's
 * content height.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.client.border.SearchIconClearBtnBorder;
import com.altarex.shop.client.listener.SearchBtnTextClearListener;

import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class SearchBtnStyleTool {
    
    public static void addClearTxtBtn(JTextField txFd, SearchBtnTextClearListener listener){
        Border border=txFd.getBorder();        
        Insets ins=txFd.getInsets();
        
        // Unwrapping the outer border keeps repeated calls from nesting borders: any previous
        // inner border is dropped and replaced.
        if (border instanceof CompoundBorder) {
            CompoundBorder comBorder = (CompoundBorder) border;
            border = comBorder.getOutsideBorder();
        }
        
        // The height is the preferred height minus the current top and bottom insets; for example,
        // 30 − 4 − 4 gives 22.
        SearchIconClearBtnBorder innerBorder=new SearchIconClearBtnBorder(txFd.getPreferredSize().height-ins.top-ins.bottom);
        CompoundBorder newBorder = new CompoundBorder(border, innerBorder);
        txFd.setBorder(newBorder);
    }
    
}
