package com.zenbenor.app.greendaobean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search text the user entered or picked, kept for the search history grid.
 */
@Entity
public class SearchHistoryBean {

    @Id(autoincrement = true)
    private Long id;
    private String content;

    public SearchHistoryBean(String content) {
        this.content = content;
    }

    @Generated(hash = 1370394455)
    public SearchHistoryBean(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    @Generated(hash = 1570282321)
    public SearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
