/*
 * SQLite storage for the notebook's photo table of id, path and content. Each call opens a fresh
 * helper on the application context, runs its block on a writable database, then closes it.
 */
package common.photo.core.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.appcore.context.AppContextHolder

/**
 * The photo notebook's rows, in SQLite.
 */
object PhotoRepository {
    private class Helper(context: Context) : SQLiteOpenHelper(context, "photo_notebook.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE photo (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, content TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * use closes the helper, and with it the database, when the block returns or throws, so the
     * block must not keep the database.
     */
    private fun <T> withDb(block: (SQLiteDatabase) -> T): T =
        Helper(AppContextHolder.context).use { block(it.writableDatabase) }

    fun queryAll(): List<PhotoItem> = withDb { db ->
        db.rawQuery("SELECT id, path, content FROM photo ORDER BY id", null).use { cursor ->
            val items = mutableListOf<PhotoItem>()
            while (cursor.moveToNext()) {
                // Columns are read by position in the SELECT's order; editable and selected start
                // false.
                items.add(PhotoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2)))
            }
            items
        }
    }

    /**
     * Returns the new row id, or -1 on failure as SQLiteDatabase.insert does; the item's own id is
     * not written.
     */
    fun insertPhoto(item: PhotoItem): Long = withDb { db ->
        db.insert("photo", null, ContentValues().apply {
            put("path", item.path)
            put("content", item.content)
        })
    }

    fun deletePhoto(item: PhotoItem) {
        withDb { it.delete("photo", "id = ?", arrayOf(item.id.toString())) }
    }

    /** The ids of the stored photos, comma-joined. */
    fun tagIds(): String = queryAll().joinToString(",") { it.id.toString() }
}
