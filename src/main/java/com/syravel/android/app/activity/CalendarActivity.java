package com.syravel.android.app.activity;

/**
 *日历 
 */
public class CalendarActivity extends BaseActivity{
}
