/*
 * Checked exception for encoding failures, such as MD5's; each construction logs its message as an
 * error through SCPrint.
 */
package com.seldatix.framework.encrypt.exception;

import com.seldatix.framework.util.log.SCPrint;

public class SCEncoderException extends Exception {
    
    private static final long serialVersionUID = 6722812237474429716L;

    public SCEncoderException(String msg){
        super(msg);
        SCPrint.e(this, "SCEncoderException msg =" + msg);
    }
}
