/*
 * Describes customer import columns. Each constant gives a label through toString, a type through
 * getPropertyType, and header text through getCellString. Some constants override only one of
 * these, and the rest is derived from the defaults below.
 */
package com.altarex.common.enums;

public enum CustomerProperty {
	
	id{
		public String toString()
		{
			return "Id";
		}
	},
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
			return "*姓名";
		}
	},
	/**
	 * The type is Integer, and the default getCellString would give only 性别. The override appends
	 * the gender code hint, giving 性别(男1/女0).
	 */
	gender{
		public String toString()
		{
			return "性别";
		}
		
		public String getCellString()
		{
			return toString()+"(男1/女0)";
		}
		
		public PropertyType getPropertyType()
		{
			return PropertyType.Integer;
		}
	},
	/**
	 * The default Date branch would give 生日(yyyyMMdd). This override also names the shorter MMdd
	 * form.
	 */
	birthday{
		public String toString()
		{
			return "生日";
		}
		
		public String getCellString()
		{
			return "生日(yyyyMMdd/MMdd)";
		}
		
		public PropertyType getPropertyType()
		{
			return PropertyType.Date;
		}
	},
	/**
	 * No toString override, so the label falls through to Enum.toString and is "wechat", while the
	 * header text is 微信号. address works the same way.
	 */
	wechat{
		public String getCellString()
		{
			return "微信号";
		}
	},
	qq{
		public String toString()
		{
			return "QQ号码";
		}
	},
	email{
		public String toString()
		{
			return "邮箱";
		}
	},
	address{
		public String getCellString()
		{
			return "地址";
		}
	},
	memo{
		public String toString()
		{
			return "备注";
		}
	};
	
	/**
	 * Leaves out id. The other ten constants appear in declaration order.
	 */
	public static final CustomerProperty[] ADVANCE_SEARCH_COLUMNS = new CustomerProperty[] {
			memberCard4Import,
			mobile,
			name,
			gender,
			birthday,
			wechat, 
			qq,
			email,
			address,
			memo
	};
	
	public PropertyType getPropertyType()
	{
		return PropertyType.String;
	};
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
	 * Non-Transient values fall back to the constant name. This matters only for wechat and
	 * address, which have no label of their own.
	 */
	public String toString() {
		if (getPropertyType() == PropertyType.Transient) {
			return getCellString();
		}
		else {
			return super.toString(); 
		}
	}
	public String getClassTypeName()
	{
		return null;
	};
	public Class getMappingClass()
	{
		return null;
	};
	
	private CustomerProperty() {}
}
