/*
 * Holds invoice choices with defaults: have is false, leixing is 0, and both strings start empty
 * rather than null.
 */
package com.selbenia.dedian.http.Bean;

public class FaPiao extends Result {
    /**发票
     */

    public boolean have = false;
    public int leixing = 0; //发票类型，普通发票，增值税发票，
    public String name_fapiao = "";

    public String contents_select = "";

}
