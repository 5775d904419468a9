/*
 * A Swing card that shows one customer discount configuration and reports clicks on it.
 * setCustomerDiscountConfig stores the config and picks a background image and a colour set from
 * the coupon type. It also writes the amount, unit, name, expiry, creation date and count into the
 * labels. paintComponent stretches the chosen image over the whole card, and the labels are drawn
 * on top of it. Each label, the inner panel and the card send their clicks to
 * fireOnCustomerDiscountSelected, which passes the stored config to every registered listener, so
 * clicks before a config is set deliver null.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.listener.settlement.CustomerDiscountConfigSelectedListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.util.NazcaFormater;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Callers toggle setNormal and setSelected to mark the chosen card among several.
 */
public class DiscountCardComp extends javax.swing.JPanel {

	/**
	 * Set only by setCustomerDiscountConfig; every click handler hands this same object to the
	 * listeners.
	 */
	private CustomerDiscountConfig discount;

	/**
	 * Stays null until a known coupon type is set. A later config with a null or unmatched type
	 * keeps the previous image, because nothing resets it.
	 */
	private ImageIcon bgIcon = null;

	/**
	 * Each of the five colour groups has four roles: the "Unit" colour goes to both amount and
	 * unit labels, "Name" to the name, "LimitTime" to all six date and count labels, and "Type" to
	 * the type label.
	 */
	private Color abatementUnitC = Color.decode("#36547f");
	private Color abatementNameC = Color.WHITE;
	private Color abatementLimitTimeC = Color.decode("#A7C2EE");
	private Color abatementTypeC = Color.decode("#DAEBFB");

	private Color discountUnitC = Color.decode("#1e8581");
	private Color discountNameC = Color.WHITE;
	private Color discountLimitTimeC = Color.decode("#478E89");
	private Color discountTypeC = Color.decode("#8D8D8D");

	private Color timesUnitC = Color.decode("#5e520e");
	private Color timesNameC = Color.decode("#938435");
	private Color timesLimitTimeC = Color.decode("#928754");
	private Color timesTypeC = Color.decode("#8D8D8D");

	private Color storedUnitC = Color.decode("#78282e");
	private Color storedNameC = Color.decode("#9B4E54");
	private Color storedLimitTimeC = Color.decode("#8C5961");
	private Color storedTypeC = Color.decode("#CD8B96");

	/**
	 * The unlimited-times group; its name colour field is spelled unLimitedNamcC and is referenced
	 * under that spelling below.
	 */
	private Color unLimitedUnitC = Color.WHITE;
	private Color unLimitedNamcC = Color.WHITE;
	private Color unLimitedTimeC = Color.decode("#9A9EAC");
	private Color unLimitedTypeC = Color.decode("#888C9C");

	/**
	 * Holds each listener once, in registration order, and is filled through
	 * addCustomerDiscountSelectedListener.
	 */
	private List<CustomerDiscountConfigSelectedListener> listeners = null;

	/**
	 * The list is created after initComponents, which is enough because the handlers registered
	 * there read it only when a click arrives.
	 */
	public DiscountCardComp() {
		initComponents();
		listeners = new ArrayList<>();
	}

