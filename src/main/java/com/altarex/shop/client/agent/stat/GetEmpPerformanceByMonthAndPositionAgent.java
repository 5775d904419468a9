/*
 * Loads the monthly performance records of every employee in one position for a given month from
 * MonthStatService and returns the list as the server sent it. Both setters must be called before
 * execution. The class also holds a helper that works out each record's total salary from its
 * scale amounts and salary type, then orders the list with MonthEmployeePerformanceComparator.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.MonthEmployeePerformanceComparator;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GetEmpPerformanceByMonthAndPositionAgent extends AbstractAgent<List<StatMonthEmployeePerformance>> {
    private Date monthDate;
    private String positionID;

    @Override
    protected List<StatMonthEmployeePerformance> doExecute() throws HttpRPCException, JK2CException {
        MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
        List<StatMonthEmployeePerformance> list = service.getEmpPerformanceByMonthAndPositionID(monthDate, positionID);
        return list;
    }

    public void setMonthDate(Date monthDate) {
        this.monthDate = monthDate;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    /**
     * Changes each record in place and sorts the given list, returning that same list.
     */
    private List<StatMonthEmployeePerformance> sort(List<StatMonthEmployeePerformance> list) {
        for (StatMonthEmployeePerformance info : list) {
            // A missing scale part counts as zero, so service 300, takeout null, discount 50 and
            // supplement null add up to 350.
            double totalScale = 0d;
            if (info.getServiceProjectScale() != null) {
                totalScale += info.getServiceProjectScale();
            }
            if (info.getTakeoutProductScale() != null) {
                totalScale += info.getTakeoutProductScale();
            }
            if (info.getDiscountScale() != null) {
                totalScale += info.getDiscountScale();
            }
            if (info.getSupplementScale() != null) {
                totalScale += info.getSupplementScale();
            }
            // With no salary type, the total salary is the scale sum alone.
            if (info.getSalaryType() == null) {
                info.setTotalSalary(totalScale);
                continue;
            }
            // Guaranteed minimum pays the larger of the scale sum and the basic salary: a sum of
            // 350 against a basic of 2000 gives 2000, and against a basic of 200 gives 350.
            if (info.getSalaryType() == SalaryTypeEnum.guaranteeMinimum) {
                if (totalScale > info.getBasicSalary()) {
                    info.setTotalSalary(totalScale);
                } else {
                    info.setTotalSalary(info.getBasicSalary());
                }
            } else if (info.getSalaryType() == SalaryTypeEnum.basicSalary) {
                // Basic salary adds the two, so 350 plus 2000 gives 2350. Any other salary type
                // leaves totalSalary as it was.
                double amount = totalScale + info.getBasicSalary();
                info.setTotalSalary(amount);
            }
        }
        // Sorts only after every total has been set, in whatever order
        // MonthEmployeePerformanceComparator defines.
        Collections.sort(list, new MonthEmployeePerformanceComparator());
        return list;
    }
}
