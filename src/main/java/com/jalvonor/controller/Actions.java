/*
 * Handlers for the application's @Action menu and toolbar commands, together with the boolean bean
 * properties that the Swing Application Framework reads through enabledProperty to enable or
 * disable them. Each setter records the old value, stores the new one and fires a property change,
 * so bound actions update. The component and report actions work on the IDs found in
 * HddBarChartUtil.getSharedValue() when it is an Integer[], change them through the DAOs and then
 * update TreeUtil. The remaining actions save a language setting, run file operations, return
 * Tasks for the framework to run, or construct a dialog or importer that does the work itself.
 */
package com.jalvonor.controller;

import com.ralrevia.chart.AbstractScenePanel;
import com.ralrevia.chart.ChartBar;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.Gjyclient;
import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.TreeUtil;
import com.jalvonor.view.AboutDialog;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.application.Task.BlockingScope;

import unnamed.BaogaoDao;
import unnamed.CompanyDialog;
import unnamed.DeviceImporter;
import unnamed.GoujianBatchGenerator;
import unnamed.GoujianDao;
import unnamed.GoujianImporter;
import unnamed.GoujianListController;
import unnamed.GoujianStore;
import unnamed.GoujianUpdater;
import unnamed.LoginDialog;
import unnamed.PasswordDialog;
import unnamed.PostLoginTask;
import unnamed.ReportSettingDialog;
import unnamed.ScopeDialog;
import unnamed.ServerGoujianImporter;
import unnamed.ServerInfoDialog;
import unnamed.SoftwareUpdater;
import unnamed.SystemConfigService;

public class Actions extends AbstractBean{
    private static ActionMap actionMap= null;

    public static ActionMap getActionMap(){
    	// Built once and cached. The actions in this map are bound to the new Actions instance
    	// created here, so enabledProperty changes must be fired on that instance to affect them.
    	if(actionMap==null){
    		actionMap= ((Gjyclient) Application.getInstance(Gjyclient.class)).getContext().getActionMap(Actions.class, new Actions());
    	}
    	return actionMap;
    }

    private AboutDialog aboutBox;


