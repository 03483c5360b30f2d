/*
 * Result wrapper with a RedPackage list and a nested Num count object.
 */
package com.selbenia.dedian.http.Bean;

import java.util.ArrayList;

public class RedPackageList extends Result {

    public class Num {
        public int num;
    }

    public Num num;
    public ArrayList<RedPackage> list;
}
