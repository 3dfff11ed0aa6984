package net.torritra.wisdomtree.teacher.experricnce.wxapi;

import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;

/**
 * Empty subclass that gives this package the WXPayEntryActivity class in its wxapi package; all
 * handling is inherited.
 */
public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
