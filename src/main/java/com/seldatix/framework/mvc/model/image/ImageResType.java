/*
 * Four ways an image resource can be referenced: numeric id, id name, file path or URL.
 */
package com.seldatix.framework.mvc.model.image;

/**
 * -------------------------------------------<br>
 * Description：资源ID信息描述
 */
public enum ImageResType {
	RES_ID_TYPE, RES_IDName_TYPE, FILE_PATH_TYPE, URL_PATH_TYPE
}
