/*
 * Builds the main window's split pane, menu bar and toolbar from the actions in the application's
 * ActionMap, read once in the constructor. Menus and toolbar share the same Action objects, so an
 * action's enabled state and label apply to every item built from it. Which items appear depends
 * on isForeignLanguages: a domestic release adds merge, print, report, password and server
 * entries, while a foreign one adds a language submenu instead. createSplitPane must run before
 * setLeftComponent or addToViewport, because both use the fields it sets.
 */
package com.jalvonor.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.Settings;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * 负责构造主窗口的工具类
 * 
 * <ul>
 * <li>工具栏</li>
 * <li>菜单</li>
 * <li>分隔窗</li>
 * </ul>
 * 
 */
public final class MainWindowBuilder {
    /**
     * Source of every menu item and button action; each is looked up by its key string.
     */
    private ActionMap actionMap;

    /**
     * Null until createSplitPane runs.
     */
    private JSplitPane splitPane;

    /**
     * Right side of the split pane; addToViewport puts content into it.
     */
    private JScrollPane scrollPane;

    /**
     * 打开选图 关联
     */
    private JCheckBoxMenuItem editChartItem = null;

    public MainWindowBuilder() {
        final HtyclientView app = HtyclientView.getView();
        actionMap = app.getActionMap();
    }

    /**
     * Requires an earlier createSplitPane call, or splitPane is still null.
     */
    public final void setLeftComponent(JComponent leftComponent) {
        this.splitPane.setLeftComponent(leftComponent);
    }

    /**
     * JViewport holds a single view, so adding a component replaces whatever the scroll pane
     * showed before.
     */
    public final void addToViewport(JComponent top) {
        this.scrollPane.getViewport().add(top);

    }

    /**
     * 分隔窗口
     */
    public final JSplitPane createSplitPane() {
        splitPane = new JSplitPane();
        splitPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The divider starts 300 pixels from the left edge and is 7 pixels wide.
        splitPane.setDividerLocation(300);
        splitPane.setDividerSize(7);
        splitPane.setName("jSplitPane1");

        scrollPane = new JScrollPane();
        // Only the right side is filled here; the left comes later through setLeftComponent.
        splitPane.setRightComponent(scrollPane);

        // This replaces the etched border set above, so the pane ends up with no visible border.
        splitPane.setBorder(BorderFactory.createEmptyBorder());

        return splitPane;
    }

