/*
 * Carries one topic's details under topic_info. Every field, start_time and end_time included, is
 * kept as a raw String, so callers must parse times or numbers themselves.
 */
package com.selbenia.dedian.ui.bean;

public class ActivityCenterDetailBean {
    public CenterItemBean topic_info;

    public static class CenterItemBean {

        public String topic_id;
        public String title;
        public String intro;
        public String topic_img;
        public String title_pic;
        public String base_style;
        public String htmls;
        public String keywords;
        public String description;
        public String template;
        public String css;
        public String data;
        public String start_time;
        public String end_time;

    }
}
