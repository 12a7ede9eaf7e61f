/*
 * Holds one flag record as a mutable bean: Id, Code and Name identify it, ParentId and ParentCode
 * both point to a parent, StrValue and NumValue hold a value, and SortOrder gives an order. A
 * separate checked flag can be flipped by callers. The parent link is only stored; nothing here
 * looks up or validates the parent, or keeps ParentId and ParentCode in step.
 */
package com.zenbenor.app.entity;

public class FuXianScreenFlagEntity {

    private int Id;
    private int ParentId;
    private String Code;
    private String Name;
    /**
     * StrValue and NumValue are independent, so setting one never updates the other, e.g. StrValue
     * "3" with NumValue 0.0 is a valid state here.
     */
    private String StrValue;
    private double NumValue;
    private int State;
    private boolean IsDeleted;
    private String AddTime;
    /**
     * SortOrder is only stored; this class is not Comparable, so callers must order lists by it
     * themselves.
     */
    private int SortOrder;
    private String ParentCode;
     /**
      * Has no access modifier, so classes in com.zenbenor.app.entity can read and write it
      * directly as well as through isChecked/setChecked. It starts false, and unlike the other
      * fields its name is lower-case, so field and accessor mappings both call it checked.
      */
     boolean  checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStrValue() {
        return StrValue;
    }

    public void setStrValue(String strValue) {
        StrValue = strValue;
    }

    public double getNumValue() {
        return NumValue;
    }

    public void setNumValue(double numValue) {
        NumValue = numValue;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }
}
