/*
 * Read-only serializable view of a member card: name, price, a stored-value flag, memo and record
 * state. With only getters and the implicit constructor, a new instance has null fields and
 * storedValue false.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;
import java.io.Serializable;

public class MemberCard implements Serializable {

    private static final long serialVersionUID = -3294324589909750539L;

    private String name;
    private Double sellPrice;
    private boolean storedValue;
    private String memo;
    private RecordState recordState;

    public String getName() {
        return name;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public boolean isStoredValue() {
        return storedValue;
    }

    public String getMemo() {
        return memo;
    }

    public RecordState getRecordState() {
        return recordState;
    }
}
