// Plain stand-in for aiCharts' ChartView: draws its pie series plainly, one slice per point in
// the palette's colours, with the point labels beside the slices when the series shows them.
// Each area takes an equal share of the view, side by side.
package com.artfulbits.aiCharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.artfulbits.aiCharts.Base.ChartArea;
import com.artfulbits.aiCharts.Base.ChartPalette;
import com.artfulbits.aiCharts.Base.ChartPoint;
import com.artfulbits.aiCharts.Base.ChartSeries;
import com.artfulbits.aiCharts.Types.ChartTypes;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

	private final List<ChartArea> mAreas = new ArrayList<ChartArea>();
	private final List<ChartSeries> mSeries = new ArrayList<ChartSeries>();
	private ChartPalette mPalette = ChartPalette.OpenOffice;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context) {
		super(context);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
	}

	public void setPalette(ChartPalette palette) {
		mPalette = palette;
		invalidate();
	}

	public ChartArea addArea() {
		ChartArea area = new ChartArea("Area" + (mAreas.size() + 1));
		mAreas.add(area);
		return area;
	}

	public List<ChartSeries> getSeries() {
		return mSeries;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAreas.isEmpty())
			return;
		float areaWidth = getWidth() / (float) mAreas.size();
		for (int a = 0; a < mAreas.size(); a++) {
			String name = mAreas.get(a).getName();
			RectF box = new RectF(a * areaWidth, 0, (a + 1) * areaWidth, getHeight());
			for (ChartSeries series : mSeries) {
				// A series with no area goes in the first one
				boolean inArea = series.getArea() == null ? a == 0 : series.getArea().equals(name);
				if (inArea && series.getType() == ChartTypes.Pie)
					drawPie(canvas, series, box);
			}
		}
	}

	private void drawPie(Canvas canvas, ChartSeries series, RectF box) {
		double total = 0;
		for (ChartPoint p : series.getPoints())
			total += Math.abs(p.getY());
		if (total <= 0)
			return;
		float radius = Math.min(box.width(), box.height()) / 2f * (series.isShowLabel() ? 0.6f : 0.9f);
		RectF oval = new RectF(box.centerX() - radius, box.centerY() - radius, box.centerX() + radius, box.centerY() + radius);
		float start = -90f;
		for (int i = 0; i < series.getPoints().size(); i++) {
			ChartPoint p = series.getPoints().get(i);
			float sweep = (float) (Math.abs(p.getY()) / total * 360.0);
			mPaint.setColor(mPalette.getColor(i));
			canvas.drawArc(oval, start, sweep, true, mPaint);
			if (series.isShowLabel() && p.getLabel() != null) {
				double mid = Math.toRadians(start + sweep / 2f);
				float x = box.centerX() + (float) Math.cos(mid) * radius * 1.1f;
				float y = box.centerY() + (float) Math.sin(mid) * radius * 1.1f;
				mPaint.setColor(Color.BLACK);
				mPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
				canvas.drawText(p.getLabel(), x, y, mPaint);
			}
			start += sweep;
		}
	}
}
