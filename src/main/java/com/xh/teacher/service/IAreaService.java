package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;
import com.xh.teacher.model.LocationListResult;

import java.util.List;

/**
 * 地区服务接口
 * 
 * @ClassName: IAreaService
 */
public interface IAreaService extends IBaseService {

    /**
     * 查询所有本地保存的省份
     * 
     * @return
     */
    List<Province> findAllProvince();

    /**
     * 查询指定省份的城市列表
     * 
     * @param pid
     * @return
     */
    List<City> findCityListByProvinceId(String pid);

    /**
     * 查询指定城市的区域列表
     * 
     * @param cid
     * @return
     */
    List<Distinct> findDistinctListByCityId(String cid);

    /**
     * 基础数据处理
     * 
     * @param result
     */
    void dealWithArea(LocationListResult result);
}
