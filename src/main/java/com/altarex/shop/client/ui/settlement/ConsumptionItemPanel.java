/*
 * Shows one consumption as a clickable card in a settlement list: the customer's avatar and name,
 * when the consumption was created, and counts of services, take-out products, cards bought and
 * top-ups. setCurConsumption fills the labels from a Consumption and keeps it as curConsumption. A
 * click on the card or on most of its parts passes this panel and that consumption to each
 * registered ConsumptionItemSelectedListener. setSelected and setNormal swap the border,
 * background and name colour, but this class never calls them itself, so the code handling the
 * event decides which card looks selected.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.settlement.ConsumptionItemSelectedListener;
import com.altarex.shop.client.ui.PaintCirclePanel;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsumptionItemPanel extends javax.swing.JPanel {
	/**
	 * Grey used for the customer name while the card is not selected; setNormal applies it.
	 */
	private static final Color normalNameColor = Color.decode("#818182");
	/**
	 * Darker grey for the customer name on the selected card; setSelected applies it.
	 */
	private static final Color selectedNameColor = Color.decode("#3F3F3F");

	/**
	 * Creates new form ConsumptionItemPanel
	 */
	public ConsumptionItemPanel() {
		// initComponents must run first, because initUI styles jPanel2, which is null until
		// initComponents creates it.
		initComponents();
		// The listener list is created here, so add, remove and fire all rely on it being non-null
		// once the constructor returns.
		consumptionItemSelectedListeners = Collections
				.synchronizedList(new ArrayList<>());
		initUI();
	}

	/**
	 * Gives the wrapper panel the unselected shadow border and a white fill, the same starting
	 * look that setNormal restores later.
	 */
	private void initUI() {
		jPanel2.setBorder(new ShadowBorder(new Insets(5, 5, 5, 5)));
		jPanel2.setBackground(Color.decode("#ffffff"));
	}

	/**
	 * Null until setCurConsumption is called; until then every click sends a null consumption to
	 * the listeners.
	 */
	private Consumption curConsumption = null;

	public Consumption getCurConsumption() {
		return curConsumption;
	}

	/**
	 * curConsumption must not be null, because its getters are called at once. Each call
	 * overwrites every label, so a panel can be reused for another consumption.
	 */
	public void setCurConsumption(Consumption curConsumption) {
		this.curConsumption = curConsumption;
		customerNameLb.setText(curConsumption.getCustomerName());
		// With no linked customer, the gender passed on is null, and the default avatar is
		// requested without a gender.
		if (curConsumption.getCustomer() == null) {
			setCustomerAvatar(null);
		} else {
			setCustomerAvatar(curConsumption.getCustomer().getGender());
		}
		// The tooltip repeats the text so it can still be read when the narrow label cuts it
		// short.
		timeLb.setText(df.format(curConsumption.getCreateTime()));
		timeLb.setToolTipText(df.format(curConsumption.getCreateTime()));
		weekdayLb.setText(DateUtil.getWeekofDate(curConsumption.getCreateTime()));
		weekdayLb.setToolTipText(DateUtil.getWeekofDate(curConsumption.getCreateTime()));
		customerNameLb.setText(curConsumption.getCustomerName());
		customerNameLb.setToolTipText(curConsumption.getCustomerName());

		List<ServerConsumptionRecord> serverConsumptionRecords = curConsumption
				.getServerConsumptionRecords();
		List<TakeOutProductRecord> takeOutProductRecords = curConsumption
				.getTakeOutProductRecords();
		// A null record list counts as zero rather than failing, so a consumption with no services
		// or take-out products shows "0".
		int serverCount = serverConsumptionRecords == null ? 0
				: serverConsumptionRecords.size();
		int takeoutCount = takeOutProductRecords == null ? 0
				: takeOutProductRecords.size();

		List<WalletConsumptionRecord> walletConsumptionRecords = curConsumption
				.getWalletConsumptionRecords();
		// Only wallet records are sorted into the two counters here; types other than createCord
		// and supplement are ignored.
		int couponCount = 0;
		int supplement = 0;
		if (walletConsumptionRecords != null) {
			for (WalletConsumptionRecord walletConsumptionRecord : walletConsumptionRecords) {
				if (walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord) {
					couponCount++;
				} else if (walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement) {
					// A supplement counts only when its discount-default flag is null or false.
					// The null test comes first, so the comparison with false never unboxes a
					// null. Example: createCord, supplement with null, supplement with true and
					// supplement with false give couponCount 1 and supplement 2.
					if (walletConsumptionRecord.getDiscountDefaultSupplement() == null
							|| walletConsumptionRecord
									.getDiscountDefaultSupplement() == false) {
						supplement++;
					}
				}
			}
		}

		// All four counts are always written, so values left from an earlier consumption are
		// replaced, with 0 where needed.
		serverCountLbl.setText(String.valueOf(serverCount));
		takeoutCountLbl.setText(String.valueOf(takeoutCount));
		couponCountLbl.setText(String.valueOf(couponCount));
		supplementCountLbl.setText(String.valueOf(supplement));

	}

	/**
	 * The 34-pixel size matches the fixed 34-by-34 avatar box set up in initComponents; a
	 * different width here would not match that layout.
	 */
	public void setCustomerAvatar(Integer gender) {
		int width = 34;
		paintCirclePanel1.setPreferredSize(new Dimension(width, width));
		paintCirclePanel1.setMaximumSize(new Dimension(width, width));

		// The image is regenerated at the avatar size on every call; gender may be null, as
		// setCurConsumption passes when there is no customer.
		BufferedImage img = Jk2cloudResourceUtil
				.getDefaultCustomerHeadPortrait4Size(width, width, 0, gender);
		paintCirclePanel1.setDefaultImage(img);
	}

	/**
	 * Restores the unselected look: shadow border on the wrapper, white content background and the
	 * lighter name colour. It undoes exactly the three changes made by setSelected.
	 */
	public void setNormal() {
		jPanel2.setBorder(new ShadowBorder(new Insets(5, 5, 5, 5)));
		jPanel1.setBackground(Color.decode("#ffffff"));
		customerNameLb.setForeground(normalNameColor);
	}

	/**
	 * Marks the card as selected with the selected shadow border, a light blue content background
	 * and the darker name colour; a caller is expected to call setNormal on the card selected
	 * before.
	 */
	public void setSelected() {
		jPanel2.setBorder(new ShadowBorderOfSelected(new Insets(5, 5, 5, 5)));
		jPanel1.setBackground(Color.decode("#edf7ff"));
		customerNameLb.setForeground(selectedNameColor);
	}

	/**
	 * Formats the creation time as month-day plus 24-hour time with no year. Each panel has its
	 * own instance; SimpleDateFormat is not thread-safe, so it should be used only from the thread
	 * that updates this panel.
	 */
	private DateFormat df = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// jPanel2 carries the shadow border and wraps jPanel1 with zero gaps, so the border frames
		// all of the card's content.
		jPanel2 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		paintCirclePanel1 = new PaintCirclePanel();
		customerNameLb = new javax.swing.JLabel();
		weekdayLb = new javax.swing.JLabel();
		timeLb = new javax.swing.JLabel();
		serverPane = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		serverCountLbl = new javax.swing.JLabel();
		takeoutCountLbl = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		couponCountLbl = new javax.swing.JLabel();
		supplementCountLbl = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();

		// The outer panel is transparent and uses BorderLayout, so jPanel2 fills it and only the
		// shadow border and content paint.
		setOpaque(false);
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		// Caps the card content at 330 pixels wide while letting its height grow freely.
		jPanel1.setMaximumSize(new java.awt.Dimension(330, 32767));
		// The content panel itself is clickable, so a click on empty space inside the card also
		// selects it.
		jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPanel1MouseClicked(evt);
			}
		});

		// Fixed 34-pixel box for the avatar; its GroupLayout below holds a 34-pixel gap in both
		// directions so the box does not collapse.
		paintCirclePanel1.setMaximumSize(new java.awt.Dimension(34, 34));
		paintCirclePanel1.setMinimumSize(new java.awt.Dimension(34, 34));
		paintCirclePanel1.setOpaque(false);
		paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				paintCirclePanel1MouseClicked(evt);
			}
		});

		javax.swing.GroupLayout paintCirclePanel1Layout = new javax.swing.GroupLayout(
				paintCirclePanel1);
		paintCirclePanel1.setLayout(paintCirclePanel1Layout);
		paintCirclePanel1Layout.setHorizontalGroup(paintCirclePanel1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 34, Short.MAX_VALUE));
		paintCirclePanel1Layout.setVerticalGroup(paintCirclePanel1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 34, Short.MAX_VALUE));

		// Name label is bold and one point larger than the default font, so it stands out from the
		// grey time and count text.
		customerNameLb.setFont(customerNameLb.getFont().deriveFont(
				customerNameLb.getFont().getStyle() | java.awt.Font.BOLD,
				customerNameLb.getFont().getSize() + 1));
		customerNameLb.setText("王女士");
		// The 50-pixel preferred width here is overridden in jPanel1's horizontal group, which
		// lets the name stretch to fill spare width.
		customerNameLb
				.setMaximumSize(new java.awt.Dimension(50, 19));
		customerNameLb
				.setMinimumSize(new java.awt.Dimension(10, 19));
		customerNameLb
				.setPreferredSize(new java.awt.Dimension(50, 19));
		customerNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				customerNameLbMouseClicked(evt);
			}
		});

		weekdayLb.setForeground(new java.awt.Color(156, 156, 156));
		weekdayLb.setText("周一");
		weekdayLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				weekdayLbMouseClicked(evt);
			}
		});

		timeLb.setForeground(new java.awt.Color(156, 156, 156));
		// Sample texts like this one are only shown before setCurConsumption replaces them.
		timeLb.setText("2017-04-11 09:00");
		timeLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				timeLbMouseClicked(evt);
			}
		});

		// serverPane is transparent, so the selected background of jPanel1 shows behind the
		// counts.
		serverPane.setOpaque(false);
		serverPane.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				serverPaneMouseClicked(evt);
			}
		});

		jLabel1.setForeground(new java.awt.Color(156, 156, 156));
		jLabel1.setText("服务数：");

		serverCountLbl.setForeground(new java.awt.Color(156, 156, 156));
		serverCountLbl.setText("0");

		takeoutCountLbl.setForeground(new java.awt.Color(156, 156, 156));
		takeoutCountLbl.setText("0");

		jLabel4.setForeground(new java.awt.Color(156, 156, 156));
		jLabel4.setText("外卖数：");

		jLabel5.setForeground(new java.awt.Color(156, 156, 156));
		jLabel5.setText("购卡数：");

		jLabel6.setForeground(new java.awt.Color(156, 156, 156));
		jLabel6.setText("充值数：");

		couponCountLbl.setForeground(new java.awt.Color(156, 156, 156));
		couponCountLbl.setText("0");

		supplementCountLbl.setForeground(new java.awt.Color(156, 156, 156));
		supplementCountLbl.setText("0");

		// A one-pixel light grey line that sits above the counts and separates them from the name
		// row.
		jSeparator1.setForeground(new java.awt.Color(229, 229, 229));
		jSeparator1
				.setMaximumSize(new java.awt.Dimension(32767, 1));
		jSeparator1
				.setMinimumSize(new java.awt.Dimension(50, 1));
		jSeparator1
				.setPreferredSize(new java.awt.Dimension(50, 1));
		jSeparator1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jSeparator1MouseClicked(evt);
			}
		});

		javax.swing.GroupLayout serverPaneLayout = new javax.swing.GroupLayout(
				serverPane);
		serverPane.setLayout(serverPaneLayout);
		// Two columns of counts: services over cards bought on the left, take-out over top-ups on
		// the right. The stretchable gap between them pushes the right column to the panel's right
		// edge, and the separator spans the full width.
		serverPaneLayout
				.setHorizontalGroup(serverPaneLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								serverPaneLayout
										.createSequentialGroup()
										.addGroup(
												serverPaneLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																serverPaneLayout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel1)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				serverCountLbl))
														.addGroup(
																serverPaneLayout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel5)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				couponCountLbl)))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(
												serverPaneLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																serverPaneLayout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel4)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				takeoutCountLbl))
														.addGroup(
																serverPaneLayout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel6)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				supplementCountLbl)))
										.addContainerGap())
						.addComponent(jSeparator1,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));
		// From the top: a one-pixel gap, the separator, a wider gap, then the two count rows, each
		// lined up on the text baseline.
		serverPaneLayout
				.setVerticalGroup(serverPaneLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								serverPaneLayout
										.createSequentialGroup()
										.addGap(1, 1, 1)
										.addComponent(jSeparator1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												serverPaneLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1)
														.addComponent(
																serverCountLbl)
														.addComponent(
																takeoutCountLbl)
														.addComponent(jLabel4))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												serverPaneLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel5)
														.addComponent(jLabel6)
														.addComponent(
																couponCountLbl)
														.addComponent(
																supplementCountLbl))
										.addContainerGap()));

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The avatar sits 20 pixels from the left, 13 pixels before the text column. The name
		// takes spare width (preferred 139), pushing time and weekday against a 20-pixel right
		// margin, and serverPane spans the same column below.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addComponent(
												paintCirclePanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(13, 13, 13)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				serverPane,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addContainerGap())
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				customerNameLb,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				139,
																				Short.MAX_VALUE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				timeLb)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				weekdayLb)
																		.addGap(20,
																				20,
																				20)))));
		// The avatar, name, time and weekday are centred on one row, with the counts below and a
		// one-pixel gap at the bottom.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(
																paintCirclePanel1,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																customerNameLb,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(timeLb)
														.addComponent(weekdayLb))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												serverPane,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(1, 1, 1)));

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
				jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Zero gaps on every side make jPanel1 fill jPanel2 exactly, so the shadow border drawn on
		// jPanel2 is all that surrounds the content.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addGap(0, 0, 0)
						.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).addGap(0, 0, 0)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addGap(0, 0, 0)
										.addComponent(
												jPanel1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}// </editor-fold>

	/**
	 * Every click handler in this class does the same thing: it reports this panel and its current
	 * consumption, so a click on any part with a listener selects the whole card.
	 */
	private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void customerNameLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void weekdayLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void timeLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void serverPaneMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	private void jSeparator1MouseClicked(java.awt.event.MouseEvent evt) {
		fireOnSelected(this, curConsumption);
	}

	/**
	 * Synchronized list created in the constructor; order of registration is the order of
	 * notification.
	 */
	private List<ConsumptionItemSelectedListener> consumptionItemSelectedListeners;

	/**
	 * The contains check keeps duplicates out, so each listener is told only once per click.
	 */
	public void addPaneSelectedListener(ConsumptionItemSelectedListener lis) {
		if (!consumptionItemSelectedListeners.contains(lis)) {
			consumptionItemSelectedListeners.add(lis);
		}
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public void removePaneSelectedListener(ConsumptionItemSelectedListener lis) {
		if (consumptionItemSelectedListeners.contains(lis)) {
			consumptionItemSelectedListeners.remove(lis);
		}
	}

	/**
	 * Iterates the list without holding its lock, so a listener must not add or remove listeners
	 * from inside onSelected. A listener that throws stops the remaining listeners from being
	 * told.
	 */
	private void fireOnSelected(ConsumptionItemPanel pane,
			Consumption consumption) {
		for (ConsumptionItemSelectedListener lis : consumptionItemSelectedListeners) {
			lis.onSelected(pane, consumption);
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JLabel couponCountLbl;
	/**
	 * Set from the consumption's customer name; its colour also shows whether the card is
	 * selected.
	 */
	private javax.swing.JLabel customerNameLb;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JSeparator jSeparator1;
	/**
	 * Draws the customer avatar that setCustomerAvatar supplies.
	 */
	private PaintCirclePanel paintCirclePanel1;
	private javax.swing.JLabel serverCountLbl;
	/**
	 * Holds the separator and the four count labels and forwards its own clicks as a selection.
	 */
	private javax.swing.JPanel serverPane;
	private javax.swing.JLabel supplementCountLbl;
	private javax.swing.JLabel takeoutCountLbl;
	/**
	 * Shows the creation time formatted by df, with the same text as its tooltip.
	 */
	private javax.swing.JLabel timeLb;
	private javax.swing.JLabel weekdayLb;
	// End of variables declaration
}
