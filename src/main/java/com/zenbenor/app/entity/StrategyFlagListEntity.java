/*
 * Stores one selectable flag item with id, name, parent id PId, value, delete flag, creation date,
 * icon, price, explanation and sort order, plus a checked state, all through plain accessors.
 */
package com.zenbenor.app.entity;

public class StrategyFlagListEntity{
    private int Id;
    private String Name;
    private int PId;
    private String Value;
    private boolean IsDelete;
    private String CreateDate;
    private String Icon;
    /**
     * Price is kept as a String, not a number, so any arithmetic needs parsing first; the text is
     * stored exactly as set.
     */
    private String Price;
    private String Explain;
    private int Sort;
    /**
     * checked has package access and starts false; it holds a true or false state per item that
     * nothing else in this class reads or changes.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
