/*
 * Holds a two-level dictionary entry: a parent with id, name, parent id, sort order and a list of
 * ChildListBean children. Each child carries its own id, name, icon, explanation, parent id and
 * sort order. The parent also keeps a checked flag for selection state, and no accessor copies or
 * validates what it is given.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class BaseDicEntity {


    /**
     * Id : 1
     * Name : 红
     * PId : 0
     * Sort : 0
     * ChildList : []
     */

    private int Id;
    private String Name;
    /**
     * PId holds a parent id, 0 in the sample for this entry; nothing here links an entry to a
     * parent object.
     */
    private int PId;
    private int Sort;
    /**
     * Not among the sample keys; it starts false and changes only through setChecked.
     */
    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Null until set, while the sample shows an empty list, so a caller may meet either null or an
     * empty list when there are no children.
     */
    private List<ChildListBean> ChildList;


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

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public List<ChildListBean> getChildList() {
        return ChildList;
    }

    public void setChildList(List<ChildListBean> ChildList) {
        this.ChildList = ChildList;
    }

    /**
     * A child entry with the same id, name, parent id and sort fields as its parent, plus an icon
     * and an explanation string; it has no checked flag of its own.
     */
    public static class ChildListBean {

        /**
         * Id : 0.0
         * Name : 1.0
         * Icon : 2.0
         * PId : 3.0
         * Sort : 4.0
         */

        private int Id;
        private String Name;
        private String Icon;
        /**
         * Package-private and not among the sample keys; null until setExplain is called.
         */
        String Explain;

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        private int PId;
        private int Sort;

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

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public int getPId() {
            return PId;
        }

        public void setPId(int PId) {
            this.PId = PId;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
    }
}
