/*
 * Runs an HTTP request on its own thread, started through onStart, and streams the response body
 * into the inherited output buffer while reporting progress to listeners. runTask drives each
 * attempt in order: createConnection parses the URL and opens the connection, going through a
 * proxy in WAP mode; initHead sets headers and any byte range; initMethod writes POST data;
 * responseProcess and validate decide whether to keep the response; and download copies it.
 * iRangeStart is shared by these steps, because it seeds the Range header and advances by every
 * byte read, so a retry resumes where the last attempt stopped. The inherited time field is
 * refreshed on each read and upload flush so the timeout thread sees activity.
 */
package com.android.utils.net;

import android.content.Context;
import android.os.Build;

import com.android.utils.log.BaseLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Basic Network Operate class of HTTP Protocol. it has pre-configured many
 * parameters for 3G Phone.
 *
 */
public class HttpNet extends INet {

	public static boolean FIXLENGTHMODEL = true;

	/**
	 * When true, initMethod also copies the POST body into a private file named post_test.
	 */
	public static boolean DEBUG = false;

	/**
	 * Compared case-insensitively with POST in initMethod; any other value sends no body.
	 */
	private String method = "get";

	private HttpURLConnection iConnect;

	private InputStream dis = null;

	/**
	 * is run task(download) now
	 */
	private boolean isRunning = false;

	/**
	 * Starts true for each task and is set again on every failed step; if it is still true after
	 * the retry loop, listeners get ConnectFaild instead of close being called.
	 */
	private boolean isError;

	/**
	 * Counts attempts against retryTime; validate decrements it so a response without the keyword
	 * header does not use up an attempt.
	 */
	private int iStartTimes;

	/**
	 * Set by timeOut so runTask does not send a second failure report after the timeout has
	 * already reported.
	 */
	private boolean isTimeout = false;

	/**
	 * Caller headers from setHeader; a non-empty value here overrides the defaults written by
	 * initHead.
	 */
	private Map<String, String> iHeader = new HashMap<String, String>();

	/**
	 * Host part of iURL, between the // and the next /, used for the Host header and the WAP proxy
	 * headers.
	 */
	private String iHost;

	/**
	 * Total size passed to downloading listeners, taken from the total in a 206 Content-Range
	 * header or else from the content length on the first download call; package-private so
	 * HttpNet_Sprite can read it.
	 */
	long iDownloadSize;

	public HttpNet(Context context) {
		super(context);
	}

	/**
	 * close tcp/ip connection.
	 */
	private void closeNet() {
		try {
			if (iConnect != null) {
				iConnect.disconnect();
			}
			// Errors while disconnecting or closing are only logged so the caller's cleanup can go
			// on.
			if (dis != null) {
				dis.close();
			}
		} catch (Exception e) {
			BaseLog.print(e.toString(), 5);
			e.printStackTrace();
		}
	}

	/**
	 * construct http connection.<br>
	 * in WAP mode the request is sent through the carrier proxy.
	 *
	 *
	 * @throws IOException
	 *             connection error
	 *
	 */
	private boolean createConnection() throws IOException {
		URL url;
		int index1 = iURL.indexOf("//");
		if (index1 <= 0 || (index1 + 2) > iURL.length()) {
			return false;
		}
		int index2 = iURL.indexOf("/", index1 + 2);
		if (index2 <= 0) {
			return false;
		}
		iHost = iURL.substring(index1 + 2, index2);
		BaseLog.print("host=" + iHost);
		String file = iURL.substring(index2 + 1);
		String type = NetConfig.getNetMode(iContext);
		BaseLog.print("net mode=" + type);

		// In WAP mode the request goes to the proxy address from NetConfig, or a fixed fallback,
		// with only the path appended, and the real host travels in the X-Online-Host header.
		if (type.equals("WAP")) {

			String name_port[] = NetConfig.getProxyAndPort(iContext);
			String pre = null;
			if (name_port[0] != null && name_port[1] != null) {
				pre = "http://" + name_port[0] + ":" + name_port[1] + "/";
			} else {
				pre = "http://10.0.0.172:80/";
			}
			url = new URL(pre + file);
			BaseLog.print("url=" + url);
			iConnect = (HttpURLConnection)url.openConnection();
			iConnect.setRequestProperty("X-Online-Host", iHost);
			iConnect.setRequestProperty("http.route.default-proxy", iHost);
		} else if (type.equals("NONETWORK")) {
			return false;
		} else {
			url = new URL(iURL);
			BaseLog.print("url = " + url);
			iConnect = (HttpURLConnection)url.openConnection();
		}
		iConnect.setDefaultUseCaches(true);
		iConnect.setUseCaches(true);
		return true;
	}

