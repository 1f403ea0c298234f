/*
 * Lists the title of every video; tapping a row opens that video's detail screen through
 * OpenVideoItemCommand. The list is reloaded on each resume into the same ArrayList the adapter
 * holds, and the adapter is then notified to redraw.
 */
package de.quararo.gonalf.activities.videos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.controller.OpenVideoItemCommand;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.content.types.VideoContent;
import de.quararo.gonalf.tracking.Tracking;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * VideosHome activity.  No intent parameters.
 * 
 *
 */
public class VideosHome extends RoboActivity implements OnItemClickListener
{
	@InjectView(R.id.listview)		private ListView mListView;
	/**
	 * Shared by reference with mAdapter, so it must be refilled in place and never reassigned.
	 */
	private ArrayList<VideoContent> mDisplayUnits;
    private VideoDisplayAdapter mAdapter;

    public static final String TAG = VideosHome.class.getSimpleName();

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.videos_home );
        mListView.setOnItemClickListener( this );
        mDisplayUnits = new ArrayList<VideoContent>();
        mAdapter = new VideoDisplayAdapter(this, mDisplayUnits);
        mListView.setAdapter( mAdapter );
    }

    @Override
	public void onResume()
	{
		super.onResume();
		
		Tracking.getInstance().trackPageView("/Support & Guidance/Videos");

        mDisplayUnits.clear();
        // Clear then addAll keeps the adapter's list instance and picks up any change to the
        // content since the last resume.
        mDisplayUnits.addAll( GonalFApplication.getInstance().getContentManager().getVideoContent() );
        mAdapter.notifyDataSetInvalidated();
	}
    
    class VideoDisplayAdapter extends ArrayAdapter<VideoContent>
    {
        protected Context context;
        protected ArrayList<VideoContent> allItems;

        public VideoDisplayAdapter(Context context, ArrayList<VideoContent> values)
        {
            super(context, 0, values);
            this.context = context;
            // Keeps the same list passed to the superclass; getItem and getCount read it directly.
            allItems = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	VideoContent videoContent = getItem(position);
            View view = null;

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a fresh row on every call and ignores convertView, so every row gets its
            // font and color set anew.
            view = inflator.inflate( R.layout.videos_home_list_view_video, parent, false);
            TextView title = ( TextView ) view.findViewById( R.id.title );
            title.setTypeface( GonalFonts.getHelveticaRoman( VideosHome.this.getAssets() ) );
            title.setTextColor( VideosHome.this.getResources( ).getColor( R.color.purple ) );

            title.setText( videoContent.getTitle() );
            return view;
        }

        @Override
        public VideoContent getItem(int position)
        {
            return allItems.get(position);
        }

        @Override
        public int getCount()
        {
            return allItems.size();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// ArrayAdapter's getItemId returns the position, so id here equals the row index into the
		// list.
		int arrayIndex =  (int)id;
		VideoContent selectedVideoContent = mAdapter.getItem(arrayIndex);
        OpenVideoItemCommand openVid = new OpenVideoItemCommand(selectedVideoContent.getIdentifier(), this);
        openVid.execute();
	}
}
