package com.yd.ydqpwang;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.yd.ydqpwang.activity.LoadingActivity;
import com.yd.ydqpwang.beans.CustomerNavigationBean;
import com.yd.ydqpwang.model.YidongApplication;
import com.yd.ydqpwang.stub.StubServer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the stub server runs for each test, replies are awaited on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: the replies come from background threads. */
	public static void waitFor(BooleanSupplier condition) {
		// Deadline of 10 s; past it the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs the tasks that background threads posted to the main thread, so the
			// condition sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The short sleep gives background threads time to finish their requests between
				// checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The start as the app makes it: LoadingActivity loads the settings from the server. */
	protected static void loadSettings() {
		// Only create() is needed, since it starts the settings request.
		Robolectric.buildActivity(LoadingActivity.class).create();
		waitFor(() -> !YidongApplication.App.getNavigationDatas().isEmpty());
		// Takes the activity LoadingActivity started off the queue, so a later assertStarted sees
		// only what the test caused.
		nextStarted();
	}

	/** The intent a navigation entry of the given tid starts its module with. */
	protected static Intent moduleIntent(Class<? extends Activity> module, String tid) {
		ArrayList<CustomerNavigationBean> data = YidongApplication.App.getNavigationDatas();
		for (CustomerNavigationBean bean : data) {
			// The first entry with the tid wins; no match fails the test.
			if (bean.getTid_N().equals(tid)) {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), module);
				Bundle b = new Bundle();
				b.putSerializable("data", data);
				b.putSerializable("currentNavigaiton", bean);
				intent.putExtras(b);
				intent.putExtra("name", bean.getTitle());
				return intent;
			}
		}
		throw new AssertionError("no entry " + tid);
	}

	/** How many live threads run code of the given class or its inner classes. */
	protected static int threadsOf(Class<?> c) {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// The prefix also matches inner classes ("Outer$Inner"). The break counts each
				// thread once.
				if (frame.getClassName().startsWith(c.getName())) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** The next activity started in the app, or null. */
	protected static Intent nextStarted() {
		// This removes the intent from Robolectric's queue, so each start can be taken only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static Intent assertStarted(Class<? extends Activity> cls) {
		Intent intent = nextStarted();
		assertNotNull("nothing started", intent);
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
