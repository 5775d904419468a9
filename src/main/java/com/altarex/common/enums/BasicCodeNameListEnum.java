/*
 * Enumerates the basic-code tables. Each constant must supply three strings: toString for the
 * table label, codeName for the label of one code, and picMiddleName for an English segment.
 * popularEditionBasicCodeNameList picks a fixed subset of the constants.
 */
package com.altarex.common.enums;

/**
 * 基础代码枚举
 */
public enum BasicCodeNameListEnum {
    
    PositionEnum {
        public String toString()
        {
            return "岗位表";
        }

        @Override
        public String codeName() {
            return "岗位";
        }

        @Override
        public String picMiddleName() {
            return "Position";
        }
    },
    UnitEnum{
        public String toString()
        {
            return "单位表";
        }

        @Override
        public String codeName() {
            return "单位";
        }

        @Override
        public String picMiddleName() {
            return "Unit";
        }
    },
    ServerTypeEnum{
        public String toString()
        {
            return "服务分类表";
        }

        @Override
        public String codeName() {
            return "服务分类";
        }

        @Override
        public String picMiddleName() {
            return "ServerType";
        }
    },
    ProductTypeEnum{
        public String toString()
        {
            return "产品分类表";
        }

        @Override
        public String codeName() {
            return "产品分类";
        }

        @Override
        public String picMiddleName() {
            return "ProductType";
        }
    },
    BrandEnum{
        public String toString()
        {
            return "品牌表";
        }

        @Override
        public String codeName() {
            return "品牌";
        }

        @Override
        public String picMiddleName() {
            return "Brand";
        }
    },
    SeriesEnum{
        public String toString()
        {
            return "系列表";
        }

        @Override
        public String codeName() {
            return "系列";
        }

        @Override
        public String picMiddleName() {
            return "Series";
        }
    },
    MemberLabelEnum{//会员标签表
        public String toString()
        {
            return "会员标签表";
        }
        
        public String codeName() {
            return "会员标签";
        }
        
        public String picMiddleName() {
            return "MemberLabel";
        }
    };
    
    /**
     * Redeclaring toString as abstract forces every constant to override it, so a new constant
     * without its own label fails to compile.
     */
    @Override
    abstract public String toString();
    /**
     * The result is the table label without the trailing 表. For example, UnitEnum gives 单位 against
     * 单位表.
     */
    abstract public String codeName();
    /**
     * The result is the constant name minus its Enum suffix. For example, ServerTypeEnum gives
     * ServerType.
     */
    abstract public String picMiddleName();
    
    /**
     * Holds three of the seven constants, in the order PositionEnum, ServerTypeEnum,
     * MemberLabelEnum. Unit, product type, brand and series are left out.
     */
    public static BasicCodeNameListEnum[] popularEditionBasicCodeNameList = {PositionEnum,ServerTypeEnum,MemberLabelEnum};
    
    private BasicCodeNameListEnum() {}
}
