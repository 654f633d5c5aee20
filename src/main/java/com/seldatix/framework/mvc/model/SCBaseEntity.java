/*
 * Base for serializable model classes; its default toString prints the object's fields
 * reflectively in Commons Lang's multi-line style.
 */
package com.seldatix.framework.mvc.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SCBaseEntity implements Serializable {

	private static final long serialVersionUID = 1890564993765046669L;

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.MULTI_LINE_STYLE);
	}
}
