/*
 * Models a tree exactly three levels deep. The outer class holds a key, a value, a selection flag
 * and a list of second-level nodes. Each second-level node holds its own list of third-level
 * nodes, and the third level has no list. Every level has the same Key, Value and Choice fields,
 * so reaching a leaf means walking NextList twice.
 */
package com.zenbenor.app.entity;

import java.util.List;

/**
 * A three-level type tree (key/value pairs); IsChoice is the selection state kept by the pickers.
 */
public class CompanyTypeThirdEntity {

    private String Key;
    private String Value;
    /**
     * Read through isChoice() and false by default. Setting it on one level changes nothing on
     * parents or children, so carrying a selection up or down the tree is left to the caller.
     */
    private boolean Choice;
    /**
     * Null, not empty, when unset, so walking the tree needs a null check here and on the NextList
     * of each child.
     */
    private List<NextListBeanX> NextList;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public boolean isChoice() {
        return Choice;
    }

    public void setChoice(boolean Choice) {
        this.Choice = Choice;
    }

    public List<NextListBeanX> getNextList() {
        return NextList;
    }

    public void setNextList(List<NextListBeanX> NextList) {
        this.NextList = NextList;
    }

    public static class NextListBeanX {

        private String Key;
        private String Value;
        private boolean Choice;
        private List<NextListBean> NextList;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public boolean isChoice() {
            return Choice;
        }

        public void setChoice(boolean Choice) {
            this.Choice = Choice;
        }

        public List<NextListBean> getNextList() {
            return NextList;
        }

        public void setNextList(List<NextListBean> NextList) {
            this.NextList = NextList;
        }

        public static class NextListBean {

            private String Key;
            private String Value;
            private boolean Choice;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public boolean isChoice() {
                return Choice;
            }

            public void setChoice(boolean Choice) {
                this.Choice = Choice;
            }

        }

    }

}
