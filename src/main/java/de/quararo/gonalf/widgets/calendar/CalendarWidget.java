package de.quararo.gonalf.widgets.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import de.quararo.gonalf.R;
import de.quararo.gonalf.fonts.GonalFonts;
import de.quararo.gonalf.helpers.DisplayHelper;
import de.quararo.gonalf.helpers.MathHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;

import java.util.ArrayList;

import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Calendar widget for displaying calendars and associated events.
 */
public class CalendarWidget extends View {

   /** Used for logging */
   public static final String TAG = CalendarWidget.class.getSimpleName();

   /** First day of week type */
   public static enum StartingDay {
      SUNDAY, MONDAY
   }

   public final static boolean     DRAW_BOUNDS     = false;
   public final static int         MAX_COLUMNS     = 7;
   public final static int         MAX_ROWS        = 6;
   public final static StartingDay firstDayOfWeek  = StartingDay.MONDAY;
   public final static String      SUNDAY_FIRST[]  = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
   public final static String      MONDAY_FIRST[]  = new String[] { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };

   /** Day of week labels, set in init() */
   protected String dayLabels[];

   /** Holds a grid X, Y coordinate reference */
   class CellPosition {
      public int x;
      public int y;
   }

   /** Start and end dates of the month being shown */
   protected LocalDate firstDayOfCurrentMonth;
   protected LocalDate lastDayCurrentMonth;

   /** Today's date and the selected date */
   protected LocalDate currentDate;
   protected LocalDate selectedDate;

   /** Month being shown and the first date in the grid */
   protected LocalDate currentMonth;
   protected LocalDate firstDisplayDate;

   /** Paints for the cell data and error cell boundaries */
   protected Paint bgPaint;
   protected Paint dayOfWeekLabelPaint;
   protected Paint cellBgPaint;
   protected Paint selectedDatePaint;
   protected Paint errorPaint;

   /** Calendar cell measurements */
   protected int cellWidth;
   protected int cellHeight;
   protected int assetWidth;
   protected int assetHeight;
   protected int cellMargin;

   /** Margins and bounds */
   private final Rect widgetExtents = new Rect();
   private final Rect cellExtents   = new Rect();

   /** Bitmap assets */
   protected Bitmap selectedItemOverlay;
   protected Bitmap currentDateItemOverlay;

   /** Week/month configuration values */
   protected CalendarCellDrawable cells[][];
   protected ArrayList<LocalDate> errorWeeks;
   protected int                  calendarDayTitlesHeight;
   protected int                  errorWeekCornerRoundingPx;

   /** Date Listener */
   public interface OnDateChangedListener {
      void onDateChanged(CalendarWidget widget, boolean newSelectionIsInCurrentMonth);

      void onMonthChanged(CalendarWidget widget);
   }

   protected OnDateChangedListener onDateChangedListener;

   /** Constructor and initializing, CalendarWidget. */
   public CalendarWidget(Context aContext) {
      super(aContext);
      init();
   }

   public CalendarWidget(Context aContext, AttributeSet aAttrSet) {
      super(aContext, aAttrSet);
      processAttributes(aAttrSet);
      init();
   }

   public CalendarWidget(Context aContext, AttributeSet aAttrSet, int aDefStyle) {
      super(aContext, aAttrSet, aDefStyle);

      processAttributes(aAttrSet);
      init();
   }

   /** Override this to change the view defaults */
   public void processAttributes(AttributeSet aAttrSet) {}

