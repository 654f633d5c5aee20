/*
 * Eight request modes, identified only by the numbers MODE1 through MODE8.
 */
package com.seldatix.task.constant;

public enum REQUEST_MODE {
    MODE1, MODE2, MODE3, MODE4, MODE5, MODE6, MODE7, MODE8
}
