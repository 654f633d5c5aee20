/*
 * Checked SCBaseException subtype for database errors; it carries only an optional message and no
 * other state.
 */
package com.seldatix.framework.exception;

/**
 * DB正常异常信息.
 */
public class SCDBException extends SCBaseException {

    private static final long serialVersionUID = 2842603115184601415L;

    public SCDBException() {
        super();
    }

    public SCDBException(String strException) {
        super(strException);
    }

}
