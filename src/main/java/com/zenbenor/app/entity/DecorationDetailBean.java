/*
 * Holds one article record with its author and related entries as a mutable object: forty-five
 * private fields for text, times, tags, counters, flags and author data, two of them lists, each
 * reached only through its own getter and setter. No method checks or converts a value; each
 * setter stores exactly the argument and each getter returns what is stored, so int fields read 0,
 * boolean fields false and object fields null until set. The two list fields keep the caller's
 * list reference, so later changes to that list show through the getter. Related entries use the
 * nested NewsListBean type, which carries just an id and a title.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DecorationDetailBean {

    /**
     * A primitive int, so an id that was never set reads 0 and cannot be told apart from a real id
     * of 0.
     */
    private int Newsid;//新闻id
    private int Userid;//用户id
    private String Newstitle;//标题
    private String Newcontent;//内容
    private String Newsaddtime;//发布时间
    private int Newsbz;//新闻备注字段
    /**
     * Newstj, Newsbz and Newsispic are plain ints rather than booleans, so any int value is kept;
     * nothing here limits them to 0 and 1.
     */
    private int Newstj;//新闻推荐
    /**
     * Times here and in Newsaddtime are raw strings with no parsing or format check, so any text,
     * empty or null, is stored as given.
     */
    private String Newstjtime;//新闻推荐时间
    private int Newsjf;
    private String Newspic;//新闻图片
    private int Newsispic;//新闻是否有图片
    private String Newstypeid;//新闻栏目id
    private String Newstypename;//新闻栏目名称
    private String Newszz;//发布者id
    private String Newsly;
    private String Newdesc;//描述
    private String Newkey;//关键词
    private String Ip;
    /**
     * Xg1 to Xg3, like Bq1 to Bq3 below, are separate single strings rather than a list; each is
     * set on its own and any of them may be null while the others are filled.
     */
    private String Xg1;//标签(主颜色)
    private String Xg2;//标签(风格)
    private String Xg3;//标签(材质)
    private int Iscopy;
    private String Articleissue;//文章期数(期刊)
    private String Articlerm;//转载
    private int Ding;//点赞数
    private int Times;
    private String Ytitle;
    private String Bq1;//标签1
    private String Bq2;//标签2
    private String Bq3;//标签3
    /**
     * With the Is prefix kept in the field name, the getter becomes isIsSummarized and the setter
     * setIsSummarized; both still name the same bean property, so the pair stays matched.
     */
    private boolean IsSummarized;//是否总结文章
    private int ZdOrder;//置顶排序
    private boolean IsTop;//是否置顶
    /**
     * Typed as Object, so any value, such as a string or a number, can be stored; code reading it
     * must check the runtime type before casting.
     */
    private Object TopEndTime;//置顶结束时间

    /**
     * IsCollection and IsGiveUp are ints, while IsSummarized and IsTop above are booleans, so
     * readers compare these against numbers, not true or false.
     */
    private int IsCollection;//是否收藏
    private int IsGiveUp;//是否赞
    private int EasyLike;
    private int CollectionCount;//收藏数量
    private int IsVip;
    private int IsPayBond;
    private String Author;//作者
    private String AuthorImg;//头像
    private int Sex;
    /**
     * Kept apart from the single Newkey string; nothing here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private List<String> KeyWordList;//关键字列表
    /**
     * Unlike the other fields its name starts lower-case, which is why its setter needs this. to
     * reach it.
     */
    private List<NewsListBean> newsList;

    public int getNewsid() {
        return Newsid;
    }

    public void setNewsid(int newsid) {
        Newsid = newsid;
    }

    public int getUserid() {
        return Userid;
    }

    public void setUserid(int userid) {
        Userid = userid;
    }

    public String getNewstitle() {
        return Newstitle;
    }

    public void setNewstitle(String newstitle) {
        Newstitle = newstitle;
    }

    public String getNewcontent() {
        return Newcontent;
    }

    public void setNewcontent(String newcontent) {
        Newcontent = newcontent;
    }

    public String getNewsaddtime() {
        return Newsaddtime;
    }

    public void setNewsaddtime(String newsaddtime) {
        Newsaddtime = newsaddtime;
    }

    public int getNewsbz() {
        return Newsbz;
    }

    public void setNewsbz(int newsbz) {
        Newsbz = newsbz;
    }

    public int getNewstj() {
        return Newstj;
    }

    public void setNewstj(int newstj) {
        Newstj = newstj;
    }

    public String getNewstjtime() {
        return Newstjtime;
    }

    public void setNewstjtime(String newstjtime) {
        Newstjtime = newstjtime;
    }

    public int getNewsjf() {
        return Newsjf;
    }

    public void setNewsjf(int newsjf) {
        Newsjf = newsjf;
    }

    public String getNewspic() {
        return Newspic;
    }

    public void setNewspic(String newspic) {
        Newspic = newspic;
    }

    public int getNewsispic() {
        return Newsispic;
    }

    public void setNewsispic(int newsispic) {
        Newsispic = newsispic;
    }

    public String getNewstypeid() {
        return Newstypeid;
    }

    public void setNewstypeid(String newstypeid) {
        Newstypeid = newstypeid;
    }

    public String getNewstypename() {
        return Newstypename;
    }

    public void setNewstypename(String newstypename) {
        Newstypename = newstypename;
    }

    public String getNewszz() {
        return Newszz;
    }

    public void setNewszz(String newszz) {
        Newszz = newszz;
    }

    public String getNewsly() {
        return Newsly;
    }

    public void setNewsly(String newsly) {
        Newsly = newsly;
    }

    public String getNewdesc() {
        return Newdesc;
    }

    public void setNewdesc(String newdesc) {
        Newdesc = newdesc;
    }

    public String getNewkey() {
        return Newkey;
    }

    public void setNewkey(String newkey) {
        Newkey = newkey;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public String getXg1() {
        return Xg1;
    }

    public void setXg1(String xg1) {
        Xg1 = xg1;
    }

    public String getXg2() {
        return Xg2;
    }

    public void setXg2(String xg2) {
        Xg2 = xg2;
    }

    public String getXg3() {
        return Xg3;
    }

    public void setXg3(String xg3) {
        Xg3 = xg3;
    }

    public int getIscopy() {
        return Iscopy;
    }

    public void setIscopy(int iscopy) {
        Iscopy = iscopy;
    }

    public String getArticleissue() {
        return Articleissue;
    }

    public void setArticleissue(String articleissue) {
        Articleissue = articleissue;
    }

    public String getArticlerm() {
        return Articlerm;
    }

    public void setArticlerm(String articlerm) {
        Articlerm = articlerm;
    }

    public int getDing() {
        return Ding;
    }

    public void setDing(int ding) {
        Ding = ding;
    }

    public int getTimes() {
        return Times;
    }

    public void setTimes(int times) {
        Times = times;
    }

    public String getYtitle() {
        return Ytitle;
    }

    public void setYtitle(String ytitle) {
        Ytitle = ytitle;
    }

    public String getBq1() {
        return Bq1;
    }

    public void setBq1(String bq1) {
        Bq1 = bq1;
    }

    public String getBq2() {
        return Bq2;
    }

    public void setBq2(String bq2) {
        Bq2 = bq2;
    }

    public String getBq3() {
        return Bq3;
    }

    public void setBq3(String bq3) {
        Bq3 = bq3;
    }

    public boolean isIsSummarized() {
        return IsSummarized;
    }

    public void setIsSummarized(boolean isSummarized) {
        IsSummarized = isSummarized;
    }

    public int getZdOrder() {
        return ZdOrder;
    }

    public void setZdOrder(int zdOrder) {
        ZdOrder = zdOrder;
    }

    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean isTop) {
        IsTop = isTop;
    }

    public Object getTopEndTime() {
        return TopEndTime;
    }

    public void setTopEndTime(Object topEndTime) {
        TopEndTime = topEndTime;
    }

    public int getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(int isCollection) {
        IsCollection = isCollection;
    }

    public int getIsGiveUp() {
        return IsGiveUp;
    }

    public void setIsGiveUp(int isGiveUp) {
        IsGiveUp = isGiveUp;
    }

    public int getEasyLike() {
        return EasyLike;
    }

    public void setEasyLike(int easyLike) {
        EasyLike = easyLike;
    }

    public int getCollectionCount() {
        return CollectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        CollectionCount = collectionCount;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public int getIsPayBond() {
        return IsPayBond;
    }

    public void setIsPayBond(int isPayBond) {
        IsPayBond = isPayBond;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String authorImg) {
        AuthorImg = authorImg;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public List<String> getKeyWordList() {
        return KeyWordList;
    }

    /**
     * Stores the given list reference, not a copy, so later edits made through the caller's list,
     * or a null argument, show up in getKeyWordList.
     */
    public void setKeyWordList(List<String> keyWordList) {
        KeyWordList = keyWordList;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the line would
     * assign the parameter to itself and the field would stay null.
     */
    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Static nested type, so an instance needs no enclosing DecorationDetailBean and can be built
     * and filled on its own; it holds one id and title pair.
     */
    public static class NewsListBean {

        /**
         * Id reads 0 and Title null until their setters are called.
         */
        private int Id;
        private String Title;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }
}
