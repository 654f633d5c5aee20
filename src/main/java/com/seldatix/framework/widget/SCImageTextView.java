/*
 * Text view that renders HTML and then rebuilds its spans. Links get a click listener and a
 * colour, and each img tag is redrawn from a source string prefixed with $id$, $url$ or $path$.
 * SCImageSrcType maps the prefix to a loader and getDrawable resolves it. URL images come from a
 * per-address SCURLDrawable cache filled by background tasks that report through iLoadComplete.
 * urlDrawable supplies the placeholder for URL sources and must be set before text with URL images
 * is processed.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.view.component.richtext.ImageGetterAsyncTask;
import com.seldatix.framework.mvc.view.component.richtext.SCURLDrawable;
import com.seldatix.framework.util.log.SCPrint;

import junit.framework.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * 采用<img src='$id$R.id'/>表示加载本地
 * <img src='$url$http://xxxxx'/>表示加载网络
 * <img src='$path$/asa/xxxxx'/>表示加载SDCARD路径
 *
 */

public class SCImageTextView extends SCTextView {

    public SCImageTextView(Context context) {
        super(context);
    }

    public SCImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addSpecialLinkEvent(String textString, ILinkedTextClickedListener listener, int color, boolean needShowUnderLine) {

        setHtmlText(textString);

        // LinkMovementMethod is what lets the clickable spans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = getText();
        // If the rendered text is not Spannable, the HTML stays as set, with no listeners or
        // colours added.
        if (text instanceof Spannable) {
            final int end = text.length();
            Spannable sp = (Spannable) getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = sp
                    .getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // All spans are cleared and only links and images are put back, so any other styling
            // from the HTML is dropped; positions are still read from sp, which keeps the original
            // spans.
            style.clearSpans();

            for (URLSpan url : urls) {
                LinkedTextListener myInterface = new LinkedTextListener(
                        url.getURL());
                myInterface.listener = listener;
                myInterface.needShowUnderLine = needShowUnderLine;
                int start = sp.getSpanStart(url);
                int endPosition = sp.getSpanEnd(url);
                style.setSpan(myInterface, start, endPosition,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(color), start, endPosition,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //图片还原
            for (ImageSpan imageSpan : imageSpans) {
                int start = sp.getSpanStart(imageSpan);
                int endPosition = sp.getSpanEnd(imageSpan);

                String srcString = imageSpan.getSource();

                SCPrint.d(SCImageTextView.this, "src=" + srcString);

                Drawable drawable = getDrawable(srcString);

                // A null drawable keeps the original span; this happens for a URL image still
                // downloading without a default image, or for a path that can't be decoded.
                ImageSpan iSpan = drawable != null ? new ImageSpan(drawable) : imageSpan;
                style.setSpan(iSpan, start, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }


            setText(style);
        }
    }

    public ILoadComplete iLoadComplete = null;

    public enum SCImageSrcType {
        ID("$id$"),
        URL("$url$"),
        PATH("$path$");

        public String startKey;

        SCImageSrcType(String startKey) {
            this.startKey = startKey;
        }

        public static SCImageSrcType getImageSrcType(String srcString) {
            // Prefixes are tried in the order ID, URL, PATH and the first match wins; null input
            // or a string with none of the prefixes fails a junit assertion.
            Assert.assertTrue(srcString != null);
            SCImageSrcType currentType = null;
            SCImageSrcType[] srcTypes = {ID, URL, PATH};

            for (SCImageSrcType srcType : srcTypes) {
                if (srcString.startsWith(srcType.startKey)) {
                    currentType = srcType;
                    break;
                }
            }

            Assert.assertTrue(currentType != null);

            return currentType;
        }

        /**
         * 生成对应类型的img标签
         */
        public String getSrcFormatString(String imageKey) {
            // Inverse of getImageSrcType: PATH with /a/b.png gives <img src='$path$/a/b.png'/>,
            // which getDrawable later splits back into PATH and /a/b.png.
            return String.format("<img src='%s%s'/>", startKey, imageKey);
        }
    }

    /**
     * Its defaultImageRedId is the placeholder for every URL image still downloading; -1 means no
     * placeholder.
     */
    public SCURLDrawable urlDrawable = null;

    /** Each image address keeps its own downloaded drawable. */
    private Map<String, SCURLDrawable> urlDrawables = new HashMap<String, SCURLDrawable>();

    /**
     * Number of downloads started, shown in the log message.
     */
    private int count = 0;

    public Drawable getDrawable(String srcStr) {
        Drawable drawable = null;

        SCImageSrcType type = SCImageSrcType.getImageSrcType(srcStr);

        // The key is whatever follows the prefix: a decimal resource id, an address, or a file
        // path.
        String key = srcStr.substring(type.startKey.length());

        switch (type) {
            case ID:
                // A non-numeric key makes parseInt throw NumberFormatException.
                int redId = Integer.parseInt(key);
                drawable = SCBaseFrameworkApp.getApp().getResources().getDrawable(redId);
                break;

            case URL:
                // urlDrawable must be set before any URL image is resolved; its default image is
                // shared by every URL image in the text, while each address downloads into its own.
                Assert.assertTrue(urlDrawable != null);
                SCURLDrawable keyDrawable = urlDrawables.get(key);
                if (keyDrawable == null) {
                    keyDrawable = new SCURLDrawable();
                    urlDrawables.put(key, keyDrawable);
                }
                // Until the task fills keyDrawable.drawable, each call starts another download,
                // which count records.
                if (keyDrawable.drawable == null) {
                    SCPrint.e(SCImageTextView.this, "图片下载次数-->" + ++count);

                    if (urlDrawable.defaultImageRedId != -1) {
                        drawable = SCBaseFrameworkApp.getApp().getResources().getDrawable(urlDrawable.defaultImageRedId);
                    }

                    ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
                            keyDrawable);
                    asyncTask.iLoadComplete = iLoadComplete;
                    asyncTask.execute(key);
                } else {
                    drawable = keyDrawable.drawable;
                }
                break;

            case PATH:
                // createFromPath returns null when the file can't be decoded.
                drawable = Drawable.createFromPath(key);
                break;
        }

        if (drawable != null) {
            // ImageSpan draws within the drawable's bounds, so without setting them the image
            // would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        return drawable;
    }

    public interface ILoadComplete {
        void onLoadComplete();
    }


}
