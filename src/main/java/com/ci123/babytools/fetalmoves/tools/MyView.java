package com.ci123.babytools.fetalmoves.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pictures the running session: one mark per counted movement, the newest in pink right after a
 * tap. Nothing is drawn while no session runs.
 */
public class MyView extends View {
	private float density = 1;
	private int count = 0;
	private boolean flag = false;// 正在计时
	private boolean flags = false;// 上一个动作是点击
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the screen density, which scales the marks. */
	public void getDensity(Activity activity) {
		density = activity.getResources().getDisplayMetrics().density;
	}

	public void setCount() {
		count++;
		invalidate();
	}

	/** Starts (true) or ends (false) a session; ending clears its marks. */
	public void setFlag(boolean flag) {
		this.flag = flag;
		if (!flag) {
			count = 0;
		}
		invalidate();
	}

	public void setFlags(boolean flags) {
		this.flags = flags;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!flag) {
			return;
		}
		float radius = 8 * density;
		for (int i = 0; i < count; i++) {
			paint.setColor(flags && i == count - 1 ? 0xffff2265 : 0xff888888);
			canvas.drawCircle(radius * (3 * i + 2), getHeight() / 2f, radius, paint);
		}
	}
}
