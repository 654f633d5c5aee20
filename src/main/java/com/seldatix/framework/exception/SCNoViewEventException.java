/*
 * Checked exception whose message is kept in its own field, not passed to the superclass, so
 * getMessage() returns null; printStackTrace() logs it through SCPrint before the standard trace.
 */
package com.seldatix.framework.exception;

import com.seldatix.framework.util.log.SCPrint;

/**
 * 给View设置的方法找不到对应的Event时抛出的异常.
 */
public class SCNoViewEventException extends SCBaseException {

    private static final long serialVersionUID = 4542639160790177426L;

    private String strException = null;

    public SCNoViewEventException(String string) {
        strException = string;
    }

    @Override
    public void printStackTrace() {
        if (strException != null) {
            SCPrint.e(this, strException);
        }
        super.printStackTrace();
    }

}
