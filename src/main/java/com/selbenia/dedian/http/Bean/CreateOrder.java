/*
 * Holds log_id, order_amount, an if_pay flag, and a team_id that defaults to 0.
 */
package com.selbenia.dedian.http.Bean;

public class CreateOrder extends Result {
    public String log_id;
    public String order_amount;
    public boolean if_pay;
    public int team_id = 0;
}
