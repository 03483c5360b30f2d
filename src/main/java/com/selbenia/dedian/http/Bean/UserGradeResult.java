/*
 * Holds a status code and a list of grade id and name pairs kept in the inner UserGrade class.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class UserGradeResult {
    public ArrayList<UserGrade> data;
    public int code;

    public class UserGrade{
        public String grade_id;
        public String grade_name;
    }

}
