/*
 * Counts down on a button: each tick shows the whole seconds remaining, and on finish restores the
 * re-request text and enables the button again.
 */
package com.quanotix.engine;

import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonsCd extends CountDownTimer {

	private Button bn;
	public ButtonsCd(long millisInFuture, long countDownInterval,Button bn) {
		super(millisInFuture, countDownInterval);
		this.bn=bn;
	}
	@Override
	public void onFinish() {
		bn.setText("重新获取");
		bn.setEnabled(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,500 ms shows 59.
		bn.setText(millisUntilFinished/1000+"秒后重新获取");
	}
	
}
