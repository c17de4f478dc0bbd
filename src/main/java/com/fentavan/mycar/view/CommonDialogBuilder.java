/*
 * Builds and shows a full-window modal dialog whose title, text body or custom view, two buttons,
 * colours and show animation are set through chained calls that return the same instance. The
 * constructor inflates the layout, looks up the child views and installs default listeners, so
 * every setter can be called right after getInstance. Showing makes the main panel visible and
 * runs the chosen effect; dismissing clears the custom content and hides both buttons. The next
 * use must therefore set button texts and content again. Confirm and cancel clicks reach an
 * optional OnDialogOperate callback before the dialog closes.
 */
package com.fentavan.mycar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentavan.mycar.R;
import com.fentavan.mycar.view.effect.BaseEffects;
import com.fentavan.mycar.view.effect.Effectstype;

/**
 * Fluent Dialog subclass: each with/set method changes a view or a field and returns this.
 */
public class CommonDialogBuilder extends Dialog implements DialogInterface {

	private View mDialogView;
	private LinearLayout mFrameLayoutCustomView;
	private ScrollView mFrameLayoutCustomViewParent;
	private TextView mTitle, mContent;
	private Button bt_confirm, bt_cancel;

	private final String defTextColor = "#FFFFFFFF";
	private final String defDialogColor = "#FFE74C3C";

	/**
	 * Show effect; when still null at show time it becomes Fadein.
	 */
	private Effectstype type = null;
	/**
	 * Animation length in milliseconds; -1 keeps the animator's own duration and negatives are
	 * made positive.
	 */
	private int mDuration = 200;
	/**
	 * Checked by the main panel's click listener; isCancelableOnTouchOutside keeps it in step with
	 * the platform outside-touch flag.
	 */
	private boolean isCancelable = true;
	private View mRelativeLayoutView;