	/**
	 * begin downloading <br>
	 * attention:when downloading ,can jump out of download when current thread
	 * state has changed
	 *
	 * @param len
	 *            downloading length
	 * @throws Exception
	 *             download error
	 */
	private void download(int len) throws Exception {
		dis = iConnect.getInputStream();

		// A negative length, meaning the content length is unknown, falls back to one buffer's
		// worth, and reads then go on until end of stream.
		int length = len;
		if (length < 0) {
			length = this.iWriteBuffSize;
		}
		int maxSize = this.iWriteBuffSize;
		byte[] b = new byte[maxSize];

		int err_times = 0;
		// Only the first call sets the total, so a size taken from a 206 Content-Range header is
		// kept, and the first length is kept across retries.
		if (iDownloadSize == 0)
			iDownloadSize = len;

		BaseLog.print("start downloading ,length = " + len);
		BaseLog.print(iConnect.getHeaderFields());

		do {
			int ret = length;
			try {
				// close and cancel_connect set STATE_FREE from another thread, so checking it on
				// each pass stops the copy.
				if (state == STATE_FREE) {
					throw new IllegalStateException(
							"========connection cancel=======");
				}
				time = System.currentTimeMillis();

				// the read size never grows above the last chunk size
				if (length <= maxSize) {
					maxSize = length;
				}

				if (dis != null) {
					// A read of zero or fewer bytes ends the copy; otherwise iRangeStart advances,
					// so a later attempt asks only for the remaining bytes.
					ret = dis.read(b, 0, maxSize);
					if (ret <= 0) {
						break;
					}
					iRangeStart += ret;
				} else {
					throw new IllegalStateException(
							"========connection cancel=======");
				}
				if (iOutBuffer != null) {
					iOutBuffer.write(b, 0, ret);
					iOutBuffer.flush();
				}
				if (iListener != null) {
					int size = iListener.size();
					for (int i = 0; i < size; i++) {
						((INetListenser) iListener.elementAt(i)).downloading(
								iRangeStart, iDownloadSize, b, ret);
					}
				}
			} catch (Exception e) {
				// A failed pass keeps ret at its last value and loops again; on the 32nd failure,
				// or once the task is freed, the exception leaves download and reaches runTask.
				e.printStackTrace();
				BaseLog.print("errtime=" + err_times);
				if (err_times++ > 30) {
					throw new IllegalStateException(
							"========retry time max=======");
				}

				if (state == STATE_FREE) {
					throw new IllegalStateException(
							"========connection cancel=======");
				}

			}
			// The next pass reads at most what this pass returned, so in practice the loop ends
			// through a non-positive read or a thrown exception.
			length = ret;
		} while (length > 0);
	}

	/**
	 * init some request header.<br>
	 * if this arg has been specified by setHeader() method ,use it.
	 *
	 */
	private void initHead() {
		// Each default goes through setRequestProperty, so a non-empty value in iHeader replaces
		// it.
		setRequestProperty("User-Agent",
				"Nokia7610;openwave;opera mini;MAUI WAP Browser");
		setRequestProperty("Host", iHost);
		setRequestProperty("Accept", "*/*");
		setRequestProperty("Accept-Language", "zh-CN,en");
		setRequestProperty("Accept-Charset", "iso-8859-1, utf-8, utf-16");
		String type = NetConfig.getNetMode(iContext);
		if (type == "WIFI") {
		} else {
			setRequestProperty("x-up-bear-type", "GPRS");
			setRequestProperty("via", "ZXWAP GateWay,ZTE Technologies");
		}

		setRequestProperty("Connection", "close");
		// Every non-empty caller header is applied, including names that have no default; empty
		// values are skipped.
		for (Map.Entry<String, String> entry : iHeader.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().equals("")) {
				iConnect.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// A start of 0 or more asks for bytes from there, open-ended when iRangeEnd is -1; for
		// example, start 100 and end 921700 send bytes=100-921700. A start of -1 becomes 0 so
		// download counts from the beginning.
		if (iRangeStart > -1) {
			setRequestProperty("RANGE", "bytes="
					+ iRangeStart
					+ "-"
					+ (iRangeEnd == -1 ? ""
					: Long.valueOf(iRangeEnd)));
			BaseLog.print("need range=" + iRangeStart + ",end=" + iRangeEnd);
		} else {
			iRangeStart = 0;
		}
		BaseLog.print(iConnect.getRequestProperties());
	}

	private void initMethod() throws Exception {

		// For POST, output is enabled even when iData is null, in which case nothing is written.
		if (method.toUpperCase().equals("POST")) {
			iConnect.setDoOutput(true);

			if (iData == null) {
				return;
			}
			// Rewinds the body so a retry resends all of it; this relies on the stream supporting
			// reset.
			iData.reset();

			OutputStream out = null;

			if (DEBUG) {
				if (iContext.getFileStreamPath("post_test").exists()) {
					iContext.deleteFile("post_test");
				}

				out =iContext.openFileOutput("post_test", Context.MODE_PRIVATE);
			}

			// available() is taken as the full body length, and both the fixed-length mode and the
			// copy loop depend on it.
			int size = iData.available();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				iConnect.setFixedLengthStreamingMode(size);
			}
			OutputStream dos = iConnect.getOutputStream();

			BaseLog.print("POST length = " + size);

			int p = 0;
			while (p < size) {
				int da = iData.read();

				if (DEBUG) {
					out.write(da);
				}

				dos.write(da);
				p++;
				// Every 1024 bytes the stream is flushed, the activity time is refreshed for the
				// timeout thread, and listeners get p - 1; for example, after 2048 bytes they see
				// 2047 of size.
				if (p % 1024 == 0) {

					dos.flush();
					if (DEBUG) {
						out.flush();
					}
					time = System.currentTimeMillis();
					for (int i = 0; i < iListener.size(); i++) {
						((INetListenser) iListener.elementAt(i)).uploading(p - 1,
								size);
					}
					BaseLog.print("POST flushing time = " + p / 1024);
				}
			}
			dos.flush();
			if (DEBUG) {
				out.flush();
			}
			// The final report passes p, which equals size once the loop ends.
			for (int i = 0; i < iListener.size(); i++) {
				((INetListenser) iListener.elementAt(i)).uploading(p, size);
			}
			iData.reset();
			BaseLog.print("POST success");
			dos.close();
		} else {
			iConnect.setDoOutput(false);
		}
	}

