/*
 * Holds a list of activity entries, each pairing topic_id with topic_img; the list starts empty.
 */
package com.selbenia.dedian.ui.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityCenterBean {
    public List<ActivityItemBean> list = new ArrayList<>();

    public static class ActivityItemBean {
        public String topic_id;
        public String topic_img;
    }
}
