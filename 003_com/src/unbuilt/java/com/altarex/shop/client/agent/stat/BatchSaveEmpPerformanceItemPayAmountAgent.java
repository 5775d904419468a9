/*
 * Saves pay amounts for a set of items in one employee's monthly performance and returns the
 * updated record with a freshly reloaded item list. setParam must be called first. doExecute sends
 * the batch update and then queries the items for the month and the employee's job number, using
 * the given scale type, basis and method. It attaches those items to the record, keeping only
 * those whose consumption name contains key when key is not empty.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatchSaveEmpPerformanceItemPayAmountAgent extends AbstractAgent<StatMonthEmployeePerformance> {

    private StatMonthEmployeePerformance performance;
    private List<StatEmployeePerformanceItem> performanceItems;
    private Date month;
    private PositionScaleTypeEnum type;
    private ScaleBasicEnum scaleBasic;
    private ScaleMethodEnum scaleMethod;
    private String key;

    @Override
    protected StatMonthEmployeePerformance doExecute() throws HttpRPCException, JK2CException {
        MonthStatService service = (MonthStatService) HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
        // The server returns this record from the batch update, and its item list is always
        // replaced below.
        StatMonthEmployeePerformance statMonthEmpPerformance = service.batchUpdateEmpPerformanceItemPayAmount(performance, performanceItems);
        // The reload uses the job number of the performance that was passed in, not of the record
        // the server returned.
        List<StatEmployeePerformanceItem> list = service.getEmpPerformanceByMonthAndEmp(month, performance.getEmpJobNumber(), type, scaleBasic, scaleMethod);
        if (StringUtil.isEmpty(key)) {
            statMonthEmpPerformance.setEmpPerformanceItems(list);
        } else {
            List<StatEmployeePerformanceItem> result = new ArrayList<>();
            for (StatEmployeePerformanceItem item : list) {
                // Matching is a case-sensitive substring test: with key "hair", an item named
                // "hair cut" is kept and one named "Hair cut" is dropped.
                if (item.getConsumptionName().contains(key)) {
                    result.add(item);
                }
            }
            statMonthEmpPerformance.setEmpPerformanceItems(result);
        }
        return statMonthEmpPerformance;
    }

    /**
     * All seven values are stored exactly as given and none is checked here, so every one of them
     * reaches the server calls unchanged.
     */
    public void setParam(StatMonthEmployeePerformance performance, List<StatEmployeePerformanceItem> performanceItems,
            Date month, PositionScaleTypeEnum type, ScaleBasicEnum scaleBasic, ScaleMethodEnum scaleMethod, String key) {
        this.month = month;
        this.type = type;
        this.scaleBasic = scaleBasic;
        this.scaleMethod = scaleMethod;
        this.key = key;
        this.performance = performance;
        this.performanceItems = performanceItems;
    }
}
