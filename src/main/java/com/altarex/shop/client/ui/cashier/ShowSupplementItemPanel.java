package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.WalletConsumptionRecord;

/**
 * Row for one recharge (supplement) record of a consumption: the wallet row shows it with the card
 * name, the amount and the employees credited.
 */
public class ShowSupplementItemPanel extends ShowWalletConsumptionItemPanel {

    public ShowSupplementItemPanel(WalletConsumptionRecord walletConsumptionRecord) {
        super(walletConsumptionRecord);
    }
}
