/*
 * Stores the whole Gjyclient.storage object in a .gjy file using Java serialization. openFile
 * replaces storage with a file's content and sets currentFile. save writes to currentFile or falls
 * back to the Actions saveAs. saveAs writes to a chosen file and records it. merge appends the
 * undeleted goujians of another file under fresh ids. currentFile also sets the folder each file
 * chooser starts in.
 */
package com.jalvonor.util;

import com.jalvonor.Gjyclient;
import com.jalvonor.HtyclientView;
import com.ralrevia.object.GoujianObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.GoujianDao;

/**
 * 文档文件（.gjy）的打开、保存、另存为与合并
 */
public final class FileUtil {
	/** 当前文档文件，新文档为 null */
	public static File currentFile = null;

	private FileUtil() {
	}

	/**
	 * 打开文件，file 为 null 时让用户选择；打开后替换当前文档，重建树并清空右侧
	 */
	public static void openFile(File file) {
		// The assignment inside the condition sends a null argument to the chooser; a cancelled
		// chooser ends the call.
		if (file == null && (file = chooseOpenFile()) == null) {
			return;
		}
		try {
			// read throws before anything is assigned, so a failed open leaves the previous
			// document and currentFile untouched.
			Gjyclient.storage = read(file);
			currentFile = file;
			TreeUtil.getInstance().rebuild();
			TreeUtil.getInstance().setFileName(file.getName());
			// An empty panel clears whatever the right side showed from the old document.
			HtyclientView.getView().setRightComponent(new JPanel());
		} catch (Exception e) {
			HddBarChartUtil.showErrorDialog("ERROR：" + e.getMessage());
		}
	}

	/**
	 * 保存到当前文件；没有当前文件时按另存为处理
	 */
	public static void save() {
		if (currentFile == null) {
			HtyclientView.getView().getActions().saveAs();
			return;
		}
		try {
			write(currentFile);
			HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("common.save.success"));
		} catch (IOException e) {
			HddBarChartUtil.showErrorDialog("ERROR：" + e.getMessage());
		}
	}

	/**
	 * 另存为，用户取消时返回 false
	 */
	public static boolean saveAs() throws IOException {
		// Passing true asks before overwriting, and the .gjy suffix is appended when missing, so
		// doc becomes doc.gjy.
		File file = chooseSaveFile(true, "gjy", ".gjy");
		if (file == null) {
			return false;
		}
		write(file);
		// currentFile is set only after write succeeds; an IOException propagates and leaves it
		// unchanged.
		currentFile = file;
		return true;
	}

	/**
	 * 把另一个文件中未删除的构件以新的 id 与编号加入当前文档
	 */
	public static void merge() {
		File file = chooseOpenFile();
		if (file == null) {
			return;
		}
		try {
			// Only the goujians list of the other file is used, and deleted goujians in it are
			// dropped.
			for (GoujianObject goujian : read(file).goujians) {
				if (!goujian.isDeleted()) {
					// Fresh ids from nextId avoid clashes with the current document, and bianhao
					// is rebuilt from the new id; for example, 12 gives 0012.
					goujian.setId(GoujianDao.getInstance().nextId());
					goujian.setBianhao(StringUtil.formatBianhao(goujian.getId()));
					GoujianDao.getInstance().save(goujian);
				}
			}
			TreeUtil.getInstance().rebuild();
			HtyclientView.getView().setRightComponent(new JPanel());
		} catch (Exception e) {
			HddBarChartUtil.showErrorDialog("ERROR：" + e.getMessage());
		}
	}

	private static Storage read(File file) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Storage) in.readObject();
		}
	}

	private static void write(File file) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(Gjyclient.storage);
		}
	}

	private static File chooseOpenFile() {
		// A null currentFile gives the chooser's default directory.
		JFileChooser chooser = new JFileChooser(currentFile);
		chooser.setFileFilter(new FileNameExtensionFilter("*.gjy", "gjy"));
		if (chooser.showOpenDialog(HtyclientView.getView().getFrame()) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	/**
	 * 让用户选择保存的文件，文件名没有 suffix 时补上；confirmOverwrite 为 true 时覆盖已有文件前先确认。
	 * 可在任何线程调用。用户取消时返回 null。
	 */
	public static File chooseSaveFile(final boolean confirmOverwrite, final String ext, final String suffix) {
		// The one-element array lets the runnable hand its result back to this method.
		final File[] result = new File[1];
		Runnable choose = new Runnable() {
			@Override
			public void run() {
				JFileChooser chooser = new JFileChooser(currentFile);
				chooser.setFileFilter(new FileNameExtensionFilter("*." + ext, ext));
				if (chooser.showSaveDialog(HtyclientView.getView().getFrame()) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File file = chooser.getSelectedFile();
				if (!file.getName().endsWith(suffix)) {
					file = new File(file.getPath() + suffix);
				}
				if (confirmOverwrite && file.exists() && JOptionPane.YES_OPTION != HddBarChartUtil.showConfirmDialog(
						HtyclientView.getView().getResource("common.file.overwrite", file.getName()))) {
					return;
				}
				result[0] = file;
			}
		};
		// invokeAndWait throws when called on the event thread itself. So the dialog runs directly
		// there, and on other threads the caller blocks until the user answers.
		if (SwingUtilities.isEventDispatchThread()) {
			choose.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(choose);
			} catch (Exception e) {
				// A failed or interrupted wait is treated as a cancel.
				return null;
			}
		}
		return result[0];
	}
}
