/*
 * Models a staff member: personal and pay details, level, position scale config, display flags and
 * sort orders for a board and a wechat listing, profile text and picture references, and working
 * state with lists and counts of appointments, waiting and in-progress consumptions. Identity is
 * the job number alone: equals and hashCode compare only it, so an instance built from a job
 * number alone equals a fully loaded one with the same number. clone gives a shallow copy, and
 * both getDisplayValue and toString return the name.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.enums.EmployeeWorkState;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.model.INameObjectItem;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Employee implements Serializable, Cloneable, INameObjectItem {

    private static final long serialVersionUID = 1180646987738534418L;

    /**
     * Changing it while the object sits in a HashSet or serves as a HashMap key leaves it in the
     * wrong bucket, since the hash comes from this field.
     */
    private String jobNumber;
    private String name;
    private String positionId;
    private Integer gender;
    private String mobile;
    private Integer workYearNum;
    private SalaryTypeEnum salaryType;
    private Double basicSalary;
    /**
     * Raw picture bytes; clone shares this same array with the copy.
     */
    private byte[] avatar;
    private WorkStateEnum workState;
    private String headPortraitId;
    private EmployeeLevelEnum level;
    private PositionScaleConfig positionScaleConfig;
    /**
     * Primitive fields, so a new Employee starts with showInWechat and showInBoard false and
     * wechatSortOrder 0.
     */
    private boolean showInWechat;
    private String job;
    private String specialBusineEs;
    private String introduction;
    /**
     * Boxed Double that may be null, unlike the int wechatSortOrder; a comparator on it must
     * handle null.
     */
    private Double boardSortOrder;
    private boolean showInBoard;
    private RecordState recordState;
    private int wechatSortOrder;
    private String headPortraitUrl;
    private String detailHtml;
    private String email;
    private String wechat;
    private EmployeeWorkState emplyeeWorkState;
    private List<AppointmentInfo> appointmentInfoList;
    /**
     * appointmentCount and waitCount are ints that start at 0, while processingCount is a boxed
     * Integer that starts null; they are set separately from the lists, so nothing here keeps a
     * count equal to its list's size.
     */
    private int appointmentCount;
    private int waitCount;
    private Integer processingCount;
    private List<Consumption> waitConsumptionList;
    private List<Consumption> processingConsumptionList;

    /**
     * Leaves every field at its default: references null, ints 0, booleans false.
     */
    public Employee() {
    }

    /**
     * Sets only the job number, which is all equals and hashCode read: new Employee("A") equals
     * any Employee whose job number is "A".
     */
    public Employee(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Integer getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getWorkYearNum() {
        return workYearNum;
    }

    public SalaryTypeEnum getSalaryType() {
        return salaryType;
    }

    public Double getBasicSalary() {
        return basicSalary;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show here.
     */
    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public WorkStateEnum getWorkState() {
        return workState;
    }

    public void setWorkState(WorkStateEnum workState) {
        this.workState = workState;
    }

    public String getHeadPortraitId() {
        return headPortraitId;
    }

    public void setHeadPortraitId(String headPortraitId) {
        this.headPortraitId = headPortraitId;
    }

    public EmployeeLevelEnum getLevel() {
        return level;
    }

    public void setLevel(EmployeeLevelEnum level) {
        this.level = level;
    }

    public PositionScaleConfig getPositionScaleConfig() {
        return positionScaleConfig;
    }

    public boolean isShowInWechat() {
        return showInWechat;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getSpecialBusineEs() {
        return specialBusineEs;
    }

    public void setSpecialBusineEs(String specialBusineEs) {
        this.specialBusineEs = specialBusineEs;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setBoardSortOrder(Double boardSortOrder) {
        this.boardSortOrder = boardSortOrder;
    }

    public boolean isShowInBoard() {
        return showInBoard;
    }

    public void setShowInBoard(boolean showInBoard) {
        this.showInBoard = showInBoard;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public int getWechatSortOrder() {
        return wechatSortOrder;
    }

    public void setWechatSortOrder(int wechatSortOrder) {
        this.wechatSortOrder = wechatSortOrder;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getDetailHtml() {
        return detailHtml;
    }

    public String getEmail() {
        return email;
    }

    public String getWechat() {
        return wechat;
    }

    public EmployeeWorkState getEmplyeeWorkState() {
        return emplyeeWorkState;
    }

    public List<AppointmentInfo> getAppointmentInfoList() {
        return appointmentInfoList;
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
    }

    public Integer getProcessingCount() {
        return processingCount;
    }

    public void setProcessingCount(Integer processingCount) {
        this.processingCount = processingCount;
    }

    public List<Consumption> getWaitConsumptionList() {
        return waitConsumptionList;
    }

    public List<Consumption> getProcessingConsumptionList() {
        return processingConsumptionList;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setWorkYearNum(Integer workYearNum) {
        this.workYearNum = workYearNum;
    }

    public void setSalaryType(SalaryTypeEnum salaryType) {
        this.salaryType = salaryType;
    }

    public void setBasicSalary(Double basicSalary) {
        this.basicSalary = basicSalary;
    }

    public void setShowInWechat(boolean showInWechat) {
        this.showInWechat = showInWechat;
    }

    public Double getBoardSortOrder() {
        return boardSortOrder;
    }

    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }

    @Override
    public Employee clone() {
        Employee employee = null;
        try {
            // Shallow copy: the lists, the avatar array and positionScaleConfig are shared with
            // the original, so changing their contents through the copy changes the original too;
            // assigning a new value to a field of the copy does not.
            employee = (Employee) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return employee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match: a subclass instance never equals a plain Employee.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two employees whose job numbers are both null compare equal, for example two made with
        // the no-argument constructor.
        return Objects.equals(jobNumber, ((Employee) o).jobNumber);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal job numbers give equal hashes, and a null job number
        // hashes to 0.
        return Objects.hashCode(jobNumber);
    }

    @Override
    public String getDisplayValue() {
        // Display value for INameObjectItem users; null while name is unset.
        return name;
    }

    @Override
    public String toString() {
        // Same value as getDisplayValue, so string concatenation shows the name, or null when it
        // is unset.
        return name;
    }

    /**
     * Stores the given list itself, not a copy; appointmentCount is not updated from it.
     */
    public void setAppointmentInfoList(List<AppointmentInfo> appointmentInfoList) {
        this.appointmentInfoList = appointmentInfoList;
    }

    public void setWaitConsumptionList(List<Consumption> waitConsumptionList) {
        this.waitConsumptionList = waitConsumptionList;
    }

    public void setProcessingConsumptionList(List<Consumption> processingConsumptionList) {
        this.processingConsumptionList = processingConsumptionList;
    }

    public void setEmplyeeWorkState(EmployeeWorkState emplyeeWorkState) {
        this.emplyeeWorkState = emplyeeWorkState;
    }
}
