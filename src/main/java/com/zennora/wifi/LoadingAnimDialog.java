/*
 * Loading dialog that plays a looping frame animation, with an optional message, and closes itself
 * after a fixed timeout regardless of the work it covers. Showing it starts a watcher thread that
 * polls once a second. Once more than TIMEOUT has passed, the thread posts to a Handler, which
 * dismisses the dialog on the handler's thread. Dismissing by any route clears mTimeoutRunning,
 * which ends the watcher loop after its current sleep.
 */
package com.zennora.wifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带帧动画的加载对话框<br>
 * 显示后超过 TIMEOUT 自动关闭，与任务执行无关
 */
public class LoadingAnimDialog extends Dialog
{
    /**
     * 35 * 1000 = 35000 ms. Because of the one-second polling, dismissal comes within about a
     * second after 35 seconds.
     */
    private static int TIMEOUT = 35 * 1000;
	private LoadingAnimDialog mMy;
	private Context mContext;

	private int mResid_loadinggif = -1;
	private View mView;
	private ImageView mImageView;
	private TextView mTextView;

	private AnimationDrawable mAnimation;
	
	
	private boolean mTimeoutRunning = true;

	/**
	 * An empty msg hides the text view; the five-argument constructor passes exactly that.
	 */
	public LoadingAnimDialog(Context context, int theme, int resid_loadinggif, int dialogWidth,
			int dialogHeight, String msg) {
		super(context, theme);
		mContext = context;
		mMy = this;
		mResid_loadinggif = resid_loadinggif;

		setDialog(msg);
	}

	public LoadingAnimDialog(Context context, int theme, int resid_loadinggif, int dialogWidth,
			int dialogHeight) {
		super(context, theme);
		mContext = context;
		mMy = this;
		mResid_loadinggif = resid_loadinggif;

		setDialog("");
	}


	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the dialog, so
	 * dismiss runs there and not on the watcher thread. An IllegalArgumentException from dismiss
	 * is ignored.
	 */
	private Handler mHandlerCheckTimeout = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mContext != null && mMy != null) {
				try {
					mMy.dismiss();
				} catch (IllegalArgumentException e) {

				}
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	private void setDialog(String text) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.loadingdiaog_view, null);
		mImageView = (ImageView) mView.findViewById(R.id.loadingdialog_imgv);
		mTextView = (TextView) mView.findViewById(R.id.loadingdialog_txtv);
		// The resource must be an AnimationDrawable, or the cast below throws ClassCastException.
		mImageView.setBackgroundResource(mResid_loadinggif);
		if (text.equals("")) {
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(text);
		}

		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Loops instead of stopping on the last frame.
		mAnimation.setOneShot(false);

		setContentView(mView);


		OnShowListener showlistener ;  
		showlistener = new OnShowListener()
        {  
            public void onShow(DialogInterface dialog)
            {  
            	checkTimeout();
            }  
        };
        setOnShowListener(showlistener);
        
        OnDismissListener dismissListener;
        dismissListener = new OnDismissListener()
        {  
            // Stops the watcher loop after its current sleep, so a manual dismiss does not leave
            // the thread polling until the timeout.
            public void onDismiss(DialogInterface dialog)
            {  
            	mTimeoutRunning = false;
            }  
        };
        setOnDismissListener(dismissListener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation runs only while the dialog window holds focus.
		if (hasFocus) {
			mAnimation.start();
		} else {
			mAnimation.stop();
		}
	}

	/**
	 * 描述：检测超时.
	 */
	private void checkTimeout() {
		Runnable mRunnableCheckTimeout = new Runnable() {

			public void run() {
				long cur = System.currentTimeMillis();
				// Set true again as the thread starts, so each show gets a running watcher even
				// after an earlier dismiss cleared the flag.
				mTimeoutRunning = true;
				
				while (mTimeoutRunning) {

				    
				    try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				    
                    if ((System.currentTimeMillis() - cur) > TIMEOUT)
                    {
                        // Clearing the flag before posting ends this loop, so each watcher sends a
                        // single message.
                        mTimeoutRunning = false;
                        mHandlerCheckTimeout.sendEmptyMessage(0);
                    }
				}
			}
		};
		new Thread(mRunnableCheckTimeout).start();
	}

}
