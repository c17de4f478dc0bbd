package com.android.utils.scanner;

/** 文件扫描监听器 */
public interface IFileScanListener<T> {
	
    /**
     * Codes passed to onScanFinish; FileScanner reports cancel ahead of unmount when both apply.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERR_UNMOUNT = 1;
    public static final int RESULT_ERR_CANCEL = 2;

    /** 扫描到文件 */
    public void onFileFount(T t);
    
    /**
     * 扫描完成状态
     * 
     * @param resultcode
     *            {@link #RESULT_OK} or {@link #RESULT_ERR_UNMOUNT} or
     *            {@link #RESULT_ERR_CANCEL}
     */
    public void onScanFinish(int resultcode);
}
