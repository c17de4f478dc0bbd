/*
 * Copies a source APK into the app folder under the config path as CanAllInOne.apk, checks its MD5
 * before and after the copy, and schedules a device reboot once the copied file matches. run
 * drives the whole sequence on this thread: it checks the source, removes older matching APKs
 * through deleteApks, streams the bytes with CopyFile, then hashes the destination again. Progress
 * and results go to the CopyListener, whose byte constants tag each message. run calls the
 * listener without a null check on several paths, so setCopyListener must be called before start.
 * stopThread sets mbQuit, which CopyFile's read loop checks between chunks.
 */
package com.fentavan.mycar.thread;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.can.sdk.util.DeviceUtil;
import com.fentavan.mycar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CopyCanFileThread extends Thread {
	/**
	 * Checked by the read loop in CopyFile; set by stopThread from another thread, and by run
	 * after a finished copy.
	 */
	private boolean mbQuit = false;
	/**
	 * True only while run is inside the copy block; read through isCopyRunning.
	 */
	private boolean mbCopying = false;
	private String mMd5;
	private String mSrcApkPath;
	private String mDestAPkName = "CanAllInOne.apk";
	private Context mContext;
	private CopyListener mCopyListener;
	/**
	 * Source length in bytes; CopyFile divides mcopysum by it to get the percentage.
	 */
	private double mSumFilelenth;
	private double mcopysum; // 文件已经拷贝数总和
	private Resources mResource;
	
	private final int MSG_REBOOT = 1;
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * this object, not to this worker thread.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REBOOT) {
				ALog.print("reboot---------->");
				DeviceUtil.reboot(mContext);
			}
		};
	};

	public CopyCanFileThread(Context context, String srcFile, String md5) {
		mContext = context;
		mResource = context.getResources();
		mbQuit = false;
		mMd5 = md5;
		mSrcApkPath = srcFile;
	}

	public void setCopyListener(CopyListener copyListener) {
		mCopyListener = copyListener;
	}

	public static interface CopyListener {
		public final byte MD5_CHECK = 1;
		public final byte MD5_ERROR = 2;
		public final byte FILE_NOT_EXIST = 3;
		public final byte COPY_ERROR = 4;
		public final byte COPY_FINISH = 5;

		public void onCopyProgress(int val);

		public void onMessage(String msg, byte type);
	}

	/**
	 * Deletes every file in the .app folder whose name contains the destination name, ignoring
	 * case, then runs sync.
	 */
	private void deleteApks() {
		File destFile1 = new File(NwdConfigUtils.getConfigPath() + "/app/.app");
		if (destFile1.exists()) {
			File list[] = destFile1.listFiles();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if (list[i].getName().toLowerCase().contains(mDestAPkName.toLowerCase())) {
						list[i].delete();
					}
				}
				try {
					String cmd = "sync";
					Runtime.getRuntime().exec(cmd);
				} catch (Exception e) {
				}
			}
		}
	}

	public void run() {
		ALog.print("run start");
		super.run();
		// Both are required: the path to open and the hash that both checks compare against.
		if (mSrcApkPath == null || mMd5 == null) {
			ALog.print("--mCopyPathSrc  or  MD5 is null--->");
			return;
		}
		String mCopyPathDest = NwdConfigUtils.getConfigPath() + "/app/.app";
		String mPathDest = mCopyPathDest + "/" + mDestAPkName;
		try {
			File sourcePath = new File(mSrcApkPath);
			if (!sourcePath.exists()) {
				if (mCopyListener != null) {
					mCopyListener.onMessage(mResource.getString(R.string.ota_file_not_exist), CopyListener.FILE_NOT_EXIST);
				}
				return;
			}
			mCopyListener.onMessage(mResource.getString(R.string.ota_copy_apk), CopyListener.MD5_CHECK);

			mSumFilelenth = sourcePath.length();
			// The source is hashed before copying, so a corrupt source is rejected without
			// touching the destination.
			String destmd5 = MD5Utils.getFileMD5(mSrcApkPath);
			if (!mMd5.equals(destmd5)) {
				if (mCopyListener != null) {
					mCopyListener.onMessage(mResource.getString(R.string.ota_md5_error), CopyListener.MD5_ERROR);
				}
				return;
			}
			File destPath = new File(mCopyPathDest);
			if (!destPath.exists()) {
				destPath.mkdirs();
			}
			// Rechecked after mkdirs; if the folder is still missing, the copy is skipped and the
			// later block reports FILE_NOT_EXIST.
			if (destPath.exists() && destPath.isDirectory() && sourcePath.exists() && sourcePath.isFile()) {
				mCopyListener.onCopyProgress(0);
				mbCopying = true;
				// Old APKs are removed first, so only the new copy is left in the folder.
				deleteApks();
				CopyFile(mSrcApkPath, mPathDest);
				mCopyListener.onCopyProgress(100);
				String cmd = "sync";
				Runtime.getRuntime().exec(cmd);
				Runtime.getRuntime().exec("chmod 777 " + mCopyPathDest);
				Runtime.getRuntime().exec("chmod 644 " + mPathDest);
				mbCopying = false;
				mbQuit = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ALog.print("--mCopy error....");
		}

		// Runs even after an exception above, so any destination file left behind is verified by
		// hash.
		try {
			File f = new File(mPathDest);
			if (f.exists()) {
				String md5New = MD5Utils.getFileMD5(mPathDest);
				// On a mismatch the file is deleted, so no corrupt APK stays in place.
				if (!mMd5.equals(md5New)) {
					mCopyListener.onMessage(mResource.getString(R.string.ota_file_error), CopyListener.COPY_ERROR);
					f.delete();
					String cmd = "chmod 777 " + mCopyPathDest;
					Runtime.getRuntime().exec(cmd);
					return;
				}
				String cmd = "chmod 777 " + mCopyPathDest;
				Runtime.getRuntime().exec(cmd);
				cmd = "chmod 644 " + mPathDest;
				Runtime.getRuntime().exec(cmd);
				mCopyListener.onMessage(mResource.getString(R.string.ota_update_sucess), CopyListener.COPY_FINISH);
				// The reboot is posted through mhandler to run 5000 ms later instead of being done
				// on this thread.
				mhandler.sendEmptyMessageDelayed(MSG_REBOOT, 5000);
			} else {
				mCopyListener.onMessage(mResource.getString(R.string.ota_file_not_exist2), CopyListener.FILE_NOT_EXIST);
			}
		} catch (Exception e1) {
		}
		ALog.print("run end");
	}

	/**
	 * Returns false only if the source is missing or an exception is thrown; a copy stopped
	 * through mbQuit still returns true.
	 */
	public boolean CopyFile(String strPathSrc, String strDesSrc) {

		boolean bRet = true;
		try {

			File filesrc = new File(strPathSrc);
			ALog.print("<srcFile.exists():" + filesrc.exists() + ">");
			if (filesrc.exists() == true) {
				File desfile = new File(strDesSrc);
				if (desfile.exists()) {
					boolean rc = desfile.delete();
					ALog.print("<DesFile.delete()>" + rc);
				}
				String strDestPath = desfile.getName();
				// A dot in the name is taken to mean a file, so its parent is created; for
				// CanAllInOne.apk that is the .app folder.
				int iDot = strDestPath.indexOf(".");
				if (iDot == -1) { // 没有.
					desfile.mkdirs();
					ALog.print("<DesFile.mkdirs()>");
				} else // 如果指定的父路径不存在，需要先创建一个目录
				{
					strDestPath = desfile.getParent();
					File file = new File(strDestPath);
					file.mkdirs();

					ALog.print("<file.mkdirs()>");
				}
				ALog.print("<str:" + strDestPath + ">");

				FileInputStream input = new FileInputStream(strPathSrc); // 输入
				FileOutputStream output = new FileOutputStream(strDesSrc); // 输出

				ALog.print("strPathSrc=" + strPathSrc);
				ALog.print("strDesSrc=" + strDesSrc);
				byte[] b = new byte[1024 * 10];
				int len = 0;

				long copystartstime = 0;
				long copyendstime = 0;
				long totalDuration = 0;
				int count = 0;
				// mbQuit is checked before each chunk of up to 10240 bytes is written.
				while ((len = input.read(b)) != -1 && mbQuit == false) {
					count++;
					copystartstime = System.currentTimeMillis();
					mcopysum += len;
					output.write(b, 0, len);
					copyendstime = System.currentTimeMillis();
					long duration = copyendstime - copystartstime;
					totalDuration += duration;

					// Reports progress every 50 chunks, that is every 512000 bytes: for a
					// 1024000-byte file the first report is 512000 / 1024000 * 100 = 50.
					if (count % 50 == 0) {
						double fprecent = mcopysum / mSumFilelenth * 100.0f;
						ALog.print("copy progress= " + fprecent);
						mCopyListener.onCopyProgress((byte) fprecent);
					}
				}
				ALog.print("<totalTime:" + totalDuration + "ms>");
				output.flush();
				output.close();
				input.close();
				
				try {
					String cmd = "chmod 644 " + strDesSrc;
					Runtime.getRuntime().exec(cmd);
					// a stopped copy leaves no partial file behind
					if (mbQuit) {
						desfile.delete();
					}
				} catch (Exception e1) {
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}

	public boolean isCopyRunning() {
		return mbCopying;
	}

	public void stopThread() {
		this.mbQuit = true;
	}
}
