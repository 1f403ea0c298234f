package de.quararo.gonalf.widgets.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.MathHelper;

import org.joda.time.LocalDate;

/**
 * This class represents cell in calendar object
 *
 */
public class CalendarCellDrawable extends Drawable {
	/**
	 * Draws one calendar day: a state bitmap scaled by assetXScale and assetYScale with the day
	 * number over it.
	 */
	private static final float IMAGE_CONTENT_SCALE = 1.2f;
	private float assetXScale;
	private float assetYScale;
	private Bitmap bgDefaultSelected;
	private Bitmap bgTodaySelected;
	private Bitmap bgEvent;
	private Bitmap bgEventSelected;
	private Bitmap bgReminderSelected;

	/*
	 * different cell states
	 */
	public static enum CellState {
		HIDE, NORMAL, TODAY, EVENT, REMINDER, EVENT_AND_REMINDER
	}

	public static final String TAG = CalendarCellDrawable.class.getSimpleName();

	private Rect textBounds;

	// inner fields with assets
	private Bitmap bgDefault;
	private Bitmap bgToday;
	private Bitmap bgReminder;

	private CellState cellState = CellState.NORMAL;

	// text fields
	protected Paint activeLabelTextPaintDark;
	protected Paint activeLabelTextPaintLight;
	protected Paint inactiveLabelTextPaint;
	// colors for text
	public static final int INACTIVE_TEXT_COLOR_TOP = -7630698;
	public static final int INACTIVE_TEXT_COLOR_BOTTOM = -6840407;
	public static final int ACTIVE_TEXT_COLOR_TOP = -10148240;
	public static final int ACTIVE_TEXT_COLOR_BOTTOM = -11262880;

	// date to display in cell
	private LocalDate dateToShow;

	private Integer cellX;
	private Integer cellY;

	// state images for painting assets
	protected Paint imagePaint;

	// actual background painting
	protected Paint cellBgPaint;

	private boolean isSelected;
	private boolean inCurrentMonth;

