/*
 * A model's calendar as two separate lists: appointDateList gives per-date appointment counts and
 * scheduleDateList gives per-date availability, each keyed by a date String.
 */
package com.syravel.android.app.bean;

import java.util.ArrayList;

/**
 * 模特日程安排实体类
 */
public class ScheduleBean {


    public ArrayList<AppointmentItem> appointDateList;

    public ArrayList<DateItem> scheduleDateList;

    /**
     * 预约时间item
     */
    public static class DateItem {
        /**
         * 日期
         */
        public String scheduleDate;
        /**
         * 状态 0 不可用    1 可用
         */
        public int status;
    }

    public static class AppointmentItem {
        /**
         * 日期
         */
        public String appointDate;
        /**
         * 预约时间数：>0 说明有预约安排
         */
        public int appointCount;
    }
}
