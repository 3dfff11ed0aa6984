package net.torritra.wisdomtree.core.adpater;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.MessageAisleResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;

/**
 * List adapter for assistant push messages: each row shows a time stamp, an avatar, text with
 * links and emoji, and an optional picture that can open a web page or native screen.
 */
public class SecretaryMessageAdapter extends BaseListAdapter<MessageAisleResult.MessageAisleInfo>
{
    private float density;

    public SecretaryMessageAdapter(Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        // Density is read once here, so the 213dp picture width below does not pick up a density
        // change while the adapter lives.
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SecretaryViewHolder holder;
        if (convertView == null) {
            holder = new SecretaryViewHolder();
            convertView = View.inflate(context, R.layout.item_zhs_small_sectary, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_head);
            holder.contentView = (MTextView) convertView.findViewById(R.id.tv_chat_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_stamp);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (SecretaryViewHolder) convertView.getTag();
        }
        final MessageAisleResult.MessageAisleInfo info = getItem(position);
        // A sendtime that does not match this pattern gives null, and then the time view keeps
        // whatever a recycled row showed before.
        Date date = DateUtils.parseDate(info.sendtime, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            holder.timeView.setText(DateUtils.formatRelativeTimeShort(date.getTime() + ""));
        }
        AvatarLoader.displayAvatar(info.headurl, holder.avatarView, R.drawable.icon_zhs_secretary);
        String content = info.pushContent;
        if (!TextUtils.isEmpty(content)) {
            // Escaped "\n" and "\r" sequences in the text become real breaks, then every carriage
            // return becomes a newline, so "a\\r\\nb" ends as "a\n\nb".
            content = content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            float textSize = holder.contentView.getTextSize();
            // The prefix comes from the string resource with both arguments empty; the content is
            // appended to the same builder, and text points at that builder.
            SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.sectary_content, "", "")));
            Spanned text = builder;
            builder.append(content);
            // Only text with a link goes through linkify, which returns a new Spanned that
            // replaces text.
            if (LinkDetector.getInstance().hasLink(text)) {
                text = LinkDetector.getInstance().linkify(context, holder.contentView, text);
            }
            holder.contentView.setLineSpacingDP(4);
            holder.contentView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, text, textSize));
        } else {
            holder.contentView.setText("");
        }

        if (!TextUtils.isEmpty(info.imageUrl)) {
            holder.picView.setVisibility(View.VISIBLE);
            int resId;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picView.getLayoutParams();
            // Width is 213dp in pixels, so at density 2.0 it is 426px; a "1:1" image gets 426x426
            // and anything else 426x213.
            params.width = (int) (213*density);
            if ("1:1".equals(info.imageType)) {
                params.height = params.width;
                resId = R.drawable.circle_bg_default_1_1;
            } else {
                params.height = params.width / 2;
                resId = R.drawable.circle_bg_default_2_1;
            }
            holder.picView.setLayoutParams(params);

            // The tag records the URL last requested for this view, so a recycled row showing the
            // same URL skips a reload.
            Object tag = holder.picView.getTag();
            if (tag == null || !TextUtils.equals((CharSequence)tag, info.imageUrl)) {
                ImageLoaderUtil.displayImage(holder.picView, info.imageUrl, ImageOptionsFactory.getInstance().getResourceOptions(resId));
                holder.picView.setTag(info.imageUrl);
            }
        } else {
            holder.picView.setVisibility(View.GONE);
        }

        // The listener is set on every row, even when the picture is hidden, and it captures this
        // row's info.
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jumpType 1 needs a non-empty jumpUrl and opens it in the web view with an empty
                // title.
                if (info.jumpType == 1 && !TextUtils.isEmpty(info.jumpUrl)) {
                    // 外链
                    BundleParamsBean bbParam = new BundleParamsBean();
                    bbParam.addParam("web_url", info.jumpUrl);
                    bbParam.addParam("web_title", "");
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bbParam);
                } else if (info.jumpType == 2 && info.targetNative != null && !TextUtils.isEmpty(info.targetNative.link) && App.getAppType() == 1) {
                    // 原生链
                    TargetNativeDispatcher.getInstance().dispatch(info.targetNative);
                    String link = info.targetNative.link;
                    // Once dispatched, these link values also finish the hosting activity; this
                    // cast needs the adapter's context to be an Activity.
                    if (link.equals("banjiquan") || link.equals("faxian") || link.equals("xiaoxi") || link.equals("wode") || link.equals("zhibo") || link.equals("wenzhang")) {
                        ((Activity)context).finish();
                    }
                }
            }
        });
        return convertView;
    }

    private class SecretaryViewHolder {
        ImageView avatarView;
        MTextView contentView;
        ImageView picView;
        TextView timeView;
    }
}
