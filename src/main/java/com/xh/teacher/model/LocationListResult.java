/*
 * Holds a three-level tree: an array of provinces, each with its own array of cities, and each
 * city with its own array of districts.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class LocationListResult extends XhResult {
	public static class DistinctResult implements JSONBean {
		public String distId, distName;
	}
	public static class CityResult implements JSONBean {
		public String cityId, cityName;
		public DistinctResult[] distinctList;
	}
	public static class ProvinceResult implements JSONBean {
		public String provId, provName;
		public CityResult[] cityList;
	}
	/**
	 * Stays null until assigned, and the array at each nested level can be null in the same way.
	 */
	public ProvinceResult[] returnResult;
}
