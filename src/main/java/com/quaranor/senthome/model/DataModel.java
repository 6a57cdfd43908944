/*
 * Creates a BaseModel of the given class through its no-argument constructor. A class without an
 * accessible one, or an abstract class, ends in IllegalArgumentException.
 */
package com.quaranor.senthome.model;

/**
 * 创建请求模型
 */
public class DataModel {

    public static BaseModel request(Class<? extends BaseModel> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
