/*
 * Base holder that lets a list item or view model carry what a click needs: an Activity class to
 * open, a Bundle of extras, a click callback, and view and tag ids. It also carries an arbitrary
 * object and three spare ints. Each constructor fills a different subset and leaves the rest at
 * null or zero; typeId, arg0 and arg1 are set only through setters. Subclasses inherit all of it
 * along with the reflective toString.
 */
package au.com.ixtenex.model.view;

import android.app.Activity;
import android.os.Bundle;

import au.com.ixtenex.view.listener.ViewClickCallBack;

import com.seldatix.framework.mvc.model.SCBaseEntity;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class BaseEntity extends SCBaseEntity {

	private static final long serialVersionUID = 1L;
	private Class<? extends Activity> targetActivityClass;
	private Bundle bundle;
	private ViewClickCallBack viewClickCallBack;
	private int viewId;
	private int tagId;
	/**
	 * Untyped payload; callers must cast it back to whatever type they stored.
	 */
	private Object obj;
	private int typeId;
	private int arg0;
	private int arg1;

	public BaseEntity(Class<? extends Activity> targetActivityClass) {
		super();
		this.targetActivityClass = targetActivityClass;
	}

	public BaseEntity() {

		super();

	}

	public BaseEntity(Bundle bundle, Class<? extends Activity> targetActivityClass) {

		super();
		this.bundle = bundle;
		this.targetActivityClass = targetActivityClass;

	}

	/**
	 * Fills every field except typeId, arg0 and arg1, which stay 0.
	 */
	public BaseEntity(Object obj, int viewId, int tagId, ViewClickCallBack viewClickCallBack, Bundle bundle, Class<? extends Activity> targetActivityClass) {

		this.obj = obj;
		this.viewId = viewId;
		this.tagId = tagId;
		this.viewClickCallBack = viewClickCallBack;
		this.bundle = bundle;
		this.targetActivityClass = targetActivityClass;

	}

	public Class<? extends Activity> getTargetActivityClass() {

		return targetActivityClass;

	}

	public void setTargetActivityClass(Class<? extends Activity> targetActivityClass) {

		this.targetActivityClass = targetActivityClass;

	}

	public Bundle getBundle() {

		return bundle;

	}

	public void setBundle(Bundle bundle) {

		this.bundle = bundle;

	}

	public ViewClickCallBack getViewClickCallBack() {

		return viewClickCallBack;

	}

	public void setViewClickCallBack(ViewClickCallBack viewClickCallBack) {

		this.viewClickCallBack = viewClickCallBack;

	}

	public int getViewId() {

		return viewId;

	}

	public void setViewId(int viewId) {

		this.viewId = viewId;

	}

	public int getTagId() {

		return tagId;

	}

	public void setTagId(int tagId) {

		this.tagId = tagId;

	}

	public Object getObj() {

		return obj;

	}

	public void setObj(Object obj) {

		this.obj = obj;

	}

	public int getTypeId() {

		return typeId;

	}

	public void setTypeId(int typeId) {

		this.typeId = typeId;

	}

	public int getArg0() {

		return arg0;

	}

	public void setArg0(int arg0) {

		this.arg0 = arg0;

	}

	public int getArg1() {

		return arg1;

	}

	public void setArg1(int arg1) {

		this.arg1 = arg1;

	}

	/**
	 * Uses commons-lang reflection, so subclass fields appear too, each on its own line.
	 */
	@Override
	public String toString() {

		return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);

	}

}
