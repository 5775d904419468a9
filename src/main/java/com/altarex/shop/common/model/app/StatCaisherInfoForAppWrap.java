/*
 * Carries the figures shown on the app's cashier screen. These are today's and yesterday's amounts
 * due, amounts split by kind of business, pre-store and times-deduction totals, appointment
 * counts, and counts of channel goods awaiting pickup or near expiry. The class only stores what
 * callers set and checks nothing. Every amount is a double that reads 0.0 until set and every
 * count is an int that reads 0, so an unset figure cannot be told apart from a real zero.
 */
package com.altarex.shop.common.model.app;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务端开单APP界面数据包装
 *
 */
public class StatCaisherInfoForAppWrap implements Serializable {

    /**
     * With a fixed UID, default serialization can still read older streams after a field is added;
     * the new field takes its default value. Changing a field's type breaks that compatibility.
     */
    private static final long serialVersionUID = -5459070973804532289L;

    /**
     * 上一次统计时间
     */
    private Date lastStatTime;
    /**
     * 今日服务消费应缴
     */
    private double curDayShouldAmount;
    /**
     * 昨日服务消费应缴
     */
    private double lastDayShouldAmount;
    /**
     * 服务消费金额
     */
    private double serverShouldAmount;
    /**
     * 渠道订单金额
     */
    private double takeOutProductShouldAmount;
    /**
     * 折扣金额
     */
    private double discountShouldAmount;
    /**
     * 充值实收总金额
     */
    private double rechargeShouldAmount;

    /**
     * 补项目消费金额
     */
    private double appendTimesShouldAmount;
    /**
     * 套餐消费金额
     */
    private double discountGroupShouldAmount;
    /**
     * 今日预存总金额
     */
    private double curDayExpendPreStoreAmount;
    /**
     * 昨日预存总金额
     */
    private double lastDayExpendPreStoreAmount;
    /**
     *
     * 今日划扣消耗次数的消费金额
     */
    private double curDayTimesCountExpendAmount;
    /**
     *
     * 昨日划扣消耗次数的消费金额
     */
    private double lastDayTimesCountExpendAmount;

    /**
     * No relation between total and done is enforced. Each setter stores any int, so done can
     * exceed total, or either can be negative, if a caller passes such values.
     */
    private int appointmentTotalCount;
    private int appointmentDoneCount;

    /**
     * 待提货渠道商品(总店%区域)
     */
    private int takeOutShortageCount;
    /**
     * 待提货渠道商品(本店)
     */
    private int unTakeOutShortageCount;

    /**
     * 临期渠道商品(总店%区域)
     */
    private int takeOutDeadlineCount;
    /**
     * 临期渠道商品(本店)
     */
    private int unTakeOutDeadlineCount;

    /**
     * Returns the stored Date itself, not a copy, and the setter keeps the caller's reference.
     * Changing that Date later therefore also changes this wrapper's value; it is null until set.
     */
    public Date getLastStatTime() {
        return lastStatTime;
    }

    public void setLastStatTime(Date lastStatTime) {
        this.lastStatTime = lastStatTime;
    }

    /**
     * Today's and yesterday's amounts due are independent fields. Nothing here derives one from
     * the other, and nothing checks that the per-kind amounts add up to them.
     */
    public double getCurDayShouldAmount() {
        return curDayShouldAmount;
    }

    public void setCurDayShouldAmount(double curDayShouldAmount) {
        this.curDayShouldAmount = curDayShouldAmount;
    }

    public double getLastDayShouldAmount() {
        return lastDayShouldAmount;
    }

    public void setLastDayShouldAmount(double lastDayShouldAmount) {
        this.lastDayShouldAmount = lastDayShouldAmount;
    }

    public double getServerShouldAmount() {
        return serverShouldAmount;
    }

    public void setServerShouldAmount(double serverShouldAmount) {
        this.serverShouldAmount = serverShouldAmount;
    }

    public double getTakeOutProductShouldAmount() {
        return takeOutProductShouldAmount;
    }

    public void setTakeOutProductShouldAmount(double takeOutProductShouldAmount) {
        this.takeOutProductShouldAmount = takeOutProductShouldAmount;
    }

    public double getDiscountShouldAmount() {
        return discountShouldAmount;
    }

    public void setDiscountShouldAmount(double discountShouldAmount) {
        this.discountShouldAmount = discountShouldAmount;
    }

    public double getRechargeShouldAmount() {
        return rechargeShouldAmount;
    }

    public void setRechargeShouldAmount(double rechargeShouldAmount) {
        this.rechargeShouldAmount = rechargeShouldAmount;
    }

    /**
     * The pre-store pair mirrors the amounts-due pair for today and yesterday, and each value is
     * set independently.
     */
    public double getCurDayExpendPreStoreAmount() {
        return curDayExpendPreStoreAmount;
    }

    public void setCurDayExpendPreStoreAmount(double curDayExpendPreStoreAmount) {
        this.curDayExpendPreStoreAmount = curDayExpendPreStoreAmount;
    }

