/*
 * Checked SCBaseException subtype for a missing layout; carries only an optional message and no
 * extra state.
 */
package com.seldatix.framework.exception;

public class NoSuchLayoutException extends SCBaseException {

    private static final long serialVersionUID = 2780151262388197741L;

    public NoSuchLayoutException() {
        super();
    }

    public NoSuchLayoutException(String strException) {
        super(strException);
    }

}
