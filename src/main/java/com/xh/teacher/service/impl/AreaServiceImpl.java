/*
 * Rebuilds the stored province, city and district tables from a server location list, and answers
 * lookups over them. dealWithArea wipes all three tables, then walks the nested result. Each city
 * gets its province's id and name, and each district gets both its city's and its province's. The
 * three lists are saved in parent-to-child order. The finders filter cities by provinceId and
 * districts by cityId, so they reflect only the latest dealWithArea call.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.LocationListResult;
import com.xh.teacher.service.IAreaService;

import java.util.ArrayList;
import java.util.List;

public class AreaServiceImpl extends BaseServiceImpl implements IAreaService {

	public AreaServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}

	@Override
	public void dealWithArea(LocationListResult result) {
		// 清空所有的省市区表数据
		this.deleteAll(Province.class);
		this.deleteAll(City.class);
		this.deleteAll(Distinct.class);
		// The tables are cleared before this check, so a null returnResult leaves all three empty
		// instead of keeping old rows.
		if (result.returnResult != null) {

			List<Province> provinceList = new ArrayList<Province>();
			List<City> cityList = new ArrayList<City>();
			List<Distinct> distinctList = new ArrayList<Distinct>();
			for (LocationListResult.ProvinceResult provinceResult : result.returnResult) {
				Province province = new Province();
				province.init(provinceResult.provId, provinceResult.provName);
				provinceList.add(province);
				if (provinceResult.cityList != null) {
					for (LocationListResult.CityResult cityResult : provinceResult.cityList) {
						City city = new City();
						// The province id read back here is the provinceId value that
						// findCityListByProvinceId matches on.
						city.init(cityResult.cityId, cityResult.cityName,
								province.getId(), province.getName());
						cityList.add(city);
						if (cityResult.distinctList != null) {
							for (LocationListResult.DistinctResult distinctResult : cityResult.distinctList) {
								Distinct distinct = new Distinct();
								distinct.init(distinctResult.distId,
										distinctResult.distName, city.getId(),
										city.getName(), province.getId(),
										province.getName());
								distinctList.add(distinct);
							}
						}
					}
				}
			}

			// 保存省市区
			this.saveList(provinceList);
			this.saveList(cityList);
			this.saveList(distinctList);
		}

	}

	@Override
	public List<Province> findAllProvince() {
		return this.findAll(Province.class);
	}

	@Override
	public List<City> findCityListByProvinceId(String provinceId) {
		return this.findAllByWhere(City.class, "provinceId=?",
				new String[] { provinceId });
	}

	@Override
	public List<Distinct> findDistinctListByCityId(String cityId) {
		return this.findAllByWhere(Distinct.class, "cityId=?",
				new String[] { cityId });
	}

}
