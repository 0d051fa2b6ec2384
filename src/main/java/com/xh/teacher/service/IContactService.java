package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.model.MobileContactsResult;

import java.util.List;

/**
 * 联系人服务接口
 * 
 * @ClassName: IContactService
 */
public interface IContactService extends IBaseService {

    /**
     * 获取联系人列表
     * @return
     */
    List<Contact> getContactList();

    /**
     * 后台保存联系人
     * @param contactList
     */
    void addContactList(final List<Contact> contactList);
    
    /**
     * 处理上传联系人结果
     * @param result
     */
    void dealWith(MobileContactsResult.ReturnResult[] result);
}
