package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ChengweiRequest;
import net.torritra.wisdomtree.net.bean.ChengweiResult;
import net.torritra.wisdomtree.net.bean.ClassRequest;
import net.torritra.wisdomtree.net.bean.ClassResult;
import net.torritra.wisdomtree.net.bean.TeacheInfoUpdateRequest;
import net.torritra.wisdomtree.net.bean.TeacheInfoUpdateResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.schoolmaster.frg.SchoolContactFrg;

public class MUpdateTeacherInfoAct extends BaseFragAct
{
    /**
     * Shared with the class and title pickers, which edit it while this screen is paused; onResume
     * re-reads it. Created in onTapExit and cleared and nulled in onDestroy, so it is null
     * whenever no instance of this screen is alive.
     */
    public static ArrayList<ClassResult.Classinfo> selectedClasses = null;
    /**
     * Also shared with the title picker. A type_id of -1 means the title from UserInfo has not yet
     * been matched against the server's title list.
     */
    public static ChengweiResult.ChengweiInfo chengweiInfo = null;
    /** The instance that last set up the shared state above; only it may clear that state. */
    private static MUpdateTeacherInfoAct owner = null;
    private ArrayList<ClassResult.Classinfo> classInfoList = new ArrayList<>();
    private ChengweiResult chengweiResult = null;
    private ClassResult classResult = null;
    private LinearLayout classLayout;
    private LinearLayout chengweiLayout;
    private TextView chengweiText;
    private TextView classText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private UserInfo userInfo = null;
    /**
     * Acts as a gate rather than a busy flag: true means a submit may start. It is set false when
     * a request is sent and back to true in either callback, so repeated taps on confirm send only
     * one request.
     */
    private boolean submitting = true;

    @Override
    public int getLayoutId()
    {
        return R.layout.act_update_teacher;
    }

    @Override
    public boolean hasTitleBar()
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    /**
     * Despite its name, this sets up the whole screen from the "UserInfo" intent extra. That extra
     * must be present, because userInfo.classes is read without a null check.
     */
    private void onTapExit()
    {
        selectedClasses = new ArrayList<>();
        owner = this;

        applyTitleWithLeftIconAndButton("修改教师信息", net.torritra.utils.R.drawable.icon_back, "确定");
        classLayout = findViewById(R.id.ll_choose_class);
        chengweiLayout = findViewById(R.id.ll_choose_chengwei);
        classText = findViewById(R.id.tv_class);
        chengweiText = findViewById(R.id.tv_chengwei);

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);

        nameEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Reads the field and, if ValidationUtils.removeSpecialChars changed it, writes
                // the filtered text back. The write fires this watcher again, but the second pass
                // finds nothing to remove, so the loop ends.
                String str = nameEdit.getText().toString();
                String value = ValidationUtils.removeSpecialChars(str.toString());
                if (!str.equals(value))
                {
                    nameEdit.setText(value);
                    nameEdit.setSelection(value.length());//光标移到最后
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        classLayout.setOnClickListener(this);
        chengweiLayout.setOnClickListener(this);

        userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if (userInfo.classes != null)
        {
            for (int i = 0; i < userInfo.classes.size(); i++)
            {
                // A new outer ClassResult is needed only to build the inner Classinfo. This copies
                // just the name and id of each class the teacher already has.
                ClassResult classResult = new ClassResult();
                ClassResult.Classinfo classinfo = classResult.new Classinfo();
                classinfo.class_name = userInfo.classes.get(i).class_name;
                classinfo.class_id = userInfo.classes.get(i).class_id;
                selectedClasses.add(classinfo);
            }
        }

        chengweiInfo = new ChengweiResult().new ChengweiInfo();
        chengweiInfo.call = userInfo.call;
        // Marks the title as unmatched; loadChengweiList resolves the id by matching the call
        // text.
        chengweiInfo.type_id = -1;

        nameEdit.setText(userInfo.name);
        phoneEdit.setText(userInfo.mobile);

        loadClassList();
        // Type 2 is passed through unchanged as the request type for the title list.
        loadChengweiList(2);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // When nothing is selected, the text is left as it was, so clearing every class does not
        // clear the label. Names are comma-joined, e.g. "A" and "B" give "A,B".
        if (ListUtils.size(selectedClasses) > 0)
        {
            String className = "";
            for (int i = 0; i < selectedClasses.size(); i++)
            {
                if (className.equals(""))
                {
                    className = selectedClasses.get(i).class_name;
                }
                else
                {
                    className = className + "," + selectedClasses.get(i).class_name;
                }
            }
            classText.setText(className);
        }

        if (chengweiInfo != null)
        {
            chengweiText.setText(chengweiInfo.call);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_choose_class:
                // classResult may still be null if the class list has not loaded or the user is
                // not logged in.
                MAddIDChooseClassAct.start(this, classResult, 1);
                break;
            case R.id.ll_choose_chengwei:
                Intent intent = new Intent(this, MAddIDChengWeiAct.class);
                intent.putExtra("CHENGWEI", chengweiResult);
                intent.putExtra("formId", 1);
                startActivity(intent);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right_btn:
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(name))
                {
                    Toast.makeText(context, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (name.length() < 1 || name.length() > 16)
                {
                    Toast.makeText(context, getString(R.string.add_name_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(phone))
                {
                    Toast.makeText(context, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (phone.length() != 11)
                {
                    Toast.makeText(context, getString(R.string.add_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                String classId = "";
                if (ListUtils.size(selectedClasses) > 0)
                {
                    for (int i = 0; i < selectedClasses.size(); i++)
                    {
                        if (classId.equals(""))
                        {
                            // Ids are comma-joined in selection order, e.g. 3 and 7 give "3,7".
                            // With no classes selected, an empty string is sent.
                            classId = classId + selectedClasses.get(i).class_id;
                        }
                        else
                        {
                            classId = classId + "," + selectedClasses.get(i).class_id;
                        }
                    }
                }

                // 12 is used only when chengweiInfo is null. If the title never matched, type_id
                // stays -1 and -1 is sent.
                int call = 12;
                if (chengweiInfo != null)
                {
                    call = chengweiInfo.type_id;
                }

                if (submitting)
                {
                    submitting = false;
                    submitTeacherInfo(name, phone, call, classId);
                }
                break;
        }
    }

    private void loadClassList()
    {
        if (!UserSessionManager.getInstance().isLoggedIn(context))
        {
            return;
        }
        ClassRequest request = new ClassRequest();
        request.user_id = App.getUserInfo().user_id;
        request.type = "4";
        RequestManager.getInstance().request(this, ApiUrls.CLASS_LIST, request, ClassResult.class, new ResponseCallback<ClassResult>()
        {
            @Override
            public void onSuccess(ClassResult result)
            {
                if (result != null)
                {
                    classInfoList.clear();
                    // result.list is assumed to be non-null. The list is rebuilt from scratch on
                    // each success.
                    for (int i = 0; i < result.list.size(); i++)
                    {
                        classInfoList.add(result.list.get(i));
                    }
                    classResult = result;

                }
            }

            @Override
            public void onError(int code, Object msg)
            {
            }

        }, false);
    }

    private void loadChengweiList(int type_s)
    {
        if (!UserSessionManager.getInstance().isLoggedIn(context))
        {
            return;
        }

        ChengweiRequest request = new ChengweiRequest();
        request.type = type_s;
        RequestManager.getInstance().request(this, ApiUrls.CHENGWEI_LIST, request, ChengweiResult.class, new ResponseCallback<ChengweiResult>()
        {
            @Override
            public void onSuccess(ChengweiResult result)
            {
                if (result != null)
                {
                    chengweiResult = result;
                    // Only an unmatched title is resolved, so a choice made in the picker before
                    // the list arrives is kept. If several entries share the same call text, the
                    // last one wins.
                    if (chengweiInfo.type_id == -1)
                    {
                        for (int i = 0; i < chengweiResult.list.size(); i++)
                        {
                            if (chengweiResult.list.get(i).call.equals(chengweiInfo.call))
                            {
                                chengweiInfo.type_id = chengweiResult.list.get(i).type_id;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, Object msg)
            {
            }

        }, false);
    }

    private void submitTeacherInfo(final String name, final String phone, final int call, final String classIds)
    {
        TeacheInfoUpdateRequest request = new TeacheInfoUpdateRequest();
        request.calltype = call;
        request.name = name;
        request.user_id = userInfo.user_id;
        request.username = phone;
        request.class_ids = classIds;
        setLoadingState(contentState);
        RequestManager.getInstance().request(this, ApiUrls.TEACHER_INFO_UPDATE, request, TeacheInfoUpdateResult.class,
                new ResponseCallback<TeacheInfoUpdateResult>()
                {
                    @Override
                    public void onSuccess(TeacheInfoUpdateResult result)
                    {
                        // Re-opens the submit gate before looking at the result, so a failed or
                        // rejected update can be retried.
                        submitting = true;
                        dismissLoading();
                        if (result != null)
                        {
                            if (result.code == 1)
                            {
                                Toast.makeText(context, getString(R.string.update_teacher_succeed), Toast.LENGTH_SHORT).show();
                                // Tells the contact list to refresh after this screen finishes.
                                SchoolContactFrg.needReload = true;
                                finish();
                            }
                            else
                            {
                                Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Object msg)
                    {
                        submitting = true;
                        dismissLoading();
                    }

                }, true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears and then drops the shared state so the next screen starts fresh, unless a newer
        // instance has already taken it over. This throws if selectedClasses is already null.
        if (owner == this)
        {
            selectedClasses.clear();
            selectedClasses = null;

            chengweiInfo = null;
            owner = null;
        }
    }
}
