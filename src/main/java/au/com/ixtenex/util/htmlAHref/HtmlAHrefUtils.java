/*
 * Turns HTML text holding anchor tags or phone numbers into a TextView of plain text with
 * clickable link spans. setHtmlLinkDataDeal strips the markup and pulls out each link target with
 * its display text. It builds one clickable span per link and passes the lists to setHtmlData.
 * setHtmlData places each span over the matching text and installs LinkTouchMovementMethod so taps
 * reach HtmlLinkClickListener.
 */
package au.com.ixtenex.util.htmlAHref;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.htmlAHref.textView.LinkTouchMovementMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * html content parse util
 */
public class HtmlAHrefUtils {
    protected Context mContext;

    public HtmlAHrefUtils(Context context) {
        this.mContext = context;
    }

    public void setHtmlLinkDataDeal(TextView textView, String content, int flag, HtmlLinkClickListener mHtmlLinkClickListener) {
        // The markup is dropped here, so spans are later placed by searching this plain text, not
        // by offsets in the HTML.
        String strParseHtml = Html.fromHtml(content).toString();
        List<String> htmlLinks = StringUtils.matcherAHrefHtmls(content);
        List<String> telNumbers = StringUtils.matcherTelNumbers(content);
        // With nothing clickable the plain text is set directly and no movement method is
        // installed.
        if (htmlLinks.isEmpty() && telNumbers.isEmpty()) {
            //not link character
            textView.setText(strParseHtml);
        } else {
            // mContentLink (what a click delivers) and mStrLink (what is shown) are parallel
            // lists: index i in one always matches index i in the other.
            List<String> mContentLink = new ArrayList<>();
            List<String> mStrLink = new ArrayList<>();
            if (!htmlLinks.isEmpty()) {
                for (int i = 0; i < htmlLinks.size(); i++) {
                    //Start processing the href link and content into the corresponding set
                    String html = htmlLinks.get(i);
                    String href = html.substring(html.indexOf("'") + 1, html.indexOf(">"));
                    String content1 = html.substring(html.indexOf("=") + 2, html.indexOf("'") + href.length());
                    String s = Html.fromHtml(html.substring(html.indexOf(">") + 1, html.lastIndexOf("<"))).toString();
                    mContentLink.add(content1);
                    mStrLink.add(s);
                }
            }

            if (!telNumbers.isEmpty()) {
                for (int i = 0; i < telNumbers.size(); i++) {
                    // A phone number is both the delivered value and the displayed text.
                    mContentLink.add(telNumbers.get(i));
                    mStrLink.add(telNumbers.get(i));
                }
            }

            List<HtmlAHrefClickable> htmlClickableList = new ArrayList<>();

            for (int i = 0; i < mStrLink.size(); i++) {
                String item = mContentLink.get(i);
                String clickLinkText = mStrLink.get(i);

                // item and clickLinkText are captured per iteration, so each span reports its own
                // link.
                HtmlLinkBtnClickListener listener = new HtmlLinkBtnClickListener(clickLinkText) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        if (mHtmlLinkClickListener != null) {
                            // Every span reports clickHtmlAHrefFlag, whatever flag was passed in.
                            mHtmlLinkClickListener.onHtmlLinkClick(HtmlLinkFlag.clickHtmlAHrefFlag, item, clickLinkText);
                        }
                    }
                };
                HtmlAHrefClickable htmlAHrefClickable = new HtmlAHrefClickable(mContext, listener);
                htmlClickableList.add(htmlAHrefClickable);
            }

            setHtmlData(textView, strParseHtml, mStrLink, htmlClickableList, flag, mHtmlLinkClickListener);

        }
    }


    /**
     * mStrLink and mHtmlLinkBtnClickListeners must be the same length and aligned by index,
     * because span i is placed over text i.
     */
    public void setHtmlData(TextView textView, CharSequence htmlData, List<String> mStrLink, List<HtmlAHrefClickable> mHtmlLinkBtnClickListeners, @HtmlLinkFlag int flag, HtmlLinkClickListener mHtmlLinkBtnClickListener) {
        textView.setVisibility(View.VISIBLE);

        SpannableString msp = new SpannableString(htmlData);
        if (mStrLink == null || mStrLink.isEmpty()) {
            //not have link character
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)),
                    0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The whole text gets the default colour first, and link spans are then laid over
            // parts of it.
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)),
                    0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            for (int i = 0; i < mStrLink.size(); i++) {
                String linkText = mStrLink.get(i);
                // Each span covers only the first occurrence of its link text, so two links with
                // the same text both land on the same place.
                msp.setSpan(mHtmlLinkBtnClickListeners.get(i), htmlData.toString().indexOf(linkText),
                        htmlData.toString().indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(msp);
        // Without a movement method, ClickableSpans in a TextView receive no taps.
        textView.setMovementMethod(new LinkTouchMovementMethod());
    }


    // define int32 flag
    @IntDef({HtmlLinkFlag.clickHtmlAHrefFlag, HtmlLinkFlag.clickHtmlCommonFlag, HtmlLinkFlag.fromTandcNewDialogContentFlag, HtmlLinkFlag.fromTandcNewDialogCheckBoxesFlag
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HtmlLinkFlag {
        // With SOURCE retention these values exist only for lint checks on parameters annotated
        // @HtmlLinkFlag.
        int clickHtmlAHrefFlag = 1;
        int clickHtmlCommonFlag = 2;
        int fromTandcNewDialogContentFlag = 3;
        int fromTandcNewDialogCheckBoxesFlag = 4;
    }


    public interface HtmlLinkClickListener {

        /**
         * strLink receives the link target or phone number, and content receives the text shown
         * for it.
         */
        void onHtmlLinkClick(int Flag, String strLink, String content);
    }
}
