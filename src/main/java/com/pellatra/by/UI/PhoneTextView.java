/*
 * Shows a carrier's phone number in an auto-resizing text view and places or dials a call when it
 * is tapped. Call setValues first: it stores the number, carrier and route, resets the tap
 * counter, attaches or removes the click listener, and sets the displayed text. A tap runs call(),
 * which chooses between dialing, a permission request, a confirmation dialog or a direct call. The
 * choice depends on device telephony, the CALL_PHONE permission and the number's country code.
 * Both forceCall and the dial branch save the call to history and send a tracker event.
 */
package com.pellatra.by.UI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.common.InterCityApplication;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.Gson2Phone;
import com.pellatra.by.jsonClasses.GsonHistoryCall;
import com.pellatra.by.jsonClasses.GsonRouteFT;

/**
 * Pair of number with carrier name
 */
public class PhoneTextView extends AutoResizeTextView {
	
	/**
	 * Route endpoints and carrier name are copied into each saved history call, into the tracker
	 * event's action ("from - to") and into its label ("carrier : number").
	 */
	private String from;
	private String to;
	private String carrier;
	/**
	 * Number to call; null means the carrier has no number, so a tap only shows a toast.
	 */
	private Gson2Phone phone;
	/**
	 * Counts taps made while phone is null; setValues and any tap with a number reset it. The
	 * third empty tap in a row, and each one after it, switches to the second toast and sends a
	 * tracker event.
	 */
	private int clickCount = 0;
	/**
	 * True for entries shown from call history: taps are not handled, the number is shown as
	 * stored, and tracker categories get the suffix " h".
	 */
	private boolean historyPhone;
	/**
	 * Request code passed to requestPermissions; the activity receives it back in its
	 * permission-result callback.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	
	public PhoneTextView(Context context) {
		super(context);
	}

	public PhoneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setClickListener() {
		// History entries get no listener, so tapping them does nothing. Because setValues can be
		// called again on a reused view, a listener set earlier for a non-history phone is removed
		// when it switches to history mode.
		if (!historyPhone) {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap with a number clears the empty-tap streak before calling.
					if (phone != null) { clickCount = 0; call(); }
					else {
						// Example: with no number, taps 1 and 2 raise clickCount to 1 and 2 and
						// show the first toast; tap 3 raises it to 3 and shows the second toast
						// plus the event.
						clickCount++;
						if (clickCount<3) Toast.makeText(getContext(),
								"Номер оператора отсутствует", Toast.LENGTH_SHORT).show();
						else {
							Toast.makeText(getContext(),
									"Не тупи :)", Toast.LENGTH_SHORT).show();
							// The tracker may be absent, so the event is sent only when it exists.
							if (InterCityApplication.instance().getTracker() != null)
								InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
										.setCategory("Не тупи").build());
						}
					}
				}
			});
		} else {
			setOnClickListener(null);
			setClickable(false);
		}
	}

	// format number for view
	private String getUIPhone() {
		// For a known country code, the international prefix and its trailing space are cut off
		// only when the number starts with exactly that prefix. For example, POL with "+48 123 456
		// 789" yields "123 456 789". A mismatched prefix, or an unknown or null code, leaves the
		// full number, and a missing number shows a blank placeholder.
		String result;
		if (phone!=null && phone.getPhone()!=null) {
			// History numbers are shown as stored, without stripping.
			if (historyPhone) return phone.getPhone();
			else {
				if (phone.getCountryId()!=null)
					switch (phone.getCountryId()) {
						// Each case either returns the stripped text or breaks out, so no case
						// falls into the next.
						case "BLR": if (phone.getPhone().startsWith("+375 ")) return phone.getPhone().substring(5); else break;
						case "EST": if (phone.getPhone().startsWith("+372 ")) return phone.getPhone().substring(5); else break;
						case "LTU": if (phone.getPhone().startsWith("+370 ")) return phone.getPhone().substring(5); else break;
						case "LVA": if (phone.getPhone().startsWith("+371 ")) return phone.getPhone().substring(5); else break;
						case "POL": if (phone.getPhone().startsWith("+48 ")) return phone.getPhone().substring(4); else break;
						case "RUS": if (phone.getPhone().startsWith("+7 ")) return phone.getPhone().substring(3); else break;
						case "GER": if (phone.getPhone().startsWith("+49 ")) return phone.getPhone().substring(4); else break;
						case "UKR": if (phone.getPhone().startsWith("+380 ")) return phone.getPhone().substring(5); else break;
						case "CZE": if (phone.getPhone().startsWith("+420 ")) return phone.getPhone().substring(5); else break;
					}
				result = phone.getPhone();
			}
		} else result = "         -       ";
		return result;
	}

	/**
	 * Order matters: the fields are set before setClickListener and getUIPhone, which read
	 * historyPhone and phone. Resetting clickCount keeps a reused view from carrying over an
	 * earlier tap streak.
	 */
	public void setValues(Gson2Phone phone, String carrier, String from, String to, boolean historyPhone) {
		this.phone = phone;
		this.carrier = carrier;
		this.from = from;
		this.to = to;
		this.historyPhone = historyPhone;
		clickCount = 0;
		setClickListener();
		setText(getUIPhone());
	}

