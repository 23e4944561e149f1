/*
 * Binds an SDKArticle's twelve fields into an INSERT OR REPLACE statement so Room can write one
 * article row. createQuery gives the SQL with twelve positional placeholders. bind fills them in
 * the same column order and writes SQL NULL for any field the article leaves null.
 */
package app.article.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle;

public final class ArticleInsertAdapter extends EntityInsertionAdapter<SDKArticle> {

    public ArticleInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key or unique constraint is deleted
        // and replaced, so the insert does not fail.
        return "INSERT OR REPLACE INTO `SDKArticle` (`articleId`,`tariffId`,`articleName`,`articleCode`,`startValidityDate`,`endValidityDate`,`price`,`currency`,`vatAmount`,`vatPercentage`,`nbOfTicket`,`quantity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder indexes are 1-based and must match the column order in createQuery; moving a
     * column there without moving its bind call here would store values in the wrong columns.
     */
    @Override
    public void bind(SupportSQLiteStatement stmt, SDKArticle value) {
        // Each field is checked for null first because unboxing a null number for bindLong would
        // throw; a null field becomes SQL NULL.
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
        // The validity dates are bound as text exactly as the getters return them, with no parsing
        // or reformatting.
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
            // Numeric fields are widened to long for binding, so a price of 250 is stored as the
            // integer 250.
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
    }
}
