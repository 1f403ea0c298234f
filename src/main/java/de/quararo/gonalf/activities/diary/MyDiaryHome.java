/*
 * Diary hub screen whose three buttons and title-bar info action all report back to this activity.
 * The log and calendar buttons open their screens through an Intent. The contacts button runs a
 * command for the user's contacts instead, and the info action runs a display-info command for the
 * diary. Each resume records a page view.
 */
package de.quararo.gonalf.activities.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.activities.diary.log_feelings.MyDiaryLog;
import de.quararo.gonalf.controller.ContactsDisplayAllCommand;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.model.contacts.ContactConstants;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.gender_specific.GenderImageView;
import de.quararo.gonalf.widgets.titlebar.TitleBar;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class MyDiaryHome extends RoboActivity implements View.OnClickListener, TitleBar.OnClickInfoListener {

	public static final String TAG = MyDiaryHome.class.getSimpleName();
	@InjectView(R.id.button_log)
	private GenderImageView mButtonLog;
	@InjectView(R.id.button_contacts)
	private GenderImageView mButtonContacts;
	@InjectView(R.id.button_calendar)
	private GenderImageView mButtonCalendar;
	@InjectView(R.id.title_bar)
	private TitleBar mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice fills the injected view fields once the content view is set, so the listener
		// calls below must come after this line.
		setContentView(R.layout.diary_home);

		mButtonLog.setOnClickListener(this);
		mButtonContacts.setOnClickListener(this);
		mButtonCalendar.setOnClickListener(this);
		mTitleBar.setOnClickInfoListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs in onResume, so coming back from any child screen counts as another view.
		Tracking.getInstance().trackPageView("/My Diary");
	}

	@Override
	public void onClick(View v) {
		// Stays null for the contacts button and for any unmatched id, so no activity is started
		// here; the contacts command handles its own navigation.
		Class<?> toJumpTo = null;
		switch (v.getId()) {
		case R.id.button_log:
			toJumpTo = MyDiaryLog.class;
			break;
		case R.id.button_contacts:
			new ContactsDisplayAllCommand(ContactConstants.CONTACT_USER_CONTACTS, this).execute();
			break;
		case R.id.button_calendar:
			toJumpTo = CalendarHome.class;
			break;
		}
		if (toJumpTo != null) {
			Intent intent = new Intent(this, toJumpTo);
			startActivity(intent);
		}
	}

	@Override
	public void onInfoClicked() {
		new DisplayInfoCommand(InfoConstants.DIARY, this).execute();
	}

}
