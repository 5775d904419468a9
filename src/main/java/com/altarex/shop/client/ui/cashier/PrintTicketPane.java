/*
 * Builds an on-screen receipt for one Consumption in a scrollable Swing panel, prints a bitmap
 * snapshot of it, and then asks the server to flag the order as printed. When isPayment is true,
 * the constructor starts GetPrintConsumptionRecordInfoAgent, and its listener feeds the fetched
 * record into setSettlementData and then changeDebtAndOtherPayPrice; when it is false, the caller
 * must call setSettlementData itself. setConsumptionPane fills each receipt section and tallies
 * card usage into three maps, which updateDiscountRemainAmount reads again when stored-value card
 * payments are added at checkout. A print, started by jButton2 or printTicket, writes the snapshot
 * to disk, sends it to PrintTool and, unless isPrint is set, starts UpdatePrintFlagAgent; that
 * agent's success closes the enclosing dialog that showMe opens.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.GetPrintConsumptionRecordInfoAgent;
import com.altarex.shop.client.agent.cashier.UpdatePrintFlagAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.settlement.TicketDetailPanel;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.shop.client.util.ConverterUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.MergetDiscountUtil;
import com.altarex.shop.client.util.PrintResourceUtil;
import com.altarex.shop.client.util.PrintTool;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Holds two cards in jPanel6: "CONTENT", the receipt with its button bar, and "WAIT", the waiting
 * panel shown while the record is fetched. The receipt body is jPanel3 inside nScrollablePanel1.
 * The print snapshot is taken of nScrollablePanel1 rather than jPanel3, so that panel's 25-pixel
 * empty border becomes the white margin around the printed image.
 */
public class PrintTicketPane extends JPanel {
    
    /**
     * Created by initAgentLis whether or not isPayment is true, but started only when it is; its
     * onSucceeded result replaces curConsumption.
     */
    private GetPrintConsumptionRecordInfoAgent getConsumptionRecordInfoAgent = null;
    /**
     * Wraps jPanel6's CardLayout. The names passed to show must match the constraints "CONTENT"
     * and "WAIT" used when the two cards are added at the end of initComponents.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * Minute-precision pattern for timeLb. It formats the client clock at the moment the receipt
     * is filled, not any time stored on the order.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * The order on display. When isPayment is true it starts as the caller's object and is swapped
     * for the agent's fuller result before anything is filled in. setSettlementData,
     * setConsumptionPane and the print handler, which sends its consumption number, all read it.
     */
    private Consumption curConsumption = null;
    /**
     * Mode switch used throughout. When it is true, this pane fetches the record itself, and the
     * detail rows get null in place of use counts or amounts. When it is false, the caller
     * supplies the data, and the rows receive counts and amounts tallied from this order.
     */
    private boolean isPayment = false;
    
    /**
     * Change to the customer's prestore caused by this order. It may be null, and then the balance
     * label shows the prestore alone. Example: prestore 200 and balancePrice -50 give a shown
     * balance of 150.00.
     */
    private Double balancePrice;
    // 定义好使用记录的map,用于界面显示用户使用的次数卡项(每类次数卡的对象,和使用的类型)
    private Map<CustomerDiscountConfig,Integer> useCustomerDiscountNumMap = new HashMap<>();
    /**
     * Sum of the practical prices charged to each stored-value card in this order, keyed by the
     * card's config object. setConsumptionPane rebuilds it, and it is read both when the
     * remaining-amount rows are built and again by updateDiscountRemainAmount.
     */
    private Map<CustomerDiscountConfig,Double> useCustomerDiscountAmountMap = new HashMap<>();
    // 定义充值的map集合,用于显示充值的对象,和充值的金额和赠送的金额总金额
    private Map<String,Double>  DiscountsAmountOfUpplementMap = new HashMap<>();
    /**
     * Assigned from curConsumption in setSettlementData. That assignment happens before
     * setConsumptionPane runs, which matters because setConsumptionPane lists this customer's
     * stored-value cards.
     */
    private Customer customer;
    /**
     * The account payment and the total balance that setSettlementData shows; updateDiscountRemainAmount
     * adds to the one and takes off the other the amounts paid per stored-value card id (storedValueCardPayMap).
     */
    private double accountPayPrice;
    private double accountBalance;
    /**
     * Last total (cash plus present) paid with each stored-value card, keyed by the card's id. A
     * later payment for the same id replaces the earlier entry rather than adding to it, so
     * repeated updates for one card are not counted twice.
     */
    private Map<String,Double> storedValueCardPayMap = new HashMap<>();
    
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * Becomes true once isVisibleActionPanel hides the buttons, and nothing sets it back. After
     * that, a print skips updateAgent, so the printed flag is not sent and the dialog is not
     * closed by that agent's success.
     */
    private boolean isPrint=false;
    /**
     * Started after a successful print with the consumption number and true. Its listener shows
     * progress in the button bar and closes the dialog on success.
     */
    private UpdatePrintFlagAgent updateAgent = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel accountDescLb;
    private JLabel addressLb;
    private JPanel appendDiscountItemPane;
    private JPanel appendDiscountMgmtPane;
    private JLabel balanceAmountLb;
    private JLabel cashierValueLb;
    private JPanel codePane;
    private JLabel companeNameLb;
    private JLabel customerNameLb;
    private JLabel customerTypeLb;
    private JLabel debtAmountLb;
    private JLabel debtDescLb;
    private JPanel discountRecordPane;
    private JLabel empValueLb;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JSeparator jSeparator12;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator15;
    private JSeparator jSeparator16;
    private JSeparator jSeparator17;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JPanel logoPane1;
    private JLabel memberIdLbl;
    private JLabel mobileLbl;
    private NActionPane nActionPane1;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPanel1;
    private JLabel otherPayAmountLb;
    private JLabel otherPayDescLb;
    private JLabel phoneLb;
    private JPanel productUseItemPane;
    private JPanel productUseMgmtPanel;
    private JPanel serverItemPane;
    private JPanel serverMgmtPane;
    private JPanel supplementItemPane;
    private JPanel supplementMgmtPane;
    private JPanel tackoutProductItemPane;
    private JPanel tackoutProductMgmtPane;
    private JLabel timeLb;
    private JLabel totalAmountLb;
    private JPanel useDiscountItemPane;
    private JPanel useDiscountMgmtPane;
    private JLabel walletAmountLb;
    // End of variables declaration//GEN-END:variables
    
    public PrintTicketPane(Consumption curConsumption, boolean isPayment, Double balancePrice){
        // initComponents must come first because every later step uses its components. initUI must
        // run before initAgentLis, because the fetch listener's onStarted shows the "WAIT" card
        // through cardLayout, which initUI creates. Both listener fields are instance
        // initializers, so they already exist by the time initAgentLis registers them.
        initComponents();
        this.curConsumption = curConsumption;
        this.isPayment = isPayment;
        this.balancePrice = balancePrice;
        initUI();
        initAgentLis();
        repaint();
        revalidate();
    }
    
    /**
     * Swaps the GroupLayout that initComponents gave nScrollablePanel1 for a vertical BoxLayout2;
     * jPanel3 stays as the child. It also ties the scrollable width to the viewport, which goes
     * together with the horizontal scroll bar being turned off, so the receipt follows the dialog
     * width.
     */
    private void initUI(){
        cardLayout = new CardLayoutWrapper(jPanel6);
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        // The viewport is made non-opaque so that the scrolled panel's own white background shows
        // through, rather than the viewport's default color.
        jScrollPane1.getViewport().setOpaque(false);
        NComponentStyleTool.goodNewsStyle(jButton2);
        NComponentStyleTool.infoStyle(jButton1);
    }