    public double getLastDayExpendPreStoreAmount() {
        return lastDayExpendPreStoreAmount;
    }

    public void setLastDayExpendPreStoreAmount(double lastDayExpendPreStoreAmount) {
        this.lastDayExpendPreStoreAmount = lastDayExpendPreStoreAmount;
    }

    public double getCurDayTimesCountExpendAmount() {
        return curDayTimesCountExpendAmount;
    }

    public void setCurDayTimesCountExpendAmount(double curDayTimesCountExpendAmount) {
        this.curDayTimesCountExpendAmount = curDayTimesCountExpendAmount;
    }

    public double getLastDayTimesCountExpendAmount() {
        return lastDayTimesCountExpendAmount;
    }

    public void setLastDayTimesCountExpendAmount(double lastDayTimesCountExpendAmount) {
        this.lastDayTimesCountExpendAmount = lastDayTimesCountExpendAmount;
    }

    public int getAppointmentTotalCount() {
        return appointmentTotalCount;
    }

    public void setAppointmentTotalCount(int appointmentTotalCount) {
        this.appointmentTotalCount = appointmentTotalCount;
    }

    public int getAppointmentDoneCount() {
        return appointmentDoneCount;
    }

    public void setAppointmentDoneCount(int appointmentDoneCount) {
        this.appointmentDoneCount = appointmentDoneCount;
    }

    /**
     * The shortage and deadline counts each come as a pair: one for head office or region scope
     * and one for this store. The two are kept apart and never summed here.
     */
    public int getTakeOutShortageCount() {
        return takeOutShortageCount;
    }

    public void setTakeOutShortageCount(int takeOutShortageCount) {
        this.takeOutShortageCount = takeOutShortageCount;
    }

    public int getUnTakeOutShortageCount() {
        return unTakeOutShortageCount;
    }

    public void setUnTakeOutShortageCount(int unTakeOutShortageCount) {
        this.unTakeOutShortageCount = unTakeOutShortageCount;
    }

    public int getTakeOutDeadlineCount() {
        return takeOutDeadlineCount;
    }

    public void setTakeOutDeadlineCount(int takeOutDeadlineCount) {
        this.takeOutDeadlineCount = takeOutDeadlineCount;
    }

    public int getUnTakeOutDeadlineCount() {
        return unTakeOutDeadlineCount;
    }

    public void setUnTakeOutDeadlineCount(int unTakeOutDeadlineCount) {
        this.unTakeOutDeadlineCount = unTakeOutDeadlineCount;
    }


    /**
     * These accessors come after the count accessors, but they belong to the appendTimes and
     * discountGroup amount fields declared among the amounts.
     */
    public double getAppendTimesShouldAmount() {
        return appendTimesShouldAmount;
    }

    public void setAppendTimesShouldAmount(double appendTimesShouldAmount) {
        this.appendTimesShouldAmount = appendTimesShouldAmount;
    }

    public double getDiscountGroupShouldAmount() {
        return discountGroupShouldAmount;
    }

    public void setDiscountGroupShouldAmount(double discountGroupShouldAmount) {
        this.discountGroupShouldAmount = discountGroupShouldAmount;
    }

    /**
     * Lists all nineteen instance fields in declaration order as name=value pairs. A null
     * lastStatTime prints as null; otherwise the Date prints through Date.toString. Doubles print
     * through Double.toString, so 12.5 prints as 12.5, 0 as 0.0 and 10000000.0 as 1.0E7, and
     * readers should not expect fixed decimals.
     */
    @Override
    public String toString() {
        return "StatCaisherInfoForAppWrap{" + "lastStatTime=" + lastStatTime + ", curDayShouldAmount=" + curDayShouldAmount + ", lastDayShouldAmount=" + lastDayShouldAmount + ", serverShouldAmount=" + serverShouldAmount + ", takeOutProductShouldAmount=" + takeOutProductShouldAmount + ", discountShouldAmount=" + discountShouldAmount + ", rechargeShouldAmount=" + rechargeShouldAmount + ", appendTimesShouldAmount=" + appendTimesShouldAmount + ", discountGroupShouldAmount=" + discountGroupShouldAmount + ", curDayExpendPreStoreAmount=" + curDayExpendPreStoreAmount + ", lastDayExpendPreStoreAmount=" + lastDayExpendPreStoreAmount + ", curDayTimesCountExpendAmount=" + curDayTimesCountExpendAmount + ", lastDayTimesCountExpendAmount=" + lastDayTimesCountExpendAmount + ", appointmentTotalCount=" + appointmentTotalCount + ", appointmentDoneCount=" + appointmentDoneCount + ", takeOutShortageCount=" + takeOutShortageCount + ", unTakeOutShortageCount=" + unTakeOutShortageCount + ", takeOutDeadlineCount=" + takeOutDeadlineCount + ", unTakeOutDeadlineCount=" + unTakeOutDeadlineCount + '}';
    }

}
