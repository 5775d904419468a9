/*
 * Lists the image upload categories. Each constant gives a Chinese label through toString and a
 * storage directory name through getDirectoryName.
 */
package com.altarex.common.enums;

public enum ImageFileDirType {
	
	/**
	 * Each constant with a body is an anonymous subclass, so its getClass() is not
	 * ImageFileDirType. Use getDeclaringClass() when comparing types.
	 */
	AVATAR_IMG_DIR{
		public String toString()
		{
			return "员工头像";
		}
		public String getDirectoryName() 
		{
			return "avatarImgFile";
		}
	},SERVER_PROJECT_IMG_DIR{
		public String toString()
		{
			return "服务项目图片";
		}
		public String getDirectoryName() 
		{
			return "serverProjectImgFile";
		}
	},SERVER_OR_EMP_DETAIL_IMG_DIR{
		public String toString()
		{
			return "技师或服务详情图片";
		}
		public String getDirectoryName() 
		{
			return "serverOrEmpDetailImgFile";
		}
	};
	
	/**
	 * Constants that do not override this return null. All current constants override it.
	 */
	public String getDirectoryName()
	{
		return null;
	}
	
	private ImageFileDirType() {}
}
