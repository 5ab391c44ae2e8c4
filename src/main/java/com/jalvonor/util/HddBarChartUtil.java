/*
 * Shared Swing client helpers sit alongside a chart renderer that plots one dot per data point.
 * The constructor wraps each point in a ChartBar and records the largest Hdd value. paint lays out
 * the axes, legend and ticks, stores plotWidth, barSpacing and plotHeight, and moves every
 * ChartBar to its pixel position. indexAt hit-tests against those positions and stores the
 * selection that the next paint highlights, so paint must run before indexAt can find anything.
 * The static helpers cover dialogs, centring, code suffix checks, report service loading, a single
 * shared value slot, bean binding, file copying, reflective getters, string serialization and
 * table setup and filling.
 */
package com.jalvonor.util;

import com.ralrevia.chart.ChartBar;
import com.ralrevia.chart.ChartRenderer;
import com.ralrevia.object.CequObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.report.BaseGenerateReportService;
import com.jalvonor.report.GenerateReportService;
import com.jalvonor.report.ReportClassLoader;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

import unnamed.AppContext;
import unnamed.TextCodec;

/**
 * Instances hold per-chart layout state that paint writes and indexAt and the getters read, so one
 * instance belongs to one chart.
 */
public class HddBarChartUtil implements ChartRenderer {

	/**
	 * 柱状图一共有多少个柱子，每个柱子 代表一个检测数据点
	 */
	private java.util.List barItems;

	/**
	 * 显示的检测数据点
	 */
	private java.util.List cequObjects = null;

	/**
	 * 当前被选中的"柱子"
	 */
	private int selectedIndex = -1;

	/**
	 * X轴的总长度
	 */
	private int plotWidth = 0;
	/**
	 * 每根柱子的间隙
	 */
	private int barSpacing = 0;
	/**
	 * Y轴的高度
	 */
	private int plotHeight = 0;

	/**
	 * 所有检测数据点中的最大 Hdd 值
	 */
	private double maxValue = 0.0;

	/**
	 * Built lazily by the first isValidCode call and reused afterwards.
	 */
	static private java.util.List<String> validCodes;

