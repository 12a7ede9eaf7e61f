/*
 * Holds one user's diary page: profile fields, a few int flags and counters, and a list of nested
 * entries, each entry with its own ids, text, times and picture paths. The outer object and its
 * entries are filled only through setters. The getters return the stored values unchanged,
 * including the same list objects. No field is derived from another, so counts, labels and display
 * strings are whatever the caller last set.
 */
package com.zenbenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class MyDiaryEntity {

    /**
     * DiaryList : [{"Id":1,"UserId":1,"StageId":5,"StageStr":"完工阶段","LinkId":2,"LinkStr":"装修心得","Content":"完工日记测试","AddTime":"1547518219","AddTimeStr":"01月15日","PicUrl":["uploadfiles/Images/20190115/mrdoc20190115232509595357.jpg","uploadfiles/Images/20190115/mrdoc20190115232511399629.jpg","uploadfiles/Images/20190115/mrdoc20190115232511580309.jpg","uploadfiles/Images/20190115/mrdoc20190115232511729324.jpg"]},{"Id":2,"UserId":1,"StageId":5,"StageStr":"完工阶段","LinkId":2,"LinkStr":"装修心得","Content":"完工日记测试","AddTime":"1547518210","AddTimeStr":"01月15日","PicUrl":["uploadfiles/Images/20190115/mrdoc20190115232409139084.jpg","uploadfiles/Images/20190115/mrdoc20190115232409409493.jpg","uploadfiles/Images/20190115/mrdoc20190115232409576360.jpg","uploadfiles/Images/20190115/mrdoc20190115232409749977.jpg"]},{"Id":3,"UserId":1,"StageId":5,"StageStr":"完工阶段","LinkId":2,"LinkStr":"装修心得","Content":"完工日记测试","AddTime":"1547518197","AddTimeStr":"01月15日","PicUrl":["uploadfiles/Images/20190115/mrdoc20190115232317091885.jpg","uploadfiles/Images/20190115/mrdoc20190115232317339135.jpg","uploadfiles/Images/20190115/mrdoc2019011523231757446.jpg","uploadfiles/Images/20190115/mrdoc20190115232317710483.jpg"]},{"Id":4,"UserId":1,"StageId":5,"StageStr":"完工阶段","LinkId":2,"LinkStr":"装修心得","Content":"完工日记测试","AddTime":"1547518184","AddTimeStr":"01月15日","PicUrl":["uploadfiles/Images/20190115/mrdoc20190115232304321893.jpg","uploadfiles/Images/20190115/mrdoc201901152323047260.jpg","uploadfiles/Images/20190115/mrdoc20190115232304942884.jpg","uploadfiles/Images/20190115/mrdoc201901152323042701.jpg"]},{"Id":5,"UserId":1,"StageId":5,"StageStr":"完工阶段","LinkId":2,"LinkStr":"装修心得","Content":"完工日记测试","AddTime":"1547518104","AddTimeStr":"01月15日","PicUrl":["uploadfiles/Images/20190115/mrdoc20190115232144316064.jpg","uploadfiles/Images/20190115/mrdoc20190115232144624205.jpg","uploadfiles/Images/20190115/mrdoc201901152321443648.jpg","uploadfiles/Images/20190115/mrdoc201901152321441081.jpg"]}]
     * HouseArea : 71-80平米
     * IsChaseMore : 1
     * UserId : 1
     * CityName : 保定
     * DiaryCount : 6
     * HouseType : 五居
     * HeadImage : uploadfiles/Images/defaultuserimages/mrdoc0.jpg
     */


    int IsFollow;
    private String NickName;
    /**
     * Sex and IsFollow have package access, unlike the private fields around them, so same-package
     * code can set them without the setters. Neither is range-checked.
     */
    int Sex;
    private String HeadImage;
    private String HouseArea;
    private int IsChaseMore;
    private int UserId;
    /**
     * DiaryCount is stored on its own and never recomputed from DiaryList's size. This class does
     * nothing to keep the two in step.
     */
    private int DiaryCount;
    private String NewLink;
    private String CityName;
    private String HouseType;
    /**
     * DiaryList is null until setDiaryList runs, so callers iterating it must check for null
     * first.
     */
    private List<DiaryListBean> DiaryList;

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getIsFollow() {
        return IsFollow;
    }

    public void setIsFollow(int isFollow) {
        IsFollow = isFollow;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getDiaryCount() {
        return DiaryCount;
    }

    public void setDiaryCount(int diaryCount) {
        DiaryCount = diaryCount;
    }

    public String getNewLink() {
        return NewLink;
    }

    public void setNewLink(String newLink) {
        NewLink = newLink;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getHouseType() {
        return HouseType;
    }

    public void setHouseType(String houseType) {
        HouseType = houseType;
    }

    public String getHouseArea() {
        return HouseArea;
    }

    public void setHouseArea(String houseArea) {
        HouseArea = houseArea;
    }

    public int getIsChaseMore() {
        return IsChaseMore;
    }

    public void setIsChaseMore(int isChaseMore) {
        IsChaseMore = isChaseMore;
    }

    public List<DiaryListBean> getDiaryList() {
        return DiaryList;
    }

    /**
     * The setter keeps the caller's list reference rather than a copy. Later adds or removes on
     * that list show through getDiaryList, and the reverse is also true.
     */
    public void setDiaryList(List<DiaryListBean> diaryList) {
        DiaryList = diaryList;
    }

    /**
     * Being static, an entry holds no reference to an outer MyDiaryEntity and can be created and
     * passed around alone. It implements Serializable but the enclosing class does not, so a
     * single entry can be written with Java serialization while the whole page cannot. Writing an
     * entry also needs the PicUrl list object to be serializable, as an ArrayList is.
     */
    public static class DiaryListBean implements Serializable{
        /**
         * Id : 1
         * UserId : 1
         * StageId : 5
         * StageStr : 完工阶段
         * LinkId : 2
         * LinkStr : 装修心得
         * Content : 完工日记测试
         * AddTime : 1547518219
         * AddTimeStr : 01月15日
         * PicUrl : ["uploadfiles/Images/20190115/mrdoc20190115232509595357.jpg","uploadfiles/Images/20190115/mrdoc20190115232511399629.jpg","uploadfiles/Images/20190115/mrdoc20190115232511580309.jpg","uploadfiles/Images/20190115/mrdoc20190115232511729324.jpg"]
         */

        private int Id;
        /**
         * Each entry carries its own UserId, separate from the outer UserId field. Nothing here
         * checks that the two match.
         */
        private int UserId;
        /**
         * StageId/StageStr and LinkId/LinkStr each hold an int and a String filled by separate
         * setters. Neither half is derived from the other.
         */
        private int StageId;
        private String StageStr;
        private int LinkId;
        private String LinkStr;
        private String Content;
        /**
         * AddTime and AddTimeStr are both Strings set independently. Changing one leaves the other
         * as it was.
         */
        private String AddTime;
        private String AddTimeStr;
        /**
         * PicUrl entries are kept exactly as given, with no prefixing or checks. The list is null
         * until set and is stored and returned by reference.
         */
        private List<String> PicUrl;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getStageId() {
            return StageId;
        }

        public void setStageId(int stageId) {
            StageId = stageId;
        }

        public String getStageStr() {
            return StageStr;
        }

        public void setStageStr(String stageStr) {
            StageStr = stageStr;
        }

        public int getLinkId() {
            return LinkId;
        }

        public void setLinkId(int linkId) {
            LinkId = linkId;
        }

        public String getLinkStr() {
            return LinkStr;
        }

        public void setLinkStr(String linkStr) {
            LinkStr = linkStr;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }

        public String getAddTimeStr() {
            return AddTimeStr;
        }

        public void setAddTimeStr(String addTimeStr) {
            AddTimeStr = addTimeStr;
        }

        public List<String> getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(List<String> picUrl) {
            PicUrl = picUrl;
        }
    }
}
