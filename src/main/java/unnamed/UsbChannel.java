/*
 * Holds the single serial port used to talk to the instrument, shared through one instance. open
 * configures the port, send and exchange frame each message with a trailing newline, and close
 * releases it. Every method that touches port is synchronized, so the write and read of one
 * exchange are not interleaved with another caller's. Until open has succeeded, send and exchange
 * throw the "no device" IOException.
 */
package unnamed;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.jalvonor.HtyclientView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 与仪器之间的串口线路（jSerialComm）。每条消息以换行结束。
 * 端口由系统属性 gjy.port 指定，否则取找到的第一个串口。
 */
public final class UsbChannel {
	private static final UsbChannel instance = new UsbChannel();
	private SerialPort port = null;

	public static UsbChannel getInstance() {
		return instance;
	}

	/**
	 * @return 端口名，没有时为 null
	 */
	public String detectPort() {
		String name = System.getProperty("gjy.port");
		if (name != null) {
			// When the property is set there is no fallback: a missing path gives null even if
			// other ports exist.
			return new File(name).exists() ? name : null;
		}
		SerialPort[] ports = SerialPort.getCommPorts();
		return ports.length == 0 ? null : ports[0].getSystemPortPath();
	}

	public synchronized boolean open(String name, int baudRate) {
		// Any previously open port is closed before a new one is taken.
		close();
		try {
			port = SerialPort.getCommPort(name);
		} catch (SerialPortInvalidPortException e) {
			return false;
		}
		port.setComPortParameters(baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		// Reads wait up to 1000 ms. That timeout is what ends exchange's read loop when the
		// instrument stays silent.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 1000, 1000);
		if (!port.openPort()) {
			port = null;
			return false;
		}
		return true;
	}

	/**
	 * 发送一条消息并读取应答（不含换行）；一秒内没有应答时返回空数组
	 */
	public synchronized byte[] exchange(byte[] data) throws IOException {
		// Flushing drops bytes left over from an earlier message, so the reply that is read
		// belongs to this request.
		openedPort().flushIOBuffers();
		send(data);
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		byte[] b = new byte[1];
		// Reads one byte at a time. It stops at the newline, which is not kept, or when a read
		// returns anything other than 1, as on timeout.
		while (port.readBytes(b, 1) == 1 && b[0] != '\n') {
			line.write(b[0]);
		}
		return line.toByteArray();
	}

	public synchronized void send(byte[] data) throws IOException {
		// Example: 3 bytes of data become a 4-byte message ending in '\n'.
		byte[] message = new byte[data.length + 1];
		System.arraycopy(data, 0, message, 0, data.length);
		message[data.length] = '\n';
		// A short write is reported as an IOException.
		if (openedPort().writeBytes(message, message.length) != message.length) {
			throw new IOException("write error");
		}
	}

	/**
	 * 打开的端口；未打开（如仪器已断开）时抛出“未检测到钢筋仪”
	 */
	private SerialPort openedPort() throws IOException {
		if (port == null) {
			throw new IOException(HtyclientView.getView().getResource("gj.import_result_no_device"));
		}
		return port;
	}

	public synchronized void close() {
		if (port != null) {
			port.closePort();
			port = null;
		}
	}
}
