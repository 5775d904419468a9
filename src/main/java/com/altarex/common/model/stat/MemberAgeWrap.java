/*
 * Pairs an age range with a count, one entry of a member age statistic. count is an Integer, so it
 * stays null until set.
 */
package com.altarex.common.model.stat;

import com.altarex.common.enums.stat.AgeRangeEnum;
import java.io.Serializable;

public class MemberAgeWrap implements Serializable {

    private static final long serialVersionUID = 6279912691259684615L;

    private AgeRangeEnum ageRange;
    private Integer count;

    public AgeRangeEnum getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(AgeRangeEnum ageRange) {
        this.ageRange = ageRange;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
