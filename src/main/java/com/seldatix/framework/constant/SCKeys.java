/*
 * Declares no constants; it serves as a namespace for key strings.
 */
package com.seldatix.framework.constant;

public interface SCKeys {

}
