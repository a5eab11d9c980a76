// Stand-in for the unserved ColorfulRingProgressView library: a ring filled up to its percent.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float percent;

	public ColorfulRingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12);
	}

	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	public float getPercent() {
		return percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		oval.set(6, 6, getWidth() - 6, getHeight() - 6);
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(oval, paint);
		paint.setColor(Color.rgb(0, 150, 136));
		canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
	}
}