    /**
     * 菜单条
     */
    public final JMenuBar createMenuBar() {
        final HtyclientView app = HtyclientView.getView();

        // A release without foreign languages counts as domestic; if isForeignLanguages returns
        // false, every domestic-only item below is added.
        final boolean isDomesticRelease = !app.isForeignLanguages();

        final ResourceBundle resourceBundle = app.getResourceBundle();
        Locale.getDefault();
        JMenuBar menuBar = new JMenuBar();
        JMenu menu;
        JMenuItem subMenuItem;
        menu = new JMenu();
        // ResourceBundle.getString throws MissingResourceException if a menu key is missing from
        // the bundle.
        menu.setText(resourceBundle.getString("Menu.file")); // NOI18N
        menu.setMnemonic('F');
        // 打开构件
        subMenuItem = new JMenuItem(actionMap.get("open"));
        menu.add(subMenuItem);

        subMenuItem = new JMenuItem(actionMap.get("save"));
        menu.add(subMenuItem);
        subMenuItem = new JMenuItem(actionMap.get("saveAs"));
        menu.add(subMenuItem);

        // Merge appears only in a domestic release, set off by its own separator.
        if (isDomesticRelease) {
            menu.addSeparator();
            // 合并
            subMenuItem = new JMenuItem(actionMap.get("mergeGoujian"));
            menu.add(subMenuItem);
        }

        // This separator is always added, so in a foreign release exit follows saveAs after a
        // single separator.
        menu.addSeparator();
        // The print entries add a second separator so exit stays in a group of its own.
        if (isDomesticRelease) {
            subMenuItem = new JMenuItem(actionMap.get("printVeiw"));
            menu.add(subMenuItem);
            subMenuItem = new JMenuItem(actionMap.get("print"));
            menu.add(subMenuItem);
            menu.addSeparator();
        }
        subMenuItem = new JMenuItem(actionMap.get("exit"));
        menu.add(subMenuItem);

        menuBar.add(menu);

        menu = new JMenu();
        menu.setText(resourceBundle.getString("Menu.rebar")); // NOI18N
        menu.setMnemonic('M');

        subMenuItem = new JMenuItem(actionMap.get("importGoujianFromHty"));
        menu.add(subMenuItem);

        // Same check as isDomesticRelease, written out directly.
        if (!app.isForeignLanguages()) {
            subMenuItem = new JMenuItem(actionMap
                    .get("importGoujianFromServer"));
            menu.add(subMenuItem);
        }

        subMenuItem = new JMenuItem(actionMap.get("importGoujianFromPhone"));
        menu.add(subMenuItem);

        // The updateGjy entry sits in its own group below the three import entries.
        menu.addSeparator();
        subMenuItem = new JMenuItem(actionMap.get("updateGjy"));
        menu.add(subMenuItem);
        menuBar.add(menu);

        /** 数据处理菜单 */
        menu = new JMenu();
        menu.setText(resourceBundle.getString("Menu.dataprocess")); // NOI18N
        menu.setMnemonic('P');
        // In a foreign release this menu starts with deleteGoujian.
        if (isDomesticRelease) {
            // 添加构件
            subMenuItem = new JMenuItem(actionMap.get("addGoujian"));
            menu.add(subMenuItem);
        }
        // 删除构件
        subMenuItem = new JMenuItem(actionMap.get("deleteGoujian"));
        menu.add(subMenuItem);

        subMenuItem = new JMenuItem(actionMap.get("restoreGoujian"));
        menu.add(subMenuItem);

        // 清空构件
        subMenuItem = new JMenuItem(actionMap.get("clearGoujian"));
        menu.add(subMenuItem);

        if (isDomesticRelease) {

            menu.addSeparator();

            subMenuItem = new JMenuItem(actionMap.get("addBaogao"));
            menu.add(subMenuItem);

            // The same printVeiw action also appears in the file menu and on the toolbar.
            subMenuItem = new JMenuItem(actionMap.get("printVeiw"));
            menu.add(subMenuItem);

            subMenuItem = new JMenuItem(actionMap.get("deleteBaogao"));
            menu.add(subMenuItem);

        }
        menuBar.add(menu);

        /** 图片处理菜单 */
        menu = new JMenu();
        menu.setText(resourceBundle.getString("Menu.imageprocess")); // NOI18N
        menu.setMnemonic('I');

        subMenuItem = new JMenuItem(actionMap.get("paizhao"));
        menu.add(subMenuItem);

        subMenuItem = new JMenuItem(actionMap.get("fuwei"));
        menu.add(subMenuItem);

        // The check box takes its checked state from the editChart action, and it is built only
        // when the setting allows chart editing.
        if (Settings.getInstance().isEditChartEnabled()) {
            // 编辑分析线位置
            final javax.swing.Action editChartAction = actionMap.get("editChart");
            editChartItem = new JCheckBoxMenuItem(editChartAction);
            menu.add(editChartItem);
        }

        menuBar.add(menu);

        menu = new JMenu();
        // Unlike the other menus, this one gets no mnemonic.
        menu.setText(resourceBundle.getString("Menu.tools")); // NOI18N

        subMenuItem = new JMenuItem(actionMap.get("company"));
        menu.add(subMenuItem);

        subMenuItem = new JMenuItem(actionMap.get("allowScope"));
        menu.add(subMenuItem);

        // 修改登陆密码
        if (isDomesticRelease) {
            subMenuItem = new JMenuItem(actionMap.get("updatePwd"));
            menu.add(subMenuItem);
        }

        // Report and server settings form a separate group, present only in a domestic release.
        if (isDomesticRelease) {
            // 传输设置
            menu.addSeparator();
            subMenuItem = new JMenuItem(actionMap.get("reportSetting"));
            menu.add(subMenuItem);
            // 服务器设置
            subMenuItem = new JMenuItem(actionMap.get("setServerInfo"));
            menu.add(subMenuItem);
        }
        menuBar.add(menu);
        menu = new JMenu();
        menu.setText(resourceBundle.getString("Menu.help")); // NOI18N
        menu.setMnemonic('H');
        subMenuItem = new JMenuItem();
        subMenuItem.setText("帮助主题(H)"); // NOI18N
        menu.add(new JMenuItem(actionMap.get("showAboutBox")));
        menu.add(new JMenuItem(actionMap.get("updateSoft")));

        // Only a foreign release gets the language submenu, with Chinese, English and Korean
        // actions.
        if (app.isForeignLanguages()) {
            JMenu language = new JMenu(resourceBundle.getString("Menu.Language"));
            language.add(new JMenuItem(actionMap.get("language_cn")));
            language.add(new JMenuItem(actionMap.get("language_en")));
            language.add(new JMenuItem(actionMap.get("language_ko")));
            menu.add(language);
        }

        // The menus appear in this order: file, rebar, data processing, image processing, tools,
        // help.
        menuBar.add(menu);
        return menuBar;
    }

