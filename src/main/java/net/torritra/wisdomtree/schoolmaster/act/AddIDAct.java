package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddChildRequest;
import net.torritra.wisdomtree.net.bean.AddChildResult;
import net.torritra.wisdomtree.net.bean.AddOtherRequest;
import net.torritra.wisdomtree.net.bean.AddOtherResult;
import net.torritra.wisdomtree.net.bean.ChengweiRequest;
import net.torritra.wisdomtree.net.bean.ChengweiResult;
import net.torritra.wisdomtree.net.bean.ClassRequest;
import net.torritra.wisdomtree.net.bean.ClassResult;
import net.torritra.wisdomtree.schoolmaster.dialog.ArrayPickDialog;
import net.torritra.wisdomtree.schoolmaster.dialog.DynamicOperationDialog;

public class AddIDAct extends BaseFragAct {
    private DynamicOperationDialog typeDialog;// 选择类型的dialog
    private TextView typeText, classText, chengweiText, dutyText, hintText; // 选择类型、选择班级、选择成为、选择职务、提示
    private LinearLayout chooseTypeLayout, teacherLayout, chooseClassLayout, chooseChengweiLayout, masterLayout, chooseDutyLayout; // 转换类型、老师、选择班级、选择成为、园长、选择职务
    private EditText nameEdit, phoneEdit, passwordEdit; // 姓名、电话、密码
    /**
     * Only 1, 2 and 3 are handled. The onClick and onResume branches and submitOther all switch on
     * this value.
     */
    private int userType = 1; // 类型 1：孩子，2：老师，3：园长
    private ArrayList<ClassResult.Classinfo> classOptions = new ArrayList<ClassResult.Classinfo>();// 班级可选择列表
    /**
     * Static so the class picker screen opened for teachers can fill it directly, and onResume
     * then shows what was picked. It is created in initViews and set to null in onDestroy, so it
     * exists only while this screen lives.
     */
    public static ArrayList<ClassResult.Classinfo> classList = null; // 当前选着的班级
    private ArrayList<ClassResult.Classinfo> ownClassList = null;
    private ChengweiResult chengweiResult = null;//职务
    /**
     * Static for the same reason as classList: the title picker screen stores the chosen entry
     * here and onResume shows it. One field serves both the teacher title and the principal duty;
     * userType decides which text view shows it.
     */
    public static ChengweiResult.ChengweiInfo chengweiInfo = null;//当前选中的职务
    private ChengweiResult dutyResult = null;//园长职务
    private ClassResult classResult = null;
    /**
     * True means a submit may start. Each branch of the confirm button sets it false before
     * sending, and every success or error callback sets it back to true, so a second tap while a
     * request is in flight sends nothing.
     */
    private boolean submitting = true;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_id;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        classList = ownClassList = new ArrayList<ClassResult.Classinfo>();
        applyTitleWithLeftIconAndButton("添加账号", net.torritra.utils.R.drawable.icon_back, "确定");

        chooseTypeLayout = (LinearLayout) findViewById(R.id.ll_choose_type);
        teacherLayout = (LinearLayout) findViewById(net.torritra.wisdomtree.core.R.id.ll_teacher);
        chooseClassLayout = (LinearLayout) findViewById(R.id.ll_choose_class);
        chooseChengweiLayout = (LinearLayout) findViewById(R.id.ll_choose_chengwei);
        masterLayout = (LinearLayout) findViewById(R.id.ll_master);
        chooseDutyLayout = (LinearLayout) findViewById(R.id.ll_choose_duty);

