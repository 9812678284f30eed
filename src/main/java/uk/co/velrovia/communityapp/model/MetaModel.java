/*
 * Holds the four paging counters of a list response as ints; total and page counts can be read
 * back, while current page and page size are only set.
 */
package uk.co.velrovia.communityapp.model;

import uk.co.velrovia.communityapp.Model;

/**
 * Paging info of a list response (the "_meta" object). getUid always returns null.
 */
public class MetaModel extends Model {

    /**
     * A counter whose setter is never called stays 0, the int default, so a missing field reads as
     * zero.
     */
    private int totalCount;
    private int pageCount;
    private int currentPage;
    private int perPage;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    @Override
    public String getUid() {
        return null;
    }
}
