/*
 * Shows one entry in a job's comment list, whose sections are switched by one of four modes:
 * normal, log, system and signature. An adapter picks a mode with an init method, then fills the
 * content with setters: a plain or tappable message, an image loaded from a URL, or a slide view
 * of signature images. Each mode method sets the visibility of only some containers, and the
 * message and image setters switch between each other's views. A reused item therefore keeps any
 * visibility that the new mode and setters do not reset. Click listeners for the icon, image,
 * signature pages and action links are passed in from outside.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.CommentAdapter;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;
import com.seldatix.framework.mvc.view.component.ImageSlide.SCFrameworkImageSlideView;
import com.seldatix.framework.mvc.view.component.ImageSlide.SCImageSlidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JobCommentItemView extends SCBaseView {
	/**
	 * Public, unlike the other injected views, so callers can reach the icon directly as well as
	 * through setIconDrawable, setIconUrl and setIconClickListener.
	 */
	@InjectView(id = R.id.comment_icon)
	public ImageView commentIcon;

	@InjectView(id = R.id.comment_name_tv)
	private TextView commentNameTv;

	@InjectView(id = R.id.comment_date_tv)
	private TextView commentDateTv;

	@InjectView(id = R.id.comment_msg_tv)
	private TextView commentMsgTv;

	@InjectView(id = R.id.comment_info_content)
	private LinearLayout commentInfoContainerView;

	@InjectView(id = R.id.comment_system_layout)
	private LinearLayout commentSystemView;

	@InjectView(id = R.id.comment_system_tv)
	private TextView commentSystemTv;

	@InjectView(id = R.id.sign_image_content_view)
	private FrameLayout signImageContentView;

	/**
	 * Not injected: built on the first non-empty call to setSignatureImageList and kept for the
	 * life of the view, so it is null until then.
	 */
	private SCFrameworkImageSlideView imageSlideView;

	@InjectView(id = R.id.sign_image_slide_content_view)
	private LinearLayout signImageSlideContentView;

	@InjectView(id = R.id.signature_name_tv)
	private TextView signatureNameTv;

	@InjectView(id = R.id.check_droped_off_location_tv)
	private TextView checkDropedOffLocationTv;

	@InjectView(id = R.id.remove_sign_image_tv)
	private TextView removeSignTv;

	@InjectView(id = R.id.reupload_pod_tv)
	private TextView reuploadPodTv;

	@InjectView(id = R.id.comment_img)
	private ImageView commentImage;

	@InjectView(id = R.id.comment_img_container)
	private LinearLayout commentImgContainerView;

	@InjectView(id = R.id.comment_content_layout)
	private LinearLayout commentContentLayout;

	@InjectView(id = R.id.comment_icon_content)
	private View commentIconContent;

	@InjectView(id = R.id.signature_img_container)
	private LinearLayout signatureImgContainerV;

	@InjectView(id = R.id.comment_msg_rlayout)
	private RelativeLayout commentMsgRLayout;

	@InjectView(id = R.id.progressBar)
	private ProgressBar mProgressBar;

	/**
	 * Both constructors call initView after super returns, so the injected progress bar must
	 * already be set by then.
	 */
	public JobCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JobCommentItemView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		showProgressBar(false);
	}

	/**
	 * Does not make commentMsgTv or the image container visible again after signature mode hid
	 * them; setCommentMsg or setCommentImage must follow to restore one of them.
	 */
	public void initNormalComment() {
		commentSystemView.setVisibility(View.GONE);
		commentInfoContainerView.setVisibility(View.VISIBLE);
		commentIconContent.setVisibility(View.VISIBLE);
		commentContentLayout.setVisibility(View.VISIBLE);
		signatureImgContainerV.setVisibility(View.GONE);
		commentMsgRLayout.setVisibility(View.VISIBLE);
	}

	public void initLogComment() {
		commentSystemView.setVisibility(View.GONE);
		commentInfoContainerView.setVisibility(View.VISIBLE);
		// Log entries hide the avatar and the message row, so only the name, date and content
		// layout remain.
		commentIconContent.setVisibility(View.GONE);
		commentContentLayout.setVisibility(View.VISIBLE);
		signatureImgContainerV.setVisibility(View.GONE);
		commentMsgRLayout.setVisibility(View.GONE);
	}

	/**
	 * Changes only these two containers; everything inside commentInfoContainerView keeps its
	 * earlier state but is hidden with it.
	 */
	public void initSystemComment() {
		commentSystemView.setVisibility(View.VISIBLE);
		commentInfoContainerView.setVisibility(View.GONE);
	}

	/**
	 * Hides the text message and comment image and shows the signature block with its drop-off
	 * location and re-upload links; callers may then hide those links with the set...Visible
	 * methods.
	 */
	public void initSignatureComment() {
		commentSystemView.setVisibility(View.GONE);
		commentInfoContainerView.setVisibility(View.VISIBLE);
		commentIconContent.setVisibility(View.GONE);
		commentContentLayout.setVisibility(View.VISIBLE);
		commentMsgTv.setVisibility(View.GONE);
		commentImgContainerView.setVisibility(View.GONE);
		signatureImgContainerV.setVisibility(View.VISIBLE);
		checkDropedOffLocationTv.setVisibility(View.VISIBLE);
		reuploadPodTv.setVisibility(View.VISIBLE);
		commentMsgRLayout.setVisibility(View.VISIBLE);
	}

	public void setIconDrawable(Drawable drawable) {
		commentIcon.setImageDrawable(drawable);
	}

	public void setcommentNameInvisible() {
		commentNameTv.setVisibility(View.INVISIBLE);
	}

	public void setIconUrl(String url) {
		com.loopj.android.image.ImageViewUtils.setImageUrl(url, commentIcon);
	}

	public void setCommentName(CharSequence cname) {
		commentNameTv.setVisibility(View.VISIBLE);
		commentNameTv.setText(cname);
	}

	public void setCommentDate(String cdate) {
		commentDateTv.setVisibility(View.VISIBLE);
		commentDateTv.setText(cdate);
	}

	public void setIconClickListener(View.OnClickListener l) {
		commentIcon.setOnClickListener(l);
	}

	/**
	 * Builds a spannable copy of cmsg: needGrayStyle greys the whole text and ignores keywords;
	 * otherwise the text gets the default colour, and each keyword gets the listener at the same
	 * index. listeners must have at least as many entries as keywords. Only the first occurrence
	 * of each keyword is spanned: for "Call Sam now" with keyword "Sam", the span covers indexes 5
	 * to 8. originMsg is not read here.
	 */
	public void setCommentMsg(CharSequence cmsg, String originMsg,
			List<String> keywords, List<CommentAdapter.Clickable> listeners, boolean needGrayStyle) {
		// Text and image share the message area, so showing text hides the image container that
		// setCommentImage may have shown.
		commentImgContainerView.setVisibility(View.GONE);
		commentMsgTv.setVisibility(View.VISIBLE);
		SpannableString spanCmsg = new SpannableString(cmsg);
		if (needGrayStyle == true) {
			spanCmsg.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
					spanCmsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if (keywords == null || keywords.isEmpty() == true) {
			spanCmsg.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.default_text_color)), 0, spanCmsg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanCmsg.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.default_text_color)), 0, spanCmsg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			String sub;
			for (int i = 0; i < keywords.size(); i++) {
				sub = keywords.get(i);
				spanCmsg.setSpan(listeners.get(i),
						cmsg.toString().indexOf(sub),
						cmsg.toString().indexOf(sub) + sub.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		commentMsgTv.setText(spanCmsg);
		// LinkMovementMethod routes taps on the text to its clickable spans; without it the
		// keyword listeners would not fire.
		commentMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setCommentSystem(String cmsg) {
		commentSystemTv.setText(cmsg);
	}

	/**
	 * Same span rules as setCommentMsg, without the grey option, applied to the system-mode text
	 * view.
	 */
	public void setCommentSystem(CharSequence cmsg, List<String> keywords,
			List<CommentAdapter.Clickable> listeners) {
		commentSystemTv.setVisibility(View.VISIBLE);
		SpannableString spanCmsg = new SpannableString(cmsg);
		if (keywords == null || keywords.isEmpty() == true) {
			spanCmsg.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.default_text_color)), 0, spanCmsg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanCmsg.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.default_text_color)), 0, spanCmsg.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			String sub;
			for (int i = 0; i < keywords.size(); i++) {
				sub = keywords.get(i);
				spanCmsg.setSpan(listeners.get(i),
						cmsg.toString().indexOf(sub),
						cmsg.toString().indexOf(sub) + sub.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		commentSystemTv.setText(spanCmsg);
		commentSystemTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * A null or empty list hides only the slide view and leaves signImageContentView as it was;
	 * setNoSignatureImages hides both. The first non-empty list creates the slide view and adds it
	 * to its container once; later lists replace its data. registerEvents runs on every non-empty
	 * call.
	 */
	public void setSignatureImageList(
			ArrayList<ImageSlideItemModel> imageList) {
		if (imageList == null || imageList.isEmpty() == true) {

			if (imageSlideView != null) {
				imageSlideView.setVisibility(View.GONE);
			}

			return;
		}

		if (imageSlideView == null) {
			imageSlideView = new SCFrameworkImageSlideView(mContext, imageList);
			signImageSlideContentView.addView(imageSlideView);
			imageSlideView.setIndicatorPositon(Gravity.CENTER);
		} else {
			imageSlideView.setDataList(imageList);
		}

		signImageContentView.setVisibility(View.VISIBLE);
		imageSlideView.setVisibility(View.VISIBLE);
		imageSlideView.registerEvents();
	}

	public void setNoSignatureImages() {
		signImageContentView.setVisibility(View.GONE);
		if (imageSlideView != null) {
			imageSlideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns -1 until a non-empty image list has created the slide view.
	 */
	public int getSignatureImageIndex() {
		if (imageSlideView != null) {
			return imageSlideView.getCurrentIndex();
		} else {
			return -1;
		}
	}

	public void setSignatureNote(String note) {
		signatureNameTv.setText(note);
	}

	public void setCheckDropedOffLocationClickListener(View.OnClickListener l) {
		checkDropedOffLocationTv.setOnClickListener(l);
	}

	public void setCheckDropedOffLocationVisible(boolean visible) {
		checkDropedOffLocationTv.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}

	public void setRemoveSignImgClickListener(View.OnClickListener l) {
		removeSignTv.setOnClickListener(l);
	}

	public void setReuploadPodClickListener(View.OnClickListener l) {
		reuploadPodTv.setOnClickListener(l);
	}

	public void setReuploadPodVisible(boolean visible) {
		reuploadPodTv.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clears the previous drawable first so a reused item does not keep an earlier comment's
	 * picture before the image from url is set.
	 */
	public void setCommentImage(String url) {
		commentMsgTv.setVisibility(View.GONE);
		commentImgContainerView.setVisibility(View.VISIBLE);

		commentImage.setImageDrawable(null);
		com.loopj.android.image.ImageViewUtils.setImageUrl(url, commentImage);
	}

	public void setCommentImgClickListener(View.OnClickListener l) {
		commentImgContainerView.setOnClickListener(l);
	}

	/**
	 * Has no effect before the slide view exists, so it must be called after a non-empty
	 * setSignatureImageList.
	 */
	public void setCommentSignatureClickListener(SCImageSlidePagerAdapter.ImageItemClickListener l) {
		if (imageSlideView != null) {
			imageSlideView.setPageClickListener(l);
		}
	}

	class ContentItemInfoClickListener implements View.OnClickListener {
		String iComment;

		public ContentItemInfoClickListener(String info) {
			iComment = info;
		}

		@Override
		public void onClick(View v) {
		}
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns the View visibility constant, VISIBLE or GONE when set through showProgressBar.
	 */
	public int getProgressVis() {
		return mProgressBar.getVisibility();
	}

}
