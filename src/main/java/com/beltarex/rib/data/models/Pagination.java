/*
 * Page position and size read from JSON; the boxed Integers stay null when a key is missing.
 */
package com.beltarex.rib.data.models;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("current_page")
    public Integer currentPage;

    @SerializedName("page_size")
    public Integer pageSize;

    @SerializedName("total_pages")
    public Integer totalPages;
}
