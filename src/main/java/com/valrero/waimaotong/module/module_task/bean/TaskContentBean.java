/*
 * Holds one page of task results together with the paging figures that came with it, as plain
 * fields reached through getters and setters with no logic or checks between them. Nothing ties
 * the figures to each other or to the size of results, so a caller reading both must rely on
 * whatever values were set.
 */
package com.valrero.waimaotong.module.module_task.bean;

import java.util.List;

/**
 * Built with the default constructor and filled field by field; any field never set stays null, or
 * false for the two flags.
 */
public class TaskContentBean {

    /**
     * The paging numbers are held as strings, so callers must parse them before doing arithmetic,
     * e.g. Integer.parseInt(getPageSize()), and must handle null or non-numeric text themselves.
     */
    private String startRow;
    private String pageSize;
    private String totalPage;
    private boolean lastPage;
    private String pageLastItem;
    private String totalItem;
    private String startRowForMysql;
    private boolean firstPage;
    private String endRow;
    private String currentPage;
    private String pageFirstItem;
    private String previousPage;
    /**
     * The setter keeps the given list reference and the getter hands back that same reference, so
     * changes made to the returned list show up in this bean.
     */
    private List<TaskContentItemBean> results;

    public String getStartRow() {
        return startRow;
    }

    public List<TaskContentItemBean> getResults() {
        return results;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public String getPageLastItem() {
        return pageLastItem;
    }

    public String getTotalItem() {
        return totalItem;
    }

    public String getStartRowForMysql() {
        return startRowForMysql;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public String getEndRow() {
        return endRow;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getPageFirstItem() {
        return pageFirstItem;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public void setResults(List<TaskContentItemBean> results) {
        this.results = results;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageLastItem(String pageLastItem) {
        this.pageLastItem = pageLastItem;
    }

    public void setTotalItem(String totalItem) {
        this.totalItem = totalItem;
    }

    public void setStartRowForMysql(String startRowForMysql) {
        this.startRowForMysql = startRowForMysql;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setEndRow(String endRow) {
        this.endRow = endRow;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageFirstItem(String pageFirstItem) {
        this.pageFirstItem = pageFirstItem;
    }

    public void setPreviousPage(String previousPage) {
        this.previousPage = previousPage;
    }
}
