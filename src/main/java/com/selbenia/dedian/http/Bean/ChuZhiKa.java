/*
 * Pairs a total string with a list of ChuZhiKaList records, which is null until assigned.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class ChuZhiKa extends Result {
    public String total;
    public ArrayList<ChuZhiKaList> list ;
}
