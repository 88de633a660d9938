/*
 * Gates the app behind a drawn gesture pattern. The pattern view reports each finished drawing to
 * the listener, which checks it against the saved lock and either leaves the screen or counts a
 * failure. The failure count is static, so it survives recreation of the activity. At five
 * failures drawing is disabled, and attemptLockout runs a 30-second countdown that re-enables
 * drawing and resets the count. onResume sends the user to pattern creation when no pattern is
 * saved, and the two links or the back key lead to login or exit instead.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LockPatternView;

import java.util.List;

/**
 * 手势密码解锁
 */
public class UnlockGesturePasswordActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Static, so recreating the activity does not reset it; onCreate re-enters the lockout when it
	 * is already five or more.
	 */
	private static int mFailedPatternAttemptsSinceLastTimeout = 0;

	/**
	 * Kept so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer mCountdownTimer = null;

	private LockPatternView mLockPatternView;
	
    private TextView gesturepwd_unlock_name, gesturepwd_unlock_text;
    private ImageView gesturepwd_unlock_face;
    private Animation mShakeAnim;
	public static final String STARTMODE = "startMode";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		initView();
		// Posts the lockout at once, without the two-second pause used after a live failure.
		if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
			mHandler.post(attemptLockout);
		}
	}

	private void initView() {
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		
		gesturepwd_unlock_name = (TextView) findViewById(R.id.gesturepwd_unlock_name);
		gesturepwd_unlock_text = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
		findViewById(R.id.gesturepwd_unlock_other).setOnClickListener(this);
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(BaseApplication.getInstance().getCurrentUser().getHeadImg()),
				gesturepwd_unlock_face, ImageManager.getNewsHeadOptions());
		gesturepwd_unlock_name.setText("欢迎回来，"+BaseApplication.getInstance().getCurrentUser().getUsername());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 从来没有设置密码,所以跳转到创建新手势密码界面.
		if (!BaseApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			startActivity(new Intent(this, CreateGesturePasswordActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
		// Drops a lockout still queued on the handler so it cannot touch the view after the
		// activity is gone.
		mHandler.removeCallbacks(attemptLockout);
	}
	
	// 手势监听类
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// A new drawing cancels the pending two-second clear, so that clear cannot wipe the
			// stroke now in progress.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			if (BaseApplication.getInstance().getLockPatternUtils()
					.checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				mFailedPatternAttemptsSinceLastTimeout = 0;
				startMain2();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Drawings of fewer than four cells show as wrong but do not count as attempts;
				// for example, the third counted failure gives retry = 5 - 3 = 2.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
					// On the fifth failure retry is 0, so the message says zero tries remain; past
					// five the message is skipped.
					if (retry >= 0) {
						// 密码错误几次提示
						gesturepwd_unlock_text.setText("密码错误，还可以再输入" + retry + "次");
						gesturepwd_unlock_text.setTextColor(Color.RED);
						gesturepwd_unlock_text.startAnimation(mShakeAnim);
					}
				}

				// At five failures the wrong pattern stays visible for two seconds before
				// attemptLockout takes over; below five, only the drawing is cleared after two
				// seconds.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mLockPatternView.setEnabled(false);
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		private void patternInProgress() {
		}
	};

	private Handler mHandler = new Handler();
	
	Runnable attemptLockout = new Runnable() {

		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// The first tick sees about 30000 ms, and (30000 / 1000) - 1 shows 29 seconds; once
			// the value drops to 0 or below, the prompt and its white colour are restored before
			// onFinish runs.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						gesturepwd_unlock_text.setText(secondsRemaining + " 秒后重试");
					} else {
						gesturepwd_unlock_text.setText("请绘制手势密码");
						gesturepwd_unlock_text.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Resetting the count here means five new counted failures are needed before
					// the next lockout.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * Clears the app's lock-screen flag first. Bundle.getInt returns 0 for a missing key, so
	 * extras without STARTMODE also just finish and reveal the screen underneath. Any other mode
	 * finishes every other tracked activity and starts MainActivity2 afresh.
	 */
	private void startMain2() {
		Bundle bundle = getIntent().getExtras();
		BaseApplication app = BaseApplication.getInstance();
		app.setLockScreen(false);
		if (bundle != null
				&& bundle.getInt(STARTMODE) == 0) {
			finish();
			return;
		}

		for (Activity activity : app.activitys) {
			if (activity != this)
				activity.finish();
		}
		Intent intent = new Intent(this, MainActivity2.class);
		startActivity(intent);
		finish();
	}

	/**
	 * With clear set, the confirm button wipes the stored user info and the saved pattern before
	 * switching to LoginActivity; cancel only closes the dialog and leaves the lock screen in
	 * place.
	 */
	private void startLogin(String msg, final boolean clear) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (clear) {
					BaseApplication.getInstance().clearUserInfo();
					BaseApplication.getInstance().getLockPatternUtils().clearLock();
				}
				UIManager.switcher(UnlockGesturePasswordActivity.this, LoginActivity.class);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_unlock_forget:
			startLogin("忘记手势密码，需重新登录", true);
			break;
		case R.id.gesturepwd_unlock_other:
			// Goes to login without clearing the stored user or the saved pattern.
			UIManager.switcher(this, LoginActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms calls app.exit(1); an earlier press only restarts
			// the window. The key is always consumed, so back never simply pops this activity.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.toast_press_again_backrun), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication app = BaseApplication.getInstance();
				app.exit(1);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
