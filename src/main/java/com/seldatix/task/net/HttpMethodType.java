/*
 * The HTTP verbs HttpUtil.sendJsonRequest can issue: GET, POST, PUT and DELETE.
 */
package com.seldatix.task.net;

/** http请求类型*/
public enum HttpMethodType {
    GET, POST, PUT, DELETE
}