        typeText = (TextView) findViewById(R.id.tv_type);
        classText = (TextView) findViewById(R.id.tv_class);
        chengweiText = (TextView) findViewById(R.id.tv_chengwei);
        dutyText = (TextView) findViewById(R.id.tv_duty);
        hintText = (TextView) findViewById(R.id.tv_hint);

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);


        chooseTypeLayout.setOnClickListener(this);
        chooseClassLayout.setOnClickListener(this);
        chooseChengweiLayout.setOnClickListener(this);
        chooseDutyLayout.setOnClickListener(this);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is re-read from the field rather than taken from s. setText inside this
                // callback triggers it again, but the second pass finds nothing to strip, so it
                // stops.
                String text = nameEdit.getText().toString();
                String cleanedText =  ValidationUtils.removeSpecialChars(text.toString());
                if (!text.equals(cleanedText)) {
                    nameEdit.setText(cleanedText);
                    // setText puts the cursor at the start. Moving it to the end keeps typing
                    // going where the user was.
                    nameEdit.setSelection(cleanedText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both title lists are fetched up front. Switching to teacher or principal picks a default
        // entry only if its list has already arrived.
        loadClassList();
        loadChengweiList(2);
        loadChengweiList(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新班级列表勾选结果
        if (classList.size() > 0) {
            String str = "";
            for (int i = 0; i < classList.size(); i++) {
                if (str.equals("")) {
                    str = classList.get(i).class_name;
                } else {
                    str = str + "," + classList.get(i).class_name;
                }
            }
            classText.setText(str);
        }

        //刷新成为、责任
        if (chengweiInfo != null) {
            if (userType == 2) {
                chengweiText.setText(chengweiInfo.call);
            } else if (userType == 3) {
                dutyText.setText(chengweiInfo.call);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left://返回
                finish();
                break;
            case R.id.ll_choose_type://选择类型
                onTapExit();
                break;
            case R.id.ll_choose_class://选择班级
                if (userType == 1) {
                    // A child belongs to exactly one class, so each pick replaces classList with
                    // that single entry.
                    ArrayPickDialog.newInstance(classOptions, 0, new ArrayPickDialog.ArrayPickListener<ClassResult.Classinfo>() {
                        @Override
                        public void onItemChosen(int which, ClassResult.Classinfo type) {
                            classText.setText(type.class_name);
                            classList.clear();
                            classList.add(type);
                        }
                    }).showDialog(getSupportFragmentManager(), "ArrayPickDialog");

                } else if (userType == 2) {
                    // Teachers may have several classes. The picker screen writes into the static
                    // classList.
                    MAddIDChooseClassAct.start(this, classResult, 0);
                }

                break;
            case R.id.ll_choose_chengwei://选择成为
                Intent intent = new Intent(AddIDAct.this, MAddIDChengWeiAct.class);
                intent.putExtra("CHENGWEI", chengweiResult);
                // Both the title and duty rows open the same screen. Only the list passed in
                // differs.
                intent.putExtra("formId", 0);
                startActivity(intent);
                break;
            case R.id.ll_choose_duty://选择职务
                Intent intent1 = new Intent(AddIDAct.this, MAddIDChengWeiAct.class);
                intent1.putExtra("CHENGWEI", dutyResult);
                intent1.putExtra("formId", 0);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;
            case com.torvetia.alioss.R.id.btn_right_btn://确定
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "确认添加", "添加账号");

                String nameString = nameEdit.getText().toString();
                String phoneString = phoneEdit.getText().toString();

                //姓名
                if (TextUtils.isEmpty(nameString)) {
                    Toast.makeText(context, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // After the isEmpty check above, only the upper bound of 16 characters can still
                // fail here.
                if (nameString.length() < 1 || nameString.length() > 16) {
                    Toast.makeText(context, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                //电话
                if (TextUtils.isEmpty(phoneString)) {
                    Toast.makeText(context, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked. Any 11 characters are accepted as the phone number.
                if (phoneString.length() != 11) {
                    Toast.makeText(context, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                //孩子没选择班级
                if (userType == 1) {
                    // -1 stands for no class picked. A child needs exactly one class in classList,
                    // otherwise submission is refused.
                    int class_id = -1;
                    if (classList.size() == 1) {
                        class_id = classList.get(0).class_id;
                    }
                    if (class_id == -1) {
                        Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_class_seed_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (submitting) {
                        submitting = false;
                        submitChild(nameString, phoneString, class_id);
                    }
                } else if (userType == 2) {
                    // Class ids are joined with commas, e.g. ids 5 and 8 give "5,8". With no
                    // classes the string stays empty and is still submitted.
                    String classStr = "";
                    if (classList.size() > 0) {
                        for (int i = 0; i < classList.size(); i++) {
                            if (classStr.equals("")) {
                                classStr = classStr + classList.get(i).class_id;
                            } else {
                                classStr = classStr + "," + classList.get(i).class_id;
                            }
                        }
                    }
                    // If no title was chosen, 12 is sent. That is the same type_id that switching
                    // to teacher tries to select by default.
                    int calltype = 12;
                    if (chengweiInfo != null) {
                        calltype = chengweiInfo.type_id;
                    }

                    if (submitting) {
                        submitting = false;
                        submitOther(nameString, "", phoneString, calltype, classStr);
                    }
                } else if (userType == 3) {
                    // If no duty was chosen, 13 is sent. That matches the default entry picked
                    // when switching to principal.
                    int duty = 13;
                    if (chengweiInfo != null) {
                        duty = chengweiInfo.type_id;
                    }
                    // Only principals are asked for a password. It must be 6 to 16 characters
                    // long. The duty default is set before this check.
                    String passwordString = passwordEdit.getText().toString();
                    if (TextUtils.isEmpty(passwordString)) {
                        Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_pwd_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (passwordString.length() < 6 || passwordString.length() > 16) {
                        Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_pwd_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (submitting) {
                        submitting = false;
                        submitOther(nameString, passwordString, phoneString, duty, "");
                    }
                }
        }
    }

    /**
     * 弹出账号类型选择框
     *
     * @Title: onTapExit
     * @return void 返回类型
     */
    public void onTapExit() {
        final ArrayList<String> menuArr = new ArrayList<String>();
        menuArr.add(getString(net.torritra.wisdomtree.core.R.string.add_id_type_child));
        menuArr.add(getString(net.torritra.wisdomtree.core.R.string.add_id_type_teacher));
        menuArr.add(getString(net.torritra.wisdomtree.core.R.string.add_id_type_master));
        menuArr.add(getString(net.torritra.wisdomtree.core.R.string.add_id_cancel));

        typeDialog = new DynamicOperationDialog(context, menuArr, new DynamicOperationDialog.OnOperationSelectedListener() {
            @Override
            public void onOperationSelected(String operation) {
                // Any choice, including cancel, clears the chosen classes and title, so values
                // from a previous type are never submitted with the new one.
                classList.clear();
                chengweiInfo = null;
                classText.setText("");
                if (operation.contains(context.getString(net.torritra.wisdomtree.core.R.string.add_id_type_child))) {// 孩子
                    // Switching type allows submitting again, even if an earlier submit had set
                    // this flag to false.
                    submitting = true;
                    userType = 1;
                    typeText.setText(getString(net.torritra.wisdomtree.core.R.string.add_id_type_child));
                    chooseClassLayout.setVisibility(View.VISIBLE);
                    teacherLayout.setVisibility(View.GONE);
                    masterLayout.setVisibility(View.GONE);
                    hintText.setText(getString(net.torritra.wisdomtree.core.R.string.add_child_hint));
                    nameEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_child_name_hint));
                    phoneEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_child_phone_hint));
                    classText.setHint(getString(net.torritra.wisdomtree.core.R.string.add_baby_class_hint));
                } else if (operation.contains(context.getString(net.torritra.wisdomtree.core.R.string.add_id_type_teacher))) {// 老师
                    submitting = true;
                    userType = 2;
                    typeText.setText(getString(net.torritra.wisdomtree.core.R.string.add_id_type_teacher));
                    chooseClassLayout.setVisibility(View.VISIBLE);
                    teacherLayout.setVisibility(View.VISIBLE);
                    masterLayout.setVisibility(View.GONE);
                    hintText.setText(getString(net.torritra.wisdomtree.core.R.string.add_teacher_hint));
                    nameEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_teacher_name_hint));
                    phoneEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_teacher_phone_hint));
                    classText.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_class_hint));
                    // The default title is set only once the teacher list has loaded. If several
                    // entries have type_id 12, the last one wins.
                    if (chengweiInfo == null && chengweiResult != null) {
                        for (int i = 0; i < chengweiResult.list.size(); i++) {
                            if (chengweiResult.list.get(i).type_id == 12) {
                                chengweiInfo = chengweiResult.list.get(i);
                                chengweiText.setText(chengweiInfo.call);
                            }
                        }
                    }
                } else if (operation.contains(context.getString(net.torritra.wisdomtree.core.R.string.add_id_type_master))) {// 园长
                    submitting = true;
                    userType = 3;
                    typeText.setText(getString(net.torritra.wisdomtree.core.R.string.add_id_type_master));
                    chooseClassLayout.setVisibility(View.GONE);
                    teacherLayout.setVisibility(View.GONE);
                    masterLayout.setVisibility(View.VISIBLE);
                    hintText.setText(getString(net.torritra.wisdomtree.core.R.string.add_master_hint));
                    nameEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_master_name_hint));
                    phoneEdit.setHint(getString(net.torritra.wisdomtree.core.R.string.add_id_master_phone_hint));
                    // Same default rule for principals with type_id 13, taken from the duty list.
                    if (chengweiInfo == null && dutyResult != null) {
                        for (int i = 0; i < dutyResult.list.size(); i++) {
                            if (dutyResult.list.get(i).type_id == 13) {
                                chengweiInfo = dutyResult.list.get(i);
                                dutyText.setText(chengweiInfo.call);
                            }
                        }
                    }
                } else if (operation.contains(context.getString(net.torritra.wisdomtree.core.R.string.add_id_cancel))) {// 取消
                }
            }
        });

        // This assumes context is a FragmentActivity. The dialog uses the framework fragment
        // manager, not the support one.
        typeDialog.show(((FragmentActivity) context).getFragmentManager(), "dynamic operation dialog");
    }

    /**
     * 班级列表
     */
    private void loadClassList() {
        // Nothing is requested when logged out. classOptions then stays empty and classResult
        // stays null, so the class pickers have nothing to show.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            ClassRequest classRequest = new ClassRequest();
            classRequest.user_id = App.getUserInfo().user_id;
            classRequest.type = "4";
            RequestManager.getInstance().request(this, ApiUrls.CLASS_LIST, classRequest,
                    ClassResult.class, new ResponseCallback<ClassResult>() {

                        @Override
                        public void onSuccess(ClassResult data) {
                            if (data != null) {
                                classOptions.clear();
                                // The options are replaced rather than appended, so a repeated
                                // load does not duplicate classes. A null data.list would throw
                                // here.
                                for (int i = 0; i < data.list.size(); i++) {
                                    classOptions.add(data.list.get(i));
                                }
                                classResult = data;
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {

                        }
                    }, true);
        }
    }

    //@category 加载成为列表
    private void loadChengweiList(final int type) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            ChengweiRequest request = new ChengweiRequest();
            request.type = type;
            RequestManager.getInstance().request(this, ApiUrls.CHENGWEI_LIST, request,
                    ChengweiResult.class, new ResponseCallback<ChengweiResult>() {

                        @Override
                        public void onSuccess(ChengweiResult data) {
                            if (data != null) {
                                // The type given to the request decides which field the result
                                // goes into: 2 is the teacher title list, 3 is the principal duty
                                // list.
                                if (type == 2) {
                                    chengweiResult = data;
                                } else if (type == 3) {
                                    dutyResult = data;
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {

                        }
                    }, true);
        }
    }

    //@category 添加孩子
    private void submitChild(String name, String username, int classid) {
        AddChildRequest request = new AddChildRequest();
        request.name = name;
        request.username = username;
        request.class_id = classid;
        setLoadingState(contentState);
        RequestManager.getInstance().request(AddIDAct.this, ApiUrls.ADD_CHILD, request, AddChildResult.class, new ResponseCallback<AddChildResult>() {
            @Override
            public void onSuccess(AddChildResult data) {
                // Reset first, so any server reply, success or not, allows another attempt.
                submitting = true;
                dismissLoading();
                if (data != null) {
                    // Code 1 means the child was added and the screen closes. Any other code shows
                    // the server message, if there is one.
                    if (data.code == 1) {
                        Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_baby_succeed), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (!TextUtils.isEmpty(data.msg)) {
                        OnlyYesDialog.newInstanceWithGravity("温馨提示", data.msg, Gravity.CENTER, "知道了", new StateListener() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onHide() {
                            }
                        }).showDialog(getSupportFragmentManager(), "add_child_refused");

                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                submitting = true;
                dismissLoading();
            }
        }, true);
    }

    //@category 添加老师和园长
    private void submitOther(String name, String password, String username, int calltype, String classids) {
        AddOtherRequest request = new AddOtherRequest();
        request.name = name;
        request.username = username;
        request.calltype = calltype;
        // class_ids is sent only for teachers, and password only for principals. The request type
        // is the current userType.
        if (userType == 2) {
            request.class_ids = classids;
        }
        request.type = userType;
        if (userType == 3) {
            request.password = password;
        }
        setLoadingState(contentState);
        RequestManager.getInstance().request(AddIDAct.this, ApiUrls.ADD_OTHER, request, AddOtherResult.class, new ResponseCallback<AddOtherResult>() {
            @Override
            public void onSuccess(AddOtherResult data) {
                submitting = true;
                dismissLoading();
                if (data != null) {
                    if (data.code == 1) {
                        if (userType == 2) {
                            Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_teacher_succeed), Toast.LENGTH_SHORT).show();
                        } else if (userType == 3) {
                            Toast.makeText(context, getString(net.torritra.wisdomtree.core.R.string.add_master_succeed), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        // Any code other than 1 shows the server message as a toast, and the
                        // screen stays open for another try.
                        Toast.makeText(context, data.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                submitting = true;
                dismissLoading();
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the static selections so they do not carry over to the next time the screen
        // opens. initViews recreates classList. A newer instance's list is left alone.
        if (classList == ownClassList) {
            classList.clear();
            classList = null;
            chengweiInfo = null;
        }
    }
}
