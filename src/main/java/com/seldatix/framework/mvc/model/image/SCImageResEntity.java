/*
 * Serializable image-resource record that holds a numeric id, an id name, a file path and a URL as
 * public fields.
 */
package com.seldatix.framework.mvc.model.image;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * -------------------------------------------<br>
 * Description：图片资源定义
 */
public class SCImageResEntity extends SCBaseEntity {
	private static final long serialVersionUID = 6065978423412995665L;
	public int resId;//资源ID
	public String resIdName;//资源IDName
	public String path;
	public String url;

	@Override
	public String toString() {
		// Overrides the reflective multi-line format of SCBaseEntity with a single line whose
		// label reads ImageResModel.
		return "ImageResModel [resId=" + resId + ", resIdName=" + resIdName + ", path="
				+ path + ", url=" + url + "]";
	}

}
