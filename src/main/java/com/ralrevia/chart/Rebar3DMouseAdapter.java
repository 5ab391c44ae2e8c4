package com.ralrevia.chart;

/**
 * Rebar3DPanel 的点击处理，与 ChartMouseListener 相同
 */
public class Rebar3DMouseAdapter extends ChartMouseListener {
	/**
	 * Only narrows the constructor to Rebar3DPanel. All behaviour is inherited unchanged.
	 */
	public Rebar3DMouseAdapter(Rebar3DPanel panel) {
		super(panel);
	}
}
