/*
 * Paged packet whose constructor turns each Integer argument into a string, including the
 * inherited fromId and toId. A null type stays null, but a null entityId, fromId, toId or rate
 * becomes the text "null". getId returns the stored id.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.constant.StateConstant;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity2_11_2 extends OutPacketPagingEntity implements StateConstant,IMode3{
	
	private final String id;

	private final String type;
	
	private final String rate;

	public OutPacketEntity2_11_2(Integer type, Integer entityId, Integer fromId, Integer toId, Integer rate) {
		if (type != null) {
			this.type = "" + type;
		}else {
			this.type = null;
		}
		this.id = "" + entityId;
		this.fromId = "" + fromId;
		this.toId = "" + toId;
		this.rate = "" + rate;
	}

	@Override
	public String getId() {
		return "" + id;
	}
	
	
}
