/*
 * Home is the launch screen that sends each button tap to another screen, a feedback email or an
 * info display. onCreate wires the listeners and may hand over to Login straight away. onResume
 * refreshes the gender-specific images and may show a survey reminder. The reminder check reads an
 * application-wide open count, which both the reminder and a back press increase. The survey
 * button and reminder exist only while GonalFApplication.SHOW_SURVEY is set.
 */
package de.quararo.gonalf.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.activities.calendar.CalendarHome;
import de.quararo.gonalf.activities.diary.MyDiaryHome;
import de.quararo.gonalf.activities.setup.ClinicDetail;
import de.quararo.gonalf.activities.setup.Login;
import de.quararo.gonalf.activities.setup.Personalise;
import de.quararo.gonalf.activities.support.SupportHome;
import de.quararo.gonalf.activities.survey.Survey;
import de.quararo.gonalf.activities.videos.VideosHome;
import de.quararo.gonalf.controller.DisplayInfoCommand;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.info.InfoConstants;
import de.quararo.gonalf.tracking.Tracking;
import de.quararo.gonalf.widgets.gender_specific.GenderImageView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Home extends RoboActivity implements View.OnClickListener
{
	public static final String TAG = Home.class.getSimpleName();

	@InjectView(R.id.button_edit)
	private TextView mButtonEdit;

	@InjectView(R.id.button_feedback)
	private TextView mButtonFeedback;

	@InjectView(R.id.button_support)
	private ImageView mButtonSupport;

	@InjectView(R.id.button_clinic)
	private ImageView mButtonClinic;

	@InjectView(R.id.button_video)
	private ImageView mButtonVideo;

	@InjectView(R.id.button_about)
	private ImageView mButtonAbout;

	@InjectView(R.id.button_diary)
	private GenderImageView mButtonDiary;

	@InjectView(R.id.button_calendar)
	private GenderImageView mButtonCalendar;

	@InjectView(R.id.button_survey)
	private GenderImageView mButtonSurvey;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Tracking.getInstance().startTracking(this);
		setContentView(R.layout.home);
		
		// click handlers
		mButtonEdit.setOnClickListener(this);
		mButtonFeedback.setOnClickListener(this);
		// With the flag off the survey button is hidden and gets no listener, so the button_survey
		// case in onClick can only fire when the flag is on.
		if (GonalFApplication.SHOW_SURVEY)
		{
		    mButtonSurvey.setOnClickListener(this);
		}
		else
		{
		    mButtonSurvey.setVisibility(View.GONE);
		}
		mButtonSupport.setOnClickListener(this);
		mButtonVideo.setOnClickListener(this);
		mButtonDiary.setOnClickListener(this);
		mButtonCalendar.setOnClickListener(this);
		mButtonClinic.setOnClickListener(this);
		mButtonAbout.setOnClickListener(this);
		
        // The extra defaults to true, so only a caller that passes false explicitly can open Home
        // without the password check.
        boolean shouldLogin = getIntent().getBooleanExtra("promptLogin", true);			
		if (shouldLogin && GonalFApplication.getInstance().getUserData().isPasswordProtected())
		{
            startActivity(new Intent(this, Login.class));
            // Finishing keeps Home out of the back stack behind Login, so the back key cannot
            // return to it without passing the password screen.
            finish();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// This runs on every resume, not only on creation, so the three gender-specific buttons
		// pick up a change made while another screen was in front.
		updateGender();
		Tracking.getInstance().trackPageView("/Home");
		
		if (GonalFApplication.SHOW_SURVEY)
		{
		    // The test is for exactly 3, and the dialog itself raises the count. At count 3 the
		    // dialog shows, the count becomes 4, and later resumes skip it.
		    if (GonalFApplication.getInstance().getOpenCount() == 3)
		    {
                showSurveyReminderDialog();
		    }
		}
	}

	private void updateGender()
	{
		mButtonSurvey.genderChanged();
		mButtonCalendar.genderChanged();
		mButtonDiary.genderChanged();
	}
	
	@Override
	public void onClick(View view)
	{
		// This stays null for feedback and about, which act inline, so the launch at the end only
		// runs for the screens that set a class.
		Class<?> toJumpTo = null;

		switch (view.getId())
		{
			case R.id.button_edit:
				toJumpTo = Personalise.class;
				break;
			case R.id.button_calendar:
				toJumpTo = CalendarHome.class;
				break;
			case R.id.button_feedback:
				// Feedback opens a chooser for any app that handles ACTION_SEND, with recipient
				// and subject filled in, rather than an activity of this app.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@support.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback re Gonal-f APP ( Android )");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				break;
			case R.id.button_survey:
			    toJumpTo = Survey.class;
			    break;
			case R.id.button_support:
				toJumpTo = SupportHome.class;
				break;
			case R.id.button_video:
				toJumpTo = VideosHome.class;
				break;
			case R.id.button_diary:
				toJumpTo = MyDiaryHome.class;
				break;
			case R.id.button_clinic:
				toJumpTo = ClinicDetail.class;
				break;
			case R.id.button_about:
				new DisplayInfoCommand(InfoConstants.ALL_INFO, this).execute();
				break;
		}

		// if a class has been selected, call it now!
		if (null != toJumpTo)
		{
			Intent intent = new Intent(this, toJumpTo);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Each back press out of Home adds one to the count that onResume compares with 3.
		GonalFApplication.getInstance().incrementOpenCount();
	}
	
	private void showSurveyReminderDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the back key cannot dismiss it. The user must choose the survey or
		// the negative button.
		builder.setTitle(R.string.home_survey_dialog_title).setMessage(R.string.home_survey_dialog_message).setCancelable(false)
				.setPositiveButton(R.string.home_survey_dialog_positive_button, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						startActivity(new Intent(Home.this, Survey.class));
					}
				}).setNegativeButton(R.string.home_survey_dialog_negative_button, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		
		// The increment happens as soon as the dialog is shown, whatever the user then chooses, so
		// the reminder appears once per count value.
		GonalFApplication.getInstance().incrementOpenCount();
	}
}
