package com.quanotix;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quanotix.entity.User;
import com.quanotix.manager.Constant;
import com.quanotix.utils.LockPatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the logged-in user (kept across restarts), every live activity, the gesture
 * lock and its flag.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	/** Every live activity, oldest first. */
	public List<Activity> activitys = new ArrayList<Activity>();
	private User user;
	private LockPatternUtils lockPatternUtils;
	/** Whether the gesture lock is to be asked for; set on every start. */
	private boolean lockScreen = true;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		lockPatternUtils = new LockPatternUtils(this);
		String json = getUserPreferences().getString(Constant.USER_INFO, null);
		if (json != null) {
			user = JSON.parseObject(json, User.class);
		}
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activitys.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activitys.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	private SharedPreferences getUserPreferences() {
		return getSharedPreferences(Constant.USER_INFO, MODE_PRIVATE);
	}

	/** The logged-in user, null when nobody is. */
	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		getUserPreferences().edit().putString(Constant.USER_INFO, JSON.toJSONString(user)).apply();
	}

	public void clearUserInfo() {
		user = null;
		getUserPreferences().edit().remove(Constant.USER_INFO).apply();
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	public boolean isLockScreen() {
		return lockScreen;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	/** Finishes every live activity. */
	public void exit(int code) {
		for (Activity activity : new ArrayList<Activity>(activitys)) {
			activity.finish();
		}
	}
}
