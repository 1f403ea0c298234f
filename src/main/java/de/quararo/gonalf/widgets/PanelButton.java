/*
 * Compound panel button: constructors read a title and a text size from XML, then init inflates
 * the panel_button layout into this frame, finds the title, container and background views and
 * shows the title in Helvetica Bold. processAttributes must run before init, because the text size
 * is applied while the views are looked up. When the selected state changes, drawableStateChanged
 * swaps the background image and title color between a pressed look and a normal look.
 */
package de.quararo.gonalf.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;

public class PanelButton extends FrameLayout implements  View.OnClickListener{

	public static final String TAG = PanelButton.class.getSimpleName();

    private TextView title;


    private ImageView background;
    private RelativeLayout container;

    private int textSizePx ;

    public String titleText = "not set";

    /** default constructor **/
    public PanelButton(Context context) {
        // Without attributes the title and text size keep their defaults.
        super(context);
        processAttributes(null);
        init();

    }

    /**
     * constructor
     * @param context - context of application
     * @param attrs - attributes from xml
     */
    public PanelButton(Context context, AttributeSet attrs){
        super(context, attrs);
        processAttributes(attrs);
        init();
    }

    /**
     * constructor
     * @param context - context of application
     * @param attrs - attributes from xml
     */
    public PanelButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        processAttributes(attrs);
        init();
    }

    /**
     * This function uses obtainStyledAttributes for getting wanted attributes from xml
     *
     * @param attrs - attributes from xml
     */
    public void processAttributes(AttributeSet attrs){
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.widgets_PanelButton);

        // Index 0 of the styleable holds the title; a missing attribute gives null and leaves the
        // default "not set".
        CharSequence stringProp = arr.getString(0);
        if(stringProp != null){
            titleText = stringProp.toString();
        }

        // The default size is 16dp converted to pixels and rounded, e.g. 32px on a display with
        // density 2.0.
        int defaultPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        // Index 1 holds the text size; getDimensionPixelSize already turns an XML dimension into
        // whole pixels.
        textSizePx = arr.getDimensionPixelSize(1,defaultPx);
        // The TypedArray must be recycled once and not read afterwards.
        arr.recycle();
    }

    /**
     * initialize components: inflate xml layout, initialize references to layout objects,
     * set default values of components
     */
    public void init() {

        // inflate layout from xml here
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(infService);
        // Inflating with this as root attaches the layout's views as children of this frame, which
        // is where findViewById then looks.
        li.inflate(R.layout.panel_button, this);

        // get references to layout objects
        getLayoutReferences();

        updateDisplay();


    }

    /**
     * Get reference to layout objects
     */
    protected void getLayoutReferences() {
        title = (TextView) findViewById(R.id.title);
        // The size is given in raw pixels because textSizePx was already converted from dp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

        container = (RelativeLayout) findViewById(R.id.container);
        background = (ImageView) findViewById(R.id.background);


    }

    private void updateDisplay() {
        title.setText(titleText);

        // Custom font loading is skipped in the layout editor preview.
        if(! this.isInEditMode()){
            title.setTypeface(GonalFonts.getHelveticaBold(getResources().getAssets()));
        }
    }


    @Override
    public void onClick(View v) {
        Log.d(TAG,"info onClick : ");

        v.getId();
    }


    public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		// Re-applies the text right away so the shown title and the field stay in step.
		updateDisplay();
	}

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Reads the View's own selected flag, so View.setSelected on this button reaches this
        // switch through the drawable state refresh.
        if (isSelected()) {
            // The null checks cover calls that arrive before getLayoutReferences has assigned the
            // views.
            if (background != null) {
                this.background.setBackgroundDrawable(getContext().getResources()
                        .getDrawable(R.drawable.bg_button_white_panel_pressed));
            }

            if (title != null) {
                title.setTextColor(getContext().getResources().getColor(R.color.white));
            }


        } else {
            if (background != null) {
                this.background.setBackgroundDrawable(getContext().getResources()
                        .getDrawable(R.drawable.bg_button_white_panel));
            }

            if (title != null) {
                title.setTextColor(getContext().getResources().getColor(R.color.dark_purple));
            }
        }

        Log.d(TAG,"PanelButton : " + titleText + "isSelected = " + isSelected());
    }
}
