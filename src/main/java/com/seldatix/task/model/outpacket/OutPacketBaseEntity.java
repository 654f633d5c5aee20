package com.seldatix.task.model.outpacket;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.framework.parse.IDataEncapsulation;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.util.SCHttpParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求数据包基类
 */
public class OutPacketBaseEntity extends SCBaseEntity implements IDataEncapsulation<String, OutPacketBaseEntity> {

    private static final long serialVersionUID = 4185361295634427960L;

    public OutPacketBaseEntity() {
        super();
    }

    /**
     * The request body: the entity as JSON (every non-null field of its class and superclasses,
     * named as the Java field). The mirror of InPacketBaseEntity.parseData.
     */
    @Override
    public String encapsulationData(OutPacketBaseEntity entity) {
        return SCJSONUtil.objectToJsonStr(entity);
    }

    /**
     * Query string (without '?') for MODE6 requests; subclasses that need one override this.
     * Null means the URL gets no query.
     */
    public String getUrlParams() {
        return null;
    }

    /**
     * Turns the parameters into a query suffix for the API path, leading '?' included:
     * {guid=ab, type=1} gives "?guid=ab&type=1". Null when there are none.
     */
    public String setParamsConvertUrl(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        return SCHttpParamUtil.buildGetUrl("", new HashMap<String, Object>(params), "UTF-8");
    }
}
