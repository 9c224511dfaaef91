package com.yd.ydqpwang.activity;

import android.app.Activity;

/** Screen outside this part of the program: registered so that its callers can open it. */
public class JZGongJiJinDetailActivity extends Activity {
}
