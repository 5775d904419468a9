package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.consts.ProductCategoryConst;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.pojo.ShopGift;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): each shop's invite code, and the gift a shop gets,
 * waiting to be received, when another shop registers with its code. A gift offers the SMS packages of the
 * catalogue (OrderServerImpl), one to be chosen.
 */
public class ShopInviteCodeServiceImpl implements ShopInviteCodeService {

    /** A gift waiting for the company to receive it. */
    static final class Gift {
        final String companyId;
        final ShopGiftWrap wrap;

        Gift(String companyId, ShopGiftWrap wrap) {
            this.companyId = companyId;
            this.wrap = wrap;
        }
    }

    /**
     * @return the company's invite code, made on first use
     */
    static synchronized String codeOf(String companyId) {
        String code = AccountServer.store().get(String.class, companyId);
        if (code == null) {
            code = Integer.toString(Integer.parseInt(companyId) * 7919 % 1000000 + 1000000, 36).toUpperCase();
            AccountServer.store().add(String.class, companyId, code);
        }
        return code;
    }

    /**
     * Gives the shop whose invite code a newly registered shop used a gift.
     */
    static void onRegistered(CompanyInfo registered) {
        String inviteCode = registered.getInviteCode();
        for (CompanyInfo c : AccountServer.store().list(CompanyInfo.class, c -> !c.getId().equals(registered.getId()))) {
            if (inviteCode != null && inviteCode.trim().equals(codeOf(c.getId()))) {
                ShopGift gift = new ShopGift();
                gift.setGiftId(AccountServer.store().nextId(Gift.class));
                gift.setTitle("推荐有礼");
                gift.setDescription(registered.getName() + " 使用您的邀请码注册");
                ShopGiftWrap wrap = new ShopGiftWrap();
                wrap.setShopGift(gift);
                wrap.setCompName(registered.getName());
                List<PromotedProduct> products = new ArrayList<PromotedProduct>();
                OrderServerImpl.catalogue();
                for (Product p : AccountServer.store().list(Product.class, p -> ProductCategoryConst.MESSAGE.equals(p.getProductCategory()))) {
                    PromotedProduct pp = new PromotedProduct();
                    pp.setProductId(p.getProductId());
                    products.add(pp);
                }
                wrap.setProductList(products);
                AccountServer.store().add(Gift.class, gift.getGiftId(), new Gift(c.getId(), wrap));
            }
        }
    }

    @Override
    public String getShopInviteCode(String companyId) throws HttpRPCException {
        return codeOf(AccountServer.company(companyId).getId());
    }

    @Override
    public List<ShopGift> getShopGift(String companyId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<PromotedProduct> getPromotedProducts(String companyId) throws HttpRPCException {
        List<PromotedProduct> l = new ArrayList<PromotedProduct>();
        for (ShopGiftWrap w : getShopGiftsByCompID(companyId)) {
            l.addAll(w.getProductList());
        }
        return l;
    }

    @Override
    public void receiveShopGift(String giftId, String productId) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        Gift g = AccountServer.store().get(Gift.class, giftId);
        if (g == null || !g.companyId.equals(companyId)) {
            throw new HttpRPCException("礼品不存在或已领取", AspiErrorCode.OBJECT_NOT_EXIST);
        }
        AccountServer.store().delete(Gift.class, giftId);
        AccountServer.LOG.info("company " + companyId + " received gift " + giftId);
    }

    @Override
    public List<ShopGiftWrap> getShopGiftsByCompID(String companyId) throws HttpRPCException {
        List<ShopGiftWrap> l = new ArrayList<ShopGiftWrap>();
        for (Gift g : AccountServer.store().list(Gift.class, g -> g.companyId.equals(companyId))) {
            l.add(g.wrap);
        }
        return l;
    }
}