    /**
     * 工具栏
     */
    public final JToolBar createToolBar() {
        final HtyclientView app = HtyclientView.getView();

        final boolean isDomesticRelease = !app.isForeignLanguages();

        javax.swing.JToolBar jToolBar1;
        javax.swing.JButton jButton2;
        javax.swing.JButton jButton3;
        javax.swing.JButton jButton4;
        javax.swing.JButton jButton1;
        javax.swing.JButton jButton5;
        javax.swing.JButton jButton6;
        javax.swing.JButton jButton7;
        javax.swing.JButton jButton8;
        javax.swing.JButton jButton100;
        jToolBar1 = new javax.swing.JToolBar();

        // Rollover mode draws button borders only while the mouse is over them.
        jToolBar1.setRollover(true);

        jButton2 = new javax.swing.JButton(actionMap.get("open"));
        // This icon from the resource map replaces any icon the action supplies; buttons with no
        // setIcon call keep the action's own icon.
        jButton2.setIcon(app.getResourceMap().getIcon("open.icon")); // NOI18N
        // Clearing the text leaves an icon-only button, although the action still provides the
        // tooltip.
        jButton2.setText("");
        // Non-focusable buttons leave keyboard focus on the component the user was working in.
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        jButton3 = new javax.swing.JButton(actionMap.get("save"));
        jButton3.setIcon(app.getResourceMap().getIcon("save.icon")); // NOI18N
        jButton3.setText("");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton3);

        // Separators split the toolbar into groups: file, print, import, components, report, then
        // about and exit.
        jToolBar1.addSeparator();

        // Print preview and print buttons exist only in a domestic release, along with the
        // separator after them.
        if (isDomesticRelease) {
            jButton4 = new javax.swing.JButton(actionMap.get("printVeiw"));
            jButton4.setText("");
            jButton4.setFocusable(false);
            jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
            jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
            jToolBar1.add(jButton4);

            jButton1 = new javax.swing.JButton(actionMap.get("print"));
            jButton1.setText(""); // NOI18N
            jButton1.setFocusable(false);
            jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
            jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
            jToolBar1.add(jButton1);
            jToolBar1.addSeparator();
        }
        jButton5 = new javax.swing.JButton(actionMap
                .get("importGoujianFromHty"));
        jButton5.setText(""); // NOI18N
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton5);

        jToolBar1.addSeparator();
        // In a foreign release, only the delete button is left in the components group.
        if (isDomesticRelease) {
            jButton6 = new javax.swing.JButton(actionMap.get("addGoujian"));
            jButton6.setIcon(app.getResourceMap().getIcon("addgoujian.icon")); // NOI18N
            jButton6.setText("");
            jButton6.setFocusable(false);
            jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
            jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
            jToolBar1.add(jButton6);
        }
        jButton7 = new javax.swing.JButton(actionMap.get("deleteGoujian"));
        jButton7
                .setIcon(app.getResourceMap().getIcon("deletegoujian.icon")); // NOI18N
        jButton7.setText("");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton7);

        jToolBar1.addSeparator();
        // The report button and the separator after it are added only in a domestic release.
        if (isDomesticRelease) {
            jButton8 = new javax.swing.JButton(actionMap.get("addBaogao"));
            jButton8.setIcon(app.getResourceMap().getIcon("addbaogao.icon")); // NOI18N
            jButton8.setText("");
            jButton8.setFocusable(false);
            jButton8.setHorizontalTextPosition(SwingConstants.CENTER);
            jButton8.setVerticalTextPosition(SwingConstants.BOTTOM);
            jToolBar1.add(jButton8);
            jToolBar1.addSeparator();
        }

        jButton100 = new javax.swing.JButton(actionMap.get("showAboutBox"));
        jButton100.setIcon(app.getResourceMap().getIcon("about.icon")); // NOI18N
        jButton100.setText("");
        jButton100.setFocusable(false);
        jButton100.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton100.setVerticalTextPosition(SwingConstants.BOTTOM);

        jToolBar1.add(jButton100);

        // 退出应用程序按钮
        jButton2 = new javax.swing.JButton(actionMap.get("exit"));
        jButton2.setText("");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        jButton1 = new javax.swing.JButton();
        jButton1.setText("帮助"); // NOI18N
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);

        return jToolBar1;
    }

}
