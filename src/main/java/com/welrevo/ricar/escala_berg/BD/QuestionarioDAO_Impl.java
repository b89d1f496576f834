/*
 * Implements QuestionarioDAO on a Room database. Inserts go through one insertion adapter inside a
 * transaction. Each query method acquires a RoomSQLiteQuery, binds its argument, reads the cursor,
 * and then closes the cursor and releases the statement in a finally block. List queries map
 * columns by name into Questionario objects, while scalar lookups read column 0 of the first row
 * and fall back to 0 or null when no row comes back. The database handle and the adapter are the
 * only shared state, and both are set once in the constructor.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class QuestionarioDAO_Impl implements QuestionarioDAO {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. Its SQL comes from createQuery, and
   * bind fills the values for each entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuestionario;

  public QuestionarioDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionario = new EntityInsertionAdapter<Questionario>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id_questionario of 0 into NULL, so a new Questionario whose id is
        // still 0 leaves the key to the database, while a nonzero id is written as given. OR ABORT
        // makes a constraint conflict, such as a duplicate key, fail with an exception.
        return "INSERT OR ABORT INTO `Questionario`(`id_questionario`,`id_paciente`,`feedback`,`diagnostico`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Questionario value) {
        // Bind indices must follow the column list in createQuery. Index 1 is the value checked by
        // nullif.
        stmt.bindLong(1, value.getId_questionario());
        stmt.bindLong(2, value.getId_paciente());
        // The three text columns are bound as SQL NULL whenever their getter returns null.
        if (value.getFeedback() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFeedback());
        }
        if (value.getDiagnostico() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDiagnostico());
        }
        if (value.getData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData());
        }
      }
    };
  }

  @Override
  public void inserir_questionario(Questionario... questionarios) {
    // Every entity in the varargs goes into one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back all rows of the call. An
    // empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionario.insert(questionarios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Questionario> AllfromQuestionario() {
    final String _sql = "SELECT * FROM Questionario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter.
      // getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfIdQuestionario = _cursor.getColumnIndexOrThrow("id_questionario");
      final int _cursorIndexOfIdPaciente = _cursor.getColumnIndexOrThrow("id_paciente");
      final int _cursorIndexOfFeedback = _cursor.getColumnIndexOrThrow("feedback");
      final int _cursorIndexOfDiagnostico = _cursor.getColumnIndexOrThrow("diagnostico");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      // The row count is used only as the initial capacity, and a table with no rows gives an
      // empty list.
      final List<Questionario> _result = new ArrayList<Questionario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Questionario _item;
        final int _tmpId_paciente;
        _tmpId_paciente = _cursor.getInt(_cursorIndexOfIdPaciente);
        final String _tmpFeedback;
        _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
        final String _tmpDiagnostico;
        _tmpDiagnostico = _cursor.getString(_cursorIndexOfDiagnostico);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        // The constructor takes data before diagnostico, unlike the column order. The key is not a
        // constructor argument, so it is set afterwards through the setter.
        _item = new Questionario(_tmpId_paciente,_tmpFeedback,_tmpData,_tmpDiagnostico);
        final int _tmpId_questionario;
        _tmpId_questionario = _cursor.getInt(_cursorIndexOfIdQuestionario);
        _item.setId_questionario(_tmpId_questionario);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the statement handed back in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Questionario> mostrar_questionario_por_id(int id_paciente) {
    // Filters on id_paciente, so the list holds every questionnaire for that patient, or is empty
    // if there are none.
    final String _sql = "SELECT * from questionario WHERE id_paciente=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_paciente);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdQuestionario = _cursor.getColumnIndexOrThrow("id_questionario");
      final int _cursorIndexOfIdPaciente = _cursor.getColumnIndexOrThrow("id_paciente");
      final int _cursorIndexOfFeedback = _cursor.getColumnIndexOrThrow("feedback");
      final int _cursorIndexOfDiagnostico = _cursor.getColumnIndexOrThrow("diagnostico");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final List<Questionario> _result = new ArrayList<Questionario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Questionario _item;
        final int _tmpId_paciente;
        _tmpId_paciente = _cursor.getInt(_cursorIndexOfIdPaciente);
        final String _tmpFeedback;
        _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
        final String _tmpDiagnostico;
        _tmpDiagnostico = _cursor.getString(_cursorIndexOfDiagnostico);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item = new Questionario(_tmpId_paciente,_tmpFeedback,_tmpData,_tmpDiagnostico);
        final int _tmpId_questionario;
        _tmpId_questionario = _cursor.getInt(_cursorIndexOfIdQuestionario);
        _item.setId_questionario(_tmpId_questionario);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int id_paciente_por_nome(String nome) {
    // Reads the pacientes table rather than Questionario. If several patients share a name, the
    // first row returned wins.
    final String _sql = "SELECT id_paciente FROM pacientes WHERE nome=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, and since nome = NULL never matches in SQL, the method then
    // returns 0.
    if (nome == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nome);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // 0 signals that no patient had this name.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int retorna_id_questionario() {
    // An aggregate like MAX always yields one row, even on an empty table, where that row's value
    // is NULL, so moveToFirst succeeds in that case too.
    final String _sql = "SELECT MAX(id_questionario) FROM questionario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public String diagnistico(int id_questionario) {
    // Returns null both when no questionnaire has this id and when its diagnostico is NULL.
    final String _sql = "SELECT diagnostico FROM QUESTIONARIO WHERE id_questionario=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_questionario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String feedback(int id_questionario) {
    // Like diagnistico, null means either no matching questionnaire or a NULL feedback.
    final String _sql = "SELECT feedback FROM QUESTIONARIO WHERE id_questionario=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id_questionario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