	/**
	 * Dereferences discount at once, so a null argument throws NullPointerException. The
	 * type-specific branch runs first; the name, dates and count below are then written for every
	 * config, whatever its type.
	 */
	public void setCustomerDiscountConfig(CustomerDiscountConfig discount) {
		this.discount = discount;
		// With a null coupon type the whole styling block is skipped, so the type label, colours,
		// amount and unit keep whatever an earlier call or the designer placeholders left.
		if (null != discount.getCouponType()) {
			// The type label shows the enum constant's toString, not a localised caption.
			typeLb.setText(discount.getCouponType().toString());
			switch (discount.getCouponType()) {
			case abatementCoupon:
				bgIcon = Jk2cloudResourceUtil.readIcon("abatement-bg.png");
				typeLb.setForeground(abatementTypeC);

				amountLb.setForeground(abatementUnitC);
				unitLb.setForeground(abatementUnitC);
				nameLb.setForeground(abatementNameC);
				limitTimeDescLb.setForeground(abatementLimitTimeC);
				limitTimeLb.setForeground(abatementLimitTimeC);
				createTimeDescLb.setForeground(abatementLimitTimeC);
				createTimeLb.setForeground(abatementLimitTimeC);
				timesDescLb.setForeground(abatementLimitTimeC);
				timesLb.setForeground(abatementLimitTimeC);
				// Abatement shows "减" before the abatement value, formatted with precision
				// argument 2, with unit "元".
				amountLb.setText("减" + FormatNumberUtil.formatDoubleToString(discount.getAbatement(), 2));
				unitLb.setText("元");
				break;
			case discountCoupon:
				bgIcon = Jk2cloudResourceUtil.readIcon("discount-bg.png");
				typeLb.setForeground(discountTypeC);

				amountLb.setForeground(discountUnitC);
				unitLb.setForeground(discountUnitC);
				nameLb.setForeground(discountNameC);
				limitTimeDescLb.setForeground(discountLimitTimeC);
				limitTimeLb.setForeground(discountLimitTimeC);
				createTimeDescLb.setForeground(discountLimitTimeC);
				createTimeLb.setForeground(discountLimitTimeC);
				timesDescLb.setForeground(discountLimitTimeC);
				timesLb.setForeground(discountLimitTimeC);
				// The discount rate is formatted with precision argument 1, not 2, followed by
				// "折".
				amountLb.setText(FormatNumberUtil.formatDoubleToString(discount.getDiscount(), 1));
				unitLb.setText("折");
				break;
			case storedValueCard:
				bgIcon = Jk2cloudResourceUtil.readIcon("stored-value-card-bg.png");
				typeLb.setForeground(storedTypeC);

				amountLb.setForeground(storedUnitC);
				unitLb.setForeground(storedUnitC);
				nameLb.setForeground(storedNameC);
				limitTimeDescLb.setForeground(storedLimitTimeC);
				limitTimeLb.setForeground(storedLimitTimeC);
				createTimeDescLb.setForeground(storedLimitTimeC);
				createTimeLb.setForeground(storedLimitTimeC);
				timesDescLb.setForeground(storedLimitTimeC);
				timesLb.setForeground(storedLimitTimeC);
				amountLb.setText(FormatNumberUtil.formatDoubleToString(discount.getStoredMoney(), 2));
				unitLb.setText("元");
				break;
			case timesCountCoupon:
				bgIcon = Jk2cloudResourceUtil.readIcon("times-count-bg.png");
				typeLb.setForeground(timesTypeC);

				amountLb.setForeground(timesUnitC);
				unitLb.setForeground(timesUnitC);
				nameLb.setForeground(timesNameC);
				limitTimeDescLb.setForeground(timesLimitTimeC);
				limitTimeLb.setForeground(timesLimitTimeC);
				createTimeDescLb.setForeground(timesLimitTimeC);
				createTimeLb.setForeground(timesLimitTimeC);
				timesDescLb.setForeground(timesLimitTimeC);
				timesLb.setForeground(timesLimitTimeC);
				// Times-count coupons show the raw number as the amount; the same number also
				// fills timesLb further down.
				amountLb.setText(discount.getNumber() + "");
				unitLb.setText("次");
				break;
			case unlimitedTimesCoupon:
				bgIcon = Jk2cloudResourceUtil.readIcon("unlimited-times-bg.png");
				typeLb.setForeground(unLimitedTypeC);

				amountLb.setForeground(unLimitedUnitC);
				unitLb.setForeground(unLimitedUnitC);
				nameLb.setForeground(unLimitedNamcC);
				limitTimeDescLb.setForeground(unLimitedTimeC);
				limitTimeLb.setForeground(unLimitedTimeC);
				createTimeDescLb.setForeground(unLimitedTimeC);
				createTimeLb.setForeground(unLimitedTimeC);
				timesDescLb.setForeground(unLimitedTimeC);
				timesLb.setForeground(unLimitedTimeC);
				// Unlimited coupons show fixed text instead of a number.
				amountLb.setText("无限");
				unitLb.setText("次");
				break;
			// Any other type changes no background, colours, amount or unit.
			default:
				break;
			}
		}
		nameLb.setText(discount.getName());

		// A missing expiry date shows "长期有效" instead of a date.
		if (discount.getTimeLimit() == null) {
			limitTimeLb.setText("长期有效");
		} else {
			limitTimeLb.setText(NazcaFormater.getSimpleDateString(discount.getTimeLimit()));
		}

		// A missing creation time shows a dash placeholder.
		if (discount.getCreateTime() == null) {
			createTimeLb.setText("--");
		} else {
			createTimeLb.setText(NazcaFormater.getSimpleDateString(discount.getCreateTime()));
		}

		// A null count shows "不限次"; otherwise the number gets the "次" suffix, so 8 becomes "8次".
		if (discount.getNumber() == null) {
			timesLb.setText("不限次");
		} else {
			timesLb.setText((discount.getNumber() + "") + "次");
		}
	}

