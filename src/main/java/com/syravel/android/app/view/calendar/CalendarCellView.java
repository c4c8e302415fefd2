/*
 * Draws one day cell of a calendar grid and turns touches and keys on it into clicks. A caller
 * sets the date and flags with bind(), which does not redraw, and changes status, memo,
 * appointment, selection and record markers through setters that call invalidate(). onDraw paints
 * the background colour, an inset fill from getCellColor, an optional red corner triangle, the day
 * number, a coloured status band with a label, a pin bitmap and a dot. A touch lifted inside the
 * cell, or DPAD centre or Enter, sends the cell's grid position to the listener set by
 * setOnItemClickListener.
 */
package com.syravel.android.app.view.calendar;

import app.util2.UiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.syravel.android.app.R;

import java.util.Calendar;

public class CalendarCellView extends View {
    /**
     * Press fade length in milliseconds; it is static, so one value serves every cell.
     */
    public static int animationDuration = 100;
    /**
     * Field initialisers run after super(context), so getContext() is already usable here; 20dp is
     * converted to pixels.
     */
    private int textSize = UiUtils.dpToPx(getContext(), 20.0F);
    /**
     * pt is shared by the cell fill, the corner mark and the day number, so drawContent sets its
     * text properties again on each draw.
     */
    private Paint pt = new Paint();
    private Paint npt = new Paint();
    private Paint ptr = new Paint();//状态运用
    private Paint ptrr = new Paint();//预约标记圆点

    private RectF cellRect = new RectF();
    private String dayText = "";
    private int year = 0;
    private int month = 0;//calendar's months are 0-11
    private int day = 0;
    private boolean selected = false;//represents whether or not this cell is selected by the user
    private boolean inCurrentMonth = false;//represents whether this cell is part of the current month or just 'padding' to fill out the grid
    private boolean marked = false;
    private boolean pressed = false;
    private boolean highlighted = false;
    private boolean hasRecord = false;
    /**
     * Grid index handed back to the listener on a click.
     */
    private int position = 0;
    private CalendarView.OnCellClickListener listener;

    private int selectedColor = Color.rgb(150, 195, 70);
    private int backgroundColor = Color.rgb(163, 163, 163);
    private int textColor = Color.rgb(86, 86, 86);
    private int emptyColor = Color.WHITE;
    private int disabledTextColor = Color.rgb(178, 178, 178);

    private int markedColor = Color.rgb(150, 200, 220);

