/*
 * A title bar view with a title text, a background image and an info button, all taken from an
 * inflated layout. Settings come from XML attributes at construction or from setters; each setter
 * stores its value and calls updateDisplay, which reapplies every setting to the child views. When
 * the gender-color flag is on, the background is chosen by the current user's gender, or by a
 * fixed preview gender in the layout editor, instead of the configured drawable. Clicks on the
 * info button go to an optional listener.
 */
package de.quararo.gonalf.widgets.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.widgets.gender_specific.GenderImageView;

public class TitleBar extends FrameLayout implements View.OnClickListener { 

	private OnClickInfoListener mOnClickInfoListener;

	private TextView title;
	private ImageView bgTitleBar;
	private GenderImageView infoButton;
	
	private Drawable bgDrawable;
	private Drawable infoButtonDrawable;

	public String titleText = "not set";
	public Boolean showInfoButton = true;
	public Boolean bgIsGenderColor = false;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    // processAttributes must run before init, because updateDisplay reads the fields it fills.
	    processAttributes(attrs);
	    init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    processAttributes(attrs);
	    init();
	}

	public TitleBar(Context context) {
	    // This constructor reads no attributes and inflates nothing, so the child view fields stay
	    // null.
	    super(context);
	}

	public static final String TAG = TitleBar.class.getSimpleName();

	// reads the TitleBar properties declared in the xml layout
	public void processAttributes(AttributeSet attrs) {
		// Values are read by position within this styleable array, so the indexes below depend on
		// its declared order.
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.widgets_titlebar_TitleBar);

		CharSequence stringProp = arr.getString(0);
		if (stringProp != null) {
			titleText = stringProp.toString();
		}

		this.showInfoButton = arr.getBoolean(1, true);
		this.bgIsGenderColor = arr.getBoolean(2, false);

		this.bgDrawable = arr.getDrawable(3);
		
		int intProp = -1;
		try {
			// A missing attribute yields -1, so no drawable is loaded and the info button keeps
			// the image from its layout.
			intProp = arr.getResourceId(4, -1);
		} catch (NumberFormatException e) {
		}
		if (intProp >= 0) {
			this.infoButtonDrawable = getResources().getDrawable(intProp);
		}
		
	    // The array must not be used after recycle.
	    arr.recycle();
	}

	public void init() {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.title_bar, this);

	    getLayoutReferences();
	    // The listener is set only after inflation, because infoButton comes from the inflated
	    // layout.
	    infoButton.setOnClickListener(this);
	    updateDisplay();
	}

	protected  void getLayoutReferences() {
	        title = (TextView) findViewById(R.id.title_bar_title);
	        infoButton = (GenderImageView) findViewById(R.id.title_bar_info_button);
	        bgTitleBar = (ImageView) findViewById(R.id.bg_title_bar);
    }

	private void updateDisplay() {
		this.title.setText(this.titleText);
		// Loading the font from assets is skipped in the layout editor preview.
		if (!isInEditMode()) {
			this.title.setTypeface(GonalFonts.getGeorgiaItalic(getResources().getAssets()));
		}
		
		if (this.showInfoButton) {
			this.infoButton.setVisibility(View.VISIBLE);
		} else {
			this.infoButton.setVisibility(View.GONE);
		}
		
		if (this.infoButtonDrawable != null) {
			// The same drawable is set for both genders, so the icon does not change with the
			// user's gender.
			this.infoButton.setMaleImageDrawable(infoButtonDrawable);
			this.infoButton.setFemaleImageDrawable(infoButtonDrawable);
		}
		
		if (this.bgIsGenderColor) {
			UserData.Gender displayGender = null;
			if (!isInEditMode()) {
				displayGender = GonalFApplication.getInstance().getUserData().getGender();
			} else {
				displayGender = UserData.PREVIEW_GENDER;
			}
	
			// Any other gender value leaves the current background image unchanged.
			switch (displayGender) {
			case MALE:
				this.bgTitleBar.setImageDrawable(getResources().getDrawable(R.drawable.bg_titlebar_male));
				break;
			case FEMALE:
				this.bgTitleBar.setImageDrawable(getResources().getDrawable(R.drawable.bg_titlebar_female));
				break;
			default:
				break;
			}
		} else {
			this.bgTitleBar.setImageDrawable(bgDrawable);
		}
	}
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "info onClick : ");
		// Only the info button registers this view as its listener; clicks with any other id are
		// ignored.
		switch (v.getId()) {
		case R.id.title_bar_info_button:
			if (mOnClickInfoListener != null) {
				mOnClickInfoListener.onInfoClicked();
			}
			break;
		default:
			break;
		}
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		updateDisplay();
	}

	public Drawable getBgDrawable() {
		return bgDrawable;
	}

	public void setBgDrawable(Drawable bgDrawable) {
		this.bgDrawable = bgDrawable;
		updateDisplay();
	}

	public void setBgIsGenderColor(Boolean bgIsGenderColor) {
		this.bgIsGenderColor = bgIsGenderColor;
		updateDisplay();
	}
	
	public void setShowInfoButton(boolean showInfoButton) {
		this.showInfoButton = showInfoButton;
		updateDisplay();
	}
	
	public void setOnClickInfoListener(OnClickInfoListener onClickInfoListener) {
		// The display is not refreshed here; the listener is used on the next click, and null
		// removes it because onClick checks for null.
		this.mOnClickInfoListener = onClickInfoListener;
	}
	
	public interface OnClickInfoListener {
		public void onInfoClicked();
	}

}
