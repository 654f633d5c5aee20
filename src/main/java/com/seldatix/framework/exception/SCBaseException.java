/*
 * Root checked exception of the framework hierarchy; adds nothing to Exception beyond its two
 * constructors.
 */
package com.seldatix.framework.exception;

public class SCBaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public SCBaseException() {
        super();
    }

    public SCBaseException(String strException) {
        super(strException);
    }
}
