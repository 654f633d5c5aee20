/*
 * General framework exception, a checked SCBaseException subclass with an optional message and no
 * extra state.
 */
package com.seldatix.framework.exception;

public class FrameworkException extends SCBaseException {

    private static final long serialVersionUID = 1L;

    public FrameworkException() {
        super();
    }

    public FrameworkException(String strException) {
        super(strException);
    }
}
