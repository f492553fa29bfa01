// Stand-in for the channel module's official group card data.
package com.yy.hiyo.channel.base.bean;

public class CrawlerGroupBean {
    public String cid;
    public String themeId;
    public String groupName;
    public String groupCover;
    public int memberNum;
}
