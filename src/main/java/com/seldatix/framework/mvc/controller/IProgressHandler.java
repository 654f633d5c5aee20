package com.seldatix.framework.mvc.controller;

/**
 * 加载进度条接口
 * 
 */
public interface IProgressHandler {
	/**
	 * 显示加载进度条
	 * 
	 * @param content
	 *            进度条提示显示内容
	 */
	public void showProgress(String content);

	/**
	 * 取消显示进度条
	 */
	public void dismissProgress();
}
