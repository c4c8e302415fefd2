/*
 * Marks calendar days that have memos. Each entry in the reply's data array gives a date and a
 * record count, and the first ScheduleFragment calendar cell whose date formats to the same
 * yyyy-MM-dd string gets that count through setMemoStatus. A count of zero or less leaves the cell
 * as it is, and a date with no matching cell is skipped; any parse error is printed and stops the
 * loop.
 */
package app.fragment;

import android.text.TextUtils;

import com.ab.util.AbDateUtil;
import com.syravel.android.app.view.calendar.CalendarCellView;

import app.util2.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

class MemoCountCallback implements RequestTask.ResultCallback {
    final ScheduleFragment fragment;

    MemoCountCallback(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, String content) {
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject dayObject = array.getJSONObject(i);
                int recordCount = dayObject.getInt("recordCount");
                String recordDate = dayObject.getString("recordDate");
                for (CalendarCellView cell : fragment.cv.getCalendarCells()) {
                    String cellDate = AbDateUtil.getStringByFormat(cell.getThisCellDate().getTimeInMillis(), "yyyy-MM-dd");
                    if (TextUtils.equals(cellDate, recordDate)) {
                        if (recordCount > 0) {
                            cell.setMemoStatus(recordCount);
                        }
                        // The search stops at the first matching cell, so only one cell per date
                        // is updated.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
