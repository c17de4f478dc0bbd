/*
 * Drives a confirm-and-progress dialog for upgrading either the system or the MCU from a
 * downloaded package. upgrade() records the request, posts MSG_SHOW_DIALOG and registers a
 * media-eject receiver. On confirm, an MCU upgrade is handed off by broadcast. A system upgrade
 * instead copies the package into /cache on a worker thread, writes the recovery command file,
 * checks the MD5 and posts messages that end in the reboot broadcasts. The worker and the receiver
 * only post messages, and CustomHandler applies the view changes, so the views built in initDialog
 * must exist before any other message is handled.
 */
package com.fentavan.mycar.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.app.NwdDeviceConfig;
import com.fentavan.base.utils.ALog;
import com.fentavan.base.utils.MD5Utils;
import com.fentavan.mycar.R;
import com.fentavan.mycar.define.AbsConst;
import com.fentavan.mycar.util.FileUtil;
import com.fentavan.mycar.util.OtaCheckUtil;
import com.fentavan.mycar.util.SysUtil;
import com.fentavan.mycar.view.CommonDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class NewSysMcuUpgradeHandler {
	private final CustomHandler mHandler;
	private final String NEW_EXTERNAL_UPDATE = "/cache/update.zip";
	private final String OTA_EXTERNAL_UPDATE = "/cache/update_ota.zip";
	private boolean mbStartCopy = false;
	/**
	 * Volatile because the copy loop on the worker thread polls it while the eject receiver and
	 * the dismiss listener set it from another thread.
	 */
	private volatile boolean mbStopCopy = false;
	private boolean copyFinish = false;
	/**
	 * Selects the MCU path: MCU title, hidden reset row and a broadcast hand-off instead of a
	 * copy.
	 */
	private boolean mIsMcu;
	/**
	 * Set by the eject and unmount messages so that confirm only closes the dialog; the dismiss
	 * listener clears it.
	 */
	private boolean mExit = false;

	private final static int MSG_SHOW_DIALOG = 1;
	private final static int MSG_DISMISS_DIALOG = 2;
	private final static int MSG_START_COPY = 3;
	private final static int MSG_COPY_PROGESS = 4;
	private final static int MSG_HIDE_PROGESS = 5;
	private final static int MSG_MD5_CHECK = 6;
	private final static int MSG_COPY_SUCCESS = 7;
	private final static int MSG_CHECK_ERROR = 8;
	private final static int MSG_UPDATE_ERROR = 9;
	private final static int MSG_USB_EJECT = 10;
	private final static int MSG_USB_UNMOUND = 11;
	private final static int MSG_REBOOT = 12;

	private LinearLayout mLin_reset;
	private RelativeLayout mRelaSeekBar;
	private TextView tv_tip;
	private TextView tv_progess;
	private SeekBar mSeekBar;
	private Thread mThread;
	private Context mContext;
	private Resources mResources;
	private CommonDialogBuilder mDialog;
	private CheckBox cb;
	private String mDownloadFilePath;
	private String mDownloadFileMd5;
	private String mMinFree;
	private BroadcastReceiver mUsbReceiver;
	/**
	 * Guards register and unregister, so the receiver is registered at most once and each close
	 * path unregisters it only while it is registered.
	 */
	private boolean mIsUsbReceiver;

	public NewSysMcuUpgradeHandler(Context context) {
		mContext = context;
		mResources = context.getResources();
		mHandler = new CustomHandler(this);
		mUsbReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The ejected medium's path plus "/upgrade" is matched as a substring of the
				// package path, e.g. data path /mnt/usb matches package /mnt/usb/upgrade/a.zip, so
				// other media are ignored.
				String sdPath = intent.getData().getPath() + "/upgrade";
				if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
					if (mDownloadFilePath.contains(sdPath)) {
						// During an unfinished copy this stops the loop and reports the eject;
						// before the copy starts it reports that the upgrade cannot go ahead;
						// after a finished copy nothing happens.
						if (mbStartCopy && !copyFinish) {
							mbStopCopy = true;
							mHandler.sendEmptyMessage(MSG_USB_EJECT);
						} else if (!mbStartCopy) {
							mHandler.sendEmptyMessage(MSG_USB_UNMOUND);
						}
					}
				}
			}
		};
	}

	/**
	 * Resets every per-run flag, so one instance can serve repeated upgrades; the dialog itself is
	 * built later, when the handler processes MSG_SHOW_DIALOG.
	 */
	public void upgrade(boolean isMcu, String downloadFilePath, String md5) {
		mIsMcu = isMcu;
		mbStartCopy = false;
		mbStopCopy = false;
		copyFinish = false;
		mExit = false;
		mDownloadFilePath = downloadFilePath;
		mDownloadFileMd5 = md5;
		mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file URI, and a filter without a data scheme would not match
		// intents that have data.
		filter.addDataScheme("file");
		if (!mIsUsbReceiver) {
			mIsUsbReceiver = true;
			mContext.registerReceiver(mUsbReceiver, filter);
		}
	}

	/**
	 * Holds the outer object weakly, so the delayed messages (the 15-second error timeout and the
	 * 3-second reboot) do not keep it reachable.
	 */
	private static class CustomHandler extends Handler {
		private final WeakReference<NewSysMcuUpgradeHandler> mWeakSysUpgradeHandler;

		CustomHandler(NewSysMcuUpgradeHandler sysMcuUpgradeHandler) {
			mWeakSysUpgradeHandler = new WeakReference<>(sysMcuUpgradeHandler);
		}

		@Override
		public void handleMessage(Message msg) {
			NewSysMcuUpgradeHandler mSysMcuUpgradeHandler = mWeakSysUpgradeHandler.get();
			switch (msg.what) {
			case MSG_SHOW_DIALOG:
				mSysMcuUpgradeHandler.initDialog();
				break;
			case MSG_DISMISS_DIALOG:
				mSysMcuUpgradeHandler.mDialog.dismiss();
				if(mSysMcuUpgradeHandler.mIsUsbReceiver){
					mSysMcuUpgradeHandler.mContext.unregisterReceiver(mSysMcuUpgradeHandler.mUsbReceiver);
					mSysMcuUpgradeHandler.mIsUsbReceiver = false;
				}
				break;
			case MSG_START_COPY:
				mSysMcuUpgradeHandler.mRelaSeekBar.setVisibility(View.VISIBLE);
				mSysMcuUpgradeHandler.mLin_reset.setVisibility(View.GONE);
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_upgrade_system));
				break;
			case MSG_COPY_PROGESS:
				// The percentage arrives as a boxed Byte from copyFileEx; any value above zero
				// cancels the pending 15-second MSG_UPDATE_ERROR, so that tip shows only when no
				// progress was reported in time.
				byte progess = (byte) msg.obj;
				mSysMcuUpgradeHandler.mSeekBar.setProgress(progess);
				mSysMcuUpgradeHandler.tv_progess.setText(progess+" %");
				if(progess>0){
					if(this.hasMessages(MSG_UPDATE_ERROR)){
						this.removeMessages(MSG_UPDATE_ERROR);
					}
				}
				break;
			case MSG_HIDE_PROGESS:
				mSysMcuUpgradeHandler.mRelaSeekBar.setVisibility(View.INVISIBLE);
				break;
			case MSG_MD5_CHECK:
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_md5_checking));
				break;
			case MSG_COPY_SUCCESS:
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_update_sucess));
				// Deletes the downloaded package once the copy has passed its check, then waits 3
				// seconds so the success text stays visible before the reboot step.
				FileUtil.delete4Path(mSysMcuUpgradeHandler.mDownloadFilePath);
				sendEmptyMessageDelayed(MSG_REBOOT,3000);
				break;
			case MSG_UPDATE_ERROR:
				Log.d("Aaron","MSG_UPDATE_ERROR------>");
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_update_error));
				break;
			case MSG_CHECK_ERROR:
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_file_error));
				break;
			case MSG_USB_EJECT:
				mSysMcuUpgradeHandler.mExit = true;
				mSysMcuUpgradeHandler.mDialog.showConfirmButton();
				mSysMcuUpgradeHandler.mRelaSeekBar.setVisibility(View.INVISIBLE);
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_update_usb_eject));
				break;
			case MSG_USB_UNMOUND:
				mSysMcuUpgradeHandler.mExit = true;
				mSysMcuUpgradeHandler.mLin_reset.setVisibility(View.GONE);
				mSysMcuUpgradeHandler.tv_tip.setText(mSysMcuUpgradeHandler.mResources.getString(R.string.ota_not_updgrade));
				break;
			case MSG_REBOOT:
				mSysMcuUpgradeHandler.mDialog.dismiss();
				if(mSysMcuUpgradeHandler.mIsUsbReceiver){
					mSysMcuUpgradeHandler.mContext.unregisterReceiver(mSysMcuUpgradeHandler.mUsbReceiver);
					mSysMcuUpgradeHandler.mIsUsbReceiver = false;
				}
				//在重启前创建ota升级标识文件
				if(SysUtil.isNewUpdate()){
					OtaCheckUtil.createOtaUpgradeFile(SysUtil.getSysVersion());
				}
				Intent intentReboot = new Intent(Intent.ACTION_MASTER_CLEAR);
				intentReboot.putExtra("recovery", "/cache/update.zip");
				mSysMcuUpgradeHandler.mContext.sendBroadcast(intentReboot);
				Intent intent = new Intent(AbsConst.ACTION_REQUEST_MCU_REBOOT);
				intent.putExtra(AbsConst.EXTRA_ACITON_TYPE,1);
				mSysMcuUpgradeHandler.mContext.sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the dialog on each show, and every handler case relies on the views looked up here;
	 * confirm branches on mExit, then mIsMcu, then falls through to the system copy.
	 */
	private void initDialog() {
		mDialog = CommonDialogBuilder.getInstance(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.sysmcu_upgrade_layout, null);
		mRelaSeekBar = (RelativeLayout) view.findViewById(R.id.mRelaSeekBar);
		mSeekBar = (SeekBar) view.findViewById(R.id.mSeekBar);
		mLin_reset = (LinearLayout) view.findViewById(R.id.mLin_reset);
		cb = (CheckBox) view.findViewById(R.id.cb);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_progess = (TextView) view.findViewById(R.id.tv_progess);
		String title = mResources.getString(R.string.ota_upgrade_sys);
		if (mIsMcu) {
			title = mResources.getString(R.string.ota_upgrade_mcu);
			mLin_reset.setVisibility(View.GONE);
			tv_tip.setText(mResources.getString(R.string.ota_sure_upgrade_mcu));
		}
		mDialog.withDialogWidthHeight(mResources.getDimensionPixelOffset(R.dimen.dialog_width), mResources.getDimensionPixelOffset(R.dimen.dialog_height))
				.withTitle(title).isCancelableOnTouchOutside(false).setButtonConfirmText(mResources.getString(R.string.confirm))
				.setButtonCancelText(mResources.getString(R.string.cancel)).setCustomView(view, mContext)
				.setConfirmClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mExit){
							mDialog.dismiss();
							if(mIsUsbReceiver){
								mContext.unregisterReceiver(mUsbReceiver);
								mIsUsbReceiver = false;
							}
						}else if(mIsMcu){
						    mDialog.dismiss();
							if(mIsUsbReceiver){
								mContext.unregisterReceiver(mUsbReceiver);
								mIsUsbReceiver = false;
							}
							Intent intent = new Intent("com.fentavan.action.ACTION_REQUEST_MCU_UPDATE");
							intent.putExtra("extra_mcu_update_path",mDownloadFilePath);
							mContext.sendBroadcast(intent);
						}else{
							// The first confirm starts the copy thread and sends the MCU reboot
							// request with type 1; a later confirm interrupts the earlier thread
							// and starts a new one without resending that request.
							mDialog.hideButton();
							if (mThread == null) {
								mThread = new Thread(runnable);
								mThread.start();
								Intent intent = new Intent(AbsConst.ACTION_REQUEST_MCU_REBOOT);
								intent.putExtra(AbsConst.EXTRA_ACITON_TYPE,1);
								mContext.sendBroadcast(intent);
							} else {
								mThread.interrupt();
								mThread = null;
								mThread = new Thread(runnable);
								mThread.start();
							}
						}
					}
				}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(mIsUsbReceiver){
					mContext.unregisterReceiver(mUsbReceiver);
					mIsUsbReceiver = false;
				}
			}
		}).setDialogDismissListener(new CommonDialogBuilder.OnDialogDismiss() {
			@Override
			public void onDismiss() {
				// Any dismissal sets mbStopCopy, so the copy loop exits at its next chunk, and
				// clears mbStartCopy, so a later eject counts as "not started".
				if (mThread != null) {
					mThread.interrupt();
					mThread = null;
				}
				mExit = false;
				mbStopCopy = true;
				mbStartCopy = false;
			}
		}).show();
	}

	/**
	 * Returns true only when the package exists and is no larger than the limit; a missing or
	 * unreadable file gives false, which selects the full-package path. The runnable and
	 * isUpdateFileValid both call it, so they agree on the destination.
	 */
	private boolean isOTAUpdater() {
		boolean isOTAUpdate = false;
		try{
			File file = new File(mDownloadFilePath);
			if(file.exists()){
				long length = file.length();
				// 不超过200MB的升级包按OTA方式升级
				if(length<=209715200L) isOTAUpdate = true;
			}
		}catch(Exception e){
            e.printStackTrace();		
		}
     return isOTAUpdate;
	}
	
    /**
     * Invokes NwdDeviceConfig.setMinFree by reflection and returns its String result, or null when
     * the call throws or returns null; the runnable keeps that result as the value to restore.
     */
    private String setMinFree(String value){
    	String rtn = null;
    	try {
			Object obj = ReflectUtil.invokeStatic(NwdDeviceConfig.class, "setMinFree", new Class[]{String.class}, new Object[]{value});
			if(obj!=null){
				ALog.print("obj="+obj);
				rtn = (String)obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    return rtn;
    }
    /**
     * Copies in 5 KB chunks and returns true only when the bytes written equal the source length.
     * It arms the 15-second error timeout before reading and posts progress every 50 chunks
     * (256,000 bytes). Example: with a total of 1,000,000 bytes, the first report is
     * (256000/1000000)*100 = 25.6, which becomes byte 25.
     */
    private boolean copyFileEx(String target, String dst) {
		File fileSrc = new File(target);
		File fileDes = new File(dst);
		// Removes any earlier copy first, so a missing source leaves no old package at the
		// destination.
		if(fileDes.exists()) fileDes.delete(); 
		InputStream in = null;
		OutputStream out = null;
		try {
			ALog.print("srcFile.exists()-------->" + fileSrc.exists());
			if (fileSrc.exists()) {
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ERROR,15*1000);
				mHandler.sendEmptyMessage(MSG_START_COPY);
				in = new FileInputStream(target);
				out = new FileOutputStream(dst);
				byte[] buffer = new byte[1024 * 5];
				int len = 0;
				long copyCount = 0;
				long readLen = 0L;
				long copySum = 0L;
				long total = fileSrc.length();
				long count = total / (1024 * 5);
				long startTime;
				long endTime;
				ALog.print("<" + "文件大小:" + total + ">");
				ALog.print("<" + "拷贝次数:" + count + ">");
				while ((len = in.read(buffer)) != -1) {
					// The stop flag is checked after each read and before the write, so a stop
					// request drops the chunk just read.
					if(mbStopCopy) break;
					copyCount++;
					startTime = System.currentTimeMillis();
					copySum = copySum + len;
					out.write(buffer, 0, len);
					endTime = System.currentTimeMillis();
					readLen = readLen + (endTime - startTime);
					if (copyCount % 50 == 0) {
						Message message = new Message();
						message.what = MSG_COPY_PROGESS;
						message.obj = (byte) (((float) copySum / (float) total) * 100);
						mHandler.sendMessage(message);
					}
				}
				// A stopped copy cancels the timeout but posts no error and does not hide the
				// progress bar; the eject message handles the UI.
				if(mbStopCopy){
					ALog.print("mbStopCopy---------->");
					out.flush();
					out.close();
					in.close();
					mHandler.removeMessages(MSG_UPDATE_ERROR);
					return false;
				}
				ALog.print("total time---------->" + readLen + "ms>");
				out.flush();
				out.close();
				in.close();
				mHandler.sendEmptyMessage(MSG_HIDE_PROGESS);
				mHandler.removeMessages(MSG_UPDATE_ERROR);
				// A short copy (for example, 1,000,000 bytes expected but fewer written) posts the
				// error tip at once instead of waiting for the timeout.
				if (copySum == total) {
					return true;
				} else {
					mHandler.sendEmptyMessage(MSG_UPDATE_ERROR);
					ALog.print("copy failed--------->");
					ALog.print("total size------>:" + total + "   copy size------>" + copySum);
				}
			}
		} catch (Exception e) {
			// On an exception the streams are closed and the method returns false; the pending
			// MSG_UPDATE_ERROR is not removed here, so it later shows the error tip.
			e.printStackTrace();
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Worker body. When the platform check passes, it sets min-free to "0" and keeps the previous
	 * value. Every failure path restores that value; the success path leaves it set and goes on to
	 * the reboot step.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if(PlatformUtils.getPlatform()== 2){
			mMinFree = setMinFree("0");
			}
			mbStartCopy = true;
			copyFinish = false;
			mbStopCopy = false;
			if(isOTAUpdater()){
				ALog.print("-------------->>runnable ota update");
				copyFinish = copyFileEx(mDownloadFilePath, OTA_EXTERNAL_UPDATE);
			}else {
				copyFinish = copyFileEx(mDownloadFilePath, NEW_EXTERNAL_UPDATE);
			}
			
			ALog.print("copyFinish------------->" + copyFinish);
			if (copyFinish) {
				if (isUpdateFileValid()) { 
					mHandler.sendEmptyMessage(MSG_COPY_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(MSG_CHECK_ERROR);
					mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG,2000);
					if(mMinFree!=null){
						setMinFree(mMinFree);
						mMinFree = null;
					}
				}
			} else {
			  if(mMinFree!=null){
				  setMinFree(mMinFree);
				  mMinFree = null;
			  }	
			}
		}
	};

	/**
	 * Posts the MD5-checking tip and writes the recovery command for the chosen destination,
	 * returning false if that write fails. The OTA path adds --fota_update and wipes only when the
	 * checkbox is ticked; the full path always wipes. The copy's MD5 is then compared with the
	 * supplied hash, or with the source file's MD5 when no hash was supplied.
	 */
	public boolean isUpdateFileValid() {
		mHandler.sendEmptyMessage(MSG_MD5_CHECK);
     	File fileDes ;
		String md5Des = "";
		if(isOTAUpdater()){
			ALog.print("-------------->>IsUpdateFileValid ota update");
			fileDes = new File(OTA_EXTERNAL_UPDATE);
			if(!writeCmdFile4Recovery(true,cb.isChecked(),OTA_EXTERNAL_UPDATE)) return false;
		}else {
			fileDes = new File(NEW_EXTERNAL_UPDATE);
			if(!writeCmdFile4Recovery(false,true,NEW_EXTERNAL_UPDATE)) return false;
		}
		
		ALog.print("------------>>IsUpdateFileValid(), fileDes= "+fileDes );
		md5Des = MD5Utils.getFileMD5(fileDes.getAbsolutePath());
		ALog.print("md5Src------>" + mDownloadFileMd5);
		ALog.print("md5Des------>" + md5Des);
		String md5src = "";
		if(TextUtils.isEmpty(mDownloadFileMd5)){
			md5src = MD5Utils.getFileMD5(mDownloadFilePath);
			ALog.print("md5Src----test-->" + md5src);
		}
		// When a hash was supplied, md5src stays "" and the decision rests on the supplied hash.
		if(md5src.equals(md5Des)||(mDownloadFileMd5 != null && mDownloadFileMd5.equals(md5Des))) return true;
		return false;
	}
	/**
	 * 写入ota升级命令
	 * @param fotaUpdate 是否写入--fota_update
	 * @param isErace 是否擦除数据
	 * @param zipPackage 升级包路径
	 */
	 boolean writeCmdFile4Recovery(boolean fotaUpdate,boolean isErace,String zipPackage) {
		try {
			// Builds newline-separated recovery arguments, e.g.
			// --update_package=/cache/update.zip, --locale=en, --wipe_data, then --platform=<name>
			// only when the property is set.
			StringBuilder builder = new StringBuilder();
			builder.append("--update_package=");
			builder.append(zipPackage);
			builder.append("\n");
			builder.append("--locale=" + Locale.getDefault().getLanguage());
			if (isErace) {
				builder.append("\n");
				builder.append("--wipe_data");
			}
			if (fotaUpdate) {
				builder.append("\n");
				builder.append("--fota_update");
			}
			if (!"".equals(getPlatform())) {
				builder.append("\n");
				builder.append("--platform=" + getPlatform());
			}
			ALog.print("------------>>wirte cmdfile ="+builder.toString());
			// Overwrites the recovery command file; a missing /cache/recovery directory raises
			// FileNotFoundException, and the method returns false.
			FileOutputStream out = new FileOutputStream(new File("/cache/recovery/command"));
			try {
				out.write(builder.toString().getBytes());
			} finally {
				out.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			ALog.print("------------>>FileNotFoundException ,wirte OTA file fiad(), fileDes= " +"/cache/recovery/command");
		} catch (IOException e) {
			ALog.print("------------>>IOException ,wirte OTA file fiad()"+e );
		}
		return false;
	}
	 /**
	  * Returns "" when the property is unset, which suppresses the --platform line.
	  */
	 public  String getPlatform(){
		 return SystemProperties.get("ro.nwd.platform.name", "");
	 }
}
