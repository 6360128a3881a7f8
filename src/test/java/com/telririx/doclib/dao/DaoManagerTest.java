/*
 * Exercises DaoManager's folder and document queries directly. Scoping follows the static
 * DaoManager.userId, which the tests set before each create and query.
 */
package com.telririx.doclib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
    private DaoManager dao;

    @Before
    public void setUp() {
        // userId is static and the other test changes it, so it is reset here.
        DaoManager.userId = 0L;
        dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void systemFoldersStayAndKeepTheirNames() {
        dao.createFolder("工作");
        List<Folder> folders = dao.getFolders(true);
        assertEquals("首页", folders.get(0).getName());
        assertEquals("回收站", folders.get(1).getName());
        // With true, the two system folders come first, then 工作.
        assertEquals(3, folders.size());
        // System folders 1 and 2 can't be deleted, and renaming folder 2 gives null and keeps its
        // name.
        assertFalse(dao.delFolder(1));
        assertFalse(dao.delFolder(2));
        assertNull(dao.updateFolder(2, "别的"));
        assertEquals("回收站", dao.getFolder(2).getName());
    }

    @Test
    public void listsOnlyCurrentAndNoUserDocsAndFoldersAndFindsNewestUnsaved() {
        DaoManager.userId = 5;
        Docs mine = dao.createDoc("我的", 3);
        dao.createFolder("我的夹");
        DaoManager.userId = 6;
        dao.createDoc("别人的", 3);
        dao.createFolder("别人的夹");
        DaoManager.userId = 0;
        Docs anyone = dao.createDoc("无主", 1);
        Folder anyoneFolder = dao.createFolder("无主夹");
        DaoManager.userId = 5;
        // With false the system folders are left out; only user 0's and the current user's folders
        // show, not user 6's.
        List<Folder> folders = dao.getFolders(false);
        assertEquals(2, folders.size());
        assertEquals("无主夹", folders.get(0).getName());
        assertEquals("我的夹", folders.get(1).getName());
        assertEquals(anyoneFolder.getID(), dao.getFolderByName("无主夹").getID());
        // Lookup by name uses the same scope.
        assertNull(dao.getFolderByName("别人的夹"));
        // Folder 1 holds both visible docs here; 无主 is listed before 我的 although it was made
        // later.
        List<Docs> docs = dao.getDocLists(1);
        assertEquals(2, docs.size());
        assertEquals("无主", docs.get(0).getTitle());
        assertEquals("我的", docs.get(1).getTitle());

        // getNewDoc gives a visible unsaved doc: first 无主; after 无主 is saved, 我的; once 我的 is
        // recycled, none.
        assertEquals(anyone.getID(), dao.getNewDoc().getID());
        dao.saveDocStatus(anyone.getID(), 1);
        assertEquals(mine.getID(), dao.getNewDoc().getID());
        dao.recycleDoc(mine.getID());
        assertNull(dao.getNewDoc());
    }
}
