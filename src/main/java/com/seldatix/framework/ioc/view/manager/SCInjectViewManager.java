/*
 * Fills one annotated field of a receiver, either an Activity or a View, with the view whose id
 * the annotation gives, then attaches listeners that call receiver methods by name. The id comes
 * from the annotation or, when left at -1, from a resource-name lookup. The view is found on the
 * receiver and written into the field, then each non-empty handler name gets its own listener. The
 * listener setters read the view back from the field, so the field must be set before they run.
 */
package com.seldatix.framework.ioc.view.manager;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.seldatix.framework.ioc.view.annotation.InjectItemViewSelect;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.ioc.view.event.SCViewEventListener;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.log.SCPrint;

import java.lang.reflect.Field;

import junit.framework.Assert;

/**
 * 实现<code>View</code>的控制反转(IOC)，通过注入<code>InjectView</code>注解实现 <br>
 * 
 */
public class SCInjectViewManager {
	/**
	 * This is both the object searched for views and the object whose field is set and whose
	 * methods handle the events.
	 */
	private final Object receiver;

	public SCInjectViewManager(Object obj) {
		this.receiver = obj;
	}

	/**
	 * 获取<code>InjectView</code>注解，并通过注解返回View，同时赋值到<code>Field</code>中，用于控制反转<br>
	 * 若当前<code>Field</code>中含有<code>onClick</code>,<code>OnLongClick</code>函数属性，
	 * 在增加控制反转后给<code>View</code>增加点击和长按按钮 <br>
	 * 
	 * @param resource
	 *            按idName查找View控件ID时使用的资源类型
	 * @param field
	 *            注解类型 <code>InjectView</code><br>
	 */
	public void injectViewAndBindEvents(RManager.RType resource, Field field) {
		InjectView injectView = field.getAnnotation(InjectView.class);
		Assert.assertTrue(injectView != null);
		int viewId = injectView.id();
		String viewIdName = injectView.idName();
		// -1 is the annotation's default, so a field that declares only idName has its id resolved
		// here from the resource type passed in. A lookup result of -1 fails the assertion.
		if (viewId == -1) {
			viewId = SCResLoader.getInstance().getID(resource, viewIdName);
			Assert.assertTrue(viewId != -1);
		}
		View view = null;
		// Any other receiver type leaves view null, and the assertion below then fails.
		if (receiver instanceof Activity) {
			view = ((Activity) receiver).findViewById(viewId);
		} else if (receiver instanceof View) {
			view = ((View) receiver).findViewById(viewId);
		}
		Assert.assertNotNull(view);
		try {
			field.setAccessible(true);
			field.set(receiver, view);
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail("injectView set field failed: " + field.getName());
		}

		String click = injectView.click();
		if (!SCValueUtil.checkStringIsEmpty(click)) {
			setViewClickListener(field, click);
		}
		String longClick = injectView.longClick();
		if (!SCValueUtil.checkStringIsEmpty(longClick)) {
			setViewLongClickListener(field, longClick);
		}
		String itemClick = injectView.itemClick();
		if (!SCValueUtil.checkStringIsEmpty(itemClick)) {
			setItemClickListener(field, itemClick);
		}
		String itemLongCLick = injectView.itemLongClick();
		if (!SCValueUtil.checkStringIsEmpty(itemLongCLick)) {
			setItemLongClickListener(field, itemLongCLick);
		}
		InjectItemViewSelect itemSelect = injectView.itemSelect();
		// Only the selected name decides whether to bind. An empty no-selected name is still
		// passed on, so a nothing-selected event finds no handler and the failure is only printed.
		if (!SCValueUtil.checkStringIsEmpty(itemSelect.itemSelectedListenerName())) {
			setItemViewSelectListener(field, itemSelect.itemSelectedListenerName(), itemSelect.itemNoSelectedListenerName());
		}
	}

	private void setViewClickListener(Field field, String clickListener) {
		try {
			// Reads the view back from the field instead of taking it as a parameter, so it sees
			// what injectViewAndBindEvents has just written there.
			Object viewObj = field.get(receiver);
			if (viewObj != null && viewObj instanceof View) {
				((View) viewObj).setOnClickListener(new SCViewEventListener(receiver).click(clickListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SCPrint.e(this, "setViewClickListener inject failed.");
		}
	}

	private void setViewLongClickListener(Field field, String longCLickListener) {
		try {
			Object viewObj = field.get(receiver);
			if (viewObj != null && viewObj instanceof View) {
				((View) viewObj).setOnLongClickListener(new SCViewEventListener(receiver).longClick(longCLickListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SCPrint.e(this, "setViewLongClickListener inject failed.");
		}
	}

	private void setItemClickListener(Field field, String itemClickListener) {
		try {
			Object viewObj = field.get(receiver);
			// Item listeners are attached only when the view is an AbsListView. For any other view
			// type the name is ignored with no message.
			if (viewObj != null && viewObj instanceof AbsListView) {
				((AbsListView) viewObj).setOnItemClickListener(new SCViewEventListener(receiver).itemClick(itemClickListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SCPrint.e(this, "setViewLongClickListener inject failed.");
		}
	}

	private void setItemLongClickListener(Field field, String itemLongClickListener) {
		try {
			Object viewObj = field.get(receiver);
			if (viewObj != null && viewObj instanceof AbsListView) {
				((AbsListView) viewObj).setOnItemLongClickListener(new SCViewEventListener(receiver)
						.itemLongClick(itemLongClickListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setItemViewSelectListener(Field field, String selectListener, String noSelectListener) {
		try {
			Object viewObj = field.get(receiver);
			if (viewObj != null && viewObj instanceof AbsListView) {
				((AbsListView) viewObj).setOnItemSelectedListener(new SCViewEventListener(receiver)
						.itemSelected(selectListener).itemNoSelect(noSelectListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
