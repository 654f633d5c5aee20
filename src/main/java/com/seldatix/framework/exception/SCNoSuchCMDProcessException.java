/*
 * Checked SCBaseException subtype for a command with no matching process; carries only an optional
 * message.
 */
package com.seldatix.framework.exception;

public class SCNoSuchCMDProcessException extends SCBaseException {

    private static final long serialVersionUID = 1L;

    public SCNoSuchCMDProcessException() {
        super();
    }

    public SCNoSuchCMDProcessException(String strException) {
        super(strException);
    }
}
