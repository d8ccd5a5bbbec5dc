/*
 * Shows a debug screen that gathers device and app diagnostics into one text view, and offers
 * button handlers to trigger test behavior. onCreate first injects dependencies. It then builds a
 * StringBuilder from the device name, every public static field of Build, and the contents of two
 * preference stores, writes each line to logcat as it goes, and shows the result. A Firebase
 * installation token is fetched at the same time; when it arrives, its lines are added to the same
 * builder and the text is set again. Long-pressing the text copies it to the clipboard. The
 * remaining public methods take a View, which fits layout click handlers, and throw a test
 * exception, invalidate a timer, or post a sample notification.
 */
package com.dortevan.tax.authenticator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class DebugActivity extends BaseActivity{
	private static final String TAG = "DebugActivity";
	/**
	 * Filled in by component().inject(this) in onCreate, and used only by sendNotification.
	 */
	@Inject Notifier mNotifier;
	
	/**
	 * Upper-cases only the first character and leaves the rest unchanged. Null or empty input
	 * gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
	
	/**
	 * Reads a private preference file by name, then prints it with the three-argument overload.
	 */
	private void logPreferences(StringBuilder builder, String name) {
		SharedPreferences prefs = getSharedPreferences(name, Context.MODE_PRIVATE);
		logPreferences(builder, name, prefs);
	}
	
	/**
	 * Writes a blank-line-framed heading, then one key:value line for each entry. The entries come
	 * from getAll, so an empty store prints only the heading.
	 */
	private void logPreferences(StringBuilder builder, String name, SharedPreferences prefs) {
		builder.append(log(String.format("%n%s%n", name)));
		Map<String, ?> items = prefs.getAll();
		for (String key : items.keySet() ) {
			builder.append(log(String.format("%s:%s%n", key, items.get(key))));
		}
	}
	
	/**
	 * Dividing by zero throws ArithmeticException. It is logged at warning and error level, then
	 * rethrown, so the handler still ends in an uncaught exception.
	 */
	public void crash(View v) {
		try {
			int t = 3/0;
		} catch (Exception e) {
			Log.w(TAG, "This is a test warning", e);
			Log.e(TAG, "This is a test error", e);
			throw e;
		}
		
		Log.d(TAG, "how did it get here?");
	}
	
	/**
	 * Avoids repeating the maker when the model already starts with it. For example, manufacturer
	 * "maker" with model "maker M1" gives "Maker M1", and with model "M1" it also gives "Maker
	 * M1".
	 */
	public String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
		}
	
	public void invalidateToken(View v) {
		((AuthenticatorApplication)getApplication()).debugInvalidateTimer(this);
	}
	
	/**
	 * Logs the string at debug level and returns it unchanged, so a call can sit inside
	 * builder.append.
	 */
	String log(String s) {
		Log.d(TAG, s);
		return s;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before anything uses mNotifier.
		component().inject(this);
		
		setContentView(R.layout.activity_main);
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				Log.d(TAG, "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
			}
		}
		
		StringBuilder builder = new StringBuilder();
		final TextView debugText = (TextView) findViewById(ViewIds.debugText);
		builder.append(log(String.format("Device name: %s%n", getDeviceName())));
		builder.append(log(String.format("%n")));
		
		// The listener runs after onCreate has already set the text, so the token lines end up
		// after the preference dumps in the shared builder.
		FirebaseInstallations.getInstance()
				.getToken(false)
				.addOnCompleteListener(
						task -> {
							if (task.isSuccessful()) {
								InstallationTokenResult token = task.getResult();
								// A null token gives creation time 0, which prints as the epoch
								// date.
								long creationTime =
										token != null ? token.getTokenCreationTimestamp() : 0;
								builder.append(
										log(
												String.format(
														"InstanceID Created: %s%n",
														new Date(creationTime))));
								builder.append(
										log(
												String.format(
														"InstanceID Token: %s%n",
														token.getToken())));
								// The token comes after the text was first set, so it is set again.
								debugText.setText(builder.toString());
							} else {
								Log.e(
										TAG,
										"Failed to get token creation time",
										task.getException());
							}
						});
		builder.append(log(String.format("%n")));

		try {
			// All fields of Build are static, so get(null) reads them. Null values are skipped,
			// and one failed read only prints a stack trace without stopping the loop.
			for (Field f : Build.class.getFields()) {
				Object value = null;
				try {
					value = f.get(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (value != null) {
					builder.append(log(String.format("%s: %s\n", f.getName(), value)));
				} 
			}	
		} catch (Exception e) {
			Log.e(TAG, "Failed to get debug info", e);
		}
		
		SharedPreferences prefs;
		// This name is only the heading printed above the default preferences. The preferences
		// themselves come from PreferenceManager on the next line.
		String defaultName = Build.VERSION.SDK_INT >= 24 ? 
				getPackageName() + "_preferences" : "_preferences";
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		logPreferences(builder, defaultName, prefs);
		logPreferences(builder, "RequestAccessor");
		
		debugText.setText(builder.toString());
		debugText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText("simple text", debugText.getText().toString()));
				Toast.makeText(DebugActivity.this, "Copied", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}	
	
	/**
	 * Posts a notification for a sample request with a fresh random request id. The account comes
	 * from the first stored account, and stays unset when there are none.
	 */
	public void sendNotification(View v) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.name = "My Name";
		requestInfo.username = "my.name@company.example";
		requestInfo.product = "UltraTax CS";
		requestInfo.request = UUID.randomUUID().toString();
		List<OtpUri> accounts = new AccountAccessor(this).getAccounts();
		if (accounts.size() > 0) {
			requestInfo.account = accounts.get(0).getAccount();
		}
		mNotifier.showNotification(requestInfo);
	}
}
