/*
 * A Drawable that paints one closed Path with one Paint, either stroked or filled. The path is
 * built as a regular polygon around a middle point or from a given list of points. setPosition
 * moves the shape by translating the path itself by the difference from the last recorded middle.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class DrawablePolygon extends Drawable {
	
	protected Path path;
	protected Paint paint;
	/**
	 * positionX and positionY hold the current middle, so that setPosition can work out how far to
	 * move.
	 */
	protected float positionX;
	protected float positionY;
	protected Matrix matrix;
	
	/**
	 * Sides should be at least 1, since 360/sides divides by it. The vertices lie on a circle of the
	 * radius around (midX, midY), the first one straight above the middle.
	 */
	public DrawablePolygon(float midX, float midY, int sides, float radius, int color) {
		path = new Path();
		matrix = new Matrix();
		positionX = midX;
		positionY = midY;
		
		// For sides = 4 the angle is 90, giving vertices at (0,-r), (r,0), (0,r) and (-r,0) around
		// the middle: top, right, bottom, left. Because screen y grows downward, they run
		// clockwise.
		float angle = 360F/sides;
		
		float x=(float) (Math.sin(0.0)*radius), y=(float) (-Math.cos(0.0)*radius);
		path.moveTo(x+midX,y+midY);
		
		for(int i=1;i<sides;i++) {
			x=(float) (Math.sin(Math.toRadians(i*angle))*radius);
			y=(float) (-Math.cos(Math.toRadians(i*angle))*radius);
			path.lineTo(x+midX, y+midY);
		}
		
		path.close();
		
		paint = new Paint();
		paint.setColor(color);
	}
	
	/**
	 * The points are used as absolute coordinates. midX and midY only seed the position used by
	 * setPosition, and points must hold at least one entry.
	 */
	public DrawablePolygon(float midX, float midY, PointF[] points, int color) {
		path = new Path();
		matrix = new Matrix();
		positionX = midX;
		positionY = midY;
		
		path.moveTo(points[0].x, points[0].y);
		for(int i=1;i<points.length;i++){
			path.lineTo(points[i].x, points[i].y);
		}
		path.close();
		
		paint = new Paint();
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public int getOpacity() {
		// Always reports translucent, whatever colour or alpha the paint has.
		return PixelFormat.TRANSLUCENT;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}
	
	/**
	 * Style changes take effect on the next draw.
	 */
	public void outline() {
		paint.setStyle(Paint.Style.STROKE);
	}
	
	public void fill() {
		paint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Moving from (10,10) to (15,8) translates the path by (5,-2). The stored middle is updated so
	 * that the next call measures from the new spot.
	 */
	public void setPosition(float midX, float midY) {
		float dx = midX - positionX;
		float dy = midY - positionY;
		positionX = midX;
		positionY = midY;
		
		// The reset keeps only this call's translation and drops any earlier one.
		matrix.reset();
		matrix.postTranslate(dx, dy);
		path.transform(matrix);
	}
}
