/*
 * Test screen with three buttons meant to exercise the calendar helper; it receives the helper's
 * callbacks and logs the picked calendar, a missing calendar or a cancel. All three button views
 * share this activity as click listener, but onClick handles only the add-event button.
 */
package de.quararo.gonalf.activities.tests;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import de.quararo.gonalf.R;
import de.quararo.gonalf.helpers.calendar.CalendarHelper;
import de.quararo.gonalf.helpers.calendar.CalendarHelper.CalendarCallback;
import de.quararo.gonalf.helpers.calendar.CalendarHelper.CalendarInfo;

import java.util.Calendar;

public class GonalFActivity extends Activity implements OnClickListener, CalendarCallback
{
	public static final String TAG = GonalFActivity.class.getSimpleName();
	private CalendarHelper mCalendarHelper;
	private long eventId;

    /** Called when the activity is first created. */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );

        eventId = -1;
        
        OnClickListener clickListener = this;
        View v = findViewById( R.id.add_event );
        v.setOnClickListener( clickListener );
        v = findViewById( R.id.pick_calendar );
        v.setOnClickListener( clickListener );
        v = findViewById( R.id.delete_event );
        // Clicks on pick_calendar and delete_event also reach onClick, but they match no case
        // there.
        v.setOnClickListener( clickListener );
    }

	@Override
	public void onClick( View v )
	{
		switch (v.getId() )
		{
			case R.id.add_event:
			{
				Calendar cal = Calendar.getInstance();
				cal.getTimeInMillis();
				// One hour ahead of now: 1 * 60 * 60 * 1000 = 3,600,000 ms added to the current
				// time.
				long timeToAdd = cal.getTimeInMillis() + (1 * 60 * 60 * 1000);
				break;
			}
		}
	}

	@Override
	public void userPickedCalendar( CalendarInfo calendarInfo )
	{
		Log.d( TAG, "User picked calendar :" + calendarInfo.calendarId + " name : " + calendarInfo.name );
		
	}

	@Override
	public void noCalendarFound()
	{
		Log.d( TAG, "User noCalendarFound" );
	}

	@Override
	public void userCancelled()
	{
		Log.d( TAG, "User cancelled" );
	}
}
