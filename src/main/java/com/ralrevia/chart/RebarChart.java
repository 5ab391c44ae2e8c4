/*
 * Paints a Swing chart of a component's test points and the path of another series. Each point is
 * placed horizontally by position, at 100-unit ticks, and vertically by value, with the distance
 * to the previous point printed above it. The constructor builds one ChartBar per test point.
 * paintComponent moves each bar to its drawn spot, and indexAt tests those spots. mouseMoved turns
 * the pointer into a hover index that paintComponent enlarges and colours blue. confirmRemove
 * deletes the hovered point from the shared list and asks the callback to refresh.
 */
package com.ralrevia.chart;

import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.object.XinhaoObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import unnamed.ChartCallback;

/**
 * 配筋图
 */
public final class RebarChart extends JComponent implements
 MouseMotionListener {
 /**
  * This is package-visible so confirmRemove can remove entries from it.
  */
 List cequs = null;
 private GoujianObject goujian = null;
 private List bars;
 /**
  * hover的索引
  */
 int hoverIndex = -1;
 ChartCallback callback = null;

 /**
  * 根据构件的测区列表初始化钢筋图标。
  *
  * @param goujian
  * @param callback
  */
 public RebarChart(GoujianObject goujian, ChartCallback callback) {
  this.goujian = goujian;
  this.callback = callback;
  if (goujian != null) {
   // Each bar is built from the test point at the same index, and painting and hit-testing rely on
   // that order. A null component leaves bars null, and indexAt then finds no bar.
   bars = new ArrayList();
   cequs = goujian.getCequs();
   for (Iterator iter = cequs.iterator(); iter.hasNext();) {
    CequObject cequ = (CequObject) iter.next();
    ChartBar chartBar = new ChartBar(cequ);
    bars.add(chartBar);
   }
  }
  this.addMouseListener(new ChartMouseAdapter(this));
  this.addMouseMotionListener(this);
 }

 /**
  * 按照坐标来定位此位置的钢筋图标
  *
  * @param x
  * @param y
  * @return int
  */
 public final int indexAt(int x, int y) {
  // Hit-testing uses the locations set during the last paint, so the result only matches what is
  // on screen after a repaint.
  for (int a = 0; bars != null && a < bars.size(); a++) {
   if (((ChartBar) bars.get(a)).contains(x, y)) {
    return a;
   }
  }
  return -1;
 }

 /**
  * 按钢筋数量计算首选宽度。
  */
 public final Dimension getPreferredSize() {
  Dimension result = super.getPreferredSize();
  if (cequs != null && cequs.size() > 0) {
   // Each point adds 19 pixels to a fixed 160, e.g. 10 points give a width of 350, and the height
   // stays as inherited.
   result = new Dimension(160 + 19 * cequs.size(),
     result.height);
  }
  return result;
 }

 /**
  * Render this component, including the text.
  *
  * @param g
  *            The Graphics context.
  */

 protected final void paintComponent(Graphics g) {
  super.paintComponent(g);
  Graphics2D g2 = (Graphics2D) g;
  final int height = getHeight();
  final int width = getWidth();

  //填充白色
  g2.setColor(Color.WHITE);
  g2.fillRect(0, 0, width, height);
  //如果钢筋数为零，则不画,直接返回
  if (cequs == null || cequs.size() == 0) {
   return;
  }

  g2.setColor(Color.BLACK);
  // The plot gets 130 pixels less width and 100 pixels less height than the component, e.g. a
  // 530-pixel width leaves realWidth 400.
  int newWidth = width - 70;
  int newHeight = height - 70;
  int realWidth = newWidth - 60;
  int realHeight = newHeight - 30;
  final int lastWy = ((CequObject) cequs.get(cequs.size() - 1)).getWy();

  List xhList;
  int lastx;
  xhList = goujian.getXhList();
  // The horizontal extent is the larger of the last signal position and the last test point
  // position, so both series fit.
  if (xhList != null && xhList.size() > 0) {
   lastx = ((XinhaoObject) xhList.get(xhList.size() - 1)).getWy();
   if (lastx > lastWy) {
    ;
   } else {
    lastx = lastWy;
   }
  } else {
   lastx = lastWy;
  }

  // A zero extent would make hundreds zero and the tick spacing below would divide by zero, so
  // nothing is drawn.
  if (lastx == 0) {
   return;
  }

  double tickInterval = 100;
  // This rounds up to whole hundreds, e.g. lastx 350 gives 3 plus 1 for the remainder, so hundreds
  // is 4.
  int hundreds = lastx / (int) tickInterval;
  if (lastx % tickInterval != 0) {
   hundreds++;
  }

  // With realWidth 400 and 4 hundreds, ticks fall every 100 pixels.
  int xInterval = realWidth / hundreds;// 横坐标刻度间距
  int yLength = (int) (newHeight * 0.4);// 纵坐标高度
  // After this shift, negative y is above the axis, where the legend, tick labels and gap labels
  // go, and values grow downward.
  g2.translate(35, 75);// 平移坐标原点
  g2.drawLine(0, 0, realWidth, 0);// 绘制横轴
  g2.drawLine(0, 0, 0, realHeight);// 绘制纵轴

  // 绘制绿色图例
  g2.setColor(Color.GREEN);
  g2.fillOval(realWidth + 10, -64, 15, 15);// 画个点
  g2.drawString(HtyclientView.getView().getResource("gj.diagram.hg"),
    realWidth + 10 + 20, -64 + 4 + 8);

  // 绘制红色图例
  g2.setColor(Color.RED);
  g2.fillOval(realWidth + 10, -45, 15, 15);// 画个点
  g2.drawString(HtyclientView.getView().getResource("gj.diagram.bhg"),
    realWidth + 10 + 20, -45 + 5 + 8);

  g2.fillRect(realWidth + 10, -25, 17, 13);// 画个方点
  g2.drawString(HtyclientView.getView().getResource("gj.diagram.xhz"),
    realWidth + 10 + 20, -25 + 2 + 8);
  g2.setColor(Color.BLACK);

  if (cequs != null) {
   int i = 0;
   int beforeWidth = 0;
   // The width of a late tick label serves as the minimum gap, so labels that would crowd together
   // are skipped while every tick mark is still drawn.
   double maxLength = g2.getFontMetrics().getStringBounds(
     String.valueOf((hundreds - 1) * 100), g2).getWidth();
   while (i <= hundreds) {
    g2.drawLine(i * xInterval, 0, i * xInterval, -ChartBar.tickLength);
    String unit = String.valueOf(i * 100);
    Rectangle2D rect = g2.getFontMetrics().getStringBounds(unit, g2);
    int length = (int) (i * xInterval - (int) (rect.getWidth() / 2));
    if (beforeWidth == 0
      || length - beforeWidth > maxLength + 10) {
     g2.drawString(unit, length, -10);
     beforeWidth = length;
    }
    i++;
   }
  }

  // 绘制纵坐标刻度
  int maxHd = this.goujian.getMaxHd();

  g2.drawLine(0, 0, -ChartBar.tickLength, 0);
  g2.drawLine(0, yLength, -5, yLength);

  String unit = "0";
  g2.drawString(unit, -14, ChartBar.tickLength);
  unit = String.valueOf(maxHd);
  g2.drawString(unit, -22, ChartBar.tickLength
    + yLength);

  int x = 0;
  int y = 0;
  Stroke stroke1 = g2.getStroke();
  float[] dash = { 5f, 5f };
  float[] dash1 = { 5f, 5f };

  Stroke dottedStroke = new BasicStroke(1.2f, BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_ROUND, 3.5f, dash, 0f); // 绘制虚线的stroke

  Stroke dottedStroke1 = new BasicStroke(1.2f, BasicStroke.CAP_BUTT,
    BasicStroke.JOIN_ROUND, 3.5f, dash1, 0f); // 绘制虚线的stroke

  g2.setStroke(dottedStroke);
  CequObject previousCequ = null;
  int previousXpx = 0;

  g2.setStroke(dottedStroke1);

  for (int i = 0; i < cequs.size(); i++) {
   CequObject cequ = (CequObject) cequs.get(i);
   ChartBar bar = (ChartBar) bars.get(i);

   x = cequ.getWy();
   double hdd = cequ.getHdd().doubleValue();
   if (cequ.isHg()) {
    g2.setColor(Color.GREEN);
   } else {
    g2.setColor(Color.RED);
   }

   // Drawing the hovered bar 1.2 times larger also enlarges its hit area for indexAt.
   if (hoverIndex == i) {
    g2.setColor(Color.BLUE);
    bar.setSize((int) (ChartBar.barSize * (1.2)));
   } else {
    bar.setSize(ChartBar.barSize);
   }
   // Multiplying before dividing keeps integer precision, e.g. wy 200, realWidth 400 and 4
   // hundreds give 200 * 400 / 400 = 200 pixels.
   int xpx = x * realWidth / (hundreds * 100);// 换算成像素
   String s = cequ.getHdStr();
   Rectangle2D rect = g2.getFontMetrics().getStringBounds(s, g2);// 字符串在Graphics2D里面的位置
   g2.drawString(s, (int) (xpx - rect.getWidth() / 2),
     (int) (yLength * hdd / maxHd) + 20);

   // The -7 offsets centre the bar on the point, and the location stored here is what indexAt
   // tests.
   bar.setLocation(xpx - 7, (int) (yLength * hdd / maxHd) - 7);
   bar.paint(g2);

   g2.setColor(Color.BLACK);
   if (i == 0) {
    g2.drawLine(3, (int) (yLength * hdd / maxHd) - 7, 3, -70);
   }

   if (i == cequs.size() - 1) {
    g2.setStroke(stroke1);
    g2.drawLine(3, -35, lastx * realWidth / (hundreds * 100), -35);
    g2.setStroke(dottedStroke1);
   }

   // The label shows the distance from the previous point, or from zero for the first one, centred
   // between the two pixel positions. For example, positions 100 and 250 at pixels 100 and 250
   // give "150" at x 175.
   int wyDiff = cequ.getWy();
   int gapLabelX = xpx / 2;
   if (previousCequ != null) {
    wyDiff = cequ.getWy() - previousCequ.getWy();
    gapLabelX = previousXpx + (xpx - previousXpx) / 2;
    ;
   }
   s = String.valueOf(wyDiff);
   rect = g2.getFontMetrics().getStringBounds(s, g2);// 字符串在Graphics2D里面的位置
   g2.setColor(Color.BLACK);
   g2.drawString(s, (int) (gapLabelX - rect.getWidth() / 2), -50);

   g2.drawLine(xpx, (int) (yLength * hdd / maxHd) - 7, xpx, -70);
   g2.setColor(Color.BLACK);
   previousCequ = cequ;
   previousXpx = xpx;
  }

  if (goujian.getXhList() == null || goujian.getXhList().size() == 0) {
   return;
  }

  // The three extra slots hold the start on the baseline, the drop from the last signal back to
  // the baseline, and the return to the start, closing the filled shape.
  int[] x1s = new int[goujian.getXhList().size() + 3];
  int[] y1s = new int[goujian.getXhList().size() + 3];
  int i = 0;
  x1s[i] = 0;
  y1s[i] = realHeight;
  i++;
  for (Iterator iter = goujian.getXhList().iterator(); iter.hasNext();) {
   XinhaoObject xh = (XinhaoObject) iter.next();
   x = xh.getWy().intValue();
   y = xh.getXh().intValue();

   int xpx = x * realWidth / (hundreds * 100);// 换算成像素
   int ypx = realHeight - y;
   x1s[i] = xpx;
   y1s[i] = ypx;
   i++;
  }
  // Index length - 3 is the last signal entry, so this point sits straight below it on the
  // baseline.
  x1s[i] = x1s[x1s.length - 3];
  y1s[i] = realHeight;
  i++;
  x1s[i] = 0;
  y1s[i] = realHeight;

  BasicStroke pen = new BasicStroke(10f, BasicStroke.CAP_ROUND,
    BasicStroke.JOIN_ROUND);
  g2.setStroke(pen);
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    RenderingHints.VALUE_ANTIALIAS_ON);
  g2.setColor(Color.RED);
  g2.fillPolygon(x1s, y1s, x1s.length);

 }

 /**
  * 实现MouseMotionListener接口的mouseMoved方法，根据鼠标位置更新hover索引和光标。
  *
  * @param e
  *            鼠标事件。
  */
 public final void mouseMoved(MouseEvent e) {
  // The 35 and 75 offsets undo the translate in paintComponent, so the pointer is compared in the
  // same coordinates as the bars.
  hoverIndex = (indexAt(e.getX() - 35, e.getY() - 35 - 40));
  if (hoverIndex >= 0) {
   setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  } else {
   setCursor(Cursor.getDefaultCursor());
  }
  repaint();
 }

 /**
  * 实现MouseMotionListener接口的mouseDragged方法。
  */
 public final void mouseDragged(MouseEvent e) {
 }

 /**
  * 确认后删除hover的钢筋，并通知回调刷新。
  */
 static void confirmRemove(RebarChart chart, int index) {
  // Yes means the user confirmed. The index argument is ignored, and the current
  // hover index is removed instead.
  if (JOptionPane.YES_OPTION == HddBarChartUtil.showConfirmDialog("\u786e\u5b9a\u8981\u5220\u9664\u6b64\u94a2\u7b4b\uff1f")) {
   // The component's bar count is set to the new list size, and the callback refresh runs before
   // repainting.
   chart.cequs.remove(chart.hoverIndex);
   chart.goujian.setCds(chart.cequs.size());
   chart.callback.refresh();
   chart.repaint();
  }
 }
}
