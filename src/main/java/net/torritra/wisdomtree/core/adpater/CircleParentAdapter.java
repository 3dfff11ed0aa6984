package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class CircleParentAdapter extends TimeLineAdapter3 {
    private static final String TAG = CircleParentAdapter.class.getSimpleName();

    private Context context;

    public CircleParentAdapter(UserInfo user, Context context, TimeLineActionListener action) {
        super(user, context, action);
        this.context = context;
        // The layout is set after super(...) returns, so this layout is used for rows only if the
        // parent inflates itemLayoutRes later, in getView.
        itemLayoutRes = R.layout.item_circle_of_parent;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // conditions.get(position) and getCondition(position) are read separately, and name
        // colouring mixes both.
        Condition condition = conditions.get(position);
        Condition conditionT = getCondition(position);
        new com.google.gson.Gson();
        // A row with no condition or no sender is kept in the list but hidden.
        if (condition == null || condition.from_user == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            if (nameView != null && condition != null && condition.from_user != null) {
                if (condition.from_user.type != 1) {
                    nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                } else {
                    // This reads the sender from conditionT, which is not null-checked here, while
                    // the test above used condition.
                    if (conditionT.from_user.is_member == 1) {
                        nameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                    } else {
                        nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    }
                }
            }
            if (conditionT != null) {
                ImageView type = (ImageView) view.findViewById(R.id.time_line_type);
                // Type 2 always shows the notice icon. Types 3 and 5 show album and video icons
                // only when the sender type is not 1. Type 1 and all other values hide the icon.
                switch (conditionT.type) {
                    case 1:
                        type.setVisibility(View.GONE);
                        break;
                    case 2:
                        type.setVisibility(View.VISIBLE);
                        type.setImageResource(R.drawable.time_line_type_notice);
                        break;
                    case 3:
                        if (condition.from_user.type != 1) {
                            type.setVisibility(View.VISIBLE);
                            type.setImageResource(R.drawable.time_line_type_ablum);
                        } else {
                            type.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (condition.from_user.type != 1) {
                            type.setVisibility(View.VISIBLE);
                            type.setImageResource(R.drawable.time_line_type_video);
                        } else {
                            type.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        type.setVisibility(View.GONE);
                        break;
                }
                // For senders of type 1 this overrides the switch: the icon shows the secret badge
                // if issecret is 1 and is hidden otherwise.
                if (condition != null && condition.from_user != null &&
                        condition.from_user.type == 1) {
                    if (conditionT.issecret == 1) {
                        type.setVisibility(View.VISIBLE);
                        type.setImageResource(R.drawable.time_line_type_secret);
                    } else {
                        type.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

}
