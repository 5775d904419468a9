/*
 * Describes the columns of a customer abatement sheet. Each constant gives a label through
 * toString, a data type through getPropertyType, and header text through getCellString, which
 * builds on the first two. ADVANCE_SEARCH_COLUMNS fixes the column order.
 */
package com.altarex.common.enums;

public enum CustomerOfAbatementProperty {
	
	memberCard4Import{
		public String toString()
		{
			return "*会员号";
		}
	},
	mobile{
		public String toString()
		{
			return "*手机号";
		}
	},
	name{
		public String toString()
		{
			return "姓名";
		}
	},
	discountName{
		public String toString()
		{
			return "*优惠名称";
		}
	},
	abatement{
		public String toString()
		{
			return "*减免";
		}
	},
	sellPrice{
		public String toString()
		{
			return "*售价";
		}
		
		public PropertyType getPropertyType()
		{
			return PropertyType.Double;
		}
	},
	totalDegree{
		public String toString()
		{
			return "总次数";
		}
	},
	residueDegree{
		public String toString()
		{
			return "剩余次数";
		}
	},
	timeLimit{
		public String toString()
		{
			return "截止时间";
		}
		
		// The result equals what the Date branch of the default getCellString would build. The
		// override just pins the literal.
		public String getCellString()
		{
			return "截止时间(yyyyMMdd)";
		}
		
		public PropertyType getPropertyType()
		{
			return PropertyType.Date;
		}
	},
	minPrice{
		public String toString()
		{
			return "适用金额";
		}
	},
	arrivalTime{
		public String toString()
		{
			return "到店时间";
		}
		
		public String getCellString()
		{
			return "到店时间(yyyyMMdd)";
		}
		
		public PropertyType getPropertyType()
		{
			return PropertyType.Date;
		}
	},
	prestore{
		public String toString()
		{
			return "余额";
		}
		public PropertyType getPropertyType()
		{
			return PropertyType.Double;
		}
	},
	memo{
		public String toString()
		{
			return "备注";
		}
	};
	
	/**
	 * Contains all thirteen constants, but moves prestore up to follow sellPrice instead of
	 * keeping declaration order.
	 */
	public static final CustomerOfAbatementProperty[] ADVANCE_SEARCH_COLUMNS = new CustomerOfAbatementProperty[] {
			memberCard4Import,
			mobile,
			name,
			discountName,
			abatement,
			sellPrice,
			prestore, 
			totalDegree,
			residueDegree,
			timeLimit,
			minPrice,
			arrivalTime,
			memo,
	};
	
	/**
	 * This is the default for constants that don't override it. Only sellPrice and prestore
	 * (Double) and timeLimit and arrivalTime (Date) override it.
	 */
	public PropertyType getPropertyType()
	{
		return PropertyType.String;
	};
	/**
	 * Picks a suffix by type: Date appends (yyyyMMdd), Boolean appends (是/否), Enum appends
	 * EnumUtil.getAllEnumString of getMappingClass, and every other type gives the bare label. For
	 * example, sellPrice is Double, so it yields *售价.
	 */
	public String getCellString()
	{
		if(getPropertyType() == PropertyType.Enum)
		{
			return this.toString()+EnumUtil.getAllEnumString(this.getMappingClass());
		}
		else if(getPropertyType() == PropertyType.Date)
		{
			return this.toString()+"(yyyyMMdd)";
		}
		else if(getPropertyType() == PropertyType.Boolean)
		{
			return this.toString()+"(是/否)";
		}
		else
		{
			return this.toString();
		}
	};
	/**
	 * A Transient property shows its header text. Otherwise the call re-dispatches to the
	 * constant's own toString, which every constant here overrides.
	 */
	public String toString() {
		if (getPropertyType() == PropertyType.Transient) {
			return getCellString();
		}
		else {
			return this.toString(); 
		}
	}
	
	/**
	 * Returns null for every constant here.
	 */
	public String getClassTypeName()
	{
		return null;
	};
	/**
	 * Returns null for every constant. getCellString reads it only on the Enum branch, and no
	 * constant here reports Enum.
	 */
	public Class getMappingClass()
	{
		return null;
	};
	
	
	private CustomerOfAbatementProperty() {}
}
