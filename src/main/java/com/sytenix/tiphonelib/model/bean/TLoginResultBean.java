package com.sytenix.tiphonelib.model.bean;

/**
 * 登录信息
 */
public class TLoginResultBean {
}
