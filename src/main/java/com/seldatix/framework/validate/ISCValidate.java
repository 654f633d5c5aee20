/*
 * Lets an implementer say whether validation applies, run it returning a String, and receive an
 * error message.
 */
package com.seldatix.framework.validate;

public interface ISCValidate {

    boolean needValidate();

    void onValidateError(String validateMessage);

    String executeDataValidate();
}
