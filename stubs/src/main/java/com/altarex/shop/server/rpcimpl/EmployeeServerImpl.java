package com.altarex.shop.server.rpcimpl;

import com.altarex.stubs.ShopStore;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.InfoDetailXml;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.altarex.shop.common.rpc.EmployeeService;

/**
 * Stand-in shop server (see README, "Stand-ins"): the shop's employees, stored by job number (the id the
 * client passes), their positions, stored by code, and each position's commission rates
 * (PositionScaleConfig, stored by position, kind of item and target: a service number, a take-out product's
 * inventory id, a coupon id or a package id, which are counted per kind, so that service "1", product "1",
 * coupon "1" and package "1" each keep their own rate; a recharge tier has its own id and an amount range).
 */
public class EmployeeServerImpl implements EmployeeService {

    static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<Employee> employees(java.util.function.Predicate<Employee> filter) {
        return ShopStore.current().list(Employee.class, e -> e.getRecordState() != RecordState.deleted
                && (filter == null || filter.test(e)));
    }

    private static Employee stored(String jobNumber) throws HttpRPCException {
        Employee e = jobNumber == null ? null : ShopStore.current().get(Employee.class, jobNumber);
        if (e == null) {
            throw new HttpRPCException("员工" + jobNumber + "不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return e;
    }

    @Override
    public List<Position> getAllPosition() throws HttpRPCException {
        return ShopStore.current().list(Position.class, p -> p.getRecordState() != RecordState.deleted);
    }

    @Override
    public Position addPosition(Position position) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        if (!store.list(Position.class, p -> p.getRecordState() != RecordState.deleted
                && position.getName() != null && position.getName().equals(p.getName())).isEmpty()) {
            throw new HttpRPCException("岗位" + position.getName() + "已存在", HttpRPCException.ILLEGAL_PARAM);
        }
        position.setCode(store.nextId(Position.class));
        position.setRecordState(RecordState.normal);
        position.setCreateTime(new Date());
        position.setModifyTime(position.getCreateTime());
        store.add(Position.class, position.getCode(), position);
        return position;
    }

    @Override
    public Position updatePosition(Position position) throws HttpRPCException {
        position.setModifyTime(new Date());
        if (!ShopStore.current().update(Position.class, position.getCode(), position)) {
            throw new HttpRPCException("岗位" + position.getName() + "不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return position;
    }

    @Override
    public void deletePosition(String positionId, RecordState recordState) throws HttpRPCException {
        Position p = ShopStore.current().get(Position.class, positionId);
        if (p == null) {
            throw new HttpRPCException("岗位不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        p.setRecordState(recordState);
        p.setModifyTime(new Date());
    }

    /** The key of a rate: the list of each kind, and checkout, read what the saves of that kind store. */
    static String rateId(String positionId, PositionScaleTypeEnum kind, String targetId) {
        return positionId + "/" + (kind == null ? null : kind.name()) + "/" + targetId;
    }

    private static PositionScaleWrap wrap(String positionId, PositionScaleTypeEnum type, String targetId, String name,
            Double purchasePrice, Double sellPrice, PositionScaleConfig rate) {
        PositionScaleWrap w = new PositionScaleWrap();
        w.setPositionId(positionId);
        w.setType(type);
        w.setConsumptionId(targetId);
        w.setName(name);
        w.setPurchasePrice(purchasePrice);
        w.setSellPrice(sellPrice);
        if (rate != null) {
            w.setScaleMethod(rate.getScaleMethod());
            w.setScaleBasic(rate.getScaleBasic());
            w.setScaleNum(rate.getScaleNum());
            w.setFixedScaleNum(rate.getFixedScaleNum() == null ? 0 : rate.getFixedScaleNum());
            w.setMinAmount(rate.getMinAmount());
            w.setMaxAmount(rate.getMaxAmount());
            w.setLatestModifyTime(ShopStore.current().get(Date.class, rateId(positionId, type, targetId)));
        }
        return w;
    }

    /**
     * The client passes (position, type, profession, service type code, product type code), whatever the
     * parameter names: one row per service, take-out product or coupon with the position's rate for it, or
     * one row per recharge tier of the position.
     */
    @Override
    public PageResult<PositionScaleWrap> getPositionScaleByPageAndType(String positionId, PositionScaleTypeEnum typeEnum, String professionType, String serverTypeCode, String productTypeCode, int pageIndex, int pageSize) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<PositionScaleWrap> rows = new ArrayList<PositionScaleWrap>();
        ProfessionTypeEnum profession = isEmpty(professionType) ? null : ProfessionTypeEnum.valueOf(professionType);
        if (typeEnum == PositionScaleTypeEnum.server) {
            for (ServerInfo s : ServerProjectServiceImpl.servers(profession, null, serverTypeCode)) {
                rows.add(wrap(positionId, typeEnum, s.getServerNum(), s.getName(), s.getCost(), s.getSellPrice(),
                        store.get(PositionScaleConfig.class, rateId(positionId, typeEnum, s.getServerNum()))));
            }
        } else if (typeEnum == PositionScaleTypeEnum.product) {
            for (Inventory i : store.list(Inventory.class, i -> i.getRecordState() != RecordState.deleted
                    && Boolean.TRUE.equals(i.getIsSellProduct())
                    && (isEmpty(productTypeCode) || productTypeCode.equals(i.getProductTypeCode()))
                    && (profession == null || i.getProductTypeCode() != null && store.get(ProductType.class, i.getProductTypeCode()) != null
                            && profession == store.get(ProductType.class, i.getProductTypeCode()).getProfession()))) {
                PositionScaleWrap w = wrap(positionId, typeEnum, i.getInventoryId(), i.getProductName(), i.getPurchasePrice(), i.getSellPrice(),
                        store.get(PositionScaleConfig.class, rateId(positionId, typeEnum, i.getInventoryId())));
                w.setDistributor(i.getDistributorName());
                rows.add(w);
            }
        } else if (typeEnum == PositionScaleTypeEnum.openActivateCard) {
            for (DiscountCoupon d : store.list(DiscountCoupon.class, d -> d.getRecordState() != RecordState.deleted)) {
                rows.add(wrap(positionId, typeEnum, d.getId(), d.getName(), null, d.getSellPrice(),
                        store.get(PositionScaleConfig.class, rateId(positionId, typeEnum, d.getId()))));
            }
        } else if (typeEnum == PositionScaleTypeEnum.supplement) {
            for (PositionScaleConfig r : store.list(PositionScaleConfig.class, r -> r.getPositionId() != null
                    && r.getPositionId().equals(positionId) && (r.getMinAmount() != null || r.getMaxAmount() != null))) {
                rows.add(wrap(positionId, typeEnum, r.getConsumptionId(), null, null, null, r));
            }
            rows.sort(Comparator.comparing(PositionScaleWrap::getMinAmount, Comparator.nullsFirst(Comparator.naturalOrder())));
        } else if (typeEnum == PositionScaleTypeEnum.discountGroup) {
            for (DiscountGroup g : store.list(DiscountGroup.class, g -> g.getRecordState() != RecordState.deleted)) {
                double cost = 0; // the package's total cost: its services' and products' costs by their counts
                for (DiscountGroupMap m : g.getDiscountGroupMaps() == null ? new ArrayList<DiscountGroupMap>() : g.getDiscountGroupMaps()) {
                    Double each = m.getServerInfo() != null ? m.getServerInfo().getCost() : m.getInventory() != null ? m.getInventory().getPurchasePrice() : null;
                    cost += each == null ? 0 : each * m.getCount();
                }
                rows.add(wrap(positionId, typeEnum, g.getId(), g.getName(), cost, g.getTotalPrice(),
                        store.get(PositionScaleConfig.class, rateId(positionId, typeEnum, g.getId()))));
            }
        }
        return ShopStore.page(rows, pageIndex, pageSize);
    }

    /** Sets one rate, of the kind of item of the row it was listed in; a recharge tier keeps its amount range. */
    private static void setRate(ShopStore store, String positionId, PositionScaleWrap w, ScaleBasicEnum scaleBasic,
            ScaleMethodEnum scaleMethod, Double scaleNum, double fixedScaleNum) {
        String id = rateId(positionId, w.getType(), w.getConsumptionId());
        PositionScaleConfig r = store.get(PositionScaleConfig.class, id);
        if (r == null) {
            r = new PositionScaleConfig();
            r.setPositionId(positionId);
            r.setConsumptionId(w.getConsumptionId());
            store.add(PositionScaleConfig.class, id, r);
        }
        r.setScaleBasic(scaleBasic);
        r.setScaleMethod(scaleMethod);
        // a fixed rate is one amount: the list shows it as the scale number, checkout takes the fixed number
        r.setScaleNum(scaleMethod == ScaleMethodEnum.fixation && scaleNum == null ? Double.valueOf(fixedScaleNum) : scaleNum);
        r.setFixedScaleNum(fixedScaleNum);
        stamp(store, id);
    }

    /** The time a rate was last set, shown as the time it took effect. */
    private static void stamp(ShopStore store, String rateId) {
        store.delete(Date.class, rateId);
        store.add(Date.class, rateId, new Date());
    }

    @Override
    public void batchUpdatePositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasicEnum, ScaleMethodEnum scaleMethodEnum, Double scaleNum, double fixedScaleNum) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        for (PositionScaleWrap w : positionScales) {
            setRate(store, w.getPositionId(), w, scaleBasicEnum, scaleMethodEnum, scaleNum, fixedScaleNum);
        }
    }

    /** The rates of the given targets change for every position. */
    @Override
    public void batchUpdateAllPositionScale(List<PositionScaleWrap> positionScales, ScaleBasicEnum scaleBasic, ScaleMethodEnum scaleMethod, Double scaleValue, double fixedScaleNum) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        for (Position p : getAllPosition()) {
            for (PositionScaleWrap w : positionScales) {
                setRate(store, p.getCode(), w, scaleBasic, scaleMethod, scaleValue, fixedScaleNum);
            }
        }
    }

    @Override
    public PageResult<Employee> getEmployeeByPage(int pageIndex, int pageSize, String keyword) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        return ShopStore.page(employees(e -> k.isEmpty() || contains(e.getName(), k) || contains(e.getJobNumber(), k)
                || contains(e.getMobile(), k)), pageIndex, pageSize);
    }