    /**
     * Hiding the bar also sets isPrint for good. Showing the bar again later does not clear the
     * flag, so every later print from this pane skips the print-flag update.
     */
    public void isVisibleActionPanel(boolean visible){
        nActionPane1.setVisible(visible);
        if(!visible)
            isPrint=true;
    }
    
    private void initAgentLis(){
        getConsumptionRecordInfoAgent = new GetPrintConsumptionRecordInfoAgent();
        getConsumptionRecordInfoAgent.addListener(getConsumptionRecordInfoAgentLis);
        // Only this mode fetches the full record. The listener then calls setSettlementData and
        // changeDebtAndOtherPayPrice itself, so the constructor argument only needs to carry
        // enough for the agent's request.
        if(isPayment){
            getConsumptionRecordInfoAgent.setArguments(curConsumption);
            getConsumptionRecordInfoAgent.start();
        }
        
        updateAgent = new UpdatePrintFlagAgent();
        updateAgent.addListener(updateAgentLis);
        
        // Every resize, move, show or hide calls resetTicketImg. That method reads the logo and
        // code images from disk again and rescales them to jPanel3's current width, so the images
        // follow the dialog size at the cost of a file read per event.
        this.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent ce) {
                resetTicketImg();
            }

            @Override
            public void componentMoved(ComponentEvent ce) {
                resetTicketImg();
            }

            @Override
            public void componentShown(ComponentEvent ce) {
                resetTicketImg();
            }

