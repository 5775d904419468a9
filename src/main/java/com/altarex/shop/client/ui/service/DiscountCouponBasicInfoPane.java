/*
 * Shows the details of one discount coupon in a Swing form laid out with GroupLayout, as a
 * view-only panel. The constructor builds the components, then initUI adds unit-suffix borders,
 * input documents and tip colours, applies the discount-coupon layout and turns editing off.
 * initData reads a DiscountCoupon, picks one of four layout methods by coupon type and then fills
 * the fields. Each layout method shows or hides rows, relabels shared fields and clears the shared
 * discount field, so it has to run before values are written. Each type radio button paints its
 * own coloured font icon next to its label.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * @Title: 优惠券基本信息面板
 */
public class DiscountCouponBasicInfoPane extends javax.swing.JPanel {
	
	/**
	 * 右侧提示性文字边框
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	
	/**
	 * Unit border shared by consumptionPriceTxt, sellPriceTxFd, minChargeMoneyTxFd and
	 * giveAwayAmountTxFd. Every call sets it to the same "元" text, so one instance can serve all
	 * four fields.
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	
	/**
	 * Unit border for numberTxt only. It is set once to "次" and never changed afterwards.
	 */
	private RightDefaultValueTextFieldBorder countborder = new RightDefaultValueTextFieldBorder();
	
	/**
	 * 折扣：
	 */
	private static final String discountTip = 
			"<html>使用该类券时，云集客会自动根据折扣计算消费金额。绩效金额将按照折扣后的实际消费金额作为基数计算。<br/>" +
			"例：原售价100元，使用7折折扣券后，实际消费为70元，绩效基数为70元。</html>";

	/**
	 * 减免：
	 */
	private static final String abatementTip = 
			"<html>使用该类券时，云集客会自动根据减免数额计算消费金额，绩效金额将按照减免后的实际消费金额作为基数计算。<br/>" +
			"例：原售价100元，使用20元减免券后，实际消费为80元，绩效基数为80元。</html>";

	/**
	 * 计次卡：
	 */
	private static final String timesCountTip = 
			"<html>使用该类券时，云集客会自动将消费金额变更为0元，绩效金额为该券购买金额平均折算到单次价格。<br/>" +
			"例：原计次券售价100元服务10次，使用该券，实际消费为0元，本券计次减1，绩效基数为10元。</html>";

	
	/**
	 * 储值卡：
	 */
	private static final String storedValueCardTip = 
			"<html>在使用时，适用范围内的服务与外卖的实际售价会根据您设置的折扣进行变动，并在会员余额中扣除该部分金额，" +
					"绩效金额将按照本次实际消费金额。<br/>" +
					"例：原服务售价100元，使用6折储值卡后，实际消费为60元，储值余额减少60元，绩效基数为60元。</html>";

	
	/**
	 * Icon colours, one per coupon type. Each is decoded from a hex string and passed to the
	 * matching NFontIcon below.
	 */
	private static final Color discountIconNormalC = java.awt.Color.decode("#20bb8a"); // 20bb8a
	
	/**
	 * Colour for the abatement icon, used by abatementIcon.
	 */
	private static final Color abatementIconNormalC = java.awt.Color.decode("#52a4fd"); // 52A4FD
	
	/**
	 * Colour for the times-count icon, used by timesCountIcon.
	 */
	private static final Color timesCountIconNormalC = java.awt.Color.decode("#fdbf52"); // FDBF52

	/**
	 * Colour for the stored-value icon, used by storedValueIcon.
	 */
	private static final Color storedValueIconNormalC = java.awt.Color.decode("#bc93e1"); // BC93E1

	
	/**
	 * Each icon is one glyph from the named icon font, drawn in its type colour at size 10. These
	 * are static, so every panel instance shares the same four icons.
	 */
	private static NFontIcon discountIcon = new NFontIcon("FONTAWESOME", '\uf295', discountIconNormalC, 10);
	
	/**
	 * Abatement-coupon icon, painted inside jRadioButton2.
	 */
	private static NFontIcon abatementIcon = new NFontIcon("MATERIAL_ICON", '\ue15b', abatementIconNormalC, 10);
	
