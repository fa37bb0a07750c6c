/*
 * Gives each bill category name a colour resource: the names set in the constructor get their own
 * colours, and any other name is placed in the fixed palette by its hash code, so the same name
 * always gets the same colour. One instance serves every chart.
 */
package com.peltenor.util;

import com.peltenor.mobileclient.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The colour of a bill category, by its name, shared by the bill charts (slices, legend tiles,
 * bars), so that a category keeps its colour on every chart. Names it does not know get one of
 * the same colours, always the same one for the same name.
 */
public class CategoryColorMapper {

	private static CategoryColorMapper instance;

	private final Map<String, Integer> colors = new HashMap<String, Integer>();
	/**
	 * This order fixes which colour an unknown name gets, so reordering or adding entries moves
	 * unknown names to other colours; the income colours are not here, so only their listed names
	 * get them.
	 */
	private final int[] palette = {R.color.ji_zhang_canyin, R.color.ji_zhang_gouwu, R.color.ji_zhang_jiaotong,
			R.color.ji_zhang_zhufang, R.color.ji_zhang_tongxin, R.color.ji_zhang_yiliao, R.color.ji_zhang_jiaoyu,
			R.color.ji_zhang_lvxing, R.color.ji_zhang_yule, R.color.ji_zhang_fushi, R.color.ji_zhang_riyong,
			R.color.ji_zhang_qiche, R.color.ji_zhang_shejiao, R.color.ji_zhang_qita};

	private CategoryColorMapper() {
		colors.put("餐饮", R.color.ji_zhang_canyin);
		colors.put("购物", R.color.ji_zhang_gouwu);
		colors.put("交通", R.color.ji_zhang_jiaotong);
		colors.put("住房", R.color.ji_zhang_zhufang);
		colors.put("通讯", R.color.ji_zhang_tongxin);
		// Both spellings of the communications category share one colour.
		colors.put("通信", R.color.ji_zhang_tongxin);
		colors.put("医疗", R.color.ji_zhang_yiliao);
		colors.put("教育", R.color.ji_zhang_jiaoyu);
		colors.put("旅行", R.color.ji_zhang_lvxing);
		colors.put("娱乐", R.color.ji_zhang_yule);
		colors.put("服饰", R.color.ji_zhang_fushi);
		colors.put("其他", R.color.ji_zhang_qita);
		colors.put("工资", R.color.ji_zhang_gongzi);
		colors.put("奖金", R.color.ji_zhang_jiangjin);
		colors.put("兼职", R.color.ji_zhang_jianzhi);
		colors.put("理财", R.color.ji_zhang_licai);
		colors.put("其他收入", R.color.ji_zhang_lijin);
	}

	public static synchronized CategoryColorMapper getInstance() {
		if (instance == null) {
			instance = new CategoryColorMapper();
		}
		return instance;
	}

	/** The category's colour resource. */
	public int getColorRes(String name) {
		Integer color = name == null ? null : colors.get(name);
		if (color != null) {
			return color;
		}
		int hash = name == null ? 0 : name.hashCode();
		// Adding the length again keeps the index in 0..13 when the hash is negative: hash -17
		// gives -17 % 14 = -3, then 11, then 11; hash 30 gives 2 and stays 2. A null name takes
		// index 0.
		return palette[(hash % palette.length + palette.length) % palette.length];
	}

	public int getColor(String name) { return getColorRes(name); }
}
