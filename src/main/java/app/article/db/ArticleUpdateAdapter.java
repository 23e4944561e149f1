/*
 * Binds an SDKArticle into an UPDATE that rewrites all twelve columns of the row whose articleCode
 * equals the article's own code. Placeholders 1 to 12 take the new values in column order, and
 * placeholder 13 repeats the code for the WHERE clause. The code therefore acts as the match key
 * and is written back unchanged. With OR ABORT, a constraint clash undoes this statement and
 * raises an error.
 */
package app.article.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle;

public final class ArticleUpdateAdapter extends EntityDeletionOrUpdateAdapter<SDKArticle> {

    public ArticleUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Because articleId is also in the SET list, an update can change the id of the row it
        // matches by code.
        return "UPDATE OR ABORT `SDKArticle` SET `articleId` = ?,`tariffId` = ?,`articleName` = ?,`articleCode` = ?,`startValidityDate` = ?,`endValidityDate` = ?,`price` = ?,`currency` = ?,`vatAmount` = ?,`vatPercentage` = ?,`nbOfTicket` = ?,`quantity` = ? WHERE `articleCode` = ?";
    }

    /**
     * Indexes are 1-based; the first twelve must stay aligned with the SET list order, and the
     * last belongs to the WHERE clause.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, SDKArticle value) {
        // Null checks avoid unboxing null numbers for bindLong; a null field is stored as SQL
        // NULL.
        if (value.getArticleId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getArticleId());
        }
        if (value.getTariffId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindLong(2, value.getTariffId());
        }
        if (value.getArticleName() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getArticleName());
        }
        if (value.getArticleCode() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getArticleCode());
        }
        if (value.getStartValidityDate() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getStartValidityDate());
        }
        if (value.getEndValidityDate() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getEndValidityDate());
        }
        if (value.getPrice() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, value.getPrice());
        }
        if (value.getCurrency() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getCurrency());
        }
        if (value.getVatAmount() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindLong(9, value.getVatAmount());
        }
        if (value.getVatPercentage() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindLong(10, value.getVatPercentage());
        }
        if (value.getNbOfTicket() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindLong(11, value.getNbOfTicket());
        }
        if (value.getQuantity() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindLong(12, value.getQuantity());
        }
        // WHERE clause parameter
        if (value.getArticleCode() == null) {
            // Binding NULL here gives WHERE articleCode = NULL, which is never true in SQL, so the
            // statement changes zero rows.
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getArticleCode());
        }
    }
}
