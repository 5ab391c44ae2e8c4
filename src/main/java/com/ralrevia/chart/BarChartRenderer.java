/*
 * Draws a 2D chart of a list of CequObject entries, using one BarItem per entry. The constructor
 * wraps each entry in a BarItem and records the largest hdd. paint clears the area and draws a
 * legend and an axis marked in hundreds of wy. It then places each BarItem with x taken from wy
 * and y from hdd, and labels the wy gap between neighbours, stopping at the first isHh entry.
 * paint stores barWidth and plotHeight and positions the items, so selectAt and the getters
 * reflect the last paint.
 */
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
	/**
	 * Parallel to cequs: index i here wraps cequs entry i, and paint and selectAt both depend on
	 * this shared order.
	 */
	private List items;

	private List cequs = null;

	/**
	 * -1 means nothing is selected; selectAt sets it and paint reads it.
	 */
	private int selectedIndex = -1;

	/**
	 * Stays 0 when no hdd is above zero, and paint then puts every point at y 0.
	 */
	private double maxHdd = 0d;

	/**
	 * Pixels per 100 units of wy; zero until paint gets past its early returns.
	 */
	private int barWidth = 0;

	/**
	 * Pixel height that maxHdd maps to; three quarters of the usable height.
	 */
	private int plotHeight = 0;

	/**
	 * cequs must not be null, because it is iterated directly.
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
		int w = 0, h = 0, firstRowLength = 0, hundreds = 0, lineTop = 0;
		int textWidth = 0, textHeight = 0, ct = 0;
		int x = 0;
		int gapLabelX = 0;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, width, height);
		// After the white fill, an empty list leaves a blank area and keeps the scale fields from
		// the previous paint.
		if (cequs == null || cequs.size() == 0)
			return;

		g2.setColor(Color.BLACK);
		w = width - BarItem.margin * 2;
		h = height - BarItem.margin * 2;
		textWidth = (int) g2.getFontMetrics().getStringBounds(
				HtyclientView.getView().getResource("gj.diagram.bhg"), g2)
				.getWidth();
		textHeight = (int) g2.getFontMetrics().getStringBounds(
				HtyclientView.getView().getResource("gj.diagram.bhg"), g2)
				.getHeight();
		// Narrows the axis width to leave room for the legend: two margins, two dot sizes and the
		// width of the bhg label.
		w -= margin + BarItem.barSize * 2 + margin + textWidth;
		CequObject cq;
		// firstRowLength becomes the wy of the first isHh() entry, which ends the first row; without
		// one it is the last entry's wy.
		for (Iterator iter = cequs.iterator(); iter.hasNext();) {
			cq = (CequObject) iter.next();
			firstRowLength = cq.getWy();
			if (cq.isHh()) {
				break;
			}
		}

		// This early return also keeps hundreds from being zero in the division below.
		if (firstRowLength == 0) {
			return;
		}

		// Rounds up to whole hundreds of wy. Example: firstRowLength 250 gives hundreds 3, each
		// 100-unit step getting w / 3 pixels.
		hundreds = firstRowLength / 100;
		if (firstRowLength % 100 != 0)
			hundreds++;
		barWidth = w / hundreds;
		plotHeight = (int) (h * 0.75d);
		// All later coordinates are relative to this shifted origin, and negative y lies above the
		// axis line.
		g2.translate(BarItem.margin, BarItem.margin + 40);
		g2.drawLine(0, 0, w, 0);
		g2.drawLine(0, 0, 0, h - 40);
		g2.setColor(Color.GREEN);
		// The legend sits right of the axis: a green dot with the hg text, and a red dot with the
		// bhg text one margin plus dot size lower.
		x = w + margin;
		g2.fillOval(x, 0 - BarItem.barSize / 2, BarItem.barSize,
				BarItem.barSize);
		g2.drawString(HtyclientView.getView()
				.getResource("gj.diagram.hg"), 
				x + BarItem.barSize + margin / 2, textHeight / 2);
		g2.setColor(Color.RED);
		g2.fillOval(x, 0 + margin + +BarItem.barSize - BarItem.barSize / 2,
				BarItem.barSize, BarItem.barSize);
		g2.drawString(HtyclientView.getView().getResource(
				"gj.diagram.bhg"), x + BarItem.barSize + margin / 2, 0
				+ margin + +BarItem.barSize + textHeight / 2);
		g2.setColor(Color.BLACK);
		if (cequs != null) {
			x = 0;
			// Draws hundreds + 1 ticks, from 0 through hundreds * 100.
			for (ct = 0; ct <= hundreds; ct++) {
				g2.drawLine(x, 0, x, -5);
				String ws = String.valueOf(ct * 100);
				g2.drawString(ws, x
						- (int) g2.getFontMetrics().getStringBounds(ws, g2)
								.getWidth() / 2, -10);
				x += barWidth;
			}
		}
		g2.drawLine(0, 0, -5, 0);
		g2.drawLine(0, plotHeight, -5, plotHeight);
		g2.drawString("0", -14, +5);
		// y grows downward, so 0 is labelled at the axis and maxHdd at plotHeight.
		g2.drawString(String.valueOf(maxHdd), -22, plotHeight + 5);
		int step = 0;
		CequObject pre = null;
		CequObject cur;
		BarItem bi;
		int dotSize = BarItem.barSize;
		// Dashed leader lines run from each point up to this height, and the gap labels sit 20
		// pixels below it.
		lineTop = -70;
		int px = 0, preX = 0;
		int yzb = 0;
		int wyDiff = 0;

		float[] dash1 = new float[2];
		dash1[0] = 5;
		dash1[1] = 5;
		BasicStroke dashedStroke = null;
		Stroke oldStroke = g2.getStroke();
		dashedStroke = new BasicStroke(1.2f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND, 3.5f, dash1, 0);

		g2.setStroke(dashedStroke);
		g2.setStroke(dashedStroke);

		for (ct = 0; ct < cequs.size(); ct++) {
			cur = (CequObject) cequs.get(ct);
			bi = (BarItem) items.get(ct);
			if (cur.isHg()) {
				g2.setColor(Color.GREEN);
			} else {
				g2.setColor(Color.RED);
			}

			// Size is reset on every paint, so a deselected item goes back to dotSize. Example:
			// dotSize 10 gives 12 when selected.
			if (selectedIndex == ct) {
				g2.setColor(Color.BLUE);
				bi.setSize((int) (dotSize * 1.2d));
			} else {
				bi.setSize(dotSize);
			}

			// Example: barWidth 200 and wy 150 give px 300; plotHeight 300, hdd 5 and maxHdd 10
			// give yzb 150.
			px = barWidth * cur.getWy() / 100;
			yzb = maxHdd == 0f ? 0 : (int) (plotHeight * cur.getHdd().doubleValue() / maxHdd);
			bi.setPosition(px, yzb);
			String hdt = cur.getHdStr();
			textWidth = (int) g2.getFontMetrics().getStringBounds(hdt, g2).getWidth();
			g2.drawString(hdt, px - textWidth / 2, yzb + dotSize + margin / 2 + 4);
			bi.draw(g2);
			g2.setColor(Color.BLACK);
			// Only the first item also gets a leader at x 3, marking the start of the row.
			if (step == 0)
				g2.drawLine(+3, yzb - 7, +3, lineTop);
			// Example: previous wy 100 at px 200 and current wy 150 at px 300 give label 50
			// centred at x 250; for the first item the gap is counted from 0.
			wyDiff = cur.getWy();
			gapLabelX = px / 2;
			if (pre != null) {
				wyDiff -= pre.getWy();
				gapLabelX = preX + (px - preX) / 2;
			}
			String gapLabel = String.valueOf(wyDiff);
			textWidth = (int) g2.getFontMetrics().getStringBounds(gapLabel, g2).getWidth();
			g2.setColor(Color.BLACK);
			g2.drawString(gapLabel, gapLabelX - textWidth / 2, lineTop + 20);
			g2.drawLine(px, yzb - 7, px, lineTop);
			g2.setColor(Color.BLACK);
			step++;
			pre = cur;
			preX = px;
			// Only the first row is drawn, matching the firstRowLength found above.
			if (cur.isHh()) {
				break;
			}
		}

		// The baseline is drawn with the caller's stroke; the dashed stroke is then set again on
		// g.
		g2.setStroke(oldStroke);
		// The solid baseline ends at firstRowLength in pixel scale. Example: w 600, firstRowLength 250,
		// hundreds 3 gives 500.
		g2.drawLine(+3, lineTop + 25, w * firstRowLength / (hundreds * 100), lineTop + 25);

		g2.setStroke(dashedStroke);
	}

	/**
	 * Tests the items in list order, and the first whose contains accepts the point wins; returns
	 * -1 if none does. paint does not reposition items after the first row.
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

	/**
	 * Returns the field itself, so callers see the same list that paint and selectAt use.
	 */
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
