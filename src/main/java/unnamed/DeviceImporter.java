/*
 * A dialog that receives components from a phone over TCP. Clicking OK disables the button and
 * starts a DeviceImportTask with this dialog. readLine, send, change and finished are
 * package-visible, so code in the package can drive the exchange and the close. The server socket
 * opens lazily on the first readLine, and any button other than OK closes everything.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.ralrevia.object.GoujianObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;

import org.json.JSONObject;

/**
 * 从手机导入构件：先检查数据接入模块（DeviceImportTask），再由手机 APP 通过本对话框的连接
 * （TCP 端口，系统属性 gjy.phone.port，默认 9600）发来 "gjsl:n" 与 n 行构件 JSON
 */
public class DeviceImporter extends JDialog implements ActionListener {
	final ImportPanel panel = new ImportPanel(false);
	boolean silent = false;
	private ServerSocket server;
	private Socket socket;
	private BufferedReader reader;

	public DeviceImporter() {
		super(HtyclientView.getView().getFrame(), HtyclientView.getView().getResource("importGoujianFromPhone.Action.text"), false);
		panel.totalGoujian.setText(HtyclientView.getView().getResource("gj.phone.hint"));
		panel.showIn(this, this);
	}

	/**
	 * 读一行；第一次读时等待手机连接
	 */
	String readLine() throws IOException {
		// The first call opens the listening socket and blocks in accept until the phone connects,
		// so it must not run on the event thread.
		if (socket == null) {
			server = new ServerSocket(Integer.getInteger("gjy.phone.port", 9600));
			socket = server.accept();
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		}
		String line = reader.readLine();
		// End of stream means the phone closed the connection; it is reported as an IOException
		// rather than returned as null.
		if (line == null) {
			throw new IOException("connection closed");
		}
		return line;
	}

	/**
	 * Each message is written as one newline-terminated line and flushed. It needs the socket that
	 * readLine opened.
	 */
	void send(byte[] data) throws IOException {
		socket.getOutputStream().write(data);
		socket.getOutputStream().write('\n');
		socket.getOutputStream().flush();
	}

	GoujianObject change(JSONObject json) {
		// JSON-to-component conversion is delegated to SerialDevice.parse.
		return SerialDevice.parse(json);
	}

	/**
	 * 关闭连接与对话框
	 */
	void finished() {
		// Close errors are only printed, so the dialog is still disposed afterwards.
		try {
			if (socket != null) {
				socket.close();
			}
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.okButton) {
			// Disabling OK first keeps a second click from starting another import task.
			panel.okButton.setEnabled(false);
			new DeviceImportTask(this).start();
		} else {
			finished();
		}
	}
}
