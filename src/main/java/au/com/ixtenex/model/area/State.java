/*
 * Wraps one state name; its @Table annotation is why AreaHelper's Selector.from(State.class)
 * queries AuPostCode for every column, postcode and suburb included.
 */
package au.com.ixtenex.model.area;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "AuPostCode")
public class State extends EntityBase {

	@Column(column = "State")
	public String State;

	public State(String state) {
		State = state;
	}

	public void setState(String state) {
		State = state;
	}

	public String getState() {
		return State;
	}

	@Override
	public String toString() {
		return "State [State=" + State + ", toString()=" + super.toString() + "]";
	}

}
