package de.quararo.gonalf.widgets.gender_specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.widgets.state_effects.StateEffects;

/**
 * ImageView with custom drawables to represent the gender specific look. By default, one is left
 * empty and once provided by the theme files, uses the other drawables as well.
 * Will listen for changes in gender and update display both on creation.
 */
public class GenderImageView extends ImageView {

    /**
     * The images to be displayed for Male and Female (they will probably be the same image with
     * inverted color schemes).
     */
    private Drawable maleImageDrawable;
    /**
     * Set only from the styleable attributes or the setters; when neither supplies one it stays
     * null and a null image is shown for that gender.
     */
    private Drawable femaleImageDrawable;
    private boolean isButton;

	/**
	 * Reads no attributes and never calls init, so no image is set until a setter runs.
	 */
	public GenderImageView(Context context) {
		super(context);
	}

	public GenderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		processAttributes(attrs);
		init();
	}

	public GenderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		processAttributes(attrs);
		init();
	}
	
	/**
	 * Index 0 is the male drawable, 1 the female drawable and 2 the button flag, in the order the
	 * styleable declares them.
	 */
	public void processAttributes(AttributeSet attrs)
	{
		TypedArray arr =
	        getContext().obtainStyledAttributes(attrs, R.styleable.widgets_gender_specific_GenderImageView);
	    maleImageDrawable = arr.getDrawable(0);
	    femaleImageDrawable = arr.getDrawable(1);
	    isButton = arr.getBoolean(2, false);
	    // The TypedArray must be recycled after the last read; reading it afterwards is not
	    // allowed.
	    arr.recycle();
	}
	
	public void init()
	{	
		updateDisplay();
	}
	
	private void updateDisplay()
	{
	    // In the layout editor there is no application instance, so a fixed preview gender is
	    // shown instead of the user's.
	    UserData.Gender displayGender = UserData.PREVIEW_GENDER;
	    if ( !isInEditMode() )
	    {
	        displayGender = GonalFApplication.getInstance().getUserData().getGender();
	    }
	    switch (displayGender)
	    {
	        case MALE:
	            setImageDrawable(maleImageDrawable);
	            break;
	        case FEMALE:
	            setImageDrawable(femaleImageDrawable);
	            break;
	        // Any other gender leaves whatever image was last set.
	        default:
	            break;
	    }

	}
	
	/**
	 * Responds to changes in gender
	 */
	public void genderChanged()
	{
		updateDisplay();
	}

	/**
	 * Runs on every press, focus or enable change, so the current image gets the state effect for
	 * the new state.
	 */
	@Override
	public void drawableStateChanged() {
	    super.drawableStateChanged();
	
	    Drawable drawableToAffect = getDrawable();
	    StateEffects.applyStateEffects(this, drawableToAffect);
	}

    /**
     * For dynamic change of the gender drawable -
     * @param maleImageDrawable
     */
    public void setMaleImageDrawable(Drawable maleImageDrawable) {
        // Updates the image right away if the user's current gender is male.
        this.maleImageDrawable = maleImageDrawable;
        updateDisplay();
    }

    /**
     * For dynamic change of the gender drawable -
     * @param femaleImageDrawable
     */
    public void setFemaleImageDrawable(Drawable femaleImageDrawable) {
        // Updates the image right away if the user's current gender is female.
        this.femaleImageDrawable = femaleImageDrawable;
        updateDisplay();
    }
}
