package com.quanotix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.R;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.LockPatternView;

import java.util.List;

/**
 * 创建手势密码: a pattern of four cells or more is saved.
 */
public class CreateGesturePasswordActivity extends Activity {
	private LockPatternView lockView;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		text = (TextView) findViewById(R.id.gesturepwd_create_text);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		lockView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				if (pattern.size() < 4) {
					lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					text.setText("至少连接4个点，请重新绘制");
					return;
				}
				BaseApplication app = BaseApplication.getInstance();
				app.getLockPatternUtils().saveLockPattern(pattern);
				app.setLockScreen(false);
				ToastManager.showShort(CreateGesturePasswordActivity.this, "手势密码设置成功");
				finish();
			}
		});
	}
}