	/**
	 * according to response code to deal with response process
	 *
	 * @return true:continue;false:stop.
	 * @param code
	 *            http response code
	 * @throws IOException
	 *             on I/O error.
	 */
	private boolean responseProcess(int code) throws IOException {
		BaseLog.print("response code = " + code);
		boolean isCon = true;
		switch (code) {
			// A redirect stores Location as the new URL and returns false, so runTask opens a
			// fresh connection to it; the redirect still counts as an attempt.
			case 302:
				String location = iConnect.getHeaderField("Location");
				iURL = location;
				BaseLog.print("reconnect url=" + iURL);
				isError = true;
				isCon = false;
				break;
			// For partial content, the total after the last slash becomes iDownloadSize; for
			// example, bytes 0-921599/2000000 gives 2000000. A missing or unparsable header leaves
			// the size unchanged.
			case 206:
				String content = iConnect.getHeaderField("Content-Range");
				BaseLog.print("content=" + content);
				if (content == null) {
					break;
				}
				try {
					content = content.substring(content.lastIndexOf('/') + 1);
					BaseLog.print("content=============" + content);
					iDownloadSize = Integer.parseInt(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 200:
				break;
			// Any other code stops this attempt and leaves isError set.
			default:
				isError = true;
				isCon = false;
				break;
		}
		return isCon;
	}

	/**
	 * All logic process all here.
	 */
	private void runTask() {
		iStartTimes = 0;
		isError = true;
		iDownloadSize = 0;
		isRunning = true;
		isTimeout = false;
		time = System.currentTimeMillis();
		// With no network the task fails at once with RESULT_ERR_NO_NETWORK and makes no attempt.
		if (NetConfig.getNetMode(iContext).equals("NONETWORK")) {
			state = STATE_FREE;
			closeTimeout();
			closeNet();
			if (iListener != null) {
				BaseLog.print("NONETWORK,listener size = " + iListener.size());
				for (int i = 0; i < iListener.size(); i++) {
					((INetListenser) iListener.elementAt(i)).ConnectFaild(
							iRangeStart, RESULT_ERR_NO_NETWORK);
				}
			}
			return;
		}
		int retry_times = 0;
		// Attempts stop at retryTime, when timeOut clears isRunning, or after three keyword
		// failures in a row; a validated response resets that count to 0.
		while (iStartTimes++ < retryTime && isRunning&&retry_times<3) {
			try {
				{
					time = System.currentTimeMillis();
					isError = false;
					isTimeout = false;
					if (!createConnection()) {
						isError = true;
						continue;
					}
				}
				initHead();
				initMethod();
				int code = iConnect.getResponseCode();
				boolean isContinue = responseProcess(code);
				if (false == isContinue) {
					BaseLog.print("reconnect......");
					closeNet();
					continue;
				}
				if (!validate()) {
					retry_times++;
					isError = true;
					continue;
				} else {
					retry_times = 0;
				}
				int length = iConnect.getContentLength();
				BaseLog.print("content-length=" + length);
				if (iListener != null) {
					for (int i = 0; i < iListener.size(); i++) {
						((INetListenser) iListener.elementAt(i))
								.ConnectStart(length);
					}
				}
				// After a full copy the timeout thread is deactivated before ConnectFinish so it
				// cannot report a late timeout.
				download(length);
				if (iTimeout != null) {
					iTimeout.setActive(false);
				}
				if (iListener != null) {
					for (int i = 0; i < iListener.size(); i++) {
						((INetListenser) iListener.elementAt(i))
								.ConnectFinish(this);
					}
				}
				BaseLog.print("ConnectFinish=======");
				break;
			} catch (Exception e) {
				e.printStackTrace();
				isError = true;
				BaseLog.print("net error=============" + e.toString());
				// If the task was freed during the transfer, the loop stops instead of retrying.
				if (state == STATE_FREE) {
					break;
				}
			}
		}
		// Failure is reported only while the task is still STATE_CONNECTING, so a closed or
		// cancelled task gets no second report; after a timeout, timeOut has already told the
		// listeners.
		if (isError) {
			if (state == STATE_CONNECTING) {
				state = STATE_FREE;
				closeTimeout();
				closeNet();
				if (iListener != null && !isTimeout) {
					int i = 0;
					try {
						for (i = 0; i < iListener.size(); i++) {
							BaseLog.print("=====connect fail=iListener========");
							iListener.elementAt(i).ConnectFaild(iRangeStart,
									RESULT_ERR_CONNECT_FIALD);
						}
					} catch (Exception e) {
						BaseLog.print(e.fillInStackTrace());
					}
				}
				BaseLog.print("=====connect fail=========");
			}
		} else {
			// On success, close frees resources and swaps in an empty listener list.
			close();
			BaseLog.print("====connect finish======isError=" + isError);
		}
		isRunning = false;
	}

	/**
	 * set http request property
	 *
	 * @param key
	 *            http header key
	 * @param value
	 *            http header value
	 */
	private void setRequestProperty(String key, String value) {
		// Uses the caller's non-empty value for key in place of the given default.
		if (iHeader.get(key) == null || iHeader.get(key).equals("")) {
			iConnect.setRequestProperty(key, value);
		} else {
			iConnect.setRequestProperty(key, iHeader.get(key));
		}
	}

	/**
	 * validate the response by the keyword header, if one is set.
	 *
	 * @return true:validate ok;false validate fail
	 */
	private boolean validate() {
		// With no keyword every response passes. When the named header is missing, the connection
		// is closed and iStartTimes is decremented so the attempt does not count against
		// retryTime; runTask caps these failures with its own count of three.
		if (iKeyWord != null) {
			if (iConnect == null) {
				return false;
			}
			String value = iConnect.getHeaderField(iKeyWord);
			BaseLog.print(iKeyWord + "=" + value);
			if (value == null) {
				BaseLog.print("not my wish connect,will re-connecting........");
				iStartTimes -= 1;
				closeNet();
				return false;
			}
		}
		return true;
	}

	@Override
	public String getHeader(String key) {
		// Returns null before any connection exists and after onClose has cleared it.
		if (iConnect != null) {
			return iConnect.getHeaderField(key);
		}
		return null;
	}

	/**
	 * release the connection and other resources
	 */
	@Override
	protected void onClose() {
		// Runs from close; because iHeader becomes null, later setHeader calls are ignored, and
		// the thread is then interrupted.
		closeNet();
		iConnect = null;
		dis = null;
		method = null;
		iHost = null;
		if (iHeader != null) {
			iHeader.clear();
		}
		iHeader = null;

		try {
			interrupt();
		} catch (Exception e) {
			BaseLog.print("Thread interrupt error=" + e.toString());
		}
	}

	@Override
	protected void onStart() {
		runTask();
	}

	@Override
	public void setHeader(String key, String value) {
		if (iHeader != null) {
			iHeader.put(key, value);
		}
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	protected void timeOut() {
		// Runs on the timeout thread: it reports RESULT_ERR_CONNECT_TIMEOUT, then closes the
		// connection and clears isRunning so runTask makes no further attempt.
		for (int i = 0; i < iListener.size(); i++) {
			((INetListenser) iListener.elementAt(i)).ConnectFaild(iRangeStart,
					RESULT_ERR_CONNECT_TIMEOUT);
		}
		BaseLog.print("connection time out=========================");
		isTimeout = true;
		closeNet();
		isRunning = false;
	}

}
