package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.barcode.CaptureActivity;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ExchangeVipRequest;
import net.torritra.wisdomtree.net.bean.ExchangeVipResult;

/**
 * Screen for redeeming a card number and exchange code for membership. The exchanging flag is the
 * only guard against duplicate submits, so every path that ends a request (validation failure,
 * error callback, dialog shown or cancelled) must clear it.
 */
public class ExchangeVipFrg extends BaseFrg {
    private TextView hintView;
    private LinearLayout rootLayout;
    private ImageView qrScanIcon; //二维码扫描图标
    private Button exchangeButton; //兑换按钮
    private EditText cardNumberInput; //考勤卡卡号
    private EditText cardPwdInput; //考勤卡密码
    /**
     * Set in onClick before submitExchange runs and cleared on every exit path; a path that
     * forgets to clear it leaves the button dead until the fragment is recreated.
     */
    private boolean exchanging; // 是否正在向服务端请求兑换，防止多次重复请求

    @Override
    public int contentView() {
        return R.layout.frg_exchange_vip;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("会员兑换", true);
        hintView = (TextView) findViewById(R.id.tv_exchange_hint);
        qrScanIcon = (ImageView) findViewById(R.id.iv_scan_qr);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        cardNumberInput = (EditText) findViewById(R.id.et_card_number);
        cardPwdInput = (EditText) findViewById(R.id.et_card_pwd);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // Returning false lets touches keep propagating to child views, so tapping outside only
        // hides the keyboard and does not swallow the touch.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyboard();
                }
                return false;
            }
        });

        //卡卡号输入时,每四个字符添加一个空格,分割卡号
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            int lastLength = 0;
            int newLength = 0;
            boolean whetherDelete = false;
            int cursorPos = 0;
            private StringBuffer bufferEdit = new StringBuffer();
            private char[] bufferStr;
            int spaceCount = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                newLength = s.length();
                // bufferEdit is cleared in beforeTextChanged, so after this line it holds only the
                // new full text, e.g. "12345" after typing the fifth digit.
                bufferEdit.append(s.toString());
                // Despite its name, whetherDelete means "reformat now". It is set only when the
                // length changed, exceeds 3 and the previous pass did not just reformat. The
                // nested setText call therefore flips it back to false and afterTextChanged skips.
                if ((newLength != lastLength) && (newLength > 3) && !whetherDelete) {
                    whetherDelete = true;
                } else {
                    whetherDelete = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                lastLength = s.length();
                if (bufferEdit.length() > 0) {
                    bufferEdit.delete(0, bufferEdit.length());
                }
                spaceCount = 0;
                // The space count before the edit is compared later with the spaces inserted, to
                // push the cursor past newly added separators.
                for (int cc = 0; cc < s.length(); cc++) {
                    if (s.charAt(cc) == ' ') {//统计空格数
                        spaceCount++;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (whetherDelete) {//增加空格
                    cursorPos = cardNumberInput.getSelectionEnd();//光标位置
                    int backNo = 0;
                    // Strip all existing spaces first so the grouping below is rebuilt from digits
                    // alone; continue skips the index increment because deleteCharAt shifts the
                    // next char into backNo.
                    while (backNo < bufferEdit.length()) {
                        //遍历StringBuffer,去掉已有空格
                        if (bufferEdit.charAt(backNo) == ' ') {
                            bufferEdit.deleteCharAt(backNo);
                            continue;
                        }
                        backNo++;
                    }
                    int lengthDif = 0;
                    for (int insertNo = 0; insertNo < bufferEdit.length(); insertNo++) {
                        // Each index checked is in the growing buffer. Index 4 and every
                        // (i+1)%5==0 index (4, 9, 14…) gets a space, so "12345678" becomes "1234
                        // 5678". The insertNo==4 test is already covered by the modulo.
                        if ((insertNo == 4) || (insertNo + 1) % 5 == 0) {//插入位置
                            bufferEdit.insert(insertNo, ' ');
                            lengthDif++;//插入的空格数
                        }
                    }
                    // Only move the cursor forward when spaces were added. Example: spaceCount 1
                    // before and lengthDif 2 now gives a cursor shift of +1. Removed spaces never
                    // move it back.
                    if (lengthDif > spaceCount) {
                        cursorPos += lengthDif - spaceCount;
                    }
                    bufferStr = new char[bufferEdit.length()];
                    bufferEdit.getChars(0, bufferEdit.length(), bufferStr, 0);
                    String str = bufferEdit.toString();
                    // Clamp so setSelection never gets an index outside the new text, which would
                    // throw.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // This setText re-enters the watcher; the flag logic above makes that nested
                    // pass a no-op.
                    cardNumberInput.setText(str);
                    Editable text = cardNumberInput.getText();
                    Selection.setSelection(text, cursorPos);
                    // Reset after the nested callbacks have run, so the next user edit starts
                    // clean.
                    whetherDelete = false;

                }
            }
        });

        //设置点击事件
        qrScanIcon.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        hintView.setOnClickListener(this);

        //设置提示文字点击拨打电话事件
        initHintText();
    }

    @Override
    public void onClick(View v) {
        // Any tap first dismisses the keyboard, including taps that fall through to super.onClick.
        hideKeyboard();//隐藏键盘
        int viewId = v.getId();
        if (viewId == R.id.iv_scan_qr) {
            openQrScanner();//打开二维码扫描模块
        } else if (viewId == R.id.btn_exchange) {//防止多次点击导致多次请求
            // The flag is set before submitExchange so a second tap during validation or the
            // request is ignored.
            if(!exchanging){
                exchanging = true;
                submitExchange();//提交兑换请求
            }
        } else { //默认处理
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code passed in openQrScanner; both must change together.
        if (requestCode == 100 && data != null){//兑换卡片二维码扫描请求
            String str = data.getStringExtra("card");
            if(!TextUtils.isEmpty(str)){
                //给卡号字段自动加空格操作
                final String cardNo = str.replaceAll("(.{4})", "$1 ");
                YesNoDialogV2.newInstance("请核对卡号",cardNo, Gravity.CENTER,true,new StateListener() {
                    @Override
                    public void onShow() {//显示卡号并自动填入卡号输入文本框
                        // This setText also passes through the card-number watcher, which may
                        // regroup the text.
                        cardNumberInput.setText(cardNo);
                        cardNumberInput.requestFocus();
                        cardNumberInput.setSelection(cardNo.length());
                    }
                    @Override
                    public void onHide() {
                    }
                }).showDialog(getFragmentManager(),"");
            }
        }
    }

    /**
     * 初始化提示文本框
     */
    private void initHintText() {
        String targetText = getString(R.string.str_exchange_hint);
        // pos is the index of the last full-width colon. If the string has none, pos is -1 and the
        // substring and span ranges below are off.
        int pos = targetText.lastIndexOf("：");
        int length = targetText.length();
        final String phoneNumber;
        // The substring still starts with the colon itself; only dashes are stripped and
        // whitespace trimmed, so the dial URI keeps that leading colon.
        String subString = targetText.substring(pos, length);
        if (TextUtils.isEmpty(subString)) {
            phoneNumber = subString;
        } else {
            phoneNumber = subString.replace("-", "").trim();
        }
        SpannableString spannableString = new SpannableString(targetText);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_28d19d));
                ds.setUnderlineText(true);

            }

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
        };
        // The span starts after the colon and stops one char before the end, so the final
        // character is not clickable.
        spannableString.setSpan(clickableSpan, pos + 1, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the press flash that LinkMovementMethod draws on the
        // tapped span.
        hintView.setHighlightColor(0x00000000);
        hintView.setText(spannableString);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // getCurrentFocus can be null when nothing has focus; this is only reached when the
        // visible-frame check reports a keyboard.
        View focusedView = getActivity().getCurrentFocus();
        if (isKeyboardVisible() && focusedView != null) {
            //隐藏软键盘
            ((InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    /**
     * 判断键盘是否打开
     */
    private boolean isKeyboardVisible() {
        // 获得Activity的最外层容器的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        // 通过 Rect 获取当前可见区域，底部与容器高度不一致则认为键盘弹出
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor view bottom and the visible frame counts as a keyboard, so a
        // navigation bar can also make this true.
        return screenHeight - rect.bottom != 0;
    }

    /**
     * 打开二维码扫描界面
     */
    private void openQrScanner(){
        ActivityNavigator.startActivityForResultWithParams(mContext,
                CaptureActivity.class, null, 100);
    }

    /**
     * 提交兑换请求
     */
    private void submitExchange(){
        String stuCardNumber = cardNumberInput.getText().toString().trim();
        String stuCardPwd = cardPwdInput.getText().toString().trim();
        //判断卡号是否为空
        if(!TextUtils.isEmpty(stuCardNumber)){
            // Strips the grouping spaces added by the watcher or scan, so the server receives
            // digits only.
            stuCardNumber = stuCardNumber.replaceAll(" ","");
        }else{
            Toast.makeText(mContext,"请输入考勤卡卡号",Toast.LENGTH_SHORT).show();
            exchanging = false;
            return;
        }
        //判断密码是否为空
        if(!TextUtils.isEmpty(stuCardPwd)){
            stuCardPwd = stuCardPwd.replaceAll(" ","");
        }else{
            Toast.makeText(mContext,"请输入兑换码",Toast.LENGTH_SHORT).show();
            exchanging = false;
            return;
        }
        ExchangeVipRequest request = new ExchangeVipRequest();
        // With no logged-in user the request still goes out with user fields left at their
        // defaults.
        if(App.getUserInfo() != null){
            request.userId = App.getUserInfo().user_id;
            request.mobile = App.getUserInfo().mobile;
            request.childId = App.getUserInfo().child_id;
        }
        request.cardNo = stuCardNumber;
        request.exchangeCode = stuCardPwd;
        RequestManager.getInstance().request(mContext, ApiUrls.EXCHANGE_VIP, request, ExchangeVipResult.class, new ResponseCallback<ExchangeVipResult>() {
            @Override
            public void onSuccess(ExchangeVipResult exchangeVipResult) throws Exception {
                // A null result or null data clears nothing, leaving exchanging true and the
                // button inert.
                if(exchangeVipResult != null && exchangeVipResult.data != null){
                    if(exchangeVipResult.data.result == 0){ //兑换成功
                        OnlyYesDialog onlyYesDialog = OnlyYesDialog.newInstanceWithGravity("提示", "恭喜您兑换成功",
                                Gravity.CENTER, "知道了", new StateListener() {
                                    @Override
                                    public void onShow() {//兑换成功后,更改用户状态为会员
                                        // The flag is cleared as soon as the dialog shows;
                                        // finish() below closes the screen anyway.
                                        exchanging = false;
                                        //兑换成功之后，需要更新本地用户信息，并关闭当前页面。
                                        if(App.getUserInfo() != null){
                                            // Marks the locally cached user as a member and
                                            // persists it, so other screens see the change without
                                            // a refetch.
                                            App.getUserInfo().is_member = 1;
                                            UserSessionManager.getInstance().saveUserInfo(mContext, App.getUserInfo());
                                        }
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onHide() {

                                    }
                                });
                        // Cancelling (back or outside tap) must also clear the flag, or retry
                        // would be blocked.
                        onlyYesDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                exchanging = false;
                            }
                        });
                        onlyYesDialog.showDialog(getFragmentManager(),"");
                    }else{//兑换失败
                        OnlyYesDialog onlyYesDialog = OnlyYesDialog.newInstanceWithGravity("提示",exchangeVipResult.data.msg,
                                Gravity.CENTER, "知道了", new StateListener() {
                                    @Override
                                    public void onShow() {
                                        exchanging = false;
                                    }

                                    @Override
                                    public void onHide() {

                                    }
                                });
                        onlyYesDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                exchanging = false;
                            }
                        });
                        onlyYesDialog.showDialog(getFragmentManager(),"");
                    }
                }
            }

            @Override
            public void onError(int errorType, Object o) {
                exchanging = false;
            }
        });
    }
}
