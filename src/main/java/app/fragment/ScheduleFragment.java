/*
 * Drives a month calendar of the logged-in user's schedule together with three lists for the
 * selected day: pending appointments, finished appointments and memos. Each load method builds a
 * query URL and runs a RequestTask. Its callback class parses the reply and calls a
 * package-visible method here, reading fields such as cv, memos and the inherited loadingView
 * directly. Month navigation steps through a fixed list of 36 months, from January of last year to
 * December of next year. A day tap or a returning child screen reloads only that day's data.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import com.syravel.android.app.activity.MemoActivity;
import com.syravel.android.app.bean.AppointmentBean;
import com.syravel.android.app.bean.MemoBean;
import com.syravel.android.app.view.calendar.CalendarCellView;
import com.syravel.android.app.view.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util2.RequestTask;
import app.util2.UiUtils;

public class ScheduleFragment extends ModelBannerFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; AppointmentClickListener starts the detail
     * screen with REQUEST_APPOINTMENT_DETAIL.
     */
    private static final int REQUEST_ADD_MEMO = 100;
    static final int REQUEST_EDIT_MEMO = 101;
    static final int REQUEST_APPOINTMENT_DETAIL = 102;
    @ViewInject(R.id.model_detail_appointment_calendar)
    CalendarView cv;
    @ViewInject(R.id.order_layout)
    private LinearLayout orderLayout;
    @ViewInject(R.id.order_finish_layout)
    private LinearLayout orderFinishLayout;
    @ViewInject(R.id.memo_layout)
    LinearLayout memoLayout;
    @ViewInject(R.id.order_finish_title)
    private View orderFinishTitle;
    @ViewInject(R.id.memo_title)
    private View memoTitle;
    private String userId;
    @ViewInject(R.id.selectedDay)
    TextView selectedDayView;
    /**
     * The selected day's memos as kept here. onActivityResult adds to or edits this list and
     * markMemos uses its size, so it can be null until something fills it.
     */
    ArrayList<MemoBean> memos;
    /**
     * At first this holds cv's own value. Later it holds an entry of monthList in "year-month"
     * form with no leading zero on the month, and it is sent as yearMonth in the schedule query.
     */
    private String currentMonth;// 当前月

    /**
     * Avatar settings: the default avatar covers loading, empty and failed images, and images are
     * drawn rounded with radius 360.
     */
    public DisplayImageOptions options;
    @ViewInject(R.id.monthText)
    private TextView monthText;

    @ViewInject(R.id.leftBtn)
    private Button leftBtn;

    @ViewInject(R.id.rightBtn)
    private Button rightBtn;

    /**
     * The 36 navigable months and the index of the one shown; the arrow buttons move the index by
     * one and never past either end.
     */
    private List<String> monthList = new ArrayList<String>();
    private int currentMonthIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_model_home_schedule, container, false);
        // Injection must run before any annotated view is used; it also binds onClick to the
        // @OnClick ids.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultavatar) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.defaultavatar) // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.defaultavatar) // 加载失败时的图片
                .displayer(new RoundedBitmapDisplayer(360)).cacheOnDisk(true).build();

        userId = MyApplication.getLoginUserId();
        // Order matters: the schedule query just below goes out while currentMonth still holds
        // cv's value, before the month list replaces it.
        currentMonth = cv.getCurrentMonth();
        monthText.setText(currentMonth);
        loadScheduleSettings();
        // 构建去年至明年的月份记录
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonthAt = calendar.get(Calendar.MONTH) + 1;
        int last_year = currentYear - 1;
        for (int i = 1; i <= 12; i++) {
            monthList.add(last_year + "-" + i);
        }
        for (int i = 1; i <= currentMonthAt; i++) {
            monthList.add(currentYear + "-" + i);
        }
        // Points at this year's current month. In March, 12 + 3 entries lead up to it, so the
        // index is 14; the nine remaining months and next year's twelve then bring the list to 36.
        currentMonthIndex = monthList.size() - 1;
        currentMonth = monthList.get(currentMonthIndex);
        int next_monthAt = currentMonthAt + 1;
        for (int i = next_monthAt; i <= 12; i++) {
            monthList.add(currentYear + "-" + i);
        }
        int next_year = currentYear + 1;
        for (int i = 1; i <= 12; i++) {
            monthList.add(next_year + "-" + i);
        }
        cv.setOnItemClickListener(new CalendarCellClickListener(this));
        // The label starts at today's date, in the same format a day tap uses.
        selectedDayView.setText(AbDateUtil.getStringByFormat(calendar.getTimeInMillis(), "yyyy年MM月dd日"));
        // Builds the first day of the current month, so memos are asked for from that day up to
        // the first of the next month.
        String[] ms = currentMonth.split("-");
        Calendar first_cal = Calendar.getInstance();
        first_cal.set(Calendar.YEAR, Integer.parseInt(ms[0]));
        first_cal.set(Calendar.MONTH, Integer.parseInt(ms[1]) - 1);
        first_cal.set(Calendar.DATE, 1);
        loadMonthMemos(first_cal); /* 读取月记事 */
        // "0" asks for pending appointments and "2,3" for finished ones. Both lists and the day's
        // memos use the date selected in cv.
        loadAppointments("0");
        loadAppointments("2,3");
        loadMemos(cv.getCalSelectedPadded()); /* 读取记事 */
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the loading view and asks for the schedule settings of currentMonth.
     * ScheduleDataCallback paints statuses and appointment counts onto the cells, then hides the
     * view. While the view is visible, setScheduleStatus does nothing.
     */
    private void loadScheduleSettings() {
        loadingView.setVisibility(View.VISIBLE);
        String url = String.format(
                "http://app.service.example:80/mtp/queryScheduleSetting.htm?userId=%s&yearMonth=%s",
                userId, currentMonth);
        new RequestTask(url, new ScheduleDataCallback(this)).execute();
    }

    /**
     * Fetches the selected day's appointments with the given status string as queryStatus. The
     * page size of 9999 brings the whole list in one request. The login id comes from
     * MyApplication, not from the userId field.
     */
    void loadAppointments(String status) {
        try {
            String url = String.format("http://app.service.example:80/mtp/queryAppointList.htm?userId=%s&queryType=%s&appointType=%s&queryStatus=%s"
                            + "&appointDate=%s&pageIndex=%s&&pageSize=%s",
                    MyApplication.getLoginUserId(), 1, 0, status, cv.getCalSelected(),
                    1, 9999);
            new RequestTask(url, new AppointmentListCallback(this, status)).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the pending list with one inflated row per bean and a visible arrow. A 1 px line
     * inset 10 dp sits between rows but not after the last, so three beans give row, line, row,
     * line, row. A tap on a row opens the detail screen. A null or empty list hides the layout
     * without clearing its old rows.
     */
    void showPendingAppointments(ArrayList<AppointmentBean> beans) {
        try {
            if (beans != null && beans.size() > 0) {
                orderLayout.setVisibility(View.VISIBLE);
                // Clears the rows of the previous load, so a reload does not append duplicates.
                orderLayout.removeAllViewsInLayout();
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.leftMargin = UiUtils.dpToPx(getActivity(), 10.0F);
                for (int i = 0; i < beans.size(); i++) {
                    AppointmentBean bean = beans.get(i);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_appointment, null);
                    ImageView avatarView = (ImageView) view.findViewById(R.id.appointment_avatar);
                    TextView userIdView = (TextView) view.findViewById(R.id.appointment_userid);
                    TextView dateView = (TextView) view.findViewById(R.id.appointment_date);
                    TextView contentView = (TextView) view.findViewById(R.id.appointment_shoot_content);
                    TextView numberView = (TextView) view.findViewById(R.id.appointment_shoot_number);
                    view.findViewById(R.id.appointment_arrow).setVisibility(View.VISIBLE);
                    imageLoader.displayImage(bean.avatar, avatarView, options);
                    userIdView.setText(bean.userId);
                    dateView.setText(bean.appointDate);
                    contentView.setText(bean.shootContent);
                    numberView.setText(String.format("%s件", bean.shootNumber));
                    orderLayout.addView(view);
                    if (i != beans.size() - 1) {
                        View v = new View(getActivity());
                        v.setBackgroundColor(getResources().getColor(R.color.line));
                        orderLayout.addView(v, lineParams);
                    }
                    view.setOnClickListener(new AppointmentClickListener(this, bean));
                }
            } else {
                orderLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds rows like the pending list, plus a status badge: 2 shows 已接 on the main colour, 3
     * shows 拒绝 on grey, and any other value hides the badge. A null or empty list hides the
     * section title together with the layout.
     */
    void showFinishedAppointments(ArrayList<AppointmentBean> beans) {
        try {
            if (beans != null && beans.size() > 0) {
                orderFinishLayout.setVisibility(View.VISIBLE);
                orderFinishTitle.setVisibility(View.VISIBLE);
                orderFinishLayout.removeAllViewsInLayout();
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.leftMargin = UiUtils.dpToPx(getActivity(), 10.0F);
                for (int i = 0; i < beans.size(); i++) {
                    AppointmentBean bean = beans.get(i);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_appointment, null);
                    ImageView avatarView = (ImageView) view.findViewById(R.id.appointment_avatar);
                    TextView userIdView = (TextView) view.findViewById(R.id.appointment_userid);
                    TextView dateView = (TextView) view.findViewById(R.id.appointment_date);
                    TextView contentView = (TextView) view.findViewById(R.id.appointment_shoot_content);
                    TextView numberView = (TextView) view.findViewById(R.id.appointment_shoot_number);
                    TextView statusView = (TextView) view.findViewById(R.id.appointment_status);
                    statusView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(bean.avatar, avatarView, options);
                    userIdView.setText(bean.userId);
                    dateView.setText(bean.appointDate);
                    contentView.setText(bean.shootContent);
                    numberView.setText(String.format("%s件", bean.shootNumber));
                    int status = UiUtils.parseInt(bean.status);
                    if (status == 2) {
                        statusView.setText("已接");
                        statusView.setBackgroundColor(getResources().getColor(R.color.main_color));
                    } else if (status == 3) {
                        statusView.setText("拒绝");
                        statusView.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                    orderFinishLayout.addView(view);
                    if (i != beans.size() - 1) {
                        View v = new View(getActivity());
                        v.setBackgroundColor(getResources().getColor(R.color.line));
                        orderFinishLayout.addView(v, lineParams);
                    }
                    view.setOnClickListener(new FinishedAppointmentClickListener(this, bean));
                }
            } else {
                orderFinishLayout.setVisibility(View.GONE);
                orderFinishTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the memos between two "yyyy-MM-dd" dates and passes the reply to MemoCountCallback;
     * loadMonthMemos supplies a month's range.
     */
    private void loadMemosInRange(String startDate, String endDate) {
        try {
            String url = String.format(
                    "http://app.service.example:80/mtp/getMemoListByDate.htm?beginDate=%s&endDate=%s",
                    startDate, endDate);
            new RequestTask(url, new MemoCountCallback(this)).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for the memos of one day, given in the padded form the callers take from cv, and passes
     * the reply to MemoListCallback.
     */
    void loadMemos(String dateStr) {
        try {
            String url = String.format("http://app.service.example:80/mtp/getMemoList.htm?recordDate=%s", dateStr);
            new RequestTask(url, new MemoListCallback(this)).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the memo rows, each showing its memo text, with its own tap listener and a
     * long-press listener that also gets the row view. A null or empty list hides the rows and the
     * memo title.
     */
    void showMemos(ArrayList<MemoBean> beans) {
        try {
            if (beans != null && beans.size() > 0) {
                memoLayout.setVisibility(View.VISIBLE);
                memoTitle.setVisibility(View.VISIBLE);
                memoLayout.removeAllViewsInLayout();
                for (MemoBean bean : beans) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_memo, null);
                    TextView messageView = (TextView) view.findViewById(R.id.memo_message);
                    messageView.setText(bean.memo);
                    memoLayout.addView(view);
                    view.setOnClickListener(new MemoClickListener(this, bean));
                    view.setOnLongClickListener(new MemoLongClickListener(this, bean, view));
                }
            } else {
                memoLayout.setVisibility(View.GONE);
                memoTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.leftBtn, R.id.rightBtn, R.id.set_status, R.id.write_memo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_memo:
                // The new memo gets the selected date. Its result comes back under
                // REQUEST_ADD_MEMO and is added to memos.
                Intent intent = new Intent(getActivity(), MemoActivity.class);
                intent.putExtra("recordDate", cv.getCalSelected());
                startActivityForResult(intent, REQUEST_ADD_MEMO);
                break;
            case R.id.set_status:
                LinearLayout statusView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_select_schedule, null);
                // The dialog has only a cancel button with no listener. The four option views
                // share one StatusOptionListener, which sends the chosen status and dismisses this
                // dialog.
                final Dialog dialog = UiUtils.createDialog(getActivity(), "请设置您的档期", null, statusView, "取消", (DialogInterface.OnClickListener) null);
                dialog.show();
                StatusOptionListener listener = new StatusOptionListener(this, dialog);
                statusView.findViewById(R.id.appointment_empty).setOnClickListener(listener);
                statusView.findViewById(R.id.appointment_full).setOnClickListener(listener);
                statusView.findViewById(R.id.appointment_share).setOnClickListener(listener);
                statusView.findViewById(R.id.appointment_holiday).setOnClickListener(listener);
                break;
            // At the last entry the index goes one past the end, fails the bounds check and is set
            // back, so the press does nothing. Example: index 35 becomes 36, which is not below
            // 36, and returns to 35.
            case R.id.rightBtn:
                currentMonthIndex++;
                if (currentMonthIndex < monthList.size()) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);
                    String[] ms = currentMonth.split("-");
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, Integer.parseInt(ms[0]));
                    cal.set(Calendar.MONTH, Integer.parseInt(ms[1]) - 1);
                    cal.set(Calendar.DATE, 1);
                    // cv is switched to the new month before that month's schedule and memo range
                    // are asked for; the selected day's lists are not reloaded here.
                    cv.showMonth(cal);
                    loadScheduleSettings();
                    loadMonthMemos(cal); /* 读取月记事 */
                } else {
                    currentMonthIndex--;
                }
                break;
            // Mirror of the right button: at index 0 the index drops to -1, fails the check and
            // returns to 0.
            case R.id.leftBtn:
                currentMonthIndex--;
                if (currentMonthIndex >= 0) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);
                    String[] ms = currentMonth.split("-");
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, Integer.parseInt(ms[0]));
                    cal.set(Calendar.MONTH, Integer.parseInt(ms[1]) - 1);
                    cal.set(Calendar.DATE, 1);
                    cv.showMonth(cal);
                    loadScheduleSettings();
                    loadMonthMemos(cal); /* 读取月记事 */
                } else {
                    currentMonthIndex++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats first_cal as the start date, then adds a month for the end date, so the range runs
     * from the first of one month to the first of the next. A December start rolls over into
     * January of the next year. first_cal is changed in place, so the caller's Calendar ends one
     * month ahead.
     */
    public void loadMonthMemos(Calendar first_cal) {
        String startDate = AbDateUtil.getStringByFormat(first_cal.getTimeInMillis(), "yyyy-MM-dd");
        first_cal.add(Calendar.MONTH, 1); //月份加1
        String endDate = AbDateUtil.getStringByFormat(first_cal.getTimeInMillis(), "yyyy-MM-dd");
        loadMemosInRange(startDate, endDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; anything else goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_APPOINTMENT_DETAIL:
                    try {
                        // A null intent or a missing bean makes no reload; a returned bean reloads
                        // both appointment lists.
                        AppointmentBean bean = (AppointmentBean) data.getSerializableExtra("bean");
                        if (bean != null) {
                            loadAppointments("0");
                            loadAppointments("2,3");
                        }
                    } catch (Exception e) {
                        // 忽略无效的返回数据
                    }
                    break;
                case REQUEST_ADD_MEMO:
                    try {
                        // memos is created on first use, so a memo added before any list was
                        // stored still shows. markMemos then gives the selected cell a memo count
                        // equal to the list size.
                        if (memos == null) {
                            memos = new ArrayList<MemoBean>();
                        }
                        memos.add((MemoBean) data.getSerializableExtra("bean"));
                        showMemos(memos);
                        markMemos();
                    } catch (Exception e) {
                        // 忽略无效的返回数据
                    }
                    break;
                case REQUEST_EDIT_MEMO:
                    try {
                        if (memos != null) {
                            // Only the text of the first memo with the same id is copied over.
                            // With no match, the list is redrawn unchanged; a null memos list
                            // skips the update.
                            MemoBean temp = (MemoBean) data.getSerializableExtra("bean");
                            for (MemoBean bean : memos) {
                                if (TextUtils.equals(bean.id, temp.id)) {
                                    bean.memo = temp.memo;
                                    break;
                                }
                            }
                            showMemos(memos);
                        }
                    } catch (Exception e) {
                        // 忽略无效的返回数据
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the memo count of the cell whose date string equals cv's selected date to the size of
     * memos. memos must not be null here, which the add-memo path ensures before calling.
     */
    void markMemos() {
        for (CalendarCellView cell : cv.getCalendarCells()) {
            if (TextUtils.equals(cell.getThisCellDateStr(), cv.getCalSelected())) {
                cell.setMemoStatus(memos.size());
            }
        }
    }

    /**
     * Sends the status for the selected date only while the loading view is gone, so taps made
     * while a schedule or status request is running are dropped. StatusUpdateCallback hides the
     * view again.
     */
    void setScheduleStatus(final int status) {
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            String url = String.format("http://app.service.example:80/mtp/setScheduleSetting.htm?scheduleDate=%s&status=%s",
                    cv.getCalSelected(),
                    status);
            new RequestTask(url, new StatusUpdateCallback(this, status)).execute();
        }
    }

    /**
     * Edit field of the dialog most recently built by showInputDialog. KeyboardDismissListener
     * hides the keyboard from it, so that listener works only after a dialog exists.
     */
    EditText messageEdit;

    /**
     * Builds a text-entry dialog with a counter of characters left. A non-empty preset is trimmed
     * and fully selected, so typing replaces it; 100 as maxLength with a 30-character preset shows
     * 70 left. The LengthFilter stops input at maxLength. The watcher, added only for a positive
     * maxLength, keeps the counter current and toasts exceedMessage. Confirm runs the caller's
     * listener; cancel hides the keyboard and closes the dialog.
     */
    public void showInputDialog(String title, final String preMessage, DialogInterface.OnClickListener listener,
                                final int maxLength, final String exceedMessage) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.sendnum, null);
        messageEdit = (EditText) view.findViewById(R.id.sendEdit);
        final TextView messageCount = (TextView) view.findViewById(R.id.message);
        messageCount.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(preMessage)) {
            messageEdit.setText(preMessage.trim());
            messageEdit.setSelection(0, messageEdit.length());
        }
        messageCount.setText(String.format("（还可输入%s个字符）", maxLength - messageEdit.length()));
        messageEdit.requestFocus();
        messageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (maxLength > 0) {
            messageEdit.addTextChangedListener(new InputLengthWatcher(this, messageCount, maxLength,
                    exceedMessage));
        }
        UiUtils.createDialog(getActivity(), title, null,
                view, "确定", listener, getString(R.string.cancel), new KeyboardDismissListener(this)).show();
        UiUtils.showSoftInput(getActivity(), messageEdit);
    }

    public void hideKeyboard(EditText focusView) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}