	/**
	 * Times-count icon, painted inside jRadioButton3.
	 */
	private static NFontIcon timesCountIcon = new NFontIcon("FONTAWESOME", '\uf040', timesCountIconNormalC, 10);

	/**
	 * Stored-value-card icon, painted inside jRadioButton4.
	 */
	private static NFontIcon storedValueIcon = new NFontIcon("ION_ICONS", '\uf4f2', storedValueIconNormalC, 10);

	
	/**
	 * Creates new form DiscountCouponBasicInfoPane
	 */
	public DiscountCouponBasicInfoPane() {
		// initComponents has to run first, because initUI reads and changes the components that it
		// creates.
		initComponents();
		// Runs once, after the components exist: applies borders, documents, colours, the default
		// layout and the read-only state.
		initUI();
	}

	/**
	 * Finishes setup that the generated form code does not cover. This includes widening each
	 * radio button's icon-text gap so that the custom icon fits between the radio indicator and
	 * the label.
	 */
	private void initUI() {
		// Extra spacing scaled to the display. For example, a scale factor of 1.5 gives ceil(3.0)
		// = 3 pixels, and 1.2 gives ceil(2.4) = 3.
		int gap = (int) Math.ceil(2 * NazcaLAFTool.getScaleFact());

		// The new gap is the left inset plus the icon width plus the current gap plus the scaled
		// spacing. With inset 0, icon width 10, gap 4 and spacing 3, the gap becomes 17.
		// paintRadioButton later reads this widened gap to place the icon.
		Insets discountInsets = jRadioButton1.getInsets();
		jRadioButton1.setIconTextGap(
				discountInsets.left + discountIcon.getIconWidth() + jRadioButton1.getIconTextGap() + gap);
		
		Insets abatementInsets = jRadioButton1.getInsets();
		jRadioButton2.setIconTextGap(
				abatementInsets.left + abatementIcon.getIconWidth() + jRadioButton2.getIconTextGap() + gap);

		Insets timesInsets = jRadioButton1.getInsets();
		jRadioButton3.setIconTextGap(
				timesInsets.left + abatementIcon.getIconWidth() + jRadioButton3.getIconTextGap() + gap);

		Insets storedInsets = jRadioButton1.getInsets();
		jRadioButton4.setIconTextGap(
				storedInsets.left + abatementIcon.getIconWidth() + jRadioButton4.getIconTextGap() + gap);

		
		// A null date matches the "长期有效" checkbox, which is ticked by default in initComponents.
		jDatePicker1.setSelectedDate(null);//默认是空
		// Each text component gets a JTextFieldLimit document built with its own size. setDocument
		// replaces the component's current document.
		memoTxArea.setDocument(new JTextFieldLimit(512));//备注
		nameTxt.setDocument(new JTextFieldLimit(64));//优惠名称
		numberTxt.setDocument(new JTextFieldLimit(9));//次数
		
		//折扣
		Border discountBorder = discountTxt.getBorder();
		if (discountBorder != null) {
			discountTxt.setBorder(new javax.swing.border.CompoundBorder(discountBorder, border));
		} else {
			discountTxt.setBorder(border);
		}
		// This border is shared with the layout methods, which switch it between "折" and "元" when
		// discountTxt is reused for an abatement amount.
		border.setDistrictCode("折");
		discountTxt.setHorizontalAlignment(JTextField.RIGHT);
		
		//消费门槛
		Border consumptionBorder = consumptionPriceTxt.getBorder();
		if (consumptionBorder != null) {
			consumptionPriceTxt.setBorder(new javax.swing.border.CompoundBorder(consumptionBorder, yuanborder));
		} else {
			consumptionPriceTxt.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		consumptionPriceTxt.setHorizontalAlignment(JTextField.RIGHT);
		
		//次数
		Border numberBorder = numberTxt.getBorder();
		if (numberBorder != null) {
			numberTxt.setBorder(new javax.swing.border.CompoundBorder(numberBorder, countborder));
		} else {
			numberTxt.setBorder(countborder);
		}
		countborder.setDistrictCode("次");
		numberTxt.setHorizontalAlignment(JTextField.RIGHT);

		//售价
		Border sellPriceBd = sellPriceTxFd.getBorder();
		if (sellPriceBd != null) {
			sellPriceTxFd.setBorder(new javax.swing.border.CompoundBorder(sellPriceBd, yuanborder));
		} else {
			sellPriceTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		sellPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
		
		//最低充值金额
		Border minChargeBd = minChargeMoneyTxFd.getBorder();
		if (minChargeBd != null) {
			minChargeMoneyTxFd.setBorder(new javax.swing.border.CompoundBorder(minChargeBd, yuanborder));
		} else {
			minChargeMoneyTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		minChargeMoneyTxFd.setHorizontalAlignment(JTextField.RIGHT);
		
		//赠送金额
		Border giveBd = giveAwayAmountTxFd.getBorder();
		if (giveBd != null) {
			giveAwayAmountTxFd.setBorder(new javax.swing.border.CompoundBorder(giveBd, yuanborder));
		} else {
			giveAwayAmountTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		giveAwayAmountTxFd.setHorizontalAlignment(JTextField.RIGHT);

		// The three tip labels share the theme's tip colour so they stand apart from the field
		// labels.
		jLabel13.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		discountTypeTipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		sellPriceTipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);

		// Matches jRadioButton1, which initComponents selects by default, so the visible rows
		// agree with the selected radio before initData runs.
		calDiscountCompVisible();
		
		//状态为查看（禁用）
		setCompEnable(false);
		
	}

	/**
	 * Shows or hides both the minimum-recharge row and the give-away row together. Both rows only
	 * apply to stored-value cards.
	 */
	private void setMinChargeMoneyVisible(boolean isvisible) {
		minChargeMoneyLbl.setVisible(isvisible);
		minChargeMoneyTxFd.setVisible(isvisible);
		giveAwayAmountLbl.setVisible(isvisible);
		giveAwayAmountTxFd.setVisible(isvisible);
	}

	/**
	 * 编辑
	 * @param curDiscountCoupon
	 */
	public void initData(DiscountCoupon curDiscountCoupon){
		// Selecting a radio button in code does not fire its ActionListener, so each branch calls
		// its layout method itself. The layout methods reset discountTxt, so the value is written
		// only after that call. If the type matches none of the four constants, for example when
		// it is null, no branch runs and the previous layout stays. Calling equals on the constant
		// with a null argument returns false.
		DiscountCouponTypeEnum couponType = curDiscountCoupon.getCouponType();
		if (DiscountCouponTypeEnum.discountCoupon.equals(couponType)) {
			calDiscountCompVisible();
			
			jRadioButton1.setSelected(true);
			// getDiscount() is dereferenced directly here, so a discount coupon must carry a
			// discount value.
			discountTxt.setText(curDiscountCoupon.getDiscount().toString());
		}else if (DiscountCouponTypeEnum.abatementCoupon.equals(couponType)) {
			calAbatementCompVisible();
			
			jRadioButton2.setSelected(true);
			// Abatement coupons reuse discountTxt for the amount, with the border showing "元". The
			// amount is formatted by FormatNumberUtil with 2 as the digits argument.
			discountTxt.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getAbatement(), 2));	
		}else if (DiscountCouponTypeEnum.timesCountCoupon.equals(couponType)) {
			calTimesCountCompVisible();

			jRadioButton3.setSelected(true);
			// calTimesCountCompVisible hides discountTxt and fills it with "0", but this line then
			// overwrites it with the coupon's discount text.
			discountTxt.setText(curDiscountCoupon.getDiscount().toString());
		}else if (DiscountCouponTypeEnum.storedValueCard.equals(couponType)) {

			calStoredValueCompVisible();
			
			jRadioButton4.setSelected(true);
			// For stored-value cards the discount is optional, so a null discount shows as an
			// empty field.
			discountTxt.setText(curDiscountCoupon.getDiscount()==null? "" : curDiscountCoupon.getDiscount().toString());
		}
		
		nameTxt.setText(curDiscountCoupon.getName());
		// A null count means unlimited. The field is left empty and the "不限次数" box below is
		// ticked.
		numberTxt.setText(curDiscountCoupon.getNumber()==null? "" : curDiscountCoupon.getNumber().toString());
		jDatePicker1.setSelectedDate(curDiscountCoupon.getTimeLimit());
		consumptionPriceTxt.setText(curDiscountCoupon.getConsumptionPrice()==null? "" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getConsumptionPrice(), 2));
		if (curDiscountCoupon.getNumber()==null) {
			numberCkBox.setSelected(true);
		}else{
			numberCkBox.setSelected(false);
		}
		// A null time limit means no deadline. The date picker was already given null above and
		// "长期有效" is ticked.
		if (curDiscountCoupon.getTimeLimit()==null) {
			jCheckBox2.setSelected(true);
		}else{
			jCheckBox2.setSelected(false);
		}
		sellPriceTxFd.setText(curDiscountCoupon.getSellPrice() == null ? "": FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getSellPrice(), 2));

