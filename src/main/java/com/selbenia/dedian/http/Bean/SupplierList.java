/*
 * Result wrapper holding Supplier entries under supplier_list, starting null.
 */
package com.selbenia.dedian.http.Bean;

import java.util.List;

public class SupplierList extends Result {

    public List<Supplier> supplier_list;
}
