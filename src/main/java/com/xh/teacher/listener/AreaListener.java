/*
 * Callback for a picked province, city and district. The method body is empty, so callers subclass
 * and override it.
 */
package com.xh.teacher.listener;

import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;

public class AreaListener {
	public void onAreaSelected(Province province, City city, Distinct distinct) {

	}
}
