package com.seldatix.framework.mvc.controller;

/**
 * 定义框架初始化数据接口
 * 
 */
public interface IFrameworkInit {
	/**
	 * 框架BaseActivity加载基础数据
	 */
	public void frameworkInitBaseData();

	/**
	 * 框架底层设置TabBar视图
	 */
	public void frameworkInitTabBar();

	/**
	 * 框架底层设置TitleBar视图
	 */
	public void frameworkInitTitleBar();
}
