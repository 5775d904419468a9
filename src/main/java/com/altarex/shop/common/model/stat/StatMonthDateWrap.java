/*
 * Holds three Dates named curTime, startTime and endTime. Nothing checks that startTime precedes
 * endTime or that curTime lies between them; each is stored as given.
 */
package com.altarex.shop.common.model.stat;

import java.io.Serializable;
import java.util.Date;

public class StatMonthDateWrap implements Serializable {

    private static final long serialVersionUID = 616633578805245453L;

    private Date curTime;
    private Date startTime;
    private Date endTime;

    public void setCurTime(Date curTime) {
        this.curTime = curTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
