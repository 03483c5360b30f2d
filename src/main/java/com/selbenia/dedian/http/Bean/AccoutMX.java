/*
 * Plain serializable holder of three string values: money, time and yuanyin, with no behavior.
 */
package com.selbenia.dedian.http.Bean;

import java.io.Serializable;

public class AccoutMX implements Serializable{
    public String money;
    public String time;
    public String yuanyin;
}
