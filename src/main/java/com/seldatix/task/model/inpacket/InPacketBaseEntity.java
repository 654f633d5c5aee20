/*
 * Base class for response packets. The instance parseData turns a JSON string into a new object of
 * the caller's concrete subclass through SCJSONUtil, and the static overload parses into any class
 * it is given.
 */
package com.seldatix.task.model.inpacket;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.framework.parse.IDataParse;
import com.seldatix.framework.parse.SCJSONUtil;

/**
 * 返回数据包基类
 */
public abstract class InPacketBaseEntity extends SCBaseEntity implements IDataParse<InPacketBaseEntity, String> {
    
    private static final long serialVersionUID = -8819557258702955999L;

    @Override
    public InPacketBaseEntity parseData(String t) {
        // getClass() yields the runtime subclass, so calling this on an InPacketEntity10001
        // produces a new InPacketEntity10001 rather than the abstract base type.
        return SCJSONUtil.jsonStrToEntity(t, getClass());
    }

    public static <T> T parseData(String t, Class<T> classOfT) {
        return SCJSONUtil.jsonStrToEntity(t, classOfT);
    }
}