    @Override
    public int getAllEmployeeCount() throws HttpRPCException {
        return employees(null).size();
    }

    @Override
    public int getAllWorkingEmployeeCount() throws HttpRPCException {
        return employees(e -> e.getWorkState() != WorkStateEnum.rest).size();
    }

    @Override
    public Employee addEmployee(Employee employee) throws HttpRPCException {
        if (employee.getJobNumber() == null || employee.getJobNumber().trim().isEmpty()) {
            throw new HttpRPCException("工号不能为空", HttpRPCException.ILLEGAL_PARAM);
        }
        if (employee.getWorkState() == null) {
            employee.setWorkState(WorkStateEnum.working);
        }
        employee.setWechatSortOrder(ShopStore.current().list(Employee.class, null).size()); // last in WeChat
        if (!ShopStore.current().add(Employee.class, employee.getJobNumber(), employee)) {
            throw new HttpRPCException("工号" + employee.getJobNumber() + "已存在", Jk2cloudErrorCode.OBJECT_EXIST);
        }
        return employee;
    }

    @Override
    public Employee updateEmployee(Employee employee) throws HttpRPCException {
        stored(employee.getJobNumber());
        ShopStore.current().update(Employee.class, employee.getJobNumber(), employee);
        return employee;
    }

    @Override
    public void deleteEmployee(String employeeId) throws HttpRPCException {
        stored(employeeId);
        ShopStore.current().delete(Employee.class, employeeId);
    }

