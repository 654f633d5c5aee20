/*
 * Contract with a single method: implementers expose a String identifier through getId().
 */
package com.seldatix.task.constant;

public interface IMode8 {
    public String getId();
}
