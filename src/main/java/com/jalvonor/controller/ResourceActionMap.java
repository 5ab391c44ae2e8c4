/*
 * Copies each action in the framework's action map for this Actions instance into this map. It
 * overrides the name, tooltip and small icon wherever the bundle has the matching key.
 */
package com.jalvonor.controller;

import com.jalvonor.Gjyclient;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;

/**
 * Actions 的全部 @Action 对应的 ApplicationAction，名称、提示与图标取自资源包
 * （如 open.Action.text、open.Action.shortDescription、open.Action.icon）
 */
public class ResourceActionMap extends ActionMap {
	public ResourceActionMap(Actions actions, ResourceBundle bundle) {
		ActionMap map = Gjyclient.getInstance().getContext().getActionMap(Actions.class, actions);
		for (Object key : map.allKeys()) {
			Action action = map.get(key);
			// Keys follow name.Action.property; for example, the key open looks up
			// open.Action.text.
			String prefix = key + ".Action.";
			if (bundle.containsKey(prefix + "text")) {
				action.putValue(Action.NAME, bundle.getString(prefix + "text"));
			}
			if (bundle.containsKey(prefix + "shortDescription")) {
				action.putValue(Action.SHORT_DESCRIPTION, bundle.getString(prefix + "shortDescription"));
			}
			if (bundle.containsKey(prefix + "icon")) {
				// Icon values are file names resolved under /com/jalvonor/resources/ on the
				// classpath.
				URL url = getClass().getResource("/com/jalvonor/resources/" + bundle.getString(prefix + "icon"));
				action.putValue(Action.SMALL_ICON, new ImageIcon(url));
			}
			put(key, action);
		}
	}
}