            @Override
            public void componentHidden(ComponentEvent ce) {
                resetTicketImg();
            }
        });
    }
    
    /**
     * Fills every receipt field from curConsumption and the amounts given. useDiscountStoredPrice
     * is the account (wallet) payment, and otherPayPrice and otherPayType describe the single
     * other payment shown. The debt row is always hidden here, so changeDebtAndOtherPayPrice must
     * be called afterwards to show it. The method ends by enlarging every font in jPanel3 by 10
     * points, so a second call enlarges them again.
     */
    public void setSettlementData(double useDiscountStoredPrice, double otherPayPrice,
            String otherPayType){
        // HTML text lets the label wrap a long shop name over several lines within the receipt
        // width, instead of cutting it off.
        companeNameLb.setText("<html><span style='text-align:center'>"+PrintResourceUtil.shopName()+"</span></html>");
        // An empty address or phone (optional at registration, sent as null) leaves the label blank
        // instead of showing empty HTML markup or "null".
        if(StringUtil.isEmpty(PrintResourceUtil.companyAddress()))
            addressLb.setText("");
        else
            addressLb.setText("<html><span style='text-align:center'>" + PrintResourceUtil.companyAddress() + "</span></html>");
        if(StringUtil.isEmpty(PrintResourceUtil.companyPhone())) 
            phoneLb.setText("");
        else 
            phoneLb.setText("<html><span style='text-align:center'>" + PrintResourceUtil.companyPhone() + "</span></html>");
        
        // Sizes the images now, because no component event may have fired yet. If jPanel3 has not
        // been laid out, resetTicketImg falls back to 350 scaled pixels.
        resetTicketImg();
        
        totalAmountLb.setText(FormatNumberUtil.formatDoubleToString(curConsumption.getAmountPrice() , 2));
        
        timeLb.setText(sd.format(ClientContext.getCurrentTime()));
        
        if(curConsumption != null){
            customer = curConsumption.getCustomer();
            // 非会员 is shown both when there is no customer and when the customer has no member
            // level. The customer name falls back to an empty string only in the first case.
            customerTypeLb.setText((customer != null && customer.getMemberLevel() != null) ? customer.getMemberLevel().toString() : "非会员");
            customerNameLb.setText(customer == null ? "" : customer.getName());
            if(customer != null){
                // An empty mobile number or imported card number hides both the caption and the
                // value. GroupLayout then leaves those rows out, instead of printing the
                // placeholder text set in initComponents.
                if(StringUtil.isEmpty(customer.getMobile())){
                    jLabel3.setVisible(false);
                    mobileLbl.setVisible(false);
                }else{
                    String mobile = customer.getMobile();
                    // Keeps the first 3 and last 4 digits. Example: 13812345678 becomes
                    // 138****5678. A number with fewer than 8 digits does not match the pattern
                    // and is shown unmasked.
                    mobileLbl.setText(mobile.replaceAll("(\\d{3})\\d{1,}(\\d{4})", "$1****$2"));
                }
                if(StringUtil.isEmpty(customer.getMemberCard4Import())){
                    jLabel4.setVisible(false);
                    memberIdLbl.setVisible(false);
                }else{
                    memberIdLbl.setText(customer.getMemberCard4Import());
                }
            }
            cashierValueLb.setText(UserUtil.getLoginName());
            
            // Stored so that updateDiscountRemainAmount can add stored-value card payments on top
            // of this wallet payment when it redraws the account-payment row.
            accountPayPrice = useDiscountStoredPrice;
            if(useDiscountStoredPrice > 0d){
                accountDescLb.setVisible(true);
                walletAmountLb.setVisible(true);
                walletAmountLb.setText(FormatNumberUtil.formatDoubleToString(useDiscountStoredPrice, 2));
            }else{
                accountDescLb.setVisible(false);
                walletAmountLb.setVisible(false);
            }
            // Always hidden at this point, whatever the order's debt is. Only
            // changeDebtAndOtherPayPrice turns it on, when it is given a positive amount.
            debtDescLb.setVisible(false);
            debtAmountLb.setVisible(false);
            if(otherPayPrice > 0d){
                otherPayDescLb.setVisible(true);
                otherPayAmountLb.setVisible(true);
                otherPayDescLb.setText(otherPayType + "：");
                otherPayAmountLb.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2));
            }else{
                otherPayDescLb.setVisible(false);
                otherPayAmountLb.setVisible(false);
            }
            
            // A missing, zero or negative prestore counts as 0. accountBalance keeps the raw sum
            // even when it is negative, and only the label is clamped. Example: prestore 100 and
            // balancePrice -150 show 0.00 but store -50, which updateDiscountRemainAmount later
            // clamps the same way.
            double oldPrestore=0d;
            if(customer != null && customer.getPrestore()!=null && customer.getPrestore()>0d){
                oldPrestore=customer.getPrestore();
            }
            accountBalance = oldPrestore + (balancePrice == null ? 0d : balancePrice);
            if(balancePrice!=null){
                if(oldPrestore+balancePrice<=0d){
                    balanceAmountLb.setText("0.00");
                }else{
                    balanceAmountLb.setText(FormatNumberUtil.formatDoubleToString(oldPrestore+balancePrice, 2));
                }
            }else{
                balanceAmountLb.setText(FormatNumberUtil.formatDoubleToString(oldPrestore, 2));
            }
            // Must follow the customer assignment above, because the stored-value card rows built
            // there come from customer's configs. If there is no customer, that section stays
            // empty.
            setConsumptionPane(curConsumption);
        }
        // Runs after the detail rows are added, so their TicketDetailPanel contents are enlarged
        // along with the fixed labels.
        replaceFontSize(jPanel3);
        
        revalidate();
        repaint();
    }
    
    /**
     * Scales the logo and code images down to fit the receipt width, keeping their aspect ratio.
     * An image narrower than the width is used as is, and an empty path hides that image's pane.
     */
    private void resetTicketImg(){
        int w = jPanel3.getSize().width;
        // jPanel3 has zero width before its first layout, so 350 pixels times the look-and-feel
        // scale factor stands in until then.
        if(w <= 0)
            w = (int)(350 * NazcaLAFTool.getScaleFact());
        if(w > 0){
            //resize logo和二维码图片
            if(!StringUtil.isEmpty(PrintResourceUtil.imgLogoPath(ClientContext.getCompanyInfo().getLogoImg()))){
                logoPane1.setVisible(true);
                File f = new File(PrintResourceUtil.imgLogoPath(ClientContext.getCompanyInfo().getLogoImg()));
                BufferedImage bf;
                try {
                    bf = ImageIO.read(f);
                    // Only down-scaling happens. Example: a 700×200 logo at width 350 becomes
                    // 350×100, since the height is 200·350/700.
                    if(bf.getWidth() > w)
                        bf = GraphicsTool.createThumbnail(bf, w, (int)((float)bf.getHeight() * w / bf.getWidth()));
                    jLabel1.setIcon(new ImageIcon(bf));
                } catch (Exception ex) {
                    Logger.getLogger(PrintTicketPane.class.getName()).log(Level.SEVERE, null, ex);
                }
            }else{
                logoPane1.setVisible(false);
            }

            if(!StringUtil.isEmpty(PrintResourceUtil.twoDbarcodePath(ClientContext.getCompanyInfo().getQrCodeImg()))){
                codePane.setVisible(true);
                File f2 = new File(PrintResourceUtil.twoDbarcodePath(ClientContext.getCompanyInfo().getQrCodeImg()));
                BufferedImage bf;
                try {
                    bf = ImageIO.read(f2);
                    if(bf.getWidth() > w)
                        bf = GraphicsTool.createThumbnail(bf, w, (int)((float)bf.getHeight() * w / bf.getWidth()));
                    jLabel2.setIcon(new ImageIcon(bf));
                } catch (Exception ex) {
                    Logger.getLogger(PrintTicketPane.class.getName()).log(Level.SEVERE, null, ex);
                }
            }else{
                codePane.setVisible(false);
            }
        }
    }
    
    /**
     * Re-lays out and repaints only the two image labels. updateDiscountRemainAmount calls it
     * after changing the amount labels.
     */
    public void revalidateImgComp(){
        jLabel1.revalidate();
        jLabel1.repaint();
        jLabel2.revalidate();
        jLabel2.repaint();
    }
    
    /**
     * Sets the debt and other-payment rows on their own, after setSettlementData. A row is shown
     * only for a positive amount, so 0 or a negative amount hides both its caption and its value.
     */
    public void changeDebtAndOtherPayPrice(double debtAmount, double otherPayAmount,
            String otherPayType){
        if(debtAmount > 0d){
            debtDescLb.setVisible(true);
            debtAmountLb.setVisible(true);
            debtAmountLb.setText(FormatNumberUtil.formatDoubleToString(debtAmount, 2));
        }else{
            debtDescLb.setVisible(false);
            debtAmountLb.setVisible(false);
        }
        if(otherPayAmount > 0d){
            otherPayDescLb.setVisible(true);
            otherPayAmountLb.setVisible(true);
            otherPayDescLb.setText(otherPayType + "：");
            otherPayAmountLb.setText(FormatNumberUtil.formatDoubleToString(otherPayAmount, 2));
        }else{
            otherPayDescLb.setVisible(false);
            otherPayAmountLb.setVisible(false);
        }
    }
    
    /**
     * Rebuilds every detail section from the consumption. It first clears the three tally maps and
     * each section's rows, so calling it again does not duplicate anything. The sections depend on
     * each other through the maps: service and take-out records fill the use counts and amounts,
     * and the top-up, card-remaining and used-discount sections read them afterwards.
     */
    private void setConsumptionPane(Consumption consumption){
        useCustomerDiscountNumMap.clear();
        useCustomerDiscountAmountMap.clear();
        DiscountsAmountOfUpplementMap.clear();
        
        // Each item pane is emptied before it is filled, and the section header is shown only when
        // there is at least one record.
        serverItemPane.removeAll();
        List<ServerConsumptionRecord> slist = consumption.getServerConsumptionRecords();
        if(slist != null && !slist.isEmpty()){
            serverMgmtPane.setVisible(true);
            for(ServerConsumptionRecord serverConsumptionRecord : slist){
                TicketDetailPanel pane = new TicketDetailPanel();
                pane.setServer(serverConsumptionRecord);
                serverItemPane.add(pane);
                // [start] 该部分用于记录使用卡项累积使用的次数
                if(serverConsumptionRecord.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(serverConsumptionRecord.getCustomerDiscountConfig().getId())){
                    // Counts uses per card config. The map is keyed by the CustomerDiscountConfig
                    // object, so grouping depends on that class's equals and hashCode. Example:
                    // two services charged to the same card give a count of 2.
                    Integer useNum = useCustomerDiscountNumMap.get(serverConsumptionRecord.getCustomerDiscountConfig());
                    if(useNum == null){
                        useCustomerDiscountNumMap.put(serverConsumptionRecord.getCustomerDiscountConfig(), 1);
                    }else{
                        useCustomerDiscountNumMap.put(serverConsumptionRecord.getCustomerDiscountConfig(), 
                                useNum + 1);
                    }
                    // 记所有使用金额卡的实付金额
                    if(serverConsumptionRecord.getCustomerDiscountConfig().getCouponType()==DiscountCouponTypeEnum.storedValueCard){
                        // Stored-value cards also add up the practical price. Example: services of
                        // 30 and 20 on one card leave 50 in useCustomerDiscountAmountMap.
                        Double useAmount = useCustomerDiscountAmountMap.get(serverConsumptionRecord.getCustomerDiscountConfig());
                        if(useAmount==null){
                            useCustomerDiscountAmountMap.put(serverConsumptionRecord.getCustomerDiscountConfig(), serverConsumptionRecord.getPracticalPrice());
                        }else{
                            useCustomerDiscountAmountMap.put(serverConsumptionRecord.getCustomerDiscountConfig(), serverConsumptionRecord.getPracticalPrice()+useAmount);
                        }
                    }
                }
                // [end]
                
            }
        }else{
            serverMgmtPane.setVisible(false);
        }
        
        // Take-out products follow the same rules as services and add to the same two maps, so a
        // card used for both a service and a product gets one combined count and amount.
        tackoutProductItemPane.removeAll();
        List<TakeOutProductRecord> tlist = consumption.getTakeOutProductRecords();
        if(tlist != null && !tlist.isEmpty()){
            tackoutProductMgmtPane.setVisible(true);
            for(TakeOutProductRecord takeOutProductRecord : tlist){
                TicketDetailPanel pane = new TicketDetailPanel();
                pane.setTackOutProduct(takeOutProductRecord);
                tackoutProductItemPane.add(pane);
                // [start] 该部分用于记录使用卡项累积使用的次数
                if(takeOutProductRecord.getCustomerDiscountConfig() != null && !StringUtil.isEmpty(takeOutProductRecord.getCustomerDiscountConfig().getId())){
                    Integer useNum = useCustomerDiscountNumMap.get(takeOutProductRecord.getCustomerDiscountConfig());
                    if(useNum == null){
                        useCustomerDiscountNumMap.put(takeOutProductRecord.getCustomerDiscountConfig(), 1);
                    }else{
                        useCustomerDiscountNumMap.put(takeOutProductRecord.getCustomerDiscountConfig(), 
                                useNum + 1);
                    }
                    
                    if(takeOutProductRecord.getCustomerDiscountConfig().getCouponType()==DiscountCouponTypeEnum.storedValueCard){
                        Double useAmount = useCustomerDiscountAmountMap.get(takeOutProductRecord.getCustomerDiscountConfig());
                        if(useAmount==null){
                            useCustomerDiscountAmountMap.put(takeOutProductRecord.getCustomerDiscountConfig(), takeOutProductRecord.getPracticalPrice());
                        }else{
                            useCustomerDiscountAmountMap.put(takeOutProductRecord.getCustomerDiscountConfig(), takeOutProductRecord.getPracticalPrice()+useAmount);
                        }
                    }
                }
                // [end]
            }
        }else{
            tackoutProductMgmtPane.setVisible(false);
        }
        
        // 用于存放店内充值卡,追加优惠的内容
        appendDiscountItemPane.removeAll();
        // Only createCord records go into this section. Outside payment mode each row gets its
        // config's use count, and that count exists only because the service and take-out loops
        // above ran first.
        List<WalletConsumptionRecord> wlist = consumption.getWalletConsumptionRecords();
        if(wlist != null && !wlist.isEmpty()){
            for(WalletConsumptionRecord walletConsumptionRecord : wlist){
                if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord){
                    TicketDetailPanel pane = new TicketDetailPanel();
                    if(isPayment){
                        pane.setWalletConsumptionRecord(walletConsumptionRecord, null);
                    }else{
                        CustomerDiscountConfig customerDiscountConfig = walletConsumptionRecord.getCustomerDiscountConfig();
                        if(customerDiscountConfig == null){
                            pane.setWalletConsumptionRecord(walletConsumptionRecord, null);
                        }else{
                            Integer useCount = useCustomerDiscountNumMap.get(customerDiscountConfig);
                            pane.setWalletConsumptionRecord(walletConsumptionRecord, useCount);
                        }
                    } 
                     
                    appendDiscountItemPane.add(pane);
                }
            }
            // The header is shown only if at least one createCord row was added. A list that holds
            // only other record types leaves this section hidden.
            if(appendDiscountItemPane.getComponents().length > 0)
                appendDiscountMgmtPane.setVisible(true);
            else
                appendDiscountMgmtPane.setVisible(false);
        }else{
            appendDiscountMgmtPane.setVisible(false);
        }
        
        // 用于存放店内充值卡,充值的内容
        supplementItemPane.removeAll();
        // Reads the same wallet record list a second time and keeps only the supplement records.
        List<WalletConsumptionRecord> supplementList = consumption.getWalletConsumptionRecords();
        if(supplementList != null && !supplementList.isEmpty()){
            for(WalletConsumptionRecord walletConsumptionRecord: supplementList){
                if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
                    // Adds amount plus present amount per config id (a String key, unlike the
                    // object-keyed maps). Example: two top-ups of 100 with 20 present each give
                    // 240. The sum is kept even for records that are not shown as rows below.
                    Double supplementAmount = DiscountsAmountOfUpplementMap.get(walletConsumptionRecord.getCustomerDiscountConfigId());
                    if(supplementAmount==null){
                        DiscountsAmountOfUpplementMap.put(walletConsumptionRecord.getCustomerDiscountConfigId(), walletConsumptionRecord.getAmount()+walletConsumptionRecord.getPresentAmount());
                    }else{
                        supplementAmount=supplementAmount+walletConsumptionRecord.getAmount()+walletConsumptionRecord.getPresentAmount();
                        DiscountsAmountOfUpplementMap.put(walletConsumptionRecord.getCustomerDiscountConfigId(), supplementAmount);
                    }
                    
                    TicketDetailPanel pane = new TicketDetailPanel();
                    if(isPayment){
                        // When isPayment is true, records flagged as default supplements get no
                        // row. Outside payment mode, every supplement record gets a row.
                        if(walletConsumptionRecord.getDiscountDefaultSupplement() == null || false == walletConsumptionRecord.getDiscountDefaultSupplement()){
                            pane.setWalletConsumptionRecord(walletConsumptionRecord, null);
                            supplementItemPane.add(pane);
                        }
                    }else{
                        CustomerDiscountConfig customerDiscountConfig = walletConsumptionRecord.getCustomerDiscountConfig();
                        if(customerDiscountConfig == null){
                            pane.setWalletConsumptionRecord(walletConsumptionRecord, null);
                        }else{
                            Integer useCount = useCustomerDiscountNumMap.get(customerDiscountConfig);
                            pane.setWalletConsumptionRecord(walletConsumptionRecord, useCount);
                        }
                        supplementItemPane.add(pane);
                    }
                }
            }
            
            if(supplementItemPane.getComponents().length > 0)
                supplementMgmtPane.setVisible(true);
            else
                supplementMgmtPane.setVisible(false);
        }else{
            supplementMgmtPane.setVisible(false);
        }
        // the order's 充次 are listed with its top-ups, and its packages (套餐) with the cards it sells
        if(consumption.getAppendTimesRecords() != null){
            // Added after the visibility decision above, so any such record turns the top-up
            // section on, even when it had no rows of its own.
            for(AppendTimesRecord atr : consumption.getAppendTimesRecords()){
                TicketDetailPanel pane = new TicketDetailPanel();
                pane.setAppendTimesRecord(atr, useCustomerDiscountNumMap.get(atr.getCustomerDiscountConfig()), isPayment);
                supplementItemPane.add(pane);
                supplementMgmtPane.setVisible(true);
            }
        }
        // Discount-group records join the createCord rows and likewise force that section visible.
        if(consumption.getDiscountGroupRecordWraps() != null){
            for(DiscountGroupRecordWrap wrap : consumption.getDiscountGroupRecordWraps()){
                TicketDetailPanel pane = new TicketDetailPanel();
                pane.setDiscountGroupRecord(wrap.getDiscountGroupRecord());
                appendDiscountItemPane.add(pane);
                appendDiscountMgmtPane.setVisible(true);
            }
        }
        
        // 用于存放储值卡,剩余使用数量优惠
        // [start] 顾客存在的所有不为空,不为本次使用的卡集合,剩余数量为空,或剩余数量不为空并且使用次数没有使用完的卡为,
        // 该部分存放优惠的卡
        discountRecordPane.removeAll();
        // With no customer, or a customer with no configs, no card-remaining rows are built.
        List<CustomerDiscountConfig> discountConfigs = customer == null ? null : customer.getCustomerDiscountConfigs();
        if(discountConfigs != null && !discountConfigs.isEmpty()){
            for(CustomerDiscountConfig config : discountConfigs){
                // Only stored-value cards are considered. MergetDiscountUtil decides which of them
                // qualify; a ParseException from it is printed, that card is skipped, and the loop
                // continues with the others.
                if(config.getCouponType() == DiscountCouponTypeEnum.storedValueCard){
                    try {
                        if(MergetDiscountUtil.getCustomerDiscountConfig(config)){
                            // 该部分用于显示用户在系统中的储值卡
                            if(isPayment){
                                // When isPayment is true, every qualifying card gets a row with a
                                // null amount, with no use or balance check.
                                TicketDetailPanel pane = new TicketDetailPanel();
                                // 用户可用的储值卡
                                pane.setDiscountRemainAmount(config, null);
                                discountRecordPane.add(pane);
                            }else{
                                // toAddAmount is the amount used in this order minus the amount
                                // topped up in it. A row is added only if storedMoney minus that
                                // stays above zero. Example: storedMoney 100, used 30, topped up 0
                                // gives 70, so the row is shown; used 120 gives -20, so no row.
                                Double useAmount = useCustomerDiscountAmountMap.get(config);
                                Integer useCount = useCustomerDiscountNumMap.get(config);
                                Double supplementAmount = DiscountsAmountOfUpplementMap.get(config.getId());
                                // A card with no number limit goes through the amount check alone.
                                if(config.getNumber()==null){
                                    double toAddAmount=0;
                                    if(useAmount==null){useAmount=0d;}
                                    if(supplementAmount==null){supplementAmount=0d;}
                                    toAddAmount=useAmount-supplementAmount;
                                    if(config.getStoredMoney() != null && config.getStoredMoney() - toAddAmount > 0.0){
                                        TicketDetailPanel pane = new TicketDetailPanel();
                                        pane.setDiscountRemainAmount(config, toAddAmount);
                                        discountRecordPane.add(pane);
                                    }
                                }else{
                                    // A limited card that was not used in this order goes through
                                    // the amount check alone. continue then skips the count check
                                    // below.
                                    if(useCount==null){
                                         double toAddAmount=0;
                                        if(useAmount==null){useAmount=0d;}
                                        if(supplementAmount==null){supplementAmount=0d;}
                                        toAddAmount=useAmount-supplementAmount;
                                        if(config.getStoredMoney() != null && config.getStoredMoney() - toAddAmount > 0.0){
                                            TicketDetailPanel pane = new TicketDetailPanel();
                                            pane.setDiscountRemainAmount(config, toAddAmount);
                                            discountRecordPane.add(pane);
                                        }
                                        continue;
                                    }
                                    // A limited card used in this order also needs uses left.
                                    // Example: number 5 with 5 uses gives no row; with 3 uses, the
                                    // amount check decides.
                                    if(config.getNumber() > useCount){
                                        double toAddAmount=0;
                                        if(useAmount==null){useAmount=0d;}
                                        if(supplementAmount==null){supplementAmount=0d;}
                                        toAddAmount=useAmount-supplementAmount;
                                        if(config.getStoredMoney() != null && config.getStoredMoney() - toAddAmount > 0.0){
                                            TicketDetailPanel pane = new TicketDetailPanel();
                                            pane.setDiscountRemainAmount(config, toAddAmount);
                                            discountRecordPane.add(pane);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
        // [end]
        
        useDiscountItemPane.removeAll();
        // One row per distinct card used in this order, taken from the use-count map. HashMap
        // iteration means the row order is not fixed, and outside payment mode each row gets that
        // card's count.
        if (useCustomerDiscountNumMap.isEmpty()) {
            useDiscountMgmtPane.setVisible(false);
        } else {
            useDiscountMgmtPane.setVisible(true);
            for(Map.Entry<CustomerDiscountConfig, Integer> entry : useCustomerDiscountNumMap.entrySet()){
                CustomerDiscountConfig config = entry.getKey();
                Integer number = entry.getValue();
                TicketDetailPanel pane = new TicketDetailPanel();
                if(isPayment){
                    // 本次使用优惠
                    pane.setUseDiscount(config, null);
                }else{
                    pane.setUseDiscount(config, number);
                }
                useDiscountItemPane.add(pane);
            }
        }
        
        // The stored-product section is filled from getConsignProductConsumeRecords and hidden
        // when that list is null or empty. Each row is told the mode through isPayment.
        productUseItemPane.removeAll();
        List<ConsignProductConsumeRecord> cpcrs = consumption.getConsignProductConsumeRecords();
        if(cpcrs != null && !cpcrs.isEmpty()){
            productUseMgmtPanel.setVisible(true);
            for(ConsignProductConsumeRecord cpcr : cpcrs){
                TicketDetailPanel pane = new TicketDetailPanel();
                pane.setConsignProductConsumeRecord(cpcr, isPayment);
                productUseItemPane.add(pane);
            }
        }else{
            productUseMgmtPanel.setVisible(false);
        }
    }

    /**
     * Shows on the stored-value card's row what remains once the amounts paid with it at checkout
     * (wrap) are taken off as well; like the checkout's 预存 label, the account-payment row adds the
     * card payments to the coupons' stored value, and the total balance takes them off.
     */
    public void updateDiscountRemainAmount(StoredValueCardPayWrap wrap){
        // Every child of discountRecordPane is a TicketDetailPanel, since setConsumptionPane adds
        // nothing else, so the cast holds. Rows are matched to the payment by config id, not by
        // the config object.
        for(Component c : discountRecordPane.getComponents()){
            CustomerDiscountConfig config = ((TicketDetailPanel) c).getDiscountRemainConfig();
            if(config != null && config.getId() != null && config.getId().equals(wrap.getCustomerDiscountID())){
                Double useAmount = useCustomerDiscountAmountMap.get(config);
                Double supplementAmount = DiscountsAmountOfUpplementMap.get(config.getId());
                // Same arithmetic as the outside-payment-mode rows, plus this payment. Example:
                // used 30, topped up 0, paid 40 cash and 10 present gives 80.
                double toAddAmount = (useAmount == null ? 0d : useAmount) - (supplementAmount == null ? 0d : supplementAmount)
                        + wrap.getUseCashAmount() + wrap.getUsePresentAmount();
                ((TicketDetailPanel) c).setDiscountRemainAmount(config, toAddAmount);
            }
        }
        // The entry for this card id is replaced rather than added to. Example: card A paying 40
        // and card B paying 20 gives 60; paying 15 with A afterwards gives 35.
        storedValueCardPayMap.put(wrap.getCustomerDiscountID(), wrap.getUseCashAmount() + wrap.getUsePresentAmount());
        double cardPayAmount = storedValueCardPayMap.values().stream().mapToDouble(Double::doubleValue).sum();
        double accountPay = accountPayPrice + cardPayAmount;
        accountDescLb.setVisible(accountPay > 0d);
        walletAmountLb.setVisible(accountPay > 0d);
        walletAmountLb.setText(FormatNumberUtil.formatDoubleToString(accountPay, 2));
        // With accountPayPrice 50, accountBalance 300 and card payments totalling 60, the
        // account-payment row shows 110 and the balance shows 240. The balance never goes below
        // 0.00.
        balanceAmountLb.setText(FormatNumberUtil.formatDoubleToString(Math.max(0d, accountBalance - cardPayAmount), 2));
        revalidateImgComp();
    }

    /**
     * Runs the same handler as the print button, so isPrint applies here too.
     */
    public void printTicket(){
        jButton2.doClick();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the component tree. The order in jPanel3's vertical group below is also the order
        // of the lines on the printed ticket.
        jLabel6 = new JLabel();
        empValueLb = new JLabel();
        jPanel6 = new JPanel();
        jPanel2 = new JPanel();
        nActionPane1 = new NActionPane();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel3 = new JPanel();
        logoPane1 = new JPanel();
        jLabel1 = new JLabel();
        companeNameLb = new JLabel();
        addressLb = new JLabel();
        phoneLb = new JLabel();
        jSeparator8 = new JSeparator();
        jPanel4 = new JPanel();
        timeLb = new JLabel();
        jLabel5 = new JLabel();
        cashierValueLb = new JLabel();
        jLabel7 = new JLabel();
        customerTypeLb = new JLabel();
        jLabel8 = new JLabel();
        customerNameLb = new JLabel();
        jSeparator9 = new JSeparator();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        mobileLbl = new JLabel();
        jLabel4 = new JLabel();
        memberIdLbl = new JLabel();
        serverMgmtPane = new JPanel();
        jLabel11 = new JLabel();
        jLabel9 = new JLabel();
        jSeparator10 = new JSeparator();
        serverItemPane = new JPanel();
        tackoutProductMgmtPane = new JPanel();
        jLabel10 = new JLabel();
        jLabel12 = new JLabel();
        tackoutProductItemPane = new JPanel();
        jSeparator11 = new JSeparator();
        appendDiscountMgmtPane = new JPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        appendDiscountItemPane = new JPanel();
        jSeparator12 = new JSeparator();
        supplementMgmtPane = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        supplementItemPane = new JPanel();
        jSeparator13 = new JSeparator();
        jLabel17 = new JLabel();
        totalAmountLb = new JLabel();
        accountDescLb = new JLabel();
        walletAmountLb = new JLabel();
        debtDescLb = new JLabel();
        debtAmountLb = new JLabel();
        otherPayDescLb = new JLabel();
        otherPayAmountLb = new JLabel();
        jSeparator14 = new JSeparator();
        jLabel18 = new JLabel();
        balanceAmountLb = new JLabel();
        discountRecordPane = new JPanel();
        jSeparator15 = new JSeparator();
        useDiscountMgmtPane = new JPanel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        useDiscountItemPane = new JPanel();
        jSeparator16 = new JSeparator();
        productUseMgmtPanel = new JPanel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        productUseItemPane = new JPanel();
        jSeparator17 = new JSeparator();
        jLabel23 = new JLabel();
        codePane = new JPanel();
        jLabel2 = new JLabel();
        jLabel24 = new JLabel();
        nWaitingPanel1 = new NWaitingPanel();

        jLabel6.setText("技师：");

        empValueLb.setText("jLabel7");

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        // Two cards go in at the end of this method: jPanel2 (receipt plus buttons) as "CONTENT"
        // and nWaitingPanel1 as "WAIT".
        jPanel6.setLayout(new CardLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BorderLayout());

        jButton1.setText("取消");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton1);

        jButton2.setText("小票打印");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton2);

        // The button bar sits south of the scroll pane, outside nScrollablePanel1, so it stays in
        // place while scrolling and is not part of the printed snapshot.
        jPanel2.add(nActionPane1, BorderLayout.SOUTH);

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // No horizontal scrolling; together with the viewport-width setting in initUI, the receipt
        // width follows the dialog width.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        nScrollablePanel1.setBackground(new Color(255, 255, 255));
        // This border is inside the area captured for printing, so it becomes a 25-pixel white
        // margin on every side of the ticket image.
        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        logoPane1.setOpaque(false);
        logoPane1.setLayout(new BorderLayout());

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        logoPane1.add(jLabel1, BorderLayout.CENTER);

        companeNameLb.setFont(companeNameLb.getFont().deriveFont(companeNameLb.getFont().getStyle() | Font.BOLD));
        companeNameLb.setHorizontalAlignment(SwingConstants.CENTER);
        companeNameLb.setText("<html><span style='text-align:center'>示例店铺</span></html>");

        addressLb.setHorizontalAlignment(SwingConstants.CENTER);
        addressLb.setText("地址");

        phoneLb.setHorizontalAlignment(SwingConstants.CENTER);
        phoneLb.setText("010-");

        jSeparator8.setForeground(new Color(0, 0, 0));

        jPanel4.setOpaque(false);

        timeLb.setHorizontalAlignment(SwingConstants.CENTER);
        timeLb.setText("jLabel5");

        jLabel5.setText("操作人员：");

        cashierValueLb.setText("jLabel6");

        jLabel7.setText("顾客类型：");

        customerTypeLb.setText("jLabel8");

        jLabel8.setText("顾客姓名：");

        customerNameLb.setText("jLabel9");

        jSeparator9.setForeground(new Color(0, 0, 0));

        jPanel1.setOpaque(false);

        // jPanel1 and jPanel5 are empty panels on either side of the caption and value columns.
        // They share the spare width equally, which keeps that block centered.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 115, Short.MAX_VALUE)
        );

        jPanel5.setOpaque(false);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 115, Short.MAX_VALUE)
        );

        jLabel3.setText("顾客手机号：");

        mobileLbl.setText("jLabel4");

        jLabel4.setText("会员号：");

        memberIdLbl.setText("jLabel25");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(timeLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator9)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(14, 14, 14)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel8)
                    .addComponent(jLabel7)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerNameLb)
                    .addComponent(customerTypeLb)
                    .addComponent(cashierValueLb)
                    .addComponent(mobileLbl)
                    .addComponent(memberIdLbl))
                .addGap(8, 8, 8)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(timeLb)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel5)
                                .addComponent(cashierValueLb))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel7)
                                .addComponent(customerTypeLb))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel8)
                                .addComponent(customerNameLb))
                            .addGap(10, 10, 10)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel3)
                                .addComponent(mobileLbl))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.CENTER)
                                .addComponent(jLabel4)
                                .addComponent(memberIdLbl)))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        serverMgmtPane.setOpaque(false);

        jLabel11.setFont(jLabel11.getFont().deriveFont(jLabel11.getFont().getStyle() | Font.BOLD));
        jLabel11.setText("服务名称");

        jLabel9.setFont(jLabel9.getFont().deriveFont(jLabel9.getFont().getStyle() | Font.BOLD));
        jLabel9.setText("金额¥");

        jSeparator10.setForeground(new Color(0, 0, 0));

        serverItemPane.setOpaque(false);
        // Each item pane stacks its TicketDetailPanel rows vertically, so setConsumptionPane only
        // has to add them in order.
        serverItemPane.setLayout(new BoxLayout(serverItemPane, BoxLayout.Y_AXIS));

        GroupLayout serverMgmtPaneLayout = new GroupLayout(serverMgmtPane);
        serverMgmtPane.setLayout(serverMgmtPaneLayout);
        serverMgmtPaneLayout.setHorizontalGroup(
            serverMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(serverMgmtPaneLayout.createSequentialGroup()
                .addComponent(jLabel11)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel9))
            .addComponent(jSeparator10)
            .addComponent(serverItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        serverMgmtPaneLayout.setVerticalGroup(
            serverMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(serverMgmtPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(serverMgmtPaneLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(jLabel9))
                .addGap(1, 1, 1)
                .addComponent(serverItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        tackoutProductMgmtPane.setOpaque(false);

        jLabel10.setFont(jLabel10.getFont().deriveFont(jLabel10.getFont().getStyle() | Font.BOLD));
        jLabel10.setText("外卖名称");

        jLabel12.setFont(jLabel12.getFont().deriveFont(jLabel12.getFont().getStyle() | Font.BOLD));
        jLabel12.setText("金额¥");

        tackoutProductItemPane.setOpaque(false);
        tackoutProductItemPane.setLayout(new BoxLayout(tackoutProductItemPane, BoxLayout.Y_AXIS));

        jSeparator11.setForeground(new Color(0, 0, 0));

        GroupLayout tackoutProductMgmtPaneLayout = new GroupLayout(tackoutProductMgmtPane);
        tackoutProductMgmtPane.setLayout(tackoutProductMgmtPaneLayout);
        tackoutProductMgmtPaneLayout.setHorizontalGroup(
            tackoutProductMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(tackoutProductMgmtPaneLayout.createSequentialGroup()
                .addComponent(jLabel10)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel12))
            .addComponent(tackoutProductItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator11)
        );
        tackoutProductMgmtPaneLayout.setVerticalGroup(
            tackoutProductMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, tackoutProductMgmtPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(tackoutProductMgmtPaneLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jLabel12))
                .addGap(1, 1, 1)
                .addComponent(tackoutProductItemPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        appendDiscountMgmtPane.setOpaque(false);

        jLabel13.setFont(jLabel13.getFont().deriveFont(jLabel13.getFont().getStyle() | Font.BOLD));
        jLabel13.setText("追加优惠");

        jLabel14.setFont(jLabel14.getFont().deriveFont(jLabel14.getFont().getStyle() | Font.BOLD));
        jLabel14.setText("金额¥");

        appendDiscountItemPane.setOpaque(false);
        appendDiscountItemPane.setLayout(new BoxLayout(appendDiscountItemPane, BoxLayout.Y_AXIS));

        jSeparator12.setForeground(new Color(0, 0, 0));

        GroupLayout appendDiscountMgmtPaneLayout = new GroupLayout(appendDiscountMgmtPane);
        appendDiscountMgmtPane.setLayout(appendDiscountMgmtPaneLayout);
        appendDiscountMgmtPaneLayout.setHorizontalGroup(
            appendDiscountMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(appendDiscountMgmtPaneLayout.createSequentialGroup()
                .addComponent(jLabel13)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel14))
            .addComponent(appendDiscountItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator12)
        );
        appendDiscountMgmtPaneLayout.setVerticalGroup(
            appendDiscountMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(appendDiscountMgmtPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(appendDiscountMgmtPaneLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(jLabel13))
                .addGap(1, 1, 1)
                .addComponent(appendDiscountItemPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        supplementMgmtPane.setOpaque(false);

        jLabel15.setFont(jLabel15.getFont().deriveFont(jLabel15.getFont().getStyle() | Font.BOLD));
        jLabel15.setText("充值");

        jLabel16.setFont(jLabel16.getFont().deriveFont(jLabel16.getFont().getStyle() | Font.BOLD));
        jLabel16.setText("金额¥");

        supplementItemPane.setOpaque(false);
        supplementItemPane.setLayout(new BoxLayout(supplementItemPane, BoxLayout.Y_AXIS));

        jSeparator13.setForeground(new Color(0, 0, 0));

        GroupLayout supplementMgmtPaneLayout = new GroupLayout(supplementMgmtPane);
        supplementMgmtPane.setLayout(supplementMgmtPaneLayout);
        supplementMgmtPaneLayout.setHorizontalGroup(
            supplementMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(supplementMgmtPaneLayout.createSequentialGroup()
                .addComponent(jLabel15)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel16))
            .addComponent(supplementItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator13)
        );
        supplementMgmtPaneLayout.setVerticalGroup(
            supplementMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(supplementMgmtPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(supplementMgmtPaneLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel16)
                    .addComponent(jLabel15))
                .addGap(1, 1, 1)
                .addComponent(supplementItemPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        jLabel17.setText("总计：");

        totalAmountLb.setText("jLabel18");

        accountDescLb.setText("账户支付：");

        walletAmountLb.setText("jLabel19");

        debtDescLb.setText("挂账：");

        debtAmountLb.setText("jLabel20");

        otherPayDescLb.setText("其他支付方式：");

        otherPayAmountLb.setText("jLabel21");

        jSeparator14.setForeground(new Color(0, 0, 0));

        jLabel18.setText("总账户余额：");

        balanceAmountLb.setText("jLabel19");

        discountRecordPane.setOpaque(false);
        discountRecordPane.setLayout(new BoxLayout(discountRecordPane, BoxLayout.Y_AXIS));

        jSeparator15.setForeground(new Color(0, 0, 0));

        useDiscountMgmtPane.setOpaque(false);

        jLabel19.setFont(jLabel19.getFont().deriveFont(jLabel19.getFont().getStyle() | Font.BOLD));
        jLabel19.setText("本次使用优惠");

        jLabel20.setFont(jLabel20.getFont().deriveFont(jLabel20.getFont().getStyle() | Font.BOLD));
        jLabel20.setText("剩余次数");

        useDiscountItemPane.setOpaque(false);
        useDiscountItemPane.setLayout(new BoxLayout(useDiscountItemPane, BoxLayout.Y_AXIS));

        jSeparator16.setForeground(new Color(0, 0, 0));

        GroupLayout useDiscountMgmtPaneLayout = new GroupLayout(useDiscountMgmtPane);
        useDiscountMgmtPane.setLayout(useDiscountMgmtPaneLayout);
        useDiscountMgmtPaneLayout.setHorizontalGroup(
            useDiscountMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(useDiscountMgmtPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(useDiscountMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(useDiscountMgmtPaneLayout.createSequentialGroup()
                        .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel20))
                    .addComponent(useDiscountItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator16))
            )
        );
        useDiscountMgmtPaneLayout.setVerticalGroup(
            useDiscountMgmtPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(useDiscountMgmtPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(useDiscountMgmtPaneLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(jLabel20))
                .addGap(1, 1, 1)
                .addComponent(useDiscountItemPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        productUseMgmtPanel.setOpaque(false);

        jLabel21.setFont(jLabel21.getFont().deriveFont(jLabel21.getFont().getStyle() | Font.BOLD));
        jLabel21.setText("寄存商品使用");

        jLabel22.setFont(jLabel22.getFont().deriveFont(jLabel22.getFont().getStyle() | Font.BOLD));
        jLabel22.setText("使用/剩余");

        productUseItemPane.setOpaque(false);
        productUseItemPane.setLayout(new BoxLayout(productUseItemPane, BoxLayout.Y_AXIS));

        jSeparator17.setForeground(new Color(0, 0, 0));

        GroupLayout productUseMgmtPanelLayout = new GroupLayout(productUseMgmtPanel);
        productUseMgmtPanel.setLayout(productUseMgmtPanelLayout);
        productUseMgmtPanelLayout.setHorizontalGroup(
            productUseMgmtPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(productUseMgmtPanelLayout.createSequentialGroup()
                .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel22))
            .addComponent(productUseItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator17)
        );
        productUseMgmtPanelLayout.setVerticalGroup(
            productUseMgmtPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, productUseMgmtPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(productUseMgmtPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(jLabel22))
                .addGap(2, 2, 2)
                .addComponent(productUseItemPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        jLabel23.setText("<html>免责声明：此小票为本店消费依据，请妥善保管。</html>");

        codePane.setOpaque(false);
        codePane.setLayout(new BorderLayout());

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        codePane.add(jLabel2, BorderLayout.CENTER);

        jLabel24.setText("<html>技术支持：示例软件公司</html>");

        // jPanel3 is the ticket body. Hiding a section pane in setConsumptionPane removes it from
        // this layout, so empty sections take no space on the printed ticket.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator8)
            .addComponent(logoPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(companeNameLb)
            .addComponent(addressLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(phoneLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(serverMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(tackoutProductMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(appendDiscountMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(supplementMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel17)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(totalAmountLb))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(accountDescLb)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(walletAmountLb))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(debtDescLb)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(debtAmountLb))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(otherPayDescLb)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(otherPayAmountLb))
            .addComponent(jSeparator14)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel18)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(balanceAmountLb))
            .addComponent(discountRecordPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator15)
            .addComponent(useDiscountMgmtPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(productUseMgmtPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(codePane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel24)
                .addGap(8, 8, 8))
            .addComponent(jLabel23, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(logoPane1, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addComponent(companeNameLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(addressLb)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(phoneLb)
                .addGap(20, 20, 20)
                .addComponent(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(serverMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(tackoutProductMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(appendDiscountMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(supplementMgmtPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(totalAmountLb))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(accountDescLb)
                    .addComponent(walletAmountLb))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(debtDescLb)
                    .addComponent(debtAmountLb))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(otherPayDescLb)
                    .addComponent(otherPayAmountLb))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(balanceAmountLb))
                .addGap(1, 1, 1)
                .addComponent(discountRecordPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(jSeparator15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(useDiscountMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(1, 1, 1)
                .addComponent(productUseMgmtPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(codePane, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel6.add(jPanel2, "CONTENT");
        jPanel6.add(nWaitingPanel1, "WAIT");

        add(jPanel6, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel closes the surrounding dialog, if there is one, without printing or updating
     * anything.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
        if(diag != null)
            diag.hideDiag();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Print flow: snapshot, scale, write the bitmap, print, then report. Both the inner
     * IOException catch and the outer catch show the same retry warning, and in either case the
     * print flag is not updated.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        BufferedImage bi;
        try {
            // Captures the whole scrollable panel, not only the visible viewport, so a long
            // receipt prints in full.
            bi = GraphicsTool.createComponentShot(nScrollablePanel1);
            // Wider images are scaled to 380 pixels keeping the aspect ratio. Example: 760×2000
            // becomes 380×1000.
            if(bi.getWidth() > 380.0){
                int h=(int)((double)bi.getHeight()*380.0/(double)bi.getWidth());
                bi=GraphicsTool.createThumbnail(bi, 380, h);
            }
            File f = new File(PrintResourceUtil.ticketPath);
            if(!f.exists())
                f.mkdirs();
            // ticketPath is joined directly to the file name, so it must end with a separator.
            // Every print overwrites the same ticket.bmp.
            String path = PrintResourceUtil.ticketPath + "ticket.bmp";
            ConverterUtil.changePhotoToBmp(bi, path);
            try {
                PrintTool.printTicket(path);
                // Skipped once isVisibleActionPanel has hidden the buttons. Otherwise the
                // consumption number is sent with true, and the agent's success closes the dialog.
                if(!isPrint){
                    updateAgent.setArguments(curConsumption.getConsumptionNum(), true);
                    updateAgent.start();
                }
            } catch (IOException ex){
                ex.printStackTrace();
                UIUtilities.warningDlg(jButton1, "打印失败，请重试");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            UIUtilities.warningDlg(jButton1, "打印失败，请重试");
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Walks the whole component tree under c and adds 10 points to each font. Example: a 12-point
     * label becomes 22. It assumes every child is a JComponent, because each one is cast before
     * its font is changed.
     */
    private void replaceFontSize(JComponent c){
        for(Component comp: c.getComponents()){
            JComponent jc = (JComponent)comp;
            jc.setFont(jc.getFont().deriveFont(jc.getFont().getSize() + 10.0F));
            replaceFontSize(jc);
        }
    }
    
    /**
     * Drives the payment-mode fetch: it shows "WAIT" while loading, fills the receipt on success,
     * and leaves the waiting panel showing the error on failure.
     */
    private AgentListener<Consumption> getConsumptionRecordInfoAgentLis = new AgentListener<Consumption>(){

        @Override
        public void onStarted(long seq) {
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(Consumption result, long seq) {
            // The fetched record replaces the caller's, so every later step, including the print
            // flag update, uses the server's data.
            curConsumption = result;
            List<ConsumptionPayType> consumptionPayTypes = curConsumption.getConsumptionPayTypes();
            double useDiscountStoredPrice = 0;
            double otherPayPrice = 0;
            String otherPayType = PayTypeEnum.bankCard.toString();
            double debtPrice = 0;
            // Wallet payments fill the account-payment amount; any other type fills the single
            // other-payment row. With several non-wallet types, the last one wins. Example: wallet
            // 50, cash 30, bank card 20 shows 50 and 20 by bank card. With no pay types, the row
            // is hidden and its label falls back to bank card.
            if(consumptionPayTypes != null && consumptionPayTypes.size() > 0){
                for(ConsumptionPayType consumptionPayType : consumptionPayTypes){
                    if(consumptionPayType.getPayType() == PayTypeEnum.wallet){
                        useDiscountStoredPrice = consumptionPayType.getPayPrice();
                    }else{
                        otherPayPrice = consumptionPayType.getPayPrice();
                        otherPayType = consumptionPayType.getPayType().toString();
                    }
                }
            }
            // A null debt counts as 0, which keeps the debt row hidden.
            if(curConsumption.getDebtPrice() != null)
                debtPrice = curConsumption.getDebtPrice();
            // The order is fixed: setSettlementData hides the debt row, and only the following
            // call can show it.
            setSettlementData(useDiscountStoredPrice, otherPayPrice, otherPayType);
            changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, otherPayType);
            cardLayout.show("CONTENT");
            // A background thread calls TimeFairy(300L).sleepIfNecessary(), then queues on the
            // event thread a scroll to a one-pixel strip at the preferred viewport height,
            // followed by a layout refresh.
            new Thread(){
                @Override
                public void run() {
                    new TimeFairy(300L).sleepIfNecessary();
                    SwingUtilities.invokeLater(()->{
                        Dimension dim = nScrollablePanel1.getPreferredScrollableViewportSize();
                        nScrollablePanel1.scrollRectToVisible(new Rectangle(0,dim.height,dim.width,1));
                        PrintTicketPane.this.revalidate();
                        PrintTicketPane.this.repaint();
                    });
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The pane stays on the "WAIT" card with the error message, because nothing switches
            // back to "CONTENT" on failure.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
        
    };
    
    /**
     * Reports the print-flag update in the button bar: a waiting message while it runs, and
     * closing the dialog on success.
     */
    private AgentListener<String> updateAgentLis = new AgentListener<String>(){
        @Override
        public void onStarted(long seq) {
            nActionPane1.getMsgLabel();
            nActionPane1.switch2WaitingMode("正在打印...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            nActionPane1.switch2PlainMode();
            NInternalDiag diag = NInternalDiag.findNInternalDiag(PrintTicketPane.this);
            if(diag != null)
                diag.hideDiag();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the dialog stays open with the error in the button bar, so the user can
            // print again; that print starts the update again.
            nActionPane1.switch2ErrorMode(errMsg, errCode);
        }
    };
    
    /**
     * Returns number + 1 spaces because the builder starts with one. Example: 3 gives 4 spaces; 0
     * or a negative number gives 1.
     */
    @SuppressWarnings("unchecked")
    private String setSpace(int number){
        StringBuilder strSpace=new StringBuilder(" ");
        for (int i = 0; i < number; i++) {
            strSpace.append(" ");
        }
        return strSpace.toString();
    }
    
    /**
     * Opens this pane in a resizable internal dialog that fills the height and is 1.15 times the
     * 380-pixel print width, scaled. Example: scale 1.0 gives a width of 437. It returns whatever
     * showInternalDiag returns.
     */
    public Object showMe(JComponent parent){
        NInternalDiag<Object,JComponent> d = new NInternalDiag("小票预览", null, this);
        d.setResizable(true);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, (int)(380.0*NazcaLAFTool.getScaleFact() * 1.15));
    }
    
    /**
     * Same delayed scroll as after the fetch, but without the revalidate and repaint. Callers use
     * it to bring the end of the receipt into view.
     */
    public void scroll2Max(){
        new Thread(){
            @Override
            public void run() {
                new TimeFairy(300L).sleepIfNecessary();
                SwingUtilities.invokeLater(()->{
                    Dimension dim = nScrollablePanel1.getPreferredScrollableViewportSize();
                    nScrollablePanel1.scrollRectToVisible(new Rectangle(0,dim.height,dim.width,1));
                });
            }
        }.start();
    }

    
}
