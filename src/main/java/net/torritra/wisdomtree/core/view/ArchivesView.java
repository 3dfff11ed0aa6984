package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.PhoneUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.ArchivesListener;
import net.torritra.wisdomtree.core.utils.DatePickerPopup;
import net.torritra.wisdomtree.core.utils.DatePickerPopup.DateValidator;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult.Content;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult.Result;

/**
 * Builds an editable archive form from a list of groups and reads it back. The layout's direct
 * children form a flat sequence per group: a header, a "group_start" marker, "child_item" rows,
 * then a "group_end" marker. collectGroups depends on that order.
 */
public class ArchivesView {
    private ArchivesListener callback;
    private static final String logTag = ArchivesView.class.getSimpleName();
    private List<Result> results;
    private LinearLayout layout;

    public ArchivesView(List<Result> results, ArchivesListener callback) {
        this.results = results;
        this.callback = callback;
    }

    /**
     * Returns null when context is null. With an empty or null result list it returns an empty
     * layout that has no params or orientation set. Later calls to getFormData or collectGroups
     * read the layout built here, so this must run first.
     */
    public LinearLayout buildForm(final Activity context) {
        if (null == context) {
            return null;
        }

        layout = new LinearLayout(context);
        if (ListUtils.size(results) < 1) {
            return layout;
        }
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Groups with no editable field are skipped entirely: no header and no markers.
        for (int i = 0; i < results.size(); i++) {
            final Result result = results.get(i);
            boolean editGroup = false;
            for (final Content content : result.basic_info) {
                if (content.editable) {
                    editGroup = true;
                    break;
                }
            }
            if (!editGroup) {
                continue;
            }
            // Ids above zero, and the id -1, get a header with a delete action. Its position is
            // passed 1-based, so the first group gets 1. Other ids get a plain title header.
            if (result.id > 0 || result.id == -1) {
                layout.addView(createDeletableGroupHeader(context, result, i + 1));
            } else {
                layout.addView(createGroupHeader(context, result));
            }
            View groupStart = new View(context);
            groupStart.setTag("group_start");
            // The marker view carries the group id. collectGroups reads it back and turns -1 into
            // 0.
            groupStart.setId(result.id);
            layout.addView(groupStart);
            // Not reached with an empty list, because the editable scan above already skipped that
            // group. If it were reached, the group would have a start marker but no end marker.
            if (ListUtils.size(result.basic_info) < 1) {
                continue;
            }
            for (final Content content : result.basic_info) {
                if (content.editable) {
                    layout.addView(createItemView(context, content));
                }
            }
            View groupEnd = new View(context);
            groupEnd.setTag("group_end");
            layout.addView(groupEnd);
        }
        return layout;
    }

