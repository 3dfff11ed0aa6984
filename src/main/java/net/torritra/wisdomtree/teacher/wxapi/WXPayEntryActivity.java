package net.torritra.wisdomtree.teacher.wxapi;

import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;

/**
 * Empty subclass that gives this package the WXPayEntryActivity class in its wxapi package; all
 * behaviour comes from the base.
 */
public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
