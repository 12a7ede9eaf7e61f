package com.zenbenor.app.entity;

/**
 * A key/value option of a server-side list; IsChecked is the selection state kept by the screens.
 */
public class MyDecorateFlagEntity {

    private String Key;
    private String Value;
    private String Des;
    private boolean Checked;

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

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean Checked) {
        this.Checked = Checked;
    }

}
