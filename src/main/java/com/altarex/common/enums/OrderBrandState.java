/*
 * Order-brand states, normal or reversed, each labelled in Chinese through toString.
 */
package com.altarex.common.enums;

public enum OrderBrandState {
    
    normal{
        public String toString()
        {
            return "正常";
        }
    },
    reversal{
        public String toString(){
            return "翻牌";
        }
    };
    
    private OrderBrandState(){}
}