    /**
     * Inflates one labelled row. The field's json_key is stored as the EditText tag and becomes
     * the map key when the form is read. The row itself is tagged "child_item" only when content
     * is non-null.
     */
    private LinearLayout createItemView(final Activity context, final Content content) {
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.item_archives_edit, null);
        if (content != null) {
            ll.setTag("child_item");
            final EditText etname = (EditText) ll.findViewById(R.id.column_value_edit);
            TextView tv = (TextView) ll.findViewById(R.id.column_name_edit);
            etname.setText(content.column_value);
            etname.setEnabled(content.editable);
            tv.setText(content.column_name + ":");
            etname.setTag(content.json_key);
            // The mobile and age keys get the phone keypad and a digit filter, with lengths capped
            // at 11 and 3 characters. json_key must be non-null, or equals throws.
            if (content.json_key.equals(context.getString(R.string.mobile)) || content.json_key.equals(context.getString(R.string.age))) {
                etname.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] filters = null;
                if (content.json_key.equals(context.getString(R.string.age))) {
                    filters = new InputFilter[]{new InputFilter.LengthFilter(3), new DigitsKeyListener(true, true)};
                } else if (content.json_key.equals(context.getString(R.string.mobile))) {
                    filters = new InputFilter[]{new InputFilter.LengthFilter(11), new DigitsKeyListener(true, true)};
                }
                etname.setFilters(filters);
            } else if (content.json_key.equals(context.getString(R.string.email))) {
                etname.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (content.json_key.equals(context.getString(R.string.card))) {
                // The card field keeps an email input type but restricts keys to the card_digits
                // resource and caps input at 18 characters.
                etname.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                String digits = context.getString(R.string.card_digits);
                etname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                etname.setKeyListener(DigitsKeyListener.getInstance(digits));
            } else if (content.json_key.equals(context.getString(R.string.start_school_time)) || content.json_key.equals(context.getString(R.string.birthday))) {
                // Date fields are not focusable, so a tap opens the picker instead of the
                // keyboard. The picker starts from the original column_value, not from the text
                // currently shown.
                etname.setFocusable(false);
                etname.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        showDatePicker(context, (EditText) v, content.column_value);
                    }
                });
            }
        }
        return ll;
    }

    private LinearLayout createGroupHeader(final Context context, Result result) {
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.item_student_archives_group_edit, null);
        if (result != null) {
            TextView tv = (TextView) ll.findViewById(R.id.archives_group_title);
            tv.setText(result.title);
        }
        return ll;
    }

    /**
     * pos is 1-based. The delete click passes pos - 1 back as the list index together with the
     * whole result list. The title is the current user's name plus the first non-empty "call"
     * value. If there is none, the guardian label plus pos is used.
     */
    private LinearLayout createDeletableGroupHeader(Context context, Result result, int pos) {
        LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.item_student_archives_group_edit, null);
        if (null != result) {
            TextView headerTv = (TextView) ll.findViewById(R.id.archives_group_title);
            TextView deTv = (TextView) ll.findViewById(R.id.archives_delete);
            deTv.setVisibility(View.VISIBLE);
            deTv.setTag(pos);
            deTv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    if (null != callback) {
                        callback.onArchivesLoaded(results, p - 1);
                    }
                }
            });
            boolean noName = true;
            for (int i = 0, size = ListUtils.size(result.basic_info); i < size; i++) {
                Content content = result.basic_info.get(i);
                if (content.json_key.equals(context.getString(R.string.call))) {
                    String call = content.column_value;
                    if (!TextUtils.isEmpty(call)) {
                        noName = false;
                        headerTv.setText(App.getUserInfo().name + call);
                        break;
                    }
                }
            }
            if (noName) {
                headerTv.setText(context.getString(R.string.guardian) + pos);
            }
        }
        return ll;
    }

    /**
     * Flattens every editable row into one map keyed by json_key. When the same key appears in
     * several groups, the last one wins. Requires buildForm to have run with a non-null context.
     */
    public Map<String, String> getFormData() {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0, size = layout.getChildCount(); i < size; i++) {
            View v = layout.getChildAt(i);
            if (v == null) {
                continue;
            }
            String tag = (String) v.getTag();
            if (!TextUtils.isEmpty(tag) && tag.equals("child_item")) {
                EditText etName = (EditText) v.findViewById(R.id.column_value_edit);
                if (etName != null) {
                    map.put((String) etName.getTag(), etName.getText() == null ? "" : etName.getText().toString());
                }
            }
        }
        return map;
    }

    /**
     * Returns one map per group, holding "id" plus each field. Validation stops at the first
     * failure in layout order. On failure the list is cleared and a single map with only an
     * "error" key is returned, so callers must check for that key. The call, name and mobile
     * fields must be non-empty, and mobile must also pass isMobile. Email is checked only when it
     * is non-empty.
     */
    public List<Map<String, String>> collectGroups(Context context) {
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        Map<String, String> muMap = null;
        for (int i = 0, size = layout.getChildCount(); i < size; i++) {
            View v = layout.getChildAt(i);
            if (v == null) {
                continue;
            }
            String tag = (String) v.getTag();
            LogUtils2.debug(true, logTag, ">>>>>>>>>>>>>>>>>>Item TAG:" + tag);
            if (TextUtils.isEmpty(tag)) {
                LogUtils2.debug(true, logTag, ">>>>>>>>>>>>>>>>null tag>>>>>>>>>>>>");
                continue;
            }
            // Each start marker begins a fresh map. Rows seen before any start marker are ignored
            // because muMap is null.
            if (tag.equals("group_start")) {
                muMap = new HashMap<String, String>();
                int id = v.getId();
                if (id == -1) {
                    id = 0;
                }
                muMap.put("id", id + "");
            } else if (tag.equals("child_item")) {
                EditText etName = (EditText) v.findViewById(R.id.column_value_edit);
                String key = (String) etName.getTag();
                if (etName != null && muMap != null) {
                    String value = etName.getText().toString();
                    if (TextUtils.equals(key, context.getString(R.string.call))) {
                        if (TextUtils.isEmpty(value)) {
                            groups.clear();
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.put("error", context.getString(R.string.call_not_null));
                            groups.add(errorMap);
                            return groups;
                        }
                    } else if (TextUtils.equals(key, context.getString(R.string.name))) {
                        if (TextUtils.isEmpty(value)) {
                            groups.clear();
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.put("error", context.getString(R.string.name_not_null));
                            groups.add(errorMap);
                            return groups;
                        }
                    } else if (TextUtils.equals(key, context.getString(R.string.mobile))) {
                        if (TextUtils.isEmpty(value)) {
                            groups.clear();
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.put("error", context.getString(R.string.mobile_not_null));
                            groups.add(errorMap);
                            return groups;
                        } else if (!PhoneUtils.isMobile(value)) {
                            groups.clear();
                            Map<String, String> errorMap = new HashMap<String, String>();
                            errorMap.put("error", context.getString(R.string.mobile_not_right));
                            groups.add(errorMap);
                            return groups;
                        }
                    } else if (TextUtils.equals(key, context.getString(R.string.email))) {
                        if (!TextUtils.isEmpty(value)) {
                            if (!PhoneUtils.isEmail(value)) {
                                groups.clear();
                                Map<String, String> errorMap = new HashMap<String, String>();
                                errorMap.put("error", context.getString(R.string.email_not_right));
                                groups.add(errorMap);
                                return groups;
                            }
                        }
                    }
                    if (null == value) {
                        value = "";
                    }
                    muMap.put(key, value);
                    LogUtils2.debug(true, logTag, ">>>>>>>>>>>>>>>>>>Item MAP size:" + muMap.size());
                }
            } else if (tag.equals("group_end")) {
                // The same map reference is added once per end marker.
                groups.add(muMap);
                LogUtils2.debug(true, logTag, ">>>>>>>>>>>>>>>>>>complete one group>>>>>>");
            }
        }
        return groups;
    }

    /**
     * An empty date or "0000-00-00" leaves the picker's initial value null. Otherwise curDate must
     * parse as yyyy-MM-dd. The selectable years run from 2004 to the current year.
     */
    public void showDatePicker(Activity context, final EditText editText, String curDate) {
        Calendar cal = null;
        if (!TextUtils.isEmpty(curDate) && !TextUtils.equals(curDate, "0000-00-00")) {
            cal = Calendar.getInstance();
            cal.setTime(DateUtils.parseDate(curDate, "yyyy-MM-dd"));
        }
        Calendar calEnd = Calendar.getInstance();
        int endYear = calEnd.get(Calendar.YEAR);
        int[] time = {2004, endYear};
        DatePickerPopup.getInstance().showDatePickerAt(context, "", cal, time, editText.getRootView(), new DateValidator() {
            // Rejects a date when daysBetween(now, picked) is negative; only then is the text left
            // unchanged. Otherwise it writes the date as yyyy-MM-dd and accepts it.
            public boolean isValid(Calendar cal) {
                Calendar c = Calendar.getInstance();
                Date now = c.getTime();
                Date end = cal.getTime();
                int day = DateUtils2.daysBetween(now, end);
                if (day < 0) {
                    return false;
                }
                String date = DateUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd");
                editText.setText(date);
                return true;
            }
        });
    }
}
