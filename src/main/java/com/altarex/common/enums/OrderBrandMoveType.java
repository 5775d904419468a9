/*
 * Moves applied to an order-brand queue, each labelled in Chinese through toString.
 */
package com.altarex.common.enums;

public enum OrderBrandMoveType {
    
    forward{
        public String toString()
        {
            return "前移";
        }
    },reversal{
        public String toString()
        {
            return "休息";
        }
    },
    backwards{
        public String toString()
        {
            return "后移";
        }
    },
    insert{
        public String toString()
        {
            return "插入";
        }
    },
    rotate{
        public String toString()
        {
            return "开单轮牌";
        }
    };
    
    private OrderBrandMoveType(){}
    
}
