/*
 * Holds one menu row's icon resource and name and derives a package-visible row type from them: 0
 * when an icon is set, 1 for a name without an icon, and 2 when there is neither.
 */
package com.valrero.waimaotong.adapter;

import android.text.TextUtils;

/**
 * 每一行ListView对应的Item对象类
 * 
 */
public class LvMenuItem
{
	/**
	 * lv item的name
	 */
	private String name = "";
	/**
	 * 图标
	 */
	private int icon;

	int type;

	public LvMenuItem(int icon, String name)
	{
		this.icon = icon;
		this.name = name;
		if (icon == 0 && TextUtils.isEmpty(name))
		{
			type = 2;
		} else
		{
			if (icon == 0){
				type = 1;
			}else {
				type = 0;
			}

		}
		// An icon given with an empty name lands in type 0 and is rejected here.
		if (type != 2)
		{
			if (TextUtils.isEmpty(name))
			{
				throw new IllegalArgumentException(
						"you need set a name for a non-SEPARATOR item");
			}
		}
	}

	public LvMenuItem(String name)
	{
		this(0, name);
	}

	public LvMenuItem()
	{
		this(null);
	}
	public String getName()
	{
		return name;
	}

	public int getIcon()
	{
		return icon;
	}
}