	/**
	 * When true the back key is swallowed and the dialog stays open.
	 */
	private boolean forbidBack=false;
	/**
	 * Creates a new dialog on each call, using the dialog_untran theme.
	 */
	public static CommonDialogBuilder getInstance(Context context) {
		return new CommonDialogBuilder(context, R.style.dialog_untran);
	}
	private CommonDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}

	private void init(final Context context) {
		// Stretches the window to the full screen; withDialogWidthHeight can narrow it later.
		WindowManager.LayoutParams layoutParams= getWindow().getAttributes();
		layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);

		mDialogView = View.inflate(context, R.layout.common_dialog_layout, null);
		// Consumes every touch on the root view so touches on the backdrop are not passed any
		// further.
		mDialogView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		mRelativeLayoutView = mDialogView.findViewById(R.id.main);
		mFrameLayoutCustomViewParent = (ScrollView) mDialogView
				.findViewById(R.id.customPanelParent);
		mFrameLayoutCustomView = (LinearLayout) mDialogView.findViewById(R.id.customPanel);
		mTitle = (TextView) mDialogView.findViewById(R.id.tv_title);
		mContent = (TextView) mDialogView.findViewById(R.id.tv_content);
		bt_confirm = (Button) mDialogView.findViewById(R.id.bt_confirm);
		bt_cancel = (Button) mDialogView.findViewById(R.id.bt_cancel);

		// Default handler: notify the operate listener if one is set, then close; setConfirmClick
		// replaces this whole handler.
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogOperate != null) {
					onDialogOperate.onConfirm();
				}
				CommonDialogBuilder.this.dismiss();
			}
		});

		// Same pattern for cancel; setCancelClick replaces it and with it the onCancel call.
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDialogOperate != null) {
					onDialogOperate.onCancel();
				}
				CommonDialogBuilder.this.dismiss();
			}
		});

		setContentView(mDialogView);
		// Runs after the window is shown, so the animation starts on a view that is already laid
		// out.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mRelativeLayoutView.setVisibility(View.VISIBLE);
				if (type == null) {
					type = Effectstype.Fadein;
				}
				// no show animation on K2 builds
				if (!Build.DISPLAY.startsWith("K2")){
					start(type);
				}
			}
		});

		// Clicking the main panel closes the dialog only while isCancelable is true.
		mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCancelable) {
					CommonDialogBuilder.this.dismiss();
				}
			}
		});

	}

	/**
	 * Sizes are passed straight to the window attributes, so they are pixels or
	 * MATCH_PARENT/WRAP_CONTENT constants.
	 */
	public CommonDialogBuilder withDialogWidthHeight(int width,int height){
		WindowManager.LayoutParams layoutParams= getWindow().getAttributes();
		layoutParams.width=width;
		layoutParams.height=height;
		getWindow().setAttributes(layoutParams);
		return this;
	}
	/**
	 * Restores white title text and the default panel colour.
	 */
	public void toDefault(){
		mTitle.setTextColor(Color.parseColor(defTextColor));
		mRelativeLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
	}



	/**
	 * Offsets are measured from the window's gravity position.
	 */
	public CommonDialogBuilder withWindowXY(int x,int y){
		WindowManager.LayoutParams layoutParams= getWindow().getAttributes();
		layoutParams.x=x;
		layoutParams.y=y;
		getWindow().setAttributes(layoutParams);
		return this;
	}

	public CommonDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	/**
	 * Shows the plain text body and hides the custom-view area, the reverse of setCustomView(int,
	 * Context).
	 */
	public CommonDialogBuilder withContent(CharSequence content) {
		mContent.setVisibility(View.VISIBLE);
		mFrameLayoutCustomViewParent.setVisibility(View.GONE);
		mContent.setText(content);
		return this;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on an unknown string such as "red1".
	 */
	public CommonDialogBuilder withTitleColor(String colorString) {
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public CommonDialogBuilder withTitleColor(int color) {
		mTitle.setTextColor(color);
		return this;
	}

	public CommonDialogBuilder withTitleSize(int textSize) {
		mTitle.setTextSize(textSize);
		return this;
	}

	public CommonDialogBuilder forbidBack(boolean forbid){
		forbidBack=forbid;
		return this;
	}


	/**
	 * Colours the main panel, not the whole window.
	 */
	public CommonDialogBuilder withDialogColor(String colorString) {
		mRelativeLayoutView.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public CommonDialogBuilder withDialogColor(int color) {
		mRelativeLayoutView.setBackgroundColor(color);
		return this;
	}
	public CommonDialogBuilder withDialogBackground(int resId) {
		mRelativeLayoutView.setBackgroundResource(resId);
		return this;
	}

	public CommonDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public CommonDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public CommonDialogBuilder withButton1Drawable(int resId) {
		bt_confirm.setBackgroundResource(resId);
		return this;
	}

	public CommonDialogBuilder withButton2Drawable(int resId) {
		bt_cancel.setBackgroundResource(resId);
		return this;
	}

	/**
	 * Also makes the button visible again after dismiss has hidden it.
	 */
	public CommonDialogBuilder setButtonConfirmText(CharSequence text) {
		bt_confirm.setVisibility(View.VISIBLE);
		bt_confirm.setText(text);
		return this;
	}

	public CommonDialogBuilder setButtonCancelText(CharSequence text) {
		bt_cancel.setVisibility(View.VISIBLE);
		bt_cancel.setText(text);
		return this;
	}

	/**
	 * Replaces the default listener, so the dialog no longer closes on its own and onConfirm is no
	 * longer called.
	 */
	public CommonDialogBuilder setConfirmClick(View.OnClickListener onClickListener) {
		bt_confirm.setOnClickListener(onClickListener);
		return this;
	}

	public CommonDialogBuilder setCancelClick(View.OnClickListener onClickListener) {
		bt_cancel.setOnClickListener(onClickListener);
		return this;
	}

	OnDialogOperate onDialogOperate;
	public CommonDialogBuilder setDialogOperateListener(OnDialogOperate listener) {
		this.onDialogOperate = listener;
		return this;
	}

	public interface OnDialogOperate {
		void onConfirm();

		void onCancel();
	}

	OnDialogDismiss onDialogDismiss;
	public CommonDialogBuilder setDialogDismissListener(OnDialogDismiss listener) {
		this.onDialogDismiss = listener;
		return this;
	}

	public interface OnDialogDismiss {
		void onDismiss();
	}

	/**
	 * Inflates a layout into the scrollable panel, hiding the text body and replacing any earlier
	 * custom view.
	 */
	public CommonDialogBuilder setCustomView(int resId, Context context) {
		View customView = View.inflate(context, resId, null);
		mContent.setVisibility(View.GONE);
		mFrameLayoutCustomViewParent.setVisibility(View.VISIBLE);
		if (mFrameLayoutCustomView.getChildCount() > 0) {
			mFrameLayoutCustomView.removeAllViews();
		}
		mFrameLayoutCustomView.addView(customView);
		return this;
	}

	/**
	 * A view that already has a parent must be detached before addView; this clears its whole
	 * former parent. Unlike the resource overload, the text body's visibility is left unchanged.
	 */
	public CommonDialogBuilder setCustomView(View v, Context context) {
		if (v != null) {
			ViewGroup vg = (ViewGroup) v.getParent();
			if (vg != null) {
				vg.removeAllViews();
			}
		}
		mFrameLayoutCustomViewParent.setVisibility(View.VISIBLE);
		if (mFrameLayoutCustomView.getChildCount() > 0) {
			mFrameLayoutCustomView.removeAllViews();
		}
		mFrameLayoutCustomView.addView(v);
		return this;
	}

	/**
	 * As the overload above, but also applies the given layout params to the scroll container.
	 */
	public CommonDialogBuilder setCustomView(View v,
	                                         ViewGroup.LayoutParams params, Context context) {
		if (v != null) {
			ViewGroup vg = (ViewGroup) v.getParent();
			if (vg != null) {
				vg.removeAllViews();
			}
		}
		mFrameLayoutCustomViewParent.setVisibility(View.VISIBLE);
		mFrameLayoutCustomViewParent.setLayoutParams(params);
		if (mFrameLayoutCustomView.getChildCount() > 0) {
			mFrameLayoutCustomView.removeAllViews();
		}
		mFrameLayoutCustomView.addView(v);
		return this;
	}

	/**
	 * Sets both the panel-click rule and the platform's outside-touch cancel.
	 */
	public CommonDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		this.isCancelable = cancelable;
		this.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Example: mDuration -300 gives 300 ms, while -1 leaves the effect's default length.
	 */
	private void start(Effectstype type) {
		BaseEffects animator = type.getAnimator();
		if (mDuration != -1) {
			animator.setDuration(Math.abs(mDuration));
		}
		animator.start(mRelativeLayoutView);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (onDialogDismiss != null) {
			onDialogDismiss.onDismiss();
		}
		if (mFrameLayoutCustomView.getChildCount() > 0) {
			mFrameLayoutCustomView.removeAllViews();
		}
		bt_confirm.setVisibility(View.GONE);
		bt_cancel.setVisibility(View.GONE);
	}

	public void hideButton() {
		bt_confirm.setVisibility(View.GONE);
		bt_cancel.setVisibility(View.GONE);
	}

	public void showConfirmButton() {
		bt_confirm.setVisibility(View.VISIBLE);
	}

	public void showCancelButton() {
		bt_cancel.setVisibility(View.VISIBLE);
	}


		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (forbidBack&&event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				return true;
			}else if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
				dismiss();
				return true;
			}

		return super.onKeyDown(keyCode, event);
	}
}
