/*
 * Shows calendar entries chosen by id, with events and reminders in one list under their own
 * headings. onCreate reads the id list from the intent and binds an adapter to a shared list of
 * display units. onResume reloads the entries from the database, rebuilds that list with heading
 * rows, and invalidates the adapter. A tap on an event or reminder row opens its edit screen;
 * heading rows do nothing.
 */
package de.quararo.gonalf.activities.calendar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.CalendarEditEntryCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.calendar.CalendarDataSource;
import de.quararo.gonalf.model.calendar.CalendarEntry;
import de.quararo.gonalf.tracking.Tracking;

import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * CalendarListDayEntries displays a list of entries (Events and Reminders), grouped under titles.
 * 
 */
public class CalendarListDayEntries extends RoboActivity implements AdapterView.OnItemClickListener
{

	/**
	 * The starting intent must carry an Integer ArrayList under this key, because onCreate reads
	 * it without a fallback.
	 */
	public static final String ENTRY_IDS_KEY = "entry_ids";

	public static final String TAG = CalendarListDayEntries.class.getSimpleName();

	/**
	 * Hours and minutes are joined by a hyphen, not a colon.
	 */
	public static final DateTimeFormatter DATETIME_DISPLAY_FORMAT = DateTimeFormat.forPattern("EEE dd MMM yyyy HH-mm");

	@InjectView(R.id.listview)
	private ListView mListView;

	private ArrayList<Integer> mEntryIds;

	private ArrayList<CalendarEntry> mEntries;

	/**
	 * The two title kinds are heading rows with no entry; the other two wrap one CalendarEntry
	 * each.
	 */
	public enum DisplayType
	{
		EVENT_TITLE, EVENT, REMINDER_TITLE, REMINDER;
	}

	/**
	 * For title rows entryToDisplay stays null, so code may read it only for EVENT or REMINDER.
	 */
	class EntryDisplayUnit
	{
		public DisplayType displayType;
		public CalendarEntry entryToDisplay;
	}

