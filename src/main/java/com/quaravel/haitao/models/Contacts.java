package com.quaravel.haitao.models;

/**
 * 加载通讯录类
 */
public class Contacts implements BaseModel {


    /**
     * Has no fields of its own, so serializing it writes no data.
     */
    @Override
    public void parse(String jsonString) {

    }
}
