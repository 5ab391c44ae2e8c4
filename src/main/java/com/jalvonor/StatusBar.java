/*
 * A status bar that listens to the framework's task monitor. A label shows the current task's
 * message, and a progress bar on the east side is visible only between the started and done
 * events.
 */
package com.jalvonor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.application.Application;
import org.jdesktop.application.TaskMonitor;

/**
 * 状态栏：显示正在运行的任务的消息与进度
 */
public class StatusBar extends JPanel implements PropertyChangeListener {
	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	public StatusBar(Application app, TaskMonitor monitor) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		progressBar.setVisible(false);
		add(messageLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
		monitor.addPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if ("started".equals(name)) {
			progressBar.setVisible(true);
			// The bar stays indeterminate until the first progress event supplies a percentage.
			progressBar.setIndeterminate(true);
		} else if ("done".equals(name)) {
			progressBar.setVisible(false);
			// Resetting to 0 keeps the next task from briefly showing the old value.
			progressBar.setValue(0);
		} else if ("message".equals(name)) {
			String text = (String) evt.getNewValue();
			// A single space rather than empty text keeps the label's preferred height, so the bar
			// does not collapse.
			messageLabel.setText(text == null || text.isEmpty() ? " " : text);
		} else if ("progress".equals(name)) {
			progressBar.setIndeterminate(false);
			// Task progress runs from 0 to 100, which matches the bar's range.
			progressBar.setValue((Integer) evt.getNewValue());
		}
	}
}
