package com.seldatix.framework.mvc.controller;

/**
 * 定义OnResume加载相关业务的相关接口
 * 
 */
public interface IOnResume {
	/**
	 * 页面OnResume时加载数据
	 */
	public void onResumeLoading();

	/**
	 * 页面OnResume前动作,所需要执行的代码
	 */
	public void onPreOnResume();

	/**
	 * 页面OnResume后动作,所需要执行的代码
	 */
	public void onAfterOnResume();
}
