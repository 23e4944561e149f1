/*
 * Supplies the fixed SQL that empties the SDKArticle table, as a shared statement Room compiles
 * and reuses.
 */
package app.article.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ArticleDeleteAllStatement extends SharedSQLiteStatement {

    public ArticleDeleteAllStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM SDKArticle";
    }
}