	/**
	 * The parameter is the number string and shadows the phone field, which is the object put into
	 * the history record. ACTION_CALL starts only when CALL_PHONE is granted; the history entry
	 * and the tracker event (category "Call", or "Call h" for history) are recorded either way.
	 */
	private void forceCall(String phone) {
		if (phone != null) {
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
				getContext().startActivity(callIntent);
			//add history call
			CommonProvider.instance.getSharedProvider().addHistoryCall(new GsonHistoryCall(carrier, new GsonRouteFT(from, to, false), this.phone));
			//statistics
			String histStr = "";
			if (historyPhone) histStr = " h";
			if (InterCityApplication.instance().getTracker() != null)
				InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
						.setCategory("Call" + histStr)
						.setAction(from + " - " + to)
						.setLabel(carrier + " : " + phone)
						.build());
		}
	}

	/**
	 * Entry point for a tap; it does nothing when no number is set. Which of three paths runs
	 * depends on whether the device has telephony and whether CALL_PHONE is granted.
	 */
	public void call()  {
		if (this.phone != null) {
			// Without telephony, the dialer opens with the number filled in instead of a direct
			// call, but only if some activity resolves the intent. Otherwise a long toast shows
			// the number. A successful dial is recorded like a call, with category "Dial".
			if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
				Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phone.getPhone()));
				if (getContext().getPackageManager().queryIntentActivities(dialPhoneIntent, 0).size() > 0) {
					getContext().startActivity(dialPhoneIntent);
					//add history call
					CommonProvider.instance.getSharedProvider().addHistoryCall(new GsonHistoryCall(carrier, new GsonRouteFT(from, to, false), this.phone));
					//statistics
					String histStr = "";
					if (historyPhone) histStr = " h";
					if (InterCityApplication.instance().getTracker() != null)
						InterCityApplication.instance().getTracker().send(new HitBuilders.EventBuilder()
								.setCategory("Dial" + histStr)
								.setAction(from + " - " + to)
								.setLabel(carrier + " : " + this.phone.getPhone())
								.build());
				} else
					Toast.makeText(getContext(), "Нет возможности позвонить с вашего устройства. Номер: " + this.phone.getPhone(), Toast.LENGTH_LONG).show();
			} else if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// With telephony but no permission, the permission is requested and no call is
				// placed on this tap. The activity comes from the view's context or, if that is
				// not an Activity, from the application's current activity. Runtime requests exist
				// only from Android M, so on older versions this branch does nothing.
				Activity activity;
				if (getContext() instanceof Activity) activity = (Activity) getContext();
				else activity = InterCityApplication.instance().getCurrentActivity();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
			} else {
				// foreign numbers need a confirmation before calling
				if (this.phone.getCountryId()!=null)
					switch (this.phone.getCountryId())
					{
						// Belarusian numbers are called at once, as are numbers with an unlisted
						// country code (default) or a null one (outer else).
						case "BLR": forceCall(this.phone.getPhone()); break;
						case "EST": {
							String message = "Продолжить звонок на эстонский номер?";
							// Only the positive button acts; the negative button shares the
							// listener and simply lets the dialog close. The listener reads the
							// phone field when pressed, so it calls whatever number the view holds
							// at that moment.
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "LTU": {
							String message = "Продолжить звонок на литовский номер?";
							// Same confirmation flow as the other foreign codes, differing only in
							// the message.
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "LVA": {
							String message = "Продолжить звонок на латвийский номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "POL": {
							String message = "Продолжить звонок на польский номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "RUS": {
							String message = "Продолжить звонок на российский номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "UKR": {
							String message = "Продолжить звонок на украинский номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "GER": {
							String message = "Продолжить звонок на немецкий номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						case "CZE": {
							String message = "Продолжить звонок на чешский номер?";
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											forceCall(phone.getPhone());
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
							builder.setMessage(message).setPositiveButton("Да", dialogClickListener).setNegativeButton("Нет", dialogClickListener).show();
						} break;
						// Unlisted codes skip the dialog and call directly, like BLR.
						default: forceCall(this.phone.getPhone()); break;
					}
				else forceCall(this.phone.getPhone());
			}
		}
	}
}
