/*
 * Describes one contact list row with an icon URL, title, display time text, XMPP id, unread count
 * and a numeric date. It supplies ContactItemInterface with an index string derived from the
 * title.
 */
package au.com.ixtenex.model.view;

import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;

public class ContactItemViewEntity extends BaseEntity implements ContactItemInterface {

	private String iconUrl;
	private String title;
	private String time;
	private String xmppId;
	private int unReadNum;
	/**
	 * Numeric date kept alongside the preformatted time string; neither is derived from the other
	 * here.
	 */
	private long date;
	private String displayName;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getXmppId() {
		return xmppId;
	}

	public void setXmppId(String jid) {
		this.xmppId = jid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "ContactItemViewEntity [iconUrl=" + iconUrl + ", title=" + title + ", time=" + time + ", xmppId=" + xmppId + ", toString()=" + ", unReadNum=" + unReadNum + super.toString() + "]";
	}

	/**
	 * Capitalises only an ASCII lowercase first letter: "bob" becomes "Bob", while "Bob", "1st"
	 * and "émile" come back unchanged. title must be non-null and non-empty, since charAt(0) is
	 * read first.
	 */
	@Override
	public String getItemForIndex() {
		char mFirstChar = this.title.charAt(0);
		String mStringWithUpperCase = this.title;
		if (mFirstChar >= 'a' && mFirstChar <= 'z') {
			mStringWithUpperCase = String.valueOf(mFirstChar).toUpperCase() + this.title.substring(1, this.title.length());
		}

		return mStringWithUpperCase;
	}

}