	/**
	 * super runs first, and the image is then drawn over whatever it painted. Swing paints child
	 * components after paintComponent, so the labels appear above the image. With a null icon only
	 * the default painting happens, and because the card is non-opaque the parent shows through.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (bgIcon != null) {
			// 直接绘制图片
			Image img = bgIcon.getImage();
			// The image is scaled to the card's current size, so its aspect ratio follows the
			// card. Passing this as ImageObserver makes the card repaint when a partly loaded
			// image finishes.
			g.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		}
	}

	/**
	 * Builds the labels with placeholder texts that setCustomerDiscountConfig later replaces. It
	 * also lays them out in an inner panel and attaches a click handler to every component.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		typeLb = new javax.swing.JLabel();
		unitLb = new javax.swing.JLabel();
		amountLb = new javax.swing.JLabel();
		nameLb = new javax.swing.JLabel();
		limitTimeDescLb = new javax.swing.JLabel();
		limitTimeLb = new javax.swing.JLabel();
		createTimeDescLb = new javax.swing.JLabel();
		createTimeLb = new javax.swing.JLabel();
		timesDescLb = new javax.swing.JLabel();
		timesLb = new javax.swing.JLabel();

		// A non-opaque card does not fill its background, leaving the area to the drawn image.
		setOpaque(false);
		// Clicks on the card itself, including the area under its border, also select it.
		this.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				formMouseClicked(evt);
			}
		});

		setLayout(new java.awt.BorderLayout());

		jPanel1.setOpaque(false);
		jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPanel1MouseClicked(evt);
			}
		});

		// Font sizes are derived from each label's default font: detail labels +2, unit bold +5,
		// amount bold +15, name bold +9.
		typeLb.setFont(typeLb.getFont().deriveFont(typeLb.getFont().getSize() + 2f));
		typeLb.setText("计次券");
		typeLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				typeLbMouseClicked(evt);
			}
		});

		unitLb.setFont(unitLb.getFont().deriveFont(unitLb.getFont().getStyle() | java.awt.Font.BOLD,
				unitLb.getFont().getSize() + 5));
		unitLb.setText("元");
		unitLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				unitLbMouseClicked(evt);
			}
		});

		amountLb.setFont(amountLb.getFont().deriveFont(amountLb.getFont().getStyle() | java.awt.Font.BOLD,
				amountLb.getFont().getSize() + 15));
		amountLb.setText("50");
		amountLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				amountLbMouseClicked(evt);
			}
		});

		nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getStyle() | java.awt.Font.BOLD,
				nameLb.getFont().getSize() + 9));
		nameLb.setText("母亲节减免券");
		// A 32px minimum height keeps the name row from collapsing when the text is empty.
		nameLb.setMinimumSize(new java.awt.Dimension(20, 32));
		nameLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				nameLbMouseClicked(evt);
			}
		});

		limitTimeDescLb.setFont(limitTimeDescLb.getFont().deriveFont(limitTimeDescLb.getFont().getSize() + 2f));
		limitTimeDescLb.setText("到期时间");
		limitTimeDescLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				limitTimeDescLbMouseClicked(evt);
			}
		});

		limitTimeLb.setFont(limitTimeLb.getFont().deriveFont(limitTimeLb.getFont().getSize() + 2f));
		limitTimeLb.setText("2017-09-10");
		limitTimeLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				limitTimeLbMouseClicked(evt);
			}
		});

		createTimeDescLb.setFont(createTimeDescLb.getFont().deriveFont(createTimeDescLb.getFont().getSize() + 2f));
		createTimeDescLb.setText("办卡时间");
		createTimeDescLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				createTimeDescLbMouseClicked(evt);
			}
		});

		createTimeLb.setFont(createTimeLb.getFont().deriveFont(createTimeLb.getFont().getSize() + 2f));
		createTimeLb.setText("2017-08-01");
		createTimeLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				createTimeLbMouseClicked(evt);
			}
		});

		timesDescLb.setFont(timesDescLb.getFont().deriveFont(timesDescLb.getFont().getSize() + 2f));
		timesDescLb.setText("剩余次数");
		timesDescLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				timesDescLbMouseClicked(evt);
			}
		});

		timesLb.setFont(timesLb.getFont().deriveFont(timesLb.getFont().getSize() + 2f));
		timesLb.setText("8次");
		timesLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				timesLbMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontally, everything starts after a 20px gap. In the top row the type label sits
		// left and a stretchable gap pushes amount and unit right, 2px apart, with 30px trailing
		// space. The name stretches from a preferred 358px, and the three detail rows stay
		// left-aligned.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										jPanel1Layout
												.createSequentialGroup()
												.addGroup(
														jPanel1Layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.TRAILING)
																.addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE,
																		358, Short.MAX_VALUE)
																.addGroup(
																		jPanel1Layout
																				.createSequentialGroup()
																				.addComponent(typeLb)
																				.addPreferredGap(
																						javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(amountLb)
																				.addGap(2, 2, 2).addComponent(unitLb)))
												.addGap(30, 30, 30))
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(limitTimeDescLb)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(limitTimeLb).addContainerGap(-1, Short.MAX_VALUE))
								.addGroup(
										jPanel1Layout
												.createSequentialGroup()
												.addGroup(
														jPanel1Layout
																.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																.addGroup(
																		jPanel1Layout
																				.createSequentialGroup()
																				.addComponent(createTimeDescLb)
																				.addPreferredGap(
																						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																				.addComponent(createTimeLb))
																.addGroup(
																		jPanel1Layout
																				.createSequentialGroup()
																				.addComponent(timesDescLb)
																				.addPreferredGap(
																						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																				.addComponent(timesLb)))
												.addGap(0, 0, Short.MAX_VALUE)))));
		// Vertically: 25px top gap, then the type label beside the bottom-aligned amount and unit,
		// a 20px gap, the name at preferred height, three baseline-aligned detail rows separated
		// by unrelated gaps, and 20px at the bottom.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout
								.createSequentialGroup()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addGap(25, 25,
																		25)
																.addGroup(
																		jPanel1Layout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(
																						unitLb,
																						javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(
																						amountLb,
																						javax.swing.GroupLayout.Alignment.TRAILING)))
												.addGroup(jPanel1Layout
															.createSequentialGroup().addGap(25, 25, 25)
															.addComponent(typeLb)))
								.addGap(20, 20, 20)
								.addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(limitTimeDescLb)
												.addComponent(limitTimeLb))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(createTimeDescLb)
												.addComponent(createTimeLb))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(timesDescLb).addComponent(timesLb))
								.addGap(20, 20, 20)));

		// The inner panel fills the BorderLayout centre, so the border set by setNormal or
		// setSelected surrounds it.
		add(jPanel1, java.awt.BorderLayout.CENTER);
	}

	/**
	 * All twelve click handlers do the same thing, so a click anywhere on the card selects it.
	 */
	private void typeLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void amountLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void unitLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void nameLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void limitTimeDescLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void limitTimeLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void createTimeDescLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void createTimeLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void timesDescLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void timesLbMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	private void formMouseClicked(java.awt.event.MouseEvent evt) {
		fireOnCustomerDiscountSelected(discount);
	}

