/*
 * Wraps a list of Ship entries that starts empty rather than null.
 */
package com.selbenia.dedian.ui.bean;

import com.selbenia.dedian.http.Bean.Ship;

import java.util.ArrayList;
import java.util.List;

public class ShipList {

    public List<Ship> shippIng_list = new ArrayList<>();
}
