/*
 * Shares five string fields with Business (status, third_need_num, prize, center_name and
 * first_limit_num) and adds id and role, all strings.
 */
package com.selbenia.dedian.http.Bean;

public class GuiZe extends Result {
    /**
     * "status": "0",
     * "third_need_num": "3",
     * "prize": "10000.00",
     * "center_name": "超级VIP1",
     * "first_limit_num": "1"
     */
    public String status;
    public String third_need_num;
    public String prize;
    public String center_name;
    public String first_limit_num;
    public String id;
    public String role;

}
