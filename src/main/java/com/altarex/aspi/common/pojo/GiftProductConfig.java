/*
 * Serializable pairing of a GiftType with a gift product id string. Its equals and hashCode both
 * use the two fields, so configs with the same type and id count as one in hash-based collections;
 * changing either field while an instance sits in one alters its hash.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.GiftType;

import java.io.Serializable;
import java.util.Objects;

/**
 * 赠品配置
 */
public class GiftProductConfig implements Serializable
{

    private static final long serialVersionUID = -6405164084245144489L;

    private GiftType giftType;
    private String gproductId;

    public GiftType getGiftType()
    {
        return giftType;
    }

    public void setGiftType(GiftType giftType)
    {
        this.giftType = giftType;
    }

    public String getGproductId()
    {
        return gproductId;
    }

    public void setGproductId(String gproductId)
    {
        this.gproductId = gproductId;
    }

    @Override
    public int hashCode()
    {
        // With both fields null, Objects.hashCode gives 0 for each, so the result is 59*7=413 and
        // then 59*413=24367.
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.giftType);
        hash = 59 * hash + Objects.hashCode(this.gproductId);
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Comparing getClass means an instance of a subclass never equals a GiftProductConfig,
        // even when its fields match.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final GiftProductConfig other = (GiftProductConfig) obj;
        if (!Objects.equals(this.gproductId, other.gproductId))
        {
            return false;
        }
        // giftType is an enum, so identity comparison is enough, and null on both sides counts as
        // equal.
        if (this.giftType != other.giftType)
        {
            return false;
        }
        return true;
    }
}
