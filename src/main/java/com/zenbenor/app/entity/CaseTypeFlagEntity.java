/*
 * Holds one selectable tag with an id, title, route URL, hint text, column category id and checked
 * flag. The only constructor takes the id and title and marks the tag checked.
 */
package com.zenbenor.app.entity;

public class CaseTypeFlagEntity {

    private int TypeId;
    private String Title;
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRouteUrl() {
        return RouteUrl;
    }

    public void setRouteUrl(String RouteUrl) {
        this.RouteUrl = RouteUrl;
    }

    /**
     * RouteUrl, TagHint and ColumnCategoryId start as null, null and 0, because the constructor
     * sets none of them.
     */
    private String RouteUrl;
    private String TagHint;
    private int ColumnCategoryId;

    public String getTagHint() {
        return TagHint;
    }

    public void setTagHint(String tagHint) {
        TagHint = tagHint;
    }

    public int getColumnCategoryId() {
        return ColumnCategoryId;
    }

    public void setColumnCategoryId(int columnCategoryId) {
        ColumnCategoryId = columnCategoryId;
    }
    public CaseTypeFlagEntity(int id, String label) {
        this.TypeId = id;
        this.Title = label;
        // New instances start selected, so a caller that wants an unselected tag must call
        // setChecked(false) afterwards.
        this.checked=true;
    }
}
