/*
 * Renders one customer as a clickable row in a list: an avatar, the name, the mobile number and
 * the imported member card. setCustomerToPane stores the customer and the match key, fills the
 * labels, and then calls setPanelSelected(false). setPanelSelected switches the background and
 * icons. In the unselected style, it passes each field through setNormalLbText, which wraps the
 * text in HTML and colours the first occurrence of the key. A click on the panel or any child goes
 * through doMouseClick and fireOnMouseClick, which hands the stored customer and true to every
 * registered listener.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.listener.MouseClickOfCustomerListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * 客户下拉列表条目布局类
 *
 */
public class ConsumptionCustomerItemPanel extends javax.swing.JPanel {

	/**
	 * Same value as the 252, 252, 252 background that initComponents sets, so a row restored to
	 * unselected looks as it did when first built.
	 */
	private final Color normalBgColor = Color.decode("#FCFCFC");
	private final Color selectedBgColor = Color.decode("#98C8EC");
	
	// 当前需要匹配的key
	private String key;
	
	// 客户信息
	private Customer customer;
	
	// 客户信息点击监听集合
	private List<MouseClickOfCustomerListener> customerMouseListeners;

	/**
	 * The four icons are static, so they load once and all rows share them; setPanelSelected swaps
	 * the selected and normal pair of each field.
	 */
	private final static ImageIcon selectedMobileIcon = Jk2cloudResourceUtil.readIcon("mobile-selected-16.png");
	
	private final static ImageIcon selectedCardIcon = Jk2cloudResourceUtil.readIcon("card-selected-16.png");
	
	private final static ImageIcon normalMobileIcon = Jk2cloudResourceUtil.readIcon("mobile-16.png");
	
	private final static ImageIcon normalCardIcon = Jk2cloudResourceUtil.readIcon("card-16.png");
	
