package com.altarex.shop.server.rpcimpl;

import java.util.ArrayList;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's customers (members), stored by
 * id, with their labels (";"-separated label codes) and discount cards (CustomerDiscountConfig records of
 * the store, by customer id). A customer whose record state is not normal is "invalid". The member number
 * is the imported member card number.
 */
public class CustomerImpl implements CustomerService {

    private static boolean has(String text, String part) {
        return text != null && text.contains(part);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean valid(Customer c) {
        return c.getRecordState() == null || c.getRecordState() == RecordState.normal;
    }

    private static boolean keyword(Customer c, String keyword) {
        return isEmpty(keyword) || has(c.getName(), keyword.trim()) || has(c.getMobile(), keyword.trim())
                || has(c.getMemberCard4Import(), keyword.trim());
    }

    /** all takes every level; null takes the walk-in customers (散客), who have none. */
    private static boolean level(Customer c, MemberLevelEnum level) {
        return level == MemberLevelEnum.all || level == c.getMemberLevel();
    }

    private static boolean labelled(Customer c, String label) {
        if (isEmpty(c.getMemberLabel())) {
            return false;
        }
        for (String l : c.getMemberLabel().split(";")) {
            if (l.equals(label)) {
                return true;
            }
        }
        return false;
    }

    private static List<Customer> customers(Boolean invalidIncluded, Predicate<Customer> filter) {
        List<Customer> l = ShopStore.current().list(Customer.class, c -> c.getRecordState() != RecordState.deleted
                && (Boolean.TRUE.equals(invalidIncluded) || valid(c)) && filter.test(c));
        l.sort((a, b) -> b.getCreateTime() == null || a.getCreateTime() == null ? 0 : b.getCreateTime().compareTo(a.getCreateTime()));
        return l;
    }

    private static List<CustomerDiscountConfig> cards(String customerId) {
        return ShopStore.current().list(CustomerDiscountConfig.class, d -> customerId != null && customerId.equals(d.getCustomerId()));
    }

    /** A valid card of the customer named and typed as the wrap. */
    private static boolean hasCard(Customer c, CustomerDiscountWrap w) {
        for (CustomerDiscountConfig d : cards(c.getId())) {
            if (d.isIsValid() && d.getName() != null && d.getName().equals(w.getName())
                    && (w.getType() == null || w.getType() == d.getCouponType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PageResult<Customer> getCustomerByPage(List<MemberLevelEnum> memberLevelList, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException {
        return ShopStore.page(customers(invalidIncluded, c -> keyword(c, keyword) && (memberLevelList == null
                || memberLevelList.contains(MemberLevelEnum.all) || memberLevelList.contains(c.getMemberLevel()))), pageNum, pageSize);
    }

    @Override
    public PageResult<Customer> getCustomerOfDetailByPage(MemberLevelEnum memberLevel, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException {
        PageResult<Customer> page = ShopStore.page(customers(invalidIncluded, c -> level(c, memberLevel) && keyword(c, keyword)), pageNum, pageSize);
        page.getPageList().replaceAll(CustomerImpl::withCards);
        return page;
    }

    @Override
    public PageResult<Customer> queryCustomersOfDetailByPage(MemberLevelEnum memberLevel, String keyword, int pageNum, int pageSize) throws HttpRPCException {
        return getCustomerOfDetailByPage(memberLevel, keyword, true, pageNum, pageSize);
    }

    @Override
    public void addCustomer(Customer customer) throws HttpRPCException {
        if (isEmpty(customer.getName())) {
            throw new HttpRPCException("姓名不能为空", HttpRPCException.ILLEGAL_PARAM);
        }
        if (!isEmpty(customer.getMobile()) && getCustomerByMobile(customer.getMobile()) != null) {
            throw new HttpRPCException("手机号" + customer.getMobile() + "已被其他会员使用", HttpRPCException.ILLEGAL_PARAM);
        }
        if (customer.getId() == null) {
            customer.setId(UUID.randomUUID().toString());
        }
        if (customer.getMemberLevel() == null) {
            // a member added by hand without a card starts as an ordinary (preparation) member
            customer.setMemberLevel(MemberLevelEnum.preparation);
        }
        customer.setCreater(OrderBrandCategoryServiceImpl.operator());
        customer.setCreateTime(new Date());
        customer.setModifyTime(customer.getCreateTime());
        if (!ShopStore.current().add(Customer.class, customer.getId(), customer)) {
            throw new HttpRPCException("会员已存在", HttpRPCException.ILLEGAL_PARAM);
        }
    }

    @Override
    public Customer updateCustomer(Customer customer) throws HttpRPCException {
        Customer same = isEmpty(customer.getMobile()) ? null : getCustomerByMobile(customer.getMobile());
        if (same != null && !same.getId().equals(customer.getId())) {
            throw new HttpRPCException("手机号" + customer.getMobile() + "已被其他会员使用", HttpRPCException.ILLEGAL_PARAM);
        }
        customer.setModifyTime(new Date());
        customer.setPrestore(CustomerDeltailImpl.balance(customer.getId())); // the balance follows his cards, not the editor's copy
        if (!ShopStore.current().update(Customer.class, customer.getId(), customer)) {
            throw new HttpRPCException("会员不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return customer;
    }

    @Override
    public void delCustomer(String customerId) throws HttpRPCException {
        if (!ShopStore.current().delete(Customer.class, customerId)) {
            throw new HttpRPCException("会员不存在", HttpRPCException.ILLEGAL_PARAM);
        }
    }

    /** One result a shop: the import and the client's progress poll, which come at once, both get or create it. */
    private static synchronized ImportOrExportResult importResult() {
        ShopStore store = ShopStore.current();
        ImportOrExportResult r = store.get(ImportOrExportResult.class, "customer");
        if (r == null) {
            r = new ImportOrExportResult();
            r.setLogContent(new StringBuilder());
            store.add(ImportOrExportResult.class, "customer", r);
        }
        return r;
    }

    /** Adds each customer that has a name and an unused mobile; the others are logged. */
    @Override
    public int importCustomerList(List<Customer> customers) throws HttpRPCException {
        ImportOrExportResult r = importResult();
        r.setState(ImportAndExportResultState.running);
        r.setTotalCount(customers.size());
        int added = 0;
        for (Customer c : customers) {
            try {
                addCustomer(c);
                added++;
            } catch (HttpRPCException ex) {
                r.setFailCount(r.getFailCount() + 1);
                r.getLogContent().append(c.getName()).append("/").append(c.getMobile()).append("：").append(ex.getMessage()).append("\n");
            }
            r.setProcessCount(r.getProcessCount() + 1);
        }
        r.setState(ImportAndExportResultState.succeed);
        return added;
    }

    @Override
    public ImportOrExportResult getCustomerInfoImportResult() throws HttpRPCException {
        return importResult();
    }

    @Override
    public void clearCustomerImportResult() throws HttpRPCException {
        ShopStore.current().delete(ImportOrExportResult.class, "customer");
    }

    @Override
    public Customer getCustomerById(String customerId) throws HttpRPCException {
        return customerId == null ? null : ShopStore.current().get(Customer.class, customerId);
    }

    @Override
    public Customer getCustomer(String customerId) throws HttpRPCException {
        return getCustomerById(customerId);
    }

    @Override
    public Customer getCustomer(String shopId, String customerId) throws HttpRPCException {
        return getCustomerById(customerId);
    }

    @Override
    public Customer getCustomerByMobile(String mobile) throws HttpRPCException {
        List<Customer> l = ShopStore.current().list(Customer.class, c -> mobile != null && mobile.equals(c.getMobile()));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Customer getCustomerByMobileOrMemberNum(String mobileOrMemberNum) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<Customer> getCustomersByMobileOrMemberNum(String shopId, String mobileOrMemberNum) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public PageResult<Customer> getCustomersByMemberLabel(String memberLabel, String keyword, Boolean includeInvalid, int pageNum, int pageSize) throws HttpRPCException {
        return ShopStore.page(customers(includeInvalid, c -> labelled(c, memberLabel) && keyword(c, keyword)), pageNum, pageSize);
    }

    @Override
    public PageResult<Customer> queryCustomersByMemberLabel(String memberLabel, String keyword, int pageNum, int pageSize) throws HttpRPCException {
        return getCustomersByMemberLabel(memberLabel, keyword, true, pageNum, pageSize);
    }

    @Override
    public int getCustomerCountByLabel(String memberLabel, Boolean includeInvalid) throws HttpRPCException {
        return customers(includeInvalid, c -> labelled(c, memberLabel)).size();
    }

    @Override
    public int getCustomerCountByLevel(MemberLevelEnum memberLevelEnum, Boolean includeInvalid) throws HttpRPCException {
        return customers(includeInvalid, c -> level(c, memberLevelEnum)).size();
    }

    @Override
    public int getCustomerCountByLevels(List<MemberLevelEnum> memberLevelEnums, Boolean includeInvalid) throws HttpRPCException {
        return customers(includeInvalid, c -> memberLevelEnums == null || memberLevelEnums.contains(MemberLevelEnum.all)
                || memberLevelEnums.contains(c.getMemberLevel())).size();
    }

    /**
     * Each customer carries every card of his rows (getCustomerDiscountConfigs); a new customer is added first. The
     * counts are of cards, as the screen counts the file's rows.
     */
    @Override
    public int importCustomerDiscountList(List<Customer> customers) throws HttpRPCException {
        ImportOrExportResult r = importResult();
        r.setState(ImportAndExportResultState.running);
        r.setTotalCount(customers.stream().mapToInt(c -> c.getCustomerDiscountConfigs().size()).sum());
        int added = 0;
        for (Customer c : customers) {
            try {
                Customer stored = isEmpty(c.getMobile()) ? null : getCustomerByMobile(c.getMobile());
                if (stored == null && !isEmpty(c.getMemberCard4Import())) { // a row may give the member number alone
                    stored = customers(true, s -> c.getMemberCard4Import().equals(s.getMemberCard4Import())).stream().findFirst().orElse(null);
                }
                if (stored == null) {
                    addCustomer(c);
                    stored = c;
                }
                for (CustomerDiscountConfig d : c.getCustomerDiscountConfigs()) {
                    d.setCustomerId(stored.getId());
                    // a file that gives no range: all services and products, as for a card given by hand
                    if (isEmpty(d.getServerNum())) {
                        d.setServerNum("all");
                    }
                    if (isEmpty(d.getInventoryId())) {
                        d.setInventoryId("all");
                    }
                    new CustomerDeltailImpl().addCustomerDiscountConfig(d);
                }
                added++;
            } catch (HttpRPCException ex) {
                r.setFailCount(r.getFailCount() + c.getCustomerDiscountConfigs().size());
                r.getLogContent().append(c.getName()).append("/").append(c.getMobile()).append("：").append(ex.getMessage()).append("\n");
            }
            r.setProcessCount(r.getProcessCount() + c.getCustomerDiscountConfigs().size());
        }
        r.setState(ImportAndExportResultState.succeed);
        return added;
    }

    @Override
    public List<Customer> getCustomerBasicInfoListByMobileOrMemberNum(String keyword) throws HttpRPCException {
        return getCustomerListByMobileOrMemberNumOrName(keyword, true, true, false);
    }

    /** A copy of the stored customer with his cards, so what is handed out never changes the stored one. */
    private static Customer withCards(Customer stored) {
        Customer c = CashierServiceImpl.copy(stored);
        c.setCustomerDiscountConfigs(cards(c.getId()));
        return c;
    }

    /**
     * Stores a walk-in customer the order or appointment screen made itself (an id not stored yet) with his
     * first order or appointment.
     */
    static void storeWalkIn(ShopStore store, Customer walkIn) {
        if (walkIn != null && walkIn.getId() != null && store.get(Customer.class, walkIn.getId()) == null) {
            walkIn.setCreateTime(new Date());
            store.add(Customer.class, walkIn.getId(), walkIn);
        }
    }

    /** A copy of the stored customer with his cards and the consigned goods he has something left of. */
    static Customer detail(Customer stored) {
        Customer c = withCards(stored);
        List<ConsignProduct> goods = ConsignProductImpl.ofCustomer(c.getId());
        goods.removeIf(p -> p.getResidue() == null || p.getResidue() <= 0);
        c.setConsignProducts(goods);
        return c;
    }

    /** As detail, with what he owes on his orders (总挂账) and his orders (最近消费), as the order screen shows them. */
    @Override
    public Customer getCustomerDetailInfoByCustomer(Customer example) throws HttpRPCException {
        Customer c = getCustomerById(example.getId());
        if (c == null) {
            return null;
        }
        c = detail(c);
        c.setDebtPrice(new CashierServiceImpl().getDebtRepayHistorysByCustomerIdAndTopCount(c.getId(), 0).getDebtPrice());
        c.setConsumptionList(new EmployeeAndCustomerServiceImpl().getCustomerDetail(c.getId(), null).getConsumptionList());
        return c;
    }

    @Override
    public List<Customer> getCustomerListByMobileOrMemberNumOrName(String keyword, boolean isMobileSelected, boolean isMemberNumSelected, boolean isCusNameSelected) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        return customers(false, c -> !k.isEmpty() && ((isMobileSelected && has(c.getMobile(), k))
                || (isMemberNumSelected && has(c.getMemberCard4Import(), k)) || (isCusNameSelected && has(c.getName(), k))));
    }

    @Override
    public List<CustomerDiscountWrap> getValidateCustomerDiscountConfigs() throws HttpRPCException {
        List<CustomerDiscountWrap> l = new ArrayList<CustomerDiscountWrap>();
        ShopStore store = ShopStore.current();
        for (CustomerDiscountConfig d : store.list(CustomerDiscountConfig.class, d -> d.isIsValid() && d.getName() != null
                && store.get(Customer.class, d.getCustomerId()) != null)) { // not the cards of a deleted member
            if (l.stream().noneMatch(w -> w.getName().equals(d.getName()) && w.getType() == d.getCouponType())) {
                CustomerDiscountWrap w = new CustomerDiscountWrap();
                w.setName(d.getName());
                w.setType(d.getCouponType());
                w.setValue(d.getCouponType() == DiscountCouponTypeEnum.storedValueCard ? d.getSellPrice()
                        : d.getDiscount() != null ? d.getDiscount() : d.getAbatement());
                w.setCount(d.getTotalDegree()); // the times card's total uses, as the import names it, not those left
                w.setGiveAwayAmount(d.getGiveAwayAmount());
                l.add(w);
            }
        }
        return l;
    }

    @Override
    public int getCustomerCountByCustomerDiscountConfig(CustomerDiscountWrap customerDiscountWrap, Boolean invalidIncluded) throws HttpRPCException {
        return customers(invalidIncluded, c -> hasCard(c, customerDiscountWrap)).size();
    }

    @Override
    public PageResult<Customer> getCustomersByDiscount(CustomerDiscountWrap customerDiscount, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException {
        return ShopStore.page(customers(invalidIncluded, c -> hasCard(c, customerDiscount) && keyword(c, keyword)), pageNum, pageSize);
    }

    @Override
    public PageResult<Customer> queryCustomersByDiscount(CustomerDiscountWrap customerDiscount, String keyword, int pageNum, int pageSize) throws HttpRPCException {
        return getCustomersByDiscount(customerDiscount, keyword, true, pageNum, pageSize);
    }

    /** The client passes the applicable service numbers and inventory ids of the cards, whatever the parameter names. */
    @Override
    public void batchSetCustomerDiscountRange(CustomerDiscountWrap customerDiscountWrap, List<Customer> customers, String serverNum, String inventoryIds) throws HttpRPCException {
        for (Customer c : customers) {
            for (CustomerDiscountConfig d : cards(c.getId())) {
                if (d.isIsValid() && d.getName() != null && d.getName().equals(customerDiscountWrap.getName())
                        && (customerDiscountWrap.getType() == null || customerDiscountWrap.getType() == d.getCouponType())) {
                    d.setServerNum(serverNum);
                    d.setInventoryId(inventoryIds);
                }
            }
        }
    }

    @Override
    public PageResult<Customer> getDiscountCouponCustomers(String discountCoupon, String keyword, int pageNum, int pageSize) throws HttpRPCException {
        return ShopStore.page(customers(false, c -> keyword(c, keyword) && cards(c.getId()).stream()
                .anyMatch(d -> discountCoupon != null && discountCoupon.equals(d.getDiscountCouponId()))), pageNum, pageSize);
    }
}