    private int status;//0 不用显示  1拼单  2已满 3休假
    private int memoStatus; // 备忘状态 0 没有
    /**
     * Any value above 0 draws the dot; 0 or less draws nothing.
     */
    private int appointmentStatus; // 最近预约的状态
    private Bitmap pinBitmap;
    /**
     * Focusable so key events reach onKeyDown; the fixed width and height assume a LinearLayout
     * parent.
     */
    public CalendarCellView(Context context, int position, int width, int height) {
        super(context);

        this.setFocusable(true);
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        this.position = position;

        // The pin is decoded and scaled once here rather than on every draw.
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_down);
        int px = UiUtils.dpToPx(getContext(), 15.0F);
        // Filtering is off, so scaling picks the nearest pixels without smoothing.
        pinBitmap = Bitmap.createScaledBitmap(pinBitmap, px, px, false);
    }

    public Calendar getThisCellDate() {
        Calendar thisCellDate = Calendar.getInstance();
        // clear() drops the time fields, so the result is midnight of the bound date in the
        // default time zone.
        thisCellDate.clear();
        thisCellDate.set(Calendar.YEAR, year);
        thisCellDate.set(Calendar.MONTH, month);
        thisCellDate.set(Calendar.DAY_OF_MONTH, day);
        return thisCellDate;
    }

    public String getThisCellDateStr(){
        // Month is stored 0-based, so 1 is added, and nothing is zero-padded: month 0 with day 5
        // gives "-1-5" after the year.
        return year+"-"+(month+1)+"-"+day;
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setMemoStatus(int memoStatus) {
        this.memoStatus = memoStatus;
        invalidate();
    }

    // 预约更新
    public void setAppointMent(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
        invalidate();
    }

    /**
     * Nothing is redrawn here, so the caller must cause a draw. The Boolean arguments are unboxed
     * and must not be null. inCurrentMonth compares only the month, not the year.
     */
    public void bind(int year, int month, int day, Boolean marked,Boolean selected,Boolean highlighted, int calendarShowingMonth, boolean iHasRecord) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayText = Integer.toString(this.day);
        this.inCurrentMonth = this.month == calendarShowingMonth;
        this.marked = marked;
        this.highlighted = highlighted;
        this.hasRecord = iHasRecord;
        this.selected = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background colour shows only in the half-pixel strip left by the inset below, which
        // draws grid lines between cells.
        canvas.drawColor(backgroundColor);
        cellRect.set(0, 0, getWidth(), getHeight());
        cellRect.inset(0.5f, 0.5f);
        drawCellBackground(canvas, this.isPressedOrFocused());
        drawContent(canvas);
    }

    public boolean isPressedOrFocused() {
        return isFocused() || pressed;
    }

    private void drawCellBackground(Canvas canvas, boolean highlight) {
        // The fill comes from getCellColor, and the corner mark is drawn over it.
        pt.setColor(getCellColor());
        canvas.drawRect(cellRect, pt);
        if (hasRecord) {
            drawCornerMark(canvas, Color.RED);
        }
    }

    public void drawContent(Canvas canvas) {
        //draw date number on cell
        pt.setTypeface(null);
        pt.setAntiAlias(true);
        pt.setShader(null);
        pt.setFakeBoldText(true);
        pt.setTextSize(textSize);
        pt.setColor(textColor);
        pt.setUnderlineText(false);
        if (!inCurrentMonth) pt.setColor(disabledTextColor);
        // Horizontal centring: left + half the cell width − half the text width, using shifts to
        // halve; a width of 100 and text of 24 give 0 + 50 − 12 = 38.
        int textX = (int) cellRect.left + ((int) cellRect.width() >> 1) - ((int) pt.measureText(dayText) >> 1);
        // Vertical centring of the baseline: with height 100 and text height 30 this gives 100 −
        // 35 = 65, then the font's bottom metric is subtracted.
        int textY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt.getFontMetrics().bottom);
        canvas.drawText(dayText, textX, textY, pt);
        //预约之类的状态
        npt.setTypeface(null);
        npt.setAntiAlias(true);
        npt.setShader(null);
        npt.setFakeBoldText(true);
        // Measured with ptr after its text size is set, so every draw centres the label.
        ptr.setTextSize(UiUtils.dpToPx(getContext(), 12.0F));
        // Centring uses a fixed two-character sample, the same length as every status label, so
        // all labels get the same x.
        int textXX = (int) cellRect.left + ((int) cellRect.width() >> 1) - ((int) ptr.measureText("测试") >> 1);
        // The label's baseline sits 2px above the descent at the bottom, inside the band.
        int textYY = (int) (getHeight() - ptr.getFontMetrics().bottom - 2);
        // 此处绘制状态矩形
        ptr.setColor(Color.WHITE);
        ptr.setAntiAlias(true);
        ptr.setFakeBoldText(true);

        // The status band is 16dp tall and spans the full width along the bottom edge.
        int heightRect = UiUtils.dpToPx(getContext(), 16.0F);
        // 1拼单  2已满 3休假
        switch (status) {
            case 1:
                npt.setColor(getContext().getResources().getColor(R.color.orange));
                canvas.drawRect(0, getHeight() - heightRect, getWidth(), getHeight(), npt);
                canvas.drawText("拼单", textXX, textYY, ptr);
                break;
            case 2:
                npt.setColor(getContext().getResources().getColor(R.color.main_color));
                canvas.drawRect(0, getHeight() - heightRect, getWidth(), getHeight(), npt);
                canvas.drawText("已满", textXX, textYY, ptr);
                break;
            case 3:
                npt.setColor(getContext().getResources().getColor(R.color.gray_black));
                canvas.drawRect(0, getHeight() - heightRect, getWidth(), getHeight(), npt);
                canvas.drawText("休假", textXX, textYY, ptr);
                break;
            default:
                // Values other than 1–3 paint the band in the transparent colour, so nothing
                // visible is added.
                npt.setColor(getContext().getResources().getColor(R.color.transparent));
                canvas.drawRect(0, getHeight() - heightRect, getWidth(), getHeight(), npt);
                break;
        }

        if (memoStatus > 0) {
            // The pin is aligned to the top-right corner.
            canvas.drawBitmap(pinBitmap, getWidth() - pinBitmap.getWidth(), 0, null);
        }
        if (appointmentStatus > 0 && pinBitmap != null) {
            ptrr.setAntiAlias(true);
            ptrr.setColor(this.getResources().getColor(R.color.main_color));
            ptrr.setStrokeWidth(3.0F);
            // The dot's centre is a fixed 20px from the top-left and is not scaled by density;
            // only its 6dp radius is.
            canvas.drawCircle(20.0F, 20.0F, UiUtils.dpToPx(getContext(), 6.0F), ptrr);
        }
    }

    private int getTextHeight() {
        // ascent() is negative, so negating it and adding descent() gives the full text height at
        // pt's current size. drawContent sets that size before this call.
        return (int) (-pt.ascent() + pt.descent());
    }

    public int getCellColor() {
        // Marked wins over selected: a cell that is both shows markedColor. Highlighted and plain
        // cells share the white fill.
        if (marked) return markedColor;
        if (selected) return selectedColor;
        if (highlighted) return emptyColor;
        return emptyColor;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            this.invalidate();
            //selection changed so must redraw
        }
    }

    /**
     * It redraws only when the flag changes, which adds or removes the red corner mark.
     */
    public void setHasRecord(boolean hasRecord) {
        if (this.hasRecord != hasRecord) {
            this.hasRecord = hasRecord;
            this.invalidate();
            //record flag changed so must redraw
        }
    }

    public void setOnItemClickListener(CalendarView.OnCellClickListener iListener) {
        this.listener = iListener;
    }

    public void performItemClick() {
        // With no listener set, a click does nothing.
        if (this.listener != null) {
            this.listener.onCellClick(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //receive touch events
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            this.invalidate();
            // The fade plays on press, not on release.
            this.playPressAnimation(this);
            result = true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            this.invalidate();
            result = true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            this.invalidate();
            // A click fires only if the finger is lifted on the cell.
            if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
                this.performItemClick();
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //passing along the enter key to the parent listener if the cell is selected using keyboard or dpad/joystick
        // The View's own key handling still runs, and its result is returned unchanged.
        boolean result = super.onKeyDown(keyCode, event);
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            this.performItemClick();
        }
        return result;
    }

    public static void playPressAnimation(View iView) {
        // It fades from half opacity back to full over animationDuration.
        AlphaAnimation as = new AlphaAnimation(0.5f, 1f);
        as.setDuration(animationDuration);
        as.startNow();
        iView.startAnimation(as);
    }

    public void drawCornerMark(Canvas canvas, int iColor) {
        //draws a small triangle in the top right corner of the view
        pt.setUnderlineText(true);
        pt.setStyle(Paint.Style.FILL_AND_STROKE);
        // This changes pt's style and colour; drawContent later sets the text colour again.
        pt.setColor(iColor);
        Path lPath = new Path();
        // The triangle's legs are a quarter of the cell width along the top and right edges: a
        // width of 100 gives the points (right−25, top), (right, top) and (right, top+25).
        lPath.moveTo(cellRect.right - cellRect.width() / 4, cellRect.top);
        lPath.lineTo(cellRect.right, cellRect.top);
        lPath.lineTo(cellRect.right, cellRect.top + cellRect.width() / 4);
        lPath.lineTo(cellRect.right - cellRect.width() / 4, cellRect.top);
        lPath.close();
        canvas.drawPath(lPath, pt);
        pt.setUnderlineText(true);
    }

    public boolean isInCurrentMonth(){
        // CellClickListener uses this to ignore padding cells from the neighbouring months.
        return this.inCurrentMonth;
    }
}
