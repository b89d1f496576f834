/*
 * Implements RespostasDAO with explicitly bound SQLite statements on a RoomDatabase. The
 * constructor builds one insertion adapter and one shared update statement, and every call reuses
 * them. Both write methods run inside a transaction. Each of the three reads acquires a pooled
 * RoomSQLiteQuery, binds its arguments from index 1, and maps the cursor into Respostas objects or
 * an int. It closes the cursor and releases the query in finally, so they are freed even when
 * mapping throws.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RespostasDAO_Impl implements RespostasDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRespostas;

  private final SharedSQLiteStatement __preparedStmtOfAtualiza_pontuacao;

  public RespostasDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRespostas = new EntityInsertionAdapter<Respostas>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key. For example, new
        // Respostas(5, 3) is stored under a fresh id_respostas. INSERT OR ABORT makes the
        // statement fail if a nonzero id already exists.
        return "INSERT OR ABORT INTO `Respostas`(`id_respostas`,`id_questionario`,`pontuacao`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Respostas value) {
        // Bind positions 1 to 3 must follow the column order of the INSERT above.
        stmt.bindLong(1, value.getId_respostas());
        stmt.bindLong(2, value.getId_questionario());
        stmt.bindLong(3, value.getPontuacao());
      }
    };
    this.__preparedStmtOfAtualiza_pontuacao = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Respostas set pontuacao=? WHERE id_respostas=?";
        return _query;
      }
    };
  }

  @Override
  public void inserir_resposta(Respostas... respostas) {
    // The whole varargs batch goes in one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRespostas.insert(respostas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Respostas> AllfromRespostas() {
    final String _sql = "SELECT * FROM RESPOSTAS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once by name, so the mapping does not depend on the column
      // order of SELECT *. A missing column throws.
      final int _cursorIndexOfIdRespostas = _cursor.getColumnIndexOrThrow("id_respostas");
      final int _cursorIndexOfIdQuestionario = _cursor.getColumnIndexOrThrow("id_questionario");
      final int _cursorIndexOfPontuacao = _cursor.getColumnIndexOrThrow("pontuacao");
      final List<Respostas> _result = new ArrayList<Respostas>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Respostas _item;
        final int _tmpId_questionario;
        _tmpId_questionario = _cursor.getInt(_cursorIndexOfIdQuestionario);
        final int _tmpPontuacao;
        _tmpPontuacao = _cursor.getInt(_cursorIndexOfPontuacao);
        // The constructor takes no key, so the id is set afterwards from the cursor.
        _item = new Respostas(_tmpId_questionario,_tmpPontuacao);
        final int _tmpId_respostas;
        _tmpId_respostas = _cursor.getInt(_cursorIndexOfIdRespostas);
        _item.setId_respostas(_tmpId_respostas);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Respostas> mostrar_respostas_por_id(int id_questionario) {
    final String _sql = "SELECT * FROM Respostas WHERE id_questionario=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // An id with no answers returns an empty list, not null.
    _statement.bindLong(_argIndex, id_questionario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdRespostas = _cursor.getColumnIndexOrThrow("id_respostas");
      final int _cursorIndexOfIdQuestionario = _cursor.getColumnIndexOrThrow("id_questionario");
      final int _cursorIndexOfPontuacao = _cursor.getColumnIndexOrThrow("pontuacao");
      final List<Respostas> _result = new ArrayList<Respostas>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Respostas _item;
        final int _tmpId_questionario;
        _tmpId_questionario = _cursor.getInt(_cursorIndexOfIdQuestionario);
        final int _tmpPontuacao;
        _tmpPontuacao = _cursor.getInt(_cursorIndexOfPontuacao);
        _item = new Respostas(_tmpId_questionario,_tmpPontuacao);
        final int _tmpId_respostas;
        _tmpId_respostas = _cursor.getInt(_cursorIndexOfIdRespostas);
        _item.setId_respostas(_tmpId_respostas);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int mostrar_id_questionario_detalhes(int id_paciente, String data) {
    final String _sql = "SELECT id_questionario FROM questionario WHERE id_paciente=? AND data=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_paciente);
    _argIndex = 2;
    // A null date binds SQL NULL. Because NULL = NULL is not true, no row then matches and the
    // method returns 0.
    if (data == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Only the first row is read. If several questionnaires share the patient and date, the row
      // SQLite returns first wins, and no match gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void atualiza_pontuacao(int id_respostas, int pontuacao) {
    // The shared statement is taken before the transaction and released in finally, so later calls
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAtualiza_pontuacao.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // pontuacao is bound to position 1 and the id to position 2, following the SET-then-WHERE
      // order of the SQL, which is the reverse of the parameter order.
      _stmt.bindLong(_argIndex, pontuacao);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id_respostas);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAtualiza_pontuacao.release(_stmt);
    }
  }
}
