/*
 * Describes a two-level tag tree: a top entry with its own id, name, parent id and sort value,
 * plus a list of ChildsBean children. Children carry the same fields, but their Childs is an
 * untyped Object, so only the first level below the top is typed. Nothing here sorts by Sort or
 * checks that a child's PId equals its parent's Id.
 */
package com.zenbenor.app.entity;

import java.util.List;

public class DiaryFlagEntity {

    private int Id;
    private String Name;
    private int PId;
    private int Sort;
    private List<ChildsBean> Childs;
    /**
     * Package-private selection flag, false on a new instance; ChildsBean has no such field, so
     * children cannot be marked on their own.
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

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public List<ChildsBean> getChilds() {
        return Childs;
    }

    public void setChilds(List<ChildsBean> Childs) {
        this.Childs = Childs;
    }

    public static class ChildsBean {

        private int Id;
        private String Name;
        private int PId;
        private int Sort;
        /**
         * Typed as Object, so callers must cast or inspect it before use; it is null unless set.
         */
        private Object Childs;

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

        public Object getChilds() {
            return Childs;
        }

        public void setChilds(Object Childs) {
            this.Childs = Childs;
        }
    }
}
