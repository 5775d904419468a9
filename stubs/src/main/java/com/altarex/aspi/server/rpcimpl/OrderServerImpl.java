package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.InvoiceStateEnum;
import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.model.SubOrderWrap;
import com.altarex.aspi.common.enums.OrderType;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CouponCode;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.ShopMsgService;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in account server, billing (see README, "Stand-ins"): it takes no payment. Orders of the products and
 * coupons of com/altarex/stubs/products.csv are created and stay unpaid; the service period is the free days from registration; the SMS balance
 * is what paid orders bought less what was sent, so 0.
 */
public class OrderServerImpl implements OrderService {

    private static boolean loaded;

    /**
     * Loads the products and coupons into the account store on first use; a product's lastBuyTimes there is
     * its purchase limit, 0 for none.
     */
    public static synchronized void catalogue() {
        if (loaded) {
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                OrderServerImpl.class.getResourceAsStream("/com/altarex/stubs/products.csv"), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split(",", -1);
                if (line.startsWith("#") || f.length < 9) {
                    continue;
                }
                if (f[0].equals("product")) {
                    Product p = new Product();
                    p.setProductId(f[1]);
                    p.setProductCategory(f[2]);
                    p.setProductName(f[3]);
                    p.setProductPrice(new BigDecimal(f[4]));
                    p.setServiceDays(Integer.parseInt(f[5]));
                    p.setMessageCount(Integer.parseInt(f[6]));
                    p.setLastBuyTimes(Integer.parseInt(f[7]));
                    p.setProductDesc(f[8]);
                    AccountServer.store().add(Product.class, f[1], p);
                } else if (f[0].equals("coupon")) {
                    CouponCode code = new CouponCode();
                    code.setCouponCode(f[1]);
                    code.setPrice(new BigDecimal(f[7]));
                    code.setMaxNum(Integer.parseInt(f[8]));
                    CouponProduct c = new CouponProduct();
                    c.setCproductId(f[2]);
                    c.setCproductName(f[3]);
                    c.setCproductCategory(f[4]);
                    c.setServiceDays(Integer.parseInt(f[5]));
                    c.setMessageCount(Integer.parseInt(f[6]));
                    c.setCproductDesc(f[9]);
                    c.setCouponCode(code);
                    AccountServer.store().add(CouponProduct.class, f[1], c);
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        loaded = true;
    }

    private static Product product(String productId) throws JK2CException {
        catalogue();
        Product p = AccountServer.store().get(Product.class, productId);
        if (p == null) {
            throw new JK2CException("产品不存在或已下架", AspiErrorCode.PRODUCT_IS_INVALID);
        }
        return p;
    }

    private static List<ProductOrder> orders(String companyId) {
        return AccountServer.store().list(ProductOrder.class, o -> o.getCompanyId().equals(companyId));
    }

    /**
     * @return SMS bought by paid orders less the messages sent
     */
    public static int smsBalance(String companyId) {
        int count = 0;
        for (ProductOrder o : orders(companyId)) {
            if (o.getPayTime() != null) {
                for (SubOrder s : o.getSubOrders()) {
                    count += s.getProduct() == null ? 0 : s.getProduct().getMessageCount();
                }
            }
        }
        for (MsgWaitingPool m : AccountServer.store().list(MsgWaitingPool.class, m -> m.getCompanyId().equals(companyId))) {
            count -= m.getCount();
        }
        return count;
    }

    @Override
    public List<Product> getProductsByCategory(String categoryId) throws HttpRPCException, JK2CException {
        catalogue();
        String companyId = AccountServer.companyId();
        List<Product> l = new ArrayList<Product>();
        for (Product p : AccountServer.store().list(Product.class, p -> categoryId == null || categoryId.equals(p.getProductCategory()))) {
            Product c = new Product();
            c.setProductId(p.getProductId());
            c.setProductName(p.getProductName());
            c.setProductDesc(p.getProductDesc());
            c.setProductCategory(p.getProductCategory());
            c.setProductPrice(p.getProductPrice());
            c.setServiceDays(p.getServiceDays());
            c.setMessageCount(p.getMessageCount());
            c.setLastBuyTimes(p.getLastBuyTimes() > 0 ? Math.max(0, p.getLastBuyTimes() - bought(companyId, p)) : Integer.MAX_VALUE);
            l.add(c);
        }
        return l;
    }

    /**
     * @return how often the company's paid orders bought the product
     */
    private static int bought(String companyId, Product p) {
        int bought = 0;
        for (ProductOrder o : orders(companyId)) {
            for (SubOrder b : o.getSubOrders()) {
                bought += b.getOrderType() != OrderType.coupon && p.getProductId().equals(b.getProductId()) && o.getPayTime() != null ? 1 : 0;
            }
        }
        return bought;
    }

    @Override
    public CouponProduct getCProductByCouponCode(String couponCode) throws HttpRPCException, JK2CException {
        catalogue();
        CouponProduct p = AccountServer.store().get(CouponProduct.class, couponCode);
        if (p == null) {
            throw new JK2CException("优惠码不存在", AspiErrorCode.COUPON_CODE_NOT_EXIST);
        }
        return p;
    }

    @Override
    public List<OrderHistoryWrap> getHistoryOrders(String accessToken) throws HttpRPCException, JK2CException {
        List<OrderHistoryWrap> l = new ArrayList<OrderHistoryWrap>();
        for (ProductOrder o : orders(AccountServer.companyId())) {
            OrderHistoryWrap w = new OrderHistoryWrap();
            w.setProductOrder(o);
            w.setInvoiceState(InvoiceStateEnum.wait);
            StringBuilder names = new StringBuilder();
            for (SubOrder s : o.getSubOrders()) {
                names.append(names.length() > 0 ? "," : "").append(s.getProductName());
            }
            w.setService(names.toString());
            l.add(w);
        }
        return l;
    }

    @Override
    public QRLinkProductOrder createQRLinkProductOrder(ProductOrder order) throws HttpRPCException, JK2CException {
        checkProductAllowedBuyTimes(order.getSubOrders());
        BigDecimal price = BigDecimal.ZERO;
        for (SubOrder s : order.getSubOrders()) {
            if (s.getOrderType() == OrderType.coupon) {
                CouponProduct c = getCProductByCouponCode(s.getCouponCode());
                s.setcProduct(c);
                s.setProductName(c.getCproductName());
                price = price.add(c.getCouponCode().getPrice());
            } else {
                Product p = product(s.getProductId());
                s.setProduct(p);
                s.setProductName(p.getProductName());
                price = price.add(p.getProductPrice());
            }
        }
        order.setOrderId(AccountServer.store().nextId(ProductOrder.class));
        order.setCompanyId(AccountServer.companyId());
        order.setOrderPrice(price);
        order.setPayPrice(null);
        order.setPayTime(null);
        AccountServer.store().add(ProductOrder.class, order.getOrderId(), order);
        QRLinkProductOrder q = new QRLinkProductOrder();
        q.setOrder(order);
        q.setQrLink("order " + order.getOrderId() + ": the stand-in account server takes no payment");
        return q;
    }

    @Override
    public ServiceStateWrap getMsgServiceByCompId(String companyId) throws HttpRPCException, JK2CException {
        CompanyInfo c = AccountServer.company(companyId);
        long now = System.currentTimeMillis();
        ServiceStateWrap w = new ServiceStateWrap();
        w.setUsedServiceDays((int) ((now - c.getCreateTime().getTime()) / AccountServer.DAY));
        w.setServiceExpireTime(AccountServer.serviceExpireTime(c));
        w.setServiceValidDays((int) Math.ceil((AccountServer.serviceExpireTime(c).getTime() - now) / (double) AccountServer.DAY));
        w.setMsgAvailableCount(smsBalance(companyId));
        w.setEditionType(SystemEditionEnum.enterpriseEdition);
        w.setExpiringMsgService(new ArrayList<ShopMsgService>());
        ProductOrder last = new ProductOrder();
        for (ProductOrder o : orders(companyId)) {
            if (o.getPayTime() == null) {
                last = o;
            }
        }
        w.setLastOrder(last);
        return w;
    }

    @Override
    public ProductOrder queryOrder(String productOrderId) throws HttpRPCException, JK2CException {
        ProductOrder o = AccountServer.store().get(ProductOrder.class, productOrderId);
        if (o == null || !o.getCompanyId().equals(AccountServer.companyId())) {
            throw new JK2CException("订单不存在", AspiErrorCode.OBJECT_NOT_EXIST);
        }
        return o;
    }

    @Override
    public void cancelProductOrder(String productOrderId) throws HttpRPCException, JK2CException {
        AccountServer.store().delete(ProductOrder.class, queryOrder(productOrderId).getOrderId());
    }

    @Override
    public void checkProductAllowedBuyTimes(List<SubOrder> subOrders) throws HttpRPCException, JK2CException {
        String companyId = AccountServer.companyId();
        for (SubOrder s : subOrders) {
            if (s.getOrderType() == OrderType.coupon) {
                CouponCode c = getCProductByCouponCode(s.getCouponCode()).getCouponCode();
                if (c.getMaxNum() > 0 && c.getUsedNum() >= c.getMaxNum()) {
                    throw new JK2CException("优惠码已达到使用次数上限", AspiErrorCode.COUPON_CODE_HAS_USED);
                }
                continue;
            }
            Product p = product(s.getProductId());
            int limit = p.getLastBuyTimes();
            int count = bought(companyId, p);
            for (SubOrder o : subOrders) {
                count += o.getOrderType() != OrderType.coupon && p.getProductId().equals(o.getProductId()) ? 1 : 0;
            }
            if (limit > 0 && count > limit) {
                throw new JK2CException(p.getProductName() + "已达到购买次数上限", AspiErrorCode.PRODUCT_IS_INVALID);
            }
        }
    }

    @Override
    public List<SubOrderWrap> getSubOrders(String orderId) throws HttpRPCException, JK2CException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateServiceMessageCount(int messageCount, String compId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