    @Override
    public void batchUpdateEmployeeSalary(List<Employee> employees, SalaryTypeEnum salaryTypeEnum, Double salary) throws HttpRPCException {
        for (Employee e : employees) {
            Employee s = stored(e.getJobNumber());
            s.setSalaryType(salaryTypeEnum);
            s.setBasicSalary(salary);
        }
    }

    /** A recharge tier of the position, under its own id. */
    @Override
    public PositionScaleConfig addSupplementScale(PositionScaleConfig positionScaleConfig) throws HttpRPCException {
        if (positionScaleConfig.getMinAmount() != null && positionScaleConfig.getMaxAmount() != null
                && positionScaleConfig.getMinAmount() > positionScaleConfig.getMaxAmount()) {
            throw new HttpRPCException("最小金额不能大于最大金额", HttpRPCException.ILLEGAL_PARAM);
        }
        if (positionScaleConfig.getScaleMethod() == ScaleMethodEnum.fixation && positionScaleConfig.getFixedScaleNum() == 0) {
            positionScaleConfig.setFixedScaleNum(positionScaleConfig.getScaleNum());
        }
        String id = rateId(positionScaleConfig.getPositionId(), PositionScaleTypeEnum.supplement, positionScaleConfig.getConsumptionId());
        ShopStore.current().add(PositionScaleConfig.class, id, positionScaleConfig);
        stamp(ShopStore.current(), id);
        return positionScaleConfig;
    }

