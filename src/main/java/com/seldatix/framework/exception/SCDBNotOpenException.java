/*
 * Checked SCBaseException subtype for use when a database is not open; the message is optional.
 */
package com.seldatix.framework.exception;

public class SCDBNotOpenException extends SCBaseException {

    private static final long serialVersionUID = -16837419785785778L;

    public SCDBNotOpenException() {
        super();
    }

    public SCDBNotOpenException(String strException) {
        super(strException);
    }

}
