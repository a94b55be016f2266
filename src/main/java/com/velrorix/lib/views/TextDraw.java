/*
 * Shows a single line of text and can fill it from a list of items, joining their names until the
 * measured width would pass a given limit and then ending with an ellipsis. The constructor styles
 * the view's own paint: left aligned, fixed grey, 13sp. onDraw and the width test both use that
 * paint, so the text is measured and drawn with the same settings.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.velrorix.lib.entity.ClockInCusBean;
import com.velrorix.lib.utils.DensityUtils;

import java.util.List;

public class TextDraw extends AppCompatTextView {
	private TextPaint paint;
	private int width;
	private int height;

	public TextDraw(Context context) {
		this(context, null);
	}

	public TextDraw(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextDraw(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = getPaint();
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.parseColor("#606372"));
		paint.setTextSize(DensityUtils.sp2px(context, 13));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();//获取控件宽高
		Rect rect = new Rect(0, 0, width, height);//创建绘制区域
		// Centres the glyph box vertically: the baseline sits half of (top + bottom) above the
		// centre. The text is always drawn at x = 0, whatever its gravity or padding.
		float baseLine = rect.centerY() - paint.getFontMetrics().top / 2 - paint.getFontMetrics().bottom / 2;
		//获取绘制文本时的baseLine
		canvas.drawText(getText() != null ? getText().toString() : "", 0, baseLine, paint);//绘制文本
	}

	/**
	 * 画检查项目文字
	 */
	public void dealFrequencyName(List<ClockInCusBean> checkFrequencyList,int parentWidth) {
		// A null or empty list leaves the current text unchanged.
		boolean isOut=false;
		String suffix="...";
		String sep="、";
		if (checkFrequencyList != null && checkFrequencyList.size() > 0) {
			StringBuilder sbName = new StringBuilder();
			StringBuilder sbNamePre=new StringBuilder();
			for (int i = 0; i < checkFrequencyList.size(); i++) {
				if(i==checkFrequencyList.size()-1){
					sbName.append(checkFrequencyList.get(i).name);
				}else{
					sbName.append(checkFrequencyList.get(i).name).append(sep);
				}
				boolean isOutbound=isOutBound(sbName.toString(),parentWidth);
				if(isOutbound){
					isOut=true;
					break;
				}
				// Holds the longest prefix that fit. If the first name alone is too wide, it stays
				// empty and the result is just "...".
				sbNamePre=new StringBuilder(sbName);
			}
			if(!isOut){
				setText(sbNamePre);
			}else{
				// Example with names A, B, C: if "A、B、C" overflows, the prefix is "A、B、". If
				// "A、B、..." fits, the result is "A、B...". Otherwise B is dropped and the result is
				// "A...".
				boolean isOutbound=isOutBound(sbNamePre.toString()+suffix,parentWidth);
				if(isOutbound){
					// split drops the trailing empty piece, so the last entry is the last whole
					// name, and the loop skips it.
					String[] temp=sbNamePre.toString().split(sep);
					StringBuilder lastText=new StringBuilder();
					if(temp!=null){
						for (int i = 0; i < temp.length; i++) {
							if(i!=temp.length-1){
								lastText.append(temp[i]).append(sep);
							}
						}
					}
					if(lastText.toString().endsWith(sep)){
						// Drops the final character, which is the one-character separator.
						lastText=new StringBuilder(new StringBuffer().append(lastText.toString(),0,lastText.length()-1));
					}
					setText(lastText.append(suffix));
				}else{
					if(sbNamePre.toString().endsWith(sep)){
						sbNamePre=new StringBuilder(new StringBuffer().append(sbNamePre.toString(),0,sbNamePre.length()-1));
					}
					setText(sbNamePre.append(suffix));
				}
			}
		}
	}

	/**
	 * 判断文字是否超出边界
	 *
	 * @param text        文本内容
	 * @param parentWidth 父布局宽度
	 */
	boolean isOutBound(String text, int parentWidth) {
		// The check is strict, so text exactly as wide as the limit still counts as fitting.
		float textWidth = paint.measureText(text);
		return textWidth > parentWidth;
	}
}
