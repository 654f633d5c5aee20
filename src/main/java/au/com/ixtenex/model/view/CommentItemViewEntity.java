/*
 * Models one message in a job's comment thread, marked as from Me or Other, with sender details,
 * text, creation date, media and an optional bound JobCommentItemView. sendMsg posts the text as a
 * CMD_2_9_1 request through a CommonCMDTask on the shared AsyncTask thread pool. It toggles the
 * bound view's progress bar before the request and again in both result callbacks. Every
 * progress-bar change first checks that the view's tag is this entity, so a view that now displays
 * another entity is left alone.
 */
package au.com.ixtenex.model.view;

import android.os.AsyncTask;

import au.com.ixtenex.model.inpacket.InPacketEntity2_9_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_9_1;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.JobCommentItemView;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment Item Entity
 */
public class CommentItemViewEntity extends SCBaseEntity {

	private static final long serialVersionUID = 1L;
	
	public enum CommentType {
		Me,
		Other
	}
	private CommentType commentType;
	private String avatarUrl;
	private String name;
	private String content;
	private String dateCreated;
	/**
	 * Set by whoever binds this entity to a row. sendMsg and its callbacks touch it only while its
	 * tag is this entity.
	 */
	private JobCommentItemView commetView;
	private int userId;
	/**
	 * Defaults to false, and this class changes it only through setTempSend.
	 */
	private boolean isTempSend = false;
	private RoleInfo roleInfo;
	private int type;
	private String title;
	private InPacketEntity2_9_2_Media media;
	private List<InPacketEntity2_9_2_Media> mediaList;
	
	/**
	 * Public and replaced on every sendMsg call, so it refers to the most recent request only.
	 */
	public CommonCMDTask<InPacketEntity2_9_1> mCommonCMDTask;

	public CommentItemViewEntity() {
	}

	public CommentItemViewEntity(CommentType commentType) {
		this.commentType = commentType;
	}

	public CommentItemViewEntity(CommentType commentType, String avatarUrl, String name, String content, String dateCreated) {
		this.commentType = commentType;
		this.avatarUrl = avatarUrl;
		this.name = name;
		this.content = content;
		this.dateCreated = dateCreated;
	}

	public CommentType getCommentType() {
		return commentType;
	}

	public void setCommentType(CommentType commentType) {
		this.commentType = commentType;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null content becomes an empty string so callers can use the result without a null check;
	 * other values, including an empty string, are returned as stored.
	 */
	public String getContent() {
        if(this.content == null) {
            return "";
        }

		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public JobCommentItemView getCommetView() {
		return commetView;
	}

	public void setCommetView(JobCommentItemView commetView) {
		this.commetView = commetView;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public InPacketEntity2_9_2_Media getMedia() {
		return media;
	}

	public void setMedia(InPacketEntity2_9_2_Media media) {
		this.media = media;
	}

	public List<InPacketEntity2_9_2_Media> getMediaList() {
		return mediaList;
	}

	public void setMediaList(List<InPacketEntity2_9_2_Media> mediaList) {
		this.mediaList = mediaList;
	}

	public boolean isTempSend() {
		return isTempSend;
	}

	public void setTempSend(boolean isTempSend) {
		this.isTempSend = isTempSend;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * isInStore is unboxed by the comparison below, so it must not be null. userIds and the other
	 * arguments pass unchanged into OutPacketEntity2_9_1.
	 */
	public void sendMsg(int jobId, String msg, Integer isInStore, ArrayList<Integer> userIds) {

		if (commetView != null) {
			if (commetView.getTag() == this) {
				// A value of 0 shows the progress bar. Any other value, for example 1, hides it
				// right away. Both callbacks hide it again when the reply arrives.
				if (isInStore != 0) {
					commetView.showProgressBar(false);
				} else {
					commetView.showProgressBar(true);
				}
			}
		}


		OutPacketBaseEntity mOutPacketBaseEntity = new OutPacketEntity2_9_1(jobId, msg, isInStore, userIds);
		
		mCommonCMDTask = new CommonCMDTask<InPacketEntity2_9_1>(this, CMDType.CMD_2_9_1) {

			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_9_1> mInPacketCommonEntity) {

				if (CommentItemViewEntity.this.commetView != null) {
					if (CommentItemViewEntity.this.commetView.getTag() == CommentItemViewEntity.this) {
						CommentItemViewEntity.this.commetView.showProgressBar(false);
					}
				}
				
				L.e("CommentItemViewEntity", "CommentItemViewEntity send Message success");
			}			
			
			@Override
			public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_9_1> mInPacketCommonEntity) {
				// Runs the base class failure handling first, then hides the progress bar just as
				// the success path does.
				super.onLogicFailed(mInPacketCommonEntity);
				if (CommentItemViewEntity.this.commetView != null) {
					if (CommentItemViewEntity.this.commetView.getTag() == CommentItemViewEntity.this) {
						CommentItemViewEntity.this.commetView.showProgressBar(false);
					}
				}
				L.e("CommentItemViewEntity", "CommentItemViewEntity send Message fail");
			}
			
		};
		// THREAD_POOL_EXECUTOR lets several sends run at once instead of queuing on AsyncTask's
		// serial default executor.
		mCommonCMDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new OutPacketBaseEntity[]{mOutPacketBaseEntity});
	}
}
