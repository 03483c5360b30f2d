/*
 * Holds a city's name and pinyin, both set once in the constructor; SelectCityAdapter groups rows
 * by the first letter of the pinyin.
 */
package com.selbenia.dedian.ui.bean;

/**
 * 城市（city 表的一行）：名称与拼音
 */
public class City {

    private String name;
    private String pinyi;

    public City(String name, String pinyi) {
        this.name = name;
        this.pinyi = pinyi;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }
}
