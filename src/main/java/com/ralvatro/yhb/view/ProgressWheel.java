/*
 * Draws a full rim circle and, while spinning, a quarter-circle bar whose angle advances by the
 * elapsed time times spinSpeed. spin records the start time and invalidates. Each onDraw then
 * moves the angle and invalidates again, so frames keep coming until stopSpinning clears the flag
 * and puts the angle back to 0. Sizes, colours and speed from the layout attributes replace the
 * field defaults in the constructor.
 */
package com.ralvatro.yhb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralvatro.yhb.Styleable;

/**
 * A circle with an arc that turns round it while spinning. Sizes and colours come from the
 * matProg_ attributes.
 */
public class ProgressWheel extends View {

	/**
	 * Defaults in pixels, kept only when the matching attribute is not set.
	 */
	private int barWidth = 8;
	private int rimWidth = 8;
	private int circleRadius = 56;
	/** degrees per second */
	private float spinSpeed = 230f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	/**
	 * Checked in each onDraw; while it is true, every draw schedules the next one.
	 */
	private boolean spinning = false;
	private float angle = 0;
	/**
	 * Uptime of the last drawn frame. spin resets it so that time spent stopped is not added to
	 * the angle.
	 */
	private long lastFrameTime;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ProgressWheel);
		int barColor = a.getColor(Styleable.ProgressWheel_matProg_barColor, 0xFF09C4ED);
		int rimColor = a.getColor(Styleable.ProgressWheel_matProg_rimColor, 0x3309C4ED);
		barWidth = a.getDimensionPixelSize(Styleable.ProgressWheel_matProg_barWidth, barWidth);
		rimWidth = a.getDimensionPixelSize(Styleable.ProgressWheel_matProg_rimWidth, rimWidth);
		circleRadius = a.getDimensionPixelSize(Styleable.ProgressWheel_matProg_circleRadius, circleRadius);
		spinSpeed = a.getFloat(Styleable.ProgressWheel_matProg_spinSpeed, spinSpeed);
		// Recycled after the last read, since the TypedArray can't be used afterwards.
		a.recycle();

		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(rimColor);
		rimPaint.setStrokeWidth(rimWidth);
	}

	public void spin() {
		spinning = true;
		// Without this reset, the first frame would add all the time since the last spin.
		lastFrameTime = SystemClock.uptimeMillis();
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		// Resets the angle, so the next spin starts its bar at the top.
		angle = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: radius 56 and widths 8 and 8 give 2*(56+8) = 128 pixels before padding, which
		// leaves room for the stroke on each side.
		int size = 2 * (circleRadius + Math.max(barWidth, rimWidth));
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Recomputed on each draw around the view's centre, so a change in size shows on the next
		// frame.
		circleBounds.set(cx - circleRadius, cy - circleRadius, cx + circleRadius, cy + circleRadius);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		if (spinning) {
			long now = SystemClock.uptimeMillis();
			// Example: 16 ms at 230 degrees per second adds 3.68 degrees, and % 360 keeps the
			// angle in [0, 360).
			angle = (angle + (now - lastFrameTime) * spinSpeed / 1000f) % 360;
			lastFrameTime = now;
			// drawArc's 0 degrees is the three o'clock point, so starting at angle - 90 puts the
			// bar's start at the top when the angle is 0; it then sweeps a quarter turn.
			canvas.drawArc(circleBounds, angle - 90, 90, false, barPaint);
			// Asks for the next frame from inside onDraw; the loop ends only once spinning is
			// false at draw time.
			invalidate();
		}
	}
}
