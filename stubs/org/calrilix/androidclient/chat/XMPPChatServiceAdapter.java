// Stands in for the XMPP client's (org.calrilix.androidclient) chat.XMPPChatServiceAdapter: inert, nothing
// is sent and the service is never authenticated.
package org.calrilix.androidclient.chat;

public class XMPPChatServiceAdapter {

	public void sendMessage(String toJid, String message, String fromId, String toImageUrl, String fromImageUrl,
			String toName, String fromName, String date, String chatType, String duration, String md5) {
	}

	public boolean isServiceAuthenticated() {
		return false;
	}
}