    @Override
    public PositionScaleConfig getPositionScaleConfigByKey(String positionId, String targetId, PositionScaleTypeEnum typeEnum) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    /** @param positionId null for every position */
    @Override
    public List<Employee> getEmployeeByPositionId(String positionId) throws HttpRPCException {
        return employees(e -> positionId == null || positionId.equals(e.getPositionId()));
    }

    @Override
    public Employee markworkState(String employeeId, WorkStateEnum workState) throws HttpRPCException {
        Employee e = stored(employeeId);
        e.setWorkState(workState);
        return e;
    }

    @Override
    public Employee getEmployee(String employeeId) throws HttpRPCException {
        return ShopStore.current().get(Employee.class, employeeId);
    }

    @Override
    public int getEmployeeCountByPosition(String positionId) throws HttpRPCException {
        return getEmployeeByPositionId(positionId).size();
    }

    @Override
    public int getWorkingEmployeeCountByPosition(String positionId) throws HttpRPCException {
        return employees(e -> positionId != null && positionId.equals(e.getPositionId()) && e.getWorkState() != WorkStateEnum.rest).size();
    }

    @Override
    public PageResult<Employee> getEmployeeByPageOrderbyJobNumber(int pageIndex, int pageSize, String keyword) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        List<Employee> l = employees(e -> k.isEmpty() || contains(e.getName(), k) || contains(e.getJobNumber(), k)
                || contains(e.getMobile(), k));
        l.sort(Comparator.comparing(Employee::getJobNumber));
        return ShopStore.page(l, pageIndex, pageSize);
    }

    @Override
    public PageResult<Employee> getEmployeeByShowInWeChat(int pageIndex, int pageSize, Boolean showInWeChat) throws HttpRPCException {
        List<Employee> l = employees(e -> showInWeChat == null || showInWeChat == e.isShowInWechat());
        l.sort(Comparator.comparingInt(Employee::getWechatSortOrder));
        return ShopStore.page(l, pageIndex, pageSize);
    }

    @Override
    public void batchUpdateEmployeeShowInWeChat(List<Employee> employees, boolean showInWeChat) throws HttpRPCException {
        for (Employee e : employees) {
            stored(e.getJobNumber()).setShowInWechat(showInWeChat);
        }
    }

    @Override
    public Employee updateEmployee4Wechat(Employee employee) throws HttpRPCException {
        return updateEmployee(employee);
    }

    @Override
    public Employee editEmployeeDetailHtml(String employeeId, String detailHtml, InfoDetailXml controlDescription, Employee employee) throws HttpRPCException {
        Employee e = stored(employeeId);
        e.setJob(employee.getJob()); // the editor's 职位, 擅长领域 and photo
        e.setSpecialBusineEs(employee.getSpecialBusineEs());
        e.setHeadPortraitId(employee.getHeadPortraitId());
        e.setDetailHtml(detailHtml);
        com.altarex.shop.server.rpcimpl.editdetail.EditDetailModelServiceImpl.save(employeeId, "employee", controlDescription);
        return e;
    }

    /** The board's order and who shows on it. */
    @Override
    public List<Employee> updateEmployeesBoard(List<Employee> employees) throws HttpRPCException {
        List<Employee> result = new ArrayList<Employee>();
        for (Employee e : employees) {
            Employee s = stored(e.getJobNumber());
            s.setBoardSortOrder(e.getBoardSortOrder());
            s.setShowInBoard(e.isShowInBoard());
            result.add(s);
        }
        return result;
    }

    @Override
    public Map<String, Employee> employeeMoveUpOrDown(Employee moveUp, Employee moveDown) throws HttpRPCException {
        Employee a = stored(moveUp.getJobNumber());
        Employee b = stored(moveDown.getJobNumber());
        // the WeChat order is numbered afresh (ties keep the stored order), then the two trade places
        List<Employee> l = ShopStore.current().list(Employee.class, null);
        l.sort(Comparator.comparingInt(Employee::getWechatSortOrder));
        for (int i = 0; i < l.size(); i++) {
            l.get(i).setWechatSortOrder(i);
        }
        int t = a.getWechatSortOrder();
        a.setWechatSortOrder(b.getWechatSortOrder());
        b.setWechatSortOrder(t);
        Map<String, Employee> result = new java.util.HashMap<String, Employee>();
        result.put("employee", a);
        result.put("moveEmployee", b);
        return result;
    }

}
