package com.selbenia.dedian.newall.network.entity.response;

/**
 * 功能：领券购返回实体类
 */

public class Coupon {

}