	/**
	 * constructor
	 * 
	 * @param parentView view hosting the cell, used for context and edit mode
	 */
	public CalendarCellDrawable(View parentView) {
		this.imagePaint = new Paint();
		this.imagePaint.setAntiAlias(true);

		this.cellBgPaint = new Paint();
		this.cellBgPaint.setColor(0xFFFFFFFF);

		this.assetXScale = 1f;
		this.assetYScale = 1f;

		this.inCurrentMonth = false;

		this.activeLabelTextPaintDark = new Paint();

		if (!parentView.isInEditMode()) {
			this.activeLabelTextPaintDark.setTypeface(GonalFonts.getHelveticaBold(parentView.getContext()
					.getAssets()));
		}
		this.activeLabelTextPaintDark.setAntiAlias(true);
		// The gradient spans y 0 to 20 and clamps, so glyphs taller than 20 px keep the bottom
		// colour below that line.
		Shader activeTextShader = new LinearGradient(0, 0, 0, 20, new int[] { ACTIVE_TEXT_COLOR_TOP,
				ACTIVE_TEXT_COLOR_BOTTOM }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		this.activeLabelTextPaintDark.setShader(activeTextShader);

		this.activeLabelTextPaintLight = new Paint();
		if (!parentView.isInEditMode()) {
			this.activeLabelTextPaintLight.setTypeface(GonalFonts
					.getHelveticaBold(parentView.getContext().getAssets()));
		}
		this.activeLabelTextPaintLight.setAntiAlias(true);
		this.activeLabelTextPaintLight.setColor(parentView.getContext().getResources()
				.getColor(R.color.white));

		this.inactiveLabelTextPaint = new Paint();
		if (!parentView.isInEditMode()) {
			this.inactiveLabelTextPaint.setTypeface(GonalFonts.getHelveticaBold(parentView.getContext()
					.getAssets()));
		}
		this.inactiveLabelTextPaint.setAntiAlias(true);
		Shader inactiveTextShader = new LinearGradient(0, 0, 0, 20, new int[] { INACTIVE_TEXT_COLOR_TOP,
				INACTIVE_TEXT_COLOR_BOTTOM }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		this.inactiveLabelTextPaint.setShader(inactiveTextShader);

		this.textBounds = new Rect();

	}

	/**
	 * This function initializes the cell with its date and position
	 * 
	 * @param dateToShow date shown in the cell
	 * @param cellX column of the cell
	 * @param cellY row of the cell
	 */
	public void init(LocalDate dateToShow, int cellX, int cellY) {
		this.dateToShow = dateToShow;
		this.cellX = cellX;
		this.cellY = cellY;
		// Each init marks the cell as in the current month and unselected; callers set other
		// values afterwards.
		this.inCurrentMonth = true;
		this.isSelected = false;
	}

	/**
	 * paints cell
	 */
	@Override
	public void draw(Canvas canvas) {
		Bitmap imgToDraw = null;
		this.imagePaint.setAlpha(255);

		Paint textPaint = this.activeLabelTextPaintDark;
		// check cell state for necessary image
		switch (this.cellState) {

		case NORMAL:
			if (this.isSelected) {
				imgToDraw = this.bgDefaultSelected;
			}else {
                imgToDraw = this.bgDefault;
            }

			break;

		case TODAY:
			if (this.isSelected) {
				imgToDraw = this.bgTodaySelected;
			}else {
                imgToDraw = this.bgToday;
            }

			break;

		case EVENT: {
			if (this.isSelected) {
				imgToDraw = this.bgEventSelected;
			}else {
                imgToDraw = this.bgEvent;
            }

			break;
		}
		case REMINDER: {
			if (this.isSelected) {
				imgToDraw = this.bgReminderSelected;
			}else {
                imgToDraw = this.bgReminder;
            }

			textPaint = this.activeLabelTextPaintDark;

			break;
		}
		case EVENT_AND_REMINDER: {
			// Event plus reminder always uses the plain event bitmap, selected or not.
			imgToDraw = this.bgEvent;
			break;
		}
		default:
			break;
		}

		// Cells outside the month always show bgDefault with light text, whatever their state.
		if (!this.inCurrentMonth) {

			switch (this.cellState) {
			case HIDE:
			case NORMAL:
				textPaint = this.activeLabelTextPaintLight;
				break;
			case EVENT:
			case REMINDER:
			case EVENT_AND_REMINDER:
				textPaint = this.activeLabelTextPaintLight;

			default:
				break;
			}

			imgToDraw = this.bgDefault;
		}

		// Nothing is drawn, not even the date, when the chosen bitmap has not been set.
		if (imgToDraw != null) {
			canvas.save();
			// Drawing is shifted to the bounds' corner so the bitmap and text use cell-relative
			// coordinates.
			canvas.translate(getBounds().left, getBounds().top);

			// matrix for scaling assets
			Matrix matrix = new Matrix();
			matrix.postScale(this.assetXScale, this.assetYScale);

			// draw selected picture
			canvas.drawBitmap(imgToDraw, matrix, this.imagePaint);

			// draw date
			String label = Integer.valueOf(this.dateToShow.getDayOfMonth()).toString();
			// Text height is half the cell height, e.g. 80 px bounds gives 40 px text.
			textPaint.setTextSize(getBounds().height() * 0.5f);
			textPaint.getTextBounds(label, 0, label.length(), this.textBounds);

			// The measured text box is scaled like the assets so the centring below follows the
			// asset scale.
			this.textBounds.right = MathHelper.floatRoundToInt(this.textBounds.right * this.assetXScale);
			this.textBounds.bottom = MathHelper.floatRoundToInt(this.textBounds.bottom * this.assetYScale);

			// Divides by 2.3 instead of 2, shifting the label left of centre; e.g. width 100 and
			// text 23 gives x = 33.5.
			canvas.drawText(label, (((getBounds().width()) - this.textBounds.width()) / 2.3f),
					(((getBounds().height()) - this.textBounds.height() / 1.15f)), textPaint);

			canvas.restore();
		}

	}

	/**
	 * no alpha's
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	/**
	 * no color filtering
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * no opacity
	 */
	@Override
	public int getOpacity() {
		// Returning 0 reports the drawable's opacity as unknown to the framework.
		return 0;
	}

	public void setCellState(CellState cellState) {
		this.cellState = cellState;
	}

	/**
	 * sets X scale for all sequential assets
	 * 
	 * @param assetXScale horizontal scale factor
	 */
	public void setAssetXScale(float assetXScale) {
		this.assetXScale = assetXScale;
	}

	/**
	 * sets Y scale for all sequential assets
	 * 
	 * @param assetYScale vertical scale factor
	 */
	public void setAssetYScale(float assetYScale) {
		this.assetYScale = assetYScale;
	}

	/**
	 * @return current state of cell for calendar
	 */
	public CellState getCellState() {
		return this.cellState;
	}

	/**
	 * 
	 * @return date to show
	 */
	public LocalDate getDateToShow() {
		return this.dateToShow;
	}

	/**
	 * 
	 * @return current X cell position for drawing
	 */
	public Integer getCellX() {
		return this.cellX;
	}

	/**
	 * 
	 * @return current Y cell position for drawing
	 */
	public Integer getCellY() {
		return this.cellY;
	}

	/*
	 * Marks whether the cell belongs to the displayed month
	 */
	public void setInCurrentMonth(boolean inCurrentMonth) {
		this.inCurrentMonth = inCurrentMonth;
	}

	public boolean isInCurrentMonth() {
		return this.inCurrentMonth;
	}

	/*
	 * Bitmap for default background
	 */
	public void setBgDefault(Bitmap bgDefault) {
		this.bgDefault = bgDefault;

	}

	/*
	 * Bitmap for event background
	 */
	public void setBgEvent(Bitmap bgEvent) {
		this.bgEvent = bgEvent;
	}

	/*
	 * Bitmap for reminder background
	 */
	public void setBgReminder(Bitmap bgReminder) {
		this.bgReminder = bgReminder;
	}

	/*
	 * Bitmap for today background
	 */
	public void setBgToday(Bitmap bgToday) {
		this.bgToday = bgToday;
	}

	public void setBgDefaultSelected(Bitmap bgDefaultSelected) {
		this.bgDefaultSelected = bgDefaultSelected;
	}

	public void setBgTodaySelected(Bitmap bgTodaySelected) {
		this.bgTodaySelected = bgTodaySelected;
	}

	public void setBgEventSelected(Bitmap bgEventSelected) {
		this.bgEventSelected = bgEventSelected;
	}

	public void setBgReminderSelected(Bitmap bgReminderSelected) {
		this.bgReminderSelected = bgReminderSelected;
	}

	public Bitmap getBgDefaultSelected() {
		return bgDefaultSelected;
	}

	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
