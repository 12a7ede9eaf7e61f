/*
 * Holds one group as an int id, a String group id, a name and an int member count, with plain
 * getters and setters.
 */
package com.zenbenor.app.entity;

public class GroupRecommendEntity {

    private int Id;
    /**
     * Kept apart from the int Id; neither is derived from the other here.
     */
    private String ImGroupId;
    private String Name;
    private int MemberNum;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getImGroupId() {
        return ImGroupId;
    }

    public void setImGroupId(String ImGroupId) {
        this.ImGroupId = ImGroupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getMemberNum() {
        return MemberNum;
    }

    public void setMemberNum(int MemberNum) {
        this.MemberNum = MemberNum;
    }

}
