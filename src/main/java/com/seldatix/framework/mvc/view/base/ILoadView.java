package com.seldatix.framework.mvc.view.base;

import com.seldatix.framework.resloader.RManager;

/**
 * For views that choose their resource package through getRType and build themselves in
 * installViews.
 */
public interface ILoadView {
	
	/**
	 * -------------------------------------------<br>
	 * getRType<br>
	 * Description：取得基础资源包类型
	 * @return
	 */
	public RManager.RType getRType();

	/**
	 * -------------------------------------------<br>
	 * installViews<br>
	 * Description：安装View
	 */
	void installViews();

	/**
	 * -------------------------------------------<br>
	 * registerEvents<br>
	 * Description：事件注册
	 */
	void registerEvents();


}
