/*
 * Builds the panel for one component: a top row with its text, hgs, hgl and the editable zj and
 * yzj boxes, then five chart tabs. getPanel rebuilds everything through init and records this
 * controller in a static field, so reload can rebuild the shown view on the event thread after
 * that component changes. refresh hands recalculation to GoujianRefresher.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.controller.ComponentLoader;
import com.jalvonor.util.GoujianRefresher;
import com.jalvonor.util.HddBarChartUtil;
import com.ralrevia.chart.BarChartRenderer;
import com.ralrevia.chart.Chart3DPanel;
import com.ralrevia.chart.ChartPanel;
import com.ralrevia.chart.Rebar3DPanel;
import com.ralrevia.chart.RebarChart;
import com.ralrevia.object.GoujianObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * 一个构件的视图：设计直径的修改，配筋图、两种二维图与两种三维图各占一页
 */
public final class GoujianViewController extends ComponentLoader implements ChartCallback {
	static final Integer[] DIAMETERS = { 6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 32, 36, 40, 50 };
	/**
	 * The controller whose panel was requested last; reload uses it to decide whether a rebuild is
	 * needed.
	 */
	private static GoujianViewController current = null;
	final GoujianObject goujian;
	private final JPanel panel = new JPanel(new BorderLayout());
	JComboBox zjBox;
	JComboBox yzjBox;
	JTabbedPane tabs;

	public GoujianViewController(GoujianObject goujian) {
		this.goujian = goujian;
	}

	@Override
	public JComponent getPanel() {
		init();
		current = this;
		return panel;
	}

	@Override
	protected void init() {
		HtyclientView view = HtyclientView.getView();
		// The selected tab is kept across rebuilds; the first build starts on tab 0.
		int tab = tabs == null ? 0 : tabs.getSelectedIndex();
		panel.removeAll();
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(goujian + "  " + view.getResource("gj.hgs") + ": " + goujian.getHgs()
				+ "  " + view.getResource("gj.hgl") + ": " + goujian.getHgl()));
		top.add(new JLabel(view.getResource("gj.sjzj")));
		zjBox = new JComboBox(DIAMETERS);
		zjBox.setEditable(true);
		// The value is set before the listener is added, so building the box does not write back
		// to the component.
		zjBox.setSelectedItem(goujian.getZj());
		zjBox.addActionListener(new DiameterListener(this));
		top.add(zjBox);
		// yzjBox exists only for jcfs 3 or 4, so the yzj branch of DiameterListener can fire only
		// then.
		yzjBox = null;
		if (goujian.getJcfs() == 3 || goujian.getJcfs() == 4) {
			yzjBox = new JComboBox(DIAMETERS);
			yzjBox.setEditable(true);
			yzjBox.setSelectedItem(goujian.getYzj());
			yzjBox.addActionListener(new DiameterListener(this));
			top.add(new JLabel("Y:"));
			top.add(yzjBox);
		}
		panel.add(top, BorderLayout.NORTH);
		tabs = new JTabbedPane();
		RebarChart rebarChart = new RebarChart(goujian, this);
		// The chart is at least 700 wide and 420 high, and it scrolls when it is larger.
		rebarChart.setPreferredSize(new Dimension(Math.max(700, rebarChart.getPreferredSize().width), 420));
		tabs.addTab(view.getResource("view.rebar"), new JScrollPane(rebarChart));
		tabs.addTab(view.getResource("view.hdd"), new ChartPanel(new HddBarChartUtil(goujian.getCequs())));
		tabs.addTab(view.getResource("view.bar"), new ChartPanel(new BarChartRenderer(goujian.getCequs())));
		tabs.addTab(view.getResource("view.chart3d"), new Chart3DPanel(goujian).getCanvas());
		tabs.addTab(view.getResource("view.rebar3d"), new Rebar3DPanel(goujian).getCanvas());
		// Five tabs are added on every build, so the saved index stays valid.
		tabs.setSelectedIndex(tab);
		panel.add(tabs, BorderLayout.CENTER);
		// Components are replaced on a panel that may already be shown, so layout and painting are
		// redone.
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * 测点被删除后重新计算并刷新
	 */
	@Override
	public void refresh() {
		GoujianRefresher.refresh(goujian);
	}

	/**
	 * 若此构件的视图正在显示，则重建它
	 */
	public static void reload(GoujianObject goujian) {
		// Copied into a final local for the runnable; the comparison is by identity, not by
		// equals.
		final GoujianViewController view = current;
		if (view != null && view.goujian == goujian) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					view.init();
				}
			});
		}
	}
}
