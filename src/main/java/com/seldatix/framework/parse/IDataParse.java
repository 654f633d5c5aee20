/*
 * Generic contract for parsing source data of type Source into a Result.
 */
package com.seldatix.framework.parse;

public interface IDataParse<Result, Source> {

    /**
     * 解析数据
     *
     * @return Result
     */
    Result parseData(Source sourcedata);
}
