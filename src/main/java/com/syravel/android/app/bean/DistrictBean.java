/*
 * Tree node for a region: children maps a code to each sub-region, and getList flattens that map
 * into a cached list used for index lookups.
 */
package com.syravel.android.app.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class DistrictBean implements Cloneable {
	public String lid;
	public String text;
	public HashMap<String, DistrictBean> children;
	
	private ArrayList<DistrictBean> list;
	
	/**
	 * 返回所有下级区域的列表，首次调用时生成并缓存
	 * @return
	 */
	public ArrayList<DistrictBean> getList() {
		// The list is built once from children and not rebuilt, so later changes to children are
		// not reflected; its order follows HashMap iteration, not code order.
		if (list == null) {
			list = new ArrayList<DistrictBean>();
			for (String code : children.keySet()) {
				list.add(children.get(code));
			}
		}
		return list;
	}
	
	public DistrictBean getDistrictBeanByIndex(int index) {
		return getList().get(index);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the same children map and cached
		// list.
		return super.clone();
	}
}