    @Action
    public void showAboutBox() {
    	// The dialog is built on the first call and reused. Its title and logo come from the
    	// bundle, and the logo path is the resources folder plus the value of about.logo.
    	if (aboutBox == null) {
            JFrame mainFrame = Gjyclient.getInstance().getMainFrame();
            aboutBox = new AboutDialog(mainFrame,true);
            aboutBox.setTitle(HtyclientView.getView().getResource("about.title"));
            ImageIcon icon = new ImageIcon(this.getClass().getResource("/com/jalvonor/resources/"+HtyclientView.getView().getResource("about.logo")));
            aboutBox.getLogoLabel().setIcon(icon);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        Gjyclient.getInstance().show(aboutBox);
    }

    @Action
	public void language_en() {
    	// Loads the system config, sets the language code, saves it and reports success;
    	// language_cn and language_ko follow the same steps with their own codes. The message
    	// shown is read from the bundle loaded at startup.
    	SystemConfigObject scobj=SystemConfigService.getInstance().get();
    	scobj.setLanguage("en");
    	SystemConfigService.getInstance().save(scobj);
    	HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResourceBundle().getString("common.language_changed_success"));
	}
    @Action
	public void language_cn() {
    	SystemConfigObject scobj=SystemConfigService.getInstance().get();
    	scobj.setLanguage("cn");
    	SystemConfigService.getInstance().save(scobj);
    	HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResourceBundle().getString("common.language_changed_success"));
	}
    @Action
	public void language_ko() {
    	SystemConfigObject scobj=SystemConfigService.getInstance().get();
    	scobj.setLanguage("ko");
    	SystemConfigService.getInstance().save(scobj);
    	HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResourceBundle().getString("common.language_changed_success"));
	}

    @Action
	public void exit() {
		HtyclientView.getView().getApplication().quit(null);
	}

	private boolean canAddGoujian;

	public boolean isCanAddGoujian() {
		return canAddGoujian;
	}

	public void setCanAddGoujian(boolean canAddGoujian) {
		this.canAddGoujian = canAddGoujian;
	}

	@Action
	public void addGoujian() {
		new GoujianBatchGenerator();
	}

	private boolean canExportGoujian;

	public boolean isCanExportGoujian() {
		return canExportGoujian;
	}

	public void setCanExportGoujian(boolean canExportGoujian) {
		// The old value is read before the assignment so that AbstractBean can report the change.
		// The property name must match the enabledProperty string exactly, and no event is sent
		// when the old and new values are equal.
		boolean oldValue=isCanExportGoujian();
		this.canExportGoujian = canExportGoujian;
		firePropertyChange("canExportGoujian", oldValue, isCanExportGoujian());
	}

	@Action(enabledProperty="canExportGoujian")
	public Task exportGoujian() {
		// The framework runs the returned Task on its task service, so the export does not block
		// this handler.
		return new ExportXlsxTask(this);
	}

	private boolean canDeleteGoujian;

	public boolean isCanDeleteGoujian() {
		return canDeleteGoujian;
	}

	public void setCanDeleteGoujian(boolean canDeleteGoujian) {
		boolean oldValue=isCanDeleteGoujian();
		this.canDeleteGoujian = canDeleteGoujian;
		firePropertyChange("canDeleteGoujian", oldValue, isCanDeleteGoujian());
	}

	@Action(enabledProperty="canDeleteGoujian")
	public void deleteGoujian() {
		// Any answer other than Yes cancels the action.
		if(JOptionPane.YES_OPTION!=HddBarChartUtil.showConfirmDialog(HtyclientView.getView().getResource("common.delete.confirm"))){
            return;
		}
		// Only IDs that were actually marked are collected here, and only those are removed from
		// the tree.
		List<Integer> removedGoujianIds=new ArrayList<Integer>();
		// If the shared value is not an Integer[], nothing is marked, but the tree is still given
		// an empty list and refreshed.
		if (HddBarChartUtil.getSharedValue() instanceof Integer[]) {
			Integer[] goujianIds = (Integer[]) HddBarChartUtil.getSharedValue();
			for (int i = 0; i < goujianIds.length; i++) {
				BaogaoObject baogao;
				// The loop stops at the first component that a report references. Items already
				// marked earlier in the loop are still moved in the tree below.
				if((baogao=BaogaoDao.getInstance().findByGoujianId(goujianIds[i]))!=null){
					HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("common.delete.reference", baogao.getBaogaobianhao()));
					break;
				}
				// This only marks the component as deleted; clearGoujian removes it permanently.
				// For example, with IDs [3,5,8] where 5 is referenced by a report, 3 is marked and
				// removed from the tree, while 5 and 8 are left unchanged.
				GoujianDao.getInstance().markDeleted(goujianIds[i]);
				removedGoujianIds.add(goujianIds[i]);
			}
		}
		TreeUtil.getInstance().removeItems(removedGoujianIds);
		TreeUtil.getInstance().refresh();
	}

	private boolean canClearGoujian;

	public boolean isCanClearGoujian() {
		return canClearGoujian;
	}

	public void setCanClearGoujian(boolean canClearGoujian) {
		boolean oldValue=isCanClearGoujian();
		this.canClearGoujian = canClearGoujian;
		firePropertyChange("canClearGoujian", oldValue, isCanClearGoujian());
	}

	@Action(enabledProperty="canClearGoujian")
	public void clearGoujian() {
		// Permanent removal makes no report-reference check. The store is purged once, after every
		// ID has been removed.
		if(JOptionPane.YES_OPTION!=HddBarChartUtil.showConfirmDialog(HtyclientView.getView().getResource("common.delete.permanently.confirm"))){
            return;
		}
		if (HddBarChartUtil.getSharedValue() instanceof Integer[]) {
			Integer[] goujianIds = (Integer[]) HddBarChartUtil.getSharedValue();
			for (int i = 0; i < goujianIds.length; i++) {
				GoujianDao.getInstance().remove(goujianIds[i]);
			}
			GoujianStore.getInstance().purge();
		}
		TreeUtil.getInstance().refresh();
		// The tree is refreshed and then rebuilt, in the same order that restoreGoujian uses.
		TreeUtil.getInstance().rebuild();
	}

	private boolean canRestoreGoujian;

	public boolean isCanRestoreGoujian() {
		return canRestoreGoujian;
	}

	public void setCanRestoreGoujian(boolean canRestoreGoujian) {
		boolean oldValue=isCanRestoreGoujian();
		this.canRestoreGoujian = canRestoreGoujian;
		firePropertyChange("canRestoreGoujian", oldValue, isCanRestoreGoujian());
	}

	@Action(enabledProperty="canRestoreGoujian")
	public void restoreGoujian() {
		if (HddBarChartUtil.getSharedValue() instanceof Integer[]) {
			// Each ID is reloaded from the DAO and added back to the tree. Refresh and rebuild run
			// only when the shared value is an Integer[].
			for(Integer goujianId:(Integer[])HddBarChartUtil.getSharedValue()){
				GoujianObject goujobj = GoujianDao.getInstance().load(goujianId);
				TreeUtil.getInstance().addGoujian(goujobj);
			}
			TreeUtil.getInstance().refresh();
			TreeUtil.getInstance().rebuild();
			GoujianListController.getInstance();
		}
	}

	private boolean canMergeGoujian;

	public boolean isCanMergeGoujian() {
		return canMergeGoujian;
	}

	public void setCanMergeGoujian(boolean canMergeGoujian) {
		boolean oldValue=isCanMergeGoujian();
		this.canMergeGoujian = canMergeGoujian;
		firePropertyChange("canMergeGoujian", oldValue, isCanMergeGoujian());
	}

	@Action(enabledProperty="canMergeGoujian")
	public void mergeGoujian() {
		FileUtil.merge();
	}

	private boolean canPaizhao;

	public boolean isCanPaizhao() {
		return canPaizhao;
	}

	public void setCanPaizhao(boolean canPaizhao) {
		boolean oldValue=isCanPaizhao();
		this.canPaizhao = canPaizhao;
		firePropertyChange("canPaizhao", oldValue, isCanPaizhao());
	}

	@Action(enabledProperty="canPaizhao")
	public void paizhao() {
		AbstractScenePanel.getInstance().snapshot();
	}

	/**
	 * Starts true and has no setter; the framework reads it through selectedProperty to set the
	 * check box's initial state.
	 */
	private boolean editChatSelected=true;

	public boolean isEditChatSelected() {
		return editChatSelected;
	}

	@Action(selectedProperty="editChatSelected")
	public void editChart(ActionEvent evt) {
		// The event source is cast to JCheckBoxMenuItem, so this action must be bound to a check
		// box menu item. Its state sets the static ChartBar.editMode and switches the label
		// between "取消编辑" and "编辑模式".
		JCheckBoxMenuItem mi=(JCheckBoxMenuItem)evt.getSource();
		javax.swing.Action action=mi.getAction();
		ChartBar.editMode=mi.isSelected();
		if(mi.isSelected()){
			action.putValue(javax.swing.Action.NAME, "取消编辑");
		}else{
			action.putValue(javax.swing.Action.NAME, "编辑模式");
		}
	}

	private boolean canFuwei;

	public boolean isCanFuwei() {
		return canFuwei;
	}

	public void setCanFuwei(boolean canFuwei) {
		boolean oldValue=isCanFuwei();
		this.canFuwei = canFuwei;
		firePropertyChange("canFuwei", oldValue, isCanFuwei());
	}

	@Action(enabledProperty="canFuwei")
	public void fuwei() {
		AbstractScenePanel.getInstance().reset();
	}

	/**
	 * Starts true, so the import action is enabled before any setter call; canOpen and canSaveAs
	 * start true in the same way.
	 */
	private boolean canImportGoujianFromHty = true;

	public boolean isCanImportGoujianFromHty() {
		return canImportGoujianFromHty;
	}

	public void setCanImportGoujianFromHty(boolean canImportGoujianFromHty) {
		boolean oldValue=isCanImportGoujianFromHty();
		this.canImportGoujianFromHty = canImportGoujianFromHty;
		firePropertyChange("canImportGoujianFromHty", oldValue, isCanImportGoujianFromHty());
	}

	@Action
	public void updateGjy() {
		new GoujianUpdater();
	}

	@Action(enabledProperty="canImportGoujianFromHty")
	public void importGoujianFromHty() {
		new GoujianImporter();
	}
	@Action
	public void importGoujianFromPhone() {
		new DeviceImporter();
	}



	private boolean canAddBaogao;

	public boolean isCanAddBaogao() {
		return canAddBaogao;
	}

	public void setCanAddBaogao(boolean canAddBaogao) {
		boolean oldValue=isCanAddBaogao();
		this.canAddBaogao = canAddBaogao;
		firePropertyChange("canAddBaogao", oldValue, isCanAddBaogao());
	}

	@Action(enabledProperty="canAddBaogao")
	public void addBaogao() {
		// An empty report is added through the DAO first and only then placed in the tree, and the
		// tree is refreshed afterwards.
		BaogaoObject baogaobj = new BaogaoObject();
		BaogaoDao.getInstance().add(baogaobj);
		TreeUtil.getInstance().addBaogao(baogaobj);
		TreeUtil.getInstance().refresh();
	}

	private boolean canDeleteBaogao;

	public boolean isCanDeleteBaogao() {
		return canDeleteBaogao;
	}

	public void setCanDeleteBaogao(boolean canDeleteBaogao) {
		boolean oldValue=isCanDeleteBaogao();
		this.canDeleteBaogao = canDeleteBaogao;
		firePropertyChange("canDeleteBaogao", oldValue, isCanDeleteBaogao());
	}

	@Action(enabledProperty="canDeleteBaogao")
	public void deleteBaogao() {
		if(JOptionPane.YES_OPTION!=HddBarChartUtil.showConfirmDialog(HtyclientView.getView().getResource("common.delete.confirm"))){
            return;
		}
		if (HddBarChartUtil.getSharedValue() instanceof Integer[]) {
			// Each report is deleted and its tree node removed one at a time; unlike
			// deleteGoujian, there is no reference check and no early stop.
			for(Integer baogaoId:(Integer[])HddBarChartUtil.getSharedValue()){
				BaogaoDao.getInstance().delete(baogaoId);
				TreeUtil.getInstance().removeBaogao(baogaoId);
			}
		}
		TreeUtil.getInstance().refresh();
	}

	private boolean canPrintVeiw;

	public boolean isCanPrintVeiw() {
		return canPrintVeiw;
	}

	public void setCanPrintVeiw(boolean canPrintVeiw) {
		boolean oldValue=isCanPrintVeiw();
		this.canPrintVeiw = canPrintVeiw;
		firePropertyChange("canPrintVeiw", oldValue, isCanPrintVeiw());
	}

	/**
	 * BlockingScope.APPLICATION blocks input to the whole application while the returned task
	 * runs. print and printVeiw share the same enabled flag.
	 */
	@Action(enabledProperty="canPrintVeiw",block=BlockingScope.APPLICATION)
	public Task print() {
		return new PrintTask(this);
	}

	@Action(enabledProperty="canPrintVeiw",block=BlockingScope.APPLICATION)
	public Task printVeiw() {
		return new PrintViewTask(this);
	}

	@Action
	public void importGoujianFromServer() {
		// As with the other dialog and importer actions, creating the object is the whole action;
		// the reference is not kept.
		new ServerGoujianImporter();
	}

	@Action
	public void login(){
		LoginDialog dialog=new LoginDialog();
		// The post-login task is created only when the dialog's confirm returns true.
		if(dialog.confirm()){
			new PostLoginTask();
		}
	}

	@Action
	public void setServerInfo(){
		new ServerInfoDialog();
	}

	@Action
	public void company(){
		new CompanyDialog();
	}

	@Action
	public void updatePwd(){
		new PasswordDialog();
	}
	@Action
	public void reportSetting(){
		new ReportSettingDialog();
	}

	private boolean canOpen = true;

	public boolean isCanOpen() {
		return canOpen;
	}

	public void setCanOpen(boolean canOpen) {
		boolean oldValue=isCanOpen();
		this.canOpen = canOpen;
		firePropertyChange("canOpen", oldValue, isCanOpen());
	}

	@Action(enabledProperty="canOpen")
	public void open() {
		FileUtil.openFile(null);
	}

	/**
	 * Save is always enabled: isCanSave returns true whatever setCanSave receives, and its
	 * argument is not stored.
	 */
	public boolean isCanSave() {
		return true;
	}

	public void setCanSave(boolean canSave) {
		boolean oldValue=isCanSave();
		firePropertyChange("canSave", oldValue, isCanSave());
	}

	@Action(enabledProperty="canSave")
	public void save() {
		FileUtil.save();
	}

	private boolean canSaveAs = true;

	public boolean isCanSaveAs() {
		return canSaveAs;
	}

	public void setCanSaveAs(boolean canSaveAs) {
		boolean oldValue=isCanSaveAs();
		this.canSaveAs = canSaveAs;
		firePropertyChange("canSaveAs", oldValue, isCanSaveAs());
	}

	@Action(enabledProperty="canSaveAs")
	public void saveAs() {
		// Saving is refused with an error dialog when the DAO returns null or an empty list.
		if(null==GoujianDao.getInstance().getAll()||
				GoujianDao.getInstance().getAll().size()==0){
			HddBarChartUtil.showErrorDialog(HtyclientView.getView().getResource("common.save.error.empty"));
			return;
		}
		try {
			// Only a true result updates the tree's file name from FileUtil.currentFile and shows
			// success. An IOException is reported with its message.
			boolean saved=FileUtil.saveAs();
			if(saved){
				TreeUtil.getInstance().setFileName(FileUtil.currentFile.getName());
				HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("common.save.success"));
			}
		} catch (IOException e) {
			HddBarChartUtil.showErrorDialog("ERROR："+e.getMessage());
			return;
		}
	}


	@Action
	public void updateSoft() {
		new SoftwareUpdater();
	}

	@Action
	public void allowScope(){
		new ScopeDialog();
	}
	
}
