/*
 * Room's implementation of the question DAO. The constructor builds a reusable insert adapter over
 * the shared database. Inserts run inside one transaction, and reads map each cursor row back to
 * an entity through the constructor and the id setter.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PerguntasDAO_Impl implements PerguntasDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPerguntas;

  public PerguntasDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPerguntas = new EntityInsertionAdapter<Perguntas>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset key of 0 into NULL so SQLite generates it, while OR ABORT
        // makes a duplicate key fail the statement.
        return "INSERT OR ABORT INTO `Perguntas`(`id_perguntas`,`pergunta`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Perguntas value) {
        stmt.bindLong(1, value.getId_perguntas());
        // A null text is bound explicitly as SQL NULL.
        if (value.getPergunta() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPergunta());
        }
      }
    };
  }

  @Override
  public void inserir_pergunta(Perguntas... perguntas) {
    // Without setTransactionSuccessful before endTransaction, every row of the call rolls back, so
    // one failing insert undoes the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPerguntas.insert(perguntas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Perguntas> AllfromPerguntas() {
    final String _sql = "SELECT * FROM Perguntas";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdPerguntas = _cursor.getColumnIndexOrThrow("id_perguntas");
      final int _cursorIndexOfPergunta = _cursor.getColumnIndexOrThrow("pergunta");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<Perguntas> _result = new ArrayList<Perguntas>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Perguntas _item;
        final String _tmpPergunta;
        _tmpPergunta = _cursor.getString(_cursorIndexOfPergunta);
        _item = new Perguntas(_tmpPergunta);
        _item.setId_perguntas(_cursor.getInt(_cursorIndexOfIdPerguntas));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
