package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Manager;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;
import com.xh.teacher.model.AccountBaseResult;
import com.xh.teacher.model.ManagerListResult;

import java.util.List;

/**
 * 身份服务接口
 * 
 * @ClassName: IUserService
 */
public interface IUserService extends IBaseService {
    
    /**
     * 清空数据库
     */
    public void clearDatabase();

    /**
     * 处理登录需要的本地数据
     * 
     * @param result
     * @return
     */
    User dealWith(AccountBaseResult.ReturnResult result);

    /**
     * 后台保存管理列表
     * 
     * @param result
     */
    List<Manager> dealWith(ManagerListResult result);
    
    /**
     * 绑定账号
     * 
     * @param UserId
     * @param type
     * @return
     */
    UserThird getUserThird(String UserId, String type);
}
