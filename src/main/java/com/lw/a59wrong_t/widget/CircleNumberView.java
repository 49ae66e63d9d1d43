/*
 * A TextView badge that shows a positive count and paints its background as a circle. setText
 * trims digit-only text, setBackground keeps the drawable for itself, onDraw draws it only while
 * there is text, and onMeasure makes the view square so the circle fills it.
 */
package com.lw.a59wrong_t.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lw.a59wrong_t.utils.common.SimpleTools;

public class CircleNumberView extends TextView
{
	public CircleNumberView(Context context)
	{
		super(context);
		init(context, null);
		
	}
	
	public CircleNumberView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public CircleNumberView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		
	}
	
	private Drawable	drawable;
	
	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// Only digit-only text is rewritten: "150" becomes "99+", "0" becomes empty and "007"
		// becomes "7"; other text, such as "99+" or "-5", passes unchanged.
		if ( text != null && text.toString().matches("\\d+") )
		{
			int num = SimpleTools.getInt(text.toString());
			if ( num > 99 )
			{
				text = "99+";
			}
			else if ( num <= 0 )
			{
				text = "";
			}
			else
			{
				text = String.valueOf(num);
			}
		}
		super.setText(text, type);
	}
	
	@Override
	public void setBackground(Drawable background)
	{
		// The drawable is not handed to super, so the view has no normal background and onDraw
		// paints it as a circle instead.
		drawable = background;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Empty text, such as a zero count, draws nothing, so the badge vanishes but keeps its
		// size.
		if ( !TextUtils.isEmpty(getText()) )
		{
			if ( drawable != null )
			{
				Path path = new Path();
				// The radius is half the shorter side, so a 40x30 view gets a radius of 15 centred
				// at (20,15).
				path.addCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2, Path.Direction.CCW);
				if ( drawable instanceof ColorDrawable )
				{
					ColorDrawable colorDrawable = (ColorDrawable) drawable;
					Paint p = new Paint();
					p.setAntiAlias(true);// 设置画笔的锯齿效果
					p.setColor(colorDrawable.getColor());
					canvas.drawPath(path, p);
					
				}
				else
				{
					// save/restore limits the clip to the drawable, so the text drawn by
					// super.onDraw is not clipped.
					canvas.save();
					canvas.clipPath(path);
					drawable.setBounds(0, 0, getWidth(), getHeight());
					drawable.draw(canvas);
					canvas.restore();
				}
				
			}
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is measured again with the larger side as the exact width and height, so 30x18
		// becomes 30x30.
		int w = Math.max(getMeasuredHeight(), getMeasuredWidth());
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
