package com.altarex.common.enums;

public enum ImageFileDirType {
	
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
	};
	
	/**
	 * Constants that do not override this return null. Both current constants override it.
	 */
	public String getDirectoryName()
	{
		return null;
	}
	
	private ImageFileDirType() {}
}