	/**
	 * Creates new form ConsumptionCustomerItemPanel
	 */
	public ConsumptionCustomerItemPanel() {
		// Builds the child components before the listener list exists; no click can reach
		// fireOnMouseClick until the constructor has returned.
		initComponents();
		// 初始化
		customerMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfCustomerListener>());
	}

	/**
	 * 设置客户展示信息
	 *
	 * @param customer 客户实体
	 * @param key 当前需要匹配的key
	 * @return void
	 */
	public void setCustomerToPane(Customer customer, String key) {
		// A null customer or empty key leaves the panel as it was, including any earlier customer
		// and key. Because of this, key is non-empty whenever customer is non-null, and
		// setNormalLbText relies on that when it searches for the key.
		if (customer == null || StringUtil.isEmpty(key)) {
			return;
		}
		
		this.key = key;
		this.customer = customer;
		
		// The 30 by 32 size matches the fixed minimum, preferred and maximum size given to
		// paintCirclePanel1 in initComponents.
		paintCirclePanel1.setDefaultImage(Jk2cloudResourceUtil
				.getDefaultCustomerHeadPortrait4Size(30, 32, 0, customer.getGender()));
		
		nameLb.setText(customer.getName());
		
		// These plain texts, with "--" standing for a missing value, are overwritten by the
		// setPanelSelected(false) call at the end of this method.
		if (StringUtil.isEmpty(customer.getMobile())) {
			phoneLb.setText("--");
		} else {
			phoneLb.setText(customer.getMobile());
		}
		
		if (StringUtil.isEmpty(customer.getMemberCard4Import())) {
			cardLb.setText("--");
		} else {
			cardLb.setText(customer.getMemberCard4Import());
		}
		
		// Re-renders both fields as highlighted HTML with the normal icons, so a panel reused for
		// another customer always starts unselected.
		setPanelSelected(false);
	}

	/**
	 * 设置当前panel是否被选中
	 *
	 * @param isSelfSelect
	 * @return void
	 */
	public void setPanelSelected(boolean isSelfSelect) {
		// Before any customer has been accepted there is nothing to draw, and setNormalLbText
		// would have no key to search for.
		if (customer == null) {
			return;
		}
		
		// The selected style shows the whole field in black with no key highlighting. Only the
		// unselected branch marks the match.
		if (isSelfSelect) {
			setBackground(selectedBgColor);
			phoneLb.setIcon(selectedMobileIcon);
			String phone = "--";
			if (!StringUtil.isEmpty(customer.getMobile())) {
				phone = customer.getMobile();
			}
			phoneLb.setText("<html><font color=\"#000000\">" + phone + "</font></html>");
			
			cardLb.setIcon(selectedCardIcon);
			String card = "--";
			if (!StringUtil.isEmpty(customer.getMemberCard4Import())) {
				card = customer.getMemberCard4Import();
			}
			cardLb.setText("<html><font color=\"#000000\">" + card + "</font></html>");
		} else {
			setBackground(normalBgColor);
			phoneLb.setIcon(normalMobileIcon);
			String phone = "--";
			if (!StringUtil.isEmpty(customer.getMobile())) {
				phone = customer.getMobile();
			}
			// The "--" placeholder also goes through setNormalLbText; it shows as plain grey
			// unless the key itself occurs inside "--".
			phoneLb.setText(setNormalLbText(phone));
			
			cardLb.setIcon(normalCardIcon);
			String card = "--";
			if (!StringUtil.isEmpty(customer.getMemberCard4Import())) {
				card = customer.getMemberCard4Import();
			}
			cardLb.setText(setNormalLbText(card));
		}
	}
	
	/**
	 * 处理customer字段
	 *
	 * @param str
	 * @return String
	 */
	private String setNormalLbText(String str) {
		// Only the first occurrence is coloured, because the code splits the string around
		// indexOf. For example, with str "13800138000" and key "001", the match is at index 3,
		// which gives grey "138", blue "001" and grey "38000".
		if (StringUtil.isEmpty(str) || !str.contains(key)) {
			// 不匹配
			return "<html><font color=\"#A5A8B1\">" + str + "</font></html>";
		}
		
		// 查询索引
		int idx = str.indexOf(key);
		
		// Key at the start, for example str "13800138000" and key "138": blue "138" then grey
		// "00138000". If the key equals the whole string, the grey span is empty.
		if (idx == 0) {
			// 截取key之后的字符
			String second = str.substring(idx + key.length());
			
			return "<html><font color=\"#106BB4\">" + key +
					"</font><font color=\"#A5A8B1\">" + second + "</font></html>";
		}
		
		// 截取第一段字符
		String first = str.substring(0, idx);
		
		// Key at the end, for example key "000" in "13800138000": the first match is at 8, and 8 +
		// 3 equals the length of 11. The result is grey "13800138" then blue "000", with no third
		// span.
		if ((idx + key.length()) == str.length()) {
			// 截到str的结尾
			return "<html><font color=\"#A5A8B1\">" + first +
					"</font><font color=\"#106BB4\">" + key + "</font></html>";
		} else {
			// 获取第三段
			String third = str.substring(idx + key.length());
			
			return "<html><font color=\"#A5A8B1\">" + first + 
					"</font><font color=\"#106BB4\">" + key + 
					"</font><font color=\"#A5A8B1\">" + third + "</font></html>";
		}
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        paintCirclePanel1 = new com.altarex.shop.client.ui.PaintCirclePanel();
        nameLb = new javax.swing.JLabel();
        phoneLb = new javax.swing.JLabel();
        cardLb = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        setBackground(new java.awt.Color(252, 252, 252));
        // The 10-pixel empty border pads the row on every side inside its background colour.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The panel and each child below route mouseClicked to doMouseClick, so a click anywhere
        // in the row has the same effect.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        paintCirclePanel1.setMaximumSize(new java.awt.Dimension(30, 32));
        paintCirclePanel1.setMinimumSize(new java.awt.Dimension(30, 32));
        paintCirclePanel1.setOpaque(false);
        paintCirclePanel1.setPreferredSize(new java.awt.Dimension(30, 32));
        paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                paintCirclePanel1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paintCirclePanel1Layout = new javax.swing.GroupLayout(paintCirclePanel1);
        paintCirclePanel1.setLayout(paintCirclePanel1Layout);
        paintCirclePanel1Layout.setHorizontalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 30, Short.MAX_VALUE)
        );
        paintCirclePanel1Layout.setVerticalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 32, Short.MAX_VALUE)
        );

        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize()+2f));
        nameLb.setText("张三");
        nameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nameLbMouseClicked(evt);
            }
        });

        phoneLb.setText("11111111111");
        phoneLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                phoneLbMouseClicked(evt);
            }
        });

        cardLb.setText("12345678");
        cardLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cardLbMouseClicked(evt);
            }
        });

        // jPanel1 is a 2-pixel-wide blue bar. It is placed under the avatar and stretches
        // vertically beside the phone and card lines.
        jPanel1.setBackground(new java.awt.Color(62, 145, 212));
        jPanel1.setMaximumSize(new java.awt.Dimension(2, 32767));
        jPanel1.setMinimumSize(new java.awt.Dimension(2, 100));
        jPanel1.setPreferredSize(new java.awt.Dimension(2, 100));
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 2, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the bar and avatar share one centred column, and the name, phone and card
        // labels share the next. The trailing gap takes any extra width, so the labels keep their
        // preferred widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameLb)
                    .addComponent(cardLb)
                    .addComponent(phoneLb))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically, the name is centred on the avatar, and phone sits above card. The group
        // holding them and the bar is non-resizable (false), so the bar's 0 to maximum height only
        // fills the height of the phone and card lines.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nameLb)
                    .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(phoneLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cardLb))
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every generated click handler below delegates to doMouseClick and differs only in the
     * component it listens on.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_formMouseClicked

    private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_paintCirclePanel1MouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_paintCirclePanel1MouseClicked

    private void nameLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nameLbMouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_nameLbMouseClicked

    private void phoneLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_phoneLbMouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_phoneLbMouseClicked

    private void cardLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cardLbMouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_cardLbMouseClicked

    private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel1MouseClicked
        doMouseClick(evt);
    }//GEN-LAST:event_jPanel1MouseClicked

    /**
     * mouse单击处理方法
     *
     * @param evt
     * @return void
     */
	private void doMouseClick(java.awt.event.MouseEvent evt) {
		// Swing sends a separate mouseClicked for each click of a double click, with counts 1 and
		// 2, so a double click notifies the listeners twice.
		int count = evt.getClickCount();// 单击还是双击标识
		
		// 任意点击都直接拾取
		fireOnMouseClick(customer, true);
	}

	/**
	 * 注册客户信息点击监听
	 *
	 * @param lis
	 * @return void
	 */
	public void addCustomerClickListener(MouseClickOfCustomerListener lis) {
		// The contains check keeps a listener from being registered twice, so it gets one call per
		// click.
		if (!this.customerMouseListeners.contains(lis)) {
			this.customerMouseListeners.add(lis);
		}
	}

	/**
	 * 删除客户信息点击监听
	 *
	 * @param lis
	 * @return void
	 */
	public void removeCustomerClickListener(MouseClickOfCustomerListener lis) {
		// Matching uses the listener's equals, and a listener that was never added is ignored.
		if (this.customerMouseListeners.contains(lis)) {
			this.customerMouseListeners.remove(lis);
		}
	}

	/**
	 * 点击事件分发处理
	 *
	 * @param customer
	 * @param isClose
	 * @return void
	 */
	private void fireOnMouseClick(final Customer customer, boolean isClose) {
        // Listeners run in registration order on the thread that delivered the click. The customer
        // passed is null if setCustomerToPane never accepted one, because clicks fire regardless.
        for (MouseClickOfCustomerListener lis : customerMouseListeners) {
        	lis.onMouseClick(customer, isClose);
        }
    }
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel cardLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel nameLb;
    /**
     * paintCirclePanel1 shows the gender-based default avatar set in setCustomerToPane.
     */
    private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel1;
    private javax.swing.JLabel phoneLb;
    // End of variables declaration//GEN-END:variables
}