   /**
    * CalendarWidget init
    */
   public void init() {

      /**
       * Initialize day label names based on the chosen weekday start.
       */
      switch (firstDayOfWeek) {

      case SUNDAY:
         dayLabels = SUNDAY_FIRST;
         break;

      case MONDAY:
         dayLabels = MONDAY_FIRST;
         break;
      }

      /*
       * Bitmap assets.
       */
      selectedItemOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_current_selection_overlay);
      currentDateItemOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_current_date_overlay);

      /*
       * Configuring paint items for the calendar widget for background
       * rendering.
       */
      bgPaint = new Paint();
      bgPaint.setColor(getResources().getColor(R.color.transparent_white));
      cellBgPaint = new Paint();
      cellBgPaint.setColor(Color.RED);
      selectedDatePaint = new Paint();
      selectedDatePaint.setAntiAlias(true);
      dayOfWeekLabelPaint = new Paint();
      dayOfWeekLabelPaint.setColor(getContext().getResources().getColor(R.color.dark_grey));
      dayOfWeekLabelPaint.setAntiAlias(true);

      /** Error paint configuration */
      errorPaint = new Paint();
      errorPaint.setColor(Color.RED);
      errorPaint.setAlpha(100);
      errorPaint.setAntiAlias(true);
      errorPaint.setStyle(Paint.Style.STROKE);
      errorPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.calendar_error_week_stroke));

      // Custom typefaces are loaded from assets only at run time. The editor preview keeps the
      // default typeface.
      if (!isInEditMode()) {
         dayOfWeekLabelPaint.setTypeface(GonalFonts.getHelveticaBold(getContext().getAssets()));
      }

      /*
       * Space between each bitmap and sizes for the day labels, error week
       * corner layout.
       */
      cellMargin = getContext().getResources().getDimensionPixelSize(R.dimen.calendar_cell_margin);
      calendarDayTitlesHeight = getContext().getResources().getDimensionPixelSize(R.dimen.calendar_day_titles_height);
      errorWeekCornerRoundingPx = getContext().getResources().getDimensionPixelSize(R.dimen.calendar_error_week_rounding);

      /**
       * Initialize today's date and month dates
       */
      LocalDate today = LocalDate.now();

      /** Fixed date for the layout editor preview */
      if (isInEditMode()) {
         today = new LocalDate(2012, 12, 1);
      }

      selectedDate = today;
      currentDate = today;
      // setNewMonth rebuilds all cells. It needs selectedDate and currentDate to be set first,
      // because clearAllCells compares every cell against them.
      setNewMonth(currentDate, true);
   }

   /**
    * Build the array of CalendarCellDrawable items to be rendered. The day of
    * month is handled automatically. These need to be setup first, this is a
    * handy way of doing that.
    */
   public void clearAllCells() {

      CalendarCellDrawable cell;
      Bitmap bgDefault;
      Bitmap bgDefaultSelected;
      Bitmap bgEvent;
      Bitmap bgEventSelected;
      Bitmap bgReminder;
      Bitmap bgReminderSelected;
      Bitmap bgToday;
      Bitmap bgTodaySelected;

      /** Initialize the error week array */
      errorWeeks = new ArrayList<LocalDate>();

      /*
       * Load the default bitmap assets. These will be set on each
       * CalendarCellDrawable.
       */
      bgDefault = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_default);
      bgDefaultSelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_default_selected);
      bgEvent = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_event);
      bgEventSelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_event_selected);
      bgReminder = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_reminder);
      bgReminderSelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_reminder_selected);
      bgToday = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_blue);
      bgTodaySelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_blue_selected);

      /*
       * Handle differing colors depending on user's gender. Pink for women,
       * Blue for men.
       */
      UserData.Gender displayGender = UserData.PREVIEW_GENDER;

      // The layout editor has no running application, so the preview gender is used there.
      if (!isInEditMode()) {
         displayGender = GonalFApplication.getInstance().getUserData().getGender();
      }

      switch (displayGender) {

      case MALE:
         bgToday = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_blue);
         bgTodaySelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_blue_selected);
         break;

      case FEMALE:
         bgToday = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_pink);
         bgTodaySelected = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_bg_today_pink_selected);
         break;

      default:
         break;
      }

      // All cell bitmaps are assumed to share bgDefault's size. The draw scales are computed from
      // these values.
      assetWidth = bgDefault.getWidth();
      assetHeight = bgDefault.getHeight();

      /** Build calendar cells */
      cells = new CalendarCellDrawable[MAX_COLUMNS][MAX_ROWS];

      /** Copy of the first display date */
      LocalDate currentDisplayDate = firstDisplayDate.minusDays(0);
      // Once set, every later row is hidden. It is only raised after a whole row has been built,
      // so the row holding the month's last day is still shown in full.
      boolean hideRow = false;

      /** Initialize and instantiate the calendar cells */
      for (int cellY = 0; cellY < MAX_ROWS; cellY++) {

         boolean killNextRow = false;

         for (int cellX = 0; cellX < MAX_COLUMNS; cellX++) {

            cells[cellX][cellY] = new CalendarCellDrawable(this);
            cell = cells[cellX][cellY];
            // Each cell gets its own date and grid coordinates. The arrays are indexed
            // [column][row].
            cell.init(currentDisplayDate.minusDays(0), cellX, cellY);

            /** Initialize drawable cell assets */
            cells[cellX][cellY].setBgDefault(bgDefault);
            cells[cellX][cellY].setBgDefaultSelected(bgDefaultSelected);
            cells[cellX][cellY].setBgEvent(bgEvent);
            cells[cellX][cellY].setBgEventSelected(bgEventSelected);
            cells[cellX][cellY].setBgReminder(bgReminder);
            cells[cellX][cellY].setBgReminderSelected(bgReminderSelected);
            cells[cellX][cellY].setBgToday(bgToday);
            cells[cellX][cellY].setBgTodaySelected(bgTodaySelected);

            /*
             * Mark the cell holding the selected date.
             */
            cell.setSelected(currentDisplayDate.isEqual(selectedDate));

            /** Kill necessary cells */
            if (hideRow) {
               cell.setCellState(CalendarCellDrawable.CellState.HIDE);
            } else {

               /** Buffer cells from the previous month */
               if (currentDisplayDate.isBefore(firstDayOfCurrentMonth)) {
                  cell.setInCurrentMonth(false);
               }

               /** Buffer cells from the following month */
               if (currentDisplayDate.isAfter(lastDayCurrentMonth)) {
                  cell.setInCurrentMonth(false);
                  killNextRow = true;
               }

               /** Next row no longer has to be displayed */
               if (currentDisplayDate.isEqual(lastDayCurrentMonth)) {
                  killNextRow = true;
               }

               /** Ensure current date is highlighted */
               if (currentDisplayDate.isEqual(currentDate)) {
                  cell.setCellState(CalendarCellDrawable.CellState.TODAY);
               }
            }

            currentDisplayDate = currentDisplayDate.plusDays(1);
         }

         // A row holding the last day, or any following-month day, ends the visible grid. For
         // February 2010, which starts on a Monday and has 28 days, rows 0-3 are shown and rows 4
         // and 5 are set to HIDE.
         if (killNextRow) {
            hideRow = true;
         }
      }
   }

   /** On size changed, widget */
   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);

      /*
       * Set the widget's extents.
       */
      widgetExtents.left = getPaddingLeft();
      widgetExtents.right = getWidth() - getPaddingRight();
      widgetExtents.top = getPaddingTop();
      widgetExtents.bottom = getHeight() - getPaddingBottom();

      /*
       * Figure-out the cell width. The width is specified as 7 equal column
       * divisions; the height is derived from it below.
       */
      int totalHorizMarginSize = cellMargin * (MAX_COLUMNS - 1);
      // Example: widget 480 px wide with a 4 px margin: 6 margins are 24 px, so cellWidth = (480 -
      // 24) / 7 = 65 by integer division. The grid is then 479 px wide, and the 1 px left over is
      // split by the centering below.
      cellWidth = (widgetExtents.width() - totalHorizMarginSize) / MAX_COLUMNS;

      /*
       * Work out the total width and height of the calendar grid and center it
       * horizontally within the widget.
       */
      int totalWidth = (cellWidth * MAX_COLUMNS) + totalHorizMarginSize;
      int totalVertMarginSize = cellMargin * (MAX_ROWS - 1);
      int totalHeight = cellHeight * MAX_ROWS + totalVertMarginSize;

      cellExtents.left = (widgetExtents.width() - totalWidth) / 2;
      cellExtents.right = cellExtents.left + totalWidth;
      cellExtents.top = 0;
      cellExtents.bottom = totalHeight;

      float widthToHeightRatio = 1;

      // The layout editor cannot query the device helper, so the preview always uses square cells.
      if (!isInEditMode()) {

         /*
          * Short screens get shorter cells.
          */
         if (DisplayHelper.isShortScreen(getContext())) {
            widthToHeightRatio = 0.76f;
         }
      }

      // The height comes from the width. Example: cellWidth 65 with ratio 0.76 gives
      // Math.round(49.4) = 49; with ratio 1 it stays 65.
      cellHeight = Math.round(widthToHeightRatio * cellWidth);
   }

   /**
    * Render the date overlays and calendar cells. Cells will render their
    * accompanying number every render call.
    */
   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      /* Widget background */
      canvas.drawRect(widgetExtents, bgPaint);

      int xPos;
      int yPos;
      float diff;
      float newSize;

      canvas.save();
      canvas.translate(cellExtents.left, cellExtents.top);
      Rect cellRect = new Rect();

      /**
       * Draw the calendar months.
       */

      /*
       * Reference widget width the day label font size is scaled from.
       */
      float widgetWidth = widgetExtents.width();
      float refWidth = 480;

      /**
       * Calculate the changes in scale for assets and fonts to be drawn.
       */
      float assetXScale = cellWidth / (float) assetWidth;
      // Cell assets are stretched independently on each axis to fill the cell, whatever the
      // asset's own aspect ratio.
      float assetYScale = cellHeight / (float) assetHeight;
      // Text scales with the widget width against a 480 px reference. A 720 px wide widget gives a
      // scale of 1.5, so the 16 px labels become 24 px.
      float fontScale = widgetWidth / refWidth;

      /**
       * Day of week label paint.
       */
      float defaultSize = 16;
      float ratioSize = fontScale * defaultSize;
      dayOfWeekLabelPaint.setTextSize(ratioSize);
      Rect dayLabelBounds;

      dayLabelBounds = new Rect();

      /** Render day of week labels */
      for (int dayOfWeek = 0; dayOfWeek < dayLabels.length; dayOfWeek++) {

         String dayLabel = dayLabels[dayOfWeek];
         dayOfWeekLabelPaint.getTextBounds(dayLabel, 0, dayLabel.length(), dayLabelBounds);

         // The subtraction and the halving are integer operations, so odd remainders are dropped
         // before the float conversion.
         float diffX = (cellWidth - dayLabelBounds.width()) / 2;
         float diffY = (dayLabelBounds.height()) / 2;

         canvas.drawText(dayLabel, diffX + getCellXPixels(dayOfWeek),
               diffY + dayLabelBounds.height(), dayOfWeekLabelPaint);
      }

      /** Draw the current date, if not equal to the selected date */
      if (!currentDate.isEqual(selectedDate) && (currentDate.isAfter(firstDayOfCurrentMonth) || currentDate.isEqual(firstDayOfCurrentMonth)) && (currentDate.isBefore(lastDayCurrentMonth) || currentDate.isEqual(lastDayCurrentMonth))) {

         CellPosition selectedCellPos = getCellPosition(currentDate);

         if (selectedCellPos != null) {
            xPos = getCellXPixels(selectedCellPos.x);
            yPos = getCellYPixels(selectedCellPos.y);

            /*
             * The overlay is scaled like the cell assets. It is bigger than a
             * cell, so it is shifted back by half the size difference to be
             * centered on the cell.
             */
            newSize = selectedItemOverlay.getWidth() * assetXScale;
            // Only the width difference is computed, and the same diff shifts both x and y, so the
            // overlay is centered correctly only for square scaling.
            diff = (newSize - cellWidth) / 2.0f;
            Matrix matrix = new Matrix();
            matrix.postScale(assetXScale, assetYScale);
            matrix.postTranslate(xPos - diff, yPos - diff);

            canvas.drawBitmap(currentDateItemOverlay, matrix, selectedDatePaint);
         }
      }

      /** Position of the selected date overlay */
      if ((selectedDate.isAfter(firstDayOfCurrentMonth) || selectedDate.isEqual(firstDayOfCurrentMonth)) && (selectedDate.isBefore(lastDayCurrentMonth) || selectedDate.isEqual(lastDayCurrentMonth))) {

         CellPosition selectedCellPos = getCellPosition(selectedDate);

         if (selectedCellPos != null) {
            xPos = getCellXPixels(selectedCellPos.x);
            yPos = getCellYPixels(selectedCellPos.y);

            /*
             * The overlay is scaled like the cell assets. It is bigger than a
             * cell, so it is shifted back by half the size difference to be
             * centered on the cell.
             */
            newSize = selectedItemOverlay.getWidth() * assetXScale;
            diff = (newSize - cellWidth) / 2.0f;
            Matrix matrix = new Matrix();
            matrix.postScale(assetXScale, assetYScale);
            matrix.postTranslate(xPos - diff, yPos - diff);

            canvas.drawBitmap(selectedItemOverlay, matrix, selectedDatePaint);
         }
      }

      // Walks the dates in the same row-major order as clearAllCells, so each cell is paired with
      // its own date.
      LocalDate currentDisplayDate = firstDisplayDate.minusDays(0);

      /** Draw the calendar cells */
      for (int cellY = 0; cellY < MAX_ROWS; cellY++) {

         for (int cellX = 0; cellX < MAX_COLUMNS; cellX++) {

            CalendarCellDrawable cell = cells[cellX][cellY];
            cellRect.left = getCellXPixels(cellX);
            cellRect.top = getCellYPixels(cellY);
            cellRect.bottom = cellRect.top + cellHeight;
            cellRect.right = cellRect.left + cellWidth;
            cell.setBounds(cellRect);
            cell.setAssetXScale(assetXScale);
            cell.setAssetYScale(assetYScale);

            /*
             * Mark the cell holding the selected date.
             */
            cell.setSelected(currentDisplayDate.isEqual(selectedDate));

            cell.draw(canvas);
            currentDisplayDate = currentDisplayDate.plusDays(1);
         }
      }

      /** Draw any error rectangles */
      for (LocalDate startOfErrorWeek : errorWeeks) {

         // Error weeks starting after the last day of the month are skipped. Earlier weeks are
         // positioned by getCellPosition.
         if (!startOfErrorWeek.isBefore(lastDayCurrentMonth) && !startOfErrorWeek.isEqual(lastDayCurrentMonth)) {
            continue;
         }

         /** Get the first cell position */
         CellPosition cellPos = getCellPosition(startOfErrorWeek);

         if (cellPos != null) {

            /** Draw the error week cell */
            int xPx = getCellXPixels(cellPos.x);
            int yPx = getCellYPixels(cellPos.y);
            // The rectangle runs from the starting cell's left edge to the right edge of the row's
            // last cell.
            RectF drawRect = new RectF(xPx, yPx, getCellXPixels(MAX_COLUMNS - 1) + cellWidth, yPx + cellHeight);
            canvas.drawRoundRect(drawRect, errorWeekCornerRoundingPx, errorWeekCornerRoundingPx, errorPaint);
         }
      }

      canvas.restore();

   }

   /**
    * Process the press of a cell.
    */
   public boolean pressCell(float x, float y) {

      boolean pressed = false;

      /*
       * The cell extents are offset from the widget's extents. Remove the
       * height of the day titles so the touchable area does not include the
       * calendar header.
       */
      float relX = x - (cellExtents.left + widgetExtents.left);
      float relY = y - (cellExtents.top + widgetExtents.top) - calendarDayTitlesHeight;

      // The stride includes the margin, so a press in the gap goes to the cell left of or above
      // it. floor keeps presses above or left of the grid negative, so the range check below
      // rejects them instead of truncating them to 0.
      int cellX = (int) Math.floor(relX / (float) (cellWidth + cellMargin));
      int cellY = (int) Math.floor(relY / (float) (cellHeight + cellMargin));

      if (cellX >= 0 && cellX < MAX_COLUMNS && cellY >= 0 && cellY < MAX_ROWS) {
         CalendarCellDrawable cell = cells[cellX][cellY];

         /** Select previous or next month */
         if (!cell.isInCurrentMonth()) {

            Log.d(TAG, "cell = " + cell);
            Log.d(TAG, "cell.getDateToShow() = " + cell.getDateToShow());
            selectNewDate(cell.getDateToShow().minusDays(0), false);

            /*
             * Switch to the month the pressed date belongs to.
             */
            if (cell.getDateToShow().isBefore(firstDayOfCurrentMonth)) {
               goPreviousMonth();
            }

            if (cell.getDateToShow().isAfter(lastDayCurrentMonth)) {
               goNextMonth();
            }

         } else {

            /** Current month */
            switch (cell.getCellState()) {

            case NORMAL:
            case TODAY:
            case EVENT:
            case REMINDER:
            case EVENT_AND_REMINDER:
               // Only in-month cells in these states change the selection. Cells in any other
               // state ignore the press.
               selectNewDate(cell.getDateToShow().minusDays(0), true);
               invalidate();
               break;

            default:
               break;
            }

         }
      }

      return pressed;
   }

   /** Select a new date */
   public void selectNewDate(LocalDate newSelectedDate, boolean newSelectionIsInCurrentMonth) {

      selectedDate = newSelectedDate;
      invalidate();

      if (onDateChangedListener != null) {
         onDateChangedListener.onDateChanged(this, newSelectionIsInCurrentMonth);
      }

   }

   /** On the system touch event, widget */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled = false;

      // ACTION_DOWN must return true, or the view gets no later events and ACTION_UP never reaches
      // pressCell.
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         handled = true;
         break;

      case MotionEvent.ACTION_UP:
         handled = pressCell(event.getX(), event.getY());
         break;

      default:
         handled = super.onTouchEvent(event);
         break;
      }

      return handled;
   }

   /**
    * Get the X pixel value of the leftmost edge of a cell grid square with a
    * 0-based "x", grid coordinate.
    */
   protected int getCellXPixels(int cellX) {
      // Returns the column's left edge in the translated canvas space, including the widget's left
      // padding.
      return widgetExtents.left + ((cellWidth + cellMargin) * cellX);
   }

   /**
    * Get the Y pixel value of the topmost edge of a cell grid square. Find the
    * 0-based "y" grid coordinate.
    */
   protected int getCellYPixels(int cellY) {
      // Rows start below the day-title band, so row 0 begins calendarDayTitlesHeight below the top
      // padding.
      return widgetExtents.top + calendarDayTitlesHeight + ((cellHeight + cellMargin) * cellY);
   }

   /** Gets the number of days between two dates */
   public Days getDaysBetween(LocalDate laterDate, LocalDate earlierDate) {
      return Days.daysBetween(laterDate, earlierDate);
   }

   /** Accept some date and find its cell */
   public CellPosition getCellPosition(LocalDate date) {

      CellPosition pos;

      if (date.isBefore(firstDisplayDate)) {
         pos = null;
      } else {

         pos = new CellPosition();
         Days days = getDaysBetween(date, firstDisplayDate);
         // i is the number of days from the first display date. For example, 1 Dec 2012 in a grid
         // starting 26 Nov gives i = 5. Dates before the grid already returned null above.
         int i = Math.abs(days.getDays());

         pos.x = MathHelper.columnFromIndex(i, MAX_COLUMNS);
         pos.y = MathHelper.rowFromIndex(i, MAX_COLUMNS);
      }

      return pos;
   }

   /** Show an entire week as an error cell */
   public void showWeekError(LocalDate dateInWeek) {

      /*
       * Get start of week. Logic of LocalDate: Sunday = 7, Mon-Sat = (1-6)
       */
      int shift = (firstDayOfWeek == StartingDay.MONDAY) ? 0 : 1;
      LocalDate aDateInWeek = dateInWeek.plusDays(shift);
      // The week starts on the grid's first weekday. With MONDAY first it is the date's Monday. With
      // SUNDAY first, one day forward, back to Monday and one day back gives the Sunday on or
      // before the date: for Saturday 8 Dec 2012, +1 is Sun 9 Dec, its Monday is 3 Dec, -1 is Sun 2 Dec.
      LocalDate startOfWeek = aDateInWeek.withDayOfWeek(DateTimeConstants.MONDAY).minusDays(shift);

      /** Add to list of error weeks */
      errorWeeks.add(startOfWeek);
   }

   /** Set the CellState of the cell showing some date */
   public void setCellState(LocalDate someDate, CalendarCellDrawable.CellState cellState) {

      CellPosition pos = getCellPosition(someDate);

      /** Ignore dates outside the grid */
      if (pos == null || pos.x < 0 || pos.x >= MAX_COLUMNS || pos.y < 0 || pos.y >= MAX_ROWS) {
         return;
      }

      CalendarCellDrawable cell = cells[pos.x][pos.y];

      // Only these states are overwritten. TODAY, HIDE and any other state keep their look.
      switch (cell.getCellState()) {

      // Hidden and today cells keep their state.
      case NORMAL:
      case EVENT:
      case REMINDER:
      case EVENT_AND_REMINDER:
         cell.setCellState(cellState);
         invalidate();
         break;

      default:
         break;
      }

   }

   /** Go to one month previous on the calendar. */
   public void goPreviousMonth() {
      // plusMonths keeps the day of month where it can. Only the month matters, because
      // setNewMonth moves to its 1st.
      LocalDate previousMonth = currentMonth.plusMonths(-1);
      setNewMonth(previousMonth, true);
   }

   /** Go to one month next on the calendar. */
   public void goNextMonth() {
      LocalDate nextMonth = currentMonth.plusMonths(1);
      setNewMonth(nextMonth, true);
   }

   /** Go to a certain month and redraw the cells. */
   public void setNewMonth(LocalDate newMonth, boolean dispatchListeners) {

      currentMonth = newMonth;

      /**
       * Re-calculate the cells. Find the first and last day of the current
       * month, then the first day of display.
       */
      firstDayOfCurrentMonth = currentMonth.dayOfMonth().withMinimumValue();
      // This is only a starting value. The loop below replaces it with the first grid date.
      firstDisplayDate = firstDayOfCurrentMonth.minusDays(0);

      /* Last day of the current month */
      lastDayCurrentMonth = firstDayOfCurrentMonth.dayOfMonth().withMaximumValue();
      // Only the MONDAY/SUNDAY setting chooses the grid's first weekday. It must match the order
      // of dayLabels chosen in init.
      int firstDay = DateTimeConstants.SUNDAY;

      switch (firstDayOfWeek) {

      case MONDAY:
         firstDay = DateTimeConstants.MONDAY;
         break;

      default:
         firstDay = DateTimeConstants.SUNDAY;
         break;
      }

      /**
       * Go back at most a week to find the date falling on the first day of
       * week, which starts the display.
       */
      for (int i = 0; i < 7; i++) {

         // Steps back from the 1st, at most 6 days, until the weekday matches firstDay. Seven
         // consecutive dates cover every weekday, so the loop always breaks. For example, 1 Dec
         // 2012 is a Saturday, so with Monday first the grid starts 5 days back, on Mon 26 Nov.
         firstDisplayDate = firstDayOfCurrentMonth.minusDays(i);

         if (firstDisplayDate.getDayOfWeek() == firstDay) {
            break;
         }
      }

      clearAllCells();

      // With dispatchListeners false, the grid is rebuilt without notifying the listener.
      if (dispatchListeners && (onDateChangedListener != null)) {
         onDateChangedListener.onMonthChanged(this);
      }

      invalidate();
   }

   /** Set the onDateChangedListener */
   public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
      this.onDateChangedListener = onDateChangedListener;
   }

   /** Get the value of the current month */
   public LocalDate getCurrentMonth() {
      return currentMonth;
   }

   /** Get the first date being displayed */
   public LocalDate getFirstDisplayDate() {
      return firstDisplayDate;
   }

   /** Get the value of the selected date */
   public LocalDate getSelectedDate() {
      return selectedDate;
   }
}
