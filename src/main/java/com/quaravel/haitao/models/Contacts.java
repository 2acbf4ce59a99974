/*
 * Serializable model with no fields, carrying only the required parse(String) override.
 */
package com.quaravel.haitao.models;

/**
 * 加载通讯录类
 */
public class Contacts implements BaseModel {


    @Override
    public void parse(String jsonString) {

    }
}