	/**
	 * Created in initComponents; the constructor runs that before any other method can touch them.
	 */
	private javax.swing.JLabel amountLb;
	private javax.swing.JLabel createTimeDescLb;
	private javax.swing.JLabel createTimeLb;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel limitTimeDescLb;
	private javax.swing.JLabel limitTimeLb;
	private javax.swing.JLabel nameLb;
	private javax.swing.JLabel timesDescLb;
	private javax.swing.JLabel timesLb;
	private javax.swing.JLabel typeLb;
	private javax.swing.JLabel unitLb;

	// End of variables declaration

	public void setNormal() {
		// Both border states are given the same inset values, so switching between them keeps the
		// same spacing around the content.
		setBorder(new ShadowBorder(new Insets(10, 10, 5, 5)));
	}

	public void setSelected() {
		setBorder(new ShadowBorderOfSelected(new Insets(10, 10, 5, 5)));
	}

	public void addCustomerDiscountSelectedListener(CustomerDiscountConfigSelectedListener lis) {
		// contains relies on equals, so registering an equal listener twice is ignored.
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}

	public void removeCustomerDiscountSelectedListener(CustomerDiscountConfigSelectedListener lis) {
		// remove(Object) drops the first equal entry; the add method keeps at most one.
		if (listeners.contains(lis)) {
			listeners.remove(lis);
		}
	}

	private void fireOnCustomerDiscountSelected(CustomerDiscountConfig discount) {
		// Runs on the thread that delivered the mouse event and calls listeners in registration
		// order.
		for (CustomerDiscountConfigSelectedListener lis : listeners) {
			lis.onCustomerDiscountSelected(discount);
		}
	}
}
