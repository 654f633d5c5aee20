/*
 * Generic contract for turning a Source value into a Result by encapsulation.
 */
package com.seldatix.framework.parse;

public interface IDataEncapsulation<Result, Source> {
    /**
     * 数据封装
     */
    Result encapsulationData(Source source);
}
