/*
 * Paging details of a list reply, built by ApiResult from the page or page_info object; each
 * @Element annotation gives the JSON key for its field, and page and total stay strings while
 * limitNum and pageSum are ints.
 */
package com.jaltenia.app.api;

import mobi.brisatia.mobile.parser.Element;

public class ApiPage {
    @Element("limit_num")
    public int limitNum;
    @Element("page")
    public String page;
    @Element("page_sum")
    public int pageSum;
    @Element("total")
    public String total;

    public int getLimitNum() {
        return this.limitNum;
    }

    public String getPage() {
        return this.page;
    }

    public int getPageSum() {
        return this.pageSum;
    }

    public String getTotal() {
        return this.total;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSum(int pageSum) {
        this.pageSum = pageSum;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
