package com.zenbenor.app.greendao

import com.zenbenor.app.MyApplication
import com.zenbenor.app.greendao.dao.UserAccountBeanDao
import com.zenbenor.app.greendaobean.UserAccountBean

/**
 * The accounts saved on this device (one row per phone number) for switching accounts.
 */
object UserAccountDao {

    private fun dao(): UserAccountBeanDao = MyApplication.getDaoSession().userAccountBeanDao

    /** Saves the account; an account already saved with the same phone is replaced. */
    fun insertUser(bean: UserAccountBean) {
        bean.id = getUserByPhone(bean.phone)?.id
        dao().insertOrReplace(bean)
    }

    fun loadAll(): MutableList<UserAccountBean> = dao().loadAll()

    fun getUserByPhone(phone: String?): UserAccountBean? =
        dao().queryBuilder().where(UserAccountBeanDao.Properties.Phone.eq(phone)).limit(1).unique()

    fun deleteUser(bean: UserAccountBean?) {
        bean?.let { dao().delete(it) }
    }

    fun deleteUserByPhone(phone: String?) {
        dao().queryBuilder().where(UserAccountBeanDao.Properties.Phone.eq(phone))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        dao().detachAll()
    }
}
