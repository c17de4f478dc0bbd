/*
 * Contract for a scanner that walks a path and reports found items of type T to an
 * IFileScanListener.
 */
package com.android.utils.scanner;

import java.io.FileFilter;

/** 文件扫描器 */
public interface IFileScanner<T> {
	/** 开始扫描指定路径的文件 */
	public void scan(String path);

	/** 是否正在扫描 */
	public boolean isScanning();

	/** 放弃扫描 */
	public void cancelScan();

	public void setFileFilter(FileFilter filter);

	/** 文件扫描监听器 */

    public void setFileScanListener(IFileScanListener<T> listener);
    
    /**
     * 设置不扫描的文件夹名
     */
    public void setNoScanFile(String s);
	
}