	/**
	 * 显示错误对话框
	 * 
	 * @param msg
	 *            对话框消息
	 */
	public static void showErrorDialog(String msg) {
		String title = HtyclientView.getView().getResourceBundle().getString(
				"common.dialog.title.error");
		// Off the event dispatch thread the dialog is queued with invokeLater and the call returns
		// at once; on that thread the modal dialog blocks until it is closed.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new ErrorDialogTask(msg, title));
		} else {
			JOptionPane.showMessageDialog(HtyclientView.getView().getFrame(),
					msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 显示警告对话框
	 * 
	 * @param msg
	 *            对话框消息
	 */
	public static void showWarnDialog(String msg) {
		String title = HtyclientView.getView().getResourceBundle().getString(
				"common.dialog.title.warn");
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new WarnDialogTask(msg, title));
		} else {
			JOptionPane.showMessageDialog(HtyclientView.getView().getFrame(),
					msg, title, JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * 显示提示对话框
	 * 
	 * @param msg
	 *            对话框消息
	 */
	public static void showInfoDialog(String msg) {
		String title = HtyclientView.getView().getResourceBundle().getString(
				"common.dialog.title.info");
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new InfoDialogTask(msg, title));
		} else {
			JOptionPane.showMessageDialog(HtyclientView.getView().getFrame(),
					msg, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * 显示确认对话框。
	 * 
	 * @param message 对话框消息
	 */
	public static int showConfirmDialog(String message) {
		String title = HtyclientView.getView().getResourceBundle().getString(
				"common.dialog.title.warn");
		// Always shown directly on the calling thread, with the warn title, and returns the
		// JOptionPane result (YES_OPTION, NO_OPTION or CLOSED_OPTION).
		return JOptionPane.showConfirmDialog(HtyclientView.getView()
				.getFrame(), message, title, JOptionPane.YES_NO_OPTION);
	}

	/**
	 * 把容器组件移到父窗体的中央。
	 * 
	 * @param c
	 *            需要居中的容器组件
	 */
	public static void centerOnMainFrame(Container c) {
		Point p = HtyclientView.getView().getFrame().getLocation();
		// Half the size difference is added to the frame origin: with the frame at (100,50) and
		// 1000x800, a 400x300 container lands at (400,300); a container larger than the frame gets
		// a position left of or above it.
		c.setLocation(
				p.x
						+ (HtyclientView.getView().getFrame().getWidth() - c
								.getWidth()) / 2,
				p.y
						+ (HtyclientView.getView().getFrame().getHeight() - c
								.getHeight()) / 2);
	}

	/**
	 * 构造函数
	 * 
	 * @param cequObjects
	 *            检测数据点
	 */
	public HddBarChartUtil(java.util.List cequObjects) {
		// The list is kept, not copied, and paint later indexes it in step with barItems, so both
		// must keep the same order and size.
		this.cequObjects = cequObjects;
		barItems = new ArrayList();
		/*
		 * 根据检测数据点创建柱状图
		 */
		for (Iterator it = this.cequObjects.iterator(); it.hasNext();) {
			CequObject cequObject = (CequObject) it.next();
			ChartBar item = new ChartBar(cequObject);
			barItems.add(item);
			// maxValue starts at 0.0, so if no point has a positive Hdd it stays 0 and paint draws
			// every dot on the zero line.
			if (cequObject.getHdd() > maxValue) {
				maxValue = cequObject.getHdd();
			}
		}
	}

	/**
	 * 绘制柱状图
	 * 
	 */
	@Override
	public void paint(Graphics g, int width, int height, int space, Color frame) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.WHITE);
        String hddStr = HtyclientView.getView().getResource("gj.diagram.bhg");
        // The legend text width goes into leftOffset so the plot leaves room on the right for the
        // two legend dots and labels.
        int hddStrWidth = (int) g2d.getFontMetrics().getStringBounds(hddStr, g2d).getWidth();
        // 缩进 = 空隙 + 两个圆点的宽度 + 空隙 + 文字的宽度
        // 柱状图的左侧缩进多少像素
        int leftOffset = space + (ChartBar.DOT_SIZE << 1) + space + hddStrWidth;
		g2d.fillRect(0, 0, width, height);
		if (cequObjects.size() == 0) {
			return;
		}
		g2d.setColor(Color.BLACK);
		// A 35-pixel margin is kept on each side, which is why 70 is removed here and the origin
		// is shifted by 35 below.
		width = width - 70;
		height = height - 70;

		plotWidth = width - leftOffset;

		// Integer division: 5 points over a 600-pixel plot give a spacing of 120, so bar centres
		// fall at 120, 240 … 600 and ticks at 0 … 600.
		barSpacing = plotWidth / cequObjects.size();
		// Only three quarters of the height is used for values; a 600-pixel panel gives 530 after
		// margins and plotHeight 397.
		plotHeight = (int) (height * 0.75);

		// After this shift y grows downward from the X axis at the top, so larger Hdd values are
		// drawn further down and tick labels go above the axis at negative y.
		g2d.translate(35, 35);
		g2d.drawLine(0, 0, plotWidth, 0);
		g2d.drawLine(0, 0, 0, height);
		
		g2d.setColor(Color.GREEN);
		// The legend sits just right of the plot: a green dot with the "hg" label, then a red dot
		// with the "bhg" label.
		g2d.fill(new Ellipse2D.Float(plotWidth + 10, -4, ChartBar.DOT_SIZE, ChartBar.DOT_SIZE));
		g2d.drawString(HtyclientView.getView().getResource("gj.diagram.hg"), plotWidth + 10 + 20, 8);
		g2d.setColor(Color.RED);
		g2d.fillOval(plotWidth + 10, 15, ChartBar.DOT_SIZE, ChartBar.DOT_SIZE);
		g2d.drawString(HtyclientView.getView().getResource("gj.diagram.bhg"), plotWidth + 10 + 20, 28);
		g2d.setColor(Color.BLACK);

		/*
		 * 开始绘制X轴的刻度信息
		 */
		if (cequObjects != null) {
			// firstStringEndX actually holds the left edge of the last label drawn, and 0 means no
			// label drawn yet.
			int firstStringEndX = 0, nowStringBeginX = 0;
			String cequobjectCountStr = String.valueOf(cequObjects.size());
			double cequobjectCountStrWidth = g2d
					.getFontMetrics()
					.getStringBounds(cequobjectCountStr, g2d)
					.getWidth();
			/*
			 * 绘制X轴的刻度, 数量比对象的数量多：5个对象，6个刻度：【0 1 2 3 4 5】
			 */
			for (int i = 0, x = 0; i <= cequObjects.size(); i++, x += barSpacing) {
				g2d.drawLine(x, 0, x, -ChartBar.TICK_LENGTH);
				// A label is drawn only when it starts more than the widest label width plus 10
				// pixels after the last drawn one; with bars 6 pixels apart and a 21-pixel-wide
				// count label, roughly every sixth tick gets a number.
				String xScaleStr = String.valueOf(i);
				// 当前刻度字符串的左边界X坐标
				nowStringBeginX = x
						- (int) (g2d.getFontMetrics().getStringBounds(
								xScaleStr, g2d).getWidth() / 2);
				// 数据量比较多情况下，有时不能显示所有字符串，只显示部分字符串
				if (firstStringEndX == 0) {
					g2d.drawString(String.valueOf(i), nowStringBeginX, -10);
					firstStringEndX = nowStringBeginX;
				} else if (nowStringBeginX - firstStringEndX > cequobjectCountStrWidth + 10) {
					g2d.drawString(String.valueOf(i), nowStringBeginX, -10);
					firstStringEndX = nowStringBeginX;
				}
			}
		}

		// Y-axis marks: the top tick is labelled 0 and the one at plotHeight is labelled with
		// maxValue, matching the downward value direction.
		g2d.drawLine(0, 0, -ChartBar.TICK_LENGTH, 0);
		g2d.drawLine(0, plotHeight, -5, plotHeight);

		g2d.drawString("0", -14, ChartBar.TICK_LENGTH);
		g2d.drawString(String.valueOf(maxValue), -22, plotHeight + ChartBar.TICK_LENGTH);

		// barCenter starts at one spacing, so bar i sits over tick i+1 and tick 0 at the origin
		// never carries a bar.
		for (int i = 0, barCenter = barSpacing; i < cequObjects.size(); barCenter += barSpacing, i++) {
			CequObject cequObject = (CequObject) cequObjects.get(i);
			ChartBar item = (ChartBar) barItems.get(i);
			if (cequObject.isHg()) {
				g2d.setColor(Color.GREEN);
			} else {
				g2d.setColor(Color.RED);
			}
			// Selection overrides the pass/fail colour and enlarges the dot by 20 percent; every
			// other dot is reset so an earlier selection does not stay enlarged.
			if (selectedIndex == i) {
				g2d.setColor(Color.BLUE);
				item.setDotSize((int) (ChartBar.DOT_SIZE * 1.2));
			} else {
				item.setDotSize(ChartBar.DOT_SIZE);
			}
			
			String hdStr = cequObject.getHdStr();
	        int hddStrWidth2 = (int) g2d.getFontMetrics().getStringBounds(hdStr, g2d).getWidth();
	        // The text goes 20 pixels below the dot's scaled y: with plotHeight 397, Hdd 2 and
	        // maxValue 4 the dot is at 198 and the text at 218.
	        g2d.drawString(hdStr, barCenter - hddStrWidth2 / 2, maxValue == 0 ? 0 : (int)(plotHeight * cequObject.getHdd() / maxValue) + 20);
			
			// The dot is centred on the bar centre and on the scaled value, and this stored
			// location is what indexAt later tests clicks against.
			item.setLocation(barCenter - ChartBar.DOT_SIZE / 2, maxValue == 0l ? 0
					: (int) (plotHeight * cequObject.getHdd() / maxValue)
							- ChartBar.DOT_SIZE / 2);

			item.draw(g2d);															
			g2d.setColor(Color.BLACK);
			Math.ceil(maxValue);
		}
	}

	/**
	 * 如果鼠标点击到了柱状图的某个"柱子"上，则高亮显示
	 * 
	 * @param dispX
	 *            在柱状图上被鼠标点击的X坐标
	 * @param dispY
	 *            在柱状图上被鼠标点击的Y坐标
	 * @return 点击到某个"柱子"时，返回它的序号，否则返回-1
	 */
	public int indexAt(int dispX, int dispY) {
		// Any earlier selection is cleared first, so a click that hits no bar deselects.
		selectedIndex = -1;
		ChartBar item = null;
		// Bars are tested in list order and the first one containing the point wins when dots
		// overlap.
		for (int index = 0; index < barItems.size(); index++) {
			item = (ChartBar) barItems.get(index);
			if (item.contains(dispX, dispY)) {
				selectedIndex = index;
				break;
			}
		}
		return selectedIndex;
	}

	/**
	 * 取得柱状图所有的"柱子"
	 * 
	 * @return 返回所有"柱子"的ArayList
	 */
	public java.util.List getItems() {
		return barItems;
	}

	public int getBarSpacing() {
		return barSpacing;
	}

	public int getPlotHeight() {
		return plotHeight;
	}

	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * 系统是否有效。<br><br>
	 * 
	 * 本方法判断构件代码是否以列表中的某个代码结尾。
	 * 
	 * @param code
	 *            需要校验的构件代码。
	 * @return 如果系统有效返回 true，否则返回 false。
	 */
	public static boolean isValidCode(String code) {

		// The list is filled once and then reused by every later call.
		if (validCodes == null) {
			validCodes = new ArrayList<String>();
			validCodes.add("19120461");
			validCodes.add("20040598");
			validCodes.add("20050599");
			validCodes.add("20050600");
			validCodes.add("20050601");
			validCodes.add("20050602");
			validCodes.add("20050603");
			validCodes.add("20050604");
			validCodes.add("20050605");
			validCodes.add("20050606");
			validCodes.add("20050607");
			validCodes.add("20080698");
			validCodes.add("20080699");
			validCodes.add("20080700");
			validCodes.add("20080701");
			validCodes.add("20080702");
			validCodes.add("20080703");
			validCodes.add("20080704");
			validCodes.add("20080705");
			validCodes.add("20080706");
			validCodes.add("20080707");
			validCodes.add("21010778");
			validCodes.add("21010787");
			validCodes.add("21010940");
			validCodes.add("21010935");
			validCodes.add("21010936");
			validCodes.add("21010937");
			validCodes.add("21010938");
			validCodes.add("21010939");
			validCodes.add("21010941");
			validCodes.add("21010942");
			validCodes.add("21010943");
			validCodes.add("21010944");
			validCodes.add("21010945");
			validCodes.add("21010946");
			validCodes.add("21010949");
			validCodes.add("0779");
			validCodes.add("0780");
		}
		// Matching is by suffix, so a code matches if it ends with any entry; a shorter entry
		// matches every code with that ending, and a null code throws NullPointerException.
		for (String validCode : validCodes) {
			if (code.endsWith(validCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载 GenerateReportService 实现类的实例。<br>
	 * 此方法分为三步：<br>
	 * 1.在 report 目录下检查是否有 GenerateReportService 的自定义类，有则加载；<br>
	 * 2.在 report 目录下查找是否有 GenerateReportService 的脚本，有则加载；<br>
	 * 3.如果 1、2 步都没有，则返回 GenerateReportService 的默认类。
	 * 
	 * @return GenerateReportService 实例，不会返回 null
	 */
	public static GenerateReportService loadReportService() {
		GenerateReportService grs;
		// Both candidate files are looked up under report/<reportPath>/, with the report path
		// taken from the application config.
		String reportPath = AppContext.getInstance().getConfig().getReportPath();
		// 获取扩展对象
		if ((grs = ReportClassLoader.getReportService("report/" + reportPath
			+ "/report.ini")) != null) {
			// An extension class from report.ini takes precedence; the Groovy script is tried only
			// when none is found, and the base service only when neither gives an instance.
			return grs;
		}
		// 获取脚本类
		if ((grs = (GenerateReportService) ReportUtil.loadGroovyClass("report/"
				+ reportPath + "/DefaultGenerateReportService.groovy")) != null) {
			return grs;
		}
		// 获取默认类
		return new BaseGenerateReportService();
	}

	/**
	 * 设置共享值，一般用于跨界面传值。
	 * 
	 * @param obj
	 *            共享值
	 */
	public static void setSharedValue(Object obj) {
		sharedValue = obj;
	}

	/**
	 * A single slot for the whole application: each setSharedValue replaces the last value, and
	 * nothing clears it after a read.
	 */
	private static Object sharedValue;

	/**
	 * 获取共享值，一般用于跨界面传值。
	 * 
	 * @return 获取共享值，一般用于跨界面传值。
	 */
	public static Object getSharedValue() {
		return sharedValue;
	}

	/**
	 * 批量绑定容器内的控件到这个 Bean 对象上。<br><br>
	 * 
	 * 此方法在使用前确保以下几项：<br>
	 * 1.容器类必须提供与 Bean 同名的 get/is 方法来返回对应的组件。
	 * 
	 * @param obj
	 *            需要绑定的 Bean 对象
	 * @param container
	 *            包含控件的容器
	 * @return BindingGroup
	 */
	public static BindingGroup createBindings(Object obj, Container container) {
		// A bean property is bound only when the container has a public no-argument method of the
		// exact same getter name that returns one of the supported components.
		Class model = obj.getClass();
		Class view = container.getClass();
		BindingGroup bg = new BindingGroup();
		// getMethods includes inherited public methods such as getClass; the container's getClass
		// returns a Class rather than a component, so it is skipped below.
		Method[] methods = model.getMethods();
		for (Method method : methods) {
			String getterName = method.getName();
			// The property name is the getter name minus its prefix with the first letter lowered:
			// getUserName gives userName and isActive gives active.
			if (getterName.startsWith("get")) { // 获取到 Bean 对象字段的 Get 方法
				getterName = getterName.substring(3, 4).toLowerCase()
						+ getterName.substring(4);
			} else if (getterName.startsWith("is")) {
				getterName = getterName.substring(2, 3).toLowerCase()
						+ getterName.substring(3);
			} else {
				continue;
			}
			Object comp;
			String attr;
			try {
				// Any failure to find or call the container method skips this property instead of
				// aborting the whole binding.
				comp = view.getMethod(method.getName()).invoke(container);
			} catch (Exception e) {
				continue;
			}

			// Each supported component maps to the Swing property holding its value; any other
			// type is left unbound.
			if (comp instanceof JTextField) {
				attr = "text";
			} else if (comp instanceof JComboBox) {
				attr = "selectedItem";
			} else if (comp instanceof JLabel) {
				attr = "text";
			} else if (comp instanceof JCheckBox || comp instanceof JRadioButton) {
				attr = "selected";
			} else if (comp instanceof JTextArea) {
				attr = "text";
			} else {
				continue;
			}
			// READ_WRITE keeps the bean and the component in sync in both directions once bound.
			bg.addBinding(Bindings.createAutoBinding(
					AutoBinding.UpdateStrategy.READ_WRITE, obj, BeanProperty
							.create(getterName), comp, BeanProperty
							.create(attr)));
		}
		// Bindings take effect only after bind, which also copies the current bean values into the
		// components.
		bg.bind();
		return bg;
	}

	/**
	 * 复制文件。<br>
	 * 此方法不依赖操作系统命令来复制文件。
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 * @throws IOException
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(srcFile));
			// FileOutputStream truncates or creates destFile, so an existing target is
			// overwritten.
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int len = 0;
			// Data is copied in 5120-byte chunks; read returns -1 only at end of file.
			byte[] buffer = new byte[5120];
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Buffered data is flushed before the streams are closed in the finally block.
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 首字母大写
	 * 
	 * @param str
	 *            需要首字母大写的字符串
	 * @return 首字母大写后返回的字符串
	 */
	public static String capitalize(String str) {
		// Null and empty input are returned unchanged.
		if (str == null || str.length() == 0) {
			return str;
		}
		// The English locale keeps upper-casing free of locale-specific rules such as Turkish
		// dotted i.
		return str.substring(0, 1).toUpperCase(Locale.ENGLISH)
				+ str.substring(1);
	}

	/**
	 * 反射取得get方法
	 * 
	 * @param field
	 *            字段名
	 * @param clazz
	 *            字段所在的类
	 * @return 字段的 get 或 is 方法
	 * @throws NoSuchMethodException
	 */
	public static Method findGetter(String field, Class clazz)
			throws NoSuchMethodException {
		try {
			// Only public no-argument methods are found; getX is tried first, and the
			// NoSuchMethodException from isX is what reaches the caller when neither exists.
			return clazz.getMethod("get" + capitalize(field), new Class[0]);
		} catch (NoSuchMethodException e) {
			return clazz.getMethod("is" + capitalize(field),
					new Class[0]);
		}
	}

	/**
	 * 序列化一个对象为字节。
	 * 
	 * @param obj
	 *            需要序列化的对象，该对象必须是可序列化对象否则抛出 IOException 异常。
	 * @return 返回序列化后的字节数组。
	 */
	public static byte[] serialize(Object obj) {
		ByteArrayOutputStream out;
		try {
			out = new ByteArrayOutputStream();
			try {
				// A non-serializable object makes writeObject throw an IOException such as
				// NotSerializableException, which the outer catch passes on.
				ObjectOutputStream o = new ObjectOutputStream(out);
				o.writeObject(obj);
			} catch (IOException e) {
				throw e;
			}
			return out.toByteArray();
		} catch (Throwable e) {
			// sneakyThrow rethrows the original checked exception unchanged, so callers see the
			// IOException even though serialize declares none.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 不经声明直接抛出受检异常。
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the compiler accepts throwing a checked exception
		// without a throws clause; the RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * 序列化一个 Object 为字符串。
	 * 
	 * @param obj
	 *            需要序列化的对象，该对象必须是可序列化对象否则抛出 IOException 异常。
	 * @return 返回序列化后的字符串。
	 */
	public static String serializeToString(Object obj) {
		// The serialized bytes are turned into a string with TextCodec, which deserialize reverses
		// with TextCodec.decode.
		return TextCodec.encode(serialize(obj));
	}

	/**
	 * 从字符串反序列化对象。
	 * 
	 * @param input
	 *            需要反序列化的对象。
	 * @return 从字符串反序列化对象。
	 */
	public static Object deserialize(String input) {
		// Null, empty or whitespace-only input returns null without any decoding.
		if (StringUtils.isBlank(input)) {
			return null;
		}
		// Read or class-loading errors are printed and null is returned, so callers cannot tell a
		// failure from blank input.
		Object resultObject = null;
		ByteArrayInputStream in;
		try {
			in = new ByteArrayInputStream(TextCodec.decode(input));
			ObjectInputStream re;
			re = new ObjectInputStream(in);
			resultObject = re.readObject();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return resultObject;
	}

	/**
	 * 对表格组件初始化。
	 * 
	 * @param columns
	 *            标题字符串数组
	 * @param table
	 *            需要初始化的表格
	 */
	public static void setupTable(String[] columns, JTable table) {
		// Uses the default read-only model and centred renderer, with no column width limits.
		setupTableWithOptions(columns, null, table, null, null, 0);
	}

	/**
	 * 初始化表格，对表格的标题、标题宽度进行初始化。
	 * 
	 * @param columns
	 *            标题字符串数组。
	 * @param columnsWidth
	 *            标题宽度数组，如果某一列的宽度小于等于 0 则不限制列宽度
	 * @param table
	 *            需要初始化的表格
	 * @param tableModel
	 *            表格的具体模型实现类,如果为空则使用默认的实现。
	 * @param renderer
	 *            需要初始化所有 cell 的 cell render,如果为空则使用默认的实现。
	 * @param leftRightIndent
	 *            数据左右缩进像素值。
	 */
	public static void setupTableWithOptions(String[] columns,
			int[] columnsWidth, JTable table, DefaultTableModel tableModel,
			DefaultTableCellRenderer renderer, int leftRightIndent) {
		// Caller-supplied model and renderer are used as given; the defaults apply only when null
		// is passed.
		if (tableModel == null) {
			// 使表格不可以编辑
			tableModel = new ReadOnlyTableModel();
		}
		// The model is given the columns and set on the table before the loop, so getColumnCount
		// below reflects the new columns.
		tableModel.setColumnIdentifiers(columns);
		table.setModel(tableModel);
		if (renderer == null) {
			// 使表格中的文字居中显示
			renderer = new CenteredCellRenderer();
		}
		// Centring is forced even on a renderer the caller passed in, and that single renderer
		// instance is shared by every column.
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < table.getColumnCount(); ++i) {
			table.getColumnModel().getColumn(i).setCellRenderer(renderer);
			// Only positive widths cap a column: {50, 0} caps column 0 at 50 and leaves column 1
			// free, and columns beyond the array's length are left free too.
			if (columnsWidth != null && columnsWidth.length > i
					&& columnsWidth[i] > 0) {
				table.getColumnModel().getColumn(i)
						.setMaxWidth(columnsWidth[i]);
			}
		}
		// 使表格中标题居中显示
		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) table
				.getTableHeader().getDefaultRenderer();
		// The header's default renderer must be a DefaultTableCellRenderer or the cast throws;
		// turning off reordering keeps the view's column order matching the field order used by
		// fillTable.
		table.getTableHeader().setReorderingAllowed(false);
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * 填充表格，根据字段列表填充数据。
	 * 
	 * @param table
	 *            需要填充的表格。
	 * @param it
	 *            需要填充的数据。
	 * @param fields
	 *            需要填充数据到表格的字段。
	 */
	public static void fillTable(JTable table, Iterator it, List fields) {
		// The table model must be a DefaultTableModel, as setupTableWithOptions sets by default.
		DefaultTableModel dtm = (DefaultTableModel) table.getModel();
		// Existing rows are cleared even when it is null, so a null iterator leaves an empty
		// table.
		dtm.setRowCount(0); // 用于清空表格;
		if (it == null) {
			return;
		}
		int index = 0;
		while (it.hasNext()) {
			Object proxy = it.next();
			// Row numbers start at 1 for the first item.
			++index;
			Vector row = new Vector();
			for (Iterator fieldIt = fields.iterator(); fieldIt.hasNext();) {
				Field field = (Field) fieldIt.next();
				// A blank field name puts the whole item object in the cell, and the name index
				// puts the row number there; every other name is read as a bean property.
				if (StringUtils.isNotBlank(field.getName())) {
					if ("index".equals(field.getName())) {
						row.add(index);
						continue;
					}
				} else {
					row.add(proxy);
					continue;
				}
				BeanProperty property = BeanProperty.create(field.getName());
				Object value = property.getValue(proxy);
				// A null property value becomes the field's default, or an empty string if there
				// is none: fields [index, name, blank] with name null and default "-" give the row
				// [1, "-", item].
				if (value == null) {
					if (field.getDefaultValue() != null) {
						value = field.getDefaultValue();
					} else {
						value = "";
					}
				}
				// Booleans are shown as the Chinese words for yes and no rather than true and
				// false.
				if (value instanceof Boolean) {
					value = ((Boolean) value).booleanValue() ? "是" : "否";
				}
				row.add(value);
			}
			dtm.addRow(row);
		}
	}
}
