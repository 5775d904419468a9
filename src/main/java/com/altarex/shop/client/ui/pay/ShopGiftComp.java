/*
 * A clickable-looking gift tile built on a JLabel: a gift-box icon scaled to 48x48, with the bound
 * gift's title centred below it and its description as the tooltip. A caller binds a ShopGiftWrap
 * with setShopGiftWrap and reads it back with getShopGiftWrap. setSelected swaps the 2-pixel empty
 * border for a 2-pixel green line, so the tile keeps its size when marked.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PayUIUtil;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 待领取礼包列表中的一个礼包：礼箱图标和礼包标题，选中时加框
 */
@SuppressWarnings("serial")
public class ShopGiftComp extends JLabel {

    /**
     * The wrap last bound; null until setShopGiftWrap is first called.
     */
    private ShopGiftWrap shopGiftWrap;

    public ShopGiftComp() {
        // When the icon cannot be read, the tile shows only its text.
        ImageIcon icon = Jk2cloudResourceUtil.readIcon("shop-gift.png");
        if (icon != null) {
            setIcon(new ImageIcon(icon.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH)));
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        // Reserves the same 2-pixel width that the selection border uses, so selecting a tile does
        // not shift its neighbours.
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    public void setShopGiftWrap(ShopGiftWrap shopGiftWrap) {
        this.shopGiftWrap = shopGiftWrap;
        // The wrap itself must not be null; a wrap without a gift gives empty text and no tooltip.
        setText(shopGiftWrap.getShopGift() == null ? "" : shopGiftWrap.getShopGift().getTitle());
        setToolTipText(shopGiftWrap.getShopGift() == null ? null : shopGiftWrap.getShopGift().getDescription());
    }

    public ShopGiftWrap getShopGiftWrap() {
        return shopGiftWrap;
    }

    /**
     * Nothing in this class puts the empty border back, so a caller that moves the selection has
     * to rebuild or reset the other tiles.
     */
    public void setSelected() {
        setBorder(BorderFactory.createLineBorder(PayUIUtil.GREEN_COLOR, 2));
    }
}
