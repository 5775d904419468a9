/*
 * Shows one numeric message parameter as a color marker, a name label and a text field. On every
 * document change it copies the trimmed field text into the bound MemberMsgContentParameter.
 * Callers bind the parameter with setParameter, register listeners, then call isValidateInput and,
 * after a false result, getErrorMsg. Each edit stores the value with setValue on the shared
 * parameter object before notifying listeners, so listeners see it already updated.
 */
package com.altarex.shop.client.ui.message;

import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.shop.client.listener.message.MsgParameterChangedListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.PlusDoubleDocument;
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

public class ArabicNumberComp extends JPanel {

	/**
	 * Set only by a failed isValidateInput. A later success leaves it unchanged, so read it only
	 * after a false result.
	 */
	private String errorMsg = null;
	private List<MsgParameterChangedListener> listeners;
	/**
	 * Null until setParameter runs. The document listener dereferences it, so setParameter must
	 * come before any edit of the field.
	 */
	private MemberMsgContentParameter parameter = null;
	
	
	public ArabicNumberComp() {
		initComponents();
		listeners = new ArrayList<>();
		colorLb.setText("");
		// Must come before initListener. The listener attaches to whatever document the field
		// holds at that moment, and the document built in initComponents is discarded here.
		valueTxFd.setDocument(new PlusDoubleDocument(9));
		NTextHinter.attach("阿拉伯数字", valueTxFd);
		initListener();
	}
	
	/**
	 * Derives one color from parameterIdx and parametersTotalCount and uses it for both the icon
	 * and the text color of colorLb. The name label becomes the parameter name followed by a
	 * full-width colon.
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
		// All three callbacks do the same work, so inserts, deletes and attribute changes alike
		// keep the parameter current. Clearing the field stores an empty string.
		valueTxFd.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void insertUpdate(DocumentEvent e) {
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

        jLabel1.setText("阿拉伯数字：");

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
    
    public String getValue() {
    	return valueTxFd.getText().trim();
    }
    
    /**
     * Checks run in order and stop at the first failure, which records errorMsg and applies the
     * error style. Passing all three checks restores the normal style.
     */
    public boolean isValidateInput() {
    	
    	String str = valueTxFd.getText();
    	
    	if(StringUtil.isEmpty(str)) {
			errorMsg = "参数值不能为空";
			NComponentStyleTool.errorStyle(valueTxFd);
			return false;
		}
    	
    	// Catches input such as three spaces, which passes the first check but trims to nothing.
    	if(StringUtil.isEmpty(str.trim())) {
			errorMsg = "参数值不能为空";
			NComponentStyleTool.errorStyle(valueTxFd);
			return false;
		}

    	if(!CommonValidationTool.isDouble2(valueTxFd.getText().trim())) {
			errorMsg = "参数值应该填写整数或2位小数";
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
	 * A listener already present (judged by equals) is ignored, so each listener is notified once
	 * per edit.
	 */
	public void addMsgParameterChangedListener(MsgParameterChangedListener lis) {
		if(!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}
	
	public void removeAllMsgParameterChangedListener() {
		listeners.clear();
	}
	
	private void fireOnParameterChanged(MemberMsgContentParameter parameter) {
		for(MsgParameterChangedListener lis : listeners) {
			lis.onParameterChanged(parameter);
		}
	}
}
