/*
 * A text view that picks its text colour and background from attribute values according to the
 * user's gender. processAttributes reads both genders' colours and background drawables once at
 * construction, then init calls updateDisplay, which applies only the set for the current gender.
 * The two setters swap a background drawable later and reapply at once, and a gender change must
 * be passed on by calling updateDisplay again.
 */
package de.quararo.gonalf.widgets.gender_specific;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;

/**
 * <p>
 * TextView with custom text colors or background to represent the gender specific look. 
 * Uses StateList, so this view works with buttons.
 *<p>
 * Will listen for changes in gender and update display both on creation.
 */
public class GenderTextView extends TextView {
	
    /**
     * Filled only by processAttributes, so a view built with just a Context keeps null here and 0
     * in the int fields.
     */
    private ColorStateList maleColorStates;
    private ColorStateList femaleColorStates;
    private int femaleColor;
    private int maleColor;
    private Drawable maleBgImageDrawable;
    private Drawable femaleBgImageDrawable;

	public GenderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		processAttributes(attrs);
		init();
	}

	public GenderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		processAttributes(attrs);
		init();
	}

	/**
	 * Skips attribute reading and init, so nothing is applied until a setter triggers
	 * updateDisplay.
	 */
	public GenderTextView(Context context) {
		super(context);
	}
	
	public void processAttributes(AttributeSet attrs)
	{
		
		TypedArray arr =
	        getContext().obtainStyledAttributes(attrs, R.styleable.widgets_gender_specific_GenderTextView);
	    maleColorStates = arr.getColorStateList(0);
	    femaleColorStates = arr.getColorStateList(1);
	    // Indices 0 and 1 are read twice, as a state list and as a plain colour, and -1 marks "no
	    // colour"; since -1 is also the int of opaque white (0xFFFFFFFF), a white value here
	    // counts as unset.
	    maleColor = arr.getColor(0, -1);
	    femaleColor = arr.getColor(1, -1);
	    maleBgImageDrawable = arr.getDrawable(2);
	    femaleBgImageDrawable = arr.getDrawable(3);
	    arr.recycle();
	}
	
	/**
	 * Called from the constructors, so an overriding subclass runs its extra setup after the
	 * gender look is applied.
	 */
	public void init()
	{
	    updateDisplay();
	}

	
	private void updateDisplay()
	{
	    // In the layout editor there is no application instance, so a fixed preview gender is used
	    // instead.
	    UserData.Gender displayGender = UserData.PREVIEW_GENDER;
	    if ( !isInEditMode() )
	    {
	        displayGender = GonalFApplication.getInstance().getUserData().getGender();
	    }
	    switch (displayGender)
	    {
	        case MALE:
	            // A state list wins over the plain colour, so pressed or disabled colours survive
	            // when both are given.
	            if (maleColorStates != null)
	            {
	                setTextColor(maleColorStates);
	            }
	            else if (maleColor != -1)
	            {
	                setTextColor(maleColor);
	            }
	            // A null drawable leaves the current background in place, so passing null to a
	            // setter does not clear it.
	            if (maleBgImageDrawable != null)
	            {
	                setBackgroundDrawable(maleBgImageDrawable);
	            }
	            break;
	        case FEMALE:
	            if (femaleColorStates != null)
	            {
	                setTextColor(femaleColorStates);
	            }
	            else if (femaleColor != -1)
	            {
	                setTextColor(femaleColor);
	            }
	            if (femaleBgImageDrawable != null)
	            {
	                setBackgroundDrawable(femaleBgImageDrawable);
	            }
	            break;
	        // Any other gender value leaves colours and background unchanged.
	        default:
	            break;
	    }

	}
	
    /**
     * For dynamic change of the gender drawable -
     * @param maleBgImageDrawable
     */
    public void setMaleBgImageDrawable(Drawable maleBgImageDrawable) {
        this.maleBgImageDrawable = maleBgImageDrawable;
        updateDisplay();
    }

    /**
     * For dynamic change of the gender drawable
     * @param femaleBgImageDrawable
     */
    public void setFemaleBgImageDrawable(Drawable femaleBgImageDrawable) {
        this.femaleBgImageDrawable = femaleBgImageDrawable;
        updateDisplay();
    }
}
