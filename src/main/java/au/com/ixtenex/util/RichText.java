package au.com.ixtenex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;

/**
 * 
 * SpannableString用法 SpannableString主要用于文本想要显示字体的各种效果，字体颜色设置
 * 字体背影设置，字体布局居中或居右设置； 自带Click监听，如果让字体显示某种效果，监听字体某个部分单击事件
 *例子 1.对SpannableString设置Image SpannableString spanText = new SpannableString("a");
 * spanText.setSpan(new ImageSpan(this,bmp), 0 , spanText.length(),
 * Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 *
 * 2.对SpannableString设置颜色 SpannableString spanText = new SpannableString("red");
 * spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, spanText.length(),
 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 * 
 * 3.SpannableString 设置字体背影 SpannableString spanText = new SpannableString("red");
 * spanText.setSpan(new BackgroundColorSpan(Color.GREEN), 0, spanText.length(),
 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 * 
 * 4.SpannableString 设置文字是否居中或者不居中 SpannableString spanText = new
 * SpannableString(text); spanText.setSpan(new AlignmentSpan(), 0,
 * spanText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
 *
 * 5.SpannableString 设置字体是否居中或居右 SpannableString spanText = new
 * SpannableString(text); spanText.setSpan(new
 * AlignmentSpan.Standard(Alignment.ALIGN_OPPOSITE), 0, spanText.length(),
 * Spanned.SPAN_INCLUSIVE_INCLUSIVE);
 *
 * 6.SpannableString 设置字体监听 spanText.setSpan(new ClickableSpan() { public void
 * onClick(View widget) { View view = (View)widget.getParent(); String title =
 * ((TextView) view.findViewById(R.id.title)).getText().toString(); } }, 0,
 * title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 */
public class RichText extends ClickableSpan {
	private final CharSequence mText;
	private final OnClickListener mOnClickListener;

    public RichText(CharSequence text, OnClickListener onClickListener) {
		mText = text;
		mOnClickListener = onClickListener;
	}

	/**
	 * Wraps the whole text in this span. Clicks only arrive if the TextView has a movement method
	 * such as LinkMovementMethod.
	 */
	public CharSequence create() {
		SpannableString spannableString = new SpannableString(mText);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link. Each call
		// attaches this same span instance.
		spannableString.setSpan(this, 0, mText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Requires PPostApp.getApp() to be non-null at draw time. Turning the underline off
		// overrides ClickableSpan's default underline.
		ds.setColor(PPostApp.getApp().getResources()
				.getColor(R.color.sign_up_text_link));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		// With a null listener, clicks are ignored.
		if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
		}
	}

	public interface OnClickListener {
		void onClick(View view);
	}

}
