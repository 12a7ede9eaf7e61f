/*
 * Reads and writes the search history table through the app's greenDAO session.
 */
package com.zenbenor.app.greendao

import com.zenbenor.app.MyApplication
import com.zenbenor.app.greendao.dao.SearchHistoryBeanDao
import com.zenbenor.app.greendaobean.SearchHistoryBean

/**
 * The search history: each text once, the latest first.
 */
object SearchHistoryDao {

    private fun dao(): SearchHistoryBeanDao = MyApplication.getDaoSession().searchHistoryBeanDao

    fun insertHistory(bean: SearchHistoryBean) {
        // Deleting rows with the same content first keeps each text once, and the insert then gets
        // a newer id.
        dao().queryBuilder().where(SearchHistoryBeanDao.Properties.Content.eq(bean.content))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        // The bulk delete leaves cached entities behind, so detachAll clears them.
        dao().detachAll()
        dao().insert(bean)
    }

    fun queryAllHistory(): MutableList<SearchHistoryBean> =
        dao().queryBuilder().orderDesc(SearchHistoryBeanDao.Properties.Id).list()

    fun deleteAllHistory() {
        dao().deleteAll()
    }
}
