/*
 * Tab button built from the button_tab layout: an optional icon, a title in Helvetica Bold and a
 * marker image shown while selected. Constructors with attributes read the icon resource and the
 * title from XML before init inflates the layout, finds the views and renders them. Selection is
 * held in a private flag instead of the View's own state. Every change of that flag goes through
 * updateDisplay, which redraws the icon alpha, the icon's selection and the marker.
 */
package de.quararo.gonalf.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;

public class TabButton extends FrameLayout implements  View.OnClickListener{

    private TextView title;


    private ImageView tabButtonBg;
    private ImageView tabButtonSelected;
    private ImageView tabButtonIcon;

    public String buttonTitle = "not set";
    public int buttonIconResId;

    private boolean selected;

    /** default constructor **/
    public TabButton(Context context) {
        // Without attributes the title stays "not set" and buttonIconResId stays 0, so no icon is
        // set.
        super(context);
        init();
    }

    /**
     * constructor
     * @param context - context of application
     * @param attrs - attributes from xml
     */
    public TabButton(Context context, AttributeSet attrs){
        super(context, attrs);
        processAttributes(attrs);
        init();
    }

    /**
     * constructor
     * @param context - context of application
     * @param attrs - attributes from xml
     */
    public TabButton(Context context, AttributeSet attrs, int defStyle){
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
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.widgets_TabButton);

        // In this styleable, index 1 holds the title and index 0 the icon resource.
        CharSequence stringProp = arr.getString(1);
        if(stringProp != null){
            buttonTitle = stringProp.toString();
        }

        int intProp = -1;
        try{
            // getResourceId returns the -1 default when the attribute is absent, so the check
            // below keeps the field at 0.
            intProp = arr.getResourceId(0,-1);
        }catch(NumberFormatException nfe) {
            intProp = -1;
        }

        if(intProp >= 0){
            buttonIconResId = intProp;
        }

        arr.recycle();
    }

    /**
     * initialize components: inflate xml layout, initialize references to layout objects,
     * set default values of components
     */
    public void init() {

        // Starts unselected so the first updateDisplay hides the selection marker.
        selected = false;
        // inflate layout from xml here
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(infService);
        li.inflate(R.layout.button_tab, this);
        // Marks the frame clickable so it handles touch events as a button.
        setClickable(true);
        // get references to layout objects
        getLayoutReferences();

        updateDisplay();


    }

    /**
     * Get reference to layout objects
     */
    protected void getLayoutReferences() {

        title = (TextView) findViewById(R.id.button_title);

        tabButtonBg = (ImageView) findViewById(R.id.tab_button_bg);
        tabButtonSelected = (ImageView) findViewById(R.id.tab_button_selected);
        tabButtonIcon = (ImageView) findViewById(R.id.tab_button_icon);

    }

    private void updateDisplay() {
        title.setText(buttonTitle);

        if(! this.isInEditMode()){
            title.setTypeface(GonalFonts.getHelveticaBold(getContext().getAssets()));
        }

        // 0 means no icon was given, so the image from the layout is left unchanged.
        if(buttonIconResId != 0){
            tabButtonIcon.setImageResource(buttonIconResId);
        }

        if(this.selected){
            tabButtonIcon.setSelected(true);
            // Selected icons are fully opaque at 255; unselected ones use 250.
            tabButtonIcon.setAlpha(255);
            tabButtonSelected.setVisibility(View.VISIBLE);
        }else {
            tabButtonIcon.setSelected(false);
            tabButtonIcon.setAlpha(250);
            tabButtonSelected.setVisibility(View.GONE);
        }

    }



    @Override
    public void onClick(View v) {
    }



    @Override
    public boolean isSelected() {
        // setSelected below does not call super, so the View's own selected drawable state is not
        // changed by this class.
        return  selected;
    }


    @Override
    public void setSelected(boolean selected) {
        // Only a real change redraws, so repeated calls with the same value do nothing.
        if(selected != this.selected){
            this.selected = selected;
            updateDisplay();
        }
    }
    

}
