/*
 * Renders a download/update button made of a background panel, a progress bar and a text label,
 * and records which step of an update flow the button is in. setText takes a string resource id
 * and picks the matching status, background and clickability. Ids the switch does not list change
 * only the label. setProgess switches the button into downloading mode the first time it runs
 * while the bar is not shown. After that it updates the bar and a percentage label. Callers read
 * the current step back through getDownloadStatus, as one of the DownLoadStatus constants.
 */
package com.fentavan.mycar.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.mycar.R;

import java.text.NumberFormat;

public class DownButtonView extends FrameLayout {
    private ProgressBar actionProgress;
    private TextView buttonText;
    private String text;
    private int textSize;
    /**
     * Holds one of the DownLoadStatus constants, changed only by setText and setProgess.
     */
    private int mDownloadStatus;
    private Resources mResources ;
    private RelativeLayout mRela_Root;
    public DownButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styled attributes are read before recycle, and initView must run before initAttr
        // because initAttr writes to buttonText.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.DownloadView, defStyleAttr, 0);
        inflate(context,R.layout.down_button_layout,this);
        initView();
        initAttr(typedArray);
        typedArray.recycle();
        mResources=context.getResources();
        // Percent format with at least two decimals, so 0.5 shows as "50.00%" (separators depend
        // on the locale).
        numberFormat=NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);

    }
    private void initAttr(TypedArray typedArray){
        // attribute indices within R.styleable.DownloadView: text, text size
        text=typedArray.getString(0);
        // Defaults to 21 when the attribute is missing; setTextSize(float) treats the value as sp.
        textSize=typedArray.getInteger(1,21);
        if (!TextUtils.isEmpty(text))
            buttonText.setText(text);
        buttonText.setTextSize(textSize);
    }
    private void initView(){
        mRela_Root= (RelativeLayout) findViewById(R.id.mRela_Root);
        buttonText= (TextView) findViewById(R.id.buttonText);
        actionProgress= (ProgressBar) findViewById(R.id.downProgressBar);

    }
    public void setBg(int id){
        mRela_Root.setBackgroundResource(id);
    }
    /**
     * Expects a fraction from 0 to 1. Example: 0.456 sets the bar to (int)45.6 = 45 and the label
     * to "45.60%". The first call while the bar is hidden shows it, switches to the non-clickable
     * background and sets DownloadIng.
     */
    public void setProgess(float progess){
        if (!actionProgress.isShown()){
            actionProgress.setVisibility(VISIBLE);
            setBg(R.drawable.ota_button_selector);
            this.setClickable(false);
            setDownloadStatus(DownLoadStatus.DownloadIng);
        }
        actionProgress.setProgress((int) (progess*100));
        // Only a value of at least 1.0 reaches 100 after truncation, so 0.999 stays in
        // DownloadIng.
        if ((int) (progess*100)==100){
            setDownloadStatus(DownLoadStatus.Upgrade);
        }
        buttonText.setText(numberFormat.format(progess));
    }

    /**
     * Hides the progress bar, then sets status, background and clickability for the given message;
     * the label always shows the resource text.
     */
    public void setText(int contentId){
        if (actionProgress.isShown()){
            actionProgress.setVisibility(INVISIBLE);
        }
        switch (contentId){
            case R.string.ota_can_update:
                setDownloadStatus(DownLoadStatus.Update);
                setBg(R.drawable.ota_update_selector);
                this.setClickable(true);
                break;
            case R.string.ota_newest:
                setDownloadStatus(DownLoadStatus.Newest);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_downloading:
                setDownloadStatus(DownLoadStatus.DownloadIng);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_checking:
                setDownloadStatus(DownLoadStatus.Check);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_can_upgrade:
                setDownloadStatus(DownLoadStatus.Upgrade);
                setBg(R.drawable.ota_update_selector);
                this.setClickable(true);
                break;
            case R.string.ota_continue:
                setDownloadStatus(DownLoadStatus.Continue_download);
                setBg(R.drawable.ota_update_selector);
                this.setClickable(true);
                break;
            case R.string.ota_unknown:
                setDownloadStatus(DownLoadStatus.UnKnow);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_check_exception:
                setDownloadStatus(DownLoadStatus.Check_exception);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_service_exception:
                setDownloadStatus(DownLoadStatus.Service_exception);
                setBg(R.drawable.ota_button_selector);
                this.setClickable(false);
                break;
            case R.string.ota_scan_code:
                setDownloadStatus(DownLoadStatus.UnKnow);
                setBg(R.drawable.ota_update_selector);
                this.setClickable(true);
                break;
            // Unlike the other cases this collapses the bar to GONE rather than INVISIBLE.
            case R.string.mycar_check:
                actionProgress.setVisibility(GONE);
                setDownloadStatus(DownLoadStatus.UnKnow);
                setBg(R.drawable.ota_update_selector);
                this.setClickable(true);
                break;
        }
        buttonText.setText(mResources.getString(contentId));

    }

    public String getText(){
        return buttonText.getText().toString();
    }
    private void setDownloadStatus(int downloadStatus) {
        this.mDownloadStatus = downloadStatus;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    private NumberFormat numberFormat;


    /**
     * Status codes kept as int constants; 0 (UnKnow) is also the initial value of mDownloadStatus.
     */
    public interface DownLoadStatus{
        int UnKnow=0;
        int Check=1;
        int Update=2;
        int Newest=3;
        int DownloadIng=4;
        int Continue_download=5;
        int Upgrade =6;
        int Check_exception=7;
        int Service_exception=8;
    }
}
