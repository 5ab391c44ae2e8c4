/*
 * Reads the saved inspection-unit record from LocalStore in the background and deserializes it. On
 * success it binds the record to the unit info panel, using a blank record with the default
 * company name when nothing usable was stored.
 */
package com.jalvonor.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;

import org.apache.commons.lang.StringUtils;

import unnamed.LocalStore;
import unnamed.UnitInfoController;

/**
 * 加载检测单位公司信息任务
 *
 */
final class LoadCompanyTask extends com.jalvonor.BackgroundTask {
    LoadCompanyTask(MainFrame app) {
    }

    @Override
    protected final void succeeded(Object result) {
        DanweixinxiObject domain = (DanweixinxiObject) result;
        // Null arrives when the stored text is blank or deserializes to null.
        if (domain == null) {
            domain = new DanweixinxiObject();
            domain.setJianceidanwei(HtyclientView.getView().getResource("common.company.name"));
        }
        // The old bindings are released first, so the panel is never tied to two records at once.
        if (MainFrame.unitInfoController.unitInfo != null)
            MainFrame.unitInfoController.unitInfo.unbind();
        MainFrame.unitInfoController.unitInfo = HddBarChartUtil.createBindings(domain, MainFrame.unitInfoController.panel);
    }

    @Override
    protected final Object doInBackground() {
        setMessage("正在读取数据");
        // Loaded before get so the lookup sees what is saved.
        LocalStore.load();
        final String unitInfoData = LocalStore.get(UnitInfoController.storageKey);
        if (StringUtils.isBlank(unitInfoData)) {
            setMessage("");
            return null;
        }
        DanweixinxiObject o = (DanweixinxiObject) HddBarChartUtil.deserialize(unitInfoData);
        setMessage("");
        return o;
    }
}
