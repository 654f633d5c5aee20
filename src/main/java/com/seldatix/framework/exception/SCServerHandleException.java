/*
 * Checked SCBaseException subtype for server-side handling failures; it carries only an optional
 * message.
 */
package com.seldatix.framework.exception;

/**
 * 服务器处理发生异常时抛出.
 */
public class SCServerHandleException extends SCBaseException {
    public SCServerHandleException() {
        super();
    }

    public SCServerHandleException(String strException) {
        super(strException);
    }
}
