/*
 * Coin order reply: log_id comes back through getLogId, and the public data field is parsed as the
 * http package's CreateOrder.
 */
package com.selbenia.dedian.newall.network.entity.response;

import com.google.gson.annotations.SerializedName;
import com.selbenia.dedian.http.Bean.CreateOrder;

public class CoinOrder {
    @SerializedName("log_id")
    private String logId;
    public CreateOrder data;

    /**
     * id
     *
     * @return the logId
     */
    public String getLogId() {
        return logId;
    }

}
