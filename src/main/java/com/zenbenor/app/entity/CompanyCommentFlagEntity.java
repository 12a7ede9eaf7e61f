/*
 * Holds one selectable entry with name, value, icon, price and explanation text, a parent id in
 * PId and a Sort integer, plus a separate isChoice boolean. No method here orders entries by Sort
 * or filters out those with IsDelete set, so callers must do either themselves.
 */
package com.zenbenor.app.entity;

public class CompanyCommentFlagEntity {

    private int Id;
    private String Name;
    private int PId;
    private String Value;
    private boolean IsDelete;
    private String CreateDate;
    private String Icon;
    /**
     * Price is a String, so any numeric work needs parsing by the caller.
     */
    private String Price;
    private String Explain;
    private int Sort;
    /**
     * Package-private, with accessors named isChoice and setChoice rather than following the
     * capitalized pattern of the other fields; it starts false.
     */
    boolean isChoice;

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}
