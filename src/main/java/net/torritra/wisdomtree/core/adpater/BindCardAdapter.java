package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.punch.CardItem;

/**
 * 绑定的卡片适配器
 */

public class BindCardAdapter extends BaseAdapter
{

	/**
	 * cardType selects the label and button rules below (1001 to 1006); mode 1 shows report loss,
	 * mode 2 shows rebind.
	 */
	private int cardType;
	private int mode;
	private Context context;
	private ArrayList<CardItem> cards;
	private CardActionListener listener;

	public BindCardAdapter(Context context, int cardType, int mode)
	{
		this.context = context;
		this.cardType = cardType;
		this.mode = mode;
	}

	public void setCards(ArrayList<CardItem> cards)
	{
		this.cards = cards;
		// Refreshes immediately, unlike the other adapters whose setters leave that to the caller.
		this.notifyDataSetChanged();
	}

	public void setListener(CardActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		return ListUtils.size(cards);
	}

	public CardItem getCard(int position)
	{
		return cards.get(position);
	}

	@Override
	public Object getItem(int position)
	{
		return getCard(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CardViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new CardViewHolder();
			convertView = View.inflate(context, R.layout.item_ge_bind_card, null);
			viewHolder.operatorInfo = (TextView)convertView.findViewById(R.id.tv_operator_info);  // 几某时绑定 已经开启
			viewHolder.cardNumber = (TextView)convertView.findViewById(R.id.tv_card_num);         // 卡号
			viewHolder.classInfo = (TextView)convertView.findViewById(R.id.tv_school_class);      // 所在班级
			viewHolder.reportLoss = (TextView)convertView.findViewById(R.id.tv_card_report_loss); // 挂失
			viewHolder.leftIcon = (ImageView)convertView.findViewById(R.id.iv_left);              // 左边图标
			viewHolder.unbindButton = (TextView)convertView.findViewById(R.id.tv_card_unbind);    // 解绑按钮

			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (CardViewHolder)convertView.getTag();

		final CardItem card = cards.get(position);
		/**
		 * 所在班级
		 */
		switch (cardType)
		{
			// 1001, 1003 and 1005 show person, school and class; 1002, 1004 and 1006 drop the
			// class.
			case 1001:
			case 1003:
			case 1005:
				// If no branch matches, the recycled row keeps its previous class text.
				if (!TextUtils.isEmpty(card.personName) && !TextUtils.isEmpty(card.schoolName) && !TextUtils.isEmpty(card.className))
					viewHolder.classInfo.setText(card.personName + " · " + card.schoolName + " · " + card.className);
				else if (TextUtils.isEmpty(card.personName) && !TextUtils.isEmpty(card.schoolName) && !TextUtils.isEmpty(card.className))
					viewHolder.classInfo.setText(card.schoolName + " · " + card.className);
				else if (TextUtils.isEmpty(card.personName) && !TextUtils.isEmpty(card.schoolName) && TextUtils.isEmpty(card.className))
					viewHolder.classInfo.setText(card.schoolName);

				break;

			case 1002:
			case 1004:
			case 1006:
				if (!TextUtils.isEmpty(card.personName) && !TextUtils.isEmpty(card.schoolName))
					viewHolder.classInfo.setText(card.personName + " · " + card.schoolName);
				else if (TextUtils.isEmpty(card.personName) && !TextUtils.isEmpty(card.schoolName))
					viewHolder.classInfo.setText(card.schoolName);

				break;
		}

		/**
		 * 解绑
		 */
		switch (cardType)
		{
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1006:
				viewHolder.unbindButton.setVisibility(View.VISIBLE);

				// 解绑按钮的状态 0表示已过期30天 1表示未过期
				if (card.unbindEnable == 0)
					viewHolder.unbindButton.setAlpha(0.3f);
				else
					viewHolder.unbindButton.setAlpha(1f);

				// The listener is re-created each bind so it captures this row's card and
				// position.
				viewHolder.unbindButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A disabled card still receives clicks so it can show the toast instead
						// of unbinding.
						if (card.unbindEnable != 0)
						{
							if (listener != null)
								listener.onUnbind(position, mode);
						}
						if (card.unbindEnable == 0)
							Toast.makeText(context, "此卡绑定已超过30天，无法解绑！", Toast.LENGTH_SHORT).show();
					}
				});
				break;
		}

		/**
		 * 卡号
		 */
		if (!TextUtils.isEmpty(card.cardNo))
		{
			String cardNumber = ValidationUtils.formatGroupedByFour(card.cardNo);
			viewHolder.cardNumber.setText(cardNumber);
		}

		/**
		 * 几年几月绑定 | 已经开启
		 */
		if (!TextUtils.isEmpty(card.bindTime) && cardType != 1001)
		{
			viewHolder.operatorInfo.setVisibility(View.VISIBLE);
			viewHolder.operatorInfo.setText(String.format(context.getString(R.string.bind_card_info_v2), card.bindTime));
		}
		else
			viewHolder.operatorInfo.setVisibility(View.GONE);

		/**
		 * 挂失 | 重新绑定
		 */
		if (mode == 1)
		{
				if (card.cardMedium == 4)
					viewHolder.leftIcon.setImageResource(R.drawable.bg_timecard_circle_vip);
				else
				{
					// Non-VIP cards alternate blue and green by row, e.g. position 0 blue,
					// position 1 green.
					if (position % 2 == 0)
						viewHolder.leftIcon.setImageResource(R.drawable.bg_timecard_circle_blue);
					else
						viewHolder.leftIcon.setImageResource(R.drawable.bg_timecard_circle_green);
				}

				switch (cardType)
				{
					case 1001:
					case 1002:
					case 1003:
					case 1004:
					case 1005:
						viewHolder.reportLoss.setText(context.getString(R.string.report_the_loss));
						viewHolder.reportLoss.setVisibility(View.VISIBLE);
						viewHolder.reportLoss.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (listener != null)
									listener.onReportLoss(position);
							}
						});
						break;

					case 1006:
						// INVISIBLE rather than GONE keeps the row layout the same width as other
						// types.
						viewHolder.reportLoss.setVisibility(View.INVISIBLE);
						break;
				}
		}
		else if (mode == 2)
		{
			// Any mode other than 1 or 2 leaves the icon and report button from the recycled view.
			viewHolder.leftIcon.setImageResource(R.drawable.bg_timecard_circle_red);
			switch (cardType)
			{
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1005:
					viewHolder.reportLoss.setText(context.getString(R.string.rebind));
					viewHolder.reportLoss.setVisibility(View.VISIBLE);
					viewHolder.reportLoss.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (listener != null)
								listener.onRebind(position);
						}
					});
					break;

				case 1006:
					viewHolder.reportLoss.setVisibility(View.INVISIBLE);
					break;
			}
		}

		return convertView;
	}

	public interface CardActionListener
	{
		void onUnbind(int position, int mode);

		void onReportLoss(int position);

		void onRebind(int position);
	}

	public class CardViewHolder
	{
		public ImageView leftIcon;
		public TextView operatorInfo;
		public TextView cardNumber;
		public TextView classInfo;
		public TextView unbindButton;
		public TextView reportLoss;
	}
}
