/*
 * Implements the article repository on a Room database and hands the SQL to three helpers built on
 * that same database: the insert adapter, the update adapter and the delete-all statement. Each
 * write runs in its own transaction. That transaction is marked successful only if the statement
 * returns normally, and it is ended in a finally block, so an exception rolls it back. The lookup
 * by id runs a one-row query and maps the columns into a new SDKArticle, or returns null when no
 * row matches. Each method first asserts that no suspending transaction is active.
 */
package app.article.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle;

public final class ArticleRoomRepository implements ArticleRepositoryInterface {
    /**
     * The helpers below are created against this same instance, so their statements run in the
     * transactions begun on it.
     */
    public final RoomDatabase __db;
    public final ArticleInsertAdapter __insertionAdapterOfSDKArticle;
    public final ArticleUpdateAdapter __updateAdapterOfSDKArticle_1;
    public final ArticleDeleteAllStatement __preparedStmtOfDeleteAll;

    public ArticleRoomRepository(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSDKArticle = new ArticleInsertAdapter(__db);
        this.__updateAdapterOfSDKArticle_1 = new ArticleUpdateAdapter(__db);
        this.__preparedStmtOfDeleteAll = new ArticleDeleteAllStatement(__db);
    }

    @Override
    public void insert(SDKArticle article) {
        // Throws if a suspending transaction is active, since this blocking path would not take
        // part in it.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSDKArticle.insert(article);
            // Marks the work for commit; if the insert throws, this line is skipped and
            // endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(SDKArticle article) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Rows are matched by articleCode, not articleId, so an article whose code is null
            // updates no row.
            this.__updateAdapterOfSDKArticle_1.handle(article);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public SDKArticle getArticleById(int id) {
        // acquire takes a pooled query object with room for one argument; the finally block below
        // must release it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SDKArticle WHERE articleId = ? LIMIT 1", 1);
        // The int id is widened to long for binding; LIMIT 1 keeps the result to one row even if
        // several rows share the id.
        _statement.bindLong(1, (long) id);
        this.__db.assertNotSuspendingTransaction();
        SDKArticle _result = null;
        // The false flag asks for no in-memory copy of the cursor, and no cancellation signal is
        // given.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading, and a missing column
            // throws instead of reading the wrong value.
            int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
            int _cursorIndexOfTariffId = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId");
            int _cursorIndexOfArticleName = CursorUtil.getColumnIndexOrThrow(_cursor, "articleName");
            int _cursorIndexOfArticleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "articleCode");
            int _cursorIndexOfStartValidityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startValidityDate");
            int _cursorIndexOfEndValidityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endValidityDate");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
            int _cursorIndexOfVatAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "vatAmount");
            int _cursorIndexOfVatPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "vatPercentage");
            int _cursorIndexOfNbOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "nbOfTicket");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            // When no row matches, _result stays null, and that null is what the caller gets for
            // an unknown id.
            if (_cursor.moveToFirst()) {
                Integer _tmpArticleId;
                // isNull is checked first because getInt cannot report NULL, so without it a
                // missing value would turn into a number.
                if (_cursor.isNull(_cursorIndexOfArticleId)) {
                    _tmpArticleId = null;
                } else {
                    _tmpArticleId = Integer.valueOf(_cursor.getInt(_cursorIndexOfArticleId));
                }
                Integer _tmpTariffId;
                if (_cursor.isNull(_cursorIndexOfTariffId)) {
                    _tmpTariffId = null;
                } else {
                    _tmpTariffId = Integer.valueOf(_cursor.getInt(_cursorIndexOfTariffId));
                }
                String _tmpArticleName;
                if (_cursor.isNull(_cursorIndexOfArticleName)) {
                    _tmpArticleName = null;
                } else {
                    _tmpArticleName = _cursor.getString(_cursorIndexOfArticleName);
                }
                String _tmpArticleCode;
                if (_cursor.isNull(_cursorIndexOfArticleCode)) {
                    _tmpArticleCode = null;
                } else {
                    _tmpArticleCode = _cursor.getString(_cursorIndexOfArticleCode);
                }
                String _tmpStartValidityDate;
                if (_cursor.isNull(_cursorIndexOfStartValidityDate)) {
                    _tmpStartValidityDate = null;
                } else {
                    _tmpStartValidityDate = _cursor.getString(_cursorIndexOfStartValidityDate);
                }
                String _tmpEndValidityDate;
                if (_cursor.isNull(_cursorIndexOfEndValidityDate)) {
                    _tmpEndValidityDate = null;
                } else {
                    _tmpEndValidityDate = _cursor.getString(_cursorIndexOfEndValidityDate);
                }
                Integer _tmpPrice;
                if (_cursor.isNull(_cursorIndexOfPrice)) {
                    _tmpPrice = null;
                } else {
                    _tmpPrice = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrice));
                }
                String _tmpCurrency;
                if (_cursor.isNull(_cursorIndexOfCurrency)) {
                    _tmpCurrency = null;
                } else {
                    _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                }
                Integer _tmpVatAmount;
                if (_cursor.isNull(_cursorIndexOfVatAmount)) {
                    _tmpVatAmount = null;
                } else {
                    _tmpVatAmount = Integer.valueOf(_cursor.getInt(_cursorIndexOfVatAmount));
                }
                Integer _tmpVatPercentage;
                if (_cursor.isNull(_cursorIndexOfVatPercentage)) {
                    _tmpVatPercentage = null;
                } else {
                    _tmpVatPercentage = Integer.valueOf(_cursor.getInt(_cursorIndexOfVatPercentage));
                }
                Integer _tmpNbOfTicket;
                if (_cursor.isNull(_cursorIndexOfNbOfTicket)) {
                    _tmpNbOfTicket = null;
                } else {
                    _tmpNbOfTicket = Integer.valueOf(_cursor.getInt(_cursorIndexOfNbOfTicket));
                }
                Integer _tmpQuantity;
                if (_cursor.isNull(_cursorIndexOfQuantity)) {
                    _tmpQuantity = null;
                } else {
                    _tmpQuantity = Integer.valueOf(_cursor.getInt(_cursorIndexOfQuantity));
                }
                // The arguments follow the same column order that the insert and update adapters
                // bind.
                _result = new SDKArticle(_tmpArticleId, _tmpTariffId, _tmpArticleName, _tmpArticleCode, _tmpStartValidityDate, _tmpEndValidityDate, _tmpPrice, _tmpCurrency, _tmpVatAmount, _tmpVatPercentage, _tmpNbOfTicket, _tmpQuantity);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object returned to the pool on every path,
            // whether a row was found, not found, or an exception was thrown.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled DELETE, which is reused across calls and handed back in the
        // finally block after the transaction ends.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row; the returned row count is ignored, so clearing an already empty
            // table is not an error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
