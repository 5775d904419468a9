/*
 * Edits one message parameter written as a Chinese numeral, using a color marker, a name label and
 * a text field backed by ChineseNumberDocument. Every insert, removal or attribute change copies
 * the trimmed text into the bound MemberMsgContentParameter. It then hands that same object to
 * each registered MsgParameterChangedListener. The owner binds the parameter with setParameter
 * before the field can be edited, and uses isValidateInput and getErrorMsg to check the final
 * value.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.ChineseNumberDocument;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NTextHinter;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ChineseNumberComp extends JPanel {

	private String errorMsg = null;
	private List<MsgParameterChangedListener> listeners;
	/**
	 * Held by reference and changed in place. It is null until setParameter runs, and any edit
	 * before then would throw NullPointerException at parameter.setValue.
	 */
	private MemberMsgContentParameter parameter = null;
	
	public ChineseNumberComp() {
		initComponents();
		listeners = new ArrayList<>();
		colorLb.setText("");
		// The document is swapped before initListener so the listener lands on the document the
		// field keeps. Attaching it first would leave it on the discarded document.
		valueTxFd.setDocument(new ChineseNumberDocument());
		NTextHinter.attach("中文数字", valueTxFd);
		initListener();
	}
	
	/**
	 * The color comes from the parameter's index within the total count and tints both the icon
	 * and the label text. The name label shows the parameter name plus a full-width colon.
	 */
	public void setParameter(MemberMsgContentParameter parameter, int parametersTotalCount, int parameterIdx) {
		this.parameter = parameter;
		Color c = Jk2cloudColorUtil.getRandColor(parameterIdx, parametersTotalCount);
		Icon colorIcon = new NFontIcon("ION_ICONS", '\uf21b', c);
		colorLb.setIcon(colorIcon);
		colorLb.setForeground(c);
		jLabel1.setText(parameter.getName()+"：");
	}
	
	private void initListener() {
		valueTxFd.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				// Clearing the field runs removeUpdate and stores an empty string, which listeners
				// receive like any other value.
				String value = getValue();
				parameter.setValue(value);
				fireOnParameterChanged(parameter);
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				String value = getValue();
				parameter.setValue(value);
				fireOnParameterChanged(parameter);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				String value = getValue();
				parameter.setValue(value);
				fireOnParameterChanged(parameter);
			}
		});
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel colorLb;
    private JLabel jLabel1;
    private JTextField valueTxFd;
    // End of variables declaration//GEN-END:variables
    private void initComponents() {

        jLabel1 = new JLabel();
        valueTxFd = new JTextField();
        colorLb = new JLabel();

        jLabel1.setText("中文数字：");

        colorLb.setFont(colorLb.getFont().deriveFont(colorLb.getFont().getSize()-3f));
        colorLb.setText("jLabel2");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(colorLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(valueTxFd)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(colorLb)
                    .addComponent(jLabel1)
                    .addComponent(valueTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );
    }
    
    public void setPaneEnabled(boolean b) {
    	valueTxFd.setEnabled(b);
    }
    
    /**
     * Returns the trimmed text, for example " 五 " yields "五", which is the same form stored into
     * the parameter.
     */
    public String getValue() {
    	return valueTxFd.getText().trim();
    }
    
    /**
     * Checks run in this order: raw empty, whitespace-only, then isChineseNumber on the trimmed
     * text. Any failure sets errorMsg and the error style and returns at once. Success restores
     * the normal style but keeps the previous errorMsg.
     */
    public boolean isValidateInput() {
    	
    	String str = valueTxFd.getText();
    	
    	if(StringUtil.isEmpty(str)) {
			errorMsg = "参数值不能为空";
			NComponentStyleTool.errorStyle(valueTxFd);
			return false;
		}
    	
    	if(StringUtil.isEmpty(str.trim())) {
			errorMsg = "参数值不能为空";
			NComponentStyleTool.errorStyle(valueTxFd);
			return false;
		}

		if(!CommonValidationTool.isChineseNumber(valueTxFd.getText().trim())) {
			errorMsg = "参数值应该填写一到十的一位中文数字";
			NComponentStyleTool.errorStyle(valueTxFd);
			return false;
		}
		
		NComponentStyleTool.normalStyle(valueTxFd);
		
    	return true;
    }
	
	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * Ignores a listener already present (judged by equals). removeAllMsgParameterChangedListener
	 * is the only way to drop listeners.
	 */
	public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
		if(!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}
	
	public void removeAllMsgParameterChangedListener() {
		listeners.clear();
	}
	
	/**
	 * Runs on the thread that changed the document, calling listeners in registration order with
	 * the already-updated parameter.
	 */
	private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
		for(MsgParameterChangedListener lis : listeners) {
			lis.onParameterChanged(parameter);
		}
	}
}
