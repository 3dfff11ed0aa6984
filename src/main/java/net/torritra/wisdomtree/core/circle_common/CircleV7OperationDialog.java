package net.torritra.wisdomtree.core.circle_common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;

/**
 * Bottom menu of actions for an article, comment or task. The actions are built in the constructor
 * from the target's role flags, and show() does nothing when none apply.
 */
@SuppressLint("ValidFragment")
public class CircleV7OperationDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private Context context;
    private View rootView;
    private ListView listView;
    private OperationAdapter operationAdapter;
    private OnOperationClickListener clickListener;
    private ArrayList<CircleV7Operation> operations = new ArrayList<>();

    private CircleV7CommentsResult.CircleV7Comment comment;
    private CircleV7Article article;
    private int sourceType; // 0 - 文章，1 - 评论
    private TaskDetailResult.TaskRole taskRole;

    private int targetPosition;
    private int topStatus = 0; // 0 - 未置顶 ， 1 - 已经置顶
    private int roleType = 0;
    private Object target;
    private boolean canManageTop;

    /**
     * A no-argument constructor is required for the framework to instantiate the fragment.
     */
    public CircleV7OperationDialog() {
    }

    /**
     * roleType only matters for tasks (sourceType 2), where it picks the delete code.
     */
    public CircleV7OperationDialog(Context context, int sourceType, int roleType, Object target, OnOperationClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.roleType = roleType;
        this.sourceType = sourceType;
        this.target = target;
        buildOperations();
    }

    public CircleV7OperationDialog(Context context, int sourceType, Object target, int targetPosition, OnOperationClickListener clickListener) {
        this();
        this.context = context;
        this.clickListener = clickListener;
        this.sourceType = sourceType;
        this.target = target;
        this.targetPosition = targetPosition;
        buildOperations();
    }

    public CircleV7OperationDialog(Context context, int sourceType, Object target, int targetPosition, boolean canManageTop, OnOperationClickListener clickListener) {
        this();
        this.context = context;
        this.clickListener = clickListener;
        this.sourceType = sourceType;
        this.target = target;
        this.targetPosition = targetPosition;
        this.canManageTop = canManageTop;
        buildOperations();
    }

    public CircleV7OperationDialog(Context context, int sourceType, int topStatus, Object target, int targetPosition, OnOperationClickListener clickListener) {
        this();
        this.context = context;
        this.clickListener = clickListener;
        this.sourceType = sourceType;
        this.topStatus = topStatus;
        this.target = target;
        this.targetPosition = targetPosition;
        buildOperations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dynamic_dperation_dialog, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        operationAdapter = new OperationAdapter();
        listView.setAdapter(operationAdapter);
        return rootView;
    }

    private void buildOperations() {

        if (operations == null) {
            operations = new ArrayList<>();
        }
        // Clears first, so that rebuilding never duplicates entries.
        operations.clear();

        // With no target or no logged-in user the list stays empty, so the dialog will not show.
        if (target == null || App.getUserInfo() == null) {
            return;
        }


        CircleV7Article.Author author = new CircleV7Article.Author();
        if (target instanceof CircleV7Article) {
            article = (CircleV7Article) target;
            if (article != null && article.author != null) {
                author = article.author;
            }
        } else if (target instanceof CircleV7CommentsResult.CircleV7Comment) {
            comment = (CircleV7CommentsResult.CircleV7Comment) target;
            if (comment != null) {
                author = comment.author;
            }
        } else if (target instanceof TaskDetailResult.TaskRole) {
            taskRole = (TaskDetailResult.TaskRole) target;
        }

        // Each operation carries a numeric code, which the listener uses to tell the actions
        // apart. The order in which they are added is the order of the menu.
        if (sourceType == 0) { // 文章
            if (article != null && article.role != null) {
                if (article.role.canRecommend) {
                    operations.add(new CircleV7Operation(11, "推荐"));
                }
                if (article.role.canTop) {
                    // topStatus comes from the constructor (0 means not pinned), so it decides pin
                    // (0) versus unpin (5).
                    if (topStatus == 0) {
                        operations.add(new CircleV7Operation(0, "置顶"));
                    } else {
                        operations.add(new CircleV7Operation(5, "取消置顶"));
                    }
                }
                if (article.role.canDel) {
                    operations.add(new CircleV7Operation(3, "删除"));
                }
                if (article.role.canBlock) {
                    operations.add(new CircleV7Operation(4, "屏蔽"));
                }
                if (article.role.canReport) {
                    operations.add(new CircleV7Operation(2, "举报"));
                }
            }
        } else if (sourceType == 1) { // 评论
            if (comment != null && comment.role != null) {
                if (comment.role.canDel) {
                    operations.add(new CircleV7Operation(3, "删除"));
                }
                if (comment.role.canReply) {
                    operations.add(new CircleV7Operation(1, "回复"));
                }
                if (comment.role.canReport) {
                    operations.add(new CircleV7Operation(2, "举报"));
                }
                if (comment.role.canBlock) {
                    operations.add(new CircleV7Operation(4, "屏蔽"));
                }

                // Comment pinning uses its own codes, 9 and 10, and follows the comment's own top
                // field instead of topStatus.
                if (canManageTop) {
                    if (comment.top == 0) {
                        operations.add(new CircleV7Operation(9, "置顶"));
                    } else {
                        operations.add(new CircleV7Operation(10, "取消置顶"));
                    }
                }
            }
        } else if (sourceType == 2 && taskRole != null) {
            if (taskRole.can_del) {
                // roleType 3 gets delete code 7, roleType 1 or 2 gets code 6, and any other
                // roleType gets no delete entry.
                if (roleType == 3) {
                    operations.add(new CircleV7Operation(7, "删除"));
                } else if (roleType == 1 || roleType == 2) {
                    operations.add(new CircleV7Operation(6, "删除"));
                }
            }
            if (taskRole.can_share) {
                operations.add(new CircleV7Operation(8, "分享"));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the dialog is built with it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dimamount_4_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Widens the dialog to the full display width and keeps its current height.
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
    }

    class OperationAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getOperation(position);
        }

        @Override
        public int getCount() {
            return ListUtils.size(operations);
        }

        public CircleV7Operation getOperation(int position) {
            return operations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row view is inflated on every call, so the recycled view is never reused.
            View itemView = View.inflate(context, R.layout.item_authority_operation, null);
            TextView conetxtTextView = (TextView) itemView.findViewById(R.id.tv_authority_name);

            if (operations != null && ListUtils.size(operations) > 0) {
                CircleV7Operation operation = operations.get(position);
                conetxtTextView.setText(TextUtils.isEmpty(operation.operate_name) ? "" : operation.operate_name);
            }
            return itemView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        if (clickListener != null) {
            clickListener.onOperationClick(itemView, operations, position, sourceType);
        }
        // Dismissal allows state loss, so it does not throw after the state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With no operations the dialog is never shown.
        if (ListUtils.size(operations) == 0) {
            return;
        }
        super.show(manager, tag);
    }

    public interface OnOperationClickListener {
        void onOperationClick(View view, ArrayList<CircleV7Operation> operations, int position, int sourceType);
    }
}
