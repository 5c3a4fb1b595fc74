/*
 * Generic page wrapper whose items and pagination fields Gson fills from same-named JSON keys.
 */
package com.beltarex.rib.data.models;

import java.util.List;

public class PaginatedResponse<T> {
    public List<T> items;

    public Pagination pagination;
}
