/*
 * Shows one inventory product as a line of a discount group and turns the operator's count and
 * total sell price into a record item. A new entry is loaded with setTakeoutProduct from a
 * DiscountGroupMap and read back with getDiscountGroupRecordItem. An existing entry is loaded with
 * setDiscountGroupRecordItemWrap and written back in place with getItemWrap. Every edit of the
 * total price field is parsed and passed to the registered listeners. checkFigure should run
 * before the getters that parse field text, and isContinue compares the entered count, plus the
 * count already in the shared consumption context, against the newest stock figure.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.settlement.AppendGroup4ItemChangedListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.PlusDouble2Document;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 折扣组-商品
 *
 */
public class DiscountGroupOfProductPanel extends JPanel{

    /**
     * Draws the "元" suffix inside the total price field; countborder below draws the unit name
     * inside the count field, "--" until a unit code resolves.
     */
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder countborder = new RightDefaultValueTextFieldBorder();
    private DiscountGroupMap discountGroupMap = null;
    /**
     * Wrapped in a synchronized list by the constructor; it receives the parsed total price on
     * every document change of the total price field.
     */
    private List<AppendGroup4ItemChangedListener>serverInfoChangedListeners = null; 
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * Set only by setDiscountGroupRecordItemWrap, so null means the panel holds a new entry;
     * isContinue and getInventory branch on this.
     */
    private DiscountGroupRecordItemWrap itemWrap;
    /**
     * Shared consumption state; isContinue reads the product records already taken from it.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();
    /**
     * Turned true by the count field listener, which is only installed when an existing record is
     * loaded.
     */
    private boolean isUpdateCount = false;
    /**
     * Message from the last failing check in checkFigure; when both fields fail, the total price
     * message overwrites the count message.
     */
    private String errorStr;

    /**
     * Creates new form DiscountGroupOfProductPanel
     */
    public DiscountGroupOfProductPanel() {
        // Must run first, because initUI and the listener setup use the components it creates.
        initComponents();
        
        // Created before any listener can be attached; a document event before this point would
        // hit a null list in fireOnTotalPriceChanged.
        serverInfoChangedListeners = Collections.synchronizedList( new ArrayList<AppendGroup4ItemChangedListener>() );
        initUI();
        
        initAgentAndListener();
    }

    /**
     * Wraps each field's existing border so the suffix is drawn inside it, then replaces both
     * documents with input-limiting ones.
     */
    private void initUI() {
        memoTxArea.setEditable( false ); // 备注框不可编辑
        totalPriceTxFd.setEditable( true );
        
        yuanborder.setDistrictCode("元");
        Border tb1 = totalPriceTxFd.getBorder();
        if( tb1 != null ){
            // The outer border keeps the field's normal look and the inner one paints the suffix;
            // without a look-and-feel border the suffix border is used alone.
            totalPriceTxFd.setBorder( new CompoundBorder( tb1, yuanborder ) );
        }else{
            totalPriceTxFd.setBorder( yuanborder );
        }
        
        countborder.setDistrictCode("--");
        Border tb2 = countTxFd.getBorder();
        if( tb2 != null ){
            countTxFd.setBorder( new CompoundBorder( tb2, countborder ) );
        }else{
            countTxFd.setBorder( countborder );
        }
        
        // setDocument swaps the whole document, so this has to happen before initAgentAndListener
        // and countTxFdDocument attach listeners; a listener on the replaced document would never
        // fire again.
        countTxFd.setDocument( TextFieldLimiterFactory.createDigitalLimiter(9) );
        totalPriceTxFd.setDocument( new PlusDouble2Document( 9, 2 ) );
    }

