package com.zenbenor.app.greendao

import com.zenbenor.app.greendao.dao.DaoMaster
import com.zenbenor.app.greendaobean.UserAccountBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The saved accounts of the account switcher, in the database MyApplication opens. */
@RunWith(RobolectricTestRunner::class)
class UserAccountDaoTest {

    private fun account(phone: String, token: String) =
        UserAccountBean().apply { this.phone = phone; this.token = token; userName = "u$phone" }

    @Test
    fun accountsAreSavedOncePerPhoneReadBackFromTheFileAndDeleted() {
        // as LoginActivity/LoginPop do after each login; logging in again replaces the account
        UserAccountDao.insertUser(bean = account("enc-1", "t1"))
        UserAccountDao.insertUser(bean = account("enc-2", "t2"))
        UserAccountDao.insertUser(bean = account("enc-1", "t1-new"))

        // a fresh connection to zenbenor.db sees the rows: they are in the SQLite file
        val app = RuntimeEnvironment.getApplication()
        val reopened = DaoMaster(MySQLiteOpenHelper(app, "zenbenor.db").writableDb).newSession()
        assertEquals(
            listOf("enc-1" to "t1-new", "enc-2" to "t2"),
            reopened.userAccountBeanDao.loadAll().map { it.phone to it.token }.sortedBy { it.first })

        // ChangeAccountActivity deletes the row it finds by phone; ChangePhoneActivity by phone alone
        UserAccountDao.deleteUser(UserAccountDao.getUserByPhone("enc-2"))
        assertNull(UserAccountDao.getUserByPhone("enc-2"))
        UserAccountDao.deleteUserByPhone("enc-1")
        assertTrue(UserAccountDao.loadAll().isEmpty())
    }
}