		// Only stored-value cards fill the recharge and give-away fields. For other types these
		// fields stay hidden by their layout method.
		if (DiscountCouponTypeEnum.storedValueCard.equals(couponType)) {
			setMinChargeMoneyVisible(true);
			minChargeMoneyTxFd.setText(curDiscountCoupon.getMinRechargeMoney()==null? "" : FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getMinRechargeMoney(), 2));
			giveAwayAmountTxFd.setText(FormatNumberUtil.formatDoubleToString(curDiscountCoupon.getGiveAwayAmount(), 2));
		}
		
		//温馨提示
		if (StringUtil.isEmpty(curDiscountCoupon.getWarmTip())) {
			jLabel12.setVisible(false);
			jScrollPane2.setVisible(false);
			jLabel13.setVisible(false);
		}else{
			warnTipTxArea.setText(curDiscountCoupon.getWarmTip());
		}
		
		//备注
		if (StringUtil.isEmpty(curDiscountCoupon.getMemo())) {
			jLabel10.setVisible(false);
			jScrollPane1.setVisible(false);
		}else{
			memoTxArea.setText(curDiscountCoupon.getMemo());
		}
	}
	
	/**
	 * 计算储值卡的组件是否可见
	 */
	private void calStoredValueCompVisible() {
		discountTypeTipLbl.setText(storedValueCardTip);

		border.setDistrictCode("折");
		discountLbl.setText("折扣：");
		discountTxt.setText("");

		// Hiding the star marks the discount as optional for this type, unlike the discount and
		// abatement layouts.
		discountStarLbl.setVisible(false);
		discountLbl.setVisible(true);
		discountTxt.setVisible(true);
		
		numberStarLbl.setVisible(false);
		numberLbl.setVisible(false);
		numberTxt.setVisible(false);
		// The checkbox is ticked before being hidden, so a hidden count row still reads as
		// unlimited.
		numberCkBox.setSelected(true);
		numberCkBox.setVisible(false);

		sellPriceLbl.setText("储值金额：");
		sellPriceTipLbl.setVisible(true);
		
		giveAwayAmountLbl.setVisible(true);
		giveAwayAmountTxFd.setVisible(true);
		
		minChargeMoneyLbl.setVisible(true);
		minChargeMoneyTxFd.setVisible(true);
		repaint();
	}
	
	
	/**
	 * 计算次卡的组件是否可见
	 */
	private void calTimesCountCompVisible() {
		discountTypeTipLbl.setText(timesCountTip);

		discountStarLbl.setVisible(false);
		discountLbl.setVisible(false);
		discountTxt.setVisible(false);
		// The hidden discount field gets "0" as its value while this layout is shown.
		discountTxt.setText("0");
		
		numberStarLbl.setVisible(true);
		numberLbl.setVisible(true);
		numberTxt.setVisible(true);
		numberCkBox.setSelected(false);
		numberCkBox.setVisible(false);
		
		sellPriceLbl.setText("售价：");
		sellPriceTipLbl.setVisible(false);

		giveAwayAmountLbl.setVisible(false);
		giveAwayAmountTxFd.setVisible(false);
		
		minChargeMoneyLbl.setVisible(false);
		minChargeMoneyTxFd.setVisible(false);
	}

	/**
	 * Abatement layout. It reuses discountTxt for a money amount by switching the shared border to
	 * "元" and renaming the label. The count row is optional.
	 */
	private void calAbatementCompVisible() {
		discountTypeTipLbl.setText(abatementTip);

		border.setDistrictCode("元");
		discountLbl.setText("减免金额：");
		discountTxt.setText("");

		discountStarLbl.setVisible(true);
		discountLbl.setVisible(true);
		discountTxt.setVisible(true);
		
		numberStarLbl.setVisible(false);
		numberLbl.setVisible(true);
		numberTxt.setVisible(true);
		numberCkBox.setVisible(true);
		// The unlimited box follows the current count text. For example, "  " trims to empty and
		// ticks the box, while "5" unticks it.
		if (StringUtil.isEmpty(numberTxt.getText().trim())) {
			numberCkBox.setSelected(true);
		}else{
			numberCkBox.setSelected(false);
		}
		
		sellPriceLbl.setText("售价：");
		sellPriceTipLbl.setVisible(false);
		
		giveAwayAmountLbl.setVisible(false);
		giveAwayAmountTxFd.setVisible(false);
		
		minChargeMoneyLbl.setVisible(false);
		minChargeMoneyTxFd.setVisible(false);
		repaint();
	}
	
	/**
	 * Discount layout and the initial layout. The shared border shows "折" and the count row is
	 * optional, using the same checkbox rule as the abatement layout.
	 */
	private void calDiscountCompVisible() {
		discountTypeTipLbl.setText(discountTip);
		
		border.setDistrictCode("折");
		discountLbl.setText("折扣：");
		discountTxt.setText("");
		
		discountStarLbl.setVisible(true);
		discountLbl.setVisible(true);
		discountTxt.setVisible(true);
		
		numberStarLbl.setVisible(false);
		numberLbl.setVisible(true);
		numberTxt.setVisible(true);
		numberCkBox.setVisible(true);
		if (StringUtil.isEmpty(numberTxt.getText().trim())) {
			numberCkBox.setSelected(true);
		}else{
			numberCkBox.setSelected(false);
		}
		
		sellPriceLbl.setText("售价：");
		sellPriceTipLbl.setVisible(false);
		
		giveAwayAmountLbl.setVisible(false);
		giveAwayAmountTxFd.setVisible(false);
		
		minChargeMoneyLbl.setVisible(false);
		minChargeMoneyTxFd.setVisible(false);
		repaint();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Puts the four type radio buttons in one group, so selecting one deselects the others.
		buttonGroup1 = new javax.swing.ButtonGroup();

		// Each type radio button overrides paint so that its coloured icon is drawn first and the
		// standard button is then painted by super.paint.
		jRadioButton2 = new JRadioButton() {
			public void paint(Graphics g) {
				paintRadioButton(jRadioButton2, g, "减免券", abatementIcon);
				super.paint(g);
			}
		};
		jLabel5 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		memoTxArea = new javax.swing.JTextArea();
		numberLbl = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		minChargeMoneyLbl = new javax.swing.JLabel();
		jRadioButton1 = new JRadioButton() {
			public void paint(Graphics g) {
				paintRadioButton(jRadioButton1, g, "折扣券", discountIcon);
				super.paint(g);
			}
		};
		jCheckBox2 = new javax.swing.JCheckBox();
		discountTypeTipLbl = new javax.swing.JLabel();
		sellPriceLbl = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		numberTxt = new javax.swing.JTextField();
		sellPriceStarLbl = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		warnTipTxArea = new javax.swing.JTextArea();
		discountLbl = new javax.swing.JLabel();
		sellPriceTxFd = new javax.swing.JTextField();
		nameTxt = new javax.swing.JTextField();
		jDatePicker1 = new com.mitavio.ui.JDatePicker();
		discountStarLbl = new javax.swing.JLabel();
		discountTxt = new javax.swing.JTextField();
		minChargeMoneyTxFd = new javax.swing.JTextField();
		jLabel12 = new javax.swing.JLabel();
		consumptionPriceTxt = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		numberCkBox = new javax.swing.JCheckBox();
		jLabel8 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		sellPriceTipLbl = new javax.swing.JLabel();
		jRadioButton3 = new JRadioButton() {
			public void paint(Graphics g) {
				paintRadioButton(jRadioButton3, g, "计次券", timesCountIcon);
				super.paint(g);
			}
		};
		jRadioButton4 = new JRadioButton() {
			public void paint(Graphics g) {
				paintRadioButton(jRadioButton4, g, "储值卡", storedValueIcon);
				super.paint(g);
			}
		};
		giveAwayAmountTxFd = new javax.swing.JTextField();
		giveAwayAmountLbl = new javax.swing.JLabel();
		numberStarLbl = new javax.swing.JLabel();

		buttonGroup1.add(jRadioButton2);
		jRadioButton2.setText("减免券");
		jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton2ActionPerformed(evt);
			}
		});

		jLabel5.setText("截止日期：");

		jLabel3.setText("优惠名称：");

		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		memoTxArea.setLineWrap(true);
		memoTxArea.setRows(2);
		jScrollPane1.setViewportView(memoTxArea);

		numberLbl.setText("默认次数：");

		jLabel10.setText("备注：");

		minChargeMoneyLbl.setText("最低充值金额：");

		buttonGroup1.add(jRadioButton1);
		jRadioButton1.setSelected(true);
		jRadioButton1.setText("折扣券");
		jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton1ActionPerformed(evt);
			}
		});

		jCheckBox2.setSelected(true);
		jCheckBox2.setText("长期有效");
		jCheckBox2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBox2ActionPerformed(evt);
			}
		});

		// Draws the tip text one point smaller than the label's default font. The tip text is
		// replaced by a layout method during initUI.
		discountTypeTipLbl.setFont(discountTypeTipLbl.getFont().deriveFont(discountTypeTipLbl.getFont().getSize()-1.0F));
		discountTypeTipLbl.setText("<html>为了更准确的统计店面的经营报表和绩效，我们建议您将“储值赠送”改为使用折扣模式。 </html>");

		sellPriceLbl.setText("售价：");

		jLabel13.setFont(jLabel13.getFont().deriveFont(jLabel13.getFont().getSize()-1.0F));
		jLabel13.setText("<html>温馨提示将用于云集卡微信服务号中</html>");

		numberTxt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		sellPriceStarLbl.setForeground(new java.awt.Color(255, 0, 0));
		sellPriceStarLbl.setText("*");

		jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		warnTipTxArea.setLineWrap(true);
		warnTipTxArea.setRows(2);
		jScrollPane2.setViewportView(warnTipTxArea);

		discountLbl.setText("折扣：");

		sellPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		// A maximum height of 21 keeps the name field from stretching vertically while still
		// letting it widen.
		nameTxt.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 21));

		discountStarLbl.setForeground(new java.awt.Color(255, 0, 0));
		discountStarLbl.setText("*");

		discountTxt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		minChargeMoneyTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel12.setText("温馨提示：");

		consumptionPriceTxt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel1.setText("类型：");

		numberCkBox.setSelected(true);
		numberCkBox.setText("不限次数");
		numberCkBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		numberCkBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				numberCkBoxActionPerformed(evt);
			}
		});

		jLabel8.setForeground(new java.awt.Color(255, 0, 0));
		jLabel8.setText("*");

		jLabel7.setText("适用消费金额：");

		sellPriceTipLbl.setFont(sellPriceTipLbl.getFont().deriveFont(sellPriceTipLbl.getFont().getSize()-1.0F));
		sellPriceTipLbl.setText("<html>储值金额即售价</html>");

		buttonGroup1.add(jRadioButton3);
		jRadioButton3.setText("计次券");
		jRadioButton3.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton3ActionPerformed(evt);
			}
		});

		buttonGroup1.add(jRadioButton4);
		jRadioButton4.setText("储值卡");
		jRadioButton4.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));
		jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jRadioButton4ActionPerformed(evt);
			}
		});

		giveAwayAmountLbl.setText("赠送金额：");

		numberStarLbl.setForeground(new java.awt.Color(255, 0, 0));
		numberStarLbl.setText("*");

		// Horizontal layout: a label column with right-aligned labels and their red stars, a
		// 1-pixel gap, then a column holding the inputs, tips and the radio row. jRadioButton4 has
		// a fixed width of 90.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel10,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(minChargeMoneyLbl,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel5,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel1,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel7,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
																layout.createSequentialGroup()
																		.addComponent(sellPriceStarLbl)
																		.addGap(1, 1, 1)
																		.addComponent(sellPriceLbl))
														.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
																layout.createSequentialGroup()
																		.addGroup(layout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(numberStarLbl)
																				.addComponent(jLabel8))
																		.addGap(1, 1, 1)
																		.addGroup(layout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(jLabel3,
																						javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(numberLbl,
																						javax.swing.GroupLayout.Alignment.TRAILING))))
												.addComponent(jLabel12,
														javax.swing.GroupLayout.Alignment.TRAILING))
										.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup()
														.addComponent(discountStarLbl)
														.addGap(1, 1, 1)
														.addComponent(discountLbl)))
								.addComponent(giveAwayAmountLbl,
										javax.swing.GroupLayout.Alignment.TRAILING))
						.addGap(1, 1, 1)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(minChargeMoneyTxFd)
								.addComponent(nameTxt,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jScrollPane1)
								.addComponent(consumptionPriceTxt).addComponent(
										jScrollPane2)
								.addComponent(discountTypeTipLbl,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										0, Short.MAX_VALUE)
								.addComponent(discountTxt).addComponent(sellPriceTxFd)
								.addComponent(giveAwayAmountTxFd).addGroup(layout.createSequentialGroup()
										.addGap(1, 1, 1).addComponent(jCheckBox2)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jDatePicker1,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addGroup(
										layout.createSequentialGroup()
												.addComponent(numberCkBox)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(numberTxt))
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(sellPriceTipLbl,
														javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel13,
														javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGroup(layout.createSequentialGroup().
												addComponent(jRadioButton1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jRadioButton2)
												.addGap(6, 6, 6).addComponent(jRadioButton3)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jRadioButton4,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														90, javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		// Vertical layout, one row per field from top to bottom: type radios, type tip, name,
		// discount, count, deadline, consumption amount, sell price and its tip, give-away,
		// minimum recharge, warm tip with its note, and memo.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel1)
								.addComponent(jRadioButton1).addComponent(jRadioButton2).addComponent(jRadioButton3).addComponent(jRadioButton4))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(discountTypeTipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel8).addComponent(jLabel3)
								.addComponent(nameTxt, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(discountTxt, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(discountLbl).addComponent(discountStarLbl))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(numberStarLbl)
								.addComponent(numberLbl)
								.addComponent(numberCkBox).addComponent(numberTxt, javax.swing.GroupLayout.PREFERRED_SIZE,
										-1, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 24,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jCheckBox2).addComponent(jDatePicker1, javax.swing.GroupLayout.PREFERRED_SIZE,
										-1, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel7)
								.addComponent(consumptionPriceTxt, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(sellPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE,
										-1, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(sellPriceLbl).addComponent(sellPriceStarLbl))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(sellPriceTipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(11, 11, 11)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(giveAwayAmountLbl)
										.addComponent(giveAwayAmountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(minChargeMoneyTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(minChargeMoneyLbl))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel12))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel10).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, -1,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Fires only while the radio is enabled. setCompEnable(false) in initUI disables it, so in the
	 * shown code it changes nothing at runtime.
	 */
	private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton2ActionPerformed
		calAbatementCompVisible();
	}// GEN-LAST:event_jRadioButton2ActionPerformed

	private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton1ActionPerformed
		calDiscountCompVisible();
	}// GEN-LAST:event_jRadioButton1ActionPerformed

	/**
	 * Ticking "长期有效" clears the chosen date. Unticking it leaves the picker as it is.
	 */
	private void jCheckBox2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBox2ActionPerformed
		if (jCheckBox2.isSelected()) {
			jDatePicker1.setSelectedDate(null);
		}
	}// GEN-LAST:event_jCheckBox2ActionPerformed

	/**
	 * Ticking "不限次数" clears the count text. Unticking it keeps whatever text is there.
	 */
	private void numberCkBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_numberCkBoxActionPerformed
		if (numberCkBox.isSelected()) {
			numberTxt.setText("");
		}
	}// GEN-LAST:event_numberCkBoxActionPerformed

	private void jRadioButton3ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton3ActionPerformed
		calTimesCountCompVisible();
	}// GEN-LAST:event_jRadioButton3ActionPerformed

	private void jRadioButton4ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton4ActionPerformed
		calStoredValueCompVisible();
	}// GEN-LAST:event_jRadioButton4ActionPerformed

	/**
	 * 设置的可用性
	 */
	private void setCompEnable(boolean isVisible) {
		nameTxt.setEditable(isVisible);
		jRadioButton1.setEnabled(isVisible);
		jRadioButton2.setEnabled(isVisible);
		jRadioButton3.setEnabled(isVisible);
		jRadioButton4.setEnabled(isVisible);
		discountTxt.setEditable(isVisible);
		consumptionPriceTxt.setEditable(isVisible);
		memoTxArea.setEditable(isVisible);
		numberTxt.setEditable(isVisible);
		jDatePicker1.setEnabled(isVisible);
		sellPriceTxFd.setEditable(isVisible);
		giveAwayAmountTxFd.setEditable(isVisible);
		minChargeMoneyTxFd.setEditable(isVisible);
		numberCkBox.setEnabled(isVisible);
		jCheckBox2.setEnabled(isVisible);
		warnTipTxArea.setEditable(isVisible);
	}

	/**
	 * Draws the type icon between the radio indicator and the label text, using a copy of the
	 * graphics context so quality settings do not leak into the button's own painting.
	 */
	private void paintRadioButton(JComponent c, Graphics g, String text, Icon icon) {
		Graphics2D g2d = (Graphics2D) g.create();
		// Quality settings are applied to the copy, which is disposed at the end of the method.
		GraphicsTool.setQuanlifiedGraphics(g2d);

		int width = c.getWidth();
		int height = c.getHeight();

		JRadioButton discountBtn = (JRadioButton) c;
		g2d.setFont(c.getFont());

		// 文字
		FontMetrics fm = g2d.getFontMetrics();
		int strHeight = fm.getHeight();
		int strWidth = fm.stringWidth(text);
		int textTop = fm.getAscent() - strHeight / 2;

		Insets insets = discountBtn.getInsets();
		// 图标画在单选框与文字之间
		 int startX = discountBtn.getIconTextGap() + (int)Math.ceil(1.0F*NazcaLAFTool.getScaleFact());
		// The icon is centred vertically. For example, a button height of 24 and an icon height of
		// 12 give startY = 6.
		int startY =  (height - icon.getIconHeight()) / 2;
		icon.paintIcon(discountBtn, g, startX, startY);
		g2d.setColor(discountBtn.getForeground());
		g2d.dispose();

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JTextField consumptionPriceTxt;
	private javax.swing.JLabel discountLbl;
	private javax.swing.JLabel discountStarLbl;
	/**
	 * One field shared by three types: the discount for discount coupons and stored-value cards,
	 * the amount for abatement coupons, and a hidden value for times-count coupons.
	 */
	private javax.swing.JTextField discountTxt;
	private javax.swing.JLabel discountTypeTipLbl;
	private javax.swing.JLabel giveAwayAmountLbl;
	private javax.swing.JTextField giveAwayAmountTxFd;
	/**
	 * The "长期有效" checkbox. When ticked, it clears jDatePicker1.
	 */
	private javax.swing.JCheckBox jCheckBox2;
	private com.mitavio.ui.JDatePicker jDatePicker1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JRadioButton jRadioButton3;
	private javax.swing.JRadioButton jRadioButton4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JTextArea memoTxArea;
	private javax.swing.JLabel minChargeMoneyLbl;
	private javax.swing.JTextField minChargeMoneyTxFd;
	private javax.swing.JTextField nameTxt;
	/**
	 * The "不限次数" checkbox. When ticked, it clears numberTxt. Its visibility and state are set by
	 * each layout method.
	 */
	private javax.swing.JCheckBox numberCkBox;
	private javax.swing.JLabel numberLbl;
	private javax.swing.JLabel numberStarLbl;
	/**
	 * The use-count field, limited by a JTextFieldLimit document of size 9 and shown with the "次"
	 * unit border.
	 */
	private javax.swing.JTextField numberTxt;
	private javax.swing.JLabel sellPriceLbl;
	private javax.swing.JLabel sellPriceStarLbl;
	private javax.swing.JLabel sellPriceTipLbl;
	private javax.swing.JTextField sellPriceTxFd;
	private javax.swing.JTextArea warnTipTxArea;
	// End of variables declaration//GEN-END:variables
}