	private EntryDisplayAdapter mAdapter;
	/**
	 * This is the same list object the adapter holds as allItems, so clearing and refilling it
	 * here changes what the list shows.
	 */
	private ArrayList<EntryDisplayUnit> mDisplayUnits;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_list_day_entries_view);
		mEntryIds = getIntent().getExtras().getIntegerArrayList(ENTRY_IDS_KEY);
		mListView.setOnItemClickListener(this);
		
		mDisplayUnits = new ArrayList<EntryDisplayUnit>();
		
		mAdapter = new EntryDisplayAdapter(this, mDisplayUnits);
		
		mListView.setAdapter(mAdapter);
		
		Log.d(TAG, "entry ids = " + mEntryIds);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Tracking.getInstance().trackPageView("/My Diary/Calendar/Events & Reminders View");
		
		// get the entries from the database
		mDisplayUnits.clear();
		
		CalendarDataSource dataSource = new CalendarDataSource(this);
		dataSource.open();
		// The database is opened and closed around this one query, so no connection is held while
		// the screen is idle.
		mEntries = dataSource.getEventsAndRemindersFromIds(mEntryIds);
		dataSource.close();
		
		// we need to split them into separate arrays to display them with titles
		boolean shownEventTitle = false;
		boolean shownReminderTitle = false;
		
		// A heading is added only before the first entry of its type, and rows keep the query's
		// order. For event A, reminder B, event C the rows are Events, A, Reminders, B, C.
		for(CalendarEntry entry : mEntries)
		{
			switch(entry.entryType)
			{
			// Any other entryType is skipped without being shown.
			case CalendarDataSource.ENTRY_TYPE_EVENT:
				if (!shownEventTitle)
				{
					EntryDisplayUnit eventTitle = new EntryDisplayUnit();
					eventTitle.displayType = DisplayType.EVENT_TITLE;
					mDisplayUnits.add(eventTitle);
					shownEventTitle = true;
				}
				EntryDisplayUnit event = new EntryDisplayUnit();
				event.displayType = DisplayType.EVENT;
				event.entryToDisplay = entry;
				mDisplayUnits.add(event);
				break;
			case CalendarDataSource.ENTRY_TYPE_REMINDER:
				if (!shownReminderTitle)
				{
					EntryDisplayUnit reminderTitle = new EntryDisplayUnit();
					reminderTitle.displayType = DisplayType.REMINDER_TITLE;
					mDisplayUnits.add(reminderTitle);
					shownReminderTitle = true;
				}
				EntryDisplayUnit reminder = new EntryDisplayUnit();
				reminder.displayType = DisplayType.REMINDER;
				reminder.entryToDisplay = entry;
				mDisplayUnits.add(reminder);				
				break;
			}
		}
		
		// Needed because the backing list was changed in place, which the adapter is not told
		// about otherwise.
		mAdapter.notifyDataSetInvalidated();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// ArrayAdapter's default item id is the position, so this id indexes the display units
		// directly.
		int arrayIndex = (int)id;
		EntryDisplayUnit displayEntryUnit = mAdapter.getItem(arrayIndex);
		switch(displayEntryUnit.displayType)
		{
		case EVENT:
		case REMINDER:
		    // open the edit entry activity for this item
            CalendarEditEntryCommand editCommand = new CalendarEditEntryCommand(displayEntryUnit.entryToDisplay.id, this);
			editCommand.execute();
		    break;
		default:
		    break;
		}
	}
	
	class EntryDisplayAdapter extends ArrayAdapter<EntryDisplayUnit>
	{
	    protected Context context;
	    protected ArrayList<EntryDisplayUnit> allItems;

	    public EntryDisplayAdapter(Context context, ArrayList<EntryDisplayUnit> values)
	    {
	        // Resource 0 is passed because getView inflates its own layouts and never uses a
	        // default one.
	        super(context, 0, values);
	        this.context = context;
	        allItems = values;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        EntryDisplayUnit displayEntryUnit = getItem(position);
	        
	        // A new view is inflated for every row and convertView is ignored, so the layout
	        // always matches the row kind, with no reuse.
	        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        // Event and reminder rows share this layout; only the two heading kinds switch to the
	        // title layout.
	        int resId = R.layout.calendar_list_view_event;
	        switch(displayEntryUnit.displayType)
	        {
	        case EVENT_TITLE:
	        case REMINDER_TITLE:
	        	resId = R.layout.calendar_list_day_entry_title_view;
	        	break;
	        }
	        View view = inflator.inflate(resId, parent, false);
	        
	        TextView title = (TextView) view.findViewById(R.id.title);
	        
	        switch(displayEntryUnit.displayType)
	        {
	        case EVENT_TITLE:
	        	title.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
	        	title.setTextColor(getResources().getColor(R.color.purple));
	        	title.setText("Events");
	        	break;
	        case REMINDER_TITLE:
	        	title.setTypeface(GonalFonts.getGeorgiaItalic(getAssets()));
	        	title.setTextColor(getResources().getColor(R.color.green));
	        	title.setText("Reminders");
	        	break;
	        case EVENT:
	        case REMINDER:
	    	    TextView date = (TextView) view.findViewById(R.id.date);
	    	    // The date is filled only when the inflated layout has a date view.
	    	    if (date != null)
	    	    {
	    	    	date.setText(DATETIME_DISPLAY_FORMAT.print(displayEntryUnit.entryToDisplay.startTime));
	    	    	date.setTypeface(GonalFonts.getHelveticaRoman(getAssets()));
	    	    	date.setTextColor(getResources().getColor(R.color.dark_purple));
	    	    }
	    	    title.setTypeface(GonalFonts.getHelveticaBold(getAssets()));
	    	    title.setTextColor(getResources().getColor(R.color.dark_purple));
	        	// Events show their title field and reminders their message field, in the same
	        	// view.
	        	if (displayEntryUnit.displayType == DisplayType.EVENT)
	        	{
	                title.setText(displayEntryUnit.entryToDisplay.title);
	        	}
	        	else
	        	{
	                title.setText(displayEntryUnit.entryToDisplay.message);
	        	}
	        	break;
	        default:
	        	break;
	        }
	        
	        return view;
	    }
	    
	    @Override
	    public EntryDisplayUnit getItem(int position)
	    {
	        // Both overrides read allItems directly, so position and count follow the shared list
	        // that onResume rebuilds.
	        return allItems.get(position);
	    }
	    
	    @Override
	    public int getCount()
	    {
	        return allItems.size();
	    }
	}
}
