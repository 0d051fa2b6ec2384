/*
 * Stores the account returned by the server together with its UserThird rows and the manager list,
 * and clears the tables named in the database properties. dealWith(AccountBaseResult.ReturnResult)
 * replaces the user and its UserThird rows, then passes the user and token to
 * Config.initGlobalData. getUserThird reads one of those UserThird rows back by user id and type.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.db.Condition;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.Manager;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.AccountBaseResult;
import com.xh.teacher.model.BaseManagerResult;
import com.xh.teacher.model.ManagerListResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用户数据处理类实现
 * </p>
 */
public class UserServiceImpl extends BaseServiceImpl implements IUserService {

    public UserServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public void clearDatabase() {
        // The types cleared come from getClearClass, so a type not listed there keeps its rows.
        List<Class> clazzList = dbHelper.getDbProperties().getClearClass();
        for (Class clazz : clazzList) {
            deleteAll(clazz);
        }
    }

    @Override
    public UserThird getUserThird(String userId, String type) {
        // Three conditions are collected: userId, type, and a status fixed at the string "0".
        Condition condition = new Condition();
        condition.addWheres("userId=?");
        condition.addParams(userId);
        condition.addWheres("type=?");
        condition.addParams(type);
        condition.addWheres("status=?");
        condition.addParams("0");

        List<UserThird> list = findAllByWhere(UserThird.class, condition.getWhereSql(),
                condition.getParams());

        // When several rows match, the first one returned is used; no match gives null.
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public User dealWith(AccountBaseResult.ReturnResult result) {
        // Deleting by aId first means a repeated result for the same account replaces the stored
        // user and its UserThird rows instead of adding to them.
        deleteById(User.class, result.aId);
        deleteAllByWhere(UserThird.class, "userId=?", new String [] {result.aId});
        User user = new User(result);
        save(user);
        if(result.thirds != null) {
            for(AccountBaseResult.Third third : result.thirds) {
                // Each UserThird is linked through user.getId() of the user just built; a null
                // thirds array stores none.
                UserThird t = new UserThird(user.getId(), third);
                save(t);
            }
        }
        
        // This is called only after the user and its UserThird rows have been saved.
        Config.initGlobalData(context, user, result.aToken);
        
        return user;
    }

    @Override
    public List<Manager> dealWith(ManagerListResult result) {
        // Managers use the same replace-all pattern: the table is cleared, and saveList runs only
        // when the response produced at least one Manager. A null result returns an empty list.
        deleteAll(Manager.class);
        List<Manager> managerList = new ArrayList<Manager>();
        if(result != null && result.returnResult != null){
        	for(BaseManagerResult managerResult : result.returnResult){
                Manager manager = new Manager();
                manager.init(managerResult);
                managerList.add(manager);
        	}
        }

        if(managerList.size() > 0){
            saveList(managerList);
        }
        return managerList;
    }

}
