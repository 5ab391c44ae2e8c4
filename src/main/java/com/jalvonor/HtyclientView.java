/*
 * Main frame of a Swing Application Framework application. The constructor decides the language
 * mode and stores itself in the static view before doing anything else. It then loads the message
 * bundle, builds the action map and the window through MainWindowBuilder, puts the tree on the
 * left, opens a startup file if one is given, sets the title and starts an update check. Other
 * classes reach this frame through getView() and use it for resources, the action map, the task
 * monitor and the right-hand content. The two isSupportedDevice methods decide which device codes
 * are accepted, based on the locale or the language mode.
 */
package com.jalvonor;

import com.jalvonor.controller.Actions;
import com.jalvonor.controller.ComponentLoader;
import com.jalvonor.controller.MainWindowBuilder;
import com.jalvonor.controller.ResourceActionMap;
import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.Storage;
import com.jalvonor.util.TreeUtil;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class HtyclientView extends FrameView {

	private static final Logger log=Logger.getLogger(HtyclientView.class);
	private final TreeUtil treeUtil;
	
	private final ActionMap actionMap;
	
	private final Actions actions;

	private static HtyclientView view=null;

	final MainWindowBuilder windowBuilder;

    private final ResourceBundle resourceBundle;
    
    private final boolean foreignLanguage;

    public HtyclientView(SingleFrameApplication app) {
        super(app);
        // True only when the system property Lxm equals "en"; a missing property gives false
        // because equals is called on the literal.
        foreignLanguage = "en".equals(System.getProperty("Lxm"));
    	log.error("isForeignLanguages："+isForeignLanguages());
    	// Stored before anything else, because checkUpdate at the end of the constructor reaches
    	// the application context through getView().
    	view=this;
    	// Chosen by the default locale; getResource and getResource with arguments both read this
    	// bundle.
    	resourceBundle = ResourceBundle.getBundle("com/jalvonor/resources/message",Locale.getDefault());
    	actions=new Actions();
    	actionMap=new ResourceActionMap(actions,resourceBundle);
        windowBuilder = new MainWindowBuilder();
        // Must follow the creation of windowBuilder, because it builds the menu bar, toolbar and
        // split pane from it.
        initComponents();
        treeUtil=TreeUtil.getInstance();
        // Done after initComponents, which has already created the split pane from the same
        // builder.
        setLeftComponent(treeUtil.getTreeComponent());
        File startupFile;
        // A startup file is opened only when Gjyclient.startupPath is not blank and the file
        // exists; the File is assigned inside the condition.
        if(StringUtils.isNotBlank(Gjyclient.startupPath)&&(startupFile=new File(Gjyclient.startupPath)).exists()){
        	FileUtil.openFile(startupFile);
        }

        getFrame().setTitle(resourceBundle.getString("common.soft.title"));

        checkUpdate();
    }

    private void checkUpdate() {
		UpdateCheckTask task=new UpdateCheckTask(this,false);
		// Runs on the application's task service, so the constructor returns without waiting for
		// the check.
		getView().getContext().getTaskService().execute(task);
	}

    private TaskMonitor taskMonitor=null;
    private BusyIndicator busyIndicator=null;

    /**
     * Created on first use; initComponents is the first caller, when it builds the status bar.
     */
    public final TaskMonitor getTaskMonitor() {
		if (taskMonitor == null) {
			taskMonitor = new TaskMonitor(getApplication().getContext());
		}
		return taskMonitor;
	}


    /**
     * On its first call it also installs the indicator as the frame's glass pane; later calls
     * return the same one.
     */
    public BusyIndicator getBusyIndicator(){
    	if(busyIndicator==null){
    		busyIndicator=new BusyIndicator();
    		getFrame().setGlassPane(busyIndicator);
    	}
    	return busyIndicator;
    }

    private void initComponents() {
        getFrame().setIconImage(new ImageIcon(ClassLoader.getSystemResource("com/jalvonor/resources/42.png")).getImage());
        getRootPane().setJMenuBar(windowBuilder.createMenuBar());
        setToolBar(windowBuilder.createToolBar());
        setStatusBar(new StatusBar(getApplication(),getTaskMonitor()));
        setComponent(windowBuilder.createSplitPane());
    }

    public void setLeftComponent(JComponent component) {
        windowBuilder.setLeftComponent(component);
    }

    /**
     * Loading happens on a new thread through ComponentLoadRunnable, so the caller returns at
     * once; the JComponent overload adds to the viewport directly.
     */
    public void setRightComponent(final ComponentLoader loader) {
    	new Thread(new ComponentLoadRunnable(this,loader)).start();
    }
    
    public void setRightComponent(JComponent component) {
		windowBuilder.addToViewport(component);
    }

    public static HtyclientView getView(){
    	return view;
    }

	public TreeUtil getTreeUtil() {
		return treeUtil;
	}

	public ActionMap getActionMap() {
		return actionMap;
	}

	public static Storage getStorage() {
		return Gjyclient.storage;
	}

	public ResourceBundle getResourceBundle(){
		return resourceBundle;
	}

    public String getResource(String key,Object ... insertStrs){
    	String msg=resourceBundle.getString(key);
    	// The pattern from the bundle is filled with String.format; a missing key throws
    	// MissingResourceException from getString.
    	return String.format(msg, insertStrs);
    }
    public String getResource(String key){
    	return resourceBundle.getString(key);
    }

	public Actions getActions() {
		return actions;
	}
	
	public boolean isForeignLanguages(){
		return foreignLanguage;
	}
	
	/**
	 * 是否支持的设备
	 */
	public boolean isSupportedDevice(String devicecode){
		// Under the Korean default locale, a code is accepted if it ends in 0779 or 0780, if
		// isValidCode accepts it, or if its last four characters parse to 1000..1999. For example,
		// "AB1234" gives 1234 and is accepted, while "AB2020" is rejected. Every other locale
		// accepts any code.
		if(Locale.KOREA.equals(Locale.getDefault())){
			if(devicecode.endsWith("0779") || devicecode.endsWith("0780")) return true;
			if(HddBarChartUtil.isValidCode(devicecode)) return true;
			// Codes shorter than four characters are rejected before substring, which would
			// otherwise throw.
			if(devicecode.length()<4) return false;
			String yearStr = devicecode.substring(devicecode.length()-4);
			try{
				int year = Integer.parseInt(yearStr);
				// A suffix that does not parse, such as "AB12", falls through to the catch block
				// and then returns false.
				if(year>999 && year<2000) return true;
			}catch(NumberFormatException e){
			}
			return false;
		}
		return true;
	}
	/**
	 * 是否支持的设备
	 */
	public boolean isSupportedDevice(int code){
		// In foreign-language mode only codes of 100 or more are accepted; otherwise only codes
		// below 100. For example, 99 passes only in the default mode.
		if(isForeignLanguages()){
			if(code>=100) return true;
			else return false;
		}else{
			if(code<100 ) return true;
			else return false;
		}
	}
}
