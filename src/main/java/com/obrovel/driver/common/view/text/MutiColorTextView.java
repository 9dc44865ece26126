/*
 * Sets this view's text as a SpannableString styled from two text appearance style resources:
 * baseStyle over the whole text and, when highText is given, highLight over the first occurrence
 * of highText. The context argument resolves those styles, and setTextStyle reports whether the
 * text was applied.
 */
package com.obrovel.driver.common.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

/**
 * 多种颜色的TextView
 *  全字符&字符部分高亮
 */
public class MutiColorTextView extends AppCompatTextView {
    public MutiColorTextView(Context context) {
        super(context);
    }

    public MutiColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutiColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param context    context
     * @param text       要显示的完整文本
     * @param highText   需要特殊颜色显示的文本(必须是text的一部分,)
     * @param baseStyle  最底层的文本样式(不能为空)
     * @param highLight  高亮的文本样式(不能为空)
     * @return 是否设置成功
     */
    public boolean setTextStyle(Context context, String text,String highText, int baseStyle,int highLight){
        // A null or empty text returns false and leaves the current text untouched.
        if(TextUtils.isEmpty(text)){
            return false;
        }

        try {
            if(TextUtils.isEmpty(highText)){ //布局是全颜色
                SpannableString ss;
                ss = new SpannableString(text);
                ss.setSpan(new TextAppearanceSpan(context, baseStyle), 0,
                        text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(ss);
            } else {
                // Only the first match is styled. Example: text "Total 12 orders" with highText
                // "12" gives index 6 and length 2, so the highlight covers 6 to 8; if highText is
                // absent, index is -1, setSpan throws and the method returns false with the text
                // unchanged.
                int index = text.indexOf(highText);
                int length = highText.length();

                SpannableString ss;
                ss = new SpannableString(text);
                ss.setSpan(new TextAppearanceSpan(context,baseStyle), 0,
                        text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This span is set after the base span, so where both styles set the same
                // attribute the highlight is applied last and takes effect.
                ss.setSpan(new TextAppearanceSpan(context, highLight),
                        index, index + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setText(ss);

            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("MutiColorTextView: 字符格式设置错误");
            return false;
        }
    }
}