    /**
     * Each handler re-parses the full text and treats empty text as 0. Typing "12.5" one character
     * at a time notifies 1.0, 12.0, 12.0 ("12." parses) and 12.5. A setText call removes and then
     * inserts, so listeners first see 0 and then the new value.
     */
    private void initAgentAndListener() {
        // document监听器
        totalPriceTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                double totalPrice = 0;
                if( !StringUtil.isEmpty( totalPriceTxFd.getText().trim() ) ){
                    totalPrice = Double.parseDouble( totalPriceTxFd.getText().trim() );
                }
                DiscountGroupOfProductPanel.this.fireOnTotalPriceChanged( totalPrice );
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                double totalPrice = 0;
                if( !StringUtil.isEmpty( totalPriceTxFd.getText().trim() ) ){
                    totalPrice = Double.parseDouble( totalPriceTxFd.getText().trim() );
                }
                DiscountGroupOfProductPanel.this.fireOnTotalPriceChanged( totalPrice );
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                double totalPrice = 0;
                if( !StringUtil.isEmpty( totalPriceTxFd.getText().trim() ) ){
                    totalPrice = Double.parseDouble( totalPriceTxFd.getText().trim() );
                }
                DiscountGroupOfProductPanel.this.fireOnTotalPriceChanged( totalPrice );
            }
        });
        
    }
    
    /**
     * Loads a new entry; itemWrap stays null and no count listener is installed. The total is sell
     * price times count to two places, for example 12.5 × 3 gives "37.50". The map and its
     * inventory must not be null.
     */
    public void setTakeoutProduct( DiscountGroupMap discountGroupMap ){
        this.discountGroupMap = discountGroupMap;
        
        Inventory inventory = discountGroupMap.getInventory();
      
        //数量单位
            if(!StringUtil.isEmpty(inventory.getUnitCode())){
                // With an empty unit code the suffix keeps whatever text it had before.
                this.countborder.setDistrictCode(helper.getBasicCodeName(Unit.class, inventory.getUnitCode()));
            } 
            //商品数量
            countTxFd.setText(String.valueOf(discountGroupMap.getCount()));
        //成本
            costLbl.setText(FormatNumberUtil.formatDoubleToString(inventory.getPurchasePrice(),2)+" 元");
        //售价
            priceLbl.setText(FormatNumberUtil.formatDoubleToString(discountGroupMap.getSellPrice(),2)+" 元");
        //总售价
            totalPriceTxFd.setText(FormatNumberUtil.formatDoubleToString(discountGroupMap.getSellPrice() * discountGroupMap.getCount(),2));
        //备注   
            if( StringUtil.isEmpty( inventory.getMemo() ) ){
                // The memo row and its label are hidden together so that no empty box or orphan
                // label remains.
                jScrollPane1.setVisible( false );
                jLabel7.setVisible( false );
            }else{
                jScrollPane1.setVisible( true );
                jLabel7.setVisible( true );
                memoTxArea.setText( inventory.getMemo() );
            } 
        
        // Needed because the memo row may have changed visibility and the layout must be
        // recomputed.
        revalidate();
        repaint();
    }
    
    /**
     * Builds a new item with a random id on every call, so two calls give two records with
     * different ids. The count and total are parsed from the fields and throw
     * NumberFormatException on text checkFigure rejects. The unit sell price comes from the map
     * and is not derived from the edited total.
     */
    public DiscountGroupRecordItem getDiscountGroupRecordItem(){
        Inventory inventory = discountGroupMap.getInventory();
        
        DiscountGroupRecordItem item = new DiscountGroupRecordItem();
        item.setId( UUID.randomUUID().toString() );
        item.setGroupType( DiscountGroupTypeEnum.product );
        item.setItemID( inventory.getInventoryId() );
        item.setName( inventory.getProductName() );
        item.setCost( inventory.getPurchasePrice() );
        int count = Integer.parseInt( countTxFd.getText().trim() );
        item.setCount( count );
        double totalPrice = Double.parseDouble( totalPriceTxFd.getText().trim() );
        item.setSellPrice( discountGroupMap.getSellPrice() );
        item.setTotalPrice( totalPrice );
        
        return item;
    }
    
    /**
     * 获取总价
     */
    public double getTotalPrice(){
        // Returns 0 for an empty field rather than failing, unlike the record getters.
        double totalPrice = 0;
        if( !StringUtil.isEmpty( totalPriceTxFd.getText().trim() ) ){
            totalPrice = Double.parseDouble( totalPriceTxFd.getText().trim() );
        }
        return totalPrice;
    }
    
    /**
     * Uses the map whenever it is set. The wrap is used only when the map is null, and with both
     * null the else branch throws NullPointerException.
     */
    public Inventory getInventory(){
    	if(discountGroupMap == null && itemWrap != null){
    		return itemWrap.getInventory();
    	}else{
    		return discountGroupMap.getInventory();
    	}
    }
    
    /**
     * 检查数量、总价合法性！
     * @return 合法返回true,不合法返回false.
     */
    public boolean checkFigure(){
    	// Both fields are always checked, so each invalid field gets the error style even when the
    	// other one also fails.
    	this.errorStr = null;
    	boolean flag = true;
        if(StringUtil.isEmpty(this.countTxFd.getText().trim())){
        	this.errorStr = "数量不能为空";
        	NComponentStyleTool.errorStyle(countTxFd);
        	flag =  false;
        }else if(!CommonValidationTool.isPositiveInteger(this.countTxFd.getText().trim())){
        	this.errorStr = "数量应该填写大于0的整数";
        	NComponentStyleTool.errorStyle(countTxFd);
        	flag = false;
        }else NComponentStyleTool.normalStyle(countTxFd);
        
        if(StringUtil.isEmpty(this.totalPriceTxFd.getText().trim())){
        	this.errorStr = "总售价不能为空";
        	NComponentStyleTool.errorStyle(totalPriceTxFd);
        	flag = false;
        }else if(!CommonValidationTool.isDouble2(this.totalPriceTxFd.getText().trim())){
        	this.errorStr = "总售价应该填写整数或2位小数";
        	NComponentStyleTool.errorStyle(totalPriceTxFd);
        	flag = false;
        }else NComponentStyleTool.normalStyle(totalPriceTxFd);
        return flag;
    }
    /**
     * Null after a check that passed, or before any check has run.
     */
    public String getErrorStr(){
    	return errorStr;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Lays out three rows: cost and unit price, count and total price, then the memo. jLabel10
        // and jLabel9 are red asterisks that mark the two required inputs.
        jLabel5 = new JLabel();
        costLbl = new JLabel();
        jLabel8 = new JLabel();
        priceLbl = new JLabel();
        jLabel10 = new JLabel();
        jLabel1 = new JLabel();
        countTxFd = new JTextField();
        jLabel9 = new JLabel();
        jLabel6 = new JLabel();
        totalPriceTxFd = new JTextField();
        jLabel7 = new JLabel();
        jScrollPane1 = new JScrollPane();
        memoTxArea = new JTextArea();

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("进货价：");

        costLbl.setText("--");

        jLabel8.setText("单价：");

        priceLbl.setText("--");

        jLabel10.setForeground(new Color(255, 0, 0));
        jLabel10.setText("*");

        jLabel1.setText("数量：");

        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel9.setForeground(new Color(255, 0, 0));
        jLabel9.setText("*");

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("总售价：");

        totalPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("备注：");

        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(2);
        jScrollPane1.setViewportView(memoTxArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1))
                    .addComponent(jLabel5))
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(costLbl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(countTxFd, GroupLayout.Alignment.LEADING))
                        .addGap(22, 22, 22)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel6))
                            .addComponent(jLabel8))
                        .addGap(1, 1, 1)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(priceLbl)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(totalPriceTxFd))))
            .addContainerGap())
        );
        // The sizes -2, -1, -2 are GroupLayout.PREFERRED_SIZE, DEFAULT_SIZE and PREFERRED_SIZE,
        // which fixes the text fields at their preferred height; the memo scroll pane is fixed at
        // a preferred height of 79.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(costLbl)
                    .addComponent(jLabel8)
                    .addComponent(priceLbl))
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jLabel10)
                    .addComponent(countTxFd, -2, -1, -2)
                    .addComponent(jLabel6)
                    .addComponent(jLabel9)
                    .addComponent(totalPriceTxFd, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, -2, 79, -2)
                    .addComponent(jLabel7))
                .addGap(0, 0, 0))
        );
    }// </editor-fold>                        


    private JLabel costLbl;
    private JTextField countTxFd;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JTextArea memoTxArea;
    private JLabel priceLbl;
    private JTextField totalPriceTxFd;
    // End of variables declaration        

    /**
     * 注册总价变化监听器
     * @param lis
     */
    public void addTotalPriceChangedListener(AppendGroup4ItemChangedListener lis ){
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        this.serverInfoChangedListeners.add( lis );
    }

    /**
     * Drops every registered listener, not a single one.
     */
    public void removeTotalPriceChangedListener(){
        this.serverInfoChangedListeners.clear();
    }
    
    /**
     * The argument is the parsed total price from the field, not the unit price. It is delivered
     * on the thread that changed the document.
     */
    private void fireOnTotalPriceChanged( double sellPrice ) {
        for ( AppendGroup4ItemChangedListener lis : serverInfoChangedListeners ) {
            lis.totalPriceChanged( sellPrice );
        }
    }
    

	/**
	 * Loads an existing record and shows its stored total rather than recomputing it from count
	 * and price. The count listener is attached only after the fields are filled, so this
	 * programmatic setText does not mark the count as edited. Each call adds one more listener,
	 * and all of them set the same flag.
	 */
	public void setDiscountGroupRecordItemWrap(
			DiscountGroupRecordItemWrap itemWrap) {
		this.itemWrap = itemWrap;
		Inventory inventory = itemWrap.getInventory();
		DiscountGroupRecordItem item = itemWrap.getRecordItem();
		
        //数量单位
            if(!StringUtil.isEmpty(inventory.getUnitCode())){
                this.countborder.setDistrictCode(helper.getBasicCodeName(Unit.class, inventory.getUnitCode()));
            } 
            //商品数量
            countTxFd.setText(String.valueOf(item.getCount()));
        //成本
            costLbl.setText(FormatNumberUtil.formatDoubleToString(inventory.getPurchasePrice(),2)+" 元");
        //售价
            priceLbl.setText(FormatNumberUtil.formatDoubleToString(item.getSellPrice(),2)+" 元");
        //总售价
            totalPriceTxFd.setText(FormatNumberUtil.formatDoubleToString(item.getTotalPrice(),2));
        //备注   
            if( StringUtil.isEmpty( inventory.getMemo() ) ){
                jScrollPane1.setVisible( false );
                jLabel7.setVisible( false );
            }else{
                jScrollPane1.setVisible( true );
                jLabel7.setVisible( true );
                memoTxArea.setText( inventory.getMemo() );
            } 
            
            countTxFdDocument();
	
	}
	
	/**
	 * Writes the parsed count and total into the wrapped record item itself and returns the same
	 * wrap. It needs a prior setDiscountGroupRecordItemWrap call and valid field text.
	 */
	public DiscountGroupRecordItemWrap getItemWrap(){
		DiscountGroupRecordItem item = itemWrap.getRecordItem();
		item.setCount(Integer.parseInt(countTxFd.getText().trim()));
		item.setTotalPrice(Double.parseDouble(totalPriceTxFd.getText().trim()));
		return itemWrap;
	}

	/**
	 * 检查库存是否足够，不足时询问是否继续（将导致负库存）
	 * @return true 继续，false 取消
	 */
	public boolean isContinue() {
		// Only records for this inventory id with deduct type "inventory" count. When several
		// match, the last one wins, because the value is assigned and not summed.
		List<TakeOutProductRecord> records = context.getProductRecordList();
		int useCount = 0;
		if(records != null && records.size() > 0){
			for (TakeOutProductRecord record : records) {
			if(record.getInventoryId().equals(getInventory().getInventoryId()) && "inventory".equals(record.getDeductType())){
				useCount = Integer.parseInt(record.getNumber());
			}
		}
	}
	int seNum = Integer.valueOf(countTxFd.getText().trim());
	int inventoryNum = getInventory().getNewestInventoryNum();
	// Example: 2 already taken, 4 entered, 5 in stock gives 6 > 5, which leads to the question
	// below; 2 + 3 = 5 passes without asking.
	if(seNum + useCount > inventoryNum){
		// A new entry always asks. An existing record asks only when its count was edited after
		// loading, and otherwise proceeds without asking.
		if(itemWrap == null){//为空说明是第一次录入，如果负数时给出提醒
			boolean b =  UIUtilities.yesNoDlg(this, "询问","'"+getInventory().getProductName()+"'"+"商品库存不足，继续操作将导致负库存，是否继续？", "继续", "取消", false);
			return b;
		}else{//修改已有记录
			if(isUpdateCount){//修改过数量,而且值大于当前库存时
				boolean b =  UIUtilities.yesNoDlg(this, "询问","'"+getInventory().getProductName()+"'"+"商品库存不足，继续操作将导致负库存，是否继续？", "继续", "取消", false);
				return b;
			}else//数量没有动过不需提醒
				return true;
		}
	}
	return true;
	}
/**
 * Marks any change of the count field as an edit for isContinue; it is attached only for existing
 * records.
 */
private void countTxFdDocument(){
	countTxFd.getDocument().addDocumentListener(new DocumentListener() {
	@Override
	public void insertUpdate(DocumentEvent e) {
		isUpdateCount = true;
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		isUpdateCount = true;
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		isUpdateCount = true;
	}
});
}
}
