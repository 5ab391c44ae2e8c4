package com.ralrevia.chart;

import com.ralrevia.object.CequObject;
import com.jalvonor.HtyclientView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BarChartRenderer implements ChartRenderer {
	private List items;

	private List cequs = null;

	private int selectedIndex = -1;

	private double maxHdd = 0d;

	private int barWidth = 0;

	private int plotHeight = 0;

	/**
	 * cequs must be non-null here, even though paint tolerates a null list. maxHdd ends as the
	 * largest hdd, or 0 for an empty list.
	 */
	public BarChartRenderer(List cequs) {
		this.cequs = cequs;
		this.items = new ArrayList();
		for (Iterator iter = this.cequs.iterator(); iter.hasNext();) {
			CequObject cequ = (CequObject) iter.next();
			BarItem bi = new BarItem(cequ);
			items.add(bi);
			if (cequ.getHdd() > maxHdd) {
				maxHdd = cequ.getHdd().doubleValue();
			}
		}
	}

	@Override
	public final void paint(Graphics g, int width, int height, int margin,
			Color selColor) {
		int w = 0, h = 0, bx = 0, hu = 0, ph = 0;
		int tc = 0, tg = 0, ct = 0;
		int or = 0;
		int wyt = 0;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, width, height);
		if (cequs == null || cequs.size() == 0)
			return;

		g2.setColor(Color.BLACK);
		w = width - BarItem.margin * 2;
		h = height - BarItem.margin * 2;
		tc = (int) g2.getFontMetrics().getStringBounds(
				HtyclientView.getView().getResource("gj.diagram.bhg"), g2)
				.getWidth();
		tg = (int) g2.getFontMetrics().getStringBounds(
				HtyclientView.getView().getResource("gj.diagram.bhg"), g2)
				.getHeight();
		// Reserves room on the right for the legend: two margins, twice the marker size and the
		// legend text width.
		w -= margin + BarItem.barSize * 2 + margin + tc;
		CequObject cq;
		// bx becomes the wy of the first isHh() entry, which ends the first row; without one it is
		// the last entry's wy.
		for (Iterator iter = cequs.iterator(); iter.hasNext();) {
			cq = (CequObject) iter.next();
			bx = cq.getWy();
			if (cq.isHh()) {
				break;
			}
		}

		if (bx == 0) {
			return;
		}

		// Rounds up to whole hundreds of wy. Example: bx 250 gives hu 3, each 100-unit step
		// getting w / 3 pixels.
		hu = bx / 100;
		if (bx % 100 != 0)
			hu++;
		barWidth = w / hu;
		plotHeight = (int) (h * 0.75d);
		g2.translate(BarItem.margin, BarItem.margin + 40);
		g2.drawLine(0, 0, w, 0);
		g2.drawLine(0, 0, 0, h - 40);
		g2.setColor(Color.GREEN);
		or = w + margin;
		g2.fillOval(or, 0 - BarItem.barSize / 2, BarItem.barSize,
				BarItem.barSize);
		g2.drawString(HtyclientView.getView()
				.getResource("gj.diagram.hg"), 
				or + BarItem.barSize + margin / 2, tg / 2);
		g2.setColor(Color.RED);
		g2.fillOval(or, 0 + margin + +BarItem.barSize - BarItem.barSize / 2,
				BarItem.barSize, BarItem.barSize);
		g2.drawString(HtyclientView.getView().getResource(
				"gj.diagram.bhg"), or + BarItem.barSize + margin / 2, 0
				+ margin + +BarItem.barSize + tg / 2);
		g2.setColor(Color.BLACK);
		if (cequs != null) {
			or = 0;
			// Draws hu + 1 ticks, from 0 through hu * 100.
			for (ct = 0; ct <= hu; ct++) {
				g2.drawLine(or, 0, or, -5);
				String ws = String.valueOf(ct * 100);
				g2.drawString(ws, or
						- (int) g2.getFontMetrics().getStringBounds(ws, g2)
								.getWidth() / 2, -10);
				or += barWidth;
			}
		}
		g2.drawLine(0, 0, -5, 0);
		g2.drawLine(0, plotHeight, -5, plotHeight);
		g2.drawString("0", -14, +5);
		g2.drawString(String.valueOf(maxHdd), -22, plotHeight + 5);
		int step = 0;
		CequObject pre = null;
		CequObject cur;
		BarItem bi;
		int bi_width = BarItem.barSize;
		ph = -70;
		int px = 0, preX = 0;
		int yzb = 0;
		int wyDiff = 0;

		float[] dash1 = new float[2];
		dash1[0] = 5;
		dash1[1] = 5;
		BasicStroke bs_stroke_yx = null;
		Stroke oldStroke = g2.getStroke();
		bs_stroke_yx = new BasicStroke(1.2f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND, 3.5f, dash1, 0);

		g2.setStroke(bs_stroke_yx);
		g2.setStroke(bs_stroke_yx);

		for (ct = 0; ct < cequs.size(); ct++) {
			cur = (CequObject) cequs.get(ct);
			bi = (BarItem) items.get(ct);
			if (cur.isHg()) {
				g2.setColor(Color.GREEN);
			} else {
				g2.setColor(Color.RED);
			}

			if (selectedIndex == ct) {
				g2.setColor(Color.BLUE);
				bi.setSize((int) (bi_width * 1.2d));
			} else {
				bi.setSize(bi_width);
			}

			px = barWidth * cur.getWy() / 100;
			// Hdd is scaled so maxHdd reaches plotHeight; a zero maxHdd puts every item at 0 and
			// avoids dividing by zero.
			yzb = maxHdd == 0f ? 0 : (int) (plotHeight * cur.getHdd().doubleValue() / maxHdd);
			bi.setPosition(px, yzb);
			String hdt = cur.getHdStr();
			tc = (int) g2.getFontMetrics().getStringBounds(hdt, g2).getWidth();
			g2.drawString(hdt, px - tc / 2, yzb + bi_width + margin / 2 + 4);
			bi.draw(g2);
			g2.setColor(Color.BLACK);
			if (step == 0)
				g2.drawLine(+3, yzb - 7, +3, ph);
			wyDiff = cur.getWy();
			// The gap label sits midway between this item and the previous one; the first item's
			// label is centred between 0 and its position.
			wyt = px / 2;
			if (pre != null) {
				wyDiff -= pre.getWy();
				wyt = preX + (px - preX) / 2;
			}
			String wyc = String.valueOf(wyDiff);
			tc = (int) g2.getFontMetrics().getStringBounds(wyc, g2).getWidth();
			g2.setColor(Color.BLACK);
			g2.drawString(wyc, wyt - tc / 2, ph + 20);
			g2.drawLine(px, yzb - 7, px, ph);
			g2.setColor(Color.BLACK);
			step++;
			pre = cur;
			preX = px;
			// Only the first row is drawn, matching the bx found above.
			if (cur.isHh()) {
				break;
			}
		}

		g2.setStroke(oldStroke);
		// The solid baseline ends at bx in pixel scale. Example: w 600, bx 250, hu 3 gives 500.
		g2.drawLine(+3, ph + 25, w * bx / (hu * 100), ph + 25);

		g2.setStroke(bs_stroke_yx);
	}

	/**
	 * Returns the first item containing the point, or -1; positions come from the last paint, so
	 * this is only meaningful after painting.
	 */
	public final int selectAt(int x, int y) {
		BarItem item;
		selectedIndex = -1;
		for (int ct = 0; ct < items.size(); ct++) {
			item = (BarItem) items.get(ct);
			if (item.contains(x, y)) {
				selectedIndex = ct;
				break;
			}
		}

		return selectedIndex;
	}

	public final List getItems() {
		return items;
	}

	public final int getBarWidth() {
		return barWidth;
	}

	public final int getPlotHeight() {
		return plotHeight;
	}

	public final double getMaxHdd() {
		return maxHdd;
	}
}
