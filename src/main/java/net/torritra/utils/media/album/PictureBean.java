package net.torritra.utils.media.album;

import java.io.Serializable;

public class PictureBean implements Serializable
{
	public String thumb_pic;

	public String orig_pic;

	public String original_pic;

	public int degrees = 0;

	public boolean islocal = false;

	/**
	 * Only thumb_pic decides equality. A null thumb_pic on this object throws
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean flag = false;
		if (null != obj)
		{
			if (this == obj)
			{
				flag = true;
			}
			else if (getClass() == obj.getClass())
			{
				final PictureBean bean = (PictureBean) obj;
				if (thumb_pic.equals(bean.thumb_pic))
				{
					flag = true;
				}
			}
		}
		return flag;
	}
}
