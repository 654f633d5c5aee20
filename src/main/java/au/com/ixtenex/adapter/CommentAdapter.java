/*
 * Renders a job's comment thread. getView reuses a JobCommentItemView and links it to its entity
 * in both directions. It shows a progress bar while the entity's task is pending or running with
 * no media yet, then picks a layout by type: 1 normal, 2 log, 3 system, 4 signature, anything else
 * log. Phone numbers and links in the text become Clickable spans that pass the matched string to
 * the ContentItemClickListener. Signature rows also offer dropped-off location, proof-of-delivery
 * reupload and delete callbacks. mActualArrivalLocation only decides whether the location action
 * is shown.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.global.UIDataAdapter;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;
import au.com.ixtenex.view.ImageInfoView;
import au.com.ixtenex.view.JobCommentItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.mvc.view.component.ImageSlide.SCImageSlidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends SCBaseAdapter<View, CommentItemViewEntity> {
    private Context mContext;
    private ContentItemClickListener contentItemClickListener;
    /**
     * Only checked for null, to show or hide the dropped-off location action on signature rows.
     */
    private Location mActualArrivalLocation;

    public CommentAdapter(Context context, List<CommentItemViewEntity> list, Location actualArrivalLocation) {
        super(list);
        mContext = context;
        mActualArrivalLocation = actualArrivalLocation;
    }

    public void setContentTelNumClickListener(ContentItemClickListener listener) {
        contentItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentItemViewEntity itemEntity = getItem(position);
        JobCommentItemView itemView;
        // Uses instanceof rather than a null check, so a recycled view of any other class is
        // replaced with a new comment view.
        if (convertView instanceof JobCommentItemView) {
            itemView = (JobCommentItemView) convertView;
        } else {
            itemView = new JobCommentItemView(mContext);
        }
        // The entity keeps its current view and the view carries the entity as its tag. A recycled
        // view is pointed at its new entity here.
        itemEntity.setCommetView(itemView);
        itemView.setTag(itemEntity);

        // The spinner shows only while the task is still queued or running and no media has
        // arrived.
        if (itemEntity.mCommonCMDTask != null && (itemEntity.mCommonCMDTask.isPending() || itemEntity.mCommonCMDTask.isRunning()) && itemEntity.getMedia() == null) {
            itemView.showProgressBar(true);
        } else {
            itemView.showProgressBar(false);
        }
        if (itemEntity.getType() == 1) {
            setNormalMsgView(itemView, itemEntity);
        } else if (itemEntity.getType() == 2) {
            setLogMsgView(itemView, itemEntity);
        } else if (itemEntity.getType() == 3) {
            setSystemMsgView(itemView, itemEntity);
        } else if (itemEntity.getType() == 4) {
            setSignatureView(itemView, itemEntity);
        } else {
            setLogMsgView(itemView, itemEntity);
        }
        return itemView;
    }

    /**
     * Only comments of CommentType.Other get an avatar click, which posts a job comment notice.
     * For other comments the listener is cleared, so recycled rows lose an earlier one.
     */
    void setNormalMsgView(JobCommentItemView itemView, final CommentItemViewEntity itemEntity) {
        itemView.initNormalComment();
        if (itemEntity.getCommentType() == CommentItemViewEntity.CommentType.Other) {
            itemView.commentIcon.setOnClickListener(new IconClickListener(itemEntity));
        } else {
            itemView.commentIcon.setOnClickListener(null);
        }
        itemView.setIconUrl(itemEntity.getAvatarUrl());
        itemView.setCommentName(itemEntity.getName());
        itemView.setCommentDate(Utils.formatPPostCommentDate(itemEntity.getDateCreated()));
        // The image click is cleared first, so a text comment on a recycled row cannot open an
        // earlier image.
        itemView.setCommentImgClickListener(null);
        // A media item with a non-blank thumbnail is shown as an image. Otherwise the text is
        // shown with its phone numbers and URLs made clickable.
        if (itemEntity.getMedia() != null && !Utils.isBlankStr(itemEntity.getMedia().getThumbnail())) {
            itemView.setCommentImage(itemEntity.getMedia().getThumbnail());
            // image
            itemView.setCommentImgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageInfoView imageInfoView = new ImageInfoView(mContext, itemEntity.getMedia().getImage(), 0);
                    imageInfoView.showPopAtDown();
                }
            });
        } else {
            final List<String> telNumbers = StringUtils.matcherTelNumbers(itemEntity.getContent());
            final List<String> urls = StringUtils.matcherUrls(itemEntity.getContent());
            List<String> spans = new ArrayList<String>();
            // Phone numbers come first, then URLs. Clickable i is built from span i, so the two
            // lists stay index-aligned when passed to setCommentMsg.
            spans.addAll(telNumbers);
            spans.addAll(urls);
            List<Clickable> clickableList = new ArrayList();
            for (int i = 0; i < spans.size(); i++) {
                final String spanStr = spans.get(i);
                CommentClickListener listener = new CommentClickListener(spanStr) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        if (contentItemClickListener != null) {
                            contentItemClickListener.onContentItemClickListener(spanStr);
                        }
                    }
                };
                clickableList.add(new Clickable(listener));
            }
            itemView.setCommentMsg(itemEntity.getContent(), null, spans, clickableList, false);
        }
    }

    // set log message, means that write log
    void setLogMsgView(JobCommentItemView itemView, CommentItemViewEntity entity) {
        // A log entry uses the log layout and shows its content in the name line, followed by the
        // date.
        itemView.initLogComment();
        itemView.setCommentName(entity.getContent());
        itemView.setCommentDate(Utils.formatPPostCommentDate(entity.getDateCreated()));
    }

    /**
     * Shows the HTML content as plain text. Anchors and phone numbers become clickable: the
     * visible text to underline goes into telSpans, and the value passed to the listener goes into
     * spans at the same index.
     */
    void setSystemMsgView(JobCommentItemView itemView, CommentItemViewEntity entity) {
        itemView.initSystemComment();
        // content
        String content = Html.fromHtml(entity.getContent()).toString();
        // a label
        List<String> ahrefs = StringUtils.matcherAHrefHtmls(entity.getContent());
        // phone numbers
        List<String> telNumbers = StringUtils.matcherTelNumbers(entity.getContent());
        if ((ahrefs != null && !ahrefs.isEmpty()) || (telNumbers != null && !telNumbers.isEmpty())) {
            List<String> spans = new ArrayList();
            List<String> telSpans = new ArrayList();
            if (ahrefs != null) {
                for (int i = 0; i < ahrefs.size(); i++) {
                    String ahref = ahrefs.get(i);
                    // Takes the text between the first single quote and the first '>', then cuts
                    // it at the next quote. For "<a href='tel:123'>Call</a>" that gives "tel:123"
                    // as the link, and the text between the first '>' and the last '<' gives
                    // "Call".
                    String link = ahref.substring(ahref.indexOf("'") + 1, ahref.indexOf(">"));
                    link = link.substring(0, link.indexOf("'"));
                    String span = Html.fromHtml(ahref.substring(ahref.indexOf(">") + 1, ahref.lastIndexOf("<"))).toString();
                    spans.add(link);
                    telSpans.add(span);
                }
            }
            if (telNumbers != null) {
                for (int i = 0; i < telNumbers.size(); i++) {
                    spans.add(telNumbers.get(i));
                    // For a phone number, the visible text and the callback value are the same
                    // string.
                    telSpans.add(telNumbers.get(i));
                }
            }
            List<Clickable> clickableList = new ArrayList();
            // The loop runs over telSpans. Each Clickable underlines telSpans i but reports spans
            // i, so both lists must grow together.
            for (int i = 0; i < telSpans.size(); i++) {
                final String span = spans.get(i);
                String spanStr = telSpans.get(i);
                CommentClickListener listener = new CommentClickListener(spanStr) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        if (contentItemClickListener != null) {
                            contentItemClickListener.onContentItemClickListener(span);
                        }
                    }
                };
                clickableList.add(new Clickable(listener));
            }
            itemView.setCommentSystem(content, telSpans, clickableList);
        } else {
            // With no anchors or numbers, the text is shown without clickable spans.
            itemView.setCommentSystem(content);
        }

    }

    /**
     * Signature row. It shows the title and date and a recipient note. A location action appears
     * only when an arrival location exists, and a reupload action is always shown. When media is
     * present it adds a swipeable image strip with view and remove actions; otherwise it shows the
     * no-images state.
     */
    void setSignatureView(final JobCommentItemView commentItemView, final CommentItemViewEntity itemEntity) {
        commentItemView.initSignatureComment();
        // name
        commentItemView.setCommentName(itemEntity.getTitle());
        // date or time
        commentItemView.setCommentDate(Utils.formatPPostCommentDate(itemEntity.getDateCreated()));
        // The recipient note always carries a fixed English label before the content.
        commentItemView.setSignatureNote(String.format("Recipient name or note: %s", itemEntity.getContent()));
        if (mActualArrivalLocation == null) {
            commentItemView.setCheckDropedOffLocationVisible(false);
        } else {
            commentItemView.setCheckDropedOffLocationVisible(true);
            commentItemView.setCheckDropedOffLocationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contentItemClickListener != null) contentItemClickListener.onCheckDroppedOffLocation();
                }
            });
        }
        // Reupload is offered on every signature row, whether or not images exist.
        commentItemView.setReuploadPodVisible(true);
        commentItemView.setReuploadPodClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentItemClickListener != null) contentItemClickListener.onReuploadPodListener();
            }
        });

        // check signature image
        if (itemEntity.getMediaList() != null && !itemEntity.getMediaList().isEmpty()) {
            commentItemView.setSignatureImageList(UIDataAdapter.convertToMediaSmallSlideItemModel(itemEntity.getMediaList()));
            commentItemView.setCommentSignatureClickListener(new SCImageSlidePagerAdapter.ImageItemClickListener() {
                @Override
                public void onItemClickListener(int position) {

                    // The tapped position is bounds-checked against the media list before its full
                    // image opens.
                    if (position >= 0 && itemEntity.getMediaList().size() > position) {
                        InPacketEntity2_9_2_Media media = (InPacketEntity2_9_2_Media) itemEntity.getMediaList().get(position);
                        ImageInfoView imageInfoView = new ImageInfoView(mContext, media.getImage(), 0);
                        imageInfoView.showPopAtDown();
                    }
                }
            });
            commentItemView.setRemoveSignImgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts on the image currently shown in the strip. The index is checked against
                    // the media list before the media id is read.
                    int index = commentItemView.getSignatureImageIndex();
                    if (index >= 0 && itemEntity.getMediaList().size() > index) {
                        InPacketEntity2_9_2_Media media = (InPacketEntity2_9_2_Media) itemEntity.getMediaList().get(index);
                        // The toast shows before the callback, and it shows even when no listener
                        // is set.
                        Utils.showToast("Remove");
                        // delete media
                        if (contentItemClickListener != null)
                            contentItemClickListener.onDeletePodListener(media.getId());
                    }
                }
            });
        } else {
            // Puts the row into its no-images state when the media list is null or empty.
            commentItemView.setNoSignatureImages();
        }
    }

    /**
     * A text span that forwards clicks to its CommentClickListener and draws underlined in the
     * main colour.
     */
    public class Clickable extends ClickableSpan {
        private CommentClickListener mListener;

        public Clickable(CommentClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // The default link drawing runs first; the underline and colour are then set on top of
            // it.
            super.updateDrawState(paint);
            paint.setUnderlineText(true);
            paint.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }

    /**
     * Posts the comment's entity through EventBusUtils when the avatar is tapped.
     */
    class IconClickListener implements View.OnClickListener {
        CommentItemViewEntity itemEntity;

        public IconClickListener(CommentItemViewEntity itemEntity) {
            this.itemEntity = itemEntity;
        }

        @Override
        public void onClick(View view) {
            EventBusUtils.sendJobCommentNotice(itemEntity);
        }
    }

    /**
     * Base click handler with an empty onClick. Each span's anonymous subclass calls super and
     * then forwards its string to contentItemClickListener.
     */
    class CommentClickListener implements View.OnClickListener {
        private String mItemStr;

        public CommentClickListener(String itemStr) {
            mItemStr = itemStr;
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Callbacks from comment rows: a tapped link or number string, the dropped-off location
     * action, proof-of-delivery reupload, and delete with the media id.
     */
    public interface ContentItemClickListener {
        public void onContentItemClickListener(String content);

        public void onCheckDroppedOffLocation();

        public void onReuploadPodListener();

        public void onDeletePodListener(int pid);
    }
}
